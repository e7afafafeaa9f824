/*
 * Wallet screen showing the user's red-packet coin count, the current unit price, their total
 * value, a chart of recent daily prices and an HTML explanation page. initView wires up the views,
 * registers with EventBus and starts the price-history and web-page requests, while onResume and
 * every UpdateWalletEvent re-query the latest balance. Each request is an Rx call from
 * HttpNetUtils whose result is observed on the main thread, parsed with Gson and written straight
 * into the views. The price-history parse also fills the static prices and prices1 fields and the
 * axis lists that feed ChartView.
 */
package cn.com.sysato.app.main.ar.stock;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.ar.redpacket.ReceiveRedPacketFragment;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.event.UpdateWalletEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.SoftKeyInputHidWidget;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.NumberRunningTextView;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/*
 * description 钱包页面，展示红包币数量与币价
 */

public class StockValueActivity extends BaseActivity {
    private BigDecimal personalPriceCount;
    private LinearLayout linearLayout;
    private ChartView chartView;
    private WebView webView;
    private NumberRunningTextView today_single_price, redpack_count,total_price;
    /**
     * Grows by one entry per pool item in getData; every entry is the same parsed bean, so index i
     * always resolves to that bean.
     */
    private List<Stock7DaysPriceBean> stock7DaysPriceBeanList = new ArrayList<>();
    /**
     * Date labels for the chart's x axis, formatted "MM.dd", reversed after filling.
     */
    private List<String> xValue = new ArrayList<>();
    /**
     * Y-axis tick values derived from the range of yNewValue, one per pool item.
     */
    private List<Double> yValue = new ArrayList<>();
    /**
     * Raw daily prices in response order, used for the chart points and for the min/max that size
     * the y axis.
     */
    private List<Double> yNewValue = new ArrayList<>();
    /**
     * Price per date label; two entries sharing a label collapse to the later one.
     */
    private Map<String, Double> value = new HashMap<>();
    private LinearLayout linearSinglePrice, linearMyCount;
    private TextView text_stock_cash;
    /**
     * Price at index 6 of the last history response, set only when it has at least seven entries.
     */
    public static double prices=0.0;
    /**
     * Price at index 0 of the last history response.
     */
    public static double prices1=0.0;
    private Stock7DaysPriceBean stock7DaysPriceBean;
    private StockNumLatestBean stockNumLatestBean;
    private CardView cardView;
    private ScrollView scrollView;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_stock_value;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    /**
     * Refreshing here as well as on UpdateWalletEvent keeps the balance current after returning
     * from another screen such as StockGetCashActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getStockNumNew();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initView() {
        /****************注册Eventbus********/
        EventBus.getDefault().register(this);
        personalPriceCount = (BigDecimal) getIntent().getSerializableExtra("personalNum");
        setToolbarTitle("钱包");

        scrollView = (ScrollView)findViewById(R.id.scroll_view);
        linearLayout = (LinearLayout) findViewById(R.id.linear_top);
        text_stock_cash = (TextView) findViewById(R.id.text_stock_cash);
        webView = (WebView) findViewById(R.id.redpack_stock_tell);
        chartView = (ChartView) findViewById(R.id.xu1);
        today_single_price = (NumberRunningTextView) findViewById(R.id.today_single_price);
        cardView = (CardView) findViewById(R.id.card_view);
        //我的红包币数量
        redpack_count = (NumberRunningTextView) findViewById(R.id.redpacket_numbers);
        total_price = (NumberRunningTextView) findViewById(R.id.total_price);

        //红包单价
        linearSinglePrice = (LinearLayout) findViewById(R.id.totay_single_price);
        linearMyCount = (LinearLayout) findViewById(R.id.liner_myred_count);

