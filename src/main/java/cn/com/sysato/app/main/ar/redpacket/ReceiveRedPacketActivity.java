/*
 * Hosts a Unity AR scene and, when started in claim mode (type 0), lays a dialog over it that
 * shows what was received: a cash amount, a count of legumes or one voucher, plus the sender, an
 * ad image and earlier receivers. onCreate reads the intent extras into fields and builds the
 * dialog only when a GetRedPacket arrived. It then starts the Unity player and sends it the unity
 * string. The dialog's exits and the Unity callbacks, except ShowRedPacket, end in Back, which
 * posts ReceiveRedPacketEvent in claim mode and finishes the activity. The isclose flag lets
 * button-driven dismissals skip the dismiss listener's own call to Back.
 */
package cn.com.sysato.app.main.ar.redpacket;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.adapter.ReceivedRedUsersAdapter;
import cn.com.sysato.app.main.ar.event.ReceiveRedPacketEvent;
import cn.com.sysato.app.main.ar.model.GetRedPacket;
import cn.com.sysato.app.main.homepage.Company.CompanyActivity;
import cn.com.sysato.libcommon.WebActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.GlideCircleTransform;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtils;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.ShareUtils;
import cn.com.sysato.unity.MyUnityPlayer;
import cn.com.sysato.unity.UnityPlayerActivity;
import cn.com.sysato.unity.UnitySplashSDK;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.umeng.socialize.UMShareAPI;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 领取红包
 */

