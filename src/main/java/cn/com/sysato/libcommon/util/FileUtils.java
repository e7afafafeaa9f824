package cn.com.sysato.libcommon.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import cn.com.sysato.libcommon.YoMoApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 应用存储目录下的文件读写
 */
public class FileUtils {

    public FileUtils(Context context) {
    }

    /**
     * 应用的存储根目录（外部存储中应用自己的目录，没有外部存储时为内部目录）
     */
    public static String getStorageDirectory() {
        File dir = YoMoApplication.yomoApp.getExternalFilesDir(null);
        if (dir == null) {
            dir = YoMoApplication.yomoApp.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 目录不存在时创建
     */
    public static void isFilleExit(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 删除目录中除 keep 以外的文件
     */
    public static void delteOtherFiles(File dir, File keep) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && !file.equals(keep)) {
                file.delete();
            }
        }
    }

    /**
     * @return 图片的 {宽, 高}
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Uri（file:// 或媒体库的 content://）对应的文件路径
     */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            return cursor.getString(index);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * 图片文件在媒体库中的 content:// Uri，不在媒体库时加入
     */
    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            out.write(java.nio.file.Files.readAllBytes(imageFile.toPath()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * 把图片数据写到 path
     */
    public File saveImage(byte[] data, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 删除目录（含子目录）中的所有文件
     */
    public void deleteAllFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteAllFiles(file);
            }
            file.delete();
        }
    }

    /**
     * 存储目录下 dirName 目录中的文件路径（目录不存在时创建）
     */
    public String getPath(String dirName, String fileName) {
        String dir = getStorageDirectory() + File.separator + dirName;
        isFilleExit(dir);
        return dir + File.separator + fileName;
    }

    /**
     * 把图片保存到存储目录下 dirName 目录中（.png 存为 PNG，其余为 JPEG）
     */
    public File SaveBitmapf(Bitmap bitmap, String dirName, String fileName) throws IOException {
        File file = new File(getPath(dirName, fileName));
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
            out.flush();
        }
        return file;
    }

    /**
     * 让媒体库收录新保存的图片/视频（相册里可见）
     */
    public static void updatePhotoMedia(File file, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
