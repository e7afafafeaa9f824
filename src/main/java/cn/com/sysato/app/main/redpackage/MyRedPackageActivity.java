/*
 * Screen reached through the "/main/myred" route that shows a red packet the user sent. initView
 * fills the sender's avatar, name and message from intent extras. It then shows a progress dialog
 * and queries the packet detail by its "id" extra, and on the main thread parses the JSON reply
 * into a RedBean to show whether the packet has been claimed. Both the success and the error
 * callbacks close the dialog. A history button opens the red packet history route.
 */
package cn.com.sysato.app.main.redpackage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.bean.RedBean;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.GlideRoundTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.PxtoDip;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

@Route(path = "/main/myred")
public class MyRedPackageActivity extends BaseActivity {
    private Button history_btn;
    private ImageView iv_userhead;
    private String money;
    private TextView money_text;
    private TextView content;
    /**
     * Holds the most recently parsed detail reply and is replaced on each successful query.
     */
    private RedBean redBean;
    private TextView unrecever_text;
    private TextView username;
    private TextView textview;

    @Override
    protected int getLayoutId() {
        return R.layout.my_redpackage_detail_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        // The top-left view closes this screen.
        findViewById(R.id.left_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_userhead = (ImageView) findViewById(R.id.iv_userhead);
        username = (TextView) findViewById(R.id.username);
        money_text = (TextView) findViewById(R.id.money_text);
        textview = (TextView) findViewById(R.id.textview);
        content = (TextView) findViewById(R.id.content);
        unrecever_text = (TextView) findViewById(R.id.unrecever_text);
        history_btn = (Button) findViewById(R.id.history_btn);
        // The avatar gets rounded corners of 3 converted by PxtoDip.qx2dip, and the default_user
        // image is shown if loading fails.
        RequestOptions myOptions = new RequestOptions().error(R.mipmap.default_user).transform(new GlideRoundTransform(this, PxtoDip.qx2dip(this, 3.0f)));
        // The URL is a fixed prefix plus the "head" extra; if that extra is missing, the
        // concatenation appends "null", so the load fails and the error image is shown.
        Glide.with(this).load("https://assets.example/" + getIntent().getStringExtra("head")).apply(myOptions).into(this.iv_userhead);
        username.setText(getIntent().getStringExtra("name"));
        content.setText(getIntent().getStringExtra("content"));
        money = getIntent().getStringExtra("money");
        // The dialog must be closed on both outcomes, so each subscribe callback below calls
        // dismissDialog.
        showDialog();
        HttpNetUtils.queryRedDetail(getIntent().getStringExtra("id"), 1).doOnSubscribe(new Action0() {
            @Override
            public final void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public final void call(String s1) {
                LogUtil.i("jdoe", "红包" + s1);
                redBean = new Gson().fromJson(s1, RedBean.class);
                // The packet counts as claimed only when the reply reports success and lists at
                // least one receive record; for example, a successful reply with a null or empty
                // list still shows the waiting text and the unclaimed label.
                if (redBean.isResult() && redBean.getArRedReceives() != null && redBean.getArRedReceives().size() > 0) {
                    textview.setText("红包金币" + redBean.getArRed().getRedAmount() + "个,对方已领取.");
                    unrecever_text.setVisibility(View.GONE);
                } else {
                    textview.setText("红包金币" + redBean.getArRed().getRedAmount() + "个,等待对方领取...");
                    unrecever_text.setVisibility(View.VISIBLE);
                }
                dismissDialog();
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable throwable) {
                // On failure the dialog is closed and the status text keeps its layout default.
                dismissDialog();
                throwable.printStackTrace();
            }
        });
        // NoDoubleClickListener filters repeated taps before navigating to the red packet history.
        history_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ARouter.getInstance().build("/easeui/redpackage").navigation();
            }
        });
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }
}
