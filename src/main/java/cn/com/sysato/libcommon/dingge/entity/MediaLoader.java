package cn.com.sysato.libcommon.dingge.entity;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * 从系统媒体库读取本地图片（type 1）或视频（type 2），按时间倒序交给 DataCallback
 */
public class MediaLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private final Context mContext;
    private final DataCallback mLoader;
    private final int mType;

    public MediaLoader(Context context, DataCallback loader, int type) {
        this.mContext = context;
        this.mLoader = loader;
        this.mType = type;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri;
        String[] projection;
        if (mType == TYPE_VIDEO) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media._ID};
        } else {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE, MediaStore.Images.Media._ID};
        }
        return new CursorLoader(mContext, uri, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        ArrayList<Media> medias = new ArrayList<>();
        if (cursor != null) {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                java.io.File parent = path == null ? null : new java.io.File(path).getParentFile();
                medias.add(new Media(path, cursor.getString(1), cursor.getLong(2), mType == TYPE_VIDEO ? 3 : 1,
                        cursor.getLong(3), cursor.getInt(4), parent == null ? "" : parent.getName()));
            }
        }
        mLoader.onData(medias);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
