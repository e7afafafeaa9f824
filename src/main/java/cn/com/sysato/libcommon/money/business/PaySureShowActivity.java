/*
 * Shows the result of a finished payment. initView reads the paid, original and voucher amounts
 * plus a company name and image key from the launching Intent, formats the amounts to two decimals
 * and loads the company image through a circle transform. The voucher amount alone decides the
 * layout: with no voucher the card is shorter and both voucher rows are hidden. Otherwise the card
 * is taller and the rows show the original total and the deduction. The finish button only closes
 * the screen.
 */
package cn.com.sysato.libcommon.money.business;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.PxtoDip;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;

/**
 * 支付成功展示页面
 */
public class PaySureShowActivity extends BaseActivity {
    private TextView pay_money_text,business_name_text,vouncher_money_tv,vouncher_amount_text;
    /**
     * The pattern always gives two decimals and at least one integer digit, so 5 becomes "5.00"
     * and 0.5 becomes "0.50".
     */
    private DecimalFormat df=new DecimalFormat("######0.00");
    private Button finish_btn;
    private ImageView business_img;
    private double vouncherAmount;
    private double originalAmount;
    private double actuallyAmount;
    private LinearLayout vouncher_layout;
    private RelativeLayout vouncher_amount_layout,relativilayout;
    private String companyOssk,companyName;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_sure_show_layout;
    }

    @Override
    protected void initView() {
        setToolbarTitle("支付");
        relativilayout = (RelativeLayout) findViewById(R.id.relativilayout);
        vouncher_amount_layout = (RelativeLayout) findViewById(R.id.vouncher_amount_layout);
        pay_money_text = (TextView) findViewById(R.id.pay_money_text);
        vouncher_amount_text = (TextView) findViewById(R.id.vouncher_amount_text);
        vouncher_money_tv = (TextView) findViewById(R.id.vouncher_money_tv);
        business_name_text = (TextView) findViewById(R.id.business_name_text);
        vouncher_layout = (LinearLayout) findViewById(R.id.vouncher_layout);
        business_img = (ImageView) findViewById(R.id.business_img);
        finish_btn = (Button) findViewById(R.id.finish_btn);
        // A missing extra defaults to 0, so a launch without a voucher amount takes the no-voucher
        // branch below.
        vouncherAmount=getIntent().getDoubleExtra("vouncherAmount",0);
        actuallyAmount=getIntent().getDoubleExtra("actuallyAmount",0);
        originalAmount=getIntent().getDoubleExtra("originalAmount",0);
        companyName=getIntent().getStringExtra("companyName");
        companyOssk=getIntent().getStringExtra("companyOssk");
        // The headline is the paid amount passed in by the caller, not one derived from the other
        // two.
        pay_money_text.setText(df.format(actuallyAmount));
        business_name_text.setText(companyName);
        RequestOptions options=new RequestOptions()
                .placeholder(R.mipmap.default_logo)
                .error(R.mipmap.default_logo);
        // Only the circle transform is applied to the Glide request below.
        RequestOptions myOptions=RequestOptions.bitmapTransform(new GlideCircleTransform(this));
        Glide.with(this)
                .load("https://media-bucket.example/"+companyOssk)
                .apply(myOptions)
                .into(business_img);
        // This is an exact comparison, so any nonzero voucher value, even a negative one, shows
        // the voucher rows.
        if(vouncherAmount==0)
        {
            // The card height is the design value 253 passed through PxtoDip.qx2dip; the voucher
            // case uses 300 to fit the extra rows.
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PxtoDip.qx2dip(this,253));
            params.topMargin=PxtoDip.qx2dip(this,55);
            relativilayout.setLayoutParams(params);
            vouncher_layout.setVisibility(View.GONE);
            vouncher_amount_layout.setVisibility(View.GONE);
        }else {
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PxtoDip.qx2dip(this,300));
            params.topMargin=PxtoDip.qx2dip(this,55);
            relativilayout.setLayoutParams(params);
            vouncher_layout.setVisibility(View.VISIBLE);
            vouncher_amount_layout.setVisibility(View.VISIBLE);
            vouncher_amount_text.setText(df.format(originalAmount));
            // For original 20 and voucher 5, the rows read "20.00" and "-5.00".
            vouncher_money_tv.setText("-"+df.format(vouncherAmount));
        }
        // NoDoubleClickListener wraps the click, so a quick repeat tap does not call finish twice.
        finish_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
    }

    /**
     * Both BaseActivity hooks here return true unconditionally.
     */
    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }
}