        // Below Lollipop the card gets an explicit elevation of 8.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cardView.setCardElevation(8.0F);
        }
        // Focus goes to the top layout so that no lower child, such as the WebView, takes initial
        // focus.
        linearLayout.setFocusable(true);
        linearLayout.setFocusableInTouchMode(true);
        linearLayout.requestFocus();
        // Both requests run once per activity creation, so the chart lists are filled only once;
        // only the balance is refreshed later.
        getData();
        getWebData();
        // The rewards list is a fragment placed in the rewards_recoder container.
        getSupportFragmentManager().beginTransaction().replace(R.id.rewards_recoder, new ReceiveRedPacketFragment()).commit();
        // NoDoubleClickListener filters rapid repeat taps so the cash-out screen opens once.
        text_stock_cash.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(StockValueActivity.this,StockGetCashActivity.class));
            }
        });
    }
    /**
     * Paints the status and navigation bars white and makes the first content child fit system
     * windows; on KitKat, where bar colours can't be set directly, it adds a white view of
     * status-bar height instead.
     */
    private void getStatusLine() {
        Window window= getWindow();
        int color = getResources().getColor(android.R.color.white);// 设置状态栏颜色
        // Lollipop and newer can colour the bars directly once the translucent flags are cleared
        // and the window draws the bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //清除之前的 透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);


            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                mChildView.setFitsSystemWindows(true);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat only supports translucent bars, so a coloured view is appended to the content
            // to fill the status-bar area.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                mChildView.setFitsSystemWindows(true);
            }
            View statusBarView = new View(this);
            statusBarView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SoftKeyInputHidWidget.getStatusBarHeight(this)));
            statusBarView.setBackgroundColor(color);
            mContentView.addView(statusBarView);
        }
    }
    /**
     * Runs on the main thread for each UpdateWalletEvent and re-fetches the balance; the
     * subscription lasts from initView to onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateWalletEvent event) {
        getStockNumNew();
    }

    /**
     * @description 最新红包币用户数量
     */
    private void getStockNumNew() {
        // Parses the latest pool response; when result is true it shows the count truncated to 4
        // decimals, the price truncated to 8 and their product truncated to 8. A malformed
        // response is caught and only printed, while a request failure shows a no-network toast.
        HttpNetUtils.getNewStockNum(   )
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            LogUtil.d("shltestnew", "stockNewGetCash=s=>" + response);
                            try {
                                Gson gson = new Gson();
                                stockNumLatestBean = gson.fromJson(response, StockNumLatestBean.class);
                                if (stockNumLatestBean.isResult()) {
                                    //总的红包币数量
                                    if (stockNumLatestBean.getVoGlobalPool().getPersonalNum() != null) {

                                        //红包币数量
                                        redpack_count.setText("" + stockNumLatestBean.getVoGlobalPool().getPersonalNum().setScale(4, BigDecimal.ROUND_DOWN));
                                        //当前单价
                                        BigDecimal currentPrice = stockNumLatestBean.getVoGlobalPool().getGlobalPool().getPrice();
                                        // setText shows the value immediately, then setContent
                                        // starts the 3000/0 number animation to the same string.
                                        today_single_price.setText("" + currentPrice.setScale(8, BigDecimal.ROUND_DOWN));
                                        today_single_price.setContent("" + currentPrice.setScale(8, BigDecimal.ROUND_DOWN), 3000, 0);
                                        BigDecimal onePrice = stockNumLatestBean.getVoGlobalPool().getGlobalPool().getPrice();
                                        //最新总价 =此刻单价*币数
                                       if(("" + stockNumLatestBean.getVoGlobalPool().getPersonalNum().setScale(4, BigDecimal.ROUND_DOWN)).equals("0.0000")){
                                           // A count that truncates to "0.0000", e.g. 0.00004,
                                           // shows a zero total directly with no animation.
                                           total_price.setText("0.00000000");
                                       }else{
                                           // Total uses the full-precision count, e.g. 12.5 ×
                                           // 0.00123456789 = 0.015432098625, shown as 0.01543209
                                           // after ROUND_DOWN.
                                           total_price.setText("" + stockNumLatestBean.getVoGlobalPool().getPersonalNum().multiply(onePrice).setScale(8, BigDecimal.ROUND_DOWN));
                                           total_price.setContent("" + stockNumLatestBean.getVoGlobalPool().getPersonalNum().multiply(currentPrice).setScale(8, BigDecimal.ROUND_DOWN), 3000, 0);
                                       }

                                    } else {
                                        // With no personal count the user is shown zero coins and
                                        // a zero total, still computed against the current price.
                                        BigDecimal personCount = new BigDecimal(0.0);
                                        BigDecimal onePrice = stockNumLatestBean.getVoGlobalPool().getGlobalPool().getPrice();
                                        redpack_count.setText("" + personCount);
                                        total_price.setText("" + personCount.multiply(onePrice).setScale(8, BigDecimal.ROUND_DOWN));
                                        total_price.setContent("" + personCount.multiply(onePrice).setScale(8, BigDecimal.ROUND_DOWN), 3000, 0);
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        },
                        throwable -> {
                            Utils.showToast(this, "没有网络哦，请重试", Toast.LENGTH_SHORT);
                            throwable.printStackTrace();
                        });
    }

    /*
     * @description 该方法可以获取最近7天的币价
     */
    private void getData() {
        // Builds the chart from the seven-day response: one x label and one price per pool item,
        // then y ticks sized from the price range, then hands all three to ChartView. Parse errors
        // are printed; request failures show a toast.
        HttpNetUtils.QueryStockSevenDays()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    try {
                        LogUtil.d("shltest", "stockprice7days=s=>" + response);
                        Gson gson = new Gson();
                        double price= 0.0;
                        stock7DaysPriceBean = gson.fromJson(response, Stock7DaysPriceBean.class);
                        if (stock7DaysPriceBean.isResult()) {
                            // An empty or missing pool list leaves the chart unset.
                            if (stock7DaysPriceBean.getGlobalPools() != null && stock7DaysPriceBean.getGlobalPools().size() != 0) {
                                for (int i = 0; i < stock7DaysPriceBean.getGlobalPools().size(); i++) {
                                    stock7DaysPriceBeanList.add(stock7DaysPriceBean);
                                    // createDate is a millisecond timestamp turned into a "MM.dd"
                                    // label below.
                                    long time_seven_days = stock7DaysPriceBeanList.get(i).getGlobalPools().get(i).getCreateDate();
                                    if (i==6){
                                        prices = stock7DaysPriceBeanList.get(i).getGlobalPools().get(i).getPrice();
                                    }
                                    if (i==0){
                                        prices1 = stock7DaysPriceBeanList.get(i).getGlobalPools().get(i).getPrice();
                                    }
                                    // Each price is collected in response order for both the
                                    // points and the axis range.
                                    price = stock7DaysPriceBeanList.get(i).getGlobalPools().get(i).getPrice();
                                    yNewValue.add(price);

                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd");
                                    Date date = new Date(time_seven_days);
                                    String time_str = simpleDateFormat.format(date);
                                    xValue.add(time_str);
                                    // The map is what ChartView uses to look up a price for each
                                    // label.
                                    value.put(time_str, price);
                                }

                                // Three ways to space n ticks starting at 0: all prices zero gives
                                // steps of 0.02; all equal and nonzero gives steps of that price;
                                // otherwise steps of max/5.
                                for (int i = 0; i < stock7DaysPriceBean.getGlobalPools().size(); i++) {
                                    if (Collections.max(yNewValue) == 0.00 && Collections.min(yNewValue) == 0.00) {
                                        // E.g. seven zero prices give ticks 0, 0.02 … 0.12.
                                        yValue.add(i * 0.02);
                                    } else if (Collections.max(yNewValue) - Collections.min(yNewValue) == 0.00 && Collections.max(yNewValue) != 0.00) {
                                        // E.g. seven prices of 1.5 give ticks 0, 1.5 … 9.0, so the
                                        // flat line sits on the second tick.
                                        yValue.add(i * Collections.min(yNewValue));
                                    } else {
                                        // E.g. max 10 over seven days gives ticks 0, 2 … 12,
                                        // covering the highest price.
                                        yValue.add(i * (Collections.max(yNewValue) / 5));
                                    }
                                }
                                // Only the labels are reversed; yNewValue and the map keep
                                // response order.
                                Collections.reverse(xValue);
                                chartView.setValue(value, xValue, yValue);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }, throwable -> {
                    Utils.showToast(this, "没有网络哦，请重试", Toast.LENGTH_SHORT);
                    throwable.printStackTrace();
                });
    }

    /**
     * @description 加载红包币说明网页
     */
    private void getWebData() {

        // Configures the WebView for the explanation page before its HTML arrives, so the settings
        // apply to the first load.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);

        //设置保存密码
        webSettings.setSavePassword(true);
        //设置成默认的缩放率  MEDIUM 或 FAR
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        //设置缓存系统
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置排列方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The response is an HTML string rather than a URL; a failure is only printed, leaving the
        // WebView empty.
        HttpNetUtils.webRedpacket()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            LogUtil.i("webview", "webview" + response);
                            // An empty base URL is passed, so relative links in the HTML have no
                            // base to resolve against.
                            webView.loadDataWithBaseURL("", response, "text/html", "UTF-8", null);
                        },
                        throwable -> {
                            throwable.printStackTrace();
                        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the register call in initView, so no events arrive after
        // the activity is destroyed.
        super.onDestroy();
        /***********解绑Eventbus************/
        EventBus.getDefault().unregister(this);

    }
}
