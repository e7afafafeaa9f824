/*
 * Single-method callback that hands its implementer an ArrayList of Media items.
 */
package cn.com.sysato.libcommon.dingge.entity;

import java.util.ArrayList;

public interface DataCallback {
    void onData(ArrayList<Media> list);
}
