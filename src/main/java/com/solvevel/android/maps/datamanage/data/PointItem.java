/*
 * Holds one map point's labels, style and visibility flags, and gives each label a size and a
 * rectangle around its anchor. measure fills in a label's pixel width and height from the style,
 * reusing a cached paint and font metrics while the text size stays the same. The rectangle
 * methods turn those pixel sizes into map units with a units-per-pixel factor. Each one follows
 * its own placement rule: centred, beside an icon, stacked in lines, or moved by offsetX and
 * offsetY. getRects picks among them the same way PointData.fillVertices does and projects the
 * result to screen pixels for hit testing.
 */
package com.solvevel.android.maps.datamanage.data;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.maps.datamanage.BlockId;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.LevelManage.ZoomLevel;
import com.solvevel.android.maps.style.TextStyle;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** 点要素基本类 */
public class PointItem {
	
    /**
     * Used by PointData.load to sort items before styles are assigned.
     */
    public static Comparator comparator = new PointItemComparator();
    public int index;
    /** 偏移量 */
    public short offsetX, offsetY;
    /** 风格因子 */
    public short styleId;
    /** 放大级别可见 */
    public boolean visibleAt1;
    /** 中间级别可见 */
    public boolean visibleAt2;
    /** 缩小级别可见 */
    public boolean visibleAt3;
    /** 放大级别显示 */
    public boolean showAt1;
    /** 中间级别显示 */
    public boolean showAt2;
    /** 缩小级别显示 */
    public boolean showAt3;
    /** 只绘制文本,跳过图标 */
    public boolean textOnly;
    /** 是否可以继续绘制 */
    public boolean visible;
    /** 是否显示轮廓线 */
    public boolean showOutline;
    /** 点对应的样式信息 */
    public TextStyle style;
    public boolean hasText;
    /** point1:-1,line 0:横向,line 1:沿线走 */
    public int textMode;
    /** 文字相对锚点的方位 */
    public byte anchor;
    public boolean flag;
    /** 多行文本的行数,0表示每个点一个文本 */
    public int layoutMode;
    /**
     * Label objects; when the point has an icon, that label is first, and hasIcon, isPlainText and
     * isLeftToRight read index 0, so the list must not be empty.
     */
    public List labels;
    /**
     * Cache of the text size last applied to textPaint; it starts at 0 so the first measure sets
     * the size and reads the font metrics.
     */
    private float lastTextSize;
    private Paint textPaint;
    private Paint.FontMetrics fontMetrics;
	public float[] texU, texV;

    public PointItem() {
        this.style = null;
        this.hasText = true;
        // -1 makes both isHorizontal and isLineLayout false until buildItem sets textMode to 0.
        this.textMode = -1;
        this.flag = false;
        this.labels = new ArrayList();
        this.lastTextSize = 0.0f;

        this.textPaint = new Paint();
        this.fontMetrics = new Paint.FontMetrics();
    }

    /**
     * Projects the anchor to screen pixels and scales the map-unit rect by pixels per unit. Y is
     * subtracted because screen y grows downward. Example: rect.top 0.5 at 10 px per unit puts the
     * top 5 px above the anchor.
     */
    private RectF toScreenRect(DrawParams drawParams, BlockId dataManage,
            float pointX, float pointY, RectF rect) {
        PointF pointF = dataManage.toScreenPoint(drawParams, new PointF(pointX, pointY));
        float pixelsPerUnit = (float) (1.0 / drawParams.unitPerPixel);
        return new RectF(pointF.x + pixelsPerUnit * rect.left, pointF.y - pixelsPerUnit * rect.top,
                pointF.x + pixelsPerUnit * rect.right, pointF.y - pixelsPerUnit * rect.bottom);
    }

