package cn.com.sysato.libcommon.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import java.util.List;

/**
 * 相机参数工具
 */
public class CameraUtils {

    /**
     * 在支持的尺寸中选宽高比最接近 width:height 的、面积最接近的尺寸（相机尺寸为横向，宽高按长边/短边比较）
     */
    public static Camera.Size getOptimalSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        double targetRatio = shortSide == 0 ? 0 : (double) longSide / shortSide;
        Camera.Size best = null;
        double bestRatioDiff = Double.MAX_VALUE;
        long bestAreaDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int sLong = Math.max(size.width, size.height);
            int sShort = Math.min(size.width, size.height);
            double ratioDiff = Math.abs((double) sLong / sShort - targetRatio);
            long areaDiff = Math.abs((long) sLong * sShort - (long) longSide * shortSide);
            if (ratioDiff < bestRatioDiff - 0.01 || (Math.abs(ratioDiff - bestRatioDiff) <= 0.01 && areaDiff < bestAreaDiff)) {
                best = size;
                bestRatioDiff = ratioDiff;
                bestAreaDiff = areaDiff;
            }
        }
        return best;
    }

    /**
     * 设备是否有闪光灯
     */
    public static boolean isSupportFlashCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
}
