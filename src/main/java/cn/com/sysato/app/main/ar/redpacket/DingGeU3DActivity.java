/*
 * Hosts an embedded Unity player full screen and acts as the Java side of its calls: Unity invokes
 * the public methods here to hide the splash, show the red packet result, share, or open other
 * screens. onCreate reads the launch extras, starts the splash through UnitySplashSDK and sends
 * unityStr to Unity's "Manager" object. When type is 0 the extras also carry a GetRedPacket, which
 * ShowRedDialog renders as a cash, bean or voucher result dialog whose buttons lead to other
 * activities. Most exits go through Back, which posts ReceiveRedPacketEvent for type 0 before
 * finishing; lifecycle, memory and input callbacks are all forwarded to the player.
 */
package cn.com.sysato.app.main.ar.redpacket;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.ar.event.DingGeTempEvent;
import cn.com.sysato.app.main.ar.event.DingGeU3DEvent;
import cn.com.sysato.app.main.ar.event.ReceiveRedPacketEvent;
import cn.com.sysato.app.main.ar.model.GetRedPacket;
import cn.com.sysato.app.main.homepage.Company.CompanyActivity;
import cn.com.sysato.libcommon.BaseNormalActivity;
import cn.com.sysato.libcommon.WebActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.dingge.MyDinggeActivity;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.ShareUtils;
import cn.com.sysato.unity.MyUnityPlayer;
import cn.com.sysato.unity.R;
import cn.com.sysato.unity.UnitySplashSDK;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.umeng.socialize.UMShareAPI;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 *u3d打开Activity
 *
 * */
public class DingGeU3DActivity extends BaseNormalActivity {

    /**
     * Created in onCreate; every lifecycle, memory, configuration and input override below
     * forwards to it, so it must be non-null before any of them run.
     */
    protected MyUnityPlayer mUnityPlayer;

    /**
     * Sent verbatim to Unity in onCreate, read from the extra keyed "unitY_str".
     */
    String unityStr;
    /**
     * Defaults to 0 when the extra is absent; 0 is the red packet flow, the only case where
     * red_type and getRedPacket are filled in and where Back posts ReceiveRedPacketEvent.
     */
    int type;
    String red_type;
    GetRedPacket getRedPacket;
    /**
     * Set to true by each dialog button just before it dismisses, so the dismiss listener does not
     * call Back a second time; stays false for a plain cancel.
     */
    boolean isclose =false;

    /**
     * Answers true to the base class's translucency query.
     */
    @Override
    public boolean isTranslucent() {
        return true;
    }

    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Gives the window an opaque 32-bit RGBX surface format for the player's rendering.
        getWindow().setFormat(PixelFormat.RGBX_8888);

        setContentView(R.layout.activity_dingge_u3d);

