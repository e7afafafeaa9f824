package cn.com.sysato.libcommon.update;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.update.core.AllenChecker;
import cn.com.sysato.libcommon.update.core.VersionParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 版本更新对话框：显示更新说明（附加信息 "instructions"），确认后下载 "download_url" 的安装包到参数指定的位置，
 * 显示下载进度，下载完成后打开安装
 */
public class CustomVersionDialogActivity extends AppCompatActivity {

    /** 对话框样式序号 */
    public static int customVersionDialogIndex = 1;
    /** 是否在对话框中显示下载进度 */
    public static boolean isCustomDownloading = false;

    private VersionParams params;
    private String downloadUrl;
    private ProgressBar progressBar;
    private TextView progressText;
    private View buttons;
    private Call call;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.libcore_activity_version_dialog);
        setFinishOnTouchOutside(false);
        params = (VersionParams) getIntent().getSerializableExtra(AllenChecker.EXTRA_PARAMS);
        Bundle bundle = getIntent().getBundleExtra(AllenChecker.EXTRA_BUNDLE);
        CharSequence instructions = bundle == null ? null : bundle.getCharSequence("instructions");
        CharSequence url = bundle == null ? null : bundle.getCharSequence("download_url");
        downloadUrl = url == null ? null : url.toString();

        ((TextView) findViewById(R.id.libcore_version_content)).setText(instructions == null ? "" : instructions);
        progressBar = (ProgressBar) findViewById(R.id.libcore_version_progress);
        progressText = (TextView) findViewById(R.id.libcore_version_progress_text);
        buttons = findViewById(R.id.libcore_version_buttons);
        findViewById(R.id.libcore_version_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.libcore_version_ok).setOnClickListener(v -> startDownload());
        if (params != null && params.isSilentDownload()) {
            startDownload();
        }
    }

    private File apkFile() {
        String dir = params != null && params.getDownloadAPKPath() != null
                ? params.getDownloadAPKPath() : getExternalCacheDir() + File.separator;
        String name = params != null && params.getDownloadAPKPathName() != null
                ? params.getDownloadAPKPathName() : getPackageName() + ".apk";
        return new File(dir, name);
    }

    private void startDownload() {
        if (downloadUrl == null || downloadUrl.isEmpty()) {
            finish();
            return;
        }
        File apk = apkFile();
        if (apk.exists() && apk.length() > 0 && (params == null || !params.isForceRedownload()) && isNewerApk(apk)) {
            install(apk);
            return;
        }
        buttons.setVisibility(View.GONE);
        if (isCustomDownloading) {
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
        }
        apk.getParentFile().mkdirs();
        call = new OkHttpClient().newCall(new Request.Builder().url(downloadUrl).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> onDownloadFailed());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    handler.post(() -> onDownloadFailed());
                    return;
                }
                long total = body.contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(apk)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            int progress = (int) (done * 100 / total);
                            handler.post(() -> showProgress(progress));
                        }
                    }
                } catch (IOException e) {
                    apk.delete();
                    handler.post(() -> onDownloadFailed());
                    return;
                }
                handler.post(() -> install(apk));
            }
        });
    }

    private boolean isNewerApk(File apk) {
        PackageInfo archive = getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        if (archive == null) {
            return false;
        }
        try {
            PackageInfo installed = getPackageManager().getPackageInfo(getPackageName(), 0);
            return archive.versionCode > installed.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void showProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }

    private void onDownloadFailed() {
        if (isFinishing()) {
            return;
        }
        Toast.makeText(this, "下载失败，请重试", Toast.LENGTH_SHORT).show();
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        buttons.setVisibility(View.VISIBLE);
    }

    /** 打开安装界面 */
    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".loadapk.provider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }
}
