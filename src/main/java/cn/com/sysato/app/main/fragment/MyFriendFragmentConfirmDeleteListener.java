/*
 * Handles the confirm button of the fragment's delete dialog by sending a delete request for the
 * fragment's current dynamic and closing the dialog. When the JSON reply has a true "result", it
 * removes that item from the fragment's list and its adapter and refreshes the state view; a false
 * result shows a failure toast.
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

class MyFriendFragmentConfirmDeleteListener implements View.OnClickListener {
    final MyFriendFragment fragment;

    MyFriendFragmentConfirmDeleteListener(final MyFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no current dynamic, no request is sent, but the dialog below is still closed.
        if (fragment.currentDynamicbase != null) {
            NetApi.deleteDynamic(fragment.currentDynamicbase.getId()).doOnSubscribe(MyFriendFragmentConfirmDeleteListener::deleteStart)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(this::deleteSuccess, MyFriendFragmentConfirmDeleteListener::deleteError);
        }
        fragment.deleteDialog.cancel();
    }

    static void deleteStart() {
        // do nothing
    }

    final void deleteSuccess(final String result) {
        LogUtil.i("devuser", "删除" + result);
        try {
            final JSONObject json = new JSONObject(result);
            if (json.getBoolean("result")) {
                // The list index is the position minus two; position 1 is mapped to index 0
                // separately because 1 - 2 would be -1, while position 5, for example, removes
                // index 3.
                if (fragment.position == 1) {
                    fragment.dynamicBases.remove(0);
                } else {

                    fragment.dynamicBases.remove(fragment.position - 2);
                }
                // The adapter takes the unadjusted position.
                fragment.stateAdapter.removeData(fragment.position);
                fragment.showState();
            } else {
                Utils.showToast(fragment.getActivity(), "删除失败!", Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON or has no boolean "result" is only logged, with no
            // toast.
            e.printStackTrace();
        }
    }

    static void deleteError(final Throwable throwable) {
        throwable.printStackTrace();
    }
}
