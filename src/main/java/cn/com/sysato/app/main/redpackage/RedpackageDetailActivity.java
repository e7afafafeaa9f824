/*
 * Shows the detail screen of a red packet. The header is filled from the stored current user, and
 * the list below shows who received the packet. When the "normal" extra is 0, it first claims the
 * packet through receverRed. A nonzero claim also posts a tip message with grab data into the chat
 * session, and a successful claim then calls getRedDetail. Any other "normal" value calls
 * getRedDetail directly. getRedDetail parses a RedBean, rebuilds the shared list and adapter, and
 * sets the remark, count and status texts. money_text is written by the claim result, by
 * getRedDetail and by row binding, so whichever runs last wins.
 */
package cn.com.sysato.app.main.redpackage;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.ReceveNormalRed;
import cn.com.sysato.libcommon.bean.RedBean;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.GlideRoundTransform;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.PxtoDip;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.wrapper.NimUserInfoProvider;
import com.netease.nim.uikit.util.DemoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.simple.commonadapter.RecyclerAdapter;
import com.simple.commonadapter.viewholders.RecyclerViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Opened through ARouter at this path. The intent extras read below are "normal", "id", "money",
 * "sessionType" and "sessionId".
 */
@Route(path = "/main/reddetail")
public class RedpackageDetailActivity extends BaseActivity {

    /**
     * money_text holds either an amount or a status message. textview is hidden whenever the user
     * got nothing.
     */
    private TextView username, content, money_text, textview;

    private TextView textView3;



    private ImageView iv_userhead;

    private Button history_btn;

    private RecyclerView recyclerView;


    private RecyclerAdapter<RedBean.ArRedReceivesBean> adapter;

    /**
     * Accumulated receive records. It is cleared when page is 1, appended to otherwise, and then
     * copied into the adapter as a whole.
     */
    private List<RedBean.ArRedReceivesBean> list = new ArrayList<>();

    private int index = 0;

    private int lastVisibleItem;

    /**
     * Page number sent with every detail query. While it is 1, each response replaces the list
     * instead of extending it.
     */
    private int page = 1;

    private RedBean redBean;

    private String money;

    private int contentType = 0;

    private boolean loading = true;
    private int previousTotal;
    private int totalItemCount;
    private int visibleItemCount;
    private int firstVisibleItem;


    private boolean enableLoadMore = false;

