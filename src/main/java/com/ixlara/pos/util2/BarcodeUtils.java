/*
 * Draws QR and Code 128 bitmaps with ZXing, composes bitmaps and text on a canvas, and saves a
 * bitmap as a JPEG into the device gallery. The encoders turn a ZXing BitMatrix into an ARGB_8888
 * bitmap with one pixel per cell. createBarcode can stack the bars above a TextView rendered to a
 * bitmap. saveBitmapToFile writes the file and records its name and location in two static fields
 * that saveToGallery then reads, so the two steps share state and must run in that order.
 */
package com.ixlara.pos.util2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.ixlara.pos.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Barcode使用综合类
 */
public class BarcodeUtils {

    public static final String WX_PAY_SUFFIX = "&WXPay=QRCode";
    /**
     * Set by saveBitmapToFile on each attempt and read by saveToGallery; they describe only the
     * most recent file.
     */
    private static File lastImageFile;
    private static String lastImageName;

    public static interface ImageSaveCallback {

        public void onSuccess(String filePath);

        public void onFailure();
    }

    /**
     * 在原bitmap基础上加上白色背景
     *
     * @param source 原bitmap
     * @return 加上白色背景的新Bitmap
     */
    public static Bitmap withWhiteBackground(Bitmap source) {
        // Drawing the source over a white fill turns its transparent pixels white. The result has
        // the source's size, and a null source gives null.
        Bitmap target = null;
        if (source != null) {
            Paint background = new Paint();
            background.setColor(Color.WHITE);
            background.setAntiAlias(true);
            target = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Config.ARGB_8888);
            Canvas canvas = new Canvas(target);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(source, 0, 0, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }
        return target;
    }


