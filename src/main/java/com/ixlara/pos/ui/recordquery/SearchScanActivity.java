/*
 * Camera preview and decoding are driven by the zxing CameraManager and CaptureActivityHandler.
 * The camera is opened in onResume if the preview surface still exists, or in surfaceCreated once
 * the surface appears, and hasSurface records which case applies. onPause quits and drops the
 * capture handler and closes the camera, so each resume builds them again. Decoded text reaches
 * handleDecode and is returned under EXTRA_SCAN_RESULT, while the enter-code link switches to
 * manual entry in ChannelTicketInfoActivity.
 */
package com.ixlara.pos.ui.recordquery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixlara.pos.R;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.ui.BaseTitleActivity;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.CaptureActivityHandler;
import com.zxing.decoding.InactivityTimer;
import com.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * Scans a code with the camera and returns its text as the activity result.
 */
public class SearchScanActivity extends BaseTitleActivity implements Callback, OnClickListener {

    /**
     * Extra key under which the decoded text is placed in the result intent.
     */
    public static final String EXTRA_SCAN_RESULT = "intent_scan_result";

    private CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private Bitmap barcodeBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_barcode_scan;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // These are reset after the camera setup above, so a handler built just above was given
        // the values they held before this reset.
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Quitting and nulling the handler makes initCamera create a fresh one on the next resume,
        // since it builds one only when the field is null.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer created in initView.
        inactivityTimer.shutdown();
    }

    private void initView() {
        setTitle("扫描验证码");
        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View title = inflate.inflate(R.layout.view_bar_back, null);
        ((View) title.findViewById(R.id.back_btn)).setOnClickListener(this);
        leftLayout.addView(title);

        // Runs in onCreate, before onResume and initCamera call CameraManager.get().
        CameraManager.init(getApplication());

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        findViewById(R.id.tv_go_enter_code).setOnClickListener(this);
    }

    /**
     * If the camera cannot be opened, the method returns without creating a handler, so nothing is
     * decoded until a later resume succeeds.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Starts the ticket screen without a BARCODE extra, so it opens with an empty code box,
        // and then closes the scanner.
        case R.id.tv_go_enter_code:
            startActivity(new Intent(this, ChannelTicketInfoActivity.class));
            finish();
            break;

        case R.id.back_btn:
            finish();
            break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next onResume installs the surface callback again instead of opening
        // the camera at once.
        hasSurface = false;
    }

    public ViewfinderView initTitleBar() {
        return viewfinderView;
    }

    /**
     * Null while the activity is paused, or when opening the camera failed.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Records activity on the inactivity timer, then returns the decoded text.
     */
    public void handleDecode(Result rawResult) {
        inactivityTimer.onActivity();
        returnResult(rawResult.getText());
    }

    private void returnResult(String text) {
        // An empty decode leaves the scanner open with a failure toast. Otherwise RESULT_OK
        // carries the text and the activity finishes.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "扫描失败!", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SCAN_RESULT, text);
            Logger.debug("main", "scanResult=" + text);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
