/*
 * Lets the user withdraw part or all of their personal share count to wallet balance. On start it
 * fetches the latest pool data, shows the personal count truncated to four decimals and keeps a
 * live cash estimate of unit price times typed shares. Tapping the confirm card checks the input
 * against the shown count and the estimate, then posts creation date, price and share count;
 * success clears the input and refetches. The fetched bean is state shared by the text watcher and
 * the submit handler, and a wallet update event also triggers a refetch.
 */
package cn.com.sysato.app.main.ar.stock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.event.SharePriceEvent;
import cn.com.sysato.libcommon.event.UpdateWalletEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;
import cn.com.sysato.libcommon.view.NumberRunningTextView;

import com.google.gson.Gson;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class StockGetCashActivity extends BaseActivity {
    EditText getcash_count;
    TextView stockNumNow;
    TextView text_count;
    String str_edittext;
    private Button bt_change_text;
    CardView getcash_sure;
    StockGetCashBean stockGetCashBean;
    StockNumLatestBean stockNumLatestBean;
    private BigDecimal bigDecimal;
    long createTime;
    BigDecimal stockCashPrice;
    BigDecimal getCashCount;
    private Dialog dialog;
    private BigDecimal personScount;
    private TextView getcashAll;
    double cash_money;
    /**
     * Set by the withdraw-all link; while true, submit sends the full personal count from the bean
     * instead of the typed text, and submitting a value below the shown count resets it to false.
     */
    Boolean type = false;
    private NumberRunningTextView today_single_price;
    private NumberRunningTextView redpack_count;
    private NumberRunningTextView total_price;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initView() {
        // Paired with the unregister in onDestroy, so the two @Subscribe handlers receive events
        // only while the activity exists.
        EventBus.getDefault().register(this);
        setToolbarTitle("提现到零钱");
        personScount = (BigDecimal) getIntent().getSerializableExtra("personStockCount");

        getcash_sure = findViewById(R.id.getcash_sure);
        getcash_count = findViewById(R.id.can_getcash_count);
        text_count = findViewById(R.id.cash_count);
        getcashAll = findViewById(R.id.all_getcash);
        stockNumNow = findViewById(R.id.stock_num_now);

        if (Build.VERSION.SDK_INT < 21) {
            getcash_sure.setCardElevation(8f);
        }
        // The fetch is asynchronous, so stockNumLatestBean stays null until it answers, and until
        // then the text watcher shows 0.00 for any input.
        getStockNumNew();
        editInputLisener();
        getCashMoney();
        getAllCash();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getAllCash() {
        /**
         * 提现 输入框要放大到最大
         */
        getcashAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The displayed count is truncated to four decimals, so the flag makes submit send
                // the untruncated bean value instead, e.g. 12.34567891 shown as 12.3456 but sent
                // as 12.34567891.
                type = true;
                getcash_count.setText(stockNumNow.getText().toString());
            }
        });

    }

    private void getCashMoney() {

        getcash_sure.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                str_edittext = getcash_count.getText().toString();

                // Compares as doubles against the shown text: a smaller value clears the
                // withdraw-all flag, a larger one stops with a not-enough-shares toast, and an
                // equal value leaves the flag unchanged.
                if (!TextUtils.isEmpty(str_edittext)) {
                    //输入框有数字
                    if (Double.parseDouble(str_edittext) < Double.parseDouble(stockNumNow.getText().toString())) {
                        type = false;
                    } else if (Double.parseDouble(str_edittext) > Double.parseDouble(stockNumNow.getText().toString())) {
                        //输入数超过当前数
                        if (isSoftInputShow(StockGetCashActivity.this)) {
                            closeKeybord(getcash_count, StockGetCashActivity.this);
                        }
                        errorToast("股数不足");
                        return;
                    }
                }

                if ("".equals(str_edittext)) {//如果文本框无内容
                    if (isSoftInputShow(StockGetCashActivity.this)) {
                        closeKeybord(getcash_count, StockGetCashActivity.this);
                    }
                    selfToast();
                } else {
                    // text_count holds the watcher's estimate; an estimate under 1.00, e.g. 2
                    // shares at price 0.35 giving 0.70, is refused with the custom toast.
                    if (Double.parseDouble(text_count.getText().toString()) < 1.0) {
                        if (isSoftInputShow(StockGetCashActivity.this)) {
                            closeKeybord(getcash_count, StockGetCashActivity.this);
                        }
                        selfToast();
                    } else {
                        // Date and price come from the last fetched bean rather than a new
                        // request, so the submitted price is the one the estimate used.
                        createTime = stockNumLatestBean.getVoGlobalPool().getGlobalPool().getCreateDate();
                        stockCashPrice = stockNumLatestBean.getVoGlobalPool().getGlobalPool().getPrice();
                        if (type) {
                            // Full personal count truncated to eight decimals.
                            getCashCount = stockNumLatestBean.getVoGlobalPool().getPersonalNum().setScale(8, BigDecimal.ROUND_DOWN);

                        } else {
                            // Typed value truncated, not rounded, to eight decimals, e.g.
                            // 1.123456789 becomes 1.12345678.
                            getCashCount = new BigDecimal(getcash_count.getText().toString()).setScale(8, BigDecimal.ROUND_DOWN);

                        }
                        LogUtil.i("createTime",stockNumLatestBean.getVoGlobalPool().getGlobalPool().getCreateDate()+",price"+stockNumLatestBean.getVoGlobalPool().getGlobalPool().getPrice()+"count"+ getCashCount);


                        // doOnSubscribe disables the card before the request starts so taps are
                        // ignored while it is in flight; the finally block on success and the
                        // error handler both re-enable it.
                        HttpNetUtils.getStockNumCash(createTime, stockCashPrice, getCashCount).doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                getcash_sure.setClickable(false);
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<String>() {
                                               @Override
                                               public void call(String s) {
                                                   LogUtil.i("getCashInfo", s + "");
                                                   try {
                                                       Gson gson = new Gson();
                                                       stockGetCashBean = gson.fromJson(s, StockGetCashBean.class);
                                                       if (stockGetCashBean.isResult()) {
                                                           if (isSoftInputShow(StockGetCashActivity.this)) {
                                                               closeKeybord(getcash_count, StockGetCashActivity.this);
                                                           }
                                                           errorToast("已提现至零钱");
                                                           // Clearing the text runs the watcher again, which
                                                           // resets the estimate to 0.00, and the refetch then
                                                           // shows the count after the withdrawal.
                                                           getcash_count.setText("");
                                                           getStockNumNew();
                                                       } else {
                                                           // A false result shows the server's message as
                                                           // given.
                                                           errorToast(stockGetCashBean.getMessage() + "");
                                                       }
                                                       LogUtil.d("shltest", "stockGetCash=s=>" + s);

                                                   } catch (Exception e) {
                                                       // A parse failure or missing field is only printed,
                                                       // and finally still re-enables the card.
                                                       e.printStackTrace();
                                                   } finally {
                                                       getcash_sure.setClickable(true);
                                                   }
                                               }
                                           },

                                        new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                getcash_sure.setClickable(true);
                                                Utils.showToast(StockGetCashActivity.this, "没有网络哦，请重试", Toast.LENGTH_SHORT);
                                                throwable.printStackTrace();
                                            }
                                        });

                    }
                }
            }
        });

    }

    private int dpToPx(int dp) {
        // 获取屏幕密度
        float density = getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 10 dp at density 2.75 gives 27.5 plus 0.5, cast to 28, while
        // -10 dp gives -28.
        int px = (int) (dp * density + ((dp >= 0) ? 0.5f : -0.5f));
        return px;
    }

    /**
     * 获取最新股数
     */
    final void getStockNumNew() {

        // Replaces stockNumLatestBean, which the text watcher and submit handler read for price,
        // creation date and personal count; observeOn delivers the result on the main thread so
        // views can be set directly.
        HttpNetUtils.getNewStockNum()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
        .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                   LogUtil.d("shltestnew", "stockNewGetCash=s=>" + s);
                                   try {
                                       Gson gson = new Gson();
                                       stockNumLatestBean = gson.fromJson(s, StockNumLatestBean.class);
                                       if (stockNumLatestBean.isResult()) {
                                           if (stockNumLatestBean.getVoGlobalPool().getPersonalNum() != null) {
                                               // Truncated to four decimals for display, e.g.
                                               // 12.34567891 shows as 12.3456; submit compares
                                               // input against this shown text, not the full value.
                                               stockNumNow.setText(stockNumLatestBean.getVoGlobalPool().getPersonalNum().setScale(4, BigDecimal.ROUND_DOWN) + "");
                                           } else {

                                               // A missing personal count is shown as zero.
                                               BigDecimal bigDecimal = new BigDecimal(0.0000);
                                               stockNumNow.setText(bigDecimal + "");
                                           }

                                       }
                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }

                               }
                           },

                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Utils.showToast(StockGetCashActivity.this, "没有网络哦，请重试", Toast.LENGTH_SHORT);
                                throwable.printStackTrace();
                            }
                        });


    }


    private void editInputLisener() {
        // Numeric keyboard that allows a decimal point, which still lets a lone "." be typed.
        getcash_count.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);

        getcash_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                LogUtil.i("inputs", charSequence + "");
                //文本框不为空字符串的情况下的内容:获取焦点、设置光标放到最后
                if (charSequence != null && !("".equals(getcash_count.getText().toString()))) {
                    //获取文本框的内容长度，即光标要移动到最后
                    getcash_count.setSelection(getcash_count.getText().length());
                    String str = String.valueOf(charSequence);
                    // A lone "." cannot be parsed as a number, and before the first fetch there is
                    // no price, so both show 0.00.
                    if (".".equals(str) || stockNumLatestBean == null) {
                        text_count.setText("0.00");
                        return;
                    }
                    bigDecimal = new BigDecimal(str);
                    BigDecimal bigDecimal1 = stockNumLatestBean.getVoGlobalPool().getGlobalPool().getPrice();
                    // Estimate is price times shares truncated to two decimals, e.g. price 0.35
                    // and input 10.5 give 3.675, shown as 3.67.
                    text_count.setText(bigDecimal1.multiply(bigDecimal).setScale(2, BigDecimal.ROUND_DOWN) + "");

                } else {

                    // Empty input resets the estimate.
                    text_count.setText("0.00");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SharePriceEvent mSharePriceEvent) {
        // Feeds three running-number views from the event's pool: unit price, total count, and
        // price times total count as total value.
        today_single_price.setContent(mSharePriceEvent.globalPoolsBean.getPrice().doubleValue() + "", 3000, 0);
        redpack_count.setContent(mSharePriceEvent.globalPoolsBean.getTotalCount().doubleValue() + "", 3000, 0);
        total_price.setContent(mSharePriceEvent.getGlobalPoolsBean().getPrice().multiply(mSharePriceEvent.getGlobalPoolsBean().getTotalCount()).doubleValue() + "", 3000, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateWalletEvent mUpdateWalletEvent) {
        // A wallet change refreshes both the shown count and the bean.
        getStockNumNew();
    }

    /**
     * Only for empty input is the layout's text replaced with the empty-amount message; the
     * under-1.00 case shows whatever text the layout already holds.
     */
    final void selfToast() {// 单独封装的Toast
        Toast toast = new Toast(this);
        View view = View.inflate(this, R.layout.selftoast_view, null);
        bt_change_text = view.findViewById(R.id.bt_toast);
        if ("".equals(getcash_count.getText().toString().trim())) {
            bt_change_text.setText("提现金额不能为空");
        }
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(0x17, 0, 170);
        toast.show();
    }

    final void errorToast(String toastMessage) {//单独封装toast

        Toast toast = new Toast(this);
        View view = View.inflate(this, R.layout.selftoast_view, null);
        bt_change_text = view.findViewById(R.id.bt_toast);
        // Unlike selfToast, the given message is always set.
        bt_change_text.setText(toastMessage);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(0x17, 0, 170);
        toast.show();
    }
    public static void closeKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the window token of the given field.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Returns true when the decor view exists, the input method manager is active and the window
     * has a focused view; visibility is inferred from these conditions.
     */
    public static boolean isSoftInputShow(Activity context) {
        boolean melse = false;
        View view = context.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputmanger.isActive() && context.getWindow().getCurrentFocus() != null) {
                melse = true;
            }
        }
        return melse;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stock_get_cash;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

}
