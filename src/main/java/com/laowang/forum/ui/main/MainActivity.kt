/*
 * Hosts the bottom-navigation tabs, each a web-view fragment from tabs that is created once and
 * later only hidden or shown. Launch and new intents go through handleIntent, which picks a tab
 * and can queue a URL for it. selectTab runs the fragment transaction and points WebViewRegistry
 * at the visible tab's web view, which back presses, activity results and permission results then
 * use. LoginState is checked on resume and on each new intent. The last menu item's badge is
 * switched from the page through JsBridge.
 */
package com.laowang.forum.ui.main

import android.app.AlertDialog
import android.app.FragmentTransaction
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import app.ui.listener.ActionClickListener
import app.ui.listener.checkForUpdate
import app.ui.navmenu.BottomNavMenuView
import app.ui.navmenu.DefaultBottomNavItemStyle
import app.ui.webview.BaseWebViewFragment
import app.ui.webview.ChatWebViewFragment
import app.ui.webview.CircleWebViewFragment
import app.ui.webview.ExploreWebViewFragment
import app.ui.webview.HomeWebViewFragment
import app.ui.webview.ProfileWebViewFragment
import app.web.JsBridge
import app.web.WebViewRegistry
import com.laowang.forum.ui.settings.SettingsActivity
import fragments.HostActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import session.LoginState
import vip.aidaji.app.R

/**
 * 主界面：底部栏的五个标签（首页、圈子、发现、消息、我的），每个标签的页面只创建一次
 */
class MainActivity : HostActivity() {
    /**
     * tabIds, tabTitles, tabIcons and tabs are parallel arrays, so index i of each describes the
     * same tab. The values in tabIds are also what intents pass as target_tab_id.
     */
    val tabIds = intArrayOf(R.id.nav_home, R.id.nav_circle, R.id.nav_explore, R.id.nav_chat, R.id.nav_profile)
    private val tabTitles = arrayOf("首页", "圈子", "发现", "消息", "我的")
    private val tabIcons = intArrayOf(R.drawable.ic_tab_home, R.drawable.ic_tab_circle, R.drawable.ic_tab_explore,
        R.drawable.ic_tab_chat, R.drawable.ic_tab_profile)
    val tabs: Array<BaseWebViewFragment> = arrayOf(HomeWebViewFragment(), CircleWebViewFragment(),
        ExploreWebViewFragment(), ChatWebViewFragment(), ProfileWebViewFragment())
    lateinit var menuView: BottomNavMenuView
    /**
     * A value of -1 means no tab has been shown yet, and selectTab then has nothing to hide.
     */
    var currentTab = -1
    /**
     * The scope is cancelled in onDestroy, which also stops an update check that is still running.
     */
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        // 重建时不恢复旧的标签页面，tabs 里的页面重新加入
        super.onCreate(null)
        setContentView(R.layout.activity_main)
        menuView = BottomNavMenuView(this)
        for (i in tabIds.indices) {
            val item = DefaultBottomNavItemStyle(this)
            item.id = tabIds[i]
            item.setTitle(tabTitles[i])
            item.setIcon(getDrawable(tabIcons[i]))
            item.setOnClickListener { selectTab(i, false) }
            menuView.addItem(item)
        }
        findViewById<FrameLayout>(R.id.bottomBar)!!.addView(menuView)
        findViewById<android.view.View>(R.id.btnSettings)!!.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        // 网页通过 JsBridge 设置“我的”标签上的小红点
        JsBridge.valueCallback = { enabled -> (menuView.getChildAt(tabIds.size - 1) as DefaultBottomNavItemStyle).setBadgeVisible(enabled) }
        handleIntent(intent)
        // Only a fresh start checks for updates; an activity recreated with saved state skips the
        // check.
        if (savedInstanceState == null) scope.launch { checkForUpdate(this@MainActivity) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this newest intent.
        setIntent(intent)
        handleIntent(intent)
        LoginState.check()
    }

    override fun onResume() {
        super.onResume()
        LoginState.check()
        // Points the registry at the visible tab's web view each time the activity returns to the
        // front. A tab whose web view does not exist yet leaves the registry unchanged.
        tabs[currentTab].webView?.let { WebViewRegistry.webView = it }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    // target_tab_id 选择标签，navigate_url 让该标签加载一次该地址
    private fun handleIntent(intent: Intent) {
        // An unknown tab id makes indexOf return -1, and coerceAtLeast turns that into 0, the home
        // tab. A missing extra also defaults to home.
        val index = tabIds.indexOf(intent.getIntExtra("target_tab_id", R.id.nav_home)).coerceAtLeast(0)
        val url = intent.getStringExtra("navigate_url")
        val tab = tabs[index]
        if (url != null) {
            tab.pendingUrl = url
            // If the tab's controller already exists, the URL loads now; otherwise only pendingUrl
            // is set on the fragment.
            if (tab.webViewManager != null) tab.loadUrl()
        }
        selectTab(index, intent.getBooleanExtra("smooth_switch", false))
    }

    fun selectTab(index: Int, smooth: Boolean) {
        // Reselecting the tab already shown does nothing, so its page is neither reloaded nor
        // added again.
        if (index == currentTab) return
        val transaction = fragmentManager.beginTransaction()
        if (smooth) transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        if (currentTab >= 0) transaction.hide(tabs[currentTab])
        val tab = tabs[index]
        // Each fragment is added once, on its first selection, and after that it is only shown or
        // hidden, which keeps its web view and page alive.
        if (tab.isAdded) transaction.show(tab) else transaction.add(R.id.fragmentContainer, tab)
        // commitNow applies the transaction before currentTab and the menu change, so isAdded is
        // already true on the next call.
        transaction.commitNow()
        currentTab = index
        menuView.setSelectedItemPosition(index)
        tab.webView?.let { WebViewRegistry.webView = it }
    }

    /**
     * 另一个标签的页面（路径相同）对应的标签 id，没有则为 0
     */
    fun findOtherTab(from: BaseWebViewFragment, url: String): Int {
        val path = Uri.parse(url).path.orEmpty().ifEmpty { "/" }
        for (i in tabs.indices) {
            // The calling tab is skipped by identity, so a link to its own page never turns into a
            // switch to itself.
            if (tabs[i] !== from && Uri.parse(tabs[i].getPageUrl()).path.orEmpty().ifEmpty { "/" } == path) return tabIds[i]
        }
        return 0
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first walks the history of the registered web view, and asks about leaving the app
        // only when there is no history left.
        val webView = WebViewRegistry.webView
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
            return
        }
        val builder = AlertDialog.Builder(this)
        builder.setTitle("退出应用")
        builder.setMessage("确定要退出应用吗？")
        builder.setPositiveButton("确定", ActionClickListener(0, this))
        builder.setNegativeButton("取消", null)
        builder.show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to WebViewRegistry after the framework has handled them.
        WebViewRegistry.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        WebViewRegistry.onRequestPermissionsResult(this, requestCode, grantResults)
    }
}
