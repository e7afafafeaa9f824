/*
 * Handles a delete tap from the state list. It records the chosen post and its position on the
 * activity, builds a confirmation dialog once and reuses it, and on confirm sends a delete request
 * for the recorded post. The JSON reply decides between passing the post and position to the
 * activity's showState and showing a failure toast. Posts still being published get a toast
 * instead of the dialog.
 */
package cn.com.sysato.app.main.homepage.Company;

import android.view.View;
import android.widget.Toast;

import cn.com.sysato.app.main.adapter.StateAdapter;
import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.libcommon.bean.DynamicBase;
import cn.com.sysato.libcommon.dialog.EnsureDialog;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

class CompanyActivityDeleteStateListener implements StateAdapter.OnDeleteStateClickListener {
    final CompanyActivity activity;

    CompanyActivityDeleteStateListener(CompanyActivity companyActivity) {
        activity = companyActivity;
    }


    @Override
    public void setOnDeleteListener(final DynamicBase dynamicBase, int position) {
        // The position is stored before the publishing check, so it is overwritten even when no
        // dialog opens.
        activity.position = position;
        // an id of "-1" marks a post that is still being published
        if (!dynamicBase.getId().equals("-1")) {
            // The confirm action reads this field at click time instead of capturing dynamicBase,
            // because the dialog is built only once and later opens must delete the newly chosen
            // post.
            activity.currentDynamicbase = dynamicBase;
            if (activity.deleteDialog == null) {
                activity.ensureDialog = new EnsureDialog(activity, "确定删除此条动态吗?", "取消", "确定",
                        new CompanyActivityCancelDeleteListener(this), (View view) -> {
                    // Copied into a local so the reply handler uses the post confirmed here even
                    // if currentDynamicbase changes before the reply arrives. The position, by
                    // contrast, is read from the activity only when the reply comes back.
                    final DynamicBase deletedDynamic = activity.currentDynamicbase;
                    if (deletedDynamic != null) {
                        NetApi.deleteCompanyDynamic(deletedDynamic.getId())
                                .doOnSubscribe(() -> {

                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(s -> {
                                    LogUtil.i("devuser", "删除" + s);
                                    try {
                                        // A reply that is not valid JSON or has no boolean
                                        // "result" only prints a stack trace; the user sees no
                                        // message.
                                        JSONObject jsonObject = new JSONObject(s);
                                        if (jsonObject.getBoolean("result")) {
                                            activity.showState(deletedDynamic, activity.position);
                                        } else {
                                            Utils.showToast(activity, "删除失败!", Toast.LENGTH_SHORT);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }, throwable -> {
                                    // Request errors are only printed, with no message to the
                                    // user.
                                    throwable.printStackTrace();
                                });
                    }
                    // The dialog closes as soon as the request is started, without waiting for the
                    // reply.
                    activity.deleteDialog.cancel();
                });
                // Only the Dialog is kept, and its non-null value is what stops the confirmation
                // dialog from being rebuilt.
                activity.deleteDialog = activity.ensureDialog.getDialog();
            }
            activity.deleteDialog.show();
        } else {
            Utils.showToast(activity, "动态发布中...", Toast.LENGTH_SHORT);
        }
    }

}
