// Stand-in for Closeable of yanzhenjie recyclerview-swipe 1.0.x (com.yanzhenjie.recyclerview.swipe, not served;
// only 1.1.4, a different API, is): an item whose swipe menu is open and can be closed.
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {

    /** Slides the open menu of the item shut. */
    void smoothCloseMenu();
}
