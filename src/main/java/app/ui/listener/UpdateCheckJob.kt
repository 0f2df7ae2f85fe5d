package app.ui.listener

import android.app.AlertDialog
import app.web.UpdateCheckSuspend
import com.laowang.forum.model.UpdateInfo
import com.laowang.forum.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Fetches the update info off the main thread and offers the download when its status is 1
suspend fun checkForUpdate(activity: MainActivity) {
    try {
        // The fetch runs on the IO dispatcher so the suspend call does not block the caller's
        // thread; a null result is treated like any non-1 status.
        val info = withContext(Dispatchers.IO) { UpdateCheckSuspend(activity, null).invokeSuspend(Unit) as UpdateInfo? }
        // Anything other than status 1, including a failed fetch, ends silently without a dialog.
        if (info == null || info.status != 1) {
            return
        }
        val dialog = AlertDialog.Builder(activity)
        dialog.setTitle("更新提示")
        dialog.setMessage("\n" + info.note + "\n\n提示：点击确认后将会跳转到默认浏览器下载app")
        dialog.setPositiveButton("确定", ChoiceClickListener(info, 0, activity))
        dialog.setNegativeButton("取消", null)
        dialog.show()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
