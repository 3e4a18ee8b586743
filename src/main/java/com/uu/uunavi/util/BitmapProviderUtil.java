/*
 * Decodes images from streams and files into memory-bounded bitmaps, applies EXIF rotation, masks
 * bitmaps into circles or rounded rectangles, sizes thumbnails and compresses bitmaps to JPEG
 * bytes under a size cap. The decode paths share one pattern. A bounds-only pass fills outWidth
 * and outHeight, calculateInSampleSize turns them and a target size into a sample factor, and a
 * second pass decodes at that factor. The Options object must have inJustDecodeBounds reset to
 * false before the second pass, or no pixels are returned.
 */
package com.uu.uunavi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import com.uu.common.util.ValueUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapProviderUtil {

    /**
     * Buffers the whole stream into a byte array first, because each of the two decode passes must
     * read the data from the start. Returns null when reading fails; an empty stream yields an
     * empty array that decodes to null.
     */
    public static Bitmap decodeStream(InputStream inputStream, int reqWidth, int reqHeight) {
        byte[] bytes = readStreamBytes(inputStream);
        if (bytes == null) {
            return null;
        } else {
            // 先获取原始图片大小
            Options opts = new Options();
            opts.inJustDecodeBounds = true;
            // 这里并非真的去解析图片,也不会真正的申请内存空间
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            opts.inSampleSize = calculateInSampleSize(opts, reqWidth, reqHeight);
            // 通过opts.inSampleSize缩放,返回达到满足的分辨率
            opts.inJustDecodeBounds = false; // 真正解码图片
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        }
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1. Because result is
     * assigned only after the loop ends, any exception gives null rather than a partial array. The
     * input stream itself is left open for the caller to close.
     */
    private static byte[] readStreamBytes(InputStream inputStream) {
        ByteArrayOutputStream outputStream = null;
        byte[] result = null;
        try {
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            result = outputStream.toByteArray();
        } catch (Exception e) {

        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static Bitmap decodeSampledFile(String fileName, int reqWidth, int reqHeight) {
        final Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(fileName, options);
    }

    /**
     * Performs the same sampled decode as decodeSampledFile, then turns the pixels upright using
     * the file's EXIF orientation. If the rotated copy cannot be allocated, the unrotated bitmap
     * is returned.
     */
    public static Bitmap decodeSampledRotatedFile(String fileName, int reqWidth, int reqHeight) {
        final Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
        if (bitmap != null && !bitmap.isRecycled() && ValueUtil.isNotBlank(fileName)) {
            int degree = readExifRotation(fileName);
            if (degree != 0) {
                bitmap = rotateBitmap(bitmap, degree);
            }
        }
        return bitmap;
    }

    /**
     * Builds a filtered, rotated copy. On OutOfMemoryError, or if createBitmap hands back the same
     * object, the source is returned as is. Once a distinct copy exists the source is recycled, so
     * callers must use only the returned bitmap.
     */
    private static Bitmap rotateBitmap(Bitmap src, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        } catch (OutOfMemoryError ignored) {
        }
        if (result == null) {
            result = src;
        }
        if (src != result) {
            src.recycle();
        }
        return result;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees. Only the three pure rotations are
     * handled. Normal, mirrored and transposed orientations, a missing tag and an unreadable file
     * all give 0, which makes the caller skip rotation.
     */
    private static int readExifRotation(String sourceImagePath) {
        int result = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(sourceImagePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = 90;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Picks the sample factor from the dimension that overshoots its target most, rounded to the
     * nearest integer. A 4000x3000 image with a 1000x1000 target gives ratios 4.0 and 3.0, so the
     * factor is 4. Images already within both targets, or whose bounds could not be read and are
     * negative, get 1. Targets must be positive, since a zero divisor makes the ratio infinite.
     */
    private static int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width / (float) reqWidth > height / (float) reqHeight) {
                inSampleSize = Math.round(width / (float) reqWidth);
            } else {
                inSampleSize = Math.round(height / (float) reqHeight);
            }
        }
        return inSampleSize;
    }

    /**
     * Produces a circular image whose diameter is min(maskWidth, maskHeight). The top-left square
     * of the source, with side equal to its shorter edge, is scaled into that circle, so the rest
     * of a non-square source is cut off. For example, a 300x200 source with a 100x80 mask copies
     * the 200x200 square at the origin into an 80-pixel circle.
     */
    public static Bitmap cropCircle(Bitmap source, int maskWidth, int maskHeight) {
        int diameter = Math.min(maskWidth, maskHeight);
        int sourceShortSide = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap
                .createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect srcRect = new Rect(0, 0, sourceShortSide, sourceShortSide);
        final Rect dstRect = new Rect(0, 0, diameter, diameter);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The circle is drawn first as the mask. With SRC_IN, the following bitmap draw keeps
        // pixels only where this mask is opaque, so only the paint's alpha matters here, not its
        // RGB.
        canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, srcRect, dstRect, paint);

        return output;
    }

    /**
     * 返回的 int 数组的第一个值是宽度，第二个值是长度。
     */
    public static int[] getThumbnailSize(Context context, String fileName) {
        // Computes a display box between 56x40 and 167x120 dp, converted to pixels, without
        // decoding any pixels. With one px per dp, a 100x30 image fits inside the maximum but is
        // too short, so it is scaled up to height 40, giving 133x40. A 400x200 image exceeds the
        // maximum and is divided by the larger ratio 2.395, giving 167x83. A blank file name
        // yields the maximum box.
        int maxWidth = UICommonUtil.dipToPx(context, 167.0F);
        int minWidth = UICommonUtil.dipToPx(context, 56.0F);
        int maxHeight = UICommonUtil.dipToPx(context, 120.0F);
        int minHeight = UICommonUtil.dipToPx(context, 40.0F);

        int width = maxWidth;
        int height = maxHeight;

        if (ValueUtil.isNotBlank(fileName)) {
            int iw, ih;
            int diff;
            float ratio;

            Options options = new Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileName, options);
            ih = options.outHeight;
            iw = options.outWidth;
            diff = iw - ih;

            if (iw <= maxWidth && ih <= maxHeight) {
                // 原始图小于缩略图区域只需处理图片最小值
                if (iw >= minWidth && ih >= minHeight) {
                    width = iw;
                    height = ih;
                } else if (diff > 0) {
                    // 宽大于长 ，只考虑高
                    ratio = minHeight / (float) ih;
                    width = (int) (ratio * iw);
                    height = minHeight;
                } else {
                    // 长大于宽 ，只考虑宽
                    ratio = minWidth / (float) iw;
                    width = minWidth;
                    height = (int) (ih * ratio);
                }
            } else if (diff > 0) {
                // 宽大于长 ，按宽高中较大的缩放比例处理
                ratio = Math.max(iw / (float) maxWidth, ih / (float) maxHeight);
                width = (int) (iw / ratio);
                height = (int) (ih / ratio);
            } else {
                // 高大于宽 ，只考虑高
                ratio = ih / (float) maxHeight;
                width = (int) (iw / ratio);
                height = maxHeight;
            }
        }
        return new int[]{ width, height };
    }

    /**
     * Applies the same sizing rules as getThumbnailSize but with fixed pixel bounds of 80 to 200,
     * then uses the computed box as the sample target. The result is only subsampled, not scaled
     * to the box. An 800x400 file gives a 200x100 box, factor 4, and so a bitmap of about 200x100.
     * Small images get factor 1 and are never enlarged. Returns null for a blank name or an
     * undecodable file.
     */
    public static Bitmap decodeThumbnail(String fileName) {
        int maxWidth = 200;
        int minWidth = 80;
        int maxHeight = 200;
        int minHeight = 80;

        int width = maxWidth;
        int height = maxHeight;

        Bitmap resultBitmap;
        if (ValueUtil.isNotBlank(fileName)) {
            int iw, ih;
            int diff;
            float ratio;

            Options options = new Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileName, options);
            ih = options.outHeight;
            iw = options.outWidth;
            diff = iw - ih;

            if (iw <= maxWidth && ih <= maxHeight) {
                // 原始图小于缩略图区域只需处理图片最小值
                if (iw >= minWidth && ih >= minHeight) {
                    width = iw;
                    height = ih;
                } else if (diff > 0) {
                    // 宽大于长 ，只考虑高
                    ratio = minHeight / (float) ih;
                    width = (int) (ratio * iw);
                    height = minHeight;
                } else {
                    // 长大于宽 ，只考虑宽
                    ratio = minWidth / (float) iw;
                    width = minWidth;
                    height = (int) (ih * ratio);
                }
            } else if (diff > 0) {
                // 宽大于长 ，只考虑宽
                ratio = iw / (float) maxWidth;
                width = maxWidth;
                height = (int) (ih / ratio);
            } else {
                // 高大于宽 ，只考虑高
                ratio = ih / (float) maxHeight;
                width = (int) (iw / ratio);
                height = maxHeight;
            }
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            resultBitmap = BitmapFactory.decodeFile(fileName, options);
        } else {
            resultBitmap = null;
        }
        return resultBitmap;
    }

    /**
     * Decodes the full-resolution image and stretches it to exactly reqWidth x reqHeight without
     * filtering, so the aspect ratio is not kept. Returns null for a blank name or an undecodable
     * file.
     */
    public static Bitmap decodeScaledFile(String fileName, int reqWidth, int reqHeight) {
        Bitmap bitmap;
        if (ValueUtil.isNotBlank(fileName)) {
            bitmap = BitmapFactory.decodeFile(fileName);
            if (bitmap != null) {
                bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);
                return bitmap;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Masks the source into a rounded rectangle of the same size with the given corner radius,
     * using the same draw-mask-then-SRC_IN technique as cropCircle.
     */
    public static Bitmap createRoundedBitmap(Bitmap source, int cornerRadius) {
        Bitmap output = Bitmap
                .createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = cornerRadius;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);

        return output;
    }

    /**
     * Encodes as JPEG at quality 60, then 50, 40, 30 and 20, stopping as soon as the output fits
     * in 204800 bytes. After the attempt at 20 the loop stops even if the data is still larger,
     * and that oversized array is returned. If an attempt throws, the array from the previous
     * attempt is returned, or null if the first attempt threw.
     */
    public static byte[] compressToLimitedBytes(Bitmap originBitmap) {
        final int maxBytes = 200 * 1024;
        byte[] data = null;
        int quality = 60;

        do {
            try {
                data = compressJpeg(originBitmap, quality);
                quality -= 10;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        } while ((data == null || data.length > maxBytes) && quality > 10);

        return data;
    }

    /**
     * Returns the encoded bytes at the given quality. Closing a ByteArrayOutputStream has no
     * effect, so the finally block only guards the close call.
     */
    public static byte[] compressJpeg(Bitmap originBitmap, int quality) throws Exception {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            originBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            return outputStream.toByteArray();
        } finally {
            try {
                outputStream.close();
            } catch (Exception ignored) {
            }
        }
    }

}
