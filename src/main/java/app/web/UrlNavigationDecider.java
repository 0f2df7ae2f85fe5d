/*
 * decide is the entry point. Identical URLs are ignored, and otherwise both query strings are
 * parsed once into maps that the predicate helpers share. A navigation without a user gesture, or
 * one that matches any page-family rule, stays in the current view, and all others open new. The
 * rules cover pagination, the fixed category group, a group page to its forum, pan pages,
 * home.php, the same plugin, and a thread and its pay page. Parsing helpers log failures and fall
 * back to null or an empty map, so a bad URL counts as no match.
 */
package app.web;

import android.net.Uri;
import android.util.Log;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import text.MatchGroups;
import text.RegexMatch;
import kotlin.text.StringsKt;

/**
 * URL 导航决策器
 * 负责解析和比较 URL，决定页面应该重新加载还是打开新标签页。
 */
public abstract class UrlNavigationDecider {
    // 存储相同分类ID组的ID
    public static final Integer[] categoryIds = {515, 514, 516, 524, 755, 518, 519, 517};

    // 从 URL 中解析分类ID
    public static Integer parseCategoryId(String url) {
        // Takes the first /c/<digits> segment, so /forum/c/514/ gives 514. No match, or a number
        // too large for int, gives null.
        Integer categoryId;
        try {
            Matcher mc = Pattern.compile("/c/(\\d+)/?").matcher(url);
            RegexMatch m = !mc.find(0) ? null : new RegexMatch(mc, url);

            // m不为空，说明找到了匹配项
            if (m != null) {
                // The groups are built on first use and stored on the match object for reuse.
                if (m.groups == null) {
                    m.groups = new MatchGroups(m);
                }
                MatchGroups groups = m.groups;
                String cid = (String) groups.get(1);
                // 尝试将 cid 字符串转换为整数
                categoryId = StringsKt.toIntOrNull(cid);
            } else {
                // 没找到匹配项
                categoryId = null;
            }
        } catch (Exception e) {
            // 捕获任何可能发生的异常
            Log.e("UrlNavigationDecider", "提取分类ID失败: " + url, e);
            // Any exception, such as a null URL reaching the matcher, is logged and treated as
            // having no category.
            categoryId = null;
        }
        return categoryId;
    }

    // 判断是否是分页或同一分类
    public static boolean isPaginatedOrSameCategory(String sourceUrl, String targetUrl) {
        try {
            // 分页检测
            Matcher mt = Pattern.compile("/p/(\\d+)").matcher(targetUrl);
            // Any /p/<digits> in the target counts as pagination whatever the source is, so
            // /c/514/p/2 reloads in place.
            if (mt.find()) {
                Log.d("UrlNavigationDecider", "目标URL包含分页: " + targetUrl);
                return true;
            }
        } catch (Exception e) {
            Log.e("UrlNavigationDecider", "检测分页失败: " + targetUrl, e);
        }

        // 不匹配模式，提取分类ID
        Integer sourceCategoryId = parseCategoryId(sourceUrl);
        // Both IDs must be non-null and listed in categoryIds. For example, 514 to 516 matches,
        // but 514 to an unlisted ID or to a URL without /c/ does not.
        Integer targetCategoryId = parseCategoryId(targetUrl);

        // 检查是否在相同的分类组
        if (targetCategoryId != null && ArraysKt.contains(categoryIds, targetCategoryId) && sourceCategoryId != null && ArraysKt.contains(categoryIds, sourceCategoryId)) {
            return true;
        }

        return false;
    }

    // 检查是否是同一个用户组论坛
    public static boolean isSameGroupForum(final LinkedHashMap<String, String> sQuery, final LinkedHashMap<String, String> tQuery) {
        String sMod = sQuery.get("mod");
        String tMod = tQuery.get("mod");
        String sFid = sQuery.get("fid");
        String tFid = tQuery.get("fid");

        // Matches only mod=group moving to mod=forumdisplay with the same non-null fid, for
        // example mod=group&fid=7 to mod=forumdisplay&fid=7.
        boolean isSameGroupForum = Intrinsics.areEqual(sMod, "group")
                && Intrinsics.areEqual(tMod, "forumdisplay")
                && sFid != null && tFid != null
                && Intrinsics.areEqual(sFid, tFid);
        return isSameGroupForum;
    }

    // 网盘相关导航检测
    public static boolean isPanNavigation(String sUrl, String tUrl, final LinkedHashMap<String, String> sQuery,
                                          final LinkedHashMap<String, String> tQuery) {
        String sMod = sQuery.get("mod");
        String tMod = tQuery.get("mod");
        boolean isSourcePanIndex = StringsKt.contains(sUrl, "/pan/", false);
        boolean isTargetPanIndex = StringsKt.contains(tUrl, "/pan/", false);
        boolean isTargetPanFile = StringsKt.contains(tUrl, "/pan/file/", false);

        // 文件页面不受此规则影响
        if (isTargetPanFile) return false;

        // 网盘首页相关的跳转
        boolean isPanRelated = isSourcePanIndex && isTargetPanIndex || StringsKt.contains(sUrl, "/pan/", false)
                && StringsKt.contains(tUrl, "/member.php?mod=logging", false) || StringsKt.contains(sUrl, "/member.php?mod=logging", false)
                && StringsKt.contains(tUrl, "/pan/", false);

        // Because && binds before ||, this is true for pan to pan, for pan to a
        // member.php?mod=logging URL, or for that URL to pan. All are case-sensitive substring
        // tests.
        return isPanRelated;
    }

