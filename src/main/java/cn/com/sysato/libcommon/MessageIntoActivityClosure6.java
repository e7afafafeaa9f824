package cn.com.sysato.libcommon;

import android.content.Intent;
import android.view.View;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.adapter.MessageIntoCommentAdapter;
import cn.com.sysato.libcommon.bean.MessageIntoBean;
import cn.com.sysato.libcommon.bean.PraiseListBean;
import cn.com.sysato.libcommon.bean.ShortVoiceBean;
import cn.com.sysato.libcommon.bean.UserInfoLikeVideoBean;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.JumpUtils;
import cn.com.sysato.libcommon.util.LogUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

class MessageIntoActivityClosure6 implements MessageIntoCommentAdapter.OnItemClickLister {
    final MessageIntoActivity activity;

    MessageIntoActivityClosure6(MessageIntoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, final int position) {
        int contentType = activity.messageIntoBean.getShortVideoPraiseMsgs().get(position).getContentType();
        if (contentType == 1) {
            HttpNetUtils.getVideoDetail(activity.messageIntoBean.getShortVideoPraiseMsgs().get(position).getShortVideo().getId())
                    .doOnSubscribe(() -> {
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        LogUtils.json("点赞列表点击", s);
                        Gson gson = new Gson();
                        PraiseListBean praiseListBean = gson.fromJson(s, PraiseListBean.class);
                        if (praiseListBean.isResult()) {
                            UserInfoLikeVideoBean.ShortVideoPraisesEntity praisesEntity = new UserInfoLikeVideoBean.ShortVideoPraisesEntity();
                            MessageIntoBean.ShortVideoPraiseMsgsBean bean = activity.messageIntoBean.getShortVideoPraiseMsgs().get(position);
                            praisesEntity.setId(bean.getId());
                            ShortVoiceBean.VoShortVideosBean voShortVideosBean = praiseListBean.getShortVideo();
                            praisesEntity.setShortVideo(voShortVideosBean);
                            List<UserInfoLikeVideoBean.ShortVideoPraisesEntity> list = new ArrayList<>();
                            list.add(praisesEntity);
                            ARouter.getInstance().build("/main/shortVideoLikePlay")
                                    .withInt("user_id", activity.messageIntoBean.getShortVideoPraiseMsgs().get(position).getUser().getId())
                                    .withInt("click_position", 0)
                                    .withSerializable("video_list", (Serializable) list)
                                    .navigation();
                        }
                    }, Throwable::printStackTrace);
        } else if (contentType == 2) {
            int shortVideoId = activity.messageIntoBean.getShortVideoPraiseMsgs().get(position).getShortVideo().getId();
            int commentId = activity.messageIntoBean.getShortVideoPraiseMsgs().get(position).getShortVideoComment().getId();
            activity.startActivity(new Intent(activity, CommentShortActivity.class)
                    .putExtra("shortVideoId", shortVideoId)
                    .putExtra("commentId", commentId));
            activity.overridePendingTransition(R.anim.start_anima, 0);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onItemViewClick(View view, int poition) {
    }

    @Override
    public void onItemIconClick(View view, int poition) {
        String currentId = String.valueOf(activity.messageIntoBean.getShortVideoPraiseMsgs().get(poition).getUser().getId());
        JumpUtils.Jump(activity, currentId);
    }

}
