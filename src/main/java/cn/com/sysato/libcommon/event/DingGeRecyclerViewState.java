package cn.com.sysato.libcommon.event;

/**
 * 定格首页列表的滚动状态（0 停止，其他 滚动中）：停止时显示发布按钮，滚动时隐藏
 */
public class DingGeRecyclerViewState {
    private final int state;

    public DingGeRecyclerViewState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