    /**
     * Applies only when each point has its own text and there are at least two labels. It checks
     * the dominant axis between the first and last label. Example: first (10,0) and last (0,2) is
     * mostly horizontal with dx < 0, so it flips.
     */
    boolean needsFlip() {
        boolean flipped = false;
        if ((this.layoutMode == 0) && (this.labels.size() > 1)) {
            Label labelFirst = (Label) this.labels.get(0);
            Label labelEnd = (Label) this.labels.get(labels.size() - 1);
            if (isLeftToRight()) {
                flipped = (labelEnd.pointX - labelFirst.pointX < 0.0f);
            } else {
                flipped = (labelEnd.pointY - labelFirst.pointY > 0.0f);
            }
        }
        return flipped;
    }

    private boolean isLeftToRight() {
        Label labelFirst = (Label) this.labels.get(0);
        Label labelEnd = (Label) this.labels.get(labels.size() - 1);
        return Math.abs(labelEnd.pointX - labelFirst.pointX) >= Math
                .abs(labelEnd.pointY - labelFirst.pointY);
    }

    /**
     * A rectangle centred on the anchor. Example: a 40 px wide label at 0.5 units per pixel spans
     * -10 to 10.
     */
    public RectF getRect(int numOfText, double unitPerPixel) {
        RectF rectF = new RectF();

        Label label = (Label) this.labels.get(numOfText);

        float strWidth = label.width;
        float strHeight = label.height;

        rectF.left = -(float) (unitPerPixel * strWidth / 2.0D);
        rectF.right = -rectF.left;

        rectF.bottom = -(float) (unitPerPixel * strHeight / 2.0D);
        rectF.top = -rectF.bottom;
        return rectF;
    }

    /** 按比例缩放后的偏移矩形 */
    public RectF getScaledRect(int numOfText, double unitPerPixel,
            float abscissa) {
        RectF rectF = new RectF();
        Label label = (Label) this.labels.get(numOfText);

        // abscissa scales the pixel size before the conversion. Example: width 40, abscissa 0.5,
        // offsetX 4 and unitPerPixel 1 give left -6 and right 14.
        float strWidth = label.width * abscissa;
        float strHeight = label.height * abscissa;

        rectF.left = -(float) (unitPerPixel * (strWidth / 2 - offsetX));
        rectF.right = (float) (unitPerPixel * (strWidth / 2 + offsetX));

        rectF.top = (float) (unitPerPixel * (strHeight - offsetY));
        rectF.bottom = (float) (rectF.top - unitPerPixel * strHeight);
        return rectF;
    }

    public List getRects(DrawParams drawParams, BlockId dataManage) {

        List screenRect = new ArrayList();
        if (isLineLayout()) {
            int size = this.labels.size();
            for (int i = 0; i < size; i++) {
                Label label = (Label) this.labels.get(i);
                // The screen scale is scaleFactor divided by pixelsPerUnit at the current
                // mapScale, and the branches match the placement rules of PointData.fillVertices.
                RectF rect = getOffsetRect(i, 1.0 / dataManage.pixelsPerUnit(drawParams.mapScale)
                        * DataManager.scaleFactor);
                screenRect.add(toScreenRect(drawParams, dataManage,
                        label.pointX, label.pointY, rect));
            }
        } else {
            double offsetD = 1.0 / dataManage.pixelsPerUnit(drawParams.mapScale)
                    * DataManager.scaleFactor;

            if (isPlainText() || isHorizontal()) {

                int size = this.labels.size();
                for (int i = 0; i < size; i++) {
                    Label label = (Label) this.labels.get(i);
                    RectF rect = getRect(i, offsetD);
                    screenRect.add(toScreenRect(drawParams, dataManage,
                            label.pointX, label.pointY, rect));
                }
            } else if (hasIcon()) {
                int size = this.labels.size();
                for (int i = 0; i < size; i++) {
                    Label label = (Label) this.labels.get(i);
                    // Icon labels of textOnly items produce no rectangle, so they cannot be hit.
                    if (label.type != 0 && !textOnly) {
                        RectF rect = getRect(i, offsetD);
                        screenRect.add(toScreenRect(drawParams, dataManage,
                                label.pointX, label.pointY, rect));
                    } else if (label.type == 0) {
                        RectF rect = getAnchorRect(i, offsetD);
                        screenRect.add(toScreenRect(drawParams, dataManage,
                                label.pointX, label.pointY, rect));
                    }
                }
            } else {
                int size = this.labels.size();
                for (int i = 0; i < size; i++) {
                    Label label = (Label) this.labels.get(i);
                    RectF rect = getCenteredRect(i, offsetD);
                    screenRect.add(toScreenRect(drawParams, dataManage,
                            label.pointX, label.pointY, rect));
                }
            }
        }
        return screenRect;
    }

