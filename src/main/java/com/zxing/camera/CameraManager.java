/*
 * Process-wide singleton that holds the one CameraDevice, its previewing flag and the cached scan
 * frame. init must run before get, which otherwise returns null. The calls are meant to follow the
 * order openDriver, startPreview, requestPreviewFrame, stopPreview, closeDriver, and the
 * previewing flag turns repeated start or stop calls into no-ops. Frames come one at a time: each
 * requestPreviewFrame yields at most one Handler message.
 */
package com.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.ixlara.device.CameraDevice;

import java.io.IOException;

/**
 * 相机的打开、预览、取帧，扫描框的位置
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private CameraDevice camera;
    private Rect framingRect;
    private boolean previewing;

    /**
     * Only the first call creates the instance; later calls keep the first context, whatever
     * context they pass.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * 打开相机并把预览显示到 holder 上
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = CameraDevice.open();
            camera.setPreviewDisplay(holder);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 取下一帧预览图，发给 handler 的 message（obj 为帧数据，arg1/arg2 为宽高）
     */
    public void requestPreviewFrame(final Handler handler, final int message) {
        // Does nothing when the camera is closed or not previewing. In that case no message is
        // posted, so a decode loop waiting on a frame simply stops.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new CameraDevice.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, int width, int height) {
                    if (handler != null) {
                        // Width and height go in arg1 and arg2 and the raw bytes in obj, the
                        // layout DecodeHandler reads back.
                        handler.obtainMessage(message, width, height, data).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * 屏幕中间的扫描框，宽度的 3/4
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Example on a 480x800 screen: size = 480*3/4 = 360, left = (480-360)/2 = 60, top =
            // (800-360)/3 = 146 with integer division, giving Rect(60,146,420,506). The box sits a
            // third of the way down rather than centred. It is cached after the first call, so
            // later display changes are not picked up.
            int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 4;
            int left = (metrics.widthPixels - size) / 2;
            int top = (metrics.heightPixels - size) / 3;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /**
     * 预览帧（YUV）的亮度数据，整帧参与识别
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // The crop is the whole frame (offset 0,0 at full size), so the framing rect only guides
        // the user and does not limit what is decoded. The false argument means no horizontal
        // flip.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
