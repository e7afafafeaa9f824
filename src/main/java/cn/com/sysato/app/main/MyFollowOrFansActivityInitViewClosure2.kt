package cn.com.sysato.app.main

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.sysato.app.main.bean.UserAttentionBean
import cn.com.sysato.libcommon.util.GlideCircleTransform
import cn.com.sysato.libcommon.util.JumpUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.simple.commonadapter.RecyclerAdapter
import com.simple.commonadapter.viewholders.RecyclerViewHolder

class MyFollowOrFansActivityInitViewClosure2(private val activity: MyFollowOrFansActivity, layoutId: Int, list: List<UserAttentionBean.UserAttentionsBean>)
    : RecyclerAdapter<UserAttentionBean.UserAttentionsBean>(layoutId, list) {


    override fun onBindData(holder: RecyclerViewHolder?, position: Int, item: UserAttentionBean.UserAttentionsBean?) {
        val user_head = holder!!.findViewById<ImageView>(R.id.user_head)
        val user_name_tv = holder.findViewById<TextView>(R.id.user_name_tv)
        val user_sign_tv = holder.findViewById<TextView>(R.id.user_sign_tv)
        val follow_btn = holder.findViewById<Button>(R.id.follow_btn)
        val last_item_layout = holder.findViewById<RelativeLayout>(R.id.last_item_layout)
        val content_layout = holder.findViewById<RelativeLayout>(R.id.content_layout)
        if (item!!.status == -1) {
            last_item_layout.visibility = View.VISIBLE
            content_layout.visibility = View.GONE
        } else {
            last_item_layout.visibility = View.GONE
            content_layout.visibility = View.VISIBLE
            val myOptions = RequestOptions()
                    .placeholder(R.mipmap.default_user_circle).error(R.mipmap.default_user_circle)
                    .transform(GlideCircleTransform(activity))
            Glide.with(activity).load("https://avatar-store.example/" + item.user.avatarOssUrl)
                    .apply(myOptions).into(user_head)
            user_head.setOnClickListener {
                JumpUtils.Jump(activity, item.user.id.toString() + "")
            }
            user_name_tv.text = item.user.userName
            if (TextUtils.isEmpty(item.user.phrases)) {
                user_sign_tv.text = "暂无签名"
            } else {
                user_sign_tv.text = item.user.phrases
            }
            if (activity.type == 0) {

                if (item.status == 1) { //已关注
                    follow_btn.text = "已关注"
                    follow_btn.setBackgroundResource(R.drawable.btn_554d64_shape)
                } else if (item.status == 2) {//互相关注
                    follow_btn.text = "互相关注"
                    follow_btn.setBackgroundResource(R.drawable.btn_554d64_shape)
                } else {
                    follow_btn.text = "关注"
                    follow_btn.setBackgroundResource(R.drawable.btn_fe5c9d_shape)
                }

            } else {
                if (item.status == 1) {
                    follow_btn.text = "关注"
                    follow_btn.setBackgroundResource(R.drawable.btn_fe5c9d_shape)
                } else if (item.status == 2) {//互相关注
                    follow_btn.text = "互相关注"
                    follow_btn.setBackgroundResource(R.drawable.btn_554d64_shape)
                } else {
                    follow_btn.text = "关注"
                    follow_btn.setBackgroundResource(R.drawable.btn_fe5c9d_shape)
                }

            }
            follow_btn.setOnClickListener {
                if (item.status != -1) {
                    if (item.user != null) {
                        if (item.status == 1) {
                            if (activity.type == 0) {
                                //点击取消关注
                                activity.removeAttention(item, item.user.id, position)
                            } else {
                                //点击关注
                                activity.addAttention(item, item.user.id, position)
                            }

                        } else if (item.status == 2) {//互相关注 （点击取消关注）
                            activity.removeAttention(item, item.user.id, position)
                        } else {
                            activity.addAttention(item, item.user.id, position)
                        }
                    }
                }
            }
        }
    }
}
