/*
 * Asks the server for a newer build and, once the user agrees, downloads the package and hands it
 * to the system installer. requestUpdate sends the installed version code; callback compares it
 * with the returned version_code and shows a remind dialog whose right button calls download.
 * download streams the file on an OkHttp worker thread. Every UI change (progress, failure text,
 * install) is posted to the main-thread handler because dialog views may only be touched there.
 * downloadCall is written by download and read by the progress dialog's cancel button.
 */
package com.app.dingdong.client.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.app.dingdong.client.dialog.DialogBtnClickListener;
import com.app.dingdong.client.dialog.DialogRemind;
import com.app.dingdong.client.dialog.UpdateDialog;
import com.app.dingdong.client.http.DDHttpUtils;
import com.base.app.http.BaseJSONObject;
import com.base.app.http.util.IRequestCallback;
import com.base.app.http.util.ResponseData;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本更新：查询新版本，确认后下载安装包并安装
 */
public class UpdateManager implements IRequestCallback {
    private final Context mContext;
    /**
     * Bound to the main looper, so Runnables posted from OkHttp's background callbacks run on the
     * UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Call downloadCall;

    public UpdateManager(Context context) {
        mContext = context;
    }

    public void requestUpdate() {
        RequestParams params = new RequestParams();
        params.put("version_code", getVersionCode());
        // The reply arrives in callback through this object's IRequestCallback; callback does not
        // look at the request code 0.
        DDHttpUtils.getHttp("query_app_version.php", params, 0, false, this);
    }

    private int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the lookup fails, so any server version_code above 0 then counts as
            // newer.
            return 0;
        }
    }

    @Override
    public void callback(ResponseData data, int reqCode) {
        if (data.isErrorCaught()) {
            return;
        }
        final BaseJSONObject version = data.getJsonResult().optBaseJSONObject("data");
        // The update is offered only when the server code is strictly greater. For example, server
        // 12 against installed 12 returns silently, while 13 shows the dialog.
        if (version.optInt("version_code") <= getVersionCode()) {
            return;
        }
        DialogRemind dialog = new DialogRemind(mContext, new DialogBtnClickListener() {
            @Override
            public void leftOnClick(View v) {
            }

            @Override
            public void rightOnClick(View v) {
                download(version.optString("url"));
            }
        });
        dialog.setTitle("发现新版本" + version.optString("version_name") + "\n" + version.optString("desc"));
        dialog.setLeftBtnText("以后再说");
        dialog.setRightBtnText("立即更新");
        // An is_force value of 1 disables the "later" button, leaving only the update choice; any
        // other value keeps it enabled.
        dialog.enableLeftBtn(version.optInt("is_force") != 1);
        dialog.show();
    }

    private void download(String url) {
        final UpdateDialog dialog = new UpdateDialog(mContext, new DialogBtnClickListener() {
            @Override
            public void leftOnClick(View v) {
            }

            @Override
            public void rightOnClick(View v) {
                // Cancelling before the response arrives makes OkHttp report through onFailure,
                // which shows the failure text.
                downloadCall.cancel();
            }
        });
        dialog.setTitle("正在下载新版本");
        dialog.setBtnRightText("取消");
        dialog.show();
        File dir = new File(BaseFileUtil.getDownloadDir(mContext));
        dir.mkdirs();
        // The file name is fixed, so each download overwrites the package from the previous one.
        final File apk = new File(dir, "dingdong.apk");
        downloadCall = new OkHttpClient().newCall(new Request.Builder().url(DDUtils.getLogoImgUrl(url)).build());
        downloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.getTv_progress().setText("下载失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status is closed and sent down the same failure path as a network
                // error.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // contentLength is -1 when the server sends no length, and the percent below then
                // stays 0.
                long total = response.body().contentLength();
                long done = 0;
                byte[] buf = new byte[8192];
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(apk);
                try {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // done is a long, so done*100 cannot overflow. For example, total
                        // 8,000,000 and done 2,000,000 give 25.
                        final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posts once per 8 KB chunk; percent is a new final each iteration, so
                        // each Runnable shows its own value.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.getProgressBar().setProgress(percent);
                                dialog.getTv_progress().setText(percent + "%");
                            }
                        });
                    }
                } finally {
                    // The finally block releases the file and the connection even if a read or
                    // write throws; such an exception still leaves onResponse, so the install step
                    // is skipped.
                    out.close();
                    response.close();
                }
                // This is posted only after the whole body has been written, so the installer is
                // never handed a partial file.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                        // Starting an activity from a context that is not an Activity requires a
                        // new task, and mContext may be such a context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });
            }
        });
    }
}
