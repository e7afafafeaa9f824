/*
 * Carries one boolean that picks one of the two modes described on the constructor. It can be read
 * only through ismIsJingXuan.
 */
package cn.com.sysato.app.main.event;

public class UpdateBGColorEvent {
    private boolean mIsJingXuan;

    /**
     * @param isJingXuan   true 切换为精选模式  false 切换为为我的关注
     */
    public UpdateBGColorEvent( boolean isJingXuan) {
        mIsJingXuan = isJingXuan;
    }

    public boolean ismIsJingXuan() {
        return mIsJingXuan;
    }
}