    /**
     * Always two decimals and at least one integer digit, e.g. 3.5 becomes "3.50" and 0.5 becomes
     * "0.50".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    private String currentId;
    /**
     * 0 claims the packet before loading details. Any other value only loads them. It also picks
     * which status text an empty list shows.
     */
    private int normal = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.redpackage_detail_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    protected void initView() {

        normal = getIntent().getIntExtra("normal", 0);

        findViewById(R.id.left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               finish();
            }
        });


        // The user id as a string. Rows compare receiver ids with it as strings, and the claim
        // path parses it back with Integer.valueOf.
        currentId =  ""+CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getId();

        iv_userhead = (ImageView) findViewById(R.id.iv_userhead);

        username = (TextView) findViewById(R.id.username);
        content = (TextView) findViewById(R.id.content);
        money_text = (TextView) findViewById(R.id.money_text);
        textview = (TextView) findViewById(R.id.textview);
        textView3 = (TextView) findViewById(R.id.textView3);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        history_btn = (Button) findViewById(R.id.history_btn);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);


        money = getIntent().getStringExtra("money");

        // Binds each receive record to a redpackage_item row, showing the receiver's avatar, name,
        // amount and time.
        adapter = new RecyclerAdapter<RedBean.ArRedReceivesBean>(R.layout.redpackage_item, list) {

            @Override
            protected void onBindData(RecyclerViewHolder viewHolder, int position, RedBean.ArRedReceivesBean item) {

                ImageView imageView = (ImageView) viewHolder.findViewById(R.id.head_iamge);
                TextView userName = (TextView) viewHolder.findViewById(R.id.username);

                TextView text = (TextView) viewHolder.findViewById(R.id.wallet_text);

                TextView time = (TextView) viewHolder.findViewById(R.id.timetext);

                TextView bestText = (TextView) viewHolder.findViewById(R.id.best_text);

                RequestOptions options = new RequestOptions().error(R.mipmap.default_user_circle);


                // glide 的圆角工具类

                RequestOptions myOptions = RequestOptions.bitmapTransform(new GlideCircleTransform(RedpackageDetailActivity.this));

                // The avatar URL is a fixed prefix plus the receiver's avatar path, cropped to a
                // circle.
                Glide.with(RedpackageDetailActivity.this).load("https://avatars.example/"+item.getReceiver().getAvatarOssUrl()).apply(myOptions).into(imageView);

                // When the bound row belongs to the current user, the header amount is overwritten
                // with the raw value, not passed through df and without the 金币 suffix. This can
                // replace the text set by the claim result.
                if(currentId.equals(""+item.getReceiver().getId())){
                    money_text.setText(item.getReceiveAmount()+"");
                }


                userName.setText(item.getReceiver().getUserName());

                text.setText(item.getReceiveAmount() + "");

                time.setText(item.getReceiveTime());

            }
        };
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);


        // NoDoubleClickListener keeps rapid repeated taps from opening the /easeui/redpackage
        // route more than once.
        history_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {


                ARouter.getInstance().build("/easeui/redpackage").navigation();

            }
        });



        // The header avatar gets rounded corners and falls back to default_user if loading fails.
        RequestOptions myOptions = new RequestOptions().error(R.mipmap.default_user).centerCrop()
                .transform(new GlideRoundTransform(this, PxtoDip.qx2dip(this, 3)));


        Glide.with(this).load("https://avatars.example/"+CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getAvatarOssUrl()).apply(myOptions).into(iv_userhead);




        username.setText(CurrentUserSharePrefence.getCurrentUserSharedPrefence(this).getUserName());

        // Claim path: the server decides whether the current user gets an amount.
        if(normal== 0){


            showDialog();

            JSONObject jsonObject = new JSONObject();

            try {
                // The packet id from the intent is the only field of the claim request.
                jsonObject.put("id", getIntent().getStringExtra("id"));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }



            HttpNetUtils.receverRed(jsonObject)
                    .doOnSubscribe(() -> {

                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(messge -> {

                        LogUtil.i("RedpackageDetail","领取红包"+messge);

                        ReceveNormalRed receveNormalRed = new Gson().fromJson(messge, ReceveNormalRed.class);
                        // isResult true means the claim was processed. Whether money was won is
                        // read from the receive record.
                        if (receveNormalRed.isResult()) {

                            if (receveNormalRed.getArRedReceive() != null) {



                                // A nonzero amount is a successful grab. Zero shows 没抢到 and hides
                                // textview.
                                if(receveNormalRed.getArRedReceive().getReceiveAmount()!=0){

                                    int sessionType = getIntent().getIntExtra("sessionType",0);

                                    String sessionId = getIntent().getStringExtra("sessionId");

                                    SessionTypeEnum sessionTypeEnum = null ;

                                    // sessionType 0 maps to a P2P session and 1 to a Team session.
                                    if(sessionType==0){

                                        sessionTypeEnum = SessionTypeEnum.P2P;
                                    }else if(sessionType==1){

                                        sessionTypeEnum = SessionTypeEnum.Team;

                                    }
                                    // A tip message in the same session the packet came from, so
                                    // the grab is shown in that conversation.
                                    IMMessage message = MessageBuilder.createTipMessage(getIntent().getStringExtra("sessionId"),sessionTypeEnum);

                                    int sendUserId = receveNormalRed.getArRedReceive().getArRed().getSender().getId();

                                    int grabUserId = Integer.valueOf(currentId);


                                    NimUserInfoProvider provider = new NimUserInfoProvider(DemoCache.getContext());


                                    // Display names are looked up by account "yomo_online_" plus
                                    // the numeric id, e.g. user 42 becomes "yomo_online_42".
                                    String receivedName = provider.getDisplayNameForMessageNotifier("yomo_online_" + grabUserId, sessionId, sessionTypeEnum);
                                    String sendName = provider.getDisplayNameForMessageNotifier("yomo_online_" + sendUserId, sessionId, sessionTypeEnum);






                                    BaseUser.CurrentUser currentUser = CurrentUserSharePrefence.getCurrentUserSharedPrefence(YoMoApplication.mNowContext);
                                    int id = currentUser.getId();

                                    // Remote extension with the grab flag 1, the sender and
                                    // grabber ids, and their display names, readable by every
                                    // client that receives the tip.
                                    Map<String, Object> senCustomData = new HashMap<>(1);
                                    senCustomData.put("gradLuckyMoney", 1);
                                    senCustomData.put("sendUserId", receveNormalRed.getArRedReceive().getArRed().getSender().getId());
                                    senCustomData.put("grabUserId", Integer.valueOf(currentId));
                                    senCustomData.put("grabUserName", receivedName);
                                    senCustomData.put("sendUserName", sendName);

                                    message.setRemoteExtension(senCustomData);

                                    CustomMessageConfig config = new CustomMessageConfig();

                                    // The tip does not raise the conversation's unread count.
                                    config.enableUnreadCount = false;

                                    message.setConfig(config);


                                    // Marked as success before saving, so the local copy shows as
                                    // delivered.
                                    message.setStatus(MsgStatusEnum.success);




                                    // Saved locally with notify true so it appears in this
                                    // device's conversation, then sent so other members get it.
                                    NIMClient.getService(MsgService.class).saveMessageToLocal(message,true);

                                    NIMClient.getService(MsgService.class).sendMessage(message, true);




                                    // e.g. an amount of 3.5 shows "3.50金币".
                                    money_text.setText(df.format(receveNormalRed.getArRedReceive().getReceiveAmount())+"金币");
                                }else{

                                    money_text.setText("没抢到");

                                    textview.setVisibility(View.INVISIBLE);
                                }

                            } else {
                                // Result true without a receive record shows the server's message
                                // instead of an amount.
                                money_text.setText(receveNormalRed.getMessage());
                            }

                            // Receive details load only after a claim that returned result true.
                            // The failure branch below stops at the status text.
                            getRedDetail();

                        } else {

                            // Even with result false the response may carry a receive record. Its
                            // amount is then shown without the 金币 suffix.
                            if (receveNormalRed.getArRedReceive() != null) {

                                if(receveNormalRed.getArRedReceive().getReceiveAmount()!=0){
                                    money_text.setText(df.format(receveNormalRed.getArRedReceive().getReceiveAmount()));

                                }else{

                                    money_text.setText("没抢到");

                                    textview.setVisibility(View.INVISIBLE);
                                }



                            } else {


                                money_text.setText(receveNormalRed.getMessage());

                            }
                        }
                    }, throwable -> {

                        // On a request error the dialog is closed and nothing on screen changes.
                        dismissDialog();

                        throwable.printStackTrace();
                    });
        }else{



                 // Non-claim path: only the receive list is fetched.
                 showDialog();

                 getRedDetail();


        }

        dismissDialog();
    }

    /**
     * Queries page `page` of receive records for the packet id in the intent and updates the list,
     * header texts and loading flags on the main thread.
     */
    private void getRedDetail() {
        HttpNetUtils.queryRedDetail(getIntent().getStringExtra("id"), page)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {

                    // Kept in a field, so the last parsed response stays available after the
                    // callback.
                    redBean = new Gson().fromJson(message, RedBean.class);


                    if (redBean.isResult()) {

                        // Only a non-empty list updates rows, remark and count. An empty or
                        // missing list falls to the status branch.
                        if (redBean.getArRedReceives() != null && redBean.getArRedReceives().size() > 0) {


                            if (page == 1) {

                                list.clear();
                            }

                            list.addAll(redBean.getArRedReceives());

                            // The adapter is emptied and refilled from the whole list, so it
                            // always mirrors list rather than growing by one page.
                            adapter.clear();

                            adapter.addItems(list);


                            // An empty remark leaves content with whatever text it already had.
                            if (!TextUtils.isEmpty(redBean.getArRed().getRemark())) {

                                content.setText(redBean.getArRed().getRemark());
                            }


                            textView3.setText("红包共" + redBean.getArRed().getRedNum() + "个");


                            // A page with rows allows loading more. The empty and failed branches
                            // turn this off.
                            enableLoadMore = true;

                            loading = false;
                        } else {
                            // Page 1 with no rows means nobody has received it. The text is 没抢到 on
                            // the claim path and 未领取 otherwise.
                            if (page == 1) {

                                if(normal==0){
                                    money_text.setText("没抢到");
                                }else {

                                    money_text.setText("未领取");
                                }

                                textview.setVisibility(View.INVISIBLE);
                            }
                            enableLoadMore = false;

                            loading = false;

                        }
                    } else {
                        // A failed query on page 1 is shown the same way as an empty one.
                        if (page == 1) {


                            if(normal==0){
                                money_text.setText("没抢到");
                            }else {

                                money_text.setText("未领取");
                            }

                            textview.setVisibility(View.INVISIBLE);
                        }
                        enableLoadMore = false;
                        loading = false;

                    }


                    // Closes the dialog after any parsed response, including empty and failed
                    // ones.
                    dismissDialog();

                }, throwable -> {
                    dismissDialog();
                    throwable.printStackTrace();
                });
    }



}
