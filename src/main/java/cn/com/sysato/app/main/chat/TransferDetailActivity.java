/*
 * Shows the details of one money transfer, built wholly from Intent extras. The status image, the
 * status text and which action views are visible depend on two things: whether the transfer is
 * confirmed ("isSure"), and whether the logged-in user's id matches the sender id "userIdFrom".
 * That gives four cases. Layout, translucency and swipe-back are supplied through the base
 * activity's override hooks.
 */
package cn.com.sysato.app.main.chat;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.money.MyWalletActivity;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;

/**
 * Holds no network or data logic; all shown values come straight from the launching Intent.
 */
public class TransferDetailActivity extends BaseActivity {

    private ImageView iscollect_img;
    private TextView iscollect_text;
    private TextView money_text;
    private TextView loose_text;
    private Button sure_collect;
    private TextView kickback;
    private LinearLayout kickback_layout;
    private LinearLayout retry_layout;
    private TextView retry;
    private TextView transfertime;
    private TextView collecttime;
    private String orderId;
    private String outTradeNo;

    @Override
    protected void initView() {
        iscollect_img= (ImageView) findViewById(R.id.iscollect_img);
        iscollect_text= (TextView) findViewById(R.id.iscollect_text);
        money_text= (TextView) findViewById(R.id.money_text);
        loose_text= (TextView) findViewById(R.id.loose_text);
        sure_collect= (Button) findViewById(R.id.sure_collect);
        kickback= (TextView) findViewById(R.id.kickback);
        kickback_layout= (LinearLayout) findViewById(R.id.kickback_layout);
        retry_layout= (LinearLayout) findViewById(R.id.retry_layout);
        retry= (TextView) findViewById(R.id.retry);
        transfertime= (TextView) findViewById(R.id.transfertime);
        collecttime= (TextView) findViewById(R.id.collecttime);
        // orderId and outTradeNo are kept as fields; the view setup below does not read them.
        orderId=getIntent().getStringExtra("orderId");
        outTradeNo=getIntent().getStringExtra("outTradeNo");
        // A missing "isSure" extra defaults to false, so the pending layout is shown.
        if (getIntent().getBooleanExtra("isSure",false)){
            iscollect_img.setImageResource(R.drawable.collect_img);
            // Prefixing "" turns the id into a String so it can be compared with the String extra.
            // If "userIdFrom" is absent, equals(null) is false and the receiver branch runs.
            if (("" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId()).equals(getIntent().getStringExtra("userIdFrom"))){
                iscollect_text.setText(getIntent().getStringExtra("nameTo")+"已收钱");
            }else{
                // The receiver of a confirmed transfer sees the wallet link and none of the
                // accept, return or retry actions.
                iscollect_text.setText("已收钱");
                loose_text.setVisibility(View.VISIBLE);
                // The sender's confirmed branch sets no visibility, so those views keep their
                // layout defaults.
                sure_collect.setVisibility(View.GONE);
                kickback_layout.setVisibility(View.GONE);
                retry_layout.setVisibility(View.GONE);
            }
            transfertime.setText(getIntent().getStringExtra("transferDate"));
            // A confirmed transfer shows only the transfer time.
            collecttime.setVisibility(View.GONE);
        }else{
            if (("" + CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId()).equals(getIntent().getStringExtra("userIdFrom"))){
                // The sender of a pending transfer can only use the retry row.
                iscollect_text.setText("待"+getIntent().getStringExtra("nameTo")+"确认收款");
                loose_text.setVisibility(View.GONE);
                sure_collect.setVisibility(View.GONE);
                kickback_layout.setVisibility(View.GONE);
                retry_layout.setVisibility(View.VISIBLE);;
            }else{
                // The receiver of a pending transfer gets the accept button and the return row
                // instead.
                iscollect_text.setText("待"+getIntent().getStringExtra("nameTo")+"确认收款");
                loose_text.setVisibility(View.GONE);
                sure_collect.setVisibility(View.VISIBLE);
                kickback_layout.setVisibility(View.VISIBLE);
                retry_layout.setVisibility(View.GONE);;
            }
            iscollect_img.setImageResource(R.mipmap.uncollect_img);
            transfertime.setText(getIntent().getStringExtra("transferDate"));
            collecttime.setVisibility(View.VISIBLE);
            collecttime.setText(getIntent().getStringExtra("collectDate"));
        }

        // The amount is displayed exactly as passed, with no formatting.
        money_text.setText(getIntent().getStringExtra("money"));
        // The listener is always attached, but the link can only be tapped while loose_text is
        // visible.
        loose_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransferDetailActivity.this,MyWalletActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }


    @Override
    protected int getLayoutId() {
        // Supplies the layout that defines every view id looked up above.
        return R.layout.transfer_detail_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }
}
