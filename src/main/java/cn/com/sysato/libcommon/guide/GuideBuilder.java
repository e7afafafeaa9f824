package cn.com.sysato.libcommon.guide;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导遮罩的设置：高亮的目标 View、遮罩透明度、高亮区的形状（圆角矩形或圆）、圆角与留白、退出动画、遮罩上的组件
 */
public class GuideBuilder {

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    View targetView;
    int alpha = 255;
    int corner;
    int padding;
    int graphStyle = Component.ROUNDRECT;
    boolean overlayTarget;
    boolean outsideTouchable;
    int exitAnimationId = -1;
    final List<Component> components = new ArrayList<>();
    OnVisibilityChangedListener listener;

    public GuideBuilder setTargetView(View view) {
        targetView = view;
        return this;
    }

    /** 遮罩的不透明度，0..255 */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        this.corner = corner;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        this.padding = padding;
        return this;
    }

    /** Component.ROUNDRECT 或 Component.CIRCLE */
    public GuideBuilder setHighTargetGraphStyle(int style) {
        graphStyle = style;
        return this;
    }

    /** 为 true 时目标也被遮住（不挖空高亮区） */
    public GuideBuilder setOverlayTarget(boolean overlay) {
        overlayTarget = overlay;
        return this;
    }

    /** 遮罩外的触摸是否交给下面的界面（遮罩盖满窗口，点它即消失） */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        outsideTouchable = touchable;
        return this;
    }

    public GuideBuilder setExitAnimationId(int id) {
        exitAnimationId = id;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
