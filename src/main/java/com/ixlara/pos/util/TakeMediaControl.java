/*
 * Starts camera, album, video and crop screens from a host Activity through
 * startActivityForResult. The results arrive later in that Activity under the request code used.
 * Capture methods pick a uniquely named file in the Activity's external cache directory and pass
 * its Uri as EXTRA_OUTPUT. They return that path at launch, before anything has been captured.
 * Album picks return no path; callers can resolve the returned Uri with getPathFromUri. outputFile
 * holds the most recent capture target and is replaced by each capture.
 */
package com.ixlara.pos.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.widget.cropimage.CropImage;

import java.io.File;
import java.util.UUID;

public class TakeMediaControl {

  /**
   * Supplies startActivityForResult, the content resolver and the external cache directory.
   */
  private Activity activity;
  private File cacheDir;
  /**
   * The target of the latest camera or video intent; each new capture overwrites it.
   */
  private File outputFile;

  public static final int REQUEST_PICK_IMAGE = 101;
  public static final int REQUEST_ALBUM = 102; // 相册选择

  public static final int REQUEST_VIDEO_CAPTURE = 103; // 摄像
  public static final int REQUEST_PICK_VIDEO = 104;

  public static final int REQUEST_CROP = 105; // 裁切

  public static final int REQUEST_PICK_CROPPED = 106;

  public static final int REQUEST_CAPTURE_CROPPED = 107;

  public static final int CROP_TYPE_NONE = 0;
  public static final int CROP_TYPE_CIRCLE = 1;

  /**
   * These codes choose an action in takePicture, takeVideo and takePictureWithOptions. They are
   * not the codes results come back with: album picks return under REQUEST_ALBUM, video under
   * REQUEST_VIDEO_CAPTURE, and crops under REQUEST_CROP.
   */
  public static final int REQUEST_PICTURE_CAMERA = 0x10000001;
  public static final int REQUEST_PICTURE_ALBUM = 0x10000002;
  public static final int REQUEST_VIDEO_CAMERA = 0x10000003;
  public static final int REQUEST_CAMERA_EXTRA = 0x10000004;

  /**
   * A log cat tag as name of the class
   */
  private final static String TAG = "TakeMediaControl";

  public TakeMediaControl(Activity activity) {
    this.activity = activity;
    initCacheDir();
  }

  /**
   * Only REQUEST_VIDEO_CAMERA starts a recording and yields the planned .3gp path; any other code
   * returns "".
   */
  public String takeVideo(int requestCode) {
    String videoPath = "";
    switch (requestCode) {
      case REQUEST_VIDEO_CAMERA: {
        Logger.info(TAG, "open camera to take picture!");
        videoPath = recordVideo(MediaStore.ACTION_VIDEO_CAPTURE);
        break;
      }
    }
    Logger.error(TAG, "take picture type not exist!");
    return videoPath;
  }

  public String getPathFromUri(Uri uri) {
    String path = null;
    if (uri != null) {
      if (uri.getScheme().compareTo("file") == 0) {
        path = uri.toString().replace("file://", "");
      } else {
        Cursor cursor = null;
        try {
          String[] proj = { MediaStore.Images.Media.DATA };
          cursor = activity.getContentResolver().query(uri, proj, null, null, null);
          if (cursor != null && cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndex(proj[0]);
            path = cursor.getString(column_index);
          } else {
            path = null;
          }
        } catch (Exception ex) {
          Logger.info(TAG, ex.getMessage(), ex);
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }
      }
    }
    return path;
  }

  /**
   * The camera case returns the planned file path but launches with request code 0, so its result
   * arrives under 0. The album case returns "".
   */
  public String takePicture(int requestCode) {
    String picturePath = "";
    switch (requestCode) {
      case REQUEST_PICTURE_CAMERA: {
        Logger.info(TAG, "open camera to take picture!");
        picturePath = capturePicture(MediaStore.ACTION_IMAGE_CAPTURE, false, 0, 0, 0);
        break;
      }
      case REQUEST_PICTURE_ALBUM: {
        Logger.info(TAG, "open album to take picture!");
        pickFromAlbum(false, 0, 0);
        break;
      }
      default: {
        Logger.error(TAG, "take picture type not exist!");
        break;
      }
    }
    return picturePath;
  }

  /**
   *
   * @param picturePath
   */
  public void cropImage(String picturePath) {
    // Produces a 480x320 output at a 3:2 aspect ratio, the same as cropPicture.
    startCrop(picturePath, CROP_TYPE_NONE, true, 480, 320, 3, 2);
  }

  /**
   *
   * @param picturePath
   */
  public void cropPicture(String picturePath) {
    startCrop(picturePath, CROP_TYPE_NONE, true, 480, 320, 3, 2);
  }

