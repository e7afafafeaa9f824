package cn.com.sysato.libcommon;

import android.app.Dialog;
import android.view.View;

import cn.com.sysato.libcommon.dialog.ListDialog;
import cn.com.sysato.libcommon.dingge.bean.MsgDeleteBean;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;

import com.google.gson.Gson;

import rx.android.schedulers.AndroidSchedulers;

class CommentShortActivityClosure5x1 implements ListDialog.Builder.OnItemClickLister {
    final CommentShortActivityClosure5 itemClickListener;

    CommentShortActivityClosure5x1(CommentShortActivityClosure5 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onItemClick(Dialog dialog, View view, int dposition) {
        switch (dposition) {

            case 0:
                this.itemClickListener.activity.listDialog.cancel();
                HttpNetUtils.deleteVideoComment(this.itemClickListener.activity.commentsBeanList1.get(this.itemClickListener.activity.deletePosition).getId()).doOnSubscribe(() -> {
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                    Gson gsons = new Gson();
                    MsgDeleteBean bean = gsons.fromJson((String) s, MsgDeleteBean.class);
                    LogUtil.d("videocommentDete", "json:" + s);
                    if (bean.isResult()) {
                        Utils.showToast(this.itemClickListener.activity, "删除成功", 1);
                        this.itemClickListener.activity.commentClickAdapter.deleteItem(this.itemClickListener.activity.deletePosition);
                        this.itemClickListener.activity.commentsBeanList1.remove(this.itemClickListener.activity.deletePosition);
                        this.itemClickListener.activity.commentClickBean.setCommentCount(this.itemClickListener.activity.commentClickBean.getCommentCount());
                        this.itemClickListener.activity.text_count.setText(this.itemClickListener.activity.commentsBeanList1.size() + "条评论");
                        return;
                    }
                    Utils.showToast(this.itemClickListener.activity, "删除失败", 1);
                }, throwable -> {
                    throwable.printStackTrace();
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemLongClick(Dialog dialog, View view, int position) {
    }
}
