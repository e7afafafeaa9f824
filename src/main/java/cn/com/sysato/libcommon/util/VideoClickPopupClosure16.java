package cn.com.sysato.libcommon.util;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.dialog.EnsureDialog;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 分享弹窗里的“举报”：确认后提交举报
 */
class VideoClickPopupClosure16 extends NoDoubleClickListener {
    final VideoClickPopup popup;

    VideoClickPopupClosure16(VideoClickPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onNoDoubleClick(View v) {
        if (popup.sharePopupWindow != null) {
            popup.sharePopupWindow.dismiss();
        }
        if (popup.reportDialog == null) {
            popup.reportDialog = new EnsureDialog((Activity) popup.context, "确定举报该视频吗？", "取消", "举报",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popup.reportDialog.getDialog().cancel();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popup.reportDialog.getDialog().cancel();
                            HttpNetUtils.sendReport().doOnSubscribe(() -> {
                            }).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(s -> {
                                        try {
                                            JSONObject jsonResponse = new JSONObject(s);
                                            if (jsonResponse.getBoolean("result")) {
                                                Toast.makeText(YoMoApplication.mNowContext, jsonResponse.getString("message"), Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }, throwable -> throwable.printStackTrace());
                        }
                    });
        }
        popup.reportDialog.getDialog().show();
    }
}
