/*
 * Shows a shop web page in a WebView and links it to native Alipay payment. initView registers
 * with EventBus and sets up the WebView through getWebGoodsData. getData then loads the "url"
 * extra, or shows a retry panel when no network is connected. Page script calls showShareDialog
 * through the "payWebGoods" object with an &-joined query string. Its values are read by position
 * and passed as extras to GoodsWebPayActivity. When that screen posts an H5PayResultEvent,
 * onEventMainThread passes the event's result to the page's paymentResult function; onDestroy
 * undoes the registration made in initView.
 */
package cn.com.sysato.libcommon.money;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商城web页面
 */

public class GoodsWebActivity extends BaseActivity {
    private WebView webView;
    private RelativeLayout relativeLayout;
    private TextView textView;
    private String url;
    /**
     * Only getData changes this: true when a load was started, false when no connected network was
     * found; initView reads it afterwards to pick the visible view.
     */
    private boolean isLoading = true;
    /**
     * Order fields filled by showShareDialog from the position of each pair in the query string,
     * not from its key, then forwarded as extras.
     */
    private String currentPrice,productNum,remark,productId,contactName,mobilephone,detaileAddress;
    @Override
    protected void initView() {
        // Registration lets onEventMainThread receive payment results while this screen exists; it
        // is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        webView = (WebView) findViewById(R.id.goods_web);
        relativeLayout = (RelativeLayout) findViewById(R.id.web_no_internet_rel);
        textView = (TextView) findViewById(R.id.web_reset_load_tv);
        url = getIntent().getStringExtra("url");
        // The clients, settings and JavaScript bridge must be in place before getData calls
        // loadUrl, so this order matters.
        getWebGoodsData();
        getData();
        // The retry text repeats the same configure-then-load pair, so a retry after connectivity
        // returns behaves like the first load.
        textView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                getWebGoodsData();
                getData();
            }
        });
        if(isLoading == false){
            webView.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
        }else{
            webView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts loading url and shows the WebView when isNetworkAvalible reports a connection;
     * otherwise hides the WebView, shows the retry panel and a toast.
     */
    private void getData() {
        if (isNetworkAvalible(this)) {
            isLoading = true;
            webView.loadUrl(url);//设置要加载的url
            if (relativeLayout.getVisibility() == View.VISIBLE) {
                relativeLayout.setVisibility(View.GONE);
            }
            if (webView.getVisibility() == View.GONE) {
                webView.setVisibility(View.VISIBLE);
            }
        } else {
            isLoading = false;
            relativeLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            Utils.showToast(this, "没有网络哦，请重试", Toast.LENGTH_SHORT);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void getWebGoodsData() {
        // Keeps navigation on the start page's host inside this WebView and sends every other link
        // to the system. Hosts are compared ignoring case, so a link whose host differs from the
        // start host only in letter case still loads here. A link with no host, or a start url of
        // null (startHost null), always goes to ACTION_VIEW.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = Uri.parse(url).getHost();
                String startUrl = GoodsWebActivity.this.url;
                String startHost = startUrl == null ? null : Uri.parse(startUrl).getHost();
                if (host != null && host.equalsIgnoreCase(startHost)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // No app can open the link, so it is dropped with a log line and the
                        // current page stays as it is.
                        LogUtil.i("web", "no app to open link");
                    }
                }
                // Returning true stops the WebView from loading the URL itself; both branches
                // above have already dealt with it.
                return true;
            }
        });
        // Exposes this activity's @JavascriptInterface methods, such as showShareDialog, to page
        // script under the name payWebGoods.
        webView.addJavascriptInterface(this, "payWebGoods");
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
    }

    /**
     * 判断是否有网络
     */
    public static boolean isNetworkAvalible(Context context) {
        // Returns true as soon as any entry reports CONNECTED; returns false when the service or
        // the list is null or no entry is connected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] net_info = cm.getAllNetworkInfo();
            if (net_info != null) {
                for (int i = 0; i < net_info.length; i++) {
                    if (net_info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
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
        return R.layout.activity_goods_web;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(H5PayResultEvent event) {
        // GoodsWebPayActivity posts "1" after the server confirms payment and "2" on failure.
        String result = event.getResult();
        getWebGoodsData();
        // The result is placed between single quotes in a javascript: URL, so it runs
        // paymentResult in whatever page is currently loaded.
        webView.loadUrl("javascript:paymentResult('" + result + "')");

    }

    @SuppressLint({"NewApi", "JavascriptInterface"})
    @JavascriptInterface
    public void showShareDialog(String params) {//调商城web方法
        // Called by page script on a WebView background thread, not the UI thread; it only parses
        // and starts an activity.
        LogUtils.eTag("tag", params.toString());
        Map<String, String> map = new HashMap<>();
        // Example: "a=7&b=9.90&c=1" sets productId "7", currentPrice "9.90" and productNum "1";
        // the keys are ignored and pairs after the seventh are only logged and stored in map. The
        // -1 limit keeps an empty value, so "x=" yields "". A pair with no '=' has no second
        // element, and mapArr[1] throws ArrayIndexOutOfBoundsException.
        String[] arr = params.split("&");
        for (int i = 0; i < arr.length; i++) {
            String[] mapArr = arr[i].split("=", -1);
            map.put(mapArr[0], mapArr[1]);
            LogUtil.i("mapp", mapArr[0] + "mappValue" + mapArr[1]);
            if (i == 0) {
                productId = mapArr[1];
            } else if (i == 1) {
                currentPrice = mapArr[1];
            } else if (i == 2) {
                productNum = mapArr[1];
            } else if (i == 3) {
                remark = mapArr[1];
            } else if (i == 4) {
                contactName = mapArr[1];
            } else if (i == 5) {
                mobilephone = mapArr[1];
            } else if (i == 6) {
                detaileAddress = mapArr[1];
            }
        }
        // If fewer than seven pairs arrive, the missing fields keep the values from an earlier
        // call, or null on the first call.
        startActivity(new Intent(this, GoodsWebPayActivity.class)
                .putExtra("detaileAddress", detaileAddress)
                .putExtra("contactName", contactName)
                .putExtra("currentPrice", currentPrice)
                .putExtra("productNum", productNum)
                .putExtra("mobilephone", mobilephone)
                .putExtra("remark", remark).putExtra("productId", productId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
