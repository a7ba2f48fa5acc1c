/*
 * Shrinks images in two ways: it samples them down while decoding, and it re-encodes them as JPEG
 * at falling quality until the bytes fit in 500 KB. Sampling uses inSampleSize, worked out against
 * a 480 wide by 800 high box from bounds read in a first decode pass. decodeFileToBitmap and
 * compressAndScale pass their sampled bitmap through compressBitmap and return a bitmap decoded
 * from the final JPEG bytes. compressFileToStream and bitmapToStream return the JPEG bytes
 * themselves. The class keeps no state, so its methods can be called in any order.
 */
package com.ixlara.pos.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ImageCompressor {

	/**
	 * Encodes at quality 100, then keeps re-encoding while the result is over 500 KB. The loop's
	 * passes use quality 100, 90, 80 and so on down to 0, then stop even if the bytes are still
	 * too large. The bytes are decoded back to a Bitmap, so the 500 KB limit applies to the JPEG
	 * data and not to the returned bitmap's memory.
	 */
	public Bitmap compressBitmap(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// 循环判断如果压缩后图片是否大于500kb,大于继续压缩
		while (baos.toByteArray().length / 1024 > 500 && options >= 0) {
			// 清空baos
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			// 每次都减少10
			options -= 10;
		}
		// 把压缩后的数据baos存放到ByteArrayInputStream中
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// 把ByteArrayInputStream数据生成图片
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;
	}

	/**
	 * 根据图片路径压缩图片
	 * 
	 * @param picturePath
	 * @return
	 */
	public ByteArrayOutputStream compressFileToStream(String picturePath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this decode only fills outWidth and outHeight and returns
		// no bitmap; the flag is cleared right after so the second decode reads pixels.
		Bitmap bitmap = BitmapFactory.decodeFile(picturePath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;
		// 如果宽度大的话根据宽度固定大小缩放
		if (w > h && w > ww)
			be = (int) (newOpts.outWidth / ww);
		else if (w < h && h > hh)
			// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);

		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// This second decode reads the file again with the sample factor, so it holds only the
		// reduced pixels.
		bitmap = BitmapFactory.decodeFile(picturePath, newOpts);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// 循环判断如果压缩后图片是否大于500kb,大于继续压缩
		while (baos.toByteArray().length / 1024 > 500 && options >= 0) {
			// 清空baos
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			// 每次都减少10
			options -= 10;
		}

		// Returns the stream itself; callers take the encoded JPEG bytes from it.
		return baos;
	}

	/**
	 * 压缩图片到500kb以内，返回压缩后的数据
	 * 
	 * @param bitmap
	 * @return
	 */
	public ByteArrayOutputStream bitmapToStream(Bitmap bitmap) {
		// Uses the same quality loop as compressBitmap, but hands back the encoded bytes without
		// decoding them.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// 循环判断如果压缩后图片是否大于500kb,大于继续压缩
		while (baos.toByteArray().length / 1024 > 500 && options >= 0) {
			// 清空baos
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			// 每次都减少10
			options -= 10;
		}
		return baos;
	}

	/**
	 * Runs the same bounds pass and sample calculation as compressFileToStream, then passes the
	 * sampled bitmap through the quality loop.
	 */
	public Bitmap decodeFileToBitmap(String picturePath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(picturePath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;
		// 如果宽度大的话根据宽度固定大小缩放
		if (w > h && w > ww)
			be = (int) (newOpts.outWidth / ww);
		else if (w < h && h > hh)
			// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);

		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		bitmap = BitmapFactory.decodeFile(picturePath, newOpts);

		return compressBitmap(bitmap);
	}

	public Bitmap compressAndScale(Bitmap bitmap) {
		// 压缩好比例大小后再进行质量压缩

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// A quality cut comes first: output over 1024 KB at quality 100 is re-encoded once at 50.
		// The later bounds and sampling passes read these bytes, not the original bitmap.
		if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩
			baos.reset();// 重置baos即清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		return compressBitmap(bitmap);
	}

}
