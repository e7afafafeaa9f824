// Stand-in for the NetEase nrtc SDK's internal file log (not served): appends tagged lines to a file of the app, on a worker.
package com.netease.nrtc.utility;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class FileLogger {
    private final FileWriter writer;
    private final Handler worker;

    private FileLogger(FileWriter writer, Handler worker) {
        this.writer = writer;
        this.worker = worker;
    }

    public static FileLogger create(Context context, String name, Handler worker) {
        try {
            return new FileLogger(new FileWriter(new File(context.getFilesDir(), name), true), worker);
        } catch (IOException e) {
            return null;
        }
    }

    public void log(String tag, String msg) {
        worker.post(() -> {
            try { writer.write(tag + ": " + msg + "\n"); writer.flush(); } catch (IOException ignored) { }
        });
    }

    public void close() {
        worker.post(() -> {
            try { writer.close(); } catch (IOException ignored) { }
        });
    }
}
