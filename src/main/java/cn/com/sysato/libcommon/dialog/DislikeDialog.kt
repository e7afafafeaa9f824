/*
 * Shows a full-window dialog anchored to the bottom, whose one wired control is a layout row.
 * Tapping that row notifies an optional listener and then dismisses the dialog. onCreateDialog
 * builds and styles the window, then passes the dialog to initDialog to attach the click handler.
 * The listener is only notified if setOnDislikeListener was called before the tap.
 */
package cn.com.sysato.libcommon.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import cn.com.sysato.lib.common.R

class DislikeDialog : DialogFragment() {
    private var mLinearLayout: LinearLayout? = null
    private var mDislikeListener: OnDislikeListner? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity, R.style.DeleteMsgDialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dislike_dialog)
        dialog.setCanceledOnTouchOutside(true)
        this.isCancelable = true
        val window = dialog.window
        window!!.setWindowAnimations(R.style.DeleteMsgDialogAnimation)
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp

        initDialog(dialog)
        return dialog
    }

    private fun initDialog(dialog: Dialog) {
        // This runs after setContentView, so the row from dislike_dialog already exists and can be
        // found.
        mLinearLayout = dialog.findViewById(R.id.linear_dislike)
        mLinearLayout!!.setOnClickListener {
            if (this.mDislikeListener != null) {
                mDislikeListener!!.onDislikeListener()
            }
            dismiss()
        }
    }


    interface OnDislikeListner {
        fun onDislikeListener()
    }

    fun setOnDislikeListener(listner: OnDislikeListner) {
        mDislikeListener = listner
    }
}
