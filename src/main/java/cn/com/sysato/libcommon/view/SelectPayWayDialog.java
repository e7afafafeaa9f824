/*
 * Builds a payment-method picker dialog from a list of PayWay items or from a caller-supplied
 * view. The Builder collects the list, an optional custom view and two listeners, and create()
 * inflates the layout, wires the cancel text and fills the dialog in one of three ways. It shows a
 * vertical RecyclerView when the list has items, the custom view when it does not, or nothing when
 * neither is given. Every callback receives the dialog, so the caller decides whether to dismiss
 * it.
 */
package cn.com.sysato.libcommon.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.adapter.ar.RechageSelectPayAdapter;
import cn.com.sysato.libcommon.bean.money.PayWay;

import java.util.List;

public class SelectPayWayDialog extends Dialog {
    public SelectPayWayDialog(Context context) {
        super(context);
    }

    public SelectPayWayDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private List<PayWay> mDatas = null;
        /**
         * Created by the first create() call that has a non-empty list and kept after that, so
         * getAdapter() returns null until then.
         */
        private RechageSelectPayAdapter adapter;
        private View contentView;
        private OnItemClickLister mOnItemClickLister;
        private OnCancleClickLister mOnCancleClickLister;

        public Builder(Context context, List<PayWay> mDatas) {
            this.context = context;
            this.mDatas = mDatas;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder SetOnItemClickLister(OnItemClickLister lister) {

            mOnItemClickLister = lister;
            return this;
        }

        public Builder SetOnCancleClickLister(OnCancleClickLister lister) {

            mOnCancleClickLister = lister;
            return this;
        }

        /**
         * Exposes the adapter so callers can refresh the list after the dialog is built.
         */
        public RechageSelectPayAdapter getAdapter() {
            return adapter;
        }

        public SelectPayWayDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final SelectPayWayDialog dialog = new SelectPayWayDialog(context, R.style.normaldialog_style);//这里已经定义Dialog的style了
            View layout = inflater.inflate(R.layout.dialog_select_pay_way, null);
            TextView cancle_tv = (TextView) layout
                    .findViewById(R.id.dialog_select_pay_cancle_tv);
            // The listener field is read when the click happens, so a listener set after create()
            // still applies. The click does not dismiss the dialog by itself.
            cancle_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnCancleClickLister != null) {
                        mOnCancleClickLister.OnCancleClick(dialog, view);
                    }
                }
            });
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            //如果是集合，就用  rcv 布局 ，Adapter；
            if (mDatas != null && mDatas.size() > 0) {
                // A null list and an empty list both skip this branch.
                RecyclerView dialog_select_pay_rcv = (RecyclerView) layout.findViewById(R.id.dialog_select_pay_rcv);

                // A second create() call reuses the adapter from the first call and refreshes it
                // instead of building a new one. Its item listener is then replaced below, so
                // clicks report the newest dialog.
                if (adapter == null) {
                    adapter = new RechageSelectPayAdapter(context, mDatas);
                } else {
                    adapter.notifyDataSetChanged();
                }
                FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(context, RecyclerView.VERTICAL, false);
                dialog_select_pay_rcv.setLayoutManager(linearLayoutManager);
                dialog_select_pay_rcv.setAdapter(adapter);
                // Adapter clicks are forwarded with the dialog attached, and are dropped silently
                // while no item listener is set.
                adapter.setOnItemClickLister(new RechageSelectPayAdapter.OnItemClickLister() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (mOnItemClickLister != null) {
                            mOnItemClickLister.onItemClick(dialog, view, position);
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        if (mOnItemClickLister != null) {
                            mOnItemClickLister.onItemLongClick(dialog, view, position);
                        }
                    }
                });

            } else if (contentView != null) {
                //不设置集合
                ((RelativeLayout) layout.findViewById(R.id.layout))
                        .removeAllViews();
                ((RelativeLayout) layout.findViewById(R.id.layout)).addView(
                        contentView,
                        new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {//两种都没设置时
                // Reached when the list is null or empty and no content view was given, so the
                // empty list is hidden.
                RecyclerView dialog_select_pay_rcv = (RecyclerView) layout.findViewById(R.id.dialog_select_pay_rcv);
                dialog_select_pay_rcv.setVisibility(View.GONE);
            }

            // Makes the filled layout the dialog's content once the branch above has filled it.
            dialog.setContentView(layout);
            // Touching outside the dialog cancels it without calling the cancel listener.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        public interface OnCancleClickLister {
            void OnCancleClick(Dialog dialog, View contentView);
        }

        public interface OnItemClickLister {
            void onItemClick(Dialog dialog, View contentView, int position);

            void onItemLongClick(Dialog dialog, View contentView, int position);
        }
    }
}
