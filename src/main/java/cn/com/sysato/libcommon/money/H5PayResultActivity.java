/*
 * Opens a fixed shop page in a full-featured WebView and, each time a page finishes loading, calls
 * its paymentResult script function with "1". Every link stays inside this WebView, and the
 * settings match those in GoodsWebActivity.
 */
package cn.com.sysato.libcommon.money;

import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;

public class H5PayResultActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.payResult);

        // Every navigation is loaded in this WebView; no link is handed to other apps.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.loadUrl("javascript:" + "paymentResult('1')");//传参数到js并且执行相关的方法
            }
        });
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);//使用脚本的webview必须设置为true
        setting.setSupportZoom(false);//不支持缩放
        setting.setBuiltInZoomControls(true);//使内置缩放，显示缩放工具
        setting.setUseWideViewPort(true);//使用宽视图端口
        setting.setPluginState(WebSettings.PluginState.ON);//设置加载渲染插件
        setting.setLoadsImagesAutomatically(true);//是否自动加载图片
        setting.setUseWideViewPort(true);
        setting.setAllowFileAccess(true);
        setting.setLoadWithOverviewMode(true);
        setting.setSaveFormData(true);//保存表单数据
        setting.setSavePassword(true);//保存密码
        setting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);//设置中等密度
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        if (Build.VERSION.SDK_INT >= 11) {
            setting.setBuiltInZoomControls(true);//设置显示缩放按钮
            setting.setDisplayZoomControls(false);//缩放按钮的消失
        }
        setting.setSupportMultipleWindows(true);
        setting.setAppCacheEnabled(true);//缓存到本地
        setting.setDatabaseEnabled(true);//设置数据库存储
        setting.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {

        });
        // Loading starts only after the client and settings are installed, so onPageFinished also
        // fires for this first page.
        webView.loadUrl("https://www.shop.example/");//加载页面，加载完成后执行js方法
    }
    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5_pay_result;
    }
}
