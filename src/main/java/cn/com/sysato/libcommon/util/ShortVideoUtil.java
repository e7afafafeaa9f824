/*
 * Inflates the short-video overlay controls (avatar, follow, like, comment, share) into a given
 * FrameLayout and binds them to one VoShortVideosBean. The constructor runs initView, which finds
 * the views, wires the click handlers through initEvent and then fills them through setData;
 * setData can be called again later to rebind the same views to another bean. The follow and like
 * actions post JSON through HttpNetUtils and handle the reply on the main thread. The
 * isLoadingFollow and isLoadingZan flags block a second request until the current one answers or
 * fails. Comment, share and like results reach the caller through ShortVideoListener.
 */
package cn.com.sysato.libcommon.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.ShortVoiceBean;
import cn.com.sysato.libcommon.event.UpdateFollowEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class ShortVideoUtil {

    ImageView img_addzan;
    private ImageView img_sendflower,img_videocomment,img_sharevideo;
    ImageView mImgHeart;
    private ImageView mUser_icon;
    ImageView img_add_focus;
    private TextView text_flower, text_message, text_share;
    TextView text_zan;
    /**
     * Taken lazily from img_add_focus's background on the first follow click; setData checks
     * whether it is running to decide if the follow button should stay visible.
     */
    AnimationDrawable animationDrawable;
    /**
     * True from the follow click until its request succeeds, fails or errors; further follow
     * clicks are ignored while it is set.
     */
    boolean isLoadingFollow = false;
    /**
     * Set by praiseAnimation before the heart animation starts and cleared only when the like
     * request answers, so it covers both the animation and the request.
     */
    boolean isLoadingZan = false;
    private FrameLayout frameLayout;
    Context context;
    /**
     * The bean currently bound; click handlers read this field at click time, so after setData
     * they act on the new bean.
     */
    ShortVoiceBean.VoShortVideosBean voShortVideosBean;
    private RelativeLayout relativeLayout;
    /**
     * May be null, in which case comment and share clicks do nothing and a successful like sends
     * no callback.
     */
    ShortVideoListener  shortVideoListener;

    /**
     * Everything is built in the constructor, so the bean must already have a non-null user,
     * because setData dereferences getUser() immediately.
     */
    public ShortVideoUtil(Context context,FrameLayout frameLayout, ShortVoiceBean.VoShortVideosBean voShortVideosBean,ShortVideoListener shortVideoListener){
        this.context = context;
        this.frameLayout = frameLayout;
        this.voShortVideosBean = voShortVideosBean;
        this.shortVideoListener=shortVideoListener;
        initView();
    }

    public ShortVoiceBean.VoShortVideosBean getVoShortVideosBean() {
        return voShortVideosBean;
    }

    private void initView(){
        // Inflated without a parent and then added, so each new instance adds another copy of the
        // layout to frameLayout.
        View view = View.inflate(context, R.layout.play_bt_layout,null);
        frameLayout.addView(view);

        img_addzan = view.findViewById(R.id.img_add_zan);
        img_sendflower = view.findViewById(R.id.send_flower);
        img_videocomment=view.findViewById(R.id.add_video_comment);
        img_sharevideo=view.findViewById(R.id.lin_share_video);
        img_add_focus =  view.findViewById(R.id.img_add_focus);
        mUser_icon = view.findViewById(R.id.icon_video_head);
        mImgHeart=view.findViewById(R.id.img_heart);
        text_zan = view.findViewById(R.id.video_zan_count);
        text_flower = view.findViewById(R.id.flower_count);
        text_message = view.findViewById(R.id.message_count);
        text_share = view.findViewById(R.id.share_count);
        // Handlers are attached before the first bind; they read the field rather than a captured
        // bean, so rebinding needs no rewiring.
        initEvent();
        setData(voShortVideosBean);
    }


    /**
     * Shows the frame, loads the avatar with Glide using the application's current context, and
     * writes the counts before storing the bean.
     */
    public void setData(ShortVoiceBean.VoShortVideosBean voShortVideosBean){
        frameLayout.setVisibility(View.VISIBLE);
        Glide.with(YoMoApplication.mNowContext)
                .load("https://media-bucket.example/" + voShortVideosBean.getUser().getAvatarOssUrl())
                .into(mUser_icon);
        // Appending "" turns the count into a String, so setText shows the number instead of
        // treating it as a resource id.
        text_zan.setText(voShortVideosBean.getVideoPariseNum() + "" );
        text_message.setText(voShortVideosBean.getVideoCommentNum() + "");
        this.voShortVideosBean = voShortVideosBean;

        // On the viewer's own video the follow button is always hidden.
        if (voShortVideosBean.getUser().getId() == CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getId()) {
            img_add_focus.setVisibility(View.GONE);
        } else {
            img_add_focus.setVisibility(View.VISIBLE);
            if (voShortVideosBean.isAttentioned()) {
                // Already followed: hide the button unless the follow animation is still playing,
                // so a rebind during a just-made follow does not cut the animation off.
                if (animationDrawable == null || !animationDrawable.isRunning()) {
                    img_add_focus.setVisibility(View.GONE);
                }
            } else {
                img_add_focus.setVisibility(View.VISIBLE);
                // The background is set once so the first follow click can read an
                // AnimationDrawable from it.
                if (img_add_focus.getBackground() == null) {
                    img_add_focus.setBackgroundResource(R.drawable.follow_user_anim);
                }

                // Not followed: reset a running follow animation to its first frame, for example
                // when the views are rebound to another author's video.
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.selectDrawable(0);
                    animationDrawable.stop();
                }
            }
        }

        // The heart overlay is hidden in both cases; only the like icon differs.
        if (voShortVideosBean.isPraised()) {
            img_addzan.setImageResource(R.mipmap.short_video_haslike);
            mImgHeart.setVisibility(View.GONE);
        } else {
            img_addzan.setImageResource(R.mipmap.short_video_like);
            mImgHeart.setVisibility(View.GONE);
        }

        text_share.setText(voShortVideosBean.getShareNum() + "");
    }


    private void initEvent() {

        mUser_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.Jump2(context, voShortVideosBean.getUser().getId() + "");
            }
        });


        img_add_focus.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Follow clicks are ignored on the viewer's own video, when already following, and
                // while a follow request is in flight.
                if (voShortVideosBean.getUser().getId() == CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getId()) {
                    return;
                }
                if (voShortVideosBean.isAttentioned()) {
                    return;
                }

                if (isLoadingFollow) return;

                isLoadingFollow = true;
                if (animationDrawable == null) {
                    if (img_add_focus.getBackground() == null) {
                        img_add_focus.setBackgroundResource(R.drawable.follow_user_anim);
                    }
                    // The cast needs follow_user_anim to be an animation drawable, or it throws
                    // ClassCastException.
                    animationDrawable = (AnimationDrawable) img_add_focus.getBackground();
                }

                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }

                // Body sent is {"targetUser":{"id":<author id>}}.
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("id", voShortVideosBean.getUser().getId());
                    jsonObject.put("targetUser", jsonObject1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpNetUtils.addFocus(jsonObject)
                        .doOnSubscribe(() -> {
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            LogUtil.d("addFocus", "addFocus=s=>" + s);
                            try {
                                // The reply must be JSON with a boolean "result"; if parsing fails
                                // the trace is printed and the flag is still cleared below.
                                boolean result = new JSONObject(s).getBoolean("result");
                                if (result) {
                                    // On success the bean is marked followed and an
                                    // UpdateFollowEvent with the author id is posted; the
                                    // animation is left running here.
                                    voShortVideosBean.setAttentioned(true);
                                    EventBus.getDefault().post(new UpdateFollowEvent(voShortVideosBean.getUser().getId(), true));
                                } else {
                                    // On a false result the animation returns to frame 0 and
                                    // stops, and a follow-failed toast is shown.
                                    if (animationDrawable.isRunning()) {
                                        animationDrawable.selectDrawable(0);
                                        animationDrawable.stop();
                                    }
                                    Utils.showToast(context, "关注失败", Toast.LENGTH_SHORT);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            isLoadingFollow = false;
                        }, throwable -> {
                            // A request error resets the animation the same way, clears the flag
                            // and shows a no-network toast.
                            if (animationDrawable.isRunning()) {
                                animationDrawable.selectDrawable(0);
                                animationDrawable.stop();
                            }
                            isLoadingFollow = false;
                            Utils.showToast(context, "没有网络，请重试", Toast.LENGTH_SHORT);
                            throwable.printStackTrace();
                        });
            }
        });
        /**
         * 点赞
         */

        img_addzan.setOnClickListener(new  NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                praiseAnimation();
            }
        });

        img_videocomment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Status 1 or 0 opens comments, status 2 shows a video-deleted toast, and any
                // other status does nothing.
                if(shortVideoListener!=null&&voShortVideosBean.getStatus()==1) {
                    shortVideoListener.commentVideo();
                }else if(shortVideoListener!=null&&voShortVideosBean.getStatus()==2) {
                    Utils.showToast(context, "该视频已删除", Toast.LENGTH_SHORT);
                }else if(shortVideoListener!=null&&voShortVideosBean.getStatus()==0){
                    shortVideoListener.commentVideo();
                }
            }
        });


        img_sharevideo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            // Same status rules as the comment button, but it triggers sharing.
            if (shortVideoListener != null && voShortVideosBean.getStatus() == 1) {
                shortVideoListener.shareVideo();

            }else if (shortVideoListener != null && voShortVideosBean.getStatus() == 2) {
                Utils.showToast(context, "该视频已删除", Toast.LENGTH_SHORT);
            }else if (shortVideoListener != null && voShortVideosBean.getStatus() == 0) {
                shortVideoListener.shareVideo();
            }
            }
        });
    }

    //划到视频点赞动画
    public void startPraiseAnim() {
        // Plays the heart animation only and sends no request. It skips the viewer's own video,
        // liked videos, status 0 and in-flight likes, and does not set isLoadingZan.
        if (voShortVideosBean.getUser().getId() == CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getId()) {
            return;
        }
        if (voShortVideosBean.isPraised()) {
            return;
        }
        if (voShortVideosBean.getStatus() == 0) {
            return;
        }
        if (isLoadingZan) {
            return;
        }
        // Clearing the icon image and using the heart background lets the heart overlay show on
        // top.
        img_addzan.setImageResource(0);
        img_addzan.setBackgroundResource(R.mipmap.heart_bg);
        mImgHeart.setImageResource(R.mipmap.praise_heart);
        mImgHeart.setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.03f, 1.6f, 0.03f, 1.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setDuration(800);

        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.6f, 1.3f, 1.6f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setDuration(300);

        // Both scales have no start offset, so they run together from the start, pivot on the
        // view's centre, and multiply; at time 0 the heart is 0.03 × 1.6 = 0.048 of its size.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation1);
        animationSet.addAnimation(scaleAnimation2);
        mImgHeart.startAnimation(animationSet);
    }

    public void stopAnim(){
    }

    //点击视频点赞动画
        public void praiseAnimation(){

        // Liking one's own video shows a toast; an already liked video or status 0 is ignored
        // silently.
        if (voShortVideosBean.getUser().getId() == CurrentUserSharePrefence.getCurrentUserSharedPrefence(context).getId()) {
            Utils.showToast(context, "不能给自己点赞", Toast.LENGTH_SHORT);
            return;
        }

        if (voShortVideosBean.isPraised() || voShortVideosBean.getStatus() == 0) {
            return;
        }

        if (isLoadingZan) {
            return;
        }

        isLoadingZan = true;

        img_add_focus.setBackgroundResource(R.drawable.follow_user_anim);
        img_addzan.setImageResource(0);
        img_addzan.setBackgroundResource(R.mipmap.heart_bg);
        mImgHeart.setVisibility(View.VISIBLE);
        mImgHeart.setImageResource(R.mipmap.praise_heart);

        // Same two-scale set as startPraiseAnim, but the first scale peaks at 1.5 instead of 1.6.
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.03f, 1.5f, 0.03f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setDuration(800);

        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.5f, 1.3f, 1.5f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setDuration(300);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation1);
        animationSet.addAnimation(scaleAnimation2);
        mImgHeart.startAnimation(animationSet);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Body sent is {"shortVideo":{"id":<video id>}}; it uses the video id, not the
                // author id.
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("id", voShortVideosBean.getId());
                    LogUtil.i("idid", voShortVideosBean.getId() + "");
                    jsonObject.put("shortVideo", jsonObject1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpNetUtils.videoZan(jsonObject)
                        .doOnSubscribe(() -> {
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            LogUtil.d("videoZan", "videoZan=s=>" + s);
                            try {
                                JSONObject jsonObjectS = new JSONObject(s);
                                boolean result = jsonObjectS.getBoolean("result");
                                // "message" is read before "result" is checked, so a reply without
                                // it throws, skips every UI update and only clears the flag.
                                String str = jsonObjectS.getString("message");
                                if (result) {
                                    // Success marks the bean liked, increments the count locally
                                    // (12 becomes 13), shows the liked icon, hides the heart and
                                    // notifies the listener.
                                    voShortVideosBean.setPraised(true);
                                    voShortVideosBean.setVideoPariseNum(voShortVideosBean.getVideoPariseNum() + 1);
                                    text_zan.setText(voShortVideosBean.getVideoPariseNum() + "");
                                    img_addzan.setImageResource(R.mipmap.short_video_haslike);
                                    mImgHeart.setVisibility(View.GONE);
                                    if(shortVideoListener!=null){
                                        shortVideoListener.pariseVideo();
                                    }
                                } else {
                                    // A false result restores the unliked icon and shows the
                                    // server's message as a toast.
                                    img_addzan.setImageResource(R.mipmap.short_video_like);
                                    mImgHeart.setVisibility(View.GONE);

                                    Utils.showToast(context, "" + str, Toast.LENGTH_SHORT);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            isLoadingZan = false;
                        }, throwable -> {
                            // A request error clears the flag and shows the no-network toast.
                            isLoadingZan = false;
                            Utils.showToast(context, "没有网络，请重试", Toast.LENGTH_SHORT);
                            throwable.printStackTrace();
                        });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        }

}
