/*
 * Static helpers that load bitmaps from assets, create and copy bitmaps, render a nine-patch at a
 * given size, resize by stretching or cropping around the centre, and dump pixels into direct NIO
 * buffers. Creation without an explicit config uses ARGB_4444, and resizeBitmap builds its
 * intermediate bitmaps through createBitmap, so they inherit that config. getPixelBuffer relies on
 * BufferHelper for native-order buffers and returns the config that tells the caller how to read
 * them.
 */
package com.uu.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.uu.common.log.SimpleLog;
import com.uu.common.util.tuple.Tuple;
import com.uu.common.util.tuple.TwoTuple;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * 提供了bitmap以及bitmap应用的复制与变换.
 *
 * @see <ul>
 *      <li>{@link #drawNinePatch(android.graphics.Bitmap, int, int) 创建指定大小的九图}</li>
 *      <li>{@link #resizeBitmap(android.graphics.Bitmap, int, int) 重置bitmap的大小}</li>
 *      <li>{@link #getPixelBuffer(Bitmap) 将bitmap转换为java.nio.Buffer}</li>
 *      </ul>
 */
public class BitmapHelper {

    /**
     * Built once at class load from the external storage root.
     */
    private static final String imagePath = Environment.getExternalStorageDirectory().getPath() + "/uu_sdk/image/";


    /**
     * 从assets中获得一张位图.
     *
     * @param assetFile assets中位图文件名
     * @param context   上下文环境
     * @return 位图
     */
    public static Bitmap loadFromAssets(String assetFile, Context context) {
        // Stays null, and null is returned, when the asset cannot be opened or decoding throws;
        // BitmapFactory.decodeStream also returns null for data it cannot decode.
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(assetFile);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            // A preference only; the decoder may still pick another config for the image.
            options.inPreferredConfig = Config.ARGB_4444;
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            SimpleLog.logError("solvevel", "bitmap not found:" + assetFile + '\n' + Log.getStackTraceString(e));
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    SimpleLog.logError("solvevel", Log.getStackTraceString(e));
                }
            }
        }

        return bitmap;
    }

    /**
     * 从assets中获得一张位图.
     *
     * @param assetFile    assets中位图文件名
     * @param context      上下文环境
     * @param bitmapConfig 位图的配置,例如ARGB_4444
     * @return 位图
     */
    public static Bitmap loadFromAssetsWithConfig(String assetFile, Context context, Config bitmapConfig) {
        // Same flow as loadFromAssets, except the preferred config comes from the caller; a null
        // result means open or decode failed.
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(assetFile);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inPreferredConfig = bitmapConfig;
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            SimpleLog.logError("solvevel", "bitmap not found:" + assetFile + '\n' + Log.getStackTraceString(e));
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    SimpleLog.logError("solvevel", Log.getStackTraceString(e));
                }
            }
        }

        return bitmap;
    }

    /**
     * 创建一张指定规格的位图.
     *
     * @param width  位图宽度
     * @param height 位图高度
     * @return 位图
     */
    public static Bitmap createBitmap(int width, int height) {
        // ARGB_4444 is the default for every helper here that takes no config, including the
        // intermediates in resizeBitmap.
        return Bitmap.createBitmap(width, height, Config.ARGB_4444);
    }

    /**
     * 创建一张指定规格与颜色的位图.
     *
     * @param colors 颜色
     * @param width  宽度
     * @param height 高度
     * @return 位图
     */
    public static Bitmap createBitmapFromColors(int[] colors, int width, int height) {
        // colors is read row by row and must hold at least width * height entries, or
        // Bitmap.createBitmap throws.
        return Bitmap.createBitmap(colors, width, height, Config.ARGB_4444);
    }

    /**
     * 创建一张指定规格与配置的位图.
     *
     * @param width        宽度
     * @param height       高度
     * @param bitmapConfig Config
     * @return 位图
     */
    public static Bitmap createBitmapWithConfig(int width, int height, Config bitmapConfig) {
        return Bitmap.createBitmap(width, height, bitmapConfig);
    }

    /**
     * 创建一张指定规格位图与颜色的位图.
     *
     * @param colors       颜色
     * @param width        宽度
     * @param height       高度
     * @param bitmapConfig Config
     * @return 位图
     */
    public static Bitmap createBitmapFromColorsWithConfig(int[] colors, int width, int height, Config bitmapConfig) {
        return Bitmap.createBitmap(colors, width, height, bitmapConfig);
    }

    /**
     * 复制位图.
     *
     * @param bitmap 被复制的位图
     * @return 新生成的位图
     */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        // The copy is mutable and keeps the source config.
        return bitmap.copy(bitmap.getConfig(), true);
    }

    /**
     * 根据位图本身显示,生成指定尺寸的九图.
     *
     * @param source 九图源文件
     * @param width  显示宽度
     * @param height 显示高度
     * @return bitmap
     */
    public static Bitmap drawNinePatch(Bitmap source, int width, int height) {
        // The source must carry a nine-patch chunk, so it should be decoded from a compiled .9
        // resource.
        NinePatch ninePatch = new NinePatch(source, source.getNinePatchChunk(), null);
        // The target is always ARGB_8888, unlike the 4444 default used elsewhere in this class.
        Bitmap alloc = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        Canvas canvas = new Canvas(alloc);
        // The chunk's stretch areas are scaled to fill the whole width by height rect.
        ninePatch.draw(canvas, new Rect(0, 0, width, height));
        return alloc;
    }

    /**
     * 重置bitmap的大小.
     * <p/>
     * 此方法时间消耗较大，如果不必要，请只在需要时调用.
     */
    public static Bitmap resizeBitmap(Bitmap orgBitmap, int nWidth, int nHeight) {
        // Resizes in two passes, width then height; each pass keeps the two halves and stretches
        // or crops around the centre.
        int orgWidth = orgBitmap.getWidth();
        int orgHeight = orgBitmap.getHeight();

        int nDeltaw = nWidth - orgWidth;
        int nDeltah = nHeight - orgHeight;

        Bitmap resizeBitmap = orgBitmap;
        try {
            // With no size change, a copy is returned, so the caller always gets a bitmap other
            // than orgBitmap when no exception occurs.
            if (nDeltaw != 0 || nDeltah != 0) {
                if (nDeltaw != 0) {
                    Rect orgRectSrc = new Rect();
                    Rect orgRectDest = new Rect();
                    Paint paint = new Paint();
                    // The width pass keeps the original height; the height pass reads from this
                    // result.
                    resizeBitmap = BitmapHelper.createBitmap(nWidth, orgHeight);

                    Canvas canvas = new Canvas(resizeBitmap);
                    int halfOrgWidth = orgWidth / 2;
                    // pixelLeft is the number of columns the centre column is stretched to fill.
                    // Example: orgWidth 5, nWidth 9 gives nDeltaw 4, half 2 and pixelLeft 5, so
                    // columns 0..2 map to 0..2, column 2 fills 2..7 and columns 3..5 map to 7..9.
                    int pixelLeft = nDeltaw + (orgWidth - (halfOrgWidth * 2));
                    if (nDeltaw > 0) {
                        orgRectSrc.set(0, 0, halfOrgWidth, orgHeight);
                        orgRectDest.set(0, 0, halfOrgWidth, orgHeight);
                        canvas.drawBitmap(orgBitmap, orgRectSrc, orgRectDest, paint);

                        orgRectSrc.set(halfOrgWidth, 0, halfOrgWidth + 1, orgHeight);
                        orgRectDest.set(halfOrgWidth, 0, halfOrgWidth + pixelLeft, orgHeight);
                        canvas.drawBitmap(orgBitmap, orgRectSrc, orgRectDest, paint);

                        // The right half is drawn last and pinned to the new right edge; for an
                        // odd width it starts one column after the centre column.
                        orgRectSrc.set(orgWidth - halfOrgWidth, 0, orgWidth, orgHeight);
                        orgRectDest.set(nWidth - halfOrgWidth, 0, nWidth, orgHeight);
                        canvas.drawBitmap(orgBitmap, orgRectSrc, orgRectDest, paint);
                    } else {
                        // Shrinking keeps nWidth / 2 columns from each edge and drops the middle.
                        // Example: orgWidth 5, nWidth 3 gives half 1, so column 0 maps to 0 and
                        // column 4 is stretched over 1..3, one column wider for an odd target.
                        int nHalfResizeWidth = nWidth / 2;
                        orgRectSrc.set(0, 0, nHalfResizeWidth, orgHeight);
                        orgRectDest.set(0, 0, nHalfResizeWidth, orgHeight);
                        canvas.drawBitmap(orgBitmap, orgRectSrc, orgRectDest, paint);

                        orgRectSrc.set(orgWidth - nHalfResizeWidth, 0, orgWidth, orgHeight);
                        orgRectDest.set(nHalfResizeWidth, 0, nWidth, orgHeight);
                        canvas.drawBitmap(orgBitmap, orgRectSrc, orgRectDest, paint);
                    }
                }

                if (nDeltah != 0) {
                    // Holds half of the original height, not a width; the pass reads from the
                    // width-adjusted bitmap, or from orgBitmap if the width did not change.
                    int halfResizeWidth = orgHeight / 2;
                    Rect orgRectSrc = new Rect();
                    Rect orgRectDest = new Rect();
                    Paint paint = new Paint();
                    Bitmap _resizeBitmap = resizeBitmap;
                    resizeBitmap = BitmapHelper.createBitmap(nWidth, nHeight);
                    Canvas canvas = new Canvas(resizeBitmap);
                    if (nDeltah > 0) {
                        orgRectSrc.set(0, 0, nWidth, halfResizeWidth);
                        orgRectDest.set(0, 0, nWidth, halfResizeWidth);
                        canvas.drawBitmap(_resizeBitmap, orgRectSrc, orgRectDest, paint);

                        orgRectSrc.set(0, halfResizeWidth, nWidth, halfResizeWidth + 1);
                        // The middle row is stretched over nDeltah rows, and the lower part,
                        // middle row included, is drawn below it. Example: orgHeight 5, nHeight 8
                        // gives half 2, so rows 0..2 map to 0..2, row 2 fills 2..5 and rows 2..5
                        // map to 5..8.
                        orgRectDest.set(0, halfResizeWidth, nWidth, halfResizeWidth + nDeltah);
                        canvas.drawBitmap(_resizeBitmap, orgRectSrc, orgRectDest, paint);

                        orgRectSrc.set(0, halfResizeWidth, nWidth, orgHeight);
                        orgRectDest.set(0, halfResizeWidth + nDeltah, nWidth, nHeight);
                        canvas.drawBitmap(_resizeBitmap, orgRectSrc, orgRectDest, paint);
                    } else {
                        // Shrinking keeps nHeight / 2 rows from the top and the same count from
                        // the bottom; for an odd nHeight the bottom slice is stretched by one row.
                        int nHalfResizeHeight = nHeight / 2;
                        orgRectSrc.set(0, 0, nWidth, nHalfResizeHeight);
                        orgRectDest.set(0, 0, nWidth, nHalfResizeHeight);
                        canvas.drawBitmap(_resizeBitmap, orgRectSrc, orgRectDest, paint);

                        orgRectSrc.set(0, orgHeight - nHalfResizeHeight, nWidth, orgHeight);
                        orgRectDest.set(0, nHalfResizeHeight, nWidth, nHeight);
                        canvas.drawBitmap(_resizeBitmap, orgRectSrc, orgRectDest, paint);
                    }

                    // Only the intermediate from the width pass is recycled; the caller's
                    // orgBitmap is never recycled here.
                    if ((!_resizeBitmap.equals(orgBitmap)) && (!_resizeBitmap.isRecycled())) {
                        _resizeBitmap.recycle();
                    }
                }
            } else {
                resizeBitmap = copyBitmap(orgBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resizeBitmap;
    }

    /**
     * 将bitmap转为java.nio.Buffer, 同时返回bitmap的Config类型以及buffer.
     * 注意, 你必须根据返回的Config类型解释java.nio.Buffer中数据.
     */
    public static TwoTuple<Config, Buffer> getPixelBuffer(Bitmap src) {
        // Each buffer holds width * height elements: one short per pixel for the 16-bit configs
        // and one int per pixel for ARGB_8888.
        int width = src.getWidth(),
                height = src.getHeight();

        Config config = src.getConfig();
        Config pixelConfig = config;
        // 处理android 4.4以上ARGB_4444
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && config == Bitmap.Config.ARGB_4444) {
            // 在android 4.4上 config是ARGB_4444,但是取到的pixel却是8888颜色.
            pixelConfig = Bitmap.Config.ARGB_8888;
            // Updating config along with pixelConfig makes the returned config match the int
            // buffer chosen below.
            config = pixelConfig;
        }

        Buffer buffer;
        if (pixelConfig == Bitmap.Config.RGB_565 || pixelConfig == Bitmap.Config.ARGB_4444) {
            buffer = BufferHelper.allocateShortBuffer(width * height, null);
            src.copyPixelsToBuffer(buffer);
        } else if (pixelConfig == Bitmap.Config.ARGB_8888) {
            buffer = BufferHelper.allocateIntBuffer(width * height, null);
            src.copyPixelsToBuffer(buffer);
        } else {
            // Other configs are drawn onto a temporary bitmap, ARGB_8888 on KitKat and later and
            // ARGB_4444 before that, and its pixels are copied instead.
            Bitmap canvas;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                canvas = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } else {
                canvas = BitmapHelper.createBitmap(width, height);
            }
            Canvas cast = new Canvas(canvas);
            // draw src
            cast.drawBitmap(src, 0, 0, new Paint());

            // The returned config is the temporary bitmap's config, not the source's, because the
            // buffer holds the temporary's pixels.
            config = canvas.getConfig();
            buffer = BufferHelper.allocateIntBuffer(width * height, null);
            canvas.copyPixelsToBuffer(buffer);
            // The temporary bitmap is recycled once its pixels are in the buffer; the source is
            // left untouched.
            canvas.recycle();
        }

        // On KitKat and later an ARGB_4444 bitmap is read into an IntBuffer and the config
        // returned is ARGB_8888, matching the buffer contents.
        return Tuple.of(config, buffer);
    }
}
