/*
 * Checks for an app update by reading the installed package name and version, then querying each
 * configured update domain in order. It returns the first parsed UpdateInfo whose status is 0 or
 * 1, or null. invoke builds a fresh instance through create and runs invokeSuspend with Unit. The
 * body has no suspension point, so its blocking network calls run to completion on the calling
 * thread.
 */
package app.web;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.laowang.forum.config.AppConfig;
import com.laowang.forum.model.UpdateInfo;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.Collection;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class UpdateCheckSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public UpdateCheckSuspend(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Object invoke(Object scope, Object obj) {
        // The scope is cast but not kept; create carries over only the context and the new
        // continuation.
        return ((UpdateCheckSuspend) create((CoroutineScope) scope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateCheckSuspend(context, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Rethrows when the value passed in is a failed Result, following the resume contract.
            ResultKt.throwOnFailure(obj);
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            String versionName = packageInfo.versionName;
            // 依次尝试每个更新域名
            for (String domain : AppConfig.INSTANCE.getUPDATE_DOMAINS()) {
                try {
                    // Each domain gets the same path, with the package name and version name as
                    // query values.
                    String url = "https://" + domain + "/aidaji/update.php?appid=" + packageName + "&version=" + versionName;
                    Log.d("UpdateChecker", "检查更新: " + url);
                    Request request = new Request.Builder().url(url).get().build();
                    Response response = NetClients.httpClient.newCall(request).execute();
                    // A non-2xx response is closed and the loop moves to the next domain. On
                    // success, string() reads the whole body and closes it.
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        String json = responseBody == null ? null : responseBody.string();
                        if (json != null) {
                            Log.d("UpdateChecker", "更新响应: " + json);
                            UpdateInfo updateInfo = NetClients.gson.fromJson(json, UpdateInfo.class);
                            // Only status 0 or 1 ends the search, and any other status falls
                            // through to the next domain.
                            if (updateInfo.getStatus() == 0 || updateInfo.getStatus() == 1) {
                                CharSequence yumingVpn = updateInfo.getYuming_vpn();
                                if (!(yumingVpn == null || yumingVpn.length() == 0)) {
                                    // A non-empty VPN domain is persisted through AppConfig before
                                    // the result is returned.
                                    AppConfig.INSTANCE.saveVpnDomain(updateInfo.getYuming_vpn());
                                    Log.d("UpdateChecker", "保存VPN域名: " + updateInfo.getYuming_vpn());
                                }
                                // The md5 and check URL values are only logged here and reach the
                                // caller inside the returned object.
                                CharSequence md5 = updateInfo.getMd5();
                                if (md5 != null && md5.length() != 0) {
                                    Log.d("UpdateChecker", "检测特征码: " + updateInfo.getMd5());
                                }
                                Collection updateUrls = updateInfo.getCheck_url();
                                if (updateUrls != null && !updateUrls.isEmpty()) {
                                    Log.d("UpdateChecker", "检测域名: " + updateInfo.getCheck_url());
                                }
                                Log.d("UpdateChecker", "更新检查成功");
                                return updateInfo;
                            }
                        }
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    // Any per-domain failure is logged and the next domain is tried. This includes
                    // a network error, bad JSON, or a null parse result that breaks on getStatus.
                    Log.e("UpdateChecker", "检查更新失败: " + domain, e);
                }
            }
            // Null means that no domain gave a successful response with an accepted status.
            return null;
        } catch (Throwable thrown) {
            // A failed package lookup or a failed input result escapes unchanged rather than
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // 以非受检方式重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
