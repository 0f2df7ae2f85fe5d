package app.ui.listener

import app.web.UpdateCheckSuspend
import com.laowang.forum.model.UpdateInfo
import com.laowang.forum.ui.main.MainActivity
import kotlinx.coroutines.withContext
import n3.c0_2
import x1.b_2

// Fetches the update info off the main thread and offers the download when its status is 1
suspend fun checkForUpdate(activity: MainActivity) {
    try {
        // The fetch runs on the c0_2.b context so the suspend call does not block the caller's
        // thread; a null result is treated like any non-1 status.
        val info = withContext(c0_2.b) { UpdateCheckSuspend(activity, null).invokeSuspend(Unit) as UpdateInfo? }
        // Anything other than status 1, including a failed fetch, ends silently without a dialog.
        if (info == null || info.status != 1) {
            return
        }
        val dialog = b_2(activity)
        dialog.g("更新提示")
        dialog.d("\n" + info.note + "\n\n提示：点击确认后将会跳转到默认浏览器下载app")
        dialog.f("确定", ChoiceClickListener(info, 0, activity))
        dialog.e("取消", null)
        dialog.c()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
