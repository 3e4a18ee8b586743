/*
 * Turns decoded point records into labelled map points and draws them with OpenGL ES 2.0, using
 * one packed texture that holds every label image. load converts each PointInfo into a PointItem
 * through buildItem, sorts the items and gives them styles. It then counts vertices, sizes the
 * texture and fills the per-vertex anchor and corner-offset buffers. draw rebuilds the index list
 * when it is marked dirty. When the texture is missing it calls markTextureMake and buildTexture,
 * so that makeTexture paints every label into a bitmap and returns the texture coordinates. Each
 * label is one quad of four vertices in the order left-top, right-top, left-bottom, right-bottom,
 * with three float slots per vertex. fillQuad and fillRotatedQuad share the fillIndex cursor, and
 * computeTextureSize and makeTexture share the lastIconBitmap and lastText state used to skip
 * repeated images.
 */
package com.solvevel.android.maps.datamanage.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.os.Environment;
import android.util.FloatMath;
import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.maps.OverlayItem;
import com.solvevel.android.maps.TextureCache;
import com.solvevel.android.maps.datamanage.BlockId;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.LevelManage;
import com.solvevel.android.maps.datamanage.LevelManage.ZoomLevel;
import com.solvevel.android.maps.style.TextStyle;
import com.solvevel.android.util.BitmapHelper;
import com.solvevel.android.util.BufferAllocator;
import com.solvevel.android.util.GEOHelper;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 点数据类
 */
public class PointData extends MapData {

    private static final String IMAGE_DIR = Environment
            .getExternalStorageDirectory().getPath()
            + "/uu_sdk/image";
    /**
     * Static, so it is shared by every instance; it maps a key of style code plus label length to
     * a stretched or copied background bitmap, and a null lookup result is stored as well.
     */
    private static HashMap textCache = new HashMap();
    /** 标签行间距 */
    private static short LINE_GAP = 2;
    /**
     * Horizontal pixel gap placed before each new image in the texture; LINE_GAP is the vertical
     * gap between rows.
     */
    private static short CHAR_GAP = 1;
    /**
     * Pixel size of the packed label texture, taken from computeTextureSize in load and used by
     * makeTexture for the bitmap size and to normalise texture coordinates.
     */
    int textureWidth, textureHeight;
    /** 点要素集合 */
    public List points;
    /**
     * The anchor and offset buffers hold three floats per vertex (stride 12 bytes); texCoordBuffer
     * holds two floats per vertex (stride 8 bytes).
     */
    FloatBuffer positionBuffer, offsetBuffer, texCoordBuffer;
    /**
     * Holds six indices for each drawn quad; it is built by buildIndices and allocated only once,
     * at the length of the indices array.
     */
    ShortBuffer indexBuffer;
    /** 纹理状态 */
    protected TextureStatus textureStatus;
    /**
     * The last eight texture coordinates written for an icon and for a text; makeTexture copies
     * them when the next icon or text repeats the previous one.
     */
    float[] iconCoords, textCoords;
    /**
     * Zero means no GL texture has been generated yet; draw then generates one.
     */
    private int textureId;
    /**
     * The DataManager.contextVersion at the time textureId was generated; a mismatch means the
     * name belongs to an older GL context.
     */
    int textureVersion;
    /**
     * The previous icon bitmap and text seen while walking the labels; computeTextureSize and
     * makeTexture each reset them to null before they start.
     */
    Bitmap lastIconBitmap;
    String lastText;
    /**
     * When true, the next draw sets the texture parameters and uploads the pixels again.
     */
    private boolean textureDirty;
    /**
     * Set from outside to make the next draw rebuild the index list, for example after visibility
     * flags change.
     */
    public boolean dirty;
    /**
     * The pixel data that makeTexture produces for upload; draw drops it after upload unless this
     * object is a GLDrawData.
     */
    Buffer textureBuffer;
    /** 顶点坐标数组的写入位置 */
    protected int fillIndex;
    /**
     * Picks ARGB_8888 instead of ARGB_4444 for the label bitmap.
     */
    protected boolean useArgb8888;
    /**
     * Four per drawn label, as counted by countVertices; vertex arrays are sized vertexCount * 3
     * and the texture-coordinate array vertexCount * 2.
     */
    int vertexCount;
    int indexCount;
    int reservedCount;
    /**
     * Allocated lazily by buildIndices at vertexCount / 4 * 6 entries and reused after that.
     */
    short[] indices;
    /**
     * The scale chosen in fillVertices, the last entry of LevelManage.getScales for the block
     * level; computeScale divides by it and updateOffsets uses it.
     */
    protected float zoomLevel;

    public PointData(BlockId dataManage) {
        super(dataManage);
        this.textureVersion = 0;
        this.textureStatus = TextureStatus.TEXTURE_NONE;
        this.textureId = 0;

        this.points = new ArrayList();
        this.dirty = false;
        this.lastIconBitmap = null;
        this.lastText = null;

        this.iconCoords = new float[8];
        this.textCoords = new float[8];
        this.textureBuffer = null;
    }

    /**
     * Fills the whole bitmap with the style's background paint only; makeTexture draws the text
     * over it in a later step.
     */
    private Bitmap drawTextBitmap(int textWidth, int textHeight, String text,
            TextStyle textStyle) {
        Bitmap bitmap = BitmapHelper.createBitmap(textWidth, textHeight);
        bitmap.eraseColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bitmap);
        RectF rectF = new RectF(0, 0, textWidth, textHeight);

