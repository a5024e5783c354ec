// Stand-in for the QR scanner view library's QRCodeView (not served): there is no camera here, so
// the preview calls only keep state; decodeQRCode(path) decodes an image file (ZXingView does it with
// the served zxing core) and reports to the delegate on the main thread.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate delegate;
    private final ScanBoxView scanBoxView;
    private boolean previewing;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        previewing = true;
    }

    public void stopCamera() {
        previewing = false;
        spotting = false;
    }

    public void startSpotAndShowRect() {
        spotting = true;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** Decodes the image file at path off the main thread; the delegate gets the text, or null. */
    public void decodeQRCode(final String path) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = processFile(path);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (delegate != null) {
                            delegate.onScanQRCodeSuccess(result);
                        }
                    }
                });
            }
        }).start();
    }

    protected abstract String processFile(String path);
}
