// Stand-in for ScannerView of com.mylhyl.zxing.scanner (not served; the camera is a device): a view that takes the
// camera's picture through scan(Bitmap) (a test or the host hands it the frame), decodes it with zxing core
// in the formats set by setScanMode, and tells the listener each code found. The light and drawing settings are kept.
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

public class ScannerView extends FrameLayout {
    private OnScannerCompletionListener listener;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private boolean lightOn;
    private boolean resumed;
    private String drawText;
    private boolean showThumbnail;
    private int laserColor;
    private int laserFrameBoundColor;

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    public void setScanMode(BarcodeFormat... formats) {
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(formats));
    }

    /** 相机拍到的一帧：解出码则告诉监听者；一帧里没有码则什么也不做（相机接着拍） */
    public void scan(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            if (listener != null) {
                listener.OnScannerCompletion(result, ResultParser.parseResult(result), showThumbnail ? frame : null);
            }
        } catch (NotFoundException e) {
            // no code in this frame
        }
    }

    public void toggleLight(boolean on) {
        lightOn = on;
    }

    public void setDrawText(String text, boolean bottom) {
        drawText = text;
    }

    public void isShowResThumbnail(boolean show) {
        showThumbnail = show;
    }

    public void setLaserFrameBoundColor(int color) {
        laserFrameBoundColor = color;
    }

    public void setLaserColor(int color) {
        laserColor = color;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }
}
