/*
 * Helper functions for Android bitmaps: copying pixels into NIO buffers, creating bitmaps that
 * default to ARGB_4444, decoding images from the app's assets, writing PNG files to a folder on
 * external storage, and resizing images by stretching or cutting at their centre. The methods are
 * static and mostly independent. stretchBitmap builds on copyBitmap and createBitmap, and
 * convertToBuffer builds on createBitmap and BufferAllocator. The decode and save methods catch
 * their own errors, log them through PrintLog and do not throw to the caller; getBitmap then
 * returns null.
 */
package com.solvevel.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.solvevel.android.log.PrintLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public class BitmapHelper {

	/**
	 * Built once when the class loads, from the external storage root; saveToFile appends the file
	 * name directly after the trailing slash.
	 */
	private static final String imageDirectory = Environment.getExternalStorageDirectory().getPath() + "/uu_sdk/image/";

	/**
	 * Returns the pixels together with the config they describe, so a reader knows whether the
	 * buffer holds 16-bit or 32-bit pixels. Each buffer is requested with one element per pixel: a
	 * 100x50 RGB_565 bitmap gives a ShortBuffer of 5000 elements, and an ARGB_8888 one gives an
	 * IntBuffer of 5000.
	 */
	public static Tuple.TwoTuple<Bitmap.Config, Buffer> convertToBuffer(Bitmap bitmap) {
		Buffer buffer = null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap.Config config = bitmap.getConfig();
		// from KitKat on, ARGB_4444 pixels are copied as ARGB_8888 while the returned config stays the original
		Bitmap.Config copyConfig = config;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
			config == Bitmap.Config.ARGB_4444) {
			copyConfig = Bitmap.Config.ARGB_8888;
		}
		if (copyConfig == Bitmap.Config.ARGB_4444 || copyConfig == Bitmap.Config.RGB_565) {
			// The null cast only selects the ShortBuffer overload of allocate.
			buffer = BufferAllocator.allocate(width * height, (ShortBuffer)null);
			bitmap.copyPixelsToBuffer(buffer);
		} else if (copyConfig == Bitmap.Config.ARGB_8888) {
			buffer = BufferAllocator.allocate(width * height, (IntBuffer)null);
			bitmap.copyPixelsToBuffer(buffer);
		} else {// any other config is redrawn into a new bitmap first
			// Reached for any other config, for example ALPHA_8 or a null config from an unknown
			// format.
			Bitmap newBitmap;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				newBitmap = BitmapHelper.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			} else {
				newBitmap = BitmapHelper.createBitmap(width, height);
			}
			Canvas canvas = new Canvas(newBitmap);
			canvas.drawBitmap(bitmap, 0, 0, new Paint());
			// The returned config is the redrawn bitmap's, not the input's.
			config = newBitmap.getConfig();
			buffer = BufferAllocator.allocate(width * height, (IntBuffer)null);
			newBitmap.copyPixelsToBuffer(buffer);
			// The temporary bitmap is freed here, since only its pixels, now in the buffer, are
			// returned.
			newBitmap.recycle();
		}
		return Tuple.tuple(config, buffer);
	}
	/***
	 * copy bitmap
	 * @param bitmap
	 * @return a mutable copy of the bitmap
	 */
	public static Bitmap copyBitmap(Bitmap bitmap) {
		return bitmap.copy(bitmap.getConfig(), true);
	}

	/**
	 * With no config given, new bitmaps are ARGB_4444, so stretchBitmap's results use two bytes
	 * per pixel.
	 */
	public static Bitmap createBitmap(int width, int height) {
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
	}

	public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
		return Bitmap.createBitmap(width, height, config);
	}

	public static Bitmap createBitmap(int[] pixels, int width, int height) {
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_4444);
	}

	public static Bitmap createBitmap(int[] pixels, int width, int height, Bitmap.Config config) {
		return Bitmap.createBitmap(pixels, width, height, config);
	}

	/**
	 * Returns null when the asset can't be opened or decoded; the stream is closed in either case.
	 * ARGB_4444 is only a preference passed to the decoder.
	 */
	public static Bitmap getBitmap(String assetPath, Context context) {
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			is = context.getAssets().open(assetPath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			bitmap = BitmapFactory.decodeStream(is, null, options);
		} catch (Exception e) {
			PrintLog.e("solvevel", "bitmap not found:" + assetPath + "\n" + Log.getStackTraceString(e));
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					PrintLog.e("solvevel", Log.getStackTraceString(e));
				}
			}
		}
		return bitmap;
	}

	/**
	 * Behaves like the other getBitmap, but the preferred config comes from the caller.
	 */
	public static Bitmap getBitmap(String assetPath, Context context, Bitmap.Config config) {
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			is = context.getAssets().open(assetPath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inPreferredConfig = config;
			bitmap = BitmapFactory.decodeStream(is, null, options);
		} catch (Exception e) {
			PrintLog.e("solvevel", "bitmap not found:" + assetPath + "\n" + Log.getStackTraceString(e));
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					PrintLog.e("solvevel", Log.getStackTraceString(e));
				}
			}
		}
		return bitmap;
	}

	/**
	 * Writes a PNG into imageDirectory, creating the folder when needed and overwriting any
	 * existing file of that name; any failure is logged and ignored.
	 */
	public static void saveToFile(Bitmap bitmap, String fileName) {
		try {
			File dir = new File(imageDirectory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
			File file = new File(imageDirectory + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
		} catch (Throwable e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
	}

	/**
	 * Resizes by keeping both ends of the image and changing only its centre: growing repeats the
	 * centre column or row, and shrinking cuts the centre out. Width is handled first, into a
	 * newWidth x oldHeight bitmap, then height from that result; the caller's bitmap is never
	 * recycled. On an exception the bitmap built so far is returned, which can be res itself.
	 */
	public static Bitmap stretchBitmap(Bitmap res, int newWidth, int newHeight) {
		Bitmap bmp = res;
		int oldWidth = res.getWidth();
		int oldHeight = res.getHeight();
		int addWidth = newWidth - oldWidth;
		int addHeight = newHeight - oldHeight;
		// Even at the same size a new mutable bitmap is returned, so callers can recycle the
		// result without touching res; if copying throws, res itself comes back.
		if (addWidth == 0 && addHeight == 0) {
			try {
				return copyBitmap(res);
			} catch (Exception e) {
				e.printStackTrace();
				return res;
			}
		}
		try {
			if (addWidth != 0) {
				Rect src = new Rect();
				Rect dst = new Rect();
				Paint p = new Paint();
				bmp = BitmapHelper.createBitmap(newWidth, oldHeight);
				Canvas canvas = new Canvas(bmp);

				// odd-width remainder plus the added width, covered by stretching the centre column
				int middle = (oldWidth - (oldWidth/2 * 2));
				middle += addWidth;
				// For oldWidth 10 and newWidth 16, middle is 0+6=6: columns 0..5 copy unchanged,
				// column 5 is stretched over 5..11, and columns 5..10 land on 11..16.
				if(middle > 0)
				{
					src.set(0, 0, oldWidth/2, oldHeight);
					dst.set(0, 0, (oldWidth/2), oldHeight);
					canvas.drawBitmap(res, src, dst, p);
					src.set(oldWidth/2, 0, oldWidth/2 + 1, oldHeight);
					dst.set(oldWidth/2, 0, oldWidth/2 + middle, oldHeight);
					canvas.drawBitmap(res, src, dst, p);
					src.set(oldWidth/2, 0, oldWidth, oldHeight);
					dst.set(newWidth - oldWidth/2, 0, newWidth, oldHeight);
					canvas.drawBitmap(res, src, dst, p);
				}
				else{
					// Shrinking keeps newWidth/2 columns from each side: going from 10 to 6,
					// columns 0..3 copy to 0..3 and 7..10 copy to 3..6, so columns 3..7 are
					// dropped.
					src.set(0, 0, newWidth/2, oldHeight);
					dst.set(0, 0, newWidth/2, oldHeight);
					canvas.drawBitmap(res, src, dst, p);
					src.set(oldWidth - newWidth/2, 0, oldWidth, oldHeight);
					dst.set(newWidth/2, 0, newWidth, oldHeight);
					canvas.drawBitmap(res, src, dst, p);
				}
			}
			if (addHeight != 0) {
				Rect src = new Rect();
				Rect dst = new Rect();
				Paint p = new Paint();
				// The height pass reads from the width-pass result, or from res when width is
				// unchanged; newWidth then equals oldWidth, so the source rectangles fit either
				// way.
				Bitmap newbmp = BitmapHelper.createBitmap(newWidth, newHeight);
				Bitmap stretched = bmp;
				bmp = newbmp;
				Canvas canvas = new Canvas(newbmp);
				if (addHeight > 0) {//纵向 扩大
					// For oldHeight 20 and newHeight 30, rows 0..10 copy unchanged, row 10 fills
					// 10..20, and rows 10..20 move to 20..30.
					src.set(0, 0, newWidth, oldHeight/2);
					dst.set(0, 0, newWidth, oldHeight/2);
					canvas.drawBitmap(stretched, src, dst, p);
					src.set(0, oldHeight/2, newWidth, oldHeight/2 + 1);
					dst.set(0, oldHeight/2, newWidth, oldHeight/2 + addHeight);
					canvas.drawBitmap(stretched, src, dst, p);
					src.set(0, oldHeight/2, newWidth, oldHeight);
					dst.set(0, addHeight+oldHeight/2, newWidth, newHeight);
					canvas.drawBitmap(stretched, src, dst, p);
				} else {//纵向 缩小
					// Like the width shrink, this keeps newHeight/2 rows from the top and from the
					// bottom and drops the rows between.
					src.set(0, 0, newWidth, newHeight / 2);
					dst.set(0, 0, newWidth, newHeight / 2);
					canvas.drawBitmap(stretched, src, dst, p);

					src.set(0, oldHeight - newHeight / 2, newWidth, oldHeight);
					dst.set(0, newHeight / 2, newWidth, newHeight);
					canvas.drawBitmap(stretched, src, dst, p);

				}
				// 同时在两个不同内存空间 且已知bmp不是res则回收
				if (!stretched.equals(res) && !stretched.isRecycled()) {
					stretched.recycle();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return bmp;
	}

	/**
	 * Uses the chunk carried by the bitmap, so bmp must have been decoded as a nine-patch; the
	 * result is a new ARGB_8888 bitmap of the requested size, and bmp is left as it was.
	 */
	public static Bitmap stretchNinePatchBitmap(Bitmap bmp, int width, int height){
		NinePatch patch = new NinePatch( bmp, bmp.getNinePatchChunk(), null );
		Bitmap bmpNew= Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas= new Canvas(bmpNew);
		patch.draw(canvas, new Rect(0, 0, width, height));
		return bmpNew;
	}

}
