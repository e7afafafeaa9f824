package cn.com.sysato.libcommon.adapter;

import android.view.View;
import android.widget.Toast;

import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.MessageFansBean;
import cn.com.sysato.libcommon.event.UpdateFollowEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

class MessageIntoCommentAdapterClosure2 implements View.OnClickListener {
	final MessageIntoCommentAdapter adapter;
	final MessageFansBean.UserAttetnionMsgsBean messUserBean;
	final int position;

	MessageIntoCommentAdapterClosure2(MessageIntoCommentAdapter adapter, MessageFansBean.UserAttetnionMsgsBean messUserBean, int position) {
		this.adapter = adapter;
		this.messUserBean = messUserBean;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		int status = this.messUserBean.getUserAttention().getStatus();
		LogUtil.i("statusFocus", "" + status);
		if (status == 1) {
			this.addFocus();
		} else if (status == 2) {
			this.cancelFocus();
		}

	}

	private void cancelFocus() {
		HttpNetUtils.cancelFocus(this.messUserBean.getUserAttention().getUser().getId()).doOnSubscribe(() -> {
		}).observeOn(AndroidSchedulers.mainThread()).subscribe((s -> {
			LogUtils.json("cancel", s);

			try {
				JSONObject jsonObject = new JSONObject(s);
				boolean result = jsonObject.getBoolean("result");
				String msg = jsonObject.getString("message");
				if (result) {
					EventBus.getDefault().post(new UpdateFollowEvent(messUserBean.getUserAttention().getUser().getId(), false));
					messUserBean.getUserAttention().setStatus(1);
					adapter.notifyItemChanged(position);
				}

				Toast.makeText(YoMoApplication.mNowContext, msg, 0).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}), (throwable) -> {
			throwable.printStackTrace();
		});
	}

	private void addFocus() {
		JSONObject jsonObject = new JSONObject();
		JSONObject targetUser = new JSONObject();

		try {
			targetUser.put("id", this.messUserBean.getUserAttention().getUser().getId());
			jsonObject.put("targetUser", targetUser);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpNetUtils.addFocus(jsonObject).doOnSubscribe(() -> {
		}).observeOn(AndroidSchedulers.mainThread()).subscribe((s) -> {
			LogUtil.d("addFocus", "addFocus=s=>" + s);

			try {
				JSONObject response = new JSONObject(s);
				boolean result = response.getBoolean("result");
				if (result) {
					EventBus.getDefault().post(new UpdateFollowEvent(messUserBean.getUserAttention().getUser().getId(), true));
					messUserBean.getUserAttention().setStatus(2);
					adapter.notifyItemChanged(position);
					Toast.makeText(adapter.context, "关注成功", 0).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}, (throwable -> {
			throwable.printStackTrace();
		}));
	}
}
