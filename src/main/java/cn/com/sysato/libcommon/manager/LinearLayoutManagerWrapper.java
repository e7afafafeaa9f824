package cn.com.sysato.libcommon.manager;

import android.content.Context;

import cn.com.sysato.libcommon.view.CustomLinearLayoutManager;

/**
 * LinearLayoutManager：数据在布局期间被改动时（RecyclerView 报 Inconsistency detected）不崩溃，下次布局再排
 */
public class LinearLayoutManagerWrapper extends CustomLinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }
}
