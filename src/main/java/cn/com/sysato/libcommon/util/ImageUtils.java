/*
 * Image helpers for views: one loads a file from external storage into an ImageView through Glide,
 * one finds the Activity behind a view, and one grabs a frame from a video file as a bitmap.
 */
package cn.com.sysato.libcommon.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class ImageUtils {
    private static File file;

    /**
     * 加载本地路径的图片，本地路径为空时不做处理
     */
    public static void setImage(Context context, String nativePath, String netUrl, ImageView imageView) {
        if (nativePath == null || nativePath.isEmpty()) {
            return;
        }
        System.out.println("nativePath5555555555555555555555555" + nativePath);
        getPath(nativePath);
        // The path is appended directly to the external storage root, so nativePath needs a
        // leading separator, as in "/pics/a.jpg".
        Glide.with(getActivity(imageView)).load(Environment.getExternalStorageDirectory().getPath() + nativePath).into(imageView);
        File file = new File(nativePath);
        System.out.println("nativePath        6666666666666" + file.exists());
    }

    protected static String getPath(String path) {
        if (path == null)
            path = "";

        if (path.startsWith("http") || path.startsWith("file"))
            return path;
        else
            return "file://" + path;
    }

    protected static Activity getActivity(View view) {

        Context context = view.getContext();
        // Unwraps ContextWrapper layers through getBaseContext until an Activity is found; if the
        // chain ends without one, null is returned.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }


    public static Bitmap getVideoThumbnail(String videoPath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoPath);
        // With no time argument, the retriever picks a representative frame from any position in
        // the video.
        Bitmap bitmap = media.getFrameAtTime();//获取视频中的一帧图片
        return bitmap;
    }

}
