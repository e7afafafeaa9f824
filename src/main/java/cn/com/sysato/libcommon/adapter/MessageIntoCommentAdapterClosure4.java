package cn.com.sysato.libcommon.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.sysato.libcommon.CommentShortActivity;
import cn.com.sysato.libcommon.bean.MessageIntoBean;
import cn.com.sysato.libcommon.bean.PraiseListBean;
import cn.com.sysato.libcommon.bean.ShortVoiceBean;
import cn.com.sysato.libcommon.bean.UserInfoLikeVideoBean;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

class MessageIntoCommentAdapterClosure4 implements View.OnClickListener {
	final MessageIntoCommentAdapter adapter;
	final MessageIntoBean.ShortVideoPraiseMsgsBean messageIntoBean;

	MessageIntoCommentAdapterClosure4(MessageIntoCommentAdapter adapter, MessageIntoBean.ShortVideoPraiseMsgsBean
			messageIntoBean) {
		this.adapter = adapter;
		this.messageIntoBean = messageIntoBean;
	}

	@Override
	public void onClick(View view) {
		if (this.messageIntoBean.getContentType() == 1) {
			HttpNetUtils.getVideoDetail(this.messageIntoBean.getShortVideo().getId()).doOnSubscribe(() -> {
			}).observeOn(AndroidSchedulers.mainThread()).subscribe((s -> {
				LogUtils.json("点赞列表点击", s);
				Gson gson = new Gson();
				PraiseListBean praiseListBean = gson.fromJson(s, PraiseListBean.class);
				if (praiseListBean.isResult()) {
					UserInfoLikeVideoBean.ShortVideoPraisesEntity praisesEntity = new UserInfoLikeVideoBean.ShortVideoPraisesEntity();
					MessageIntoBean.ShortVideoPraiseMsgsBean bean = new MessageIntoBean.ShortVideoPraiseMsgsBean();
					praisesEntity.setId(bean.getId());
					ShortVoiceBean.VoShortVideosBean voShortVideosBean = praiseListBean.getShortVideo();
					praisesEntity.setShortVideo(voShortVideosBean);
					List<UserInfoLikeVideoBean.ShortVideoPraisesEntity> list = new ArrayList<>();
					list.add(praisesEntity);
					ARouter.getInstance().build("/main/shortVideoLikePlay")
							.withInt("user_id", this.messageIntoBean.getUser().getId()).withInt("click_position", 0)
							.withSerializable("video_list", (Serializable) list).navigation();
				}

			}), (throwable -> {
				throwable.printStackTrace();
			}));
		} else {
			int shortVideoId = this.messageIntoBean.getShortVideo().getId();
			int commentId = this.messageIntoBean.getShortVideoComment().getId();
			this.adapter.context.startActivity((new Intent(this.adapter.context, CommentShortActivity.class)).
					putExtra("shortVideoId", shortVideoId).putExtra("commentId", commentId));
		}

	}
}
