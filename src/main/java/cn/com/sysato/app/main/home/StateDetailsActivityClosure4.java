/*
 * Handles a tap on the detail screen's menu anchor by building a popup menu once, wiring its two
 * entries, showing it below popup_layout and dimming the window. All state lives in
 * StateDetailsActivity fields (popupWindow, its child views, lp, deleteDialog), so the popup and
 * the delete dialog are reused across taps. Deleting asks for confirmation, then calls the company
 * or the personal delete request, chosen by isCompany. On success it swaps the content for the
 * empty view and posts an EventBus event picked by stateType. Which entries show is recomputed on
 * every tap.
 */
package cn.com.sysato.app.main.home;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.dialog.EnsureDialog;
import cn.com.sysato.libcommon.event.DeleteCompanyStateEvent;
import cn.com.sysato.libcommon.event.DeleteFriendStateEvent;
import cn.com.sysato.libcommon.event.DeleteMyFriendStateEvent;
import cn.com.sysato.libcommon.event.DeleteMyWordStateEvent;
import cn.com.sysato.libcommon.event.DeleteWordStateEvent;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.PxtoDip;
import cn.com.sysato.libcommon.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Click listener that reads and writes the enclosing activity's fields directly instead of keeping
 * state of its own.
 */
class StateDetailsActivityClosure4 implements View.OnClickListener {

    final StateDetailsActivity activity;

    StateDetailsActivityClosure4(StateDetailsActivity stateDetailsActivity) {
        this.activity = stateDetailsActivity;
    }

