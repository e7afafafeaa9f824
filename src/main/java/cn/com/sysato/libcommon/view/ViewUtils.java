package cn.com.sysato.libcommon.view;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页底部切换用的 Fragment 缓存：同一个类只创建一个实例，removeFragment 后下次重新创建
 */
public class ViewUtils {

    private static final Map<Class<?>, Fragment> FRAGMENTS = new HashMap<>();

    public static Fragment createFragment(Class<?> clazz) {
        Fragment fragment = FRAGMENTS.get(clazz);
        if (fragment == null) {
            try {
                fragment = (Fragment) clazz.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException("cannot create fragment " + clazz.getName(), e);
            }
            FRAGMENTS.put(clazz, fragment);
        }
        return fragment;
    }

    public static void removeFragment(Class<?> clazz) {
        FRAGMENTS.remove(clazz);
    }
}
