/*
 * Runs on the scan activity's thread and drives a loop with DecodeThread. It asks CameraManager
 * for one preview frame addressed to the decode thread's handler and gets decode_succeeded or
 * decode_failed back; on failure it requests the next frame. State records whether a frame is
 * pending (PREVIEW), a result was delivered (SUCCESS) or the loop was shut down (DONE).
 */
package com.zxing.decoding;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixlara.pos.R;
import com.ixlara.pos.ui.recordquery.SearchScanActivity;
import com.zxing.camera.CameraManager;

import java.util.Vector;

/**
 * 扫描页的消息处理：开始预览、取帧交给识别线程，识别成功回调 handleDecode，失败继续取帧
 */
public final class CaptureActivityHandler extends Handler {

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final SearchScanActivity activity;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(SearchScanActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
        decodeThread.start();
        // Starting in SUCCESS lets the following restartPreviewAndDecode pass its check and issue
        // the first frame request.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.restart_preview:
                restartPreviewAndDecode();
                break;
            case R.id.decode_succeeded:
                state = State.SUCCESS;
                // After a success no new frame is requested; scanning resumes only on a
                // restart_preview message.
                activity.handleDecode((Result) message.obj);
                break;
            case R.id.decode_failed:
                // 没识别出来，继续取下一帧
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
                break;
        }
    }

    /**
     * Blocks until the decode thread's looper ends. It then drops any result messages already
     * queued, so handleDecode is not reached after shutdown.
     */
    public void quit() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        // The guard keeps restart_preview from issuing a second frame request while one is pending
        // in PREVIEW, or after quit has set DONE.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            activity.drawViewfinder();
        }
    }
}
