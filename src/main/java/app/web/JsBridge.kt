/*
 * Exposes methods that page JavaScript in a WebView can call, and turns each call into a native
 * action: opening in-app screens by class name, restarting the process, finishing the host
 * Activity, forwarding flags to shared callbacks, queueing file downloads and opening URLs outside
 * the app. WebView runs these calls on a background thread, so UI work is posted with
 * runOnUiThread when the context is an Activity. With any other context, goBack,
 * toggleScreenOrientation and setNotificationBadge do nothing, and restartApp restarts directly on
 * the calling thread. The companion callbacks are static, so every bridge instance shares them,
 * and a call has no effect until the host assigns one. Failures are logged, and download and
 * browser failures are also shown as toasts.
 */
package app.web

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Process
import android.util.Log
import android.webkit.JavascriptInterface
import android.widget.Toast

/**
 * JavaScript 桥接接口
 * 负责处理来自 WebView JavaScript 层的调用请求
 * 使用 @JavascriptInterface 注解标注的方法可以从 JavaScript 直接调用
 */
class JsBridge(@JvmField val context: Context) {

    /**
     * Members here are static, so the callbacks below are shared by every JsBridge and by any
     * other code that assigns them.
     */
    companion object {

        /**
         * 根据链接中的文件后缀推断下载文件的扩展名
         */
        fun getFileExtension(url: String): String {
            return when {
                url.contains(".pdf", true) -> "pdf"
                url.contains(".zip", true) -> "zip"
                url.contains(".rar", true) -> "rar"
                url.contains(".apk", true) -> "apk"
                url.contains(".mp4", true) -> "mp4"
                url.contains(".mp3", true) -> "mp3"
                // ".docx" also contains ".doc", so this branch is entered first and then narrowed:
                // "r.docx" gives "docx" and "r.doc" gives "doc". The xls and ppt lines work the
                // same way.
                url.contains(".doc", true) -> if (url.contains(".docx", true)) "docx" else "doc"
                url.contains(".xls", true) -> if (url.contains(".xlsx", true)) "xlsx" else "xls"
                url.contains(".ppt", true) -> if (url.contains(".pptx", true)) "pptx" else "ppt"
                else -> "bin"
            }
        }

        /**
         * 设置通知徽章时在主线程调用的回调
         */
        @JvmField
        var valueCallback: ((Boolean) -> Unit)? = null

        /**
         * 切换屏幕方向时在主线程调用的回调
         */
        @JvmField
        var exitCallback: (() -> Unit)? = null
    }

    /**
     * 启动 Activity 通用方法
     * 用于打开应用内的其他页面
     * @param className 完整类名
     */
    private fun launchActivity(className: String) {
        // The target class is resolved by reflection at runtime, so a wrong name fails here with
        // ClassNotFoundException and is logged separately from other start failures.
        try {
            val intent = Intent(context, Class.forName(className))

            // 如果context不是Activity，则需要设置FLAG_ACTIVITY_NEW_TASK
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(intent)
            Log.d("WebAppBridge", "成功打开: $className")
        } catch (e: ClassNotFoundException) {
            Log.e("WebAppBridge", "Activity 不存在: $className", e)
        } catch (e: Exception) {
            Log.e("WebAppBridge", "打开 Activity 失败: $className", e)
        }
    }