    public RectF getAnchorRect(int numOfText, double unitPerPixel) {
        RectF rectF = new RectF();
        float pixelCount = this.style.getTextSize();
        Label label = (Label) this.labels.get(numOfText);

        float labelWidth = label.width;
        float labelHeight = label.height;

        // Anchor 1 puts the text right of the icon, 2 left of it, 3 above it and 4 below it, with
        // a gap of half the text size. Any other value leaves all four edges at zero.
        switch (this.anchor) {
            case 1:
                rectF.left = ((float) (unitPerPixel * (pixelCount / 2.0F)));
                rectF.right = ((float) (rectF.left + unitPerPixel * labelWidth));

                rectF.bottom = ((float) ((this.layoutMode / 2.0F - numOfText)
                        * labelHeight * unitPerPixel));
                rectF.top = ((float) (rectF.bottom + unitPerPixel * labelHeight));
                break;
            case 2:
                rectF.left = (-(float) (unitPerPixel
                        * (pixelCount / 2.0F + labelWidth)));
                rectF.right = ((float) (rectF.left + unitPerPixel * labelWidth));

                rectF.bottom = ((float) ((this.layoutMode / 2.0F - numOfText)
                        * labelHeight * unitPerPixel));
                rectF.top = ((float) (rectF.bottom + unitPerPixel * labelHeight));
                break;
            case 3:
                rectF.left = (-(float) (unitPerPixel * labelWidth / 2.0D));
                rectF.right = (-rectF.left);

                rectF.bottom = ((float) (unitPerPixel
                        * (pixelCount * 0.5D + (this.layoutMode - numOfText)
                                * labelHeight)));
                rectF.top = ((float) (rectF.bottom + unitPerPixel * labelHeight));
                break;
            case 4:
                rectF.left = (-(float) (unitPerPixel * labelWidth / 2.0D));
                rectF.right = (-rectF.left);

                rectF.bottom = (-(float) (unitPerPixel
                        * (pixelCount * 0.5D + numOfText * labelHeight)));
                rectF.top = ((float) (rectF.bottom + unitPerPixel * labelHeight));
        }

        return rectF;
    }

    public boolean isLineLayout() {
        return this.textMode == 1;
    }

    public RectF getCenteredRect(int numOfText, double unitPerPixel) {
        RectF rectF = new RectF();

        Label label = (Label) this.labels.get(numOfText);

        float labelWidth = label.width;
        float labelHeight = label.height;

        rectF.left = (-(float) (unitPerPixel * labelWidth / 2.0D));
        rectF.right = (-rectF.left);

        rectF.bottom = ((float) ((this.layoutMode / 2.0F
                - numOfText - 1.0F) * labelHeight * unitPerPixel));
        rectF.top = ((float) (rectF.bottom + unitPerPixel * labelHeight));
        return rectF;
    }

    public boolean isHorizontal() {
        return this.textMode == 0;
    }

    public RectF getOffsetRect(int numOfText, double unitPerPixel) {
        RectF rectF = new RectF();
        Label label = (Label) this.labels.get(numOfText);
        float labelWidth = label.width;
        float labelHeight = label.height;

        // Moves the rectangle by the item's offsetX and offsetY, in pixels. Example: width 40,
        // height 20, offsets 0 and one unit per pixel give left -20, right 20, top 20 and bottom
        // 0.
        rectF.left = -(float) (unitPerPixel * (labelWidth / 2.0F - offsetX));
        rectF.right = (float) (unitPerPixel * (labelWidth / 2.0F + offsetX));
        rectF.top = (float) (unitPerPixel * (labelHeight - offsetY));
        rectF.bottom = (float) (rectF.top - unitPerPixel * labelHeight);
        return rectF;
    }

