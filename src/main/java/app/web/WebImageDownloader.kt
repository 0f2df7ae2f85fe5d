/*
 * Handles the string result of a JavaScript evaluation that is expected to return an image as a
 * data URI. A result that decodes to a bitmap is saved to the gallery in a GlobalScope coroutine
 * on the IO dispatcher, and a result in the wrong form makes it queue the original imageUrl with
 * DownloadManager instead. The decoded path switches to the Main dispatcher for every toast. The
 * fallback path shows its toasts directly on the thread that delivered the callback.
 */
package app.web

import android.app.DownloadManager
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.util.Base64
import android.util.Log
import android.webkit.ValueCallback
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * WebImageDownloader 实现 ValueCallback 接口，用于处理 JavaScript 获取图片数据的回调。
 * 
 * 它负责解析 JavaScript 传回的 Base64 图片数据并进行存储，或者作为备选方案
 * 通过系统下载管理器下载图片。
 * 
 * @property context 应用上下文
 * @property imageUrl 原始图片链接，用于备用下载
 */
class WebImageDownloader(private val context: Context,
                         private val imageUrl: String
) : ValueCallback<String> {

    /**
     * 接收 JavaScript 执行结果的回调
     * 
     * 如果成功获取到 Base64 图片，则保存到相册；如果失败，则启动系统下载作为备份。
     * 
     * @param base64Image JavaScript 返回的图片数据或错误信息
     */
    override fun onReceiveValue(base64Image: String?) {
        // The WebView returns JavaScript results JSON-encoded, so a string result keeps its
        // surrounding quotes. For example, "\"data:image/png;base64,AAAA\"" loses the first and
        // last characters and then everything up to "base64,", leaving "AAAA". If "base64," is
        // missing, substringAfter returns the whole unquoted string, and decoding is left to fail.
        if (base64Image != null && base64Image.startsWith("\"data:image")) {
            // 去除引号
            val imgData = base64Image.substring(1, base64Image.length - 1)
                .substringAfter("base64,")

            // 保存到相册
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    // 解码 Base64 图片
                    val imageBytes = Base64.decode(imgData, Base64.DEFAULT)
                    // decodeByteArray returns null for bytes it cannot read as an image, which
                    // leads to the "decode failed" toast below rather than an exception.
                    val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)

                    if (bitmap != null) {
                        // 保存bitmap到系统相册
                        WebViewRegistry.saveBitmapToGallery(context, bitmap)
                        withContext(Dispatchers.Main) {
                            Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(context, "图片解码失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: Exception) {
                    // Base64.decode throws IllegalArgumentException on malformed input, and
                    // failures from saving to the gallery also end up here.
                    Log.e("WebViewHelper", "保存图片失败", e)
                    withContext(Dispatchers.Main) {
                        Toast.makeText(context, "保存图片失败: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } else {
            // 如果无法获取图片数据，使用系统下载方式
            Log.w("WebViewHelper", "无法从页面获取图片，尝试下载: $base64Image")
            // This path is taken for a null result, for the JSON literal "null", and for any
            // string not starting with a quoted data:image prefix.
            try {
                // 创建下载请求
                val request = DownloadManager.Request(Uri.parse(imageUrl)).apply {
                    // 设置显示通知
                    setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    setTitle("下载图片")
                    setDescription("正在下载图片...")

                    // 生成文件名
                    val fileName = "image_${System.currentTimeMillis()}.${
                        when {
                            imageUrl.contains(".jpg", true) || imageUrl.contains(".jpeg", true) -> "jpg"
                            imageUrl.contains(".png", true) -> "png"
                            imageUrl.contains(".gif", true) -> "gif"
                            imageUrl.contains(".webp", true) -> "webp"
                            else -> "jpg"
                        }
                    }"
                    // The extension is picked by the first match: ".jpeg" becomes "jpg", and
                    // anything unmatched defaults to "jpg". Because png is tested before webp,
                    // "a.webp?t=b.png" is saved as "png". Files go to the public Pictures
                    // directory.
                    setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, fileName)

                    // 允许在计费网络和漫游时下载
                    setAllowedOverMetered(true)
                    setAllowedOverRoaming(true)
                }

                // 获取下载管理器并开始下载
                val downloadManager =
                    context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                downloadManager.enqueue(request)

                // Unlike the coroutine path, these toasts run on whatever thread called
                // onReceiveValue.
                Toast.makeText(context, "开始下载图片", Toast.LENGTH_SHORT).show()

            } catch (e: Exception) {
                Log.e("WebViewHelper", "下载图片失败", e)
                Toast.makeText(context, "下载图片失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
