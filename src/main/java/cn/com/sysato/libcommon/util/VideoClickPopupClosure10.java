package cn.com.sysato.libcommon.util;

import android.app.Dialog;
import android.view.View;

import cn.com.sysato.libcommon.adapter.VideoCommentAdapter;
import cn.com.sysato.libcommon.bean.VideoCommentBean;
import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.dingge.bean.MsgDeleteBean;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

class VideoClickPopupClosure10 implements VideoCommentAdapter.OnItemClickLister {
    final VideoClickPopup popup;

    VideoClickPopupClosure10(VideoClickPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Own comments can be deleted, other users' comments can be replied to
        if (((VideoCommentBean.ShortVideoCommentsBean) this.popup.ShortVideoCommentsBeanList.get(position)).getUser().getId() == CurrentUserSharePrefence.getCurrentUserSharedPrefence(this.popup.context).getId()) {
            this.popup.deletePosition = position;
            if (this.popup.listDialog == null) {
                List<String> mList = new ArrayList();
                mList.add("删除");
                ListDialog.Builder builder = new ListDialog.Builder(this.popup.context, mList, 0);
                builder.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                    @Override
                    public void onItemClick(Dialog dialog, View view, int dposition) {
                        switch (dposition) {
                            case 0:
                                popup.listDialog.cancel();
                                HttpNetUtils.deleteVideoComment(((VideoCommentBean.ShortVideoCommentsBean) popup.ShortVideoCommentsBeanList.get(popup.deletePosition)).getId()).doOnSubscribe(() -> {
                                }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                                    MsgDeleteBean msgDeleteBean = (MsgDeleteBean) new Gson().fromJson(s, MsgDeleteBean.class);
                                    LogUtil.d("videocommentDete", "json:" + s);
                                    if (msgDeleteBean.isResult()) {
                                        Utils.showToast(popup.context, "删除成功", 1);
                                        popup.scoreTeamAdapter.deleteItem(popup.deletePosition);
                                        popup.ShortVideoCommentsBeanList.remove(popup.deletePosition);
                                        popup.shortVideosBean.setVideoCommentNum(popup.shortVideosBean.getVideoCommentNum() - 1);
                                        popup.textView.setText(popup.shortVideosBean.getVideoCommentNum() + "条评论");
                                        if (popup.shortVideoListener != null) {
                                            popup.shortVideoListener.addCommentVideo(popup.shortVideosBean);
                                        }
                                        if (popup.ShortVideoCommentsBeanList.size() == 0) {
                                            popup.mSwipeRefresh.setVisibility(8);
                                            popup.noncontent_text.setVisibility(0);
                                            return;
                                        }
                                        popup.mSwipeRefresh.setVisibility(0);
                                        popup.noncontent_text.setVisibility(8);
                                        return;
                                    }
                                    Utils.showToast(popup.context, "删除失败", 1);
                                }, throwable -> throwable.printStackTrace());
                                return;
                            default:
                                return;
                        }
                    }

                    @Override
                    public void onItemLongClick(Dialog dialog, View view, int position) {
                    }
                });
                this.popup.listDialog = builder.create();
            }
            this.popup.listDialog.show();
            return;
        }
        this.popup.replayPosition = position;
        if (this.popup.replayListDialog == null) {
            List<String> mList = new ArrayList();
            mList.add("回复");
            ListDialog.Builder builder = new ListDialog.Builder(this.popup.context, mList, 0);
            builder.SetOnItemClickLister(new ListDialog.Builder.OnItemClickLister() {
                @Override
                public void onItemClick(Dialog dialog, View view, int dposition) {
                    switch (dposition) {
                        case 0:
                            popup.replayListDialog.cancel();
                            popup.commentDialog.show();
                            popup.showInputMethod(popup.commentEdit);
                            popup.commentEdit.setText("");
                            popup.commentEdit.setHint("回复 " + ((VideoCommentBean.ShortVideoCommentsBean) popup.ShortVideoCommentsBeanList.get(popup.replayPosition)).getUser().getUserName() + " : ");
                            popup.replayId = "" + ((VideoCommentBean.ShortVideoCommentsBean) popup.ShortVideoCommentsBeanList.get(popup.replayPosition)).getId();
                            popup.replayShortVideoCommentsBean = (VideoCommentBean.ShortVideoCommentsBean) popup.ShortVideoCommentsBeanList.get(popup.replayPosition);
                            return;
                        default:
                            return;
                    }
                }

                @Override
                public void onItemLongClick(Dialog dialog, View view, int position) {
                }
            });
            this.popup.replayListDialog = builder.create();
        }
        this.popup.replayListDialog.show();
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onItemViewClick(View view, int poition) {
        this.popup.praisePosition = poition;
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonUserobj = new JSONObject();
        try {
            jsonUserobj.put("id", "" + ((VideoCommentBean.ShortVideoCommentsBean) this.popup.ShortVideoCommentsBeanList.get(this.popup.praisePosition)).getId());
            LogUtil.i("getCommnetId", ((VideoCommentBean.ShortVideoCommentsBean) this.popup.ShortVideoCommentsBeanList.get(this.popup.praisePosition)).getId() + "");
            jsonObject.put("shortVideoComment", jsonUserobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtils.commentZan(jsonObject).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            try {
                LogUtil.d("videoCommentZan", "videoCommentZan=s=>" + s);
                JSONObject allJson = new JSONObject(s);
                boolean result = allJson.getBoolean("result");
                String message = allJson.getString("message");
                if (result) {
                    ((VideoCommentBean.ShortVideoCommentsBean) this.popup.ShortVideoCommentsBeanList.get(this.popup.praisePosition)).setPraise(true);
                    ((VideoCommentBean.ShortVideoCommentsBean) this.popup.ShortVideoCommentsBeanList.get(this.popup.praisePosition)).setPraiseCount(((VideoCommentBean.ShortVideoCommentsBean) this.popup.ShortVideoCommentsBeanList.get(this.popup.praisePosition)).getPraiseCount() + 1);
                    this.popup.scoreTeamAdapter.notifyItemChanged(this.popup.praisePosition, this.popup.videoCommentBean);
                    return;
                }
                Utils.showToast(this.popup.context, message, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, throwable -> {
            Utils.showToast(this.popup.context, "没有网络，请重试", 0);
            throwable.printStackTrace();
        });
    }
}
