/*
 * Works out the login state from the WebView cookies of the current main domain. On logout it
 * clears all cookies and the stored flag. It also checks a server time key against a request time.
 */
package util

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.webkit.CookieManager
import app.web.AppGlobals
import com.laowang.forum.config.AppConfig
import kotlin.math.abs

/**
 * 登录与安全校验工具
 */
object CacheUtils {
    /**
     * 保存上次登录状态（last_login_state）的私有配置文件
     */
    @JvmStatic
    val prefs: SharedPreferences
        get() = AppGlobals.getApp().getSharedPreferences("login_state", Context.MODE_PRIVATE)

    /**
     * 主域名的 Cookie 中有登录 Cookie ac_li 即为已登录
     */
    @JvmStatic
    fun isLoggedIn(): Boolean {
        // No cookies for the domain gives a null string, which counts as logged out.
        val cookies = CookieManager.getInstance().getCookie(AppConfig.mainDomain) ?: return false
        // Names are compared exactly after trimming, so " ac_li=1" counts while a cookie named
        // ac_li_x does not.
        return cookies.split(";").any { it.substringBefore("=").trim() == "ac_li" }
    }

    /**
     * 清除 Cookie 与上次登录状态
     */
    @JvmStatic
    fun clearLoginState() {
        val cookieManager = CookieManager.getInstance()
        // removeAllCookies clears the cookies of every site, not only the main domain, and flush
        // writes the removal to storage.
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
        prefs.edit().putBoolean("last_login_state", false).apply()
        Log.d("LoginManager", "登录状态已清除")
    }

    /**
     * check-key 是服务器的毫秒时间，与请求的 nowtime 相差不超过 5 分钟才有效
     */
    @JvmStatic
    fun verifyCheckKey(checkKey: String?, nowtime: Long): Boolean {
        val serverTime = checkKey?.trim()?.toLongOrNull() ?: return false
        // Both directions count: with a nowtime of 1_000_000, keys from 700_000 to 1_300_000 pass.
        // A key that is not a number fails.
        return abs(serverTime - nowtime) <= 300_000L
    }

    @JvmStatic
    fun <T> listOf(vararg elements: T): List<T> = elements.asList()
}
