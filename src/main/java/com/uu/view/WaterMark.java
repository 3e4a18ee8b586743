/*
 * Draws a watermark image over the visible tiles through a WatermarkRenderer. The first instance
 * decodes the asset as RGB_565, keeps its size, pixel config and pixel buffer in static fields and
 * recycles the bitmap, so later instances reuse that buffer. layoutRects gives the renderer an
 * anchor and one rectangle per visible item before draw runs, and draw refreshes shader uniforms
 * only when the line style is dirty.
 */
package com.uu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.uu.common.util.BitmapHelper;
import com.uu.common.util.tuple.TwoTuple;
import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.render.WatermarkRenderer;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.List;

public class WaterMark {

    private static int markWidth = 0;
    private static int markHeight = 0;
    private static Bitmap.Config markConfig = Bitmap.Config.ARGB_8888;
    private static Buffer markBuffer = null;

    private WatermarkRenderer renderer;

    public WaterMark(Context context) {
        // Only the first construction loads the asset; after that the cached static buffer, size
        // and config are reused for every new renderer.
        if (markBuffer == null) {
            Bitmap watermark = BitmapHelper.loadFromAssetsWithConfig(
                    "images/mark/water_mark.png",
                    context,
                    Bitmap.Config.RGB_565);
            markWidth = watermark.getWidth();
            markHeight = watermark.getHeight();
            TwoTuple data = BitmapHelper.getPixelBuffer(watermark);
            watermark.recycle();
            // The renderer is given the config returned with the buffer, not the RGB_565 config
            // used for decoding.
            markConfig = (Bitmap.Config) data.first;
            markBuffer = (Buffer) data.second;
        }
        renderer = new WatermarkRenderer(markWidth, markHeight, markConfig, markBuffer);
    }

    public final void layoutRects(DrawParams params) {
        int count = params.visibleTiles.size();
        // With no visible items the renderer keeps its previous anchor and rectangles.
        if (count > 0) {
            renderer.setAnchor(params.visibleTiles.get(0));

            // one fixed-size mark rectangle per item, starting at the item's position
            List<RectF> rects = new ArrayList<>(count);
            for (DataItem item : params.visibleTiles) {
                float x = item.alpha;
                float y = item.scaleValue;
                // Example: alpha 10 and scaleValue 20 give RectF(10, 235.73001, 265, 20), which is
                // 255 wide with top above bottom by 215.73001.
                rects.add(new RectF(x, y + 215.73001f, x + 255, y));
            }
            renderer.setRects(rects);
        }
    }

    public final void draw(DrawParams params, List<Integer> indices) {
        // Center and rotation uniforms are uploaded only when the style is dirty; otherwise the
        // values from an earlier draw stay in the program.
        if (params.lineStyle.isDirty()) {
            GLES20.glUniform3f(
                    params.lineStyle.centerLocation,
                    params.viewBounds.centerX(),
                    params.viewBounds.centerY(),
                    0.0f);
            GLES20.glUniform1f(params.lineStyle.scaleLocation, params.rotation);
            params.applyMatrix(params.lineStyle);
        }
        renderer.draw(params, indices);
    }
}
