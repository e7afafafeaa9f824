/*
 * Handles a delete tap on a post in WorldFragment's adapter. Items whose id is "-1" only get a
 * toast saying the post is still being published. Any other item is stored on the fragment and a
 * confirm dialog is shown. The dialog is built once and kept on the fragment, and its confirm
 * button reads the stored item and position at click time. It then calls the delete API and, on a
 * true "result", removes the item from both the fragment's list and the adapter before refreshing
 * the view.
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

class WorldFragmentDeleteStateListener implements StateAdapter.OnDeleteStateClickListener {
    final WorldFragment worldFragment;

    WorldFragmentDeleteStateListener(WorldFragment worldFragment) {
        this.worldFragment = worldFragment;
    }

    @Override
    public void setOnDeleteListener(final DynamicBase dynamicBase, int position) {
        // An id of "-1" marks a post still being published, which this listener does not send for
        // deletion.
        if (!dynamicBase.getId().equals("-1")) {
            // Stored on the fragment rather than captured by the listeners, because the dialog
            // built below is reused and must act on the most recently tapped item.
            this.worldFragment.currentDynamicbase = dynamicBase;
            this.worldFragment.position = position;
            // The dialog is created only on the first delete tap; later taps reuse the one kept in
            // deleteDialog.
            if (this.worldFragment.deleteDialog == null) {
                this.worldFragment.ensureDialog = new EnsureDialog(this.worldFragment.getActivity(), "确定删除此条动态吗?", "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        worldFragment.deleteDialog.cancel();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (worldFragment.currentDynamicbase != null) {
                            // The reply is observed on the main thread, where the list, the
                            // adapter and the view are updated.
                            NetApi.deleteDynamic(worldFragment.currentDynamicbase.getId()).doOnSubscribe(() -> {
                            }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                                LogUtil.i("tester", "删除" + s);
                                try {
                                    if (new JSONObject(s).getBoolean("result")) {
                                        // position 1 maps to the first item, other positions are offset by two
                                        if (worldFragment.position == 1) {
                                            worldFragment.dynamicBases.remove(0);
                                        } else {
                                            worldFragment.dynamicBases.remove(worldFragment.position - 2);
                                        }
                                        // The adapter takes the raw position while the list takes
                                        // the shifted index, e.g. position 3 removes list index 1
                                        // but adapter row 3.
                                        worldFragment.stateAdapter.removeData(worldFragment.position);
                                        worldFragment.showState();
                                        return;
                                    }
                                    Utils.showToast(worldFragment.getActivity(), "删除失败!", Toast.LENGTH_SHORT);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }, throwable -> throwable.printStackTrace());
                        }
                        // Runs as soon as the request is sent, so the dialog closes without
                        // waiting for the reply.
                        worldFragment.deleteDialog.cancel();
                    }
                });
                // Only the built Dialog is kept; the null check above tests this field, so the
                // EnsureDialog is not rebuilt on later taps.
                this.worldFragment.deleteDialog = this.worldFragment.ensureDialog.getDialog();
            }
            this.worldFragment.deleteDialog.show();
            return;
        }
        // Reached only for the "-1" item, which gets a publishing toast instead of the dialog.
        Utils.showToast(this.worldFragment.getActivity(), "动态发布中...", Toast.LENGTH_SHORT);
    }
}
