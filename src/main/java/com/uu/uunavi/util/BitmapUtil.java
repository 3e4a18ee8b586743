package com.uu.uunavi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Decoding, scaling, shaping and compressing bitmaps, and the numbered map markers.
 */
public class BitmapUtil {

	/**
	 * The marker background with the number written in white in its upper part.
	 */
	public static Bitmap createNumberedBitmap(Context context, int number, int backgroundResId) {
		Bitmap background = BitmapFactory.decodeResource(context.getResources(), backgroundResId);
		if (background == null) {
			return null;
		}
		Bitmap marker = background.copy(Bitmap.Config.ARGB_8888, true);
		background.recycle();
		Canvas canvas = new Canvas(marker);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setFakeBoldText(true);
		paint.setTextSize(marker.getWidth() / 2f);
		String text = String.valueOf(number);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		canvas.drawText(text, marker.getWidth() / 2f, marker.getHeight() * 0.45f + bounds.height() / 2f, paint);
		return marker;
	}

	public static Bitmap createMarkerBitmap(Context context, int number, int backgroundResId) {
		return createNumberedBitmap(context, number, backgroundResId);
	}

	public static Bitmap getNumberedBitmap(Context context, int number, int backgroundResId) {
		return createNumberedBitmap(context, number, backgroundResId);
	}

	public static Bitmap createBitmap(Context context, int number, int backgroundResId) {
		return createNumberedBitmap(context, number, backgroundResId);
	}

	/**
	 * The largest power-of-two reduction that keeps the image at least the given size.
	 */
	private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
		int sample = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return sample;
		}
		while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		return sample;
	}

	/**
	 * The image file decoded at a reduced size no smaller than the given one; null when it can't
	 * be read.
	 */
	public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
		return decodeSampledBitmap(path, reqWidth, reqHeight);
	}

	public static Bitmap loadBitmap(String path, int reqWidth, int reqHeight) {
		return decodeSampledBitmap(path, reqWidth, reqHeight);
	}

	public static Bitmap decodeBitmap(String path) {
		return path == null ? null : BitmapFactory.decodeFile(path);
	}

	/**
	 * Decoded at a reduced size and then scaled to fit inside the given size.
	 */
	public static Bitmap decodeScaledBitmap(String path, int maxWidth, int maxHeight) {
		Bitmap bitmap = decodeSampledBitmap(path, maxWidth, maxHeight);
		return bitmap == null ? null : scaleToFit(bitmap, maxWidth, maxHeight);
	}

	/**
	 * The bitmap scaled to exactly the given size.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * The stream's image scaled to exactly the given size; null when it can't be decoded.
	 */
	public static Bitmap scaleBitmap(InputStream in, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		return bitmap == null ? null : scaleBitmap(bitmap, width, height);
	}

	/**
	 * The bitmap shrunk, keeping its proportions, to fit inside the given size; smaller ones stay.
	 */
	public static Bitmap scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
		float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		if (scale >= 1f) {
			return bitmap;
		}
		return scaleBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)));
	}

	/**
	 * The bitmap with rounded corners of the given radius in pixels.
	 */
	public static Bitmap processBitmap(Bitmap bitmap, int cornerRadius) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/**
	 * The largest centred circle of the bitmap, inside a white ring of the given width in pixels.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap, int borderWidth) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float radius = size / 2f;
		canvas.drawCircle(radius, radius, radius - borderWidth, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		paint.setXfermode(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(borderWidth);
		canvas.drawCircle(radius, radius, radius - borderWidth / 2f, paint);
		return output;
	}

	/**
	 * The bitmap as PNG bytes.
	 */
	public static byte[] toByteArray(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * The bitmap as JPEG bytes of the given quality (0-100).
	 */
	public static byte[] compressToBytes(Bitmap bitmap, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return out.toByteArray();
	}

	/**
	 * The bitmap at half its size as JPEG bytes of quality 60.
	 */
	public static byte[] compressScaledToBytes(Bitmap bitmap) {
		Bitmap half = scaleBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2), Math.max(1, bitmap.getHeight() / 2));
		return compressToBytes(half, 60);
	}

	/**
	 * Width and height in pixels at which a picture is shown in a message: its own size, shrunk
	 * to at most a third of the screen width and a quarter of its height.
	 */
	public static int[] getDisplaySize(Context context, String path) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int maxWidth = metrics.widthPixels / 3;
		int maxHeight = metrics.heightPixels / 4;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		if (path != null) {
			BitmapFactory.decodeFile(path, options);
		}
		int width = options.outWidth > 0 ? options.outWidth : maxWidth;
		int height = options.outHeight > 0 ? options.outHeight : maxHeight;
		float scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
		return new int[] { Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)) };
	}
}
