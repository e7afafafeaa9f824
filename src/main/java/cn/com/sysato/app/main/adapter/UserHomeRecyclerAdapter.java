/*
 * Feeds a RecyclerView grid of short-video thumbnails in one of two modes fixed at construction:
 * mode 1 binds the videos in mList, mode 2 binds the liked-video entries in mListLike. Callers
 * page data in with addData or addLikeVideoData, and they read the last id of each list to see
 * where the loaded data ends. Tapping a thumbnail opens a player with the whole list and the
 * tapped position. In mode 1, a long press on the current user's own video offers deletion through
 * one shared dialog, and a confirmed server delete removes the item locally and reports the new
 * count.
 */
package cn.com.sysato.app.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.bean.DeleteEvent;
import cn.com.sysato.app.main.fragment.UserHomePageFrament;
import cn.com.sysato.app.main.shortvideo.ShortVideoLikePlayActivity;
import cn.com.sysato.app.main.shortvideo.ShortVideoPlayActivity;
import cn.com.sysato.libcommon.YoMoApplication;
import cn.com.sysato.libcommon.bean.ShortVoiceBean;
import cn.com.sysato.libcommon.bean.UserInfoLikeVideoBean;
import cn.com.sysato.libcommon.dialog.SelectorVideoDialog;
import cn.com.sysato.libcommon.httpnet.HttpNetUtils;
import cn.com.sysato.libcommon.util.CurrentUserSharePrefence;
import cn.com.sysato.libcommon.util.LogUtils;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class UserHomeRecyclerAdapter extends RecyclerView.Adapter<UserHomeRecyclerAdapter.ViewHolder> {

    private static final String TAG = "UserHomeRecyclerAdapter";
    /**
     * Items for mode 1. The list grows only through addData and shrinks through clearData or a
     * successful delete.
     */
    List<ShortVoiceBean.VoShortVideosBean> mList;
    /**
     * Id of the logged-in user, read once at construction. Long-press delete is offered only for
     * videos whose owner id matches it.
     */
    int mCurrentUsrId;
    private List<UserInfoLikeVideoBean.ShortVideoPraisesEntity> mListLike;
    private Context mContext;
    /**
     * Chooses which list is shown: 1 binds mList and 2 binds mListLike, while getItemCount uses
     * mListLike for every value other than 1.
     */
    private int mCurrentType;
    /**
     * One dialog instance is reused by every long press. Its selection listener is replaced on
     * each press, so it acts on the most recently pressed video.
     */
    SelectorVideoDialog mDeleteVideoDialog;
    private String[] mDeleteTitles;
    /**
     * Passed unchanged to the mode-1 player when a thumbnail is tapped.
     */
    private int mTypePlay;
    OnItemCountChangeListener mOnItemCountChangeListener;

    UserHomePageFrament mUserHomePageFrament;

    public UserHomeRecyclerAdapter(Context context, UserHomePageFrament fragment, int currentType, int typePlay) {
        mList = new ArrayList<>();
        mListLike = new ArrayList<>();
        // Index 1 must equal the string the selection callback compares against to start a delete.
        mDeleteTitles = new String[]{"", "删除", "取消"};
        this.mContext = context;
        mTypePlay = typePlay;
        mUserHomePageFrament = fragment;
        this.mCurrentType = currentType;
        // Read once here, so a change of logged-in user after construction is not seen by this
        // instance.
        mCurrentUsrId = mCurrentUsrId = CurrentUserSharePrefence.getCurrentUserSharedPrefence(YoMoApplication.mNowContext).getId();
        mDeleteVideoDialog = new SelectorVideoDialog(mDeleteTitles);
        mDeleteVideoDialog.setHindeBtn1(true);
    }

    /**
     * Appends rather than replaces, so pages accumulate; call clearData first to start over. Every
     * row is redrawn.
     */
    public void addData(List<ShortVoiceBean.VoShortVideosBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addLikeVideoData(List<UserInfoLikeVideoBean.ShortVideoPraisesEntity> likelist) {
        mListLike.addAll(likelist);
        notifyDataSetChanged();
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void clearLikeVideoData() {
        mListLike.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the id of the last loaded mode-1 video, or 0 when nothing is loaded; with ids 10,
     * 12, 15 in that order it returns 15.
     */
    public int getLastShortVideoId() {
        int id = 0;
        if (mList.size() > 0) {
            ShortVoiceBean.VoShortVideosBean voShortVideosBean = mList.get(mList.size() - 1);
            id = voShortVideosBean.getId();
            LogUtils.dTag(TAG, "集合最后一个视频的Id:" + id);
        }
        return id;
    }

    /**
     * Works like getLastShortVideoId but over the liked list, reading each entry's own id rather
     * than the id of the video it wraps.
     */
    public int getLastShortVideoPraiseId() {
        int id = 0;
        if (mListLike.size() > 0) {
            UserInfoLikeVideoBean.ShortVideoPraisesEntity voShortVideosBean = mListLike.get(mListLike.size() - 1);
            id = voShortVideosBean.getId();
            LogUtils.dTag(TAG, "集合最后一个视频的点赞Id:" + id);
        }
        return id;
    }

    @Override
    public UserHomeRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application-wide context instead of the parent's. attachToRoot is
        // false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(YoMoApplication.mNowContext).inflate(R.layout.item_user_home_recycler, parent, false);
        return new UserHomeRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Types other than 1 and 2 leave the row as inflated or recycled, with no data bound.
        if (mCurrentType == 1) {
            final ShortVoiceBean.VoShortVideosBean shortVideosBean = mList.get(position);
            if (shortVideosBean != null) {
                // Only the first preview key is used, so getPicOsskeys() must be non-empty or
                // get(0) throws.
                Glide.with(YoMoApplication.mNowContext).load("https://yomo.oss-cn-hangzhou.aliyuncs.com/" + shortVideosBean.getPicOsskeys().get(0)).into(holder.imgThumb);
                // Concatenating with an empty string turns the count into text; passing the int
                // alone would select the resource-id overload of setText.
                holder.tvLikeNum.setText("" + shortVideosBean.getVideoPariseNum());
                holder.imgThumb.setOnClickListener(v -> {
                    Log.e(TAG, shortVideosBean.toString() + "  size:" + mList.size());
                    // position is captured at bind time, and the player receives the whole list,
                    // that index and the owner's id.
                    ShortVideoPlayActivity.newInstance(mContext, mList, position, mTypePlay, shortVideosBean.getUser().getId());
                });
                //设置删除
                holder.imgThumb.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mCurrentUsrId == shortVideosBean.getUser().getId()) {
                            mDeleteVideoDialog.show(mUserHomePageFrament.getFragmentManager(), "DeleteDialog");
                            // The listener is set after show on the shared dialog, overwriting the
                            // one from any earlier long press.
                            mDeleteVideoDialog.setOnSelecteListener(new SelectorVideoDialog.OnSelecteListener() {
                                @Override
                                public void onSelecteListener(String sexStr) {
                                    if (sexStr.equals("删除")) {

                                        // 删除Video网络请求
                                        HttpNetUtils
                                                .deleteVideo(shortVideosBean.getId())
                                                .doOnSubscribe(() -> {

                                                })
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(o -> {
                                                    // The response is cast to String and parsed as JSON
                                                    // holding a boolean result and a message; a parse
                                                    // failure only prints the stack trace and changes
                                                    // nothing.
                                                    String response = (String) o;
                                                    LogUtils.json(TAG, response);
                                                    try {
                                                        JSONObject resultObject = new JSONObject(response);
                                                        final boolean result = resultObject.getBoolean("result");
                                                        final String msg = resultObject.getString("message");
                                                        //删除服务器上的视频成功后，同步到本地集合进行删除
                                                        if (result) {
                                                            // The event carries the video id so other
                                                            // subscribers can drop the same video; it is posted
                                                            // before the local removal.
                                                            EventBus.getDefault().post(new DeleteEvent(shortVideosBean.getId()));
                                                            // Removes by object, so the bound bean must still be
                                                            // in the list. The whole list is then redrawn
                                                            // because the positions after it shift.
                                                            mList.remove(shortVideosBean);
                                                            notifyDataSetChanged();
                                                            if (mOnItemCountChangeListener != null) {
                                                                mOnItemCountChangeListener.onItemCountChangeListener(getItemCount());
                                                            }
                                                        }
                                                        // The server message is shown whether the delete
                                                        // succeeded or not.
                                                        Toast.makeText(YoMoApplication.mNowContext, msg, Toast.LENGTH_SHORT).show();
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }, throwable -> {

                                                });
                                    }
                                }
                            });
                        }
                        // Consumes the long press only for the owner's videos; for anyone else it
                        // returns false, so the event is not treated as handled.
                        return mCurrentUsrId == shortVideosBean.getUser().getId();
                    }
                });
            }
        } else if (mCurrentType == 2) {
            final UserInfoLikeVideoBean.ShortVideoPraisesEntity shortVideoPraisesEntity = mListLike.get(position);
            if (shortVideoPraisesEntity != null) {
                Glide.with(YoMoApplication.mNowContext).load("https://yomo.oss-cn-hangzhou.aliyuncs.com/" + shortVideoPraisesEntity.getShortVideo().getPicOsskeys().get(0)).into(holder.imgThumb);
                holder.tvLikeNum.setText("" + shortVideoPraisesEntity.getShortVideo().getVideoPariseNum());
                holder.imgThumb.setOnClickListener(v -> {
                    ShortVideoLikePlayActivity.newInstance(mContext, mListLike, position, shortVideoPraisesEntity.getShortVideo().getUser().getId());
                });
                // Liked videos offer no delete, so long presses are turned off for rows in this
                // mode.
                holder.imgThumb.setLongClickable(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Any mode other than 1 counts the liked list, even though only mode 2 binds it.
        return mCurrentType == 1 ? mList.size() : mListLike.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgThumb;
        TextView tvLikeNum;
        TextView tvFllowerNum;

        public ViewHolder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.img_thumb);
            tvLikeNum = itemView.findViewById(R.id.tv_like_num);
            tvFllowerNum = itemView.findViewById(R.id.tv_fllower_num);
        }
    }

    /**
     * The listener is called only after a successful delete, with the count after removal; for
     * example, 5 items become 4.
     */
    public void setOnItemCountChangeListener(OnItemCountChangeListener onItemCountChangeListener) {
        this.mOnItemCountChangeListener = onItemCountChangeListener;
    }

    public interface OnItemCountChangeListener {
        void onItemCountChangeListener(int itemCount);
    }
}
