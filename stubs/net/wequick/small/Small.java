// Stand-in for Small (net.wequick.small, plugin framework, not served): the app runs as one piece, so the context
// Small gives is the running application.
package net.wequick.small;

import android.content.Context;

public class Small {
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
