/*
 * Reads the app's fixed addresses and lists from string resources and keeps two user choices, the
 * selected line and the VPN address, in the app_config preferences. Every property is computed
 * again on each read, so mainDomain, loginUrl, registerUrl and getFullUrl follow a changed line at
 * once.
 */
package com.laowang.forum.config

import android.content.Context
import android.content.SharedPreferences
import app.web.AppGlobals
import vip.aidaji.app.R

/**
 * 应用配置：域名、线路与路径来自 res/values/config.xml，所选线路与 VPN 地址保存在私有配置文件中
 */
object AppConfig {
    /**
     * This is fetched again through AppGlobals.getApp() on each access, so the application must
     * already exist before the first use.
     */
    private val prefs: SharedPreferences
        get() = AppGlobals.getApp().getSharedPreferences("app_config", Context.MODE_PRIVATE)

    private fun text(id: Int): String = AppGlobals.getApp().getString(id)

    /**
     * 当前线路："default" 或 "international"
     */
    var selectedLine: String
        get() = prefs.getString("selected_line", "default") ?: "default"
        set(value) = prefs.edit().putString("selected_line", value).apply()

    /**
     * 当前线路的主域名（含协议）
     */
    val mainDomain: String
        get() = text(if (selectedLine == "international") R.string.main_domain_international else R.string.main_domain_default)

    /**
     * The array is read from resources on each access, so callers get a fresh copy each time.
     */
    val UPDATE_DOMAINS: Array<String>
        get() = AppGlobals.getApp().resources.getStringArray(R.array.update_domains)

    val REQUIRE_LOGIN_TABS: Array<String>
        get() = AppGlobals.getApp().resources.getStringArray(R.array.require_login_tabs)

    /**
     * 更新检查保存的 VPN 地址，没有时用默认地址
     */
    val vpnDomain: String
        get() = prefs.getString("vpn_domain", null) ?: text(R.string.vpn_domain)

    fun saveVpnDomain(domain: String) = prefs.edit().putString("vpn_domain", domain).apply()

    val loginUrl: String
        get() = getFullUrl(text(R.string.login_path))

    val registerUrl: String
        get() = getFullUrl(text(R.string.register_path))

    fun getFullUrl(path: String): String = mainDomain + path

    fun tabCircleLoadPath(): String = text(R.string.tab_circle_path)

    /**
     * An empty script resource gives null, so callers can tell that the tab has no script.
     */
    fun tabCircleJavaScript(): String? = text(R.string.tab_circle_script).ifEmpty { null }
}
