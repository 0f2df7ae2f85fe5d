/*
 * Static helpers and static state shared by the web layer. pendingFileCallback links
 * WebChromeClientImpl.onShowFileChooser to onActivityResult across the chooser round trip.
 * pendingWebView and pendingFilePath carry an image save across a storage permission prompt, until
 * onRequestPermissionsResult under request code 100 either runs saveImageFromWebView or shows a
 * refusal toast. saveImageFromWebView has the page redraw an image on a canvas and hands the PNG
 * data URL to WebImageDownloader. saveBitmapToGallery writes a bitmap as PNG into Pictures, and
 * isDownloadResponse classifies responses by header.
 */
package app.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public final class WebViewRegistry {
    /**
     * Read and then cleared by onRequestPermissionsResult for request code 100, together with
     * pendingWebView; both must be non-null for the save to run.
     */
    public static String pendingFilePath;
    public static WebView pendingWebView;
    public static boolean pendingFlag;
    public static WebView webView;
    /**
     * Holds one chooser callback at a time, set by WebChromeClientImpl.onShowFileChooser and
     * nulled before or when it is answered.
     */
    public static ValueCallback pendingFileCallback;

    public static final void clearCookies(String url) {
        // A null url returns at once; later steps run inside a try whose catch swallows any
        // exception, so nothing reaches the caller.
        if (url == null) {
            return;
        }

        try {
            CookieManager cookieManager = CookieManager.getInstance();
            Uri uri = Uri.parse(url);
            String host = uri.getHost();

            if (host != null) {
                // 获取当前域名下的所有 Cookie
                String cookies = cookieManager.getCookie(url);
                String domainCookies = cookieManager.getCookie(host);
                String dotCookies = cookieManager.getCookie("." + host);

                // 解析 Cookie
                if (cookies != null) {
                    List cookiePairs = StringsKt.split(
                            cookies,
                            new String[]{"; "}, false, 0
                    );

                    int i = 0;
                    for (Object objRef : cookiePairs) {
                        if (i < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        String cookiePair = (String) objRef;
                        i++;
                    }

                    StringsKt.contains(
                            cookies,
                            "ac_li",
                            false
                    );
                }
            }
        } catch (Exception e) {
            // 静默处理异常
        }
    }

    public static final boolean isDownloadResponse(String contentDisposition, String contentType) {
        boolean inline;
        // A Content-Disposition mentioning attachment or filename=, in any letter case, decides on
        // its own; only when it is absent or has neither does Content-Type decide.
        if (contentDisposition == null
                || (!StringsKt.contains(contentDisposition, "attachment", true)
                && !StringsKt.contains(contentDisposition, "filename=", true))) {

            // 检查 MIME 类型
            if (contentType != null) {
                // Matching is a case-insensitive substring test, so "Application/PDF; name=x"
                // counts as a download, while text/html with disposition inline returns false.
                Iterator mimeTypes = CollectionsKt.listOf(
                        new String[]{
                                "application/octet-stream",
                                "application/zip",
                                "application/x-rar-compressed",
                                "application/x-7z-compressed",
                                "application/x-tar",
                                "application/gzip",
                                "application/pdf",
                                "application/msword",
                                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                                "application/vnd.ms-excel",
                                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                                "application/vnd.ms-powerpoint",
                                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                                "application/x-msdownload",
                                "application/vnd.android.package-archive",
                                "application/x-deb",
                                "application/x-rpm",
                                "video/mp4",
                                "video/mpeg",
                                "video/x-msvideo",
                                "video/quicktime",
                                "audio/mpeg",
                                "audio/wav",
                                "audio/x-wav",
                                "audio/ogg"
                        }
                ).iterator();

                // inline carries the result: true marks the response as a download.
                inline = false;
                while (mimeTypes.hasNext()) {
                    if (StringsKt.contains(contentType, (String) mimeTypes.next(), true)) {
                        inline = true;
                        break;
                    }
                }
            } else {
                inline = false;
            }
        } else {
            inline = true;
        }

        return inline;
    }



    public static final void saveBitmapToGallery(Context context, Bitmap bitmap) throws FileNotFoundException{
        // The name is image_ plus the current time in milliseconds plus .png, so two saves in the
        // same millisecond get the same name.
        String fileName = "image_" + System.currentTimeMillis() + ".png";

        // From Android 10 (API 29) the image is inserted through MediaStore under Pictures; older
        // versions write a File into the public Pictures directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 使用 MediaStore
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

            Uri imageUri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues
            );

            // If the insert gives no Uri or no stream opens, the method returns without writing
            // and without reporting failure.
            if (imageUri != null) {
                OutputStream outputStream = context.getContentResolver()
                        .openOutputStream(imageUri);

                if (outputStream != null) {
                    try {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    } catch (Throwable e) {
                        // On failure the stream is closed with the original error kept as primary
                        // and any close error added as suppressed, then the error is rethrown; on
                        // success it is closed below.
                        try {
                            throw e;
                        } finally {
                            CloseableKt.closeFinally(outputStream, e);
                        }
                    }
                    CloseableKt.closeFinally(outputStream, null);
                }
            }
        } else {
            // Android 9 及以下
            File picturesDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
            );
            File imageFile = new File(picturesDir, fileName);

            // Throws FileNotFoundException, declared by this method, when the file cannot be
            // opened for writing.
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(outputStream, e);
                }
            }
            CloseableKt.closeFinally(outputStream, null);

            // 通知媒体扫描器
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(imageFile));
            context.sendBroadcast(intent);
        }
    }


    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only request code 101, the code WebChromeClientImpl starts the chooser with, is
            // handled.
            if (requestCode != 101) {
                return;
            }

            ValueCallback callback = pendingFileCallback;
            if (callback == null) {
                return;
            }

            // Clearing the field before answering lets a new chooser be stored at once and ensures
            // this callback is answered only once.
            pendingFileCallback = null;

            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    ArrayList<Uri> results = new ArrayList();

                    // 检查是单文件还是多文件
                    Uri singleUri = data.getData();
                    if (singleUri != null) {
                        results.add(singleUri);
                    }

                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        int itemCount = clipData.getItemCount();
                        for (int i = 0; i < itemCount; i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri uri = item.getUri();
                            // A ClipData item without a Uri throws NullPointerException here,
                            // which the catch below turns into a null answer.
                            Intrinsics.checkNotNull(uri);
                            if (!results.contains(uri)) {
                                results.add(uri);
                            }
                        }
                    }

                    if (results.isEmpty()) {
                        callback.onReceiveValue(null);
                    } else {
                        callback.onReceiveValue(results.toArray(new Uri[0]));
                    }
                } catch (Exception e) {
                    Log.e("WebViewHelper", "处理文件选择结果失败", e);
                    callback.onReceiveValue(null);
                }
            } else {
                // A cancelled chooser or missing data is answered with null, meaning no files were
                // chosen.
                callback.onReceiveValue(null);
            }
    }

    public static void onRequestPermissionsResult(
            Context context,
            int requestCode,
            int[] grantResults
    ) {
            // Every code-100 result, granted or not, ends by clearing both pending fields, so a
            // later prompt cannot reuse a stale WebView or URL.
            if (requestCode == 100) {
                // Granted only if the first entry is PERMISSION_GRANTED; an empty array, as sent
                // when the request is interrupted, counts as denied.
                if (!(grantResults.length == 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限已授予，保存图片
                    WebView webView = pendingWebView;
                    String url = pendingFilePath;
                    if (webView != null && url != null) {
                        saveImageFromWebView(webView, url);
                    }
                } else {
                    // 权限被拒绝
                    Toast.makeText(context, "需要存储权限才能保存图片", Toast.LENGTH_LONG).show();
                }

                // 清理待处理数据
                pendingFilePath = null;
                pendingWebView = null;
        }
    }
    
    /**
     * Shows a progress toast, then runs a script that finds an img whose src equals imageUrl, or
     * failing that the first whose src contains it, draws it on a canvas at natural size and
     * returns a PNG data URL. Backslashes are escaped before quotes so added backslashes are not
     * doubled: a'b becomes a\'b. A cross-origin image taints the canvas, so toDataURL throws and
     * the script returns an ERROR string.
     */
    public static void saveImageFromWebView(WebView webView, final String imageUrl) {
        final Context context = webView.getContext();

        // 显示加载提示
        Toast.makeText(
                context,
                "正在保存图片...",
                Toast.LENGTH_SHORT
        ).show();

        // 转义反斜杠和引号，使 URL 在单引号脚本字符串中保持原样
        String quotedUrl = StringsKt.replace(StringsKt.replace(StringsKt.replace(imageUrl, "\\", "\\\\", false), "'", "\\'", false), "\"", "\\\"", false);
        // 使用 JavaScript 获取图片并转换为 Base64
        String js = "\n" +
                "            (function() {\n" +
                "                try {\n" +
                "                    var img = document.querySelector('img[src=\"" + quotedUrl + "\"]');\n" +
                "                    if (!img) {\n" +
                "                        // 尝试查找 src 包含部分 URL 的图片\n" +
                "                        var allImages = document.querySelectorAll('img');\n" +
                "                        for (var i = 0; i < allImages.length; i++) {\n" +
                "                            if (allImages[i].src.indexOf('" + quotedUrl + "') !== -1) {\n" +
                "                                img = allImages[i];\n" +
                "                                break;\n" +
                "                            }\n" +
                "                        }\n" +
                "                    }\n" +
                "                    \n" +
                "                    if (img) {\n" +
                "                        var canvas = document.createElement('canvas');\n" +
                "                        canvas.width = img.naturalWidth || img.width;\n" +
                "                        canvas.height = img.naturalHeight || img.height;\n" +
                "                        var ctx = canvas.getContext('2d');\n" +
                "                        ctx.drawImage(img, 0, 0);\n" +
                "                        return canvas.toDataURL('image/png');\n" +
                "                    }\n" +
                "                    return 'ERROR: Image not found';\n" +
                "                } catch(e) {\n" +
                "                    return 'ERROR: ' + e.message;\n" +
                "                }\n" +
                "            })();\n" +
                "        ";

        // 去除脚本各行的公共缩进
        List lines = StringsKt.lines(js);
        // The steps below find the smallest leading-whitespace width over non-blank lines, strip
        // it from every line, and drop a blank first and last line.
        ArrayList<String> nonBlankLines = new ArrayList<>();
        for (Object line : lines) {
            if (!StringsKt.isBlank((String) line)) {
                nonBlankLines.add((String) line);
            }
        }
        ArrayList<Integer> indents = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nonBlankLines, 10));
        for (String line : nonBlankLines) {
            int indent = 0;
            while (true) {
                if (indent >= line.length()) {
                    indent = -1;
                    break;
                }
                if (!CharsKt.isWhitespace(line.charAt(indent))) {
                    break;
                }
                indent++;
            }
            if (indent == -1) {
                indent = line.length();
            }
            indents.add(indent);
        }
        Integer minIndent = null;
        for (Integer indent : indents) {
            if (minIndent == null || minIndent.compareTo(indent) > 0) {
                minIndent = indent;
            }
        }
        // In this script the first non-blank line starts with 12 spaces and deeper lines with
        // more, so trimCount is 12 and the output starts with (function() {.
        int trimCount = minIndent != null ? minIndent : 0;
        int capacity = js.length();
        lines.size();
        int lastIndex = CollectionsKt.getLastIndex(lines);
        ArrayList<String> trimmedLines = new ArrayList<>();
        int index = 0;
        for (Object o : lines) {
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String line = (String) o;
            String trimmed;
            // The empty line before the first newline and the trailing line of 8 spaces are blank
            // first and last lines, so they are dropped; blank middle lines stay.
            if (index != 0 && index != lastIndex || !StringsKt.isBlank(line)) {
                if (trimCount < 0) {
                    throw new IllegalArgumentException("Requested character count " + trimCount + " is less than zero.");
                }
                // Math.min guards short lines: the middle line of 20 spaces loses 12 and keeps 8,
                // and a shorter line becomes empty instead of throwing.
                trimmed = line.substring(Math.min(trimCount, line.length()));
            } else {
                trimmed = null;
            }
            if (trimmed != null) {
                trimmedLines.add(trimmed);
            }
            index++;
        }
        StringBuilder builder = new StringBuilder(capacity);
        // Joined with newlines, no prefix or postfix, and limit -1 so nothing is truncated.
        CollectionsKt.joinTo(trimmedLines, builder, "\n", "", "", -1, "...", null);
        String script = builder.toString();

        // The script's return value, the data URL or an ERROR string, reaches WebImageDownloader
        // JSON-encoded, along with the context and the original URL.
        webView.evaluateJavascript(
                script,
                new WebImageDownloader(context, imageUrl)
        );
    }
}
