/*
 * Background thread whose looper runs a DecodeHandler. The constructor builds the decode hints.
 * run creates the handler on the new thread and then opens the latch, and getHandler blocks
 * callers until that happens, so CaptureActivityHandler can ask for the handler right after
 * start().
 */
package com.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.ixlara.pos.ui.recordquery.SearchScanActivity;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 识别线程：在自己的 Looper 上处理预览帧
 */
final class DecodeThread extends Thread {

    private final SearchScanActivity activity;
    private final Hashtable<DecodeHintType, Object> hints;
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(SearchScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        hints = new Hashtable<DecodeHintType, Object>(2);
        // 未指定时识别一维码、二维码和 Data Matrix
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            // An empty but non-null list is replaced too; the caller's own vector is left
            // untouched, because only the local reference changes.
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.UPC_A);
            decodeFormats.add(BarcodeFormat.UPC_E);
            decodeFormats.add(BarcodeFormat.EAN_13);
            decodeFormats.add(BarcodeFormat.EAN_8);
            decodeFormats.add(BarcodeFormat.CODE_39);
            decodeFormats.add(BarcodeFormat.CODE_93);
            decodeFormats.add(BarcodeFormat.CODE_128);
            decodeFormats.add(BarcodeFormat.ITF);
            decodeFormats.add(BarcodeFormat.QR_CODE);
            decodeFormats.add(BarcodeFormat.DATA_MATRIX);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        // With no character set, CHARACTER_SET is not put at all, so the reader falls back to its
        // own default.
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    Handler getHandler() {
        try {
            // If the wait is interrupted, it ends early and the returned handler may still be
            // null.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        // The latch opens only after the handler field is set, so getHandler never returns before
        // it is assigned unless interrupted.
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