public class ReceiveRedPacketActivity extends UnityPlayerActivity {
    /**
     * Log tag passed to every LogUtils.eTag call in this activity.
     */
    private static final String TAG = "ReceiveRedPacketActivity";
    private ImageView redpacket_get_close_iv; //关闭领取红包的对话框
    private ImageView redpacket_get_iv; //展示广告的图片
    private ImageView redpacket_get_user_iv; //用户头像
    private ImageView redpacket_get_bean_iv;
    private TextView redpacket_get_user_tv; //用户名称
    private TextView redpacket_get_remark_tv; //红包备注
    private TextView redpacket_get_num_tv; //获取红包数
    private TextView redpacket_get_money_end_tv; //红包单位
    private TextView redpacket_go_watch_tv; //去查看
    private TextView redpacket_history_tv; //红包纪录
    private TextView redpacket_get_share_tv; //分享
    private RelativeLayout redpacket_tip_pic_rel;
    private TextView red_piles_tv;
    private TextView red_receivec_amount;
    private List<String> mUsersReceivedRed;
    private RecyclerView recyclerView;
    private LinearLayout redpacket_get_vouchers_lin;
    private TextView redpacket_get_vouchers_num_tv;
    private TextView redpacket_get_vouchers_conditions_tv;
    private TextView redpacket_get_merchants_name_tv;
    private TextView redpacket_get_vouchers_time_tv;
    private TextView redpacket_get_vouchers_use_tv;
    /**
     * Raw "unitY_str" extra, forwarded unchanged to Unity by openU3d; it is null when the extra is
     * absent.
     */
    private String unityStr;
    /**
     * Set to true just before a button dismisses the dialog and calls Back itself. A dismissal
     * that leaves it false, such as a cancel from the back key, makes onDismiss call Back instead,
     * so Back runs once per close.
     */
    private boolean isclose = false;        //标记是不是关闭的对话框
    /**
     * Read from the "type" extra, defaulting to 0. Only 0 makes parseIntent read the red-packet
     * extras and makes Back post the event. The value is also passed to UnitySplashSDK.onCreate.
     */
    private int type;           //区分是否是领取红包功能
    /**
     * Filled from getReceiveAmount; initDialogData shows it truncated to four decimals after "¥ ".
     */
    private double mRedAmount;
    /**
     * Filled from getShareNum; shown truncated to four decimals as a share count.
     */
    private double mRedPiels;
    /**
     * "ar_vouchers" selects the voucher bean and voucher layout everywhere in the dialog; any
     * other value, including null, uses the ArRedReceive bean.
     */
    private String red_type;    //红包类型
    /**
     * Stays null outside claim mode, and onCreate then skips building the dialog.
     */
    private GetRedPacket getRedPacket;
    /**
     * Created in initDialogRed. The click listeners, the share callback and the ad listener all
     * dismiss this same instance.
     */
    private Dialog mDialogRed;          //界面对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because initDialogRed and openU3d read type, getRedPacket and unityStr,
        // which it fills.
        parseIntent();
        if (getRedPacket != null) {
            initDialogRed();
        }
        // Runs in both modes, so the Unity scene starts whether or not a dialog was built.
        openU3d(savedInstanceState);
    }


    //打开红包界面
    public void ShowRedPacket() {
        // Posts to the UI thread so the intent is built and started on the main thread whichever
        // thread calls this. It finishes directly rather than through Back, so no
        // ReceiveRedPacketEvent is posted on this path.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.eTag(TAG, "ShowRedPacket");
                Intent intent = new Intent(ReceiveRedPacketActivity.this, RedPacketInfoActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("red_type", red_type);
                intent.putExtra("getRedPacket", getRedPacket);
                // Concatenating with "" sends the range as a String extra whatever its numeric
                // type.
                intent.putExtra("red_range", getRedPacket.getArRedReceive().getArRed().getRedRange() + "");
                intent.putExtra("address", getRedPacket.getArRedReceive().getArRed().getAddress());
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 解析传递过来的数据
     * 1.如果是领取红包界面
     * 2.如果是直接进入了AR界面
     */
    private void parseIntent() {
        Intent intent_info = getIntent();
        // The key's mixed case must match the sender's key exactly, or unityStr stays null.
        unityStr = intent_info.getStringExtra("unitY_str");
        // A missing extra yields 0, which is treated as claim mode.
        type = getIntent().getIntExtra("type", 0);      //type区分是否是领取红包功能
        if (type == 0) {
            red_type = intent_info.getStringExtra("red_type");
            // In claim mode the intent must carry a GetRedPacket, because the next three lines
            // dereference it.
            getRedPacket = (GetRedPacket) intent_info.getSerializableExtra("getRedPacket");
            mRedPiels = getRedPacket.getArRedReceive().getShareNum();
            mUsersReceivedRed = getRedPacket.getArRedReceive().getOssks();
            mRedAmount = getRedPacket.getArRedReceive().getReceiveAmount();
        }
        // Outside claim mode the logged red-packet fields are still null or 0.
        LogUtils.eTag(TAG, red_type + " " + mRedPiels + " " + mRedAmount + " " + mUsersReceivedRed + " " + getRedPacket);
    }

    //加载unity
    private void openU3d(Bundle savedInstanceState) {
        // Hands the saved state, the inherited player and the mode to the splash SDK before the
        // message below is sent.
        UnitySplashSDK.getInstance().onCreate(savedInstanceState, mUnityPlayer, type);

        // Sends unityStr as the message, with "Manager" as both target arguments.
        MyUnityPlayer.UnitySendMessage("Manager", "Manager", unityStr);
        LogUtils.eTag(TAG, "openU3d");


    }

    /**
     * 初始化dialog
     */
    private void initDialogRed() {
        // Both beans are read once; the listeners capture them as finals, and each handler uses
        // only the one that red_type selects.
        final GetRedPacket.ArRedReceiveBean arRedReceiveBean = getRedPacket.getArRedReceive();
        final GetRedPacket.VoucherReceiveBean voucherReceiveBean = getRedPacket.getVoucherReceive();
        // Inflated with a null root, so the layout gets no parent params; initDialogLayout
        // supplies them. The view must be bound by initDialogView before the listener and data
        // steps use its fields.
        View view = getLayoutInflater().inflate(R.layout.dialog_get_redpacket, null);
        //领取红包对话框
        mDialogRed = new Dialog(ReceiveRedPacketActivity.this, R.style.normaldialogar_style);
        //初始化dialog布局
        initDialogLayout(mDialogRed, view);
        //初始化界面
        initDialogView(view);
        //初始化界面控件监听器
        initDialogListener(arRedReceiveBean, voucherReceiveBean);
        //初始化界面数据
        initDialogData(arRedReceiveBean, voucherReceiveBean);
    }

    /**
     * 初始化dialog布局
     *
     * @param view
     */
    private void initDialogLayout(Dialog dialog, View view) {
        // Explicit MATCH_PARENT × WRAP_CONTENT params replace the ones the null-root inflate left
        // out.
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //得到窗体
        Window window = dialog.getWindow();
        // Window attributes are edited in place and applied by onWindowAttributesChanged below.
        WindowManager.LayoutParams wl = window.getAttributes();
        // No vertical offset from the window's default gravity position.
        wl.y = 0;
        //设置dialog宽高,宽必须match_parent
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //应用更改
        dialog.onWindowAttributesChanged(wl);
        //点击外部不可消失
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Binds every field from dialog_get_redpacket. findViewById returns null for an id the layout
     * lacks, and the later setText or setVisibility calls would then fail.
     */
    private void initDialogView(View view) {
        redpacket_get_close_iv = view.findViewById(R.id.redpacket_get_close_iv);
        redpacket_get_iv = view.findViewById(R.id.redpacket_get_iv);
        redpacket_get_user_iv = view.findViewById(R.id.redpacket_get_user_iv);
        redpacket_get_bean_iv = view.findViewById(R.id.redpacket_get_bean_iv);
        redpacket_get_user_tv = view.findViewById(R.id.redpacket_get_user_tv);
        redpacket_get_remark_tv = view.findViewById(R.id.redpacket_get_remark_tv);
        redpacket_get_num_tv = view.findViewById(R.id.redpacket_get_num_tv);
        redpacket_go_watch_tv = view.findViewById(R.id.redpacket_go_watch_tv);
        redpacket_history_tv = view.findViewById(R.id.redpacket_history_tv);
        redpacket_get_share_tv = view.findViewById(R.id.redpacket_get_share_tv);
        redpacket_tip_pic_rel = view.findViewById(R.id.redpacket_tip_pic_rel);
        redpacket_get_money_end_tv = view.findViewById(R.id.redpacket_get_money_end_tv);
        redpacket_get_vouchers_lin = view.findViewById(R.id.redpacket_get_vouchers_lin);
        redpacket_get_vouchers_num_tv = view.findViewById(R.id.redpacket_get_vouchers_num_tv);
        redpacket_get_vouchers_conditions_tv = view.findViewById(R.id.redpacket_get_vouchers_conditions_tv);
        redpacket_get_merchants_name_tv = view.findViewById(R.id.redpacket_get_merchants_name_tv);
        redpacket_get_vouchers_time_tv = view.findViewById(R.id.redpacket_get_vouchers_time_tv);
        redpacket_get_vouchers_use_tv = view.findViewById(R.id.redpacket_get_vouchers_use_tv);
        red_piles_tv = view.findViewById(R.id.red_piles_tv);
        red_receivec_amount = view.findViewById(R.id.red_receivec_amount);
        recyclerView = view.findViewById(R.id.recycler);

    }

    /**
     * 初始化监听器
     *
     * @param arRedReceiveBean
     * @param voucherReceiveBean
     */
    private void initDialogListener(final GetRedPacket.ArRedReceiveBean arRedReceiveBean, final GetRedPacket.VoucherReceiveBean voucherReceiveBean) {

        // isclose is set before dismiss because dismiss fires the OnDismissListener at once, and
        // that listener must not call Back a second time.
        redpacket_get_close_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                isclose = true;
                mDialogRed.dismiss();
                Back();
            }
        });
        /**
         * 点击用户头像
         * 判断是 商家 还是 普通用户
         * 普通用户通过JumpUtils跳转
         * 商家 跳转到商家主页, 并带上userId和是否是自己(isMyself)
         */
        redpacket_get_user_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Takes the sender id and p_or_b from the bean that red_type selects. p_or_b 0
                // opens a personal profile through JumpUtils; any other value opens
                // CompanyActivity. With sender id 42 and current user 42, isMyself is true.
                int send_user_id;
                int p_or_b;
                if ("ar_vouchers".equals(red_type)) {
                    send_user_id = voucherReceiveBean.getArRed().getSender().getId();
                    p_or_b = voucherReceiveBean.getArRed().getP_or_b();
                } else {
                    send_user_id = arRedReceiveBean.getArRed().getSender().getId();
                    p_or_b = arRedReceiveBean.getArRed().getP_or_b();
                }
                if (p_or_b == 0) {
                    // 普通用户
                    JumpUtils.Jump(ReceiveRedPacketActivity.this, send_user_id + "");
                } else {
                    // 商户用户
                    Intent intent = new Intent(ReceiveRedPacketActivity.this, CompanyActivity.class);
                    if (Integer.valueOf(send_user_id) == CurrentUserSharePrefence.getCurrentUserSharedPrefence(ReceiveRedPacketActivity.this).getId()) {
                        intent.putExtra("isMyself", true);
                    } else {
                        intent.putExtra("isMyself", false);
                    }
                    intent.putExtra("userId", send_user_id + "");
                    startActivity(intent);
                }
                // The dialog and activity close on both branches, after the target screen has been
                // started.
                isclose = true;
                mDialogRed.dismiss();
                Back();
            }
        });
        //点击查看所有红包记录
        redpacket_history_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // arRedId comes from the ArRed of whichever bean red_type selects, and ar_red_type
                // tells the record screen which kind it is.
                Intent intent = new Intent(ReceiveRedPacketActivity.this, RedPackRecordActivity.class);
                if ("ar_vouchers".equals(red_type)) {
                    intent.putExtra("arRedId", voucherReceiveBean.getArRed().getId());
                } else {
                    intent.putExtra("arRedId", arRedReceiveBean.getArRed().getId());
                }
                intent.putExtra("ar_red_type", red_type);
                startActivity(intent);
                isclose = true;
                mDialogRed.dismiss();
                Back();
            }
        });

        //点击分享按钮,打开分享页面
        redpacket_get_share_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Ids and coordinates are turned into strings with + "". mDialogRed is passed so
                // the share callback can dismiss it.
                if ("ar_vouchers".equals(red_type)) {
                    Share(red_type, voucherReceiveBean.getArRed().getSender().getUserName(),
                            voucherReceiveBean.getId() + "", voucherReceiveBean.getArRed().getLatitude() + "",
                            voucherReceiveBean.getArRed().getLongitude() + "", voucherReceiveBean.getArRed().getAddress(), mDialogRed);
                } else {
                    Share(red_type, arRedReceiveBean.getArRed().getSender().getUserName(),
                            arRedReceiveBean.getId() + "", arRedReceiveBean.getArRed().getLatitude() + "",
                            arRedReceiveBean.getArRed().getLongitude() + "", arRedReceiveBean.getArRed().getAddress(), mDialogRed);
                }
            }
        });
        //当对话框消失
        mDialogRed.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reached by dismissals that did not set isclose, such as the back key cancelling
                // the dialog, so these still leave through Back.
                if (!isclose) {
                    //返回dialog消失
                    Back();
                }
            }
        });
        redpacket_get_vouchers_use_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Reads the voucher bean from getRedPacket rather than from the parameter, and
                // always opens CompanyActivity whatever p_or_b is. The button sits in the voucher
                // block, which initDialogData shows only for ar_vouchers.
                String user_id = getRedPacket.getVoucherReceive().getArRed().getSender().getId()
                        + "";

                Intent intent = new Intent(ReceiveRedPacketActivity.this, CompanyActivity.class);
                if (Integer.valueOf(user_id) == CurrentUserSharePrefence.getCurrentUserSharedPrefence(ReceiveRedPacketActivity.this).getId()) {
                    intent.putExtra("isMyself", true);
                } else {
                    intent.putExtra("isMyself", false);
                }
                intent.putExtra("userId", user_id);
                startActivity(intent);
                isclose = true;
                mDialogRed.dismiss();
                Back();
            }
        });
    }

    /**
     * 初始化数据
     *
     * @param arRedReceiveBean
     * @param voucherReceiveBean
     */
    private void initDialogData(GetRedPacket.ArRedReceiveBean arRedReceiveBean, GetRedPacket.VoucherReceiveBean voucherReceiveBean) {

        // Horizontal, non-reversed list of earlier receivers. Nested scrolling is off so the
        // dialog handles the scrolling.
        recyclerView.setLayoutManager(new LinearLayoutManager(ReceiveRedPacketActivity.this, LinearLayoutManager
                .HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(false);

        //后台返回的数据
        String red_user_name;   //发送者名字
        String picClue;         //红包图片
        String customImg;       //用户头像
        String ad_url;          //广告链接
        String remark;          //红包备注
        // Voucher mode hides the share and amount lines. INVISIBLE on the list keeps its space in
        // the layout, while GONE would collapse it.
        if ("ar_vouchers".equals(red_type)) {
            red_piles_tv.setVisibility(View.GONE);
            red_receivec_amount.setVisibility(View.GONE);
            recyclerView.setVisibility(View.INVISIBLE);
            // 0 shows the sender's personal name and avatar; any other value shows the company
            // name and company image key.
            int p_or_b = voucherReceiveBean.getArRed().getP_or_b();
            ad_url = voucherReceiveBean.getArRed().getPicClueUrl();
            picClue = voucherReceiveBean.getArRed().getPicClue();
            // 判断用户是普通用户还是商户
            if (p_or_b == 0) {
                red_user_name = voucherReceiveBean.getArRed().getSender().getUserName();
                customImg = voucherReceiveBean.getArRed().getSender().getAvatarOssUrl();
            } else {
                red_user_name = voucherReceiveBean.getArRed().getSender().getCompanyName();
                customImg = voucherReceiveBean.getArRed().getSender().getCompanyOsskey();
            }
            remark = voucherReceiveBean.getArRed().getRemark();
            final GetRedPacket.VoucherReceiveBean.VoucherBean voucherBean = voucherReceiveBean.getVoucher();
            redpacket_get_bean_iv.setVisibility(View.GONE);
            redpacket_get_vouchers_lin.setVisibility(View.VISIBLE);
            // Voucher mode always reports exactly one voucher.
            redpacket_get_num_tv.setText("1");
            redpacket_get_money_end_tv.setText("张代金券");
            double reduceAmount = voucherBean.getReduceAmount();
            double fullAmount = voucherBean.getFullAmount();
            //转int后再转string解决浮点型00.00问题
            redpacket_get_vouchers_num_tv.setText(new Double(reduceAmount).intValue() + "");
            // A fullAmount of 100.0 gives "满100元可用".
            redpacket_get_vouchers_conditions_tv.setText("满" + new Double(fullAmount).intValue() + "元可用");
            String name = voucherBean.getName();
            redpacket_get_merchants_name_tv.setText(name);
            String startDate = voucherBean.getStartDate();
            String endDate = voucherBean.getEndDate();

            // Parses the full timestamp format and re-emits only the date part, so the time of day
            // is dropped.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            String time_start = "", time_end = "";
            // Both values are assigned only after both parses succeed. If either parse fails, both
            // stay empty and the label shows only "至".
            try {
                Date date_start = sdf.parse(startDate);
                Date date_end = sdf.parse(endDate);
                time_start = sdf1.format(date_start);
                time_end = sdf1.format(date_end);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            redpacket_get_vouchers_time_tv.setText(time_start + "至" + time_end);

        } else {


            //设置广告链接
            ad_url = arRedReceiveBean.getArRed().getPicClueUrl();
            int p_or_b = arRedReceiveBean.getArRed().getP_or_b();//0 普通用户 1商家
            // 判断用户是普通用户还是商户
            if (p_or_b == 0) {
                red_user_name = arRedReceiveBean.getArRed().getSender().getUserName();
                customImg = arRedReceiveBean.getArRed().getSender().getAvatarOssUrl();
            } else {
                red_user_name = arRedReceiveBean.getArRed().getSender().getCompanyName();
                customImg = arRedReceiveBean.getArRed().getSender().getCompanyOsskey();
            }
            //设置红包图片
            picClue = arRedReceiveBean.getArRed().getPicClue();
            //设置红包的备注
            String redtype = arRedReceiveBean.getArRed().getRedType();
            remark = arRedReceiveBean.getArRed().getRemark();
            // Only "ar_packet" and "ar_legumes" set the number and unit; any other redType leaves
            // those texts as the layout defines them.
            if ("ar_packet".equals(redtype)) {
                redpacket_get_bean_iv.setVisibility(View.GONE);
                redpacket_get_vouchers_lin.setVisibility(View.GONE);
                redpacket_get_money_end_tv.setText("元");
                Double receive_amount = arRedReceiveBean.getReceiveAmount();
                // At least one integer digit and exactly two decimals: 5 gives "5.00" and 0.5
                // gives "0.50".
                DecimalFormat df = new DecimalFormat("######0.00");
                String amount = df.format(receive_amount);
                redpacket_get_num_tv.setText(amount);
            } else if ("ar_legumes".equals(redtype)) {
                redpacket_get_bean_iv.setVisibility(View.VISIBLE);
                redpacket_get_vouchers_lin.setVisibility(View.GONE);
                int legumes = arRedReceiveBean.getLegumes();
                redpacket_get_num_tv.setText(legumes + "");
                redpacket_get_money_end_tv.setText("颗");
            }
            red_piles_tv.setVisibility(View.VISIBLE);
            red_receivec_amount.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            //转换 保留四位 小数到股
            BigDecimal interceptPiels = BigDecimal.valueOf(mRedPiels).setScale(4, BigDecimal.ROUND_DOWN);
            red_piles_tv.setText("转换为" + interceptPiels + "股");
            BigDecimal interceptAmount = BigDecimal.valueOf(mRedAmount).setScale(4, BigDecimal.ROUND_DOWN);
            red_receivec_amount.setText("¥ " + interceptAmount);
            // The adapter is set only for a non-empty list; otherwise the list is visible but has
            // no adapter and shows nothing.
            if (mUsersReceivedRed != null && mUsersReceivedRed.size() > 0) {
                recyclerView.setAdapter(new ReceivedRedUsersAdapter(mUsersReceivedRed, ReceiveRedPacketActivity.this, arRedReceiveBean));
            }


        }
        // With no ad URL, the "go watch" label is hidden and the tip picture gets no click
        // listener.
        if (ad_url == null || "".equals(ad_url)) {
            redpacket_go_watch_tv.setVisibility(View.GONE);
        } else {
            redpacket_go_watch_tv.setVisibility(View.VISIBLE);
            // Copied into a final local so the anonymous listener below can capture it.
            final String finalAd_url = ad_url;
            // Clicking the ad picture opens the URL in WebActivity, then closes the dialog and the
            // activity.
            redpacket_tip_pic_rel.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(ReceiveRedPacketActivity.this, WebActivity.class);
                    intent.putExtra("url", finalAd_url);
                    startActivity(intent);
                    isclose = true;
                    mDialogRed.dismiss();
                    Back();
                }
            });
        }

        //设置广告图片
        RequestOptions myOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.default_image)
                .error(R.mipmap.default_image);
        // Loads only on the main thread. Otherwise the request is skipped entirely and not even
        // the placeholder is set. The application context ties the request to the app rather than
        // to this activity's lifecycle.
        if (Util.isOnMainThread()) {
            Glide.with(YoMoApplication.yomoApp)
                    .asBitmap()
                    .load("https://oss.app.example/" + picClue)
                    .apply(myOptions)
                    .into(redpacket_get_iv);
        }

        //设置用户头像
        RequestOptions myOptions1 = new RequestOptions()
                .placeholder(R.mipmap.default_user_circle)
                .error(R.mipmap.default_user_circle)
                .transform(new GlideCircleTransform(this));
        // Same main-thread guard. The avatar first loads a thumbnail at 0.4 of the full size, then
        // the circle-cropped full image.
        if (Util.isOnMainThread()) {
            Glide.with(YoMoApplication.yomoApp)
                    .asBitmap()
                    .load("https://oss.app.example/" + customImg)
                    .thumbnail(0.4f)
                    .apply(myOptions1)
                    .into(redpacket_get_user_iv);
        }

        //设置用户名称
        redpacket_get_user_tv.setText(red_user_name);
        //设置红包备注
        redpacket_get_remark_tv.setText(remark);

    }

    //    hide Splash
    public void hideSplash() {
        // Runs on the UI thread and clears isSplashing, so later back presses fall through to the
        // default handling in onKeyDown.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                UnitySplashSDK.getInstance().onHideSplash();
                isSplashing = false;
            }
        });
    }

    /**
     * Closes through Back, so claim mode still posts the event.
     */
    public void openAndroidActivity() {
        Back();
    }

    /**
     * 分享展示
     */
    public void Share(String red_type, String SendUserName, String aRPackageId, String latitude, String longitude, String address, final Dialog dialog) {

        // Passes the red-packet details along with a fixed slogan, download link, title and an
        // empty last text. When goShare fires, the callback marks isclose, dismisses the given
        // dialog and leaves through Back.
        ShareUtils.getInstance().U3DShare(red_type, SendUserName, aRPackageId + "", latitude + "", longitude + "", address, "快乐交友，轻松赚钱", "http://www.app.example/download" +
                "/skipToDownload", "下载Nova官方app", "", ReceiveRedPacketActivity.this, new ShareUtils.CallBack() {
            @Override
            public void goShare() {
                isclose = true;
                dialog.dismiss();
                Back();
            }
        });

    }


    //    open fm
    public void openFreezeMomentAction() {
        // Same exit as openAndroidActivity.
        Back();
    }

    /**
     * 领取红包功能时发送领取红包事件, 然后退出Activity
     */
    private void Back() {
        // The event is posted only in claim mode; finish runs in every mode.
        if (type == 0) {
            EventBus.getDefault().post(new ReceiveRedPacketEvent());
        }
        finish();

    }

    @Override
    protected void onDestroy() {
        // The try covers both super.onDestroy and the share API release, so an exception from
        // either is printed instead of crashing teardown.
        try {
            super.onDestroy();

            /**友盟**/
            UMShareAPI.get(this).release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 友盟分享回调结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results come back through this callback and are forwarded to the share API. A
        // failure there is printed rather than thrown.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the splash is up, back hides it, leaves through Back and consumes the key.
        // Otherwise, or for any other key, the parent's handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSplashing) {
                hideSplash();
                Back();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts true when the activity is constructed; only hideSplash sets it to false.
     */
    private boolean isSplashing = true;

}
