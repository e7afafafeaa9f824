/*
 * Shows the signed-in user's QR card. initView builds a JSON payload holding type 1 and the user
 * id nested under "yomo". DealDatas then loads the avatar with Glide into an inflated head view,
 * draws that view to a bitmap and passes it to a 500x500 QR image. onResume fills in the name and
 * number and toggles an unread friend-request marker, and three rows open other screens through
 * ARouter. EventBus is registered in initView and unregistered in onDestroy: InviteMessageEvent
 * refreshes the marker and RefreshHead rebuilds the QR image.
 */
package cn.com.sysato.app.main.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseFragment;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.db.InviteMessage;
import cn.com.sysato.libcommon.event.InviteMessageEvent;
import cn.com.sysato.libcommon.event.RefreshHead;
import cn.com.sysato.libcommon.util.BitmapUtil;
import cn.com.sysato.libcommon.util.CheckDoubleClickListener;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.OnCheckDoubleClick;
import cn.com.sysato.libcommon.util.QRCodeUtil;
import cn.com.sysato.libcommon.util.SharedPreferencesUtils;
import cn.com.sysato.libcommon.util.UserUtils;
import cn.com.sysato.libcommon.view.RoundBorderImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TopFragment extends BaseFragment implements OnCheckDoubleClick{

    Context mContext;
    private BaseUser.CurrentUser currentUser;
    RoundBorderImageView qrcod_iv;
    TextView qrcod_name_tv;
    TextView qrcod_id_tv;
    TextView message_text; // 消息提示文本(但条消息)
    RelativeLayout qrcod_new_friend_rel;
    RelativeLayout qrcod_add_friend_rel;
    RelativeLayout qrcode_mail_list_rel;
    int screenWidth;
    int screenHeight;
    Bitmap bitmap = null;

    String qrcodetype;

    private List<InviteMessage> mockDatas;
    private int messageNum;
    String qrode_content;//生成二维码的所需要信息

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_top;
    }

    @Override
    protected void initView() {
        super.initView();
        // The guard is needed because EventBus throws if the same subscriber registers twice; the
        // matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        mContext=this.getActivity();
        qrcod_iv=(RoundBorderImageView) rootView.findViewById(R.id.qrcod_iv);
        qrcod_name_tv=rootView.findViewById(R.id.qrcod_name_tv);
        qrcod_id_tv=rootView.findViewById(R.id.qrcod_id_tv);
        message_text=rootView.findViewById(R.id.message_text);
        qrcod_new_friend_rel=rootView.findViewById(R.id.qrcod_new_friend_rel);
        qrcod_add_friend_rel=rootView.findViewById(R.id.qrcod_add_friend_rel);
        qrcode_mail_list_rel=rootView.findViewById(R.id.qrcode_mail_list_rel);
        // initEvent attaches listeners to the three rows, so it must run after the findViewById
        // calls above.
        initEvent();
        WindowManager wm =getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        currentUser=CurrentUserSharePrefence.getCurrentUserSharedPrefence(mContext);
        // Produces {"yomo":{"type":1,"id":<user id>}}; if put throws, the exception is only
        // printed and whatever was built so far is still serialized.
        JSONObject jsonObject=new JSONObject();
        JSONObject jsonObject1=new JSONObject();
        try {
            jsonObject.put("type",1);
            jsonObject.put("id",currentUser.getId());
            jsonObject1.put("yomo",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        qrode_content=jsonObject1.toString();
        qrcodetype=SharedPreferencesUtils.getString("qrcodetype");
        // qrode_content is kept in a field so a RefreshHead event can rebuild the image with the
        // same payload.
        DealDatas(qrode_content);
    }

    /**
     * The QR image is set only inside the Glide callbacks, so qrcod_iv keeps its previous content
     * until the avatar load succeeds or fails.
     */
    private void DealDatas(String Qr_info_str) {
        String head_url = "https://media-bucket.example/"
                + CurrentUserSharePrefence
                .getCurrentUserSharedPrefence(getActivity()).getAvatarOssUrl();
        // The head view is inflated with no parent and never attached; it is used only as a
        // template that gets drawn to a bitmap.
        View qrod_head_view = View.inflate(mContext,cn.com.sysato.lib.common.R.layout.view_qrod_in_head,null);
        final RoundBorderImageView qrcod_head_iv=(RoundBorderImageView) qrod_head_view.findViewById(cn.com.sysato.lib.common.R.id.qrcod_head_iv);
        // Both the placeholder and the error image are default_user, so a user without an avatar
        // still gets a QR image.
        RequestOptions myOptions = new RequestOptions().placeholder(cn.com.sysato.lib.common.R.mipmap.default_user).error(cn.com.sysato.lib.common.R.mipmap.default_user);
        Glide.with(mContext) //--生成二维码图片
                .asBitmap()
                .apply(myOptions)
                .load(head_url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // On failure the default avatar is set explicitly before drawing, and the
                        // result is stored in the bitmap field rather than a local.
                        qrcod_head_iv.setImageResource(cn.com.sysato.lib.common.R.mipmap.default_user);
                        Bitmap bm= BitmapUtil.convertViewToBitmap(qrod_head_view);
                        bitmap =  QRCodeUtil.createUserQRImage(Qr_info_str,500,500,bm);
                        qrcod_iv.setImageBitmap(bitmap);
                    }
                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        qrcod_head_iv.setImageBitmap(resource);
                        Bitmap bm= BitmapUtil.convertViewToBitmap(qrod_head_view);
                        Bitmap bitmap = QRCodeUtil.createUserQRImage(Qr_info_str,500,500,bm);
                        qrcod_iv.setImageBitmap(bitmap);
                    }
                });
    }

    private void initEvent() {
        CheckDoubleClickListener cl=new CheckDoubleClickListener(this);
        qrcod_new_friend_rel.setOnClickListener(cl);
        qrcod_add_friend_rel.setOnClickListener(cl);
        qrcode_mail_list_rel.setOnClickListener(cl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InviteMessageEvent inviteMessageEvent) {
        showInviteMessage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshHead event) {//头像更新时（二维码头像部分需要同步更新）
        DealDatas(qrode_content);
    }


    @Override
    public void onResume() {
        super.onResume();
        showInviteMessage();
        // Re-read on every resume so name and number changes made elsewhere appear when the user
        // returns.
        currentUser=CurrentUserSharePrefence.getCurrentUserSharedPrefence(mContext);
        qrcod_name_tv.setText(currentUser.getUserName());
        qrcod_id_tv.setText("YOMO号："+currentUser.getYomoNumber());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this EventBus would keep a reference to the destroyed fragment and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 未读消息弹窗样式
     */
    public void showInviteMessage(){
        // Both visible branches act the same: any count above zero shows the marker, and zero or
        // below hides it.
        int  unReadFriendApply=  UserUtils.getAddFriendIds();
        if(unReadFriendApply>0 && unReadFriendApply<=99){
            message_text.setVisibility(View.VISIBLE);
        }else if(unReadFriendApply>99){
            message_text.setVisibility(View.VISIBLE);
        }else{
            message_text.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckDoubleClick(View v) {
        // Clicks arrive through CheckDoubleClickListener set up in initEvent; any id not matched
        // here is ignored.
        int id=v.getId();
        if(id==R.id.qrcod_new_friend_rel){
            ARouter.getInstance().build("/main/newfriend").navigation();
        }else if (id==R.id.qrcod_add_friend_rel){
            ARouter.getInstance().build("/main/addfriend").navigation();
        }
        else if(id==R.id.qrcode_mail_list_rel){
            ARouter.getInstance().build("/main/address").navigation();
        }
    }
}
