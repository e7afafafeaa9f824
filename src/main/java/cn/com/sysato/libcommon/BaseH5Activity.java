package cn.com.sysato.libcommon;

import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.sysato.lib.common.R;

/**
 * 加载 H5 页面的界面基类：Intent 传入 "url" 与 "title"
 */
public abstract class BaseH5Activity extends BaseActivity {

    protected WebView webView;
    protected String url;
    protected String title;

    /**
     * 子类的初始化
     */
    protected abstract void init();

    /**
     * 是否显示状态栏
     */
    protected abstract boolean isHaveStatusBar();

    /**
     * 是否显示标题栏
     */
    protected abstract boolean isShowTitle();

    @Override
    protected int getLayoutId() {
        return R.layout.libcore_activity_h5;
    }

    @Override
    protected void initView() {
        if (!isHaveStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        findViewById(R.id.libcore_h5_title_bar).setVisibility(isShowTitle() ? View.VISIBLE : View.GONE);
        setToolbarTitle(title == null ? "" : title);
        findViewById(R.id.libcore_h5_back).setOnClickListener(v -> onBackPressed());

        webView = (WebView) findViewById(R.id.libcore_h5_web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        init();
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
