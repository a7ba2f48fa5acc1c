// Stand-in for the phone's camera (android.hardware.Camera preview): each preview frame is read from the image file named by the system property "camera.image".
package com.ixlara.device;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class CameraDevice {

    public static final String IMAGE_SETTING = "camera.image";

    public interface PreviewCallback {
        /** data: NV21 frame (luminance plane first) */
        void onPreviewFrame(byte[] data, int width, int height);
    }

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private boolean previewing;
    private PreviewCallback oneShotCallback;

    public static CameraDevice open() throws IOException {
        return new CameraDevice();
    }

    /**
     * The holder is ignored and nothing is drawn, unlike android.hardware.Camera, which shows the
     * preview on that surface.
     */
    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
    }

    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    public void release() {
        previewing = false;
        oneShotCallback = null;
    }

    /** Delivers the next frame once; no frame while no readable image is set. */
    public void setOneShotPreviewCallback(PreviewCallback callback) {
        oneShotCallback = callback;
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                PreviewCallback target = oneShotCallback;
                if (!previewing || target == null) {
                    return;
                }
                BufferedImage image = readImage();
                // With no readable image the callback stays set, but nothing retries, so no frame
                // arrives until it is set again; Android's camera delivers the next preview frame.
                if (image == null) {
                    return;
                }
                oneShotCallback = null;
                int width = image.getWidth();
                int height = image.getHeight();
                byte[] frame = new byte[width * height * 3 / 2];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int rgb = image.getRGB(x, y);
                        int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                        frame[y * width + x] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
                    }
                }
                // The chroma bytes are all 128, so frames are grey whatever the image's colours,
                // while a real camera fills them from the sensor.
                for (int i = width * height; i < frame.length; i++) {
                    frame[i] = (byte) 128;
                }
                target.onPreviewFrame(frame, width, height);
            }
        });
    }

    private static BufferedImage readImage() {
        String path = System.getProperty(IMAGE_SETTING);
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            return ImageIO.read(new File(path));
        } catch (IOException e) {
            return null;
        }
    }
}
