/*
 * Reports page start, page finish and URL overrides to constructor callbacks, and detects a change
 * from logged out to logged in through a persisted flag. For main-frame GET requests to the
 * configured main domain or its subdomains, it fetches the page itself with HttpURLConnection,
 * adding the page's headers, cookies and a nowtime header. It then checks the response's check-key
 * against that time before giving the body to the WebView. A download-like response sends the view
 * to a bundled download page and sets WebViewRegistry.pendingFlag, so the next main-frame error is
 * ignored once. A failed check posts securityFailCallback, and other main-frame errors show a
 * bundled error page through errorPageHolder.
 */
package app.web

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.laowang.forum.config.AppConfig
import util.CacheUtils
import java.net.HttpURLConnection
import java.net.URL

/**
 * Every constructor argument is nullable, and a null one simply turns off that notification or
 * override decision.
 */
class WebViewClientImpl(private val errorPageHolder: PageCallback?,
                        private val loginSuccessCallback: (() -> Unit)?,
                        private val securityFailCallback: ((String) -> Unit)?,
                        private val pageStartCallback: ((String?) -> Unit)?,
                        private val pageFinishCallback: ((String?) -> Unit)?,
                        private val urlOverrideCallback: ((String?, Boolean) -> Boolean)?
                        ) : WebViewClient() {

    /**
     * The finish callback fires only for a non-null URL. clearCookies is called with the
     * possibly-null URL after every finished load, as it is on every start.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (url != null) {
            pageFinishCallback?.invoke(url)
        }
        Log.d("WebViewHelper", "页面加载完成: $url")

        WebViewRegistry.clearCookies(url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if (url != null) {
            pageStartCallback?.invoke(url)
        }
        Log.d("WebViewHelper", "页面开始加载: $url")
        // 从 SharedPreferences 获取上次的登录状态
        val lastLoginState = CacheUtils.prefs.getBoolean("last_login_state", false)

        // 获取当前登录状态
        val currentLoginState = CacheUtils.isLoggedIn()
        // The flag stored in preferences outlives the process. The callback fires only on a change
        // from false to true: stored false and now logged in fires once, and the value true is
        // then saved, so later page starts do not fire again until a logged-out start saves false.
        Log.e(
            "LoginManager", "上一次登录状态: $lastLoginState, " +
                    "当前登录状态: $currentLoginState"
        )

        // 保存当前状态以便下次比较
        CacheUtils.prefs.edit().putBoolean("last_login_state", currentLoginState).apply()

        // 如果之前是未登录状态，现在变为已登录，调用登录成功回调
        if (!lastLoginState && currentLoginState) {
            Log.d("WebViewHelper", "检测到登录成功！")
            loginSuccessCallback?.invoke()
        }

        WebViewRegistry.clearCookies(url)
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        // This older overload only defers to the base class. Main-frame error handling is in the
        // WebResourceRequest overload below.
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // 只处理主页面的 GET 请求
        if (request != null && request.isForMainFrame && request.method.equals("GET", ignoreCase = true)) {
            // Only main-frame GETs get here, because other methods would need a request body that
            // WebResourceRequest does not provide.
            val url = request.url.toString()

            // 只对主域名下的请求进行处理
            val mainDomainHost = Uri.parse(AppConfig.mainDomain).host ?: ""
            val requestHost = request.url.host ?: ""
            if (mainDomainHost.isNotEmpty() &&
                (requestHost.equals(mainDomainHost, ignoreCase = true) ||
                        requestHost.endsWith(".$mainDomainHost", ignoreCase = true))
            ) {
                // 为特定请求添加安全头
                val nowtime = System.currentTimeMillis()

                Log.d("WebViewHelper", "拦截主页面请求: $url")
                Log.d("WebViewHelper", "添加安全头 - nowtime: $nowtime")

                var connection: HttpURLConnection? = null
                try {
                    // The connect and read timeouts are 15000 ms each, so a slow server can hold
                    // this interception thread for up to about 30 seconds.
                    val urlConnection = URL(url).openConnection() as HttpURLConnection
                    connection = urlConnection
                    urlConnection.requestMethod = request.method
                    urlConnection.connectTimeout = 15000
                    urlConnection.readTimeout = 15000

                    // 添加原始请求的header
                    request.requestHeaders.forEach { (key, value) ->
                        urlConnection.setRequestProperty(key, value)
                    }

                    // 获取并添加相关的cookies
                    val cookieManager = CookieManager.getInstance()

// 1. 首先尝试获取当前URL的cookies
                    var cookies = cookieManager.getCookie(url)

// 2. 如果当前URL没有cookies，尝试从主域名获取
                    if (cookies == null) {
                        // 构建主域名的URL（确保使用https协议）
                        val mainDomainUrl = "https://$mainDomainHost"
                        // getCookie returns null when the URL has no cookies, so this falls back
                        // to the cookies of the https main-domain root. An empty string skips the
                        // fallback and is also not attached below.
                        cookies = cookieManager.getCookie(mainDomainUrl)
                    }

// 3. 如果能找到cookies，添加到请求头中
                    if (!cookies.isNullOrEmpty()) {
                        Log.d("WebViewHelper", "附加 Cookie")
                        urlConnection.setRequestProperty("Cookie", cookies)
                    }

                    // The same nowtime value is later passed to CacheUtils.verifyCheckKey together
                    // with the response's check-key header.
                    urlConnection.setRequestProperty("nowtime", nowtime.toString())
                    // 发起请求并获取真实响应
                    urlConnection.connect()
                    // Reading responseCode completes the request, and the headers read below come
                    // from that one response.
                    val responseCode = urlConnection.responseCode

                    Log.d("WebViewHelper", "响应码: $responseCode")

                    val contentDisposition = urlConnection.getHeaderField("Content-Disposition")
                    val contentType = urlConnection.contentType
                    Log.d("WebViewHelper", "Content-Disposition: $contentDisposition")
                    Log.d("WebViewHelper", "Content-Type: $contentType")

                    // The download check comes before the security check, so a download response
                    // never reaches verifyCheckKey. pendingFlag is set before the posted load, so
                    // the main-frame error that follows can be recognized.
                    if (WebViewRegistry.isDownloadResponse(contentDisposition, contentType)) {
                        Log.d("WebViewHelper", "检测到下载链接，停止加载并重定向到下载页面")
                        urlConnection.disconnect()
                        WebViewRegistry.pendingFlag = true
                        view?.post{
                            view.loadUrl("file:///android_asset/download.html?url=${Uri.encode(url)}")
                        }
                        // A response with a null stream gives the current load an empty body,
                        // while the posted loadUrl replaces the page with the download page.
                        return WebResourceResponse("text/html", "utf-8", null)
                    }

                    // 校验响应头会不会过期或异常值
                    // 获取服务器返回的check-key（兼容大小写）
                    val checkKeyHeader = urlConnection.getHeaderField("check-key")
                        ?: urlConnection.getHeaderField("Check-Key")

                    // 执行时间校验
                    val isTimeValid = CacheUtils.verifyCheckKey(checkKeyHeader, nowtime)

                    // On a failed check, returning null lets the WebView load the URL by its own
                    // means, and securityFailCallback receives the URL later on the UI thread.
                    if (!isTimeValid) {
                        Log.e("WebViewHelper", "安全校验失败，将加载劫持页面")
                        urlConnection.disconnect()
                        view?.post {
                            securityFailCallback?.invoke(url)
                        }
                        return null
                    }


                    val inputStream =
                        if (responseCode >= 400) {
                            // For status 400 and above, the body comes from errorStream, so the
                            // server's error page is still rendered.
                            urlConnection.errorStream
                        } else {
                            urlConnection.inputStream
                        }

                    // 提取内容类型
                    var mimeType = "text/html"
                    val contentTypeHeader = urlConnection.contentType
                    if (contentTypeHeader != null) {
                        // For "text/html; charset=GBK" the MIME type is "text/html" and the
                        // charset "GBK". For "text/html" alone, substringAfter yields "", so the
                        // encoding stays "utf-8".
                        mimeType = contentTypeHeader.split(";")[0]
                    }

                    // 提取编码（取自 Content-Type 的 charset）
                    var encoding = "utf-8"
                    val charset = contentTypeHeader?.substringAfter("charset=", "")?.substringBefore(";")?.trim()
                    if (!charset.isNullOrEmpty()) {
                        encoding = charset
                    }

                    val headers = urlConnection.headerFields

                    // 专门处理Set-Cookie头
                    val setCookies = mutableListOf<String>()
                    // The WebResourceResponse built here carries no headers, so every Set-Cookie
                    // value has to be copied into CookieManager by hand or the WebView would never
                    // store it.
                    headers?.forEach { (key, values) ->
                        if (key != null && key.equals("Set-Cookie", ignoreCase = true)) {
                            values.forEach { cookie ->
                                if (cookie != null) {
                                    setCookies.add(cookie)
                                }
                            }
                        }
                    }

                    // 如果有Set-Cookie，在主线程中处理
                    if (setCookies.isNotEmpty()) {
                        val webViewUrl = request.url.toString()
                        // The cookies are written on the view's thread after this method returns,
                        // so they may land after the WebView has started reading the body.
                        view?.post {
                            // 将响应中的 Cookie 写入 WebView 的 CookieManager
                            val manager = CookieManager.getInstance()
                            setCookies.forEach { manager.setCookie(webViewUrl, it) }
                        }
                    }

                    // The connection is not disconnected here, because the WebView still reads the
                    // body from inputStream after this returns.
                    Log.d("WebViewHelper", "安全校验通过，返回页面内容")
                    // 返回真实的响应内容
                    return WebResourceResponse(
                        mimeType,
                        encoding,
                        inputStream
                    )
                } catch (e: Exception) {
                    Log.e("WebViewHelper", "请求拦截异常: $url", e)
                    // After an exception the connection is closed and control falls through to
                    // super, which lets the WebView load the URL by itself.
                    connection?.disconnect()
                    // 如果出现异常，交由WebView按原始方式处理
                }
            }
        }

        // 对于其他所有请求，让WebView按原始方式处理
        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // Returning false lets the WebView load the URL itself, and the same happens when no
        // urlOverrideCallback is set.
        if (request == null) {
            return false
        }

        val url = request.url?.toString() ?: return false
        val hasGesture = request.hasGesture()

        Log.d("WebViewHelper", "URL跳转: $url, 用户手势: $hasGesture")
        // The callback decides whether the app handles the navigation, and gets whether the user
        // started it with a gesture.
        return urlOverrideCallback?.invoke(url, hasGesture) ?: false
    }

    /**
     * 捕获WebView层的错误信息
     */
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)

        // 只处理主页面的错误
        if (request != null && request.isForMainFrame) {
            val url = request.url.toString()
            // When error is null, the code becomes -1 and the description "Unknown error".
            val errorCode = error?.errorCode ?: -1
            val errorDescription = error?.description?.toString() ?: "Unknown error"

            // 检查是否正在重定向到下载页面，如果是则忽略错误
            if (WebViewRegistry.pendingFlag) {
                Log.d("WebViewHelper", "正在重定向到下载页面，忽略错误")
                // The flag is cleared after one use, so only the first main-frame error after a
                // download redirect is suppressed.
                WebViewRegistry.pendingFlag = false
                return
            }

            // 加载错误页面
            errorPageHolder?.let { holder ->
                Log.e("WebView", "加载错误: $url, $errorCode, $errorDescription")
                // The loading indicator is hidden first so it does not cover the bundled error
                // page loaded into the holder's WebView.
                holder.manager.loadingView.visibility = View.GONE
                val errorPageUrl = "file:///android_asset/error.html"
                holder.manager.webView.loadUrl(errorPageUrl)
            }

            // 记录错误信息
            Log.e(
                "WebViewHelper",
                "页面加载错误: $url, code: $errorCode, $errorDescription"
            )
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url == null) {
            return false
        }
        // This overload has no request to ask for a gesture, so it always reports true to the
        // callback.
        return urlOverrideCallback?.invoke(url, true) ?: false
    }
}
