/*
 * Inflates a fixed toolbar layout into this frame and exposes helpers that set its title and wire
 * its back and right-hand icons.
 */
package cn.com.sysato.libcommon.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.com.sysato.lib.common.R

class ToolBarOne (context: Context?, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        inflate(context, R.layout.layout_toolbar1, this)
    }

    /**
     * The back icon finishes the given activity, so pass the activity that hosts this toolbar.
     */
    fun setTitle(activity: Activity, title:String){
        findViewById<TextView>(R.id.mywallet_title_tv).text = title
        findViewById<ImageView>(R.id.mywallet_title_back_iv).setOnClickListener { activity.finish() }
    }
    /**
     * Makes the right icon visible before attaching the click handler to it.
     */
    fun setRight(onClickListener: View.OnClickListener){
        findViewById<ImageView>(R.id.mywallet_more_iv).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.mywallet_more_iv).setOnClickListener(onClickListener)
    }
}