  /**
   *
   * @param imagePath
   * @param cropType
   * @param scale
   * @param outWidth
   * @param outHeight
   * @param aspectX
   * @param aspectY
   */
  public void startCrop(String imagePath, int cropType, boolean scale, int outWidth, int outHeight, int aspectX,
                        int aspectY) {
    // A circle crop adds the circleCrop extra. Output size is sent only when scale is true, while
    // aspect values are always sent. The result returns under REQUEST_CROP.
    Intent intent = new Intent(activity, CropImage.class);
    intent.putExtra("image-path", imagePath);
    if (CROP_TYPE_CIRCLE == cropType) {
      intent.putExtra("circleCrop", "circleCrop");
    }
    if (scale) {
      intent.putExtra("scale", true);
      intent.putExtra("outputX", outWidth);
      intent.putExtra("outputY", outHeight);
    }
    intent.putExtra("aspectX", aspectX);
    intent.putExtra("aspectY", aspectY);
    intent.putExtra("return-data", true);
    launchIntent(intent, REQUEST_CROP);
  }

  public String takePictureWithOptions(int requestCode, boolean cropImage, int outWidth, int outHeight, int cameraRequestCode) {
    String picturePath = "";
    switch (requestCode) {
      case REQUEST_PICTURE_CAMERA: {
        Logger.info(TAG, "open camera to take picture!");
        // Here the camera result comes back under the caller's cameraRequestCode, and crop options
        // apply only when cropImage is true.
        picturePath = capturePicture(MediaStore.ACTION_IMAGE_CAPTURE, cropImage, outWidth, outHeight, cameraRequestCode);
        break;
      }
      case REQUEST_PICTURE_ALBUM: {
        Logger.info(TAG, "open album to take picture!");
        pickFromAlbum(cropImage, outWidth, outHeight);
        break;
      }
      default: {
        Logger.error(TAG, "take picture type not exist!");
        break;
      }
    }
    return picturePath;
  }

  private void initCacheDir() {
    // The directory belongs to the app's external storage area and is created if it is absent.
    cacheDir = activity.getExternalCacheDir();
    if (!cacheDir.exists()) {
      boolean success = cacheDir.mkdirs();
      if (success) {
        Logger.info(TAG, "creat false");
      } else {
        Logger.info(TAG, "creat true");
      }

    }
  }

  private String recordVideo(String action) {
    // A random UUID name keeps each recording from overwriting an earlier one.
    String fileName = UUID.randomUUID().toString();
    outputFile = new File(cacheDir, fileName + ".3gp");
    Logger.info(TAG, "openCameraTakeVideo:" + outputFile.toString());
    Intent intent = new Intent(action);
    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
    // 文件大小限制
    intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 100 * 1024L);
    // 时间限制 秒
    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15 * 60);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
    intent.putExtra("return-data", true);
    launchIntent(intent, REQUEST_VIDEO_CAPTURE);
    return outputFile.toString();
  }

  private String capturePicture(String action, boolean cropImage, int outWidth, int outHeight, int requestCode) {
    String uuid = UUID.randomUUID().toString();
    // Removing the hyphens leaves a 32-character hex name.
    String fileName = uuid.replace("-", "");
    outputFile = new File(cacheDir, fileName + ".png");
    Logger.info(TAG, "openCameraTakePic:" + outputFile.toString());
    Intent intent = new Intent(action);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
    if (cropImage) {
      intent.putExtra("crop", "true");
      // aspectX is an int here as in pickFromAlbum and startCrop; camera crops ask for
      // 5:4 (1.25:1), album crops for 1:1.
      intent.putExtra("aspectX", 5);
      intent.putExtra("aspectY", 4);
      intent.putExtra("outputX", outWidth);
      intent.putExtra("outputY", outHeight);
    }

    intent.putExtra("return-data", true);
    // The request code is the caller's, passed through from takePicture or takePictureWithOptions.
    launchIntent(intent, requestCode);
    return outputFile.toString();
  }

  private void pickFromAlbum(boolean cropImage, int outWidth, int outHeight) {
    Intent intent = new Intent(Intent.ACTION_PICK);
    // Limits the picker to images in external MediaStore storage.
    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    if (cropImage) {
      intent.putExtra("crop", "true");
      // Album crops ask for a 1:1 aspect ratio at the caller's output size.
      intent.putExtra("aspectX", 1);
      intent.putExtra("aspectY", 1);
      intent.putExtra("outputX", outWidth);
      intent.putExtra("outputY", outHeight);
    }
    // Asks the picker to put the image data in the result extras as well.
    intent.putExtra("return-data", true);
    launchIntent(intent, REQUEST_ALBUM);
  }

  private void launchIntent(Intent intent, int requestCode) {
    activity.startActivityForResult(intent, requestCode);
  }

}