    /**
     * 把上面一个bitmap贴在下面一个bitmap上，并居中
     */
    public static Bitmap overlayCenter(Bitmap below, Bitmap above) {
        Bitmap target = null;
        if (below != null) {
            Paint background = new Paint();
            background.setColor(Color.WHITE);
            background.setAntiAlias(true);
            target = Bitmap.createBitmap(below.getWidth(), below.getHeight(),
                    Config.ARGB_8888);
            Canvas canvas = new Canvas(target);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(below, 0, 0, null);
            // Centres above on below using integer halves: a 400x400 below and an 80x80 above put
            // it at (160,160). A larger above gets negative offsets and its edges are cropped.
            canvas.drawBitmap(above, below.getWidth() / 2 - above.getWidth() / 2, below.getHeight() / 2 - above.getHeight() / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }
        return target;
    }


    /**
     * 把caption加在底部，并把上面一个bitmap贴在下面一个bitmap上居中
     */
    public static Bitmap addCaption(Bitmap below, Bitmap above, String caption, int size, int color) {
        Bitmap target = null;
        if (below != null) {
            Paint background = new Paint();
            background.setColor(color);
            background.setAntiAlias(true);
            background.setFilterBitmap(true);
            background.setTextSize(size);

            int padding = 100;    //条码图片左右两侧的留白
            // The canvas grows by 2*padding in both directions, but below is drawn at (100,0), so
            // all the extra height sits under it for the caption. Example: a 300x100 below gives a
            // 500x300 target, below spans x 100 to 400, and above is centred at y (300-200)/2 =
            // 50, the middle of below.
            target = Bitmap.createBitmap(below.getWidth() + padding * 2, below.getHeight() + padding * 2,
                    Config.ARGB_8888);
            Canvas canvas = new Canvas(target);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(below, 100, 0, null);
            canvas.drawBitmap(above, target.getWidth() / 2 - above.getWidth() / 2, (target.getHeight() - padding * 2) / 2 - above.getHeight() / 2, null);
            // x centres the measured caption over the full target width, and y is the text
            // baseline, 40 px under below's bottom edge. The paint's color and size affect only
            // this text.
            canvas.drawText(caption, (below.getWidth() + padding * 2 - measureTextWidth(background, caption)) / 2, below.getHeight() + 40, background);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }
        return target;
    }

    private static float toFloat(int value) {
        return value;
    }

    /**
     * 返回文字的宽度
     */
    public static float measureTextWidth(Paint paint, String str) {
        return paint.measureText(str);
    }

    /**
     * 获取文字高度
     */
    public static float getTextHeight(Paint paint) {
        FontMetrics fm = paint.getFontMetrics();
        // FontMetrics ascent is negative, so descent minus ascent is the full glyph height around
        // the baseline.
        return fm.descent - fm.ascent;
    }

    /**
     * Return the space above the boundary for newline.
     */
    public static float getLeadingOffset(Paint paint) {
        FontMetrics fm = paint.getFontMetrics();
        // Leading minus the negative ascent gives the line gap plus the distance from the top to
        // the baseline.
        return fm.leading - fm.ascent;
    }

    /**
     * 根据字符串生成二维码
     */
    public static Bitmap createQrCode(String val, int size) {
        Bitmap mbitmap = null;
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            // Encodes the text as GBK bytes and wraps them one byte per char as ISO-8859-1.
            // ZXing's default Latin-1 encoding then writes those GBK bytes unchanged into the
            // code.
            String finalDataString = new String(val.getBytes("GBK"), "ISO-8859-1");
            BitMatrix matrix = writer.encode(finalDataString,
                    BarcodeFormat.QR_CODE, size, size);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            // Cells that are not set stay 0, which is fully transparent; withWhiteBackground can
            // fill them white.
            int[] data = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (matrix.get(x, y))
                        data[y * w + x] = Color.BLACK;// 二维码颜色
                }
            }
            int[] pixels = {R.color.white};
            mbitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
            mbitmap.setPixels(data, 0, w, 0, 0, w, h);
        } catch (Exception e) {
            e.printStackTrace();
            mbitmap = null;
        }
        return mbitmap;
    }

    /**
     * 根据字符串生成条形码及字符串
     *
     * @param content 条形码(及文字)内容
     * @param width   宽度
     * @param height  高度
     * @param context 上下文对象
     * @param barcode true返回条码+文字，false只返回条码
     */
    public static Bitmap createBarcode(Context context, String content, int width, int height, boolean barcode) {
        int offset = 40;    //偏移量
        BarcodeFormat format = BarcodeFormat.CODE_128;
        // With barcode false, only the bars are returned. Otherwise the text is rendered 40 px
        // wider than the requested width and drawn at y = height, under the bars. A null from
        // either part makes the result null.
        if (!barcode) return encodeBarcode(content, format, width, height);
        return combineHorizontal(encodeBarcode(content, format, width, height),
                renderText(content, width + offset, height, context), new PointF(0, height));
    }

    protected static Bitmap encodeBarcode(String content, BarcodeFormat format, int img_width, int img_height) {
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix = null;
        try {
            // Null hints keep ZXing's defaults. For one-dimensional formats the matrix can come
            // back wider than img_width when the content needs more modules.
            matrix = writer.encode(content, format, img_width, img_height, null);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Unlike createQrCode, every pixel is written, so the bars come with an opaque
                // white background.
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    protected static Bitmap renderText(String text, int width, int height, Context context) {
        TextView textView = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setText(text);
        textView.setHeight(height);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setWidth(width);
        textView.setDrawingCacheEnabled(true);
        textView.setTextColor(Color.BLACK);

        // The view is never attached to a window, so measure and layout are called by hand; the
        // drawing cache can only be built after layout gives the view a size. The returned bitmap
        // is the view's own drawing cache.
        textView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        textView.layout(0, 0, textView.getMeasuredWidth(),
                textView.getMeasuredHeight());

        textView.buildDrawingCache();

        return textView.getDrawingCache();
    }

    protected static Bitmap combineHorizontal(Bitmap topImg,
                                              Bitmap bottomImg, PointF bottomOffset) {
        // Returning null here is how a failed encode or render reaches createBarcode's caller.
        if (topImg == null || bottomImg == null || bottomOffset == null) {
            return null;
        }
        // The pieces are stacked, not placed side by side. The width is the wider of the two
        // placed images and the height is both heights, and topImg is shifted 20px right. Example:
        // 300-wide bars and 340-wide text give 340. ARGB_4444 uses half the memory of ARGB_8888.
        Bitmap bmp = Bitmap.createBitmap(Math.max(topImg.getWidth() + 20, bottomImg.getWidth() + (int) bottomOffset.x),
                topImg.getHeight() + bottomImg.getHeight(), Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(topImg, 20, 0, null);
        canvas.drawBitmap(bottomImg, bottomOffset.x, bottomOffset.y, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bmp;
    }

    public static void saveToGallery(final Context context, final Bitmap bitmap, final ImageSaveCallback callback) {
        // callback must be non-null. It gets the saved file's absolute path, or onFailure when
        // saveBitmapToFile returns false.
        boolean success = saveBitmapToFile(bitmap);
        if (success) {
            try {
                // A FileNotFoundException from the media store insert is only logged; the scanner
                // broadcast and onSuccess still run.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), lastImageFile.getAbsolutePath(), lastImageName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + lastImageFile.getAbsolutePath())));
            callback.onSuccess(lastImageFile.getAbsolutePath());
        } else {
            callback.onFailure();
        }
    }

    private static boolean saveBitmapToFile(Bitmap bitmap) {
        boolean canSave = false;
        // Nothing is written unless FileUtils.isSdCardMounted() is true. The file goes into a
        // storeMax folder at the external storage root, which mkdir creates if absent.
        if (FileUtils.isSdCardMounted()) {
            File sdCardDir = new File(Environment.getExternalStorageDirectory(), "storeMax");
            if (!sdCardDir.exists()) {
                sdCardDir.mkdir();
            }
            // The name is the current time in milliseconds plus .jpg. It is stored before writing
            // so that saveToGallery can locate the file.
            lastImageName = System.currentTimeMillis() + ".jpg";
            lastImageFile = new File(sdCardDir, lastImageName);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(lastImageFile);
                // canSave becomes true only after compress, flush and close all complete, so the
                // finally block closes the stream only on the failure path.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                canSave = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (!canSave && fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return canSave;
    }
}
