// Stand-in for Small's ReflectAccelerator (net.wequick.small, plugin framework, not served): the app runs as one
// piece, so the application it gives is the running one.
package net.wequick.small.util;

import android.app.Application;

import net.wequick.small.Small;

public class ReflectAccelerator {
    public static Application getApplication() {
        return (Application) Small.getContext();
    }
}
