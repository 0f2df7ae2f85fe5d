package app.web;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.laowang.forum.config.AppConfig;
import com.laowang.forum.model.UpdateInfo;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.Collection;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import kotlin.ResultKt;

public final class UpdateCheckSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public UpdateCheckSuspend(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Object invoke(Object scope, Object obj) {
        return ((UpdateCheckSuspend) create((CoroutineScope) scope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateCheckSuspend(context, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            String packageName2 = context.getPackageName();
            String str = packageInfo.versionName;
            // 依次尝试每个更新域名
            for (String str2 : AppConfig.INSTANCE.getUPDATE_DOMAINS()) {
                try {
                    String str3 = "https://" + str2 + "/aidaji/update.php?appid=" + packageName2 + "&version=" + str;
                    Log.d("UpdateChecker", "检查更新: " + str3);
                    Request requestBuild = new Request.Builder().url(str3).get().build();
                    Response responseExecute = NetClients.httpClient.newCall(requestBuild).execute();
                    if (responseExecute.isSuccessful()) {
                        ResponseBody responseBody = responseExecute.body();
                        String string = responseBody == null ? null : responseBody.string();
                        if (string != null) {
                            Log.d("UpdateChecker", "更新响应: " + string);
                            UpdateInfo updateInfo = (UpdateInfo) NetClients.gson.fromJson(string, UpdateInfo.class);
                            if (updateInfo.getStatus() == 0 || updateInfo.getStatus() == 1) {
                                CharSequence yumingVpn = updateInfo.getYuming_vpn();
                                if (!(yumingVpn == null || yumingVpn.length() == 0)) {
                                    AppConfig.INSTANCE.saveVpnDomain(updateInfo.getYuming_vpn());
                                    Log.d("UpdateChecker", "保存VPN域名: " + updateInfo.getYuming_vpn());
                                }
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
                        responseExecute.close();
                    }
                } catch (Exception e) {
                    Log.e("UpdateChecker", "检查更新失败: " + str2, e);
                }
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 以非受检方式重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