    // 首页导航检测
    public static boolean isHomeNavigation(String tUrl, final LinkedHashMap<String, String> sQuery,
                                           final LinkedHashMap<String, String> tQuery) {
        String sMod = sQuery.get("mod");
        String sDo = sQuery.get("do");
        String tMod = tQuery.get("mod");
        String tDo = tQuery.get("do");
        boolean isHomePhp = StringsKt.contains(tUrl, "/home.php", false);

        boolean isHomeNavigation = false;

        // 确保两个URL都包含相同的mod参数
        if (sMod != null && tMod != null && Intrinsics.areEqual(sMod, tMod)) {
            // 相同的do参数或相同的uid，且mycenter参数一致，并且是 home.php
            isHomeNavigation = (Intrinsics.areEqual(sDo, tDo)
                    || (sQuery.get("uid") != null && Intrinsics.areEqual(sQuery.get("uid"), tQuery.get("uid"))))
                    && Intrinsics.areEqual(sQuery.get("mycenter"), tQuery.get("mycenter")) && isHomePhp;
        }

        // Only the target must contain /home.php. With mod=space on both sides, uid=5 to
        // uid=5&do=profile matches on uid, while mycenter present on only one side never matches.
        return isHomeNavigation;
    }

    // 检测插件门户导航
    public static boolean isPluginPortal(String tUrl, final LinkedHashMap<String, String> sQuery,
                                         final LinkedHashMap<String, String> tQuery) {
        String sId = sQuery.get("id");
        String sPid = sQuery.get("pid");
        String tId = tQuery.get("id");
        boolean isPlugin = StringsKt.contains(tUrl, "/plugin.php", false);

        // 门户插件 pid=1 的页面除外
        boolean notPortalHome = sPid == null
                || !Intrinsics.areEqual(sId, "comiis_app_portal")
                || !Intrinsics.areEqual(sPid, "1");

        // Both sides need the same non-null id, and the target must contain /plugin.php. A source
        // with pid=1 is excluded only when its id is the portal id checked above.
        boolean isSamePlugin = sId != null && tId != null && Intrinsics.areEqual(sId, tId) && isPlugin && notPortalHome;

        return isSamePlugin;
    }

    // 检测同一帖子的支付导航
    public static boolean isSameThreadPayNavigation(String sUrl, String tUrl, final LinkedHashMap<String, String> sQuery,
                                                    final LinkedHashMap<String, String> tQuery) {
        String sMod = sQuery.get("mod");
        String sTid = sQuery.get("tid");
        String tMod = tQuery.get("mod");
        String tTid = tQuery.get("tid");
        String payUrl = "plugin.php?id=dc_sell:pay";
        boolean isPayRelated = StringsKt.contains(sUrl, payUrl, false) || StringsKt.contains(tUrl, payUrl, false);

        boolean isSameTidPay = Intrinsics.areEqual(sMod, "viewthread") || Intrinsics.areEqual(tMod, "viewthread");
        boolean isTidExist = sTid != null && tTid != null;

        // 同一帖子与支付页之间的跳转
        boolean isSameThreadPay = isSameTidPay && isTidExist && Intrinsics.areEqual(sTid, tTid) && isPayRelated;

        // Either side needs mod=viewthread, both tid values must be present and equal, and either
        // URL must contain the pay path. For example, tid=9 to the pay page with tid=9 matches.
        return isSameThreadPay;
    }

    // 相同地址忽略；无用户手势或属于同一页面族时在当前页加载；否则打开新页面
    public static NavigationAction decide(String current, String target, boolean hasGesture) {
        // current must be non-null, and the comparison is exact, so a trailing slash or reordered
        // query counts as a different URL.
        if (current.equals(target)) {
            return NavigationAction.IGNORE;
        }
        LinkedHashMap<String, String> sQuery = parseQueryParams(current);
        LinkedHashMap<String, String> tQuery = parseQueryParams(target);
        // The checks short-circuit left to right, so without a gesture no page-family rule is
        // evaluated.
        if (!hasGesture || isPaginatedOrSameCategory(current, target) || isSameGroupForum(sQuery, tQuery)
                || isPanNavigation(current, target, sQuery, tQuery) || isHomeNavigation(target, sQuery, tQuery)
                || isPluginPortal(target, sQuery, tQuery) || isSameThreadPayNavigation(current, target, sQuery, tQuery)) {
            return NavigationAction.RELOAD_CURRENT;
        }
        return NavigationAction.OPEN_NEW;
    }

    // 解析URL查询参数
    public static LinkedHashMap<String, String> parseQueryParams(String url) {
        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        try {
            // Repeated keys keep only their first value, and the order follows the query. An
            // opaque URI such as mailto: throws here and yields an empty map.
            Uri uri = Uri.parse(url);
            for (String key : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(key);
                if (value != null) params.put(key, value);
            }
        } catch (Exception e) {
            Log.e("UrlNavigationDecider", "解析 URL 参数失败: " + url, e);
        }
        return params;
    }
}
