/*
 * Activity that decodes the image at the image-path extra, shows it, and on save builds a cropped
 * bitmap from the intent extras. The crop keeps the largest centred region with the
 * aspectX:aspectY ratio, optionally scales it to outputX by outputY, and optionally masks it to a
 * circle. If decoding fails the activity ends at once with RESULT_CANCELED.
 */
package com.fenvenix.framework.widget.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixlara.pos.R;

/**
 * 裁剪图片：按 aspectX:aspectY 取图片中间部分，scale 时缩放到 outputX x outputY，circleCrop 时裁成圆形；
 * 保存后以 RESULT_OK 返回，return-data 为 true 时结果图片放在 "data" 中
 */
public class CropImage extends Activity {
	private Bitmap source;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropimage);
		source = BitmapFactory.decodeFile(getIntent().getStringExtra("image-path"));
		if (source == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		((ImageView) findViewById(R.id.image)).setImageBitmap(source);
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// Cropping runs only when return-data is true; otherwise RESULT_OK returns with an
				// empty intent.
				if (getIntent().getBooleanExtra("return-data", false)) {
					data.putExtra("data", crop());
				}
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	private Bitmap crop() {
		Intent intent = getIntent();
		int aspectX = intent.getIntExtra("aspectX", 0);
		int aspectY = intent.getIntExtra("aspectY", 0);
		int width = source.getWidth();
		int height = source.getHeight();
		// A missing or non-positive ratio keeps the whole image.
		if (aspectX > 0 && aspectY > 0) {
			// Cross products avoid division: a 400x300 image at 1:1 gives 400 > 300, so width
			// becomes 300 and the crop starts at x 50.
			if (width * aspectY > height * aspectX) {
				width = height * aspectX / aspectY;
			} else {
				height = width * aspectY / aspectX;
			}
		}
		// Integer division of the leftover centres the crop, leaving an odd spare pixel on the
		// right or bottom.
		Bitmap result = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
		int outputX = intent.getIntExtra("outputX", 0);
		int outputY = intent.getIntExtra("outputY", 0);
		// Needs scale true and both sizes positive; the bitmap is stretched, so an output ratio
		// unlike the crop's distorts it.
		if (intent.getBooleanExtra("scale", false) && outputX > 0 && outputY > 0) {
			result = Bitmap.createScaledBitmap(result, outputX, outputY, true);
		}
		// Any non-null circleCrop value turns the mask on; the value itself is not read.
		if (intent.getStringExtra("circleCrop") != null) {
			Bitmap circle = Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(circle);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			canvas.drawCircle(result.getWidth() / 2f, result.getHeight() / 2f, Math.min(result.getWidth(), result.getHeight()) / 2f, paint);
			// SRC_IN keeps bitmap pixels only inside the drawn circle, leaving the ARGB_8888
			// corners transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(result, 0, 0, paint);
			result = circle;
		}
		return result;
	}
}
