/*
 * Lives on the DecodeThread looper. Each decode message carries one preview frame, which is
 * binarized with HybridBinarizer and read by a MultiFormatReader set up with the thread's hints.
 * Every decode sends back either decode_succeeded with the Result or decode_failed, and that reply
 * keeps the capture loop going. quit ends the looper, which lets DecodeThread.run return.
 */
package com.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ixlara.pos.R;
import com.ixlara.pos.ui.recordquery.SearchScanActivity;
import com.zxing.camera.CameraManager;

import java.util.Hashtable;

/**
 * 在识别线程上识别一帧，把结果发回扫描页
 */
final class DecodeHandler extends Handler {

    private final SearchScanActivity activity;
    private final MultiFormatReader multiFormatReader;

    DecodeHandler(SearchScanActivity activity, Hashtable<DecodeHintType, Object> hints) {
        this.activity = activity;
        // One reader per handler, reused for every frame. decodeWithState keeps the hints set here
        // rather than resetting them on each call.
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.decode:
                // The frame size comes from arg1 and arg2 and the bytes from obj, matching what
                // CameraManager.requestPreviewFrame posts.
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.id.quit:
                Looper.myLooper().quit();
                break;
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // 本帧没有可识别的码
        } finally {
            // reset in finally clears the reader's state between frames whether or not decoding
            // threw.
            multiFormatReader.reset();
        }
        if (rawResult != null) {
            Message.obtain(activity.getHandler(), R.id.decode_succeeded, rawResult).sendToTarget();
        } else {
            Message.obtain(activity.getHandler(), R.id.decode_failed).sendToTarget();
        }
    }
}