        textStyle.applyBackgroundPaint(paint);
        canvas.drawRect(rectF, paint);
        return bitmap;
    }

    /**
     * Writes the x and y of the four corners of rect into texCoords at fillIndex and advances the
     * cursor by 12 floats. The corner order must match the triangle pattern used in buildIndices.
     */
    private void fillQuad(float[] texCoords, RectF rect) {

        // left, top
        texCoords[fillIndex++] = rect.left;
        texCoords[fillIndex++] = rect.top;
        // The third float of each vertex is skipped, not written, so it keeps whatever value the
        // array already holds (zero for a new array).
        fillIndex++;

        // right, top
        texCoords[fillIndex++] = rect.right;
        texCoords[fillIndex++] = rect.top;
        fillIndex++;

        // left, bottom
        texCoords[fillIndex++] = rect.left;
        texCoords[fillIndex++] = rect.bottom;
        fillIndex++;

        // right, bottom
        texCoords[fillIndex++] = rect.right;
        texCoords[fillIndex++] = rect.bottom;
        fillIndex++;
    }

    /**
     * Rotates each corner of rect about its centre by subtracting angle, in radians, from the
     * corner's polar angle at radius half the diagonal. Example: a 4 by 2 rect centred at the
     * origin has r = sqrt(20)/2, about 2.236; with angle 0 the left-top corner (-2, 1) comes back
     * unchanged. Like fillQuad, it advances fillIndex by 12.
     */
    private void fillRotatedQuad(float[] coords, RectF rect, float angle) {

        float w = rect.width();
        float h = rect.height();
        double r = FloatMath.sqrt(w * w + h * h) / 2;
        float cx = rect.centerX();
        float cy = rect.centerY();

        // left, top
        double a = Math.atan2(rect.top - cy, rect.left - cx) - angle;
        coords[fillIndex++] = (float) (cx + Math.cos(a) * r);
        coords[fillIndex++] = (float) (cy + Math.sin(a) * r);
        fillIndex++;

        // right, top
        a = Math.atan2(rect.top - cy, rect.right - cx) - angle;
        coords[fillIndex++] = (float) (cx + Math.cos(a) * r);
        coords[fillIndex++] = (float) (cy + Math.sin(a) * r);
        fillIndex++;

        // left, bottom
        a = Math.atan2(rect.bottom - cy, rect.left - cx) - angle;
        coords[fillIndex++] = (float) (cx + Math.cos(a) * r);
        coords[fillIndex++] = (float) (cy + Math.sin(a) * r);
        fillIndex++;

        // right, bottom
        a = Math.atan2(rect.bottom - cy, rect.right - cx) - angle;
        coords[fillIndex++] = (float) (cx + Math.cos(a) * r);
        coords[fillIndex++] = (float) (cy + Math.sin(a) * r);
        fillIndex++;
    }

    /**
     * Only fill modes 1 and 2 produce a bitmap; any other fillMode returns null, and so does a
     * style whose imageKey has no bitmap in TextureCache.
     */
    static Bitmap getLabelBitmap(String label, TextStyle style, Paint paint) {
        int length = label.length();
        // The key uses only the style code and the character count, so two labels of the same
        // style and the same length get the same cached bitmap. Example: style code 0x4900 and a
        // 3-character label give "4900_3".
        String cacheKey = new StringBuilder(
                Integer.toHexString(style.styleCode)).append("_").append(length).toString();
        Bitmap bitmap = null;
        if (style.fillMode == 1) {
            if (textCache.containsKey(cacheKey)) {
                bitmap = (Bitmap) textCache.get(cacheKey);
            } else {
                bitmap = TextureCache.getInstance().getBitmap(style.imageKey);
                if (bitmap != null) {
                    // 有宽高则拉伸，否则复制
                    int width = measureTextWidth(label, style, paint);
                    int height = measureTextHeight(label, style, paint);

                    if (width != -1 && height != -1) {
                        bitmap = BitmapHelper.stretchBitmap(bitmap, width,
                                height);
                    } else {
                        bitmap = BitmapHelper.copyBitmap(bitmap);
                    }
                }
                // A null result is cached too, so later calls with this key skip the TextureCache
                // lookup.
                textCache.put(cacheKey, bitmap);
            }
        } else if (style.fillMode == 2) {
            if (textCache.containsKey(cacheKey)) {
                bitmap = (Bitmap) textCache.get(cacheKey);
            } else {
                bitmap = TextureCache.getInstance().getBitmap(style.imageKey);
                if (bitmap != null) {
                    // 有宽高则拉伸，否则复制
                    int width = measureTextWidth(label, style, paint);
                    int height = measureTextHeight(label, style, paint);

                    if (width != -1 && height != -1) {
                        bitmap = BitmapHelper.stretchBitmap(bitmap, width,
                                height);
                    } else {
                        bitmap = BitmapHelper.copyBitmap(bitmap);
                    }
                }
                textCache.put(cacheKey, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Keeps only the PointInfo elements and skips every other DataElement, so the result can be
     * shorter than items.
     */
    private List convertItems(List items, TileBuffer buffer) {
        List items1 = new ArrayList();
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            DataElement element = (DataElement) iterator.next();
            if (!(element instanceof PointInfo)) {
                continue;
            }
            items1.add(buildItem((PointInfo) element, buffer));
        }
        return items1;
    }

    /**
     * Example: a label measured at 40 px with paddingX 5 gives 50 for the three padded style
     * codes, 80 for code 18688 and 40 otherwise.
     */
    private static int measureTextWidth(String label, TextStyle style,
            Paint paint) {
        int width;
        switch (style.styleCode & 0xffff) {
        case 18688:
            width = ((int) paint.measureText(label)) * 2;
            break;
        case 50688:
        case 50816:
        case 50944:
            width = (int) paint.measureText(label) + style.paddingX * 2;
            break;
        default:
            width = (int) paint.measureText(label);
            break;
        }
        return width;
    }

    private static int measureTextHeight(String label, TextStyle style,
            Paint paint) {

        int height = style.styleCode & 0xffff;
        Paint.FontMetrics fm = new Paint.FontMetrics();
        paint.getFontMetrics(fm);
        // The height is the font's descent minus its ascent, times 1.2. Example: ascent -20 and
        // descent 5 give (5 - (-20)) * 1.2 = 30.
        return (int) ((fm.descent - fm.ascent) * 1.2);
    }

    /**
     * Spreads each group of eight packed floats (four x,y corners) into three-slot vertices,
     * skipping every third slot, and returns the next free offset. Example: one 8-float quad moves
     * offset forward by 12.
     */
    protected int copyQuads(int offset, float[] array, float[] data) {

        for (int i = 0; i < data.length / 8; i++) {
            array[offset++] = data[i * 8 + 0];
            array[offset++] = data[i * 8 + 1];
            offset++;
            array[offset++] = data[i * 8 + 2];
            array[offset++] = data[i * 8 + 3];
            offset++;
            array[offset++] = data[i * 8 + 4];
            array[offset++] = data[i * 8 + 5];
            offset++;
            array[offset++] = data[i * 8 + 6];
            array[offset++] = data[i * 8 + 7];
            offset++;
        }
        return offset;
    }

    /**
     * Counts four vertices per label but leaves out icon labels on items marked textOnly, the same
     * rule that fillPositions, buildIndices and makeTexture apply.
     */
    protected int countVertices(List items) {

        int offset = 0;
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            PointItem item = (PointItem) iterator.next();

            for (Iterator iter = item.labels.iterator(); iter.hasNext();) {
                Label label = (Label) iter.next();
                if (item.textOnly && label.type != 0) {
                    continue;
                }
                offset++;
            }
        }
        return offset * 4;
    }

    /**
     * Copies the visibility flags and layout fields from the record and builds the label list.
     * When iconType is non-zero, an icon label always comes first, so hasIcon can inspect
     * labels.get(0).
     */
    protected PointItem buildItem(PointInfo info, TileBuffer buffer) {
        int i;
        PointItem item = new PointItem();
        item.styleId = info.styleId;
        item.visibleAt1 = info.visibleAt1;
        item.visibleAt2 = info.visibleAt2;
        item.visibleAt3 = info.visibleAt3;
        item.showAt1 = info.showAt1;
        item.showAt2 = info.showAt2;
        item.showAt3 = info.showAt3;
        item.layoutMode = info.layoutMode;
        item.anchor = info.anchor;

        if (info.iconType != 0) {
            Label label = new Label();
            item.labels.add(label);

            label.pointX = info.pointXs[0];
            label.pointY = info.pointYs[0] * 0.846f;
            label.type = info.iconType;
            // From here on the item's styleId is the icon type, not the record's styleId;
            // assignStyles and isRotatedText rely on this value.
            item.styleId = label.type;

            if (item.styleId == 0x4900) {
                try {
                    label.textOffset = info.textOffsets[0];
                    // For this style the text is read as a fixed 6 bytes when the stored length is
                    // over 3, and as 3 bytes otherwise, whatever the exact length.
                    if (info.textLengths[0] > 3) {
                        label.text = GEOHelper.QtoB(new String(buffer.data,
                                label.textOffset, 6, "UTF-8"));
                    } else {
                        label.text = GEOHelper.QtoB(new String(buffer.data,
                                label.textOffset, 3, "UTF-8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    PrintLog.e("tilekit", Log.getStackTraceString(e));
                }
                // This style returns early, so the item has only its icon label and the text
                // layout below is skipped.
                return item;
            }
        }
        // A layoutMode of 0 means one text per point. Every label reads the first text offset
        // and the first length.
        if (item.layoutMode == 0) {
            // textMode 0 makes the item count as horizontal in fillVertices and getRects.
            item.textMode = 0;
            for (i = 0; i < info.pointXs.length; i++) {
                Label label1 = new Label();
                item.labels.add(label1);
                label1.pointX = info.pointXs[i];
                label1.pointY = info.pointYs[i] * 0.846f;
                label1.textOffset = info.textOffsets[0];

                try {
                    label1.text = new String(buffer.data, label1.textOffset,
                            info.textLengths[0], "UTF-8");
                    if (item.isRotatedText()) {
                        label1.text = GEOHelper.QtoB(label1.text);
                    }
                } catch (UnsupportedEncodingException e) {
                    PrintLog.e("tilekit", Log.getStackTraceString(e));
                }
            }
            return item;
        }
        // For layoutMode > 0, each of the layoutMode text lines is anchored at the first point and
        // reads its own offset and length; textMode stays at -1. The arrays must therefore hold at
        // least layoutMode entries.
        for (i = 0; i < item.layoutMode; i++) {
            Label label2 = new Label();
            item.labels.add(label2);
            label2.pointX = info.pointXs[0];
            label2.pointY = info.pointYs[0] * 0.846f;
            label2.textOffset = info.textOffsets[i];

            try {
                label2.text = new String(buffer.data, label2.textOffset,
                        info.textLengths[i], "UTF-8");
            } catch (UnsupportedEncodingException e2) {
                PrintLog.e("tilekit", Log.getStackTraceString(e2));
            }
        }

        return item;
    }

    /**
     * Only items that have an icon are updated; items without an icon keep their visible flag,
     * which starts as false. buildIndices reads this flag, so dirty must also be set for the
     * change to show.
     */
    public void updateVisibility(double scaler) {
        ZoomLevel level = LevelManage.getZoomLevel(scaler);
        int n = this.points.size();
        PointItem item;
        for (int i = 0; i < n; i++) {
            item = (PointItem) this.points.get(i);
            if (!item.hasIcon()) {
                continue;
            }
            if (item.isVisibleAt(level)) {
                item.visible = true;
            } else {
                item.visible = false;
            }
        }
    }

    /**
     * Rewrites offsetBuffer from a zeroed array of vertexCount * 3 floats. Only the first quad is
     * filled, using the first item's first label scaled by i and shifted by its offsetX and
     * offsetY.
     */
    public void updateOffsets(float i) {
        if (points.size() > 0) {
            fillIndex = 0;
            float[] data = new float[vertexCount * 3];
            double scaleD = 1.0 / (dataManage.pixelsPerUnit(zoomLevel));

            RectF rect = ((PointItem) points.get(0)).getScaledRect(0, scaleD, i);
            fillQuad(data, rect);
            offsetBuffer = BufferAllocator.toFloatBuffer(data, offsetBuffer);
        }
    }

    /**
     * Builds two triangles per drawn quad. Skipped quads still advance indexBase by 4, so the
     * indices stay in line with the vertex layout written by fillPositions.
     */
    public void buildIndices(int vertexCount) {
        if (indices == null) {
            indices = new short[vertexCount / 4 * 6];
        }
        indexCount = 0;
        int i = 0;
        short indexBase = 0;
        int size = points.size();
        for (i = 0; i < size; i++) {
            PointItem item = (PointItem) points.get(i);
            int pointSize = item.labels.size();
            for (int k = 0; k < pointSize; k++) {
                Label label = (Label) item.labels.get(k);

                // 只显示文本时跳过图标
                if (item.textOnly && label.type != 0) {
                    continue;
                } else {

                    // A quad is drawn when its item is visible, or when it is an icon label on an
                    // item with showOutline set; otherwise its four vertices are left out.
                    if (!((label.type != 0 && item.showOutline) || item.visible)) {
                        indexBase += 4;
                    } else {
                        // Corners are left-top 0, right-top 1, left-bottom 2 and right-bottom 3,
                        // giving the triangles (0,2,1) and (1,2,3). Example: the second quad uses
                        // 4,6,5 and 5,6,7.
                        indices[indexCount++] = indexBase;
                        indices[indexCount++] = (short) (indexBase + 2);
                        indices[indexCount++] = (short) (indexBase + 1);

                        indices[indexCount++] = (short) (indexBase + 1);
                        indices[indexCount++] = (short) (indexBase + 2);
                        indices[indexCount++] = (short) (indexBase + 3);
                        indexBase += 4;
                    }
                }
            }
        }
        if (indexBuffer == null) {
            indexBuffer = BufferAllocator.allocateShortBuffer(indices.length, indexBuffer);
        }
        // Only the first indexCount entries are copied, and the position is reset to 0 so that
        // glDrawElements reads from the start.
        indexBuffer.put(indices, 0, indexCount).position(0);
    }

    /**
     * Draws every visible quad in one call; the matching program must already be in use with its
     * attributes enabled, since only the uniform, pointers and draw are issued here.
     */
    public void draw(DrawParams drawParams) {
        if (dirty || indexBuffer == null) {
            dirty = false;
            buildIndices(vertexCount);
        }
        // A texture name from a lost context is invalid, so a new one is generated and the pixels
        // are marked for upload again.
        if (textureId == 0 || textureVersion != DataManager.contextVersion) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            textureId = textures[0];
            textureVersion = DataManager.contextVersion;
            textureDirty = true;
        }

        GLES20.glBindTexture(3553, textureId);
        if (textureDirty) {
            textureDirty = false;

            GLES20.glTexParameterf(3553, 10241, 9729);
            GLES20.glTexParameterf(3553, 10240, 9729);

            GLES20.glTexParameteri(3553, 10242, 33071);
            GLES20.glTexParameteri(3553, 10243, 33071);

            // On a first upload, or after the pixels were dropped, the texture is rebuilt here on
            // the GL thread.
            if (textureBuffer == null) {
                markTextureMake();
                buildTexture();
                // If the bitmap could not be built, textureDirty stays true and nothing is drawn
                // this frame, so the next draw tries again.
                if (textureBuffer == null) {
                    textureDirty = true;
                    return;
                }
            }
            textureBuffer.position(0);
            // The pixel type for the upload is chosen by the buffer class that
            // BitmapHelper.convertToBuffer returned.
            if (textureBuffer instanceof IntBuffer) {
                GLES20.glTexImage2D(3553, 0, 6408, textureWidth, textureHeight,
                        0, 6408, 5121, textureBuffer);
            } else if (textureBuffer instanceof ShortBuffer) {
                GLES20.glTexImage2D(3553, 0, 6408, textureWidth, textureHeight,
                        0, 6408, 32819, textureBuffer);
            }

            // Dropping the pixels frees memory; a later re-upload, for example after a context
            // change, then rebuilds them through makeTexture.
            if (!(this instanceof GLDrawData)) {
                textureBuffer = null;
            }
        }

        double scale = computeScale(drawParams);
        GLES20.glUniform1f(
                drawParams.pointProgramWithTexture.scaleHandle, (float) scale);
        GLES20.glVertexAttribPointer(drawParams.pointProgramWithTexture.positionHandle, 3,
                5126, false, 12, positionBuffer);
        GLES20.glVertexAttribPointer(drawParams.pointProgramWithTexture.offsetHandle, 3,
                5126, false, 12, offsetBuffer);

        GLES20.glVertexAttribPointer(
                drawParams.pointProgramWithTexture.texCoordHandle, 2, 5126, false, 8,
                texCoordBuffer);
        // Uses indexCount from buildIndices, so hidden quads are not drawn even though their
        // vertices remain in the buffers.
        GLES20.glDrawElements(4, indexCount, 5123, indexBuffer);
    }

    public void setDataManage(BlockId dataManage) {
        this.dataManage = dataManage;
    }

    /**
     * The order matters: styles must be assigned before any measurement, and vertexCount must be
     * known before buffers and texture coordinates are sized.
     */
    public void load(List info, TileBuffer buffer) {

        int[] levels = LevelManage.getLevels(dataManage.level);

        points = convertItems(info, buffer);
        // Sorting groups items by the comparator so that assignStyles and makeTexture can reuse
        // the style and paint across neighbouring items with the same styleId.
        Collections.sort(points, PointItem.comparator);

        assignStyles(points, levels);

        reverseFlippedLabels();

        // The texture is not built here; it is made lazily by draw through buildTexture.
        vertexCount = countVertices(points);

        int[] size = computeTextureSize(points);

        textureWidth = size[0];
        textureHeight = size[1];

        // Leaves fillIndex at the end of the written quads; the next fill must reset it to 0
        // first.
        rebuildBuffers();
    }

    /**
     * Pairs items and overlay entries by index up to the shorter list. Every label of an item
     * takes the overlay's bearing and point, and the item takes the shared offsets; then both
     * vertex buffers are written again.
     */
    public void updatePositions(List itemOverlayList,
            short offsetX, short offsetY) {
        int size = points.size();
        int itemSize = itemOverlayList.size();

        PointItem item;
        OverlayItem overlayItem;
        for (int i=0; i<size && i<itemSize; i++) {
            item = (PointItem) points.get(i);
            item.offsetX = offsetX;
            item.offsetY = offsetY;
            overlayItem = ((OverlayItem) itemOverlayList.get(i));

            for (Label label : (List<Label>) item.labels) {
                label.bearing = overlayItem.bearing;
                label.pointX = overlayItem.getPointx();
                label.pointY = overlayItem.getPointy();
            }
        }
        reverseFlippedLabels();
        fillPositions(points, vertexCount);
        fillIndex = 0;
        fillVertices(points, vertexCount);
    }

    /**
     * Keeps the current style while consecutive items share a styleId. For a new id it tries the
     * levels in order and keeps the first style that is found and not hidden. If none qualifies,
     * the item gets the last lookup, which can be null or hidden.
     */
    protected void assignStyles(List list, int[] levels) {
        TextStyle style = null;
        short styleId = -1;
        for (PointItem item : (List<PointItem>) list) {
            if (item.styleId != styleId) {
                int index = 0;
                while (index < levels.length) {
                    int level = (int) LevelManage.getLevelScale(levels[index]);
                    styleId = item.styleId;
                    style = DataManager.styleManager.getStyle(styleId, level);
                    if (style != null && !style.hidden) {
                        break;
                    }
                    index++;
                }
            }
            // If levels is empty the loop never runs, so an item gets the previous item's style,
            // or null for the first item.
            item.style = style;
        }
    }

    /**
     * A texture that is being made is left alone unless force is set; otherwise the pixels and
     * texture coordinates are dropped so the next build starts from TEXTURE_NONE.
     */
    public void resetTexture(boolean force) {
        if ((textureStatus != TextureStatus.TEXTURE_MAKE) || force) {
            textureBuffer = null;
            texCoordBuffer = null;
            textureStatus = TextureStatus.TEXTURE_NONE;

        }
    }

    public boolean isPlainText() {
        return (this.textureStatus == TextureStatus.TEXTURE_PREP);
    }

    /**
     * Tests the point against each label's screen rectangle from PointItem.getRects and returns on
     * the first hit; an empty points list gives false.
     */
    public boolean hitTest(PointF point, DrawParams drawParams) {
        if (points.size() > 0) {
            Iterator iterator = points.iterator();

            while (iterator.hasNext()) {
                PointItem item = (PointItem) iterator.next();
                List rects = item.getRects(drawParams, dataManage);

                int count = rects.size();
                for (int i = 0; i < count; i++) {
                    if (((RectF) rects.get(i)).contains(point.x, point.y)) return true;
                }
            }
        }
        return false;
    }

    /**
     * Paints every label into one bitmap using the same row packing as computeTextureSize. It
     * returns two texture coordinates per vertex, in the same label order as fillPositions. It
     * returns null when items is empty or the bitmap cannot be created.
     */
    protected float[] makeTexture(List items, int textureSize) {

        // textureSize is the vertex count, so shifting left by one gives two floats per vertex.
        // Example: 3 labels make 12 vertices and 24 floats.
        float[] texUvCoords = new float[textureSize << 1];
        int itemOffset = 0;
        int size = items.size();
        if (size > 0) {
            Bitmap.Config config = this.useArgb8888
                    ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.ARGB_4444;
            this.lastIconBitmap = null;
            this.lastText = null;

            Bitmap bitmap;

            // Any Throwable, including running out of memory for a large texture, makes the method
            // return null, and buildTexture then sets TEXTURE_NONE.
            try {
                bitmap = BitmapHelper.createBitmap(this.textureWidth,
                        this.textureHeight, config);
            } catch (Throwable error) {
                return null;
            }

            // Forces draw to upload the new pixels.
            this.textureDirty = true;
            bitmap.eraseColor(Color.TRANSPARENT);
            Paint paint = new Paint();

            paint.setTypeface(Typeface.DEFAULT);

            paint.setAntiAlias(true);

            Canvas canvas = new Canvas(bitmap);

            float textX = 0;
            float textY = 0;
            float descent = 0.0F;

            int lineBottomY = -1;

            PointItem item;

            // 绘制边框
            Paint outLinePaint = new Paint();
            outLinePaint.setAntiAlias(true);
            outLinePaint.setStyle(Paint.Style.STROKE);
            // The stroke is 4 px wide; PointItem.measure adds 4 to the width and height of
            // outlined text, and the text is drawn 2 px in from each edge to fit.
            outLinePaint.setStrokeWidth(4.0f);
            outLinePaint.setTypeface(Typeface.DEFAULT);

            for (int i = 0; i < size; i++) {
                item = (PointItem) items.get(i);
                if (item.style.hasOutline()) {
                    outLinePaint.setColor(item.style.outline.getColor());
                }
                // 样式变化时更新画笔
                if ((i == 0)
                        || (item.styleId != ((PointItem) items
                                .get(i - 1)).styleId)) {
                    // The text paint is only reset when styleId changes from the previous item,
                    // which relies on the items being sorted so that equal styles sit together.
                    item.style.applyTextPaint(paint);
                    descent = paint.descent();
                }

                for (Label label : (List<Label>) item.labels) {
                    if ((item.textOnly) && (label.type != 0)) {
                        continue;
                    }
                    boolean isNewLabel = false;
                    boolean isSameText = false;
                    boolean isIcon = false;
                    boolean isSameIcon = false;
                    if (label.type != 0) {
                        isIcon = true;
                        // 图标去重
                        if ((this.lastIconBitmap == null)
                                || (this.lastIconBitmap != item.style.bitmap)
                                || (item.style.hasBackgroundImage())) {
                            // A repeated icon is reused only when it is the same bitmap as the
                            // previous icon and the style has no background image.
                            this.lastIconBitmap = item.style.bitmap;
                        } else {
                            isSameIcon = true;
                        }
                    } else {
                        // 文本去重
                        if (!(item.style.hasBackgroundImage() || item.style.hasBackgroundShape())) {// 如果是自定义填充，则不在此处生成文字
                            isNewLabel = true;
                            if ((this.lastText == null)
                                    || (!this.lastText
                                            .equals(label.text))) {
                                this.lastText = label.text;
                            } else {
                                isSameText = true;
                            }

                        }

                    }
                    // Sets label.width and label.height; a label that reuses earlier pixels still
                    // needs them for the vertex rectangles.
                    item.measure(label);
                    int textWidth = label.width;
                    int textHeight = label.height;
                    // 如果要绘制的点位在纹理中已经存在，则只用记录起始点这些内容
                    if ((isSameIcon == false) && (isSameText == false)) {
                        // lineBottomY holds the height of the tallest image in the current row; it
                        // starts at -1 so the first label sets it.
                        if (lineBottomY < textHeight) {
                            lineBottomY = textHeight;
                        }

                        // The row wraps when the image would pass the texture width; the next row
                        // starts below the tallest image plus LINE_GAP. Example: row height 20
                        // starting at 0 moves textY to 22.
                        if (textX + textWidth > this.textureWidth) {
                            textX = 0.0F;
                            textY = LINE_GAP + (lineBottomY + textY);
                            lineBottomY = textHeight;
                        }
                        // The gap is added after any wrap, so every image, including the first in
                        // a row, starts CHAR_GAP pixels in.
                        textX += CHAR_GAP;
                        if ((label.type == 0)
                                || (item.style.fillMode > 0)) {
                            // 文本或带背景的标注
                            if (item.style.hasBackgroundImage()) {
                                if (item.style.bitmap != null) {
                                    canvas.drawBitmap(
                                            item.style.bitmap, textX, textY,
                                            paint);
                                }
                            }

                            if (item.style.hasBackgroundShape()) {
                                // 通过背景绘制文字
                                Bitmap bmp = drawTextBitmap(textWidth,
                                        textHeight, label.text,
                                        item.style);

                                if (bmp != null) {
                                    canvas.drawBitmap(bmp, textX, textY,
                                            paint);
                                    bmp.recycle();
                                }
                            }

                            if (!isSameText) {
                                paint.setTypeface(Typeface.DEFAULT);
                                // The outline stroke is drawn first and the fill text over it, so
                                // the fill stays on top.
                                if (isNewLabel
                                        && (item.style.hasOutline())) {
                                    outLinePaint.setTextSize(paint
                                            .getTextSize());
                                    if (item.style.hasBackgroundImage()) {

                                        float textwidth = paint
                                                .measureText(label.text);
                                        float stringPaddingLeft = (item.style.bitmap
                                                .getWidth() - textwidth) / 2;
                                        float stringPaddingTop = (item.style.bitmap
                                                .getHeight() + paint
                                                .getTextSize()) / 2;
                                        canvas
                                                .drawText(
                                                        label.text,
                                                        textX
                                                                + stringPaddingLeft + 2,
                                                        textY
                                                                + stringPaddingTop
                                                                - descent
                                                                / 2 - 2,
                                                        outLinePaint);
                                        canvas.drawText(
                                                label.text, textX
                                                        + stringPaddingLeft + 2,
                                                textY
                                                        - item.style.paddingY
                                                        + textHeight - descent
                                                        / 2 - 2, paint);

                                    } else {
                                        canvas
                                                .drawText(
                                                        label.text,
                                                        textX
                                                                + item.style.paddingX + 2,
                                                        textY
                                                                - item.style.paddingY
                                                                + textHeight
                                                                - descent / 2
                                                                - 2,
                                                        outLinePaint);

                                        canvas
                                                .drawText(
                                                        label.text,
                                                        textX
                                                                + item.style.paddingX + 2,
                                                        textY
                                                                - item.style.paddingY
                                                                + textHeight
                                                                - descent / 2
                                                                - 2, paint);

                                    }

                                } else {

                                    if (item.style.hasBackgroundImage()) {
                                        float textwidth = paint
                                                .measureText(label.text);
                                        float stringPaddingLeft = (item.style.bitmap
                                                .getWidth() - textwidth) / 2;
                                        float stringPaddingTop = (item.style.bitmap
                                                .getHeight() + paint
                                                .getTextSize()) / 2;
                                        canvas.drawText(
                                                label.text, textX
                                                        + stringPaddingLeft,
                                                textY + stringPaddingTop
                                                        - descent / 2,
                                                paint);

                                    } else {
                                        canvas
                                                .drawText(
                                                        label.text,
                                                        textX
                                                                + item.style.paddingX,
                                                        textY
                                                                - item.style.paddingY
                                                                + textHeight
                                                                - descent / 2,
                                                        paint);

                                    }

                                }
                            }
                        } else {
                            // 图标直接绘制位图
                            if (item.style != null
                                    && item.style.bitmap != null) {
                                canvas.drawBitmap(item.style.bitmap,
                                        textX, textY, paint);
                            }
                        }

                    }

                    if (isSameIcon) { // 如果是同一个图标，则只需拷贝图标纹理坐标到数组
                        System.arraycopy(this.iconCoords, 0, texUvCoords,
                                itemOffset, 8);
                        itemOffset += 8;
                    } else if (isSameText) { // 如果是同一个文字，则只需拷贝文字纹理坐标到数组
                        System.arraycopy(this.textCoords, 0, texUvCoords,
                                itemOffset, 8);
                        itemOffset += 8;
                    } else {
                        // Normalises the pixel box to 0..1. Example: textX 11, textWidth 50 and a
                        // texture width of 256 give U from about 0.043 to about 0.238.
                        float startU = textX / this.textureWidth;
                        float startV = textY / this.textureHeight;
                        float endU = (textX + textWidth) / this.textureWidth;
                        float endV = (textY + textHeight) / this.textureHeight;

                        texUvCoords[(itemOffset++)] = startU;
                        texUvCoords[(itemOffset++)] = startV;

                        texUvCoords[(itemOffset++)] = endU;
                        texUvCoords[(itemOffset++)] = startV;

                        texUvCoords[(itemOffset++)] = startU;
                        texUvCoords[(itemOffset++)] = endV;

                        texUvCoords[(itemOffset++)] = endU;
                        texUvCoords[(itemOffset++)] = endV;

                        /**
                         * 记录图标或文字的纹理坐标以便复用
                         */
                        if (isIcon) {
                            System.arraycopy(texUvCoords,
                                    itemOffset - 8,
                                    iconCoords, 0, 8);
                        } else if (isNewLabel) {
                            System.arraycopy(texUvCoords,
                                    itemOffset - 8,
                                    textCoords, 0, 8);
                        }

                        // The cursor moves only for images that were actually painted; reused
                        // icons and texts take no space.
                        textX += textWidth;
                    }

                }

            }

            // The pixels are copied into a buffer for draw to upload, so the bitmap can be
            // recycled right away.
            this.textureBuffer = (Buffer) BitmapHelper.convertToBuffer(bitmap).second;
            bitmap.recycle();
            return texUvCoords;
        }
        return null;
    }

    /**
     * Example: mapScale 2, scaleFactor 1.5 and zoomLevel 3 give a scale of 1.0.
     */
    protected double computeScale(DrawParams drawParams) {
        return drawParams.mapScale * DataManager.scaleFactor
                / zoomLevel;
    }

    /**
     * Writes corner offsets, in map units at the block's finest scale, into offsetBuffer. The
     * caller must reset fillIndex to 0 first, since fillQuad and fillRotatedQuad write at that
     * cursor.
     */
    protected void fillVertices(List items, int count) {
        float[] quadCoords = new float[count * 3];
        int[] levels = LevelManage.getScales(dataManage.level);

        zoomLevel = levels[levels.length - 1];
        // Label sizes are in pixels; multiplying by this value turns them into map units at
        // zoomLevel.
        double unitPerPixel = 1.0 / dataManage.pixelsPerUnit(zoomLevel);

        for (PointItem item : (List<PointItem>) items) {
            int labelCount = item.labels.size();
            // Line-layout items place each label with the item's shared offsetX and offsetY.
            if (item.isLineLayout()) {
                for (int i = 0; i < labelCount; i++) {
                    Label label = (Label) item.labels.get(i);
                    RectF rect = item.getOffsetRect(i, unitPerPixel);

                    if (label.bearing == 0.0f) {
                        fillQuad(quadCoords, rect);
                    } else {
                        fillRotatedQuad(quadCoords, rect, label.bearing);
                    }
                }
            } else {
                // Plain and horizontal items centre each label on its own point; non-zero bearings
                // rotate the quad.
                if (item.isPlainText() || item.isHorizontal()) {
                    for (int i = 0; i < labelCount; i++) {
                        RectF rect = item.getRect(i, unitPerPixel);
                        Label label = (Label) item.labels.get(i);

                        if (label.bearing == 0.0f) {
                            fillQuad(quadCoords, rect);
                        } else {
                            fillRotatedQuad(quadCoords, rect, label.bearing);
                        }
                    }
                } else if (item.hasIcon()) {
                    // An icon is centred on the point and its text is placed beside it according
                    // to the anchor; icon labels of textOnly items are skipped, matching
                    // countVertices.
                    for (int i = 0; i < labelCount; i++) {
                        Label label = (Label) item.labels.get(i);
                        if (item.textOnly && label.type != 0) {
                            continue;
                        }
                        RectF rect = null;
                        if (label.type != 0) {
                            rect = item.getRect(i, unitPerPixel);
                        } else {
                            // A text label is placed relative to the icon anchor.
                            rect = item.getAnchorRect(i, unitPerPixel);
                        }

                        if (label.bearing == 0.0f) {
                            fillQuad(quadCoords, rect);
                        } else {
                            fillRotatedQuad(quadCoords, rect, label.bearing);
                        }
                    }
                } else {
                    // Multi-line text without an icon is stacked line by line around the point by
                    // getCenteredRect.
                    for (int i = 0; i < labelCount; i++) {
                        Label label = (Label) item.labels.get(i);
                        RectF rect = item.getCenteredRect(i, unitPerPixel);

                        if (label.bearing == 0.0f) {
                            fillQuad(quadCoords, rect);
                        } else {
                            fillRotatedQuad(quadCoords, rect, label.bearing);
                        }
                    }
                }
            }
        }

        offsetBuffer = BufferAllocator.toFloatBuffer(quadCoords, offsetBuffer);
    }

    public boolean isLineLayout() {
        return textureStatus == TextureStatus.TEXTURE_MAKE;
    }

    /**
     * Simulates the row packing of makeTexture with rows capped at DrawParams.maxTextureSize.
     * Example with a cap of 150 and two 20 px high labels of widths 100 and 80: the first sets
     * startX to 101; the second wraps, height becomes 22 and startX 81; the result is 150 by 42.
     */
    protected int[] computeTextureSize(List list) {
        int[] result = new int[2];
        int height = 0;
        int startY = -1;
        int startX = 0;
        this.lastIconBitmap = null;
        this.lastText = null;

        for (PointItem item : (List<PointItem>) list) {
            for (Label label : (List<Label>) item.labels) {
                boolean isSame = false;
                if (label.type != 0) {
                    // 判断图标是否重复
                    if ((this.lastIconBitmap == null)
                            || (this.lastIconBitmap != item.style.bitmap)
                            || (item.style.hasBackgroundImage())) {
                        this.lastIconBitmap = item.style.bitmap;
                    } else {
                        isSame = true;
                    }
                } else {
                    // 文本去重
                    if (item.style.hasBackgroundImage() || item.style.hasBackgroundShape()) {
                        isSame = false;
                    } else {
                        if ((this.lastText != null)
                                && (this.lastText.equals(label.text))) {
                            isSame = true;
                        } else {
                            this.lastText = label.text;
                        }
                    }
                }
                item.measure(label);
                int width = label.width;
                int labelHeight = label.height;

                // startY holds the tallest label in the current row, and it is updated even for
                // repeated labels that take no space.
                if (startY < labelHeight) {
                    startY = labelHeight;
                }

                if (!isSame) {
                    if (startX + width > DrawParams.maxTextureSize) {
                        height = LINE_GAP + (startY + height);
                        startY = labelHeight;
                        startX = 0;
                    }

                    startX = CHAR_GAP + startX + width;
                }

            }

        }
        // A single row uses only its own width; once any row has wrapped, the width is the full
        // cap.
        if (height == 0) {
            result[0] = startX;
        } else {
            result[0] = DrawParams.maxTextureSize;
        }
        result[1] = height + startY;
        if (result[0] % 16 != 0) {
            result[0] = result[0] + result[0] % 16;
        }
        if (result[1] % 16 != 0) {
            result[1] = result[1] + result[1] % 16;
        }

        return result;
    }

    /**
     * The four corners of each quad all receive the label's anchor point; their spread is held
     * separately in offsetBuffer. Icon labels of textOnly items are skipped, as in countVertices.
     */
    protected void fillPositions(List items, int vertexCount) {
        int offset = 0;
        float[] locations = new float[vertexCount * 3];
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            PointItem item = (PointItem) iterator.next();
            Iterator itemIterator = item.labels.iterator();

            while (itemIterator.hasNext()) {
                Label label = (Label) itemIterator.next();
                if ((item.textOnly) && (label.type != 0)) {
                    continue;
                }
                locations[(offset++)] = label.pointX;
                locations[(offset++)] = label.pointY;
                offset++;

                locations[(offset++)] = label.pointX;
                locations[(offset++)] = label.pointY;
                offset++;

                locations[(offset++)] = label.pointX;
                locations[(offset++)] = label.pointY;
                offset++;

                locations[(offset++)] = label.pointX;
                locations[(offset++)] = label.pointY;
                offset++;
            }
        }
        // BufferAllocator receives the previous buffer so it can reuse it where possible.
        this.positionBuffer = BufferAllocator.toFloatBuffer(locations, this.positionBuffer);
    }

    public boolean isHorizontal() {
        return textureStatus == TextureStatus.TEXTURE_DONE;
    }

    @Override
    public void releaseTexture() {
        // Deletion is only attempted for a texture from the current GL context; names
        // from an older context are simply dropped.
        if (textureId > 0
                && textureVersion == DataManager.contextVersion) {
            int[] textures = new int[1];
            textures[0] = textureId;
            GLES20.glDeleteTextures(1, textures, 0);

            textureId = 0;
            textureStatus = TextureStatus.TEXTURE_NONE;
        }
    }

    public void markTextureMake() {
        textureStatus = TextureStatus.TEXTURE_MAKE;
    }

    /**
     * Only moves from TEXTURE_NONE, so a texture already being made or finished keeps its state.
     */
    public void markTexturePrep() {
        if (textureStatus == TextureStatus.TEXTURE_NONE) {
            textureStatus = TextureStatus.TEXTURE_PREP;
        }
    }

    /**
     * Acts only in TEXTURE_MAKE: success stores the coordinates and marks TEXTURE_DONE, while
     * failure falls back to TEXTURE_NONE so that a later draw can retry.
     */
    public void buildTexture() {

        if (textureStatus == TextureStatus.TEXTURE_MAKE) {
            float[] texCoords = makeTexture(points, vertexCount);
            if (texCoords != null) {
                texCoordBuffer = BufferAllocator.toFloatBuffer(
                        texCoords, texCoordBuffer);
                textureStatus = TextureStatus.TEXTURE_DONE;
            } else {
                textureStatus = TextureStatus.TEXTURE_NONE;
            }
        }
    }

    /**
     * fillIndex must be reset between the two calls, because fillVertices writes at that cursor.
     */
    protected void rebuildBuffers() {
        fillPositions(this.points, this.vertexCount);
        this.fillIndex = 0;
        fillVertices(this.points, this.vertexCount);
    }

    /**
     * Only the texts are swapped, not the points, so a run drawn right-to-left (or with rising y)
     * reads in order again.
     */
    public void reverseFlippedLabels() {
        for (PointItem item : (List<PointItem>) points) {
            if (item.needsFlip()) {
                item.reverseLabels();
            }
        }
    }
}
