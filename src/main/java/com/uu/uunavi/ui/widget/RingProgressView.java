/*
 * Draws a ring progress indicator: a full circle in the background color and, over it, a
 * round-capped arc whose sweep is progress/max of 360 degrees, starting at startAngle. The
 * constructor reads radius, stroke width, colors and start angle from XML attributes and then
 * builds the two paints from them. After construction, setProgressColor is the only way to change
 * a paint. onMeasure asks for enough room for the whole stroked ring plus padding, and onDraw
 * centres the ring in whatever size the view receives. setProgress clamps the value and requests a
 * redraw; setMax only stores the new total.
 */
package com.uu.uunavi.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.uu.uunavi.R;

/**
 * 表示一个圆环进度条部件。其主要用法是在Layout中放置此View，然后调用{@link #setMax(int)}和
 * {@link #setProgress(int)}方法即可，例如最大为100， 进度为20，则表示完成20%。
 */
public class  RingProgressView extends ImageView
{
    /**
     * 圆环半径
     */
    private float radius = 1;

    /**
     * 圆环未显示部分的颜色
     */
    private int backgroundColor = 0xffd2d2d2;

    /**
     * 圆环显示部分的颜色
     */
    private int progressColor = 0xffff0000;

    /**
     * 圆环线的宽度
     */
    private float strokeWidth = 1;

    /**
     * 起始的圆环角度，即圆环显示开始的角度，正右方为0度
     */
    private float startAngle = -90;

    /**
     * 圆环显示进度
     */
    private int progress = 1;

    /**
     * 圆环最大进度
     */
    private int max = 2;

    // 画笔
    private Paint backgroundPaint;

    private Paint progressPaint;

    public RingProgressView(Context context)
    {
        this(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RingProgressView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Resolves the RingProgressView styleable from the XML attributes and the theme. The
        // TypedArray must be recycled, and the finally block does that even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.RingProgressView, defStyle, 0);
        // getIndexCount covers only the attributes that were actually given, so any attribute left
        // out keeps its field initializer's default.
        int n = a.getIndexCount();
        try
        {
            for (int i = 0; i < n; i++)
            {
                int attr = a.getIndex(i);
                switch (attr)
                {
                case 0: // 半径
                    radius = a.getDimension(attr, radius);
                    break;
                case 1: // 线宽
                    strokeWidth = a.getDimension(attr, strokeWidth);
                    break;
                case 2: // 进度颜色
                    progressColor = a.getColor(attr, progressColor);
                    break;
                case 3: // 背景颜色
                    backgroundColor = a.getColor(attr, backgroundColor);
                    break;
                case 4: // 起始角度
                    startAngle = a.getFloat(attr, startAngle);
                    break;
                default:
                    break;
                }
            }
        }
        finally
        {
            a.recycle();
        }
        // 初始画笔
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStrokeWidth(strokeWidth);
        // Both paints are stroke-only with the same width, so the arc lies exactly over the
        // background ring. The round caps make the arc's ends extend half a stroke past the sweep.
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        // Outside EXACTLY mode, the wanted size is padding plus ceil(2*radius) plus
        // ceil(2*strokeWidth), because the stroke is centred at radius + strokeWidth/2 and so
        // reaches radius + strokeWidth. For example, radius 20 and stroke 4 with no padding gives
        // 48. AT_MOST then caps this at the parent's limit, and UNSPECIFIED keeps it.
        if (widthMode != MeasureSpec.EXACTLY)
        {
            // Be whatever you want
            width = getPaddingLeft()
                    + (int) (Math.ceil(radius * 2) + Math.ceil(2 * strokeWidth))
                    + getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST)
            {
                width = Math.min(width, widthSize);
            }
        }
        else
        {
            // Must be this size
            width = widthSize;
        }
        // Height follows the same rule as width, so without exact specs both sides get the same
        // ring size.
        if (heightMode != MeasureSpec.EXACTLY)
        {
            // Be whatever you want
            height = getPaddingTop()
                    + (int) (Math.ceil(radius * 2) + Math.ceil(2 * strokeWidth))
                    + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST)
            {
                height = Math.min(height, heightSize);
            }
        }
        else
        {
            // Must be this size
            height = heightSize;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // A max of 0, which setMax accepts, would divide by zero in the sweep, so in that case
        // nothing is drawn at all, not even the background.
        if (max > 0)
        {
            // 绘制背景
            int cx = getWidth() / 2;
            int cy = getHeight() / 2;
            // The circle is centred in the view's actual size, with its path at radius +
            // strokeWidth/2 so the inner edge of the stroke sits at radius.
            canvas.drawCircle(cx, cy, radius + strokeWidth / 2, backgroundPaint);
            // 绘制进度
            RectF oval = new RectF(cx - radius - strokeWidth / 2, cy - radius
                    - strokeWidth / 2, cx + radius + strokeWidth / 2, cy
                    + radius + strokeWidth / 2);
            // The oval bounds the same circle as the background. The sweep uses integer math and
            // truncates: progress 20 of 100 gives 72 degrees, and 1 of 7 gives 51. With the
            // defaults (1 of 2), a half ring from the top is drawn, since -90 points up and angles
            // grow clockwise.
            canvas.drawArc(oval, startAngle, 360 * progress / max, false,
                    progressPaint);
        }
    }

    /**
     * 改变进度单位总和
     * 
     * @param value 进度单位总和
     */
    public synchronized final void setMax(int value)
            throws com.uu.uunavi.biz.exception.IllegalArgumentException
    {
        // Zero is allowed here, and onDraw then skips drawing. No redraw is requested, so the new
        // total shows at the next draw.
        if (value < 0)
        {
            throw new com.uu.uunavi.biz.exception.IllegalArgumentException("max not less than 0");
        }
        this.max = value;
    }

    /**
     * 把进度条坐标到指定值处
     * 
     * @param value 新的进度条值(0-max)
     */
    public synchronized final void setProgress(int value)
            throws com.uu.uunavi.biz.exception.IllegalArgumentException
    {
        if (value < 0)
        {
            throw new com.uu.uunavi.biz.exception.IllegalArgumentException("max not less than 0");
        }
        // Values above max are clamped, so 150 with max 100 becomes 100 and the sweep stays within
        // 360 degrees.
        if (value > max)
        {
            value = max;
        }
        if (value <= max)
        {
            progress = value;
            // postInvalidate queues the redraw on the UI thread, so this setter can be called from
            // any thread. synchronized serialises it with setMax.
            postInvalidate();
        }
    }

    /**
     * 设置进度环的颜色
     * 
     * @param color 颜色
     */
    public synchronized final void setProgressColor(int color)
    {
        progressColor = color;
        // Only the paint changes here; the new color appears the next time the view draws.
        progressPaint.setColor(progressColor);
    }
}
