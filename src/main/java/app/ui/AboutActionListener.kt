/*
 * Handles taps on the about screen, with the action fixed by the actionId given at construction. 0
 * closes the activity, 1 copies the admin address and any other value copies the contact address.
 * Each copy replaces the clipboard's primary clip and shows a short toast.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.laowang.forum.ui.settings.AboutActivity

class AboutActionListener(
    val activity: AboutActivity,
    val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionId) {
            0 -> {

                activity.finish()
            }
            1 -> {

                val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val cd = ClipData.newPlainText("email", "admin@support.example")
                // The "email" label only describes the clip, and the pasted text is the address.
                cm.setPrimaryClip(cd)
                Toast.makeText(activity, "管理邮箱已复制到剪贴板", Toast.LENGTH_SHORT).show()
            }
            else -> {

                // Any id other than 0 or 1, negatives included, ends up here.
                val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val cd = ClipData.newPlainText("email", "contact@support.example")
                cm.setPrimaryClip(cd)
                Toast.makeText(activity, "邮箱已复制到剪贴板", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