    @Override
    public void onClick(View v) {
        // The popup and its child views are created only on the first tap; later taps reuse them,
        // so any visibility set below carries over to the next tap.
        if (activity.popupWindow == null) {
            View view = View.inflate(activity, R.layout.state_arrow_popup_layout, null);
            activity.popupWindow = new PopupWindow(view, PxtoDip.qx2dip(activity, 100.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
            activity.popupWindow.setOutsideTouchable(true);
            // A background drawable is set so that setOutsideTouchable lets a touch outside the
            // popup dismiss it.
            activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            activity.delete_layout = (LinearLayout) view.findViewById(R.id.delete_layout);
            activity.state_layout = (LinearLayout) view.findViewById(R.id.state_layout);
            activity.popup_view_line = view.findViewById(R.id.popup_view_line);
            // Restores full window alpha whenever the popup closes, undoing the dimming applied
            // after showAsDropDown.
            activity.popupWindow.setOnDismissListener(() -> {
                activity.lp = activity.getWindow().getAttributes();
                activity.lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(activity.lp);
            });

        }

        // Both entry listeners are reassigned on every tap, replacing the previous ones, so they
        // always act on the current activity state.
        activity.state_layout.setOnClickListener(v1 -> {
            activity.popupWindow.dismiss();
            // When no list dialog exists, this entry only closes the popup.
            if(activity.listDialog == null){
            }else{
                if(!activity.listDialog.isShowing()){
                    activity.listDialog.show();
                }
            }
        });
        activity.delete_layout.setOnClickListener(v12 -> {
            activity.popupWindow.dismiss();
            // The confirmation dialog is built once. Its confirm callback reads
            // activity.dynamicBase and isCompany when confirm is pressed, not when the dialog was
            // built.
            if(activity.deleteDialog == null){
                activity.deleteDialog = new EnsureDialog(activity, "确定删除此条动态吗?", "取消", "确定", v13 ->
                        activity.deleteDialog.cancel(), v13 -> {
                    // With no loaded post, no request is sent, but the dialog is still closed
                    // below.
                    if(activity.dynamicBase != null){
                        if(activity.isCompany) {
                            // observeOn moves the response onto the main thread, so the view
                            // changes in the callback run on the UI thread.
                            HttpNetUtils.deleteCompanyDynamic(activity.dynamicBase.getId()).doOnSubscribe(() -> {
                            }).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
                                LogUtil.i("devuser","删除"+data);
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(data);
                                    // getBoolean throws JSONException if "result" is missing or
                                    // not a boolean. That exception is caught below, and neither
                                    // the view swap nor the toast happens.
                                    boolean result = jsonObject.getBoolean("result");
                                    if (result) {
                                        activity.nontext.setVisibility(View.VISIBLE);
                                        activity.relativilayout.setVisibility(View.GONE);
                                        // On the company path, only stateType 5 posts an event.
                                        // Any other type just swaps the views.
                                        if(activity.stateType == 5){
                                            EventBus.getDefault().post(new DeleteCompanyStateEvent(activity.dynamicBase));
                                        }
                                    } else {
                                        Utils.showToast(activity, "删除失败!", 0);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }, Throwable::printStackTrace);
                        } else{
                                HttpNetUtils.deleteDynamic(activity.dynamicBase.getId()).doOnSubscribe(() -> {
                                }).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
                                    LogUtil.i("devuser", "删除" + data);
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(data);
                                        boolean result = jsonObject.getBoolean("result");
                                        if (result) {
                                            activity.nontext.setVisibility(View.VISIBLE);
                                            activity.relativilayout.setVisibility(View.GONE);
                                            // Types 1 to 4 each post a different delete event. Any
                                            // other value posts none, though the views are still
                                            // swapped.
                                            if (activity.stateType == 1) {
                                                EventBus.getDefault().post(new DeleteFriendStateEvent(activity.dynamicBase));
                                            } else if (activity.stateType == 2) {
                                                EventBus.getDefault().post(new DeleteWordStateEvent(activity.dynamicBase));
                                            } else if (activity.stateType == 3) {
                                                EventBus.getDefault().post(new DeleteMyFriendStateEvent(activity.dynamicBase));
                                            } else if (activity.stateType == 4) {
                                                EventBus.getDefault().post(new DeleteMyWordStateEvent(activity.dynamicBase));
                                            }
                                        } else {
                                            Utils.showToast(activity, "删除失败!", 0);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }, Throwable::printStackTrace);
                            }
                    }
                    // Runs right after subscribing, so the dialog closes before the server
                    // answers. A failed delete is reported only by the toast.
                    activity.deleteDialog.cancel();
                }).getDialog();
            }
            activity.deleteDialog.show();

        });
        activity.popupWindow.showAsDropDown(activity.popup_layout, 0, 0);
        activity.lp = activity.getWindow().getAttributes();
        // Alpha 0.4 dims the activity window behind the popup. The dismiss listener sets it back
        // to 1.
        activity.lp.alpha = 0.4f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(activity.lp);
        // Types outside 1 to 5 change neither view here, so they keep whatever visibility an
        // earlier tap left.
        if (activity.stateType == 2 || activity.stateType == 4) {
            activity.state_layout.setVisibility(View.VISIBLE);
        } else if (activity.stateType == 3 || activity.stateType == 1 || activity.stateType == 5) {
            activity.state_layout.setVisibility(View.GONE);
            activity.popup_view_line.setVisibility(View.GONE);
        }

        if(activity.isCompany){
            if(activity.isMyCompany) {
                activity.delete_layout.setVisibility(View.VISIBLE);
            } else {
                activity.delete_layout.setVisibility(View.GONE);
            }
        } else {
            // Ids are compared as strings, so a user id of 42 must match a currentId of "42". This
            // branch reads dynamicBase.getUser() with no null check, so it expects the post to be
            // loaded.
            if (activity.currentId.equals(activity.dynamicBase.getUser().getId() +"")) {
                activity.delete_layout.setVisibility(View.VISIBLE);
            } else {
                activity.delete_layout.setVisibility(View.GONE);
                activity.popup_view_line.setVisibility(View.GONE);
            }
            // The divider is shown again only for the user's own post with contentType 1.
            // Otherwise it keeps the visibility set earlier in this tap or on a previous one.
            if (activity.currentId.equals(activity.dynamicBase.getUser().getId() + "") && activity.dynamicBase.getContentType() == 1) {
                activity.popup_view_line.setVisibility(View.VISIBLE);
            }
        }
    }
}
