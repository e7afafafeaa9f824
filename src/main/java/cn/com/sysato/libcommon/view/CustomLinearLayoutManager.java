package cn.com.sysato.libcommon.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 动态列表用的 LinearLayoutManager：动态在发布/删除时频繁增删数据，
 * 布局时数据与 RecyclerView 不一致抛出的 IndexOutOfBoundsException 在这里吞掉，下一次布局会恢复
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
