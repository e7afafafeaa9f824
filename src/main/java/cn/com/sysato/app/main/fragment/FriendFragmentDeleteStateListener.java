/*
 * Handles a delete tap on a feed item. It asks for confirmation in a dialog, then requests
 * deletion of the item by id. When the server's JSON reply has a true result, it removes the item
 * from the fragment's list and adapter. State lives in FriendFragment fields, not here: each tap
 * writes the tapped dynamic and position, and the dialog is built once and reused, so its
 * callbacks read those fields when clicked.
 */
package cn.com.sysato.app.main.fragment;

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

class FriendFragmentDeleteStateListener implements StateAdapter.OnDeleteStateClickListener {
    final FriendFragment fragment;

    FriendFragmentDeleteStateListener (FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setOnDeleteListener (final DynamicBase dynamicBase, final int position) {
        LogUtil.e("devlog",position+"====");
        // An id of "-1" marks a dynamic that is still being published
        if (!dynamicBase.getId().equals("-1")) {
            // These are stored on the fragment so the reused dialog's confirm callback acts on the
            // latest tap rather than the one that built it.
            fragment.currentDynamicbase = dynamicBase;
            fragment.position=position;
            // The dialog is built only on the first tap and reused after that. The position
            // captured by these callbacks therefore belongs to that first tap and is only written
            // to the log.
            if (fragment.deleteDialog == null) {
                fragment.ensureDialog = new EnsureDialog(fragment.getActivity(),"确定删除此条动态吗?", "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragment.deleteDialog.cancel();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragment.currentDynamicbase!=null)
                        NetApi.deleteDynamic(fragment.currentDynamicbase.getId())
                                .doOnSubscribe(() -> {
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(s -> {
                                    LogUtil.i("devlog", "删除" + s);
                                    try {
                                        // A reply that is not JSON, or that lacks a boolean
                                        // result, throws JSONException. The exception is only
                                        // printed, and the list is left unchanged.
                                        if (new JSONObject(s).getBoolean("result")) {
                                            LogUtil.e("devlog",position+"&&&&&&"+fragment.position);
                                            // Adapter position 1 maps to list index 0, and any
                                            // other position p maps to p-2, so position 4 removes
                                            // index 2. The adapter then removes its own row at the
                                            // unshifted position.
                                            if (fragment.position==1){
                                                fragment.dynamicBases.remove(0);
                                            }else {
                                                fragment.dynamicBases.remove(fragment.position-2);
                                            }
                                            fragment.stateAdapter.removeData(fragment.position);
                                            fragment.showState();
                                        } else {
                                            Utils.showToast(fragment.getActivity(), "删除失败!", Toast.LENGTH_SHORT);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }, throwable -> throwable.printStackTrace());
                        // This runs right after subscribing, so the dialog closes before the
                        // server replies, whatever the outcome.
                        fragment.deleteDialog.cancel();
                    }
                });
                fragment.deleteDialog = fragment.ensureDialog.getDialog();
            }
            fragment.deleteDialog.show();
        }else {
            Utils.showToast(fragment.getActivity(),"动态发布中...", Toast.LENGTH_SHORT);
        }
    }

}
