// Stand-in for OptionPicker of AndroidPicker (cn.qqtheme.framework, not served): a picker over a list of options.
// The app only makes one (the country list, kept here) and then picks the country on its own screen.
package cn.qqtheme.framework.picker;

import android.app.Activity;

public class OptionPicker {
    private final String[] items;

    public OptionPicker(Activity activity, String[] items) {
        this.items = items;
    }
}
