package cn.com.sysato.libcommon.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import cn.com.sysato.lib.common.R;

/** 可删除子项的列表：点子项交给 onItemClick，点子项里的“删除”（id item_delete）交给 onDeleteClick */
public class ItemRemoveRecyclerView extends RecyclerView {
    private OnItemClickListener mListener;

    public ItemRemoveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View child) {
                child.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onItemClick(child, getChildAdapterPosition(child));
                    }
                });
                View delete = child.findViewById(R.id.item_delete);
                if (delete != null) {
                    delete.setOnClickListener(v -> {
                        if (mListener != null) {
                            mListener.onDeleteClick(getChildAdapterPosition(child));
                        }
                    });
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
