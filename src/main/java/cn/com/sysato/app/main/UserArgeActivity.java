/*
 * Fetches HTML text through HttpNetUtils.userArgee() and shows it in a WebView, or shows a retry
 * panel instead when the request fails. initView looks up the views, starts the first fetch, and
 * makes the retry text fetch again. getWebData configures the WebView and subscribes to the
 * request. The isLoading flag and the visibility of the two views are shared state, which the
 * success and error callbacks switch between.
 */
package cn.com.sysato.app.main;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;

import rx.android.schedulers.AndroidSchedulers;

public class UserArgeActivity extends BaseActivity {

    private WebView webView;
    private RelativeLayout relativeLayout;
    private TextView textView;
    /**
     * Starts true so the page view is shown first; only the request callbacks change it
     * afterwards.
     */
    private boolean isLoading = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_arge_layout;
    }

    @Override
    protected void initView() {

        setToolbarTitle("用户协议");
        webView = (WebView) findViewById(R.id.page_webview);
        relativeLayout = (RelativeLayout) findViewById(R.id.web_no_internet_rel);
        textView = (TextView) findViewById(R.id.web_reset_load_tv);

        // Results arrive through the main-thread scheduler, so the callbacks run after initView
        // returns. The visibility check below therefore sees the flag as it was before this fetch
        // finishes.
        getWebData();
        LogUtil.i("isLoading" , "" + isLoading);
        // Each tap on the retry text runs the whole fetch again, including reapplying every
        // WebView setting.
        textView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getWebData();
            }
        });

        // This sets the starting layout only; the callbacks in getWebData swap the two views once
        // the request succeeds or fails.
        if (!isLoading) {
            webView.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
        }


    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * The settings are applied on every call, and each call makes a new subscription to the
     * request.
     */
    private void getWebData() {
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);//设置webview支持javascript脚本
        setting.setSupportZoom(true);
        setting.setLoadWithOverviewMode(true);
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setLoadsImagesAutomatically(true);
        setting.setUseWideViewPort(true);
        setting.setAllowFileAccess(false);
        setting.setLoadWithOverviewMode(true);
        setting.setSaveFormData(true);
        setting.setSavePassword(true);
        setting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        setting.setSupportZoom(true);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Results are observed on the main thread because both callbacks change views.
        HttpNetUtils.userArgee()
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    isLoading = true;
                    LogUtil.i("webview", "webview" + s);
                    // The response string is rendered as HTML markup inside the page rather than
                    // loaded as a URL.
                    webView.loadDataWithBaseURL("", s, "text/html", "UTF-8", null);
                    if (relativeLayout.getVisibility() == View.VISIBLE) {
                        relativeLayout.setVisibility(View.GONE);
                    }
                    if (webView.getVisibility() == View.GONE) {
                        webView.setVisibility(View.VISIBLE);
                    }
                }, throwable -> {
                    // Any error hides the WebView, shows the retry panel and a short toast, and
                    // leaves the flag false until a later fetch succeeds.
                    isLoading = false;
                    relativeLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    Utils.showToast(UserArgeActivity.this, "没有网络哦，请重试", Toast.LENGTH_SHORT);
                    throwable.printStackTrace();
                });
    }

}
