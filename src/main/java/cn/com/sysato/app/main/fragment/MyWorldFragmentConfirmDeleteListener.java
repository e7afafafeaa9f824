/*
 * Handles the confirm button of the delete dialog: it asks the server to delete the fragment's
 * current dynamic, and on a true "result" removes the entry from the fragment's list and adapter,
 * then refreshes the state view. It relies on the fragment having set currentDynamicbase, position
 * and deleteDialog beforehand.
 */
package cn.com.sysato.app.main.fragment;

import android.view.View;
import android.widget.Toast;

import cn.com.sysato.app.main.netapi.NetApi;
import cn.com.sysato.libcommon.util.LogUtil;
import cn.com.sysato.libcommon.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

class MyWorldFragmentConfirmDeleteListener implements View.OnClickListener {
    final MyWorldFragment fragment;

    MyWorldFragmentConfirmDeleteListener(MyWorldFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no current dynamic there is no request, but the dialog is still cancelled below.
        if (this.fragment.currentDynamicbase != null) {
            NetApi.deleteDynamic(this.fragment.currentDynamicbase.getId()).doOnSubscribe(() -> {
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                LogUtil.i("devlog", "删除" + s);
                try {
                    // A missing "result" key or a non-JSON body throws JSONException, which is
                    // only printed, so no toast appears.
                    if (new JSONObject(s).getBoolean("result")) {
                        // Adapter position 1 maps to list index 0; any other position maps to
                        // position - 2, so position 5 removes index 3.
                        if (this.fragment.position == 1) {
                            this.fragment.dynamicBases.remove(0);
                        } else {
                            this.fragment.dynamicBases.remove(this.fragment.position - 2);
                        }
                        this.fragment.stateAdapter.removeData(this.fragment.position);
                        this.fragment.showState();
                        return;
                    }
                    Utils.showToast(this.fragment.getActivity(), "删除失败!", Toast.LENGTH_SHORT);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, e -> e.printStackTrace());
        }
        // Runs right after subscribing, so the dialog closes before the server replies.
        this.fragment.deleteDialog.cancel();
    }
}
