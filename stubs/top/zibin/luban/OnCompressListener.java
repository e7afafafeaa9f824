// Stand-in for OnCompressListener of Luban (top.zibin.luban, not served): told how an image compression went.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