        // The player view is added to the unity_player container and takes focus so key events
        // reach it.
        mUnityPlayer = new MyUnityPlayer(this);
        FrameLayout layout = (FrameLayout) findViewById(R.id.unity_player);
        layout.addView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        try {

            // Exceptions from reading extras or starting Unity are only printed, leaving the
            // activity open with whatever the player has shown.
            Intent intent_info = getIntent();
            unityStr = intent_info.getStringExtra("unitY_str");
            // For any type other than 0 the packet fields stay null and only the Unity scene runs.
            type = getIntent().getIntExtra("type",0);
            if(type == 0){
                red_type = intent_info.getStringExtra("red_type");
                getRedPacket = (GetRedPacket) intent_info.getSerializableExtra("getRedPacket");
            }
            // The splash is set up with the type before the startup string is sent, so Unity
            // receives the message after the splash SDK has the player.
            UnitySplashSDK.getInstance().onCreate(savedInstanceState, mUnityPlayer, type);
            MyUnityPlayer.UnitySendMessage("Manager", "Manager", unityStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True until hideSplash runs; onKeyDown uses it to decide whether Back closes the screen or
     * goes to Unity.
     */
    boolean isSplashing = true;
    /**
     * 隐藏U3D启动屏
     */
    public void hideSplash() {
        UnitySplashSDK.getInstance().onHideSplash();
        isSplashing = false;
        EventBus.getDefault().post(new DingGeU3DEvent());
    }

    /**
     * U3D返回Java
     */
    public void openAndroidActivity() {
        Back();
    }


    /**
     * 打开分享界面

     */
    public void Share(String red_type,String SendUserName,String aRPackageId,String latitude,String longitude,String address,Dialog dialog){
        ShareUtils.getInstance().U3DShare(red_type,SendUserName,aRPackageId+"",latitude+"",longitude+"",address,"快乐交友，轻松赚钱","http://www.download.example/download/skipToDownload","下载Lumo官方app","", DingGeU3DActivity.this, new ShareUtils.CallBack() {
            @Override
            public void goShare() {
                isclose = true;
                dialog.dismiss();
                Back();
            }
        });
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to that
     * thread's looper; messages it handles run there, which lets ShowRedPacket be called from any
     * thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Code 2001 is the only message handled; anything else is ignored.
                case 2001:
                    ShowRedDialog();//红包界面
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * U3D调用的  显示红包弹窗
     */
    public void ShowRedPacket(){
        // Only posts the message; the dialog itself is built later in handleMessage on the
        // handler's thread.
        Message msg = Message.obtain();
        msg.what = 2001;
        handler.sendMessage(msg);
    }

    /**
     * Builds and shows the result dialog from getRedPacket and red_type, and wires every button so
     * it leaves through Back. It needs type 0; otherwise getRedPacket is null, the first read
     * throws and the outer catch prints it, so no dialog appears.
     */
    public void ShowRedDialog(){
        try {
            View view = getLayoutInflater().inflate(cn.com.sysato.app.main.R.layout.dialog_get_redpacket, null);
            final Dialog dialog = new Dialog(this, cn.com.sysato.app.main.R.style.normaldialogar_style);// 其中dialog是你定义的Dialog
            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // Width fills the screen and height wraps the content, set on the window attributes
            // and then applied to the dialog.
            wl.y = 0;
            // 以下这两句是为了保证按钮可以水平满屏
            wl.width = ViewGroup.LayoutParams.FILL_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // 设置显示位置
            dialog.onWindowAttributesChanged(wl);
            // Outside taps do not close the dialog; the back key still can, which ends up in the
            // dismiss listener below.
            dialog.setCanceledOnTouchOutside(false);

            ImageView redpacket_get_close_iv = (ImageView) view.findViewById(cn.com.sysato.app.main.R.id.redpacket_get_close_iv);
            ImageView redpacket_get_iv = (ImageView) view.findViewById(cn.com.sysato.app.main.R.id.redpacket_get_iv);
            ImageView redpacket_get_user_iv = (ImageView) view.findViewById(cn.com.sysato.app.main.R.id.redpacket_get_user_iv);
            TextView redpacket_get_user_tv = (TextView)view.findViewById(cn.com.sysato.app.main.R.id.redpacket_get_user_tv);
            TextView redpacket_get_remark_tv = (TextView)view.findViewById(cn.com.sysato.app.main.R.id.redpacket_get_remark_tv);
            TextView redpacket_get_num_tv = (TextView)view.findViewById(cn.com.sysato.app.main.R.id.redpacket_get_num_tv);
            TextView redpacket_go_watch_tv = (TextView)view.findViewById(cn.com.sysato.app.main.R.id.redpacket_go_watch_tv);
            TextView redpacket_history_tv = (TextView)view.findViewById(cn.com.sysato.app.main.R.id.redpacket_history_tv);
            TextView redpacket_get_share_tv = (TextView)view.findViewById(cn.com.sysato.app.main.R.id.redpacket_get_share_tv);
            RelativeLayout redpacket_tip_pic_rel = (RelativeLayout)view.findViewById(cn.com.sysato.app.main.R.id.redpacket_tip_pic_rel);
            ImageView redpacket_get_bean_iv = (ImageView)view.findViewById(cn.com.sysato.app.main.R.id.redpacket_get_bean_iv);
            TextView redpacket_get_money_end_tv = (TextView)view.findViewById(cn.com.sysato.app.main.R.id.redpacket_get_money_end_tv);

            LinearLayout redpacket_get_vouchers_lin = view.findViewById(cn.com.sysato.app.main.R.id.redpacket_get_vouchers_lin);
            TextView redpacket_get_vouchers_num_tv = view.findViewById(cn.com.sysato.app.main.R.id.redpacket_get_vouchers_num_tv);
            TextView redpacket_get_vouchers_conditions_tv = view.findViewById(cn.com.sysato.app.main.R.id.redpacket_get_vouchers_conditions_tv);
            TextView redpacket_get_merchants_name_tv = view.findViewById(cn.com.sysato.app.main.R.id.redpacket_get_merchants_name_tv);
            TextView redpacket_get_vouchers_time_tv = (TextView)view.findViewById(cn.com.sysato.app.main.R.id.redpacket_get_vouchers_time_tv);
            TextView redpacket_get_vouchers_use_tv = view.findViewById(cn.com.sysato.app.main.R.id.redpacket_get_vouchers_use_tv);

            // Both beans are read up front, but only the one chosen by red_type is used in the
            // branches and listeners that follow.
            final GetRedPacket.ArRedReceiveBean arRedReceiveBean = getRedPacket.getArRedReceive();
            final GetRedPacket.VoucherReceiveBean voucherReceiveBean = getRedPacket.getVoucherReceive();
            String ad_url = "";
            String Sender_user_name = "";
            String  Sender_AvatarOssUrl = "";
            String PicClue = "";
            String Remark  = "";
            // Voucher path: a p_or_b of 0 takes the sender's user name and avatar, any other value
            // takes the company name and key; the else branch uses the same rule.
            if("ar_vouchers".equals(red_type)){
                int p_or_b = voucherReceiveBean.getArRed().getP_or_b();
                ad_url = voucherReceiveBean.getArRed().getPicClueUrl();
                PicClue = voucherReceiveBean.getArRed().getPicClue();
                if(p_or_b == 0) {
                    Sender_user_name = voucherReceiveBean.getArRed().getSender().getUserName();
                    Sender_AvatarOssUrl = voucherReceiveBean.getArRed().getSender().getAvatarOssUrl();
                }else{
                    Sender_user_name = voucherReceiveBean.getArRed().getSender().getCompanyName();
                    Sender_AvatarOssUrl = voucherReceiveBean.getArRed().getSender().getCompanyOsskey();
                }
                Remark = voucherReceiveBean.getArRed().getRemark();
                GetRedPacket.VoucherReceiveBean.VoucherBean voucherBean = voucherReceiveBean.getVoucher();

                redpacket_get_bean_iv.setVisibility(View.GONE);
                redpacket_get_vouchers_lin.setVisibility(View.VISIBLE);
                // A voucher always counts as one; the bean icon is hidden and the voucher panel
                // shown.
                redpacket_get_num_tv.setText("1");
                redpacket_get_money_end_tv.setText("张代金券");
                double reduceAmount = voucherBean.getReduceAmount();
                double fullAmount = voucherBean.getFullAmount();
                // intValue truncates, so a reduceAmount of 20.5 shows as 20 and a fullAmount of
                // 99.9 shows as 99 in the condition text.
                redpacket_get_vouchers_num_tv.setText(new Double(reduceAmount).intValue()+"");
                redpacket_get_vouchers_conditions_tv.setText("满"+new Double(fullAmount).intValue()+"元可用");
                String name = voucherBean.getName();
                redpacket_get_merchants_name_tv.setText(name);
                String startDate = voucherBean.getStartDate();
                String endDate = voucherBean.getEndDate();
                // Dates arrive as full date and time and are shown as date only; on ParseException
                // both halves stay empty because formatting runs only after both parses succeed.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                Date date_start = null;
                Date date_end = null;
                String time_start = "";
                String time_end = "";
                try {
                   date_start = sdf.parse(startDate);
                   date_end = sdf.parse(endDate);
                   time_start = sdf1.format(date_start);
                   time_end = sdf1.format(date_end);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                redpacket_get_vouchers_time_tv.setText(time_start+"至"+time_end);

            }else{
                // Non-voucher path: the arRed's redType picks cash or beans; any other redType
                // leaves the number and unit texts as the layout has them.
                ad_url = arRedReceiveBean.getArRed().getPicClueUrl();
                int p_or_b = arRedReceiveBean.getArRed().getP_or_b();
                if(p_or_b == 0) {
                    Sender_user_name = arRedReceiveBean.getArRed().getSender().getUserName();
                    Sender_AvatarOssUrl = arRedReceiveBean.getArRed().getSender().getAvatarOssUrl();
                }else{
                    Sender_user_name = arRedReceiveBean.getArRed().getSender().getCompanyName();
                    Sender_AvatarOssUrl = arRedReceiveBean.getArRed().getSender().getCompanyOsskey();
                }
                PicClue = arRedReceiveBean.getArRed().getPicClue();
                String redtype = arRedReceiveBean.getArRed().getRedType();
                Remark = arRedReceiveBean.getArRed().getRemark();

                if ("ar_packet".equals(redtype)) {//红包数量
                    redpacket_get_bean_iv.setVisibility(View.GONE);
                    redpacket_get_vouchers_lin.setVisibility(View.GONE);
                    redpacket_get_money_end_tv.setText("元");
                    Double receive_amount = arRedReceiveBean.getReceiveAmount();
                    // At least one integer digit and exactly two decimals, so 3.5 shows as 3.50
                    // and 0.456 as 0.46.
                    DecimalFormat df = new DecimalFormat("######0.00");
                    String amount = df.format(receive_amount);
                    redpacket_get_num_tv.setText(amount);
                } else if ("ar_legumes".equals(redtype)) {//豆子的数量
                    redpacket_get_bean_iv.setVisibility(View.VISIBLE);
                    redpacket_get_vouchers_lin.setVisibility(View.GONE);
                    // Bean count is shown as a whole number with the bean icon visible.
                    int legumes = arRedReceiveBean.getLegumes();
                    redpacket_get_num_tv.setText(legumes + "");
                    redpacket_get_money_end_tv.setText("颗");
                }

            }
           //按钮点击事件
            if(ad_url!=null && !"".equals(ad_url)){
                redpacket_go_watch_tv.setVisibility(View.VISIBLE);
                final String finalAd_url = ad_url;
                redpacket_tip_pic_rel.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Opens the clue address in WebActivity and closes this screen.
                        Intent intent = new Intent(DingGeU3DActivity.this, WebActivity.class);
                        intent.putExtra("url", finalAd_url);
                        startActivity(intent);
                        isclose = true;
                        dialog.dismiss();
                        Back();
                    }
                });
            }else{
                redpacket_go_watch_tv.setVisibility(View.GONE);
            }
            //显示图片 设置默认图片
            RequestOptions myOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(cn.com.sysato.app.main.R.mipmap.default_image)
                    .error(cn.com.sysato.app.main.R.mipmap.default_image);
            // Images load through the application-wide Glide instance, so onPause's pause of this
            // activity's requests does not cover them; loading is skipped off the main thread.
            if (Util.isOnMainThread()) {
                // PicClue is appended to a fixed base address, so it is expected to be a path or
                // key, not a full address.
                Glide.with(YoMoApplication.yomoApp)
                        .asBitmap()
                        .load("https://images.example/" + PicClue)
                        .apply(myOptions)
                        .into(redpacket_get_iv);
            }
            //显示头像 设置默认头像
            RequestOptions myOptions1 = new RequestOptions()
                    .placeholder(cn.com.sysato.app.main.R.mipmap.default_user_circle)
                    .error(cn.com.sysato.app.main.R.mipmap.default_user_circle)
                    .transform(new GlideCircleTransform(this));
            // Avatar is circle-cropped; thumbnail(0.4f) first shows a copy at 40% size while the
            // full image loads.
            if (Util.isOnMainThread()) {
                Glide.with(YoMoApplication.yomoApp)
                        .asBitmap()
                        .load("https://images.example/"+Sender_AvatarOssUrl)
                        .thumbnail(0.4f)
                        .apply(myOptions1)
                        .into(redpacket_get_user_iv);
            }
            //关闭弹窗
            redpacket_get_close_iv.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    isclose = true;
                    dialog.dismiss();
                    Back();
                }
            });
            // A personal sender (p_or_b 0) opens through JumpUtils with the id as text; a company
            // sender opens CompanyActivity, with isMyself true when the id equals the signed-in
            // user's id.
            redpacket_get_user_iv.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    int send_user_id;
                    int p_or_b;
                    if("ar_vouchers".equals(red_type)){
                        send_user_id =voucherReceiveBean.getArRed().getSender().getId();
                        p_or_b = voucherReceiveBean.getArRed().getP_or_b();
                    }else{
                        send_user_id = arRedReceiveBean.getArRed().getSender().getId();
                        p_or_b = arRedReceiveBean.getArRed().getP_or_b();
                    }
                    if(p_or_b == 0) {
                        JumpUtils.Jump(DingGeU3DActivity.this, send_user_id + "");
                    }else{
                        Intent intent = new Intent(DingGeU3DActivity.this, CompanyActivity.class);
                        // Integer.valueOf is unboxed for the == test, so this compares numbers,
                        // not object identity.
                        if (Integer.valueOf(send_user_id) == CurrentUserSharePrefence.getCurrentUserSharedPrefence(DingGeU3DActivity.this).getId()) {
                            intent.putExtra("isMyself", true);
                        } else {
                            intent.putExtra("isMyself", false);
                        }
                        intent.putExtra("userId", send_user_id + "");
                        startActivity(intent);
                    }
                    isclose = true;
                    dialog.dismiss();
                    Back();
                }
            });
            redpacket_get_user_tv.setText(Sender_user_name);
            redpacket_get_remark_tv.setText(Remark);

            redpacket_history_tv.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                    // Opens the receipt history for the arRed of whichever bean red_type selects,
                    // passing red_type along.
                    Intent intent = new Intent(DingGeU3DActivity.this,RedPackRecordActivity.class);
                    if("ar_vouchers".equals(red_type)){
                        intent.putExtra("arRedId",voucherReceiveBean.getArRed().getId());
                    }else{
                        intent.putExtra("arRedId",arRedReceiveBean.getArRed().getId());
                    }

                    intent.putExtra("ar_red_type",red_type);
                    startActivity(intent);

                    isclose = true;
                    dialog.dismiss();
                    Back();
                }
            });


            redpacket_get_share_tv.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if("ar_vouchers".equals(red_type)){
                        // The id passed here is the receive bean's own id, not the arRed's;
                        // coordinates are turned into text first.
                        Share(red_type,voucherReceiveBean.getArRed().getSender().getUserName(),voucherReceiveBean.getId()+"",voucherReceiveBean.getArRed().getLatitude()+"",voucherReceiveBean.getArRed().getLongitude()+"",voucherReceiveBean.getArRed().getAddress(),dialog);
                    }else{
                        Share(red_type,arRedReceiveBean.getArRed().getSender().getUserName(),arRedReceiveBean.getId()+"",arRedReceiveBean.getArRed().getLatitude()+"",arRedReceiveBean.getArRed().getLongitude()+"",arRedReceiveBean.getArRed().getAddress(),dialog);
                    }

                }
            });
            //取消弹窗事件
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(!isclose){
                        Back();
                    }
                }
            });

            redpacket_get_vouchers_use_tv.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    /**
                     * 跳转到店铺
                     */
                    String user_id = getRedPacket.getVoucherReceive().getArRed().getSender().getId()+"";
                    Intent intent = new Intent(DingGeU3DActivity.this, CompanyActivity.class);
                    if (Integer.valueOf(user_id) == CurrentUserSharePrefence.getCurrentUserSharedPrefence(DingGeU3DActivity.this).getId()) {
                        intent.putExtra("isMyself", true);
                    } else {
                        intent.putExtra("isMyself", false);
                    }
                    intent.putExtra("userId", user_id);
                    startActivity(intent);

                    isclose = true;
                    dialog.dismiss();
                    Back();
                }
            });

            // Skips showing when already visible or when the activity is finishing, since a dialog
            // cannot be attached to a closing window.
            if (!dialog.isShowing() && !isFinishing()) {
                dialog.show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * U3D打开我的叮个
     */
    public void OpenMyDingGe(){
        // finish only marks the activity to close, so the start below still runs from this
        // context; this exit bypasses Back, so no ReceiveRedPacketEvent is posted.
        finish();
        Intent intent = new Intent(DingGeU3DActivity.this, MyDinggeActivity.class);
        startActivity(intent);
    }

    /**
     * U3D打开红包领取记录
     */
    public void OpenRedPackRecord(String arRedReceiveid){
        // Integer.valueOf throws NumberFormatException on non-numeric text, which is not caught
        // here; the parsed value is sent as the arRedId extra.
        int id = Integer.valueOf(arRedReceiveid);
        Intent intent = new Intent(DingGeU3DActivity.this,RedPackRecordActivity.class);
        intent.putExtra("ar_red_type",red_type);
        intent.putExtra("arRedId",id);
        startActivity(intent);
        Back();
    }

    /**
     * U3D返回java
     *
     */
    private void Back(){
        // Only the type 0 flow announces the received packet before closing; every Back-based exit
        // shares this rule.
        if(type == 0){
            EventBus.getDefault().post(new ReceiveRedPacketEvent());
        }
        finish();
    }


    /**
     * 打开冻结圈
     */
    public void openFreezeMomentAction() {
        // Posts DingGeTempEvent and finishes without Back, so no ReceiveRedPacketEvent; the
        // transition override applies the custom animations to this exit.
        EventBus.getDefault().post(new DingGeTempEvent());//打开叮个部冻结任务
        finish();
        overridePendingTransition(cn.com.sysato.app.main.R.anim.enter_anim, cn.com.sysato.app.main.R.anim.ding_ge_exit_anim);
    }


    // Quit Unity
    @Override
    protected void onDestroy() {
        // Base teardown runs first, then the player quits and the share API is released; any
        // exception from these steps is only printed.
        try {
            super.onDestroy();
            mUnityPlayer.quit();
            UMShareAPI.get(this).release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Low Memory Unity
    @Override
    public void onLowMemory() {
        // Lets the player free memory before the normal low-memory handling.
        mUnityPlayer.lowMemory();
        super.onLowMemory();
    }

    // Trim Memory Unity
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level triggers the player's low-memory path; milder levels go
        // to the base class alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration on so the player can adapt without the activity being
        // recreated.
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes are forwarded so the player can react to losing or regaining input.
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Multiple-action key events bypass onKeyDown and onKeyUp, so they are injected straight
        // into the player; all others follow normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // During the splash, back hides it (posting DingGeU3DEvent) and closes via Back,
            // consuming the key; after the splash, back goes to Unity like every other key.
            if (isSplashing) {
                hideSplash();
                Back();
                return true;
            } else {
                return mUnityPlayer.injectEvent(event);
            }
        } else {
            return mUnityPlayer.injectEvent(event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key release goes to the player and its return value is reported as handled or not.
        return mUnityPlayer.injectEvent(event);
    }

    /*API12*/
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Generic motion such as joystick or mouse input is forwarded to the player as well.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not taken by a child view reach the player.
        return mUnityPlayer.injectEvent(event);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Passes activity results to UMShareAPI so share flows started from Share can finish;
            // failures are only printed.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Network changes are ignored on this screen.
     */
    @Override
    public void onNetStateChanged(boolean connect) {

    }

    /**
     * Only onCreate reads the extras, so a new intent updates getIntent() but does not change
     * unityStr, type or the packet.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Keep the latest intent available through getIntent()
        setIntent(intent);
    }

    // Pause Unity
    @Override
    protected void onPause() {
        // The player pauses before the base class, and Glide requests tied to this activity pause
        // too.
        mUnityPlayer.pause();
        super.onPause();
        if (Util.isOnMainThread()) {
            Glide.with(this).pauseRequests();
        }
    }

    // Resume Unity
    @Override
    protected void onResume() {
        // Mirrors onPause: the player resumes first, then this activity's Glide requests restart.
        mUnityPlayer.resume();
        super.onResume();
        if (Util.isOnMainThread()) {
            Glide.with(this).resumeRequests();
        }
    }


}