    public boolean isPlainText() {
        return (((Label) this.labels.get(0)).type == 0) && (this.layoutMode == 0);
    }

    /**
     * Reads the visibleAt flags, while isVisibleAt below reads the showAt flags; only isVisibleAt
     * is called here, by PointData.updateVisibility.
     */
    public boolean matchesLevel(byte zoomLevel) {
        return ((this.visibleAt1) && (zoomLevel == 1))
                || ((this.visibleAt2) && (zoomLevel == 2))
                || ((this.visibleAt3) && (zoomLevel == 3));
    }

    public boolean isVisibleAt(ZoomLevel level) {
        return ((this.showAt1) && (level.zoomLevel == 1))
                || ((this.showAt2) && (level.zoomLevel == 2))
                || ((this.showAt3) && (level.zoomLevel == 3));
    }

    public boolean hasIcon() {
        return ((Label) this.labels.get(0)).type != 0;
    }

    public boolean isRotatedText() {
        return ((this.styleId & 0xFFFF) == 50688)
                || ((this.styleId & 0xFFFF) == 50816)
                || ((this.styleId & 0xFFFF) == 50944)
                || ((this.styleId & 0xFFFF) == 51072);
    }

    public boolean isSpecialFormat() {
        return (this.styleId & 0xFFFF) == 18688;
    }

    /**
     * Swaps texts from both ends toward the middle. Example: A,B,C becomes C,B,A with B unchanged;
     * positions and sizes stay with their slots.
     */
    public void reverseLabels() {
        int labelHalfNum = labels.size();
        for (int i = 0; i < labelHalfNum / 2; i++) {
            String str = ((Label) this.labels.get(i)).text;
            ((Label) this.labels.get(i)).text = ((Label) this.labels
                    .get(this.labels.size() - 1 - i)).text;
            ((Label) this.labels.get(this.labels.size() - 1 - i)).text = str;
        }
    }

    /** 测算字符 */
    public void measure(Label label) {
        // Background-image labels take their size from the stretched or copied bitmap, which also
        // replaces the style's shared bitmap. If no bitmap is found, width and height keep their
        // earlier values.
        if (style.hasBackgroundImage()) {
            if (lastTextSize != this.style.getTextSize()) {
                lastTextSize = this.style.getTextSize();
                this.textPaint.setTextSize(this.lastTextSize);
                this.textPaint.getFontMetrics(this.fontMetrics);
            }
            Bitmap bmp = PointData.getLabelBitmap(label.text, this.style,
                    this.textPaint);
            if (bmp != null) {
                this.style.bitmap = bmp;
                label.width = (bmp.getWidth());
                label.height = (bmp.getHeight());
            }
        } else if (label.type != 0) {
            // Icon labels take the style's icon size, whatever their text.
            label.width = (style.getIconWidth());
            label.height = (style.getIconHeight());
        } else if (style.hasBackgroundShape()) {
            // Example: 4 characters at text size 16 with paddingX 4 and paddingY 4 give 72 by 24.
            label.width = ((int) (label.text.length() * style.getTextSize() + style.paddingX * 2));
            label.height = ((int) (style.getTextSize() + style.paddingY * 2));
        } else {
            if (lastTextSize != this.style.getTextSize()) {
                lastTextSize = this.style.getTextSize();
                this.textPaint.setTextSize(this.lastTextSize);
                this.textPaint.getFontMetrics(this.fontMetrics);
            }
            float textLength = this.textPaint.measureText(label.text);
            float textHeight = this.fontMetrics.descent
                    - this.fontMetrics.ascent;
            // The extra 4 px leave room for the 4 px outline stroke used in PointData.makeTexture.
            // Example: text 50.3 px wide with metrics height 22 gives 54 by 26.
            if (style.hasOutline()) {
                label.width = ((int) (textLength + 4.0F));
                label.height = ((int) (textHeight + 4.0F));

            } else {
                label.width = ((int) textLength);
                label.height = ((int) textHeight);
            }
        }
    }
}