    /**
     * 重启当前应用进程
     * 启动应用的主 Activity，杀死当前进程，然后退出程序
     */
    private fun restartProcess() {
        // The launch intent has to be started before the process is killed, because nothing would
        // start the app again after killProcess returns.
        try {
            // 获取启动intent
            val intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName())
            // CLEAR_TOP together with NEW_TASK lets the launch start from a non-Activity context
            // and drops any Activities above the launcher one in its task.
            intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // 设置新任务标志
            intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // 启动应用
            context.startActivity(intent)

            // 杀死当前进程
            Process.killProcess(Process.myPid())

            // 退出程序
            System.exit(0)
        } catch (e: Exception) {
            // On failure the exception is only logged, and the current process keeps running.
            Log.e("WebAppBridge", "重启应用失败", e)
        }
    }

    /**
     * 重启确认对话框的确定按钮：重启应用
     */
    fun onDialogClick() = restartProcess()

    /**
     * 打开 VPN 下载页面
     */
    @JavascriptInterface
    fun openVpnDownload() {
        Log.d("WebAppBridge", "调用: openVpnDownload")
        // Each open* method follows this pattern: it logs the call and passes a fixed fully
        // qualified class name to launchActivity, which handles errors itself.
        launchActivity("com.laowang.forum.ui.settings.VpnDownloadActivity")
    }

    /**
     * 打开线路选择页面
     */
    @JavascriptInterface
    fun openLineSelect() {
        Log.d("WebAppBridge", "调用: openLineSelect")
        launchActivity("com.laowang.forum.ui.settings.LineSelectActivity")
    }

    /**
     * 打开关于页面
     */
    @JavascriptInterface
    fun openAbout() {
        Log.d("WebAppBridge", "调用: openAbout")
        launchActivity("com.laowang.forum.ui.settings.AboutActivity")
    }

    /**
     * 打开缓存管理页面
     */
    @JavascriptInterface
    fun openCacheManage() {
        Log.d("WebAppBridge", "调用: openCacheManage")
        launchActivity("com.laowang.forum.ui.settings.CacheManageActivity")
    }

    /**
     * 重启应用
     */
    @JavascriptInterface
    fun restartApp() {
        Log.d("WebAppBridge", "调用: restartApp")
        // With an Activity, a UiActionRunnable built from this bridge and the value 1 is run on
        // the UI thread. Any other context restarts at once on the JavaScript thread.
        when (context) {
            is Activity -> {
                context.runOnUiThread(UiActionRunnable(this, 1))
            }

            else -> {
                restartProcess()
            }
        }
    }

    /**
     * 返回：关闭当前 Activity
     */
    @JavascriptInterface
    fun goBack() {
        Log.d("WebAppBridge", "调用: goBack")
        when (context) {
            is Activity -> {
                // finish must run on the UI thread, so it is posted instead of being called from
                // the JavaScript thread.
                context.runOnUiThread {
                    (context as? Activity)?.finish()
                }
            }
        }
    }

    /**
     * 切换屏幕方向
     */
    @JavascriptInterface
    fun toggleScreenOrientation() {
        Log.d("WebAppBridge", "调用: toggleScreenOrientation")
        when (context) {
            is Activity -> {
                context.runOnUiThread {
                    // If exitCallback is null the call is silently dropped. Because the field is
                    // static, whichever value was assigned last receives the call.
                    exitCallback?.invoke()
                }
            }
        }
    }

    /**
     * 设置通知徽章
     * @param enabled 是否显示徽章
     */
    @JavascriptInterface
    fun setNotificationBadge(enabled: Boolean) {
        Log.d("WebAppBridge", "调用: setNotificationBadge - $enabled")
        when (context) {
            is Activity -> {
                context.runOnUiThread {
                    // The enabled value from JavaScript is passed unchanged to the shared
                    // valueCallback, on the UI thread.
                    valueCallback?.invoke(enabled)
                }
            }
        }
    }

    /**
     * 开始下载文件
     * @param url 文件下载地址
     */
    @JavascriptInterface
    fun startDownload(url: String) {
        Log.d("WebAppBridge", "调用: startDownload - $url")
        try {
            // 创建下载请求
            val request = DownloadManager.Request(Uri.parse(url)).apply {
                // 设置显示通知
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setTitle("文件下载")
                setDescription("正在下载文件...")

                // 生成文件名
                val fileName = "download_${System.currentTimeMillis()}.${getFileExtension(url)}"
                // The name is a millisecond timestamp plus the guessed extension, for example
                // "download_123456.pdf", so two downloads within the same millisecond would get
                // the same name. The file goes to the shared public Downloads directory.
                setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)

                // 允许在计费网络和漫游时下载
                setAllowedOverMetered(true)
                setAllowedOverRoaming(true)
            }

            // 获取下载管理器并开始下载
            val downloadManager =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // enqueue hands the transfer to the system download service and returns right away.
            // The returned id is not kept, so this bridge cannot track progress.
            downloadManager.enqueue(request)

            // 显示吐司提示
            when (context) {
                is Activity -> {
                    context.runOnUiThread {
                        // The toast only confirms that the request was queued, not that the file
                        // arrived. Toasts need the UI thread, hence the post.
                        Toast.makeText(context, "开始下载文件", Toast.LENGTH_SHORT).show()
                    }
                }
            }

        } catch (e: Exception) {
            // This catches errors from building or queueing the request, such as
            // DownloadManager.Request rejecting a URI whose scheme is not http or https.
            Log.e("WebAppBridge", "下载失败", e)
            when (context) {
                is Activity -> {
                    context.runOnUiThread {
                        Toast.makeText(context, "下载失败: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * 打开外部浏览器
     * @param url 要打开的网址
     */
    @JavascriptInterface
    fun openInBrowser(url: String) {
        Log.d("WebAppBridge", "调用: openInBrowser - $url")
        try {
            // ACTION_VIEW lets the system choose a handler for the URL. If no app can handle it,
            // startActivity throws and the catch below shows a toast.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

            // 如果context不是Activity，则需要设置FLAG_ACTIVITY_NEW_TASK
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(intent)
        } catch (e: Exception) {
            Log.e("WebAppBridge", "打开浏览器失败", e)
            when (context) {
                is Activity -> {
                    context.runOnUiThread {
                        Toast.makeText(context, "打开浏览器失败: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

}
