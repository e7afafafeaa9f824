/*
 * A bottom-docked share dialog assembled through its nested Builder. The Builder collects a
 * context, a list of ShareBean items, an optional custom view and two click listeners. create()
 * builds the dialog through the themed constructor, inflates the share layout and fills its body
 * in one of three ways: a horizontal list of items, the custom view, or nothing. Clicks never
 * dismiss the dialog on their own; the listeners receive the dialog so the caller can close it.
 */
package cn.com.sysato.libcommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.adapter.ShareDialogAdapter;
import cn.com.sysato.libcommon.bean.ShareBean;

import java.util.List;

public class ShareDialog extends Dialog {



    /**
     * This constructor skips all window setup; create() uses the themed constructor instead.
     */
    public ShareDialog(Context context) {
        super(context);
    }

    /**
     * Sets up the window as a full-width, content-height strip docked at the bottom, with no decor
     * padding and the menu animation style.
     */
    @SuppressWarnings("deprecation")
    public ShareDialog(Context context, int theme) {
        super(context, theme);
        Window window = getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams. WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(true);
    }

    public static class Builder {

        private Context context;

        private ShareDialogAdapter adapter;

        private List<ShareBean> mDatas;
        
        private OnItemClickLister mOnItemClickLister;

        private View contentView;

        private OnCancleClickLister mOnCancleClickLister;

        /**
         * Stores the list reference as given; create() reads it at call time to choose the body.
         */
        public Builder(Context context, List<ShareBean> mDatas) {
            this.context = context;
            this.mDatas = mDatas;
        }


        /**
         * The custom view is used only when the data list is null or empty, because the list
         * branch takes priority in create().
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }



        public Builder SetOnItemClickLister(OnItemClickLister lister) {
            this.mOnItemClickLister = lister;
            return this;
        }

        public Builder SetOnCancleClickLister(OnCancleClickLister lister) {
            this.mOnCancleClickLister = lister;
            return this;
        }

        /**
         * Each call builds a new dialog, but the adapter stays in the Builder and is reused across
         * calls.
         */
        public ShareDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ShareDialog dialog = new ShareDialog(context,R.style.transparentFrameWindowStyle);
            View layout = inflater.inflate(R.layout.dialog_layout_share, null);
            dialog.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            TextView share_cancle_tv = ((TextView)layout.findViewById(R.id.share_cancle_tv));
            share_cancle_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnCancleClickLister != null){
                        // Only notifies the listener; with no listener set, tapping the cancel
                        // text does nothing, although an outside touch still closes the dialog.
                        mOnCancleClickLister.OnCancleClick(dialog);
                    }
                }
            });
            // Picks the body: a 3-item list fills the RecyclerView; an empty or null list with a
            // custom view swaps that view into the container; with neither, the RecyclerView is
            // hidden.
            if (mDatas != null && mDatas.size() > 0) {
                RecyclerView dialog_list_rcv = (RecyclerView)layout.findViewById(R.id.share_rcv);
                // The first create() builds the adapter, and later calls refresh and reattach that
                // same adapter to the new RecyclerView.
                if (adapter == null) {
                    adapter = new ShareDialogAdapter(mDatas,context);
                } else {
                    adapter.notifyDataSetChanged();
                }
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
                dialog_list_rcv.setLayoutManager(linearLayoutManager);
                dialog_list_rcv.setAdapter(adapter);
                // The item listener is replaced on every create(), so a reused adapter reports
                // clicks together with the most recently created dialog.
                adapter.setOnItemClickLister(new ShareDialogAdapter.OnItemClickLister() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (mOnItemClickLister != null){
                            mOnItemClickLister.onItemClick(dialog,view,position);
                        }
                    }
                });
            } else if (contentView != null) {
                // replace the container's default children with the custom content
                ((RelativeLayout)layout.findViewById(R.id.item_share_rel)).removeAllViews();
                ((RelativeLayout)layout.findViewById(R.id.item_share_rel)).addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            } else {
                ((RecyclerView)layout.findViewById(R.id.share_rcv)).setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            return dialog;
        }


        /**
         * Gets the dialog, the clicked view and the position reported by ShareDialogAdapter.
         */
        public interface OnItemClickLister{
            void onItemClick(Dialog dialog,View view,int position);
        }

        public interface OnCancleClickLister{
            void OnCancleClick(Dialog dialog);
        }
    }
}
