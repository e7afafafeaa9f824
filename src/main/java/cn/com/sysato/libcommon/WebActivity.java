/*
 * Configures the shared H5 screen to show a status bar and title, with swipe-back disabled and no
 * extra setup.
 */
package cn.com.sysato.libcommon;

/**
 * 加载H5的声明;
 */

public class WebActivity extends BaseH5Activity {
    @Override
    protected void init() {

    }

    @Override
    protected boolean isHaveStatusBar() {
        return true;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }
}
