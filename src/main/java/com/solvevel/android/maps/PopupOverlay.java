/*
 * Draws a map popup as one textured point: a background bitmap is stretched to fit the content,
 * the content is painted onto it, and the result is uploaded as GLDrawData anchored at a
 * geographic position. Setters only raise dirty flags; populate() reads them in a fixed order:
 * size the content, rebuild the normal and pressed backgrounds, paste the pressed region, draw the
 * content, then rebuild the GL data. onTouchEvent maps screen touches into popup-local dp and
 * records the pressed rect that populate later pastes in. draw() either starts a fade-in instead
 * of drawing, or draws and may then pan the map so the popup fits on screen.
 */
package com.solvevel.android.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.solvevel.android.config.AppConfig;
import com.solvevel.android.maps.PopupContent.TouchStatus;
import com.solvevel.android.maps.animation.AbstractAnimation;
import com.solvevel.android.maps.animation.GradualAnimation;
import com.solvevel.android.maps.animation.MoveAnimation;
import com.solvevel.android.maps.animation.handler.UniformSpeedHandler;
import com.solvevel.android.maps.datamanage.BlockId;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.data.GLDrawData;
import com.solvevel.android.maps.gl.ShaderConstants.PointShaderConstants;
import com.solvevel.android.util.BitmapHelper;
import com.solvevel.android.util.BufferAllocator;
import com.solvevel.android.util.GeoPoint;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 弹出层覆盖物类<br>
 * 由背景图{@link PopupBackground}和内容{@link PopupContent}组成，支持点击反馈
 *<p>
 *背景图的bounds、topBitmap、bottomBitmap共同决定背景图的绘制行为，详见{@link PopupBackground}<br>
 */
public class PopupOverlay extends Overlay {
	private static final float DIVIDER_WIDTH = 2.0f;
	private static final int DIVIDER_COLOR = Color.parseColor("#A4A4A4");
	/**
	 * Margin in screen pixels that doAnimateTo keeps between the popup and the screen edges; it is
	 * not scaled by density.
	 */
	private static final int BORDER_OFFSET = 10;

	/**
	 * Dirty flags read by populate(). isValidated() returns true when any of them is set, and
	 * clearValidate() resets all but the touch flag.
	 */
	private boolean mIsDataChanged = false;
	private boolean mIsBackgroundChanged = false;
	private boolean mIsTouchStateChanged = false;
	private boolean mIsPositionChanged = false;
	/**
	 * Set by setFixedSize; when true, prepareContent keeps mPopupWidth/mPopupHeight instead of
	 * measuring the content.
	 */
	private boolean mIsSizeFixed = false;
	/**
	 * False from setContent until the next populate has sized the content; onTouchEvent ignores
	 * touches while false.
	 */
	private boolean mIsPopupPrepared = false;

	private GeoPoint mPosition = null;
	private PopupBackground mBackground = null;
	private GLDrawData mGLDrawData = null;
	private PopupContent mPopupContent;
	/**
	 * Popup size in dp (background bitmap pixels), including the background padding outside
	 * bounds; multiplied by density when compared with screen pixels.
	 */
	private int mPopupWidth = 0;
	private int mPopupHeight = 0;
	/**
	 * Content-local rect reported by PopupContent.onTouch on ACTION_DOWN; null while nothing is
	 * pressed.
	 */
	private Rect mTouchedRect = null;
	/**
	 * The normal and pressed backgrounds share the popup size; mCurBackground is the composite
	 * uploaded as the marker texture.
	 */
	private Bitmap mNormalBackground = null;
	private Bitmap mPressedBackground = null;
	private Bitmap mCurBackground = null;
	/**
	 * Scratch buffer for copyBitmap, handed back to BufferAllocator on each call.
	 */
	private IntBuffer mSwapBuffer = null;
	private boolean mIsAnimateTo = false;
	private boolean mIsGraduallyShow = false;
	/**
	 * Distance of the popup bottom from the anchor point, passed as the y offset when loading GL
	 * data.
	 */
	private int mOffsetToCenter = 0;
	private int mPopupMinWidth = 0;
	private int mPopupMinHeight = 0;
	private boolean mIsExpandablePress = false;
	/**
	 * Fraction of the screen width the popup may use.
	 */
	private float mMaxWidthRatio = 0;

	public PopupOverlay(Context context, GeoPoint point) {
		super();
		mPosition = new GeoPoint(point.latitude, point.longitude);
		String t_png = "images/popup/popupimage.png";
		String t_9png = "images/popup/popupimage01.png";
		Bitmap t_bitmap = BitmapHelper.getBitmap(AppConfig.getInstance().getResourcePath() + t_png, context, Config.ARGB_8888);

		Bitmap t_bitmap2 = BitmapHelper.getBitmap(AppConfig.getInstance().getResourcePath() + t_9png, context, Config.ARGB_8888);

		// Bounds span the full width and the top 7/8 of the first image; the second image serves
		// as the pressed background. recycleBitmaps is set because this overlay loaded both
		// bitmaps itself.
		mBackground = new PopupBackground(new Rect(0, 0, t_bitmap.getWidth(), t_bitmap.getHeight() * 7 / 8), t_bitmap, t_bitmap2);
		mBackground.recycleBitmaps = true;
		mMaxWidthRatio = AppConfig.getInstance().getMapConfig().getPopupMaxWidthRatio();
	}
	public PopupOverlay(PopupBackground background, GeoPoint point) {
		super();
		mPosition = new GeoPoint(point.latitude, point.longitude);
		// The recycleBitmaps flag of the supplied background decides whether freeTexture recycles
		// its bitmaps.
		mBackground = background;
		mMaxWidthRatio = AppConfig.getInstance().getMapConfig().getPopupMaxWidthRatio();
	}

	/**
	 * Returns NO_TOUCH_NORMAL when the point lies outside the content area or there is no content;
	 * otherwise it asks the content, in content-local dp.
	 */
	private TouchStatus checkTouch(PopupContent popupContent, int x, int y, Rect rectRet) {
		int bgLeft = (int) (mBackground.bounds.left * DataManager.density);
		int bgTop = (int) (mBackground.bounds.top * DataManager.density);
		int topHeight = (int) (getActiveHeight() * DataManager.density);
		int topWidth = (int) (getActiveWidth() * DataManager.density);

		PointF pos = drawParams.toPixels(mPosition, null);
		int activeWidth = (int) (mPopupWidth * DataManager.density);
		int activeHeight = (int) (mPopupHeight * DataManager.density);

		// Example: anchor (300,500), popup 100x60 dp, density 2, offset 0: the popup origin is
		// (200,380), so a touch at (250,400) becomes (50,20) px and is passed on as (25,10) dp.
		x = (int) (x - (pos.x - activeWidth / 2));
		y = (int) (y - (pos.y - activeHeight + mOffsetToCenter * DataManager.density));
		TouchStatus touchStatus = TouchStatus.NO_TOUCH_NORMAL;
		if (x >= bgLeft && x <= topWidth && y >= bgTop && y <= topHeight && null != popupContent) {
			touchStatus = popupContent.onTouch((int)(x / DataManager.density), (int)(y / DataManager.density), rectRet);
		}

		return touchStatus;
	}

	/**
	 * Both bitmaps must have the same size and config. position(0) rewinds the buffer after
	 * copyPixelsToBuffer has advanced it; without it, copyPixelsFromBuffer would read from the
	 * end.
	 */
	private void copyBitmap(Bitmap src, Bitmap dst) {
		mSwapBuffer = BufferAllocator.obtainIntBuffer(src.getWidth() * src.getHeight(), mSwapBuffer);
		src.copyPixelsToBuffer(mSwapBuffer);
		mSwapBuffer.position(0);
		dst.copyPixelsFromBuffer(mSwapBuffer);
	}

	/**
	 * Resets the composite to the normal background, then replaces the pressed rect with
	 * pressed-background pixels. Content is drawn again afterwards by populate.
	 */
	private void dealTouchState() {
		copyBitmap(mNormalBackground, mCurBackground);
		if (null != mTouchedRect) {
			Rect rect = mTouchedRect;
			if (mIsExpandablePress) {
				rect = new Rect(mTouchedRect);
				// 按压区域到达内容底部时，延伸到背景的底部边框
				int height = mBackground.topBitmap.getHeight() - mBackground.bounds.bottom;
				// Example: topBitmap height 80 and bounds.bottom 70 give 10; with popup height 120
				// and rect.bottom 110, the rect grows to 120 and covers the bottom border.
				if (mPopupHeight - rect.bottom == height) {
					rect.bottom += height;
				}
			}
			try {
				Canvas c = new Canvas(mCurBackground);
				// The rect is cleared before drawing, because otherwise translucent pressed pixels
				// would blend over the normal ones.
				c.clipRect(rect);
				c.drawColor(Color.TRANSPARENT, Mode.CLEAR);
				c.drawBitmap(mPressedBackground, rect, rect, new Paint());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Finds the pixel shift that brings the popup inside the screen with a BORDER_OFFSET margin,
	 * then animates the map center by that shift. Example: screen width 720, anchor x 700, popup
	 * 100 dp at density 2: absOffsetX is 20, the need is 110, so offsetX is -90 and the anchor
	 * lands at 610.
	 */
	private void doAnimateTo() {
		PointF recordPoint = new PointF();
		DrawParams params = mapView.glView.drawParams;

		params.toPixels(mPosition, recordPoint);

		PointF centerPointPixel = new PointF();
		GeoPoint centerPoint = mapView.getMapCenter();
		params.toPixels(centerPoint, centerPointPixel);

		float absOffsetX = 0;
		float offsetX = 0;
		int signOffsetX = 0;

		float offsetY = 0;
		// 横向偏移
		if (recordPoint.x > params.width / 2f) {
			absOffsetX = params.width - recordPoint.x;
			signOffsetX = -1;
		} else {
			absOffsetX = recordPoint.x;
			signOffsetX = 1;
		}
		// 纵向偏移
		if (recordPoint.y > params.height / 2f) {
			float topOffset = params.height - recordPoint.y;
			if (topOffset < BORDER_OFFSET) {
				offsetY = -1 * (BORDER_OFFSET - topOffset);
			}
		} else {
			float topOffset = recordPoint.y;
			if (topOffset < (mPopupHeight * DataManager.density - mOffsetToCenter + BORDER_OFFSET)) {
				offsetY = mPopupHeight * DataManager.density - mOffsetToCenter - topOffset + BORDER_OFFSET;
			}
		}

		if (absOffsetX < (mPopupWidth * DataManager.density / 2f + BORDER_OFFSET)) {
			offsetX = signOffsetX * (mPopupWidth * DataManager.density / 2f + BORDER_OFFSET - absOffsetX);
		}

		centerPointPixel.x -= offsetX;
		centerPointPixel.y -= offsetY;

		// Duration is sqrt(2d/500) seconds for a center move of d pixels, capped at 1000 ms; d =
		// 62.5 gives 500 ms, and d = 250 or more gives 1000 ms.
		if (Math.abs(offsetX) + Math.abs(offsetY) > 0) {
			GeoPoint g = params.fromPixels(centerPointPixel.x, centerPointPixel.y);
			float dx = centerPointPixel.x - params.width / 2;
			float dy = params.height / 2 - centerPointPixel.y;
			double dist = dx * dx + dy * dy;

			dist = Math.sqrt(dist);

			dist = Math.sqrt((float) dist * 2 / 500);
			int duration = (int) (dist * 1000);
			if (duration > 1000) {
				duration = 1000;
			}
			MoveAnimation anim = new MoveAnimation(centerPoint, g, new UniformSpeedHandler(duration), mapView.getController());

			mapView.addAnimation(anim);
			mapView.requestRender();
		}
	}

	/**
	 * Must run after makeBackground and dealTouchState, since both overwrite mCurBackground;
	 * content is drawn at the bounds origin.
	 */
	private void drawPopupContent() {
		Canvas c = new Canvas(mCurBackground);
		PopupContent popupContent = mPopupContent;
		int left = mBackground.bounds.left, top = mBackground.bounds.top;

		Paint paint = new Paint();
		paint.setColor(DIVIDER_COLOR);
		paint.setStrokeWidth(DIVIDER_WIDTH);
		if (null != popupContent) {
			popupContent.drawContent(c, left, top);
		}
	}

	/**
	 * The isRecycled checks allow repeated calls from populate and freeTexture.
	 */
	private void freeBackground() {
		if (mNormalBackground != null && !mNormalBackground.isRecycled()) {
			mNormalBackground.recycle();
		}
		if (mPressedBackground != null && !mPressedBackground.isRecycled()) {
			mPressedBackground.recycle();
		}
		if (mCurBackground != null && !mCurBackground.isRecycled()) {
			mCurBackground.recycle();
		}
	}

	/**
	 * Source bitmaps are recycled only when the background is flagged as owning them.
	 */
	private void freePopupBackground() {
		if (mBackground.recycleBitmaps) {
			if (mBackground.topBitmap != null && !mBackground.topBitmap.isRecycled()) {
				mBackground.topBitmap.recycle();
			}
			if (mBackground.bottomBitmap != null && !mBackground.bottomBitmap.isRecycled()) {
				mBackground.bottomBitmap.recycle();
			}
		}
	}

	/**
	 * Bottom of the touchable content in dp. It is the popup height minus the background padding
	 * below the bounds.
	 */
	private int getActiveHeight() {
		int bitmapHeight = mBackground.topBitmap.getHeight();
		int padding = mBackground.bounds.bottom;
		return mPopupHeight - bitmapHeight + padding;
	}

	/**
	 * Right edge of the content area in dp: popup width minus the padding right of bounds.
	 * Example: topBitmap 60 wide, bounds.right 50, popup 200 gives 190.
	 */
	private int getActiveWidth() {
		int bitmapWidth = mBackground.topBitmap.getWidth();
		int padding = mBackground.bounds.right;
		return mPopupWidth - bitmapWidth + padding;
	}

	private int getMaxPopupHeight() {
		//允许弹出界面的最大高度为屏幕的高度的3/4
		int maxHeight = (int) (3 * DataManager.screenHeight / 4.0f);
		if (maxHeight > DrawParams.maxTextureSize) {
			maxHeight = DrawParams.maxTextureSize;
		}
		return (int) (maxHeight / DataManager.density);
	}

	private int getMaxPopupWidth() {
		// The limit is clamped to the GL texture limit in pixels, then converted to dp.
		int maxWidth = (int) (DataManager.screenWidth * mMaxWidthRatio);
		if (maxWidth > DrawParams.maxTextureSize) {
			maxWidth = DrawParams.maxTextureSize;
		}
		return (int) (maxWidth / DataManager.density);
	}

	/**
	 * alphaStart and alphaEnd are fractions of the bounds width that pick the two stretch columns;
	 * width 100 with 0.2 and 0.8 gives columns 20 and 80. Both backgrounds are stretched to the
	 * same size so the pressed rects line up.
	 */
	private void makeBackground() {
		Rect rect = mBackground.bounds;
		Bitmap topBitmap = mBackground.topBitmap, bottomBitmap = mBackground.bottomBitmap;
		float ps = mBackground.alphaStart, pe = mBackground.alphaEnd;
		int width = rect.width();
		ps = ps * width;
		pe = pe * width;
		byte[] bytes = topBitmap.getNinePatchChunk();
		if (bytes != null && NinePatch.isNinePatchChunk(bytes)) {
			mNormalBackground = BitmapHelper.stretchNinePatchBitmap(topBitmap, mPopupWidth, mPopupHeight);
			mPressedBackground = BitmapHelper.stretchNinePatchBitmap(bottomBitmap, mPopupWidth, mPopupHeight);
		} else {
			mNormalBackground = stretchBitmap(topBitmap, mPopupWidth, mPopupHeight, (int) ps, (int) pe);
			mPressedBackground = stretchBitmap(bottomBitmap, mPopupWidth, mPopupHeight, (int) ps, (int) pe);
		}

		mCurBackground = BitmapHelper.createBitmap(mPopupWidth, mPopupHeight, Config.ARGB_8888);

		copyBitmap(mNormalBackground, mCurBackground);
	}

	/**
	 * Builds one OverlayItem at the position with the composite as marker, placed in its block's
	 * local coordinates. The old data is released only after the new data is built.
	 */
	private void makeGLDrawData() {
		OverlayItem item = new OverlayItem(mPosition, "", "");
		item.blockID = BlockId.fromPoint(drawParams, item.mPoint);
		PointF p = item.blockID.toLocalPoint(item.mPoint);
		item.pointx = p.x;
		item.pointy = p.y;
		item.positionType = 1;
		item.setMarker(new BitmapDrawable(mCurBackground));
		GLDrawData drawData = new GLDrawData(item.blockID);
		List<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
		overlayItems.add(item);
		drawData.setUseTexture(true);
		drawData.loadItems(overlayItems, (short) 0, (short) mOffsetToCenter, true);
		if (null != mGLDrawData) {
			mGLDrawData.release();
			mGLDrawData = null;
		}
		mGLDrawData = drawData;
	}

	private AbstractAnimation makeGradualAnimation() {

		// Alpha goes from 0 to 1 over 200 ms.
		return new GradualAnimation(0.0f, 1.0f, new UniformSpeedHandler(200), this);
	}

	/**
	 * extraWidth/extraHeight are the background padding outside bounds. Example: topBitmap 60x80
	 * and bounds 50x70 give 10x10; ideal 300x50 with a max width of 230 dp and a min height of 60
	 * gives content 220x60 and a popup of 230x70. Min is applied after max, so it wins. Without
	 * content the size is unchanged.
	 */
	private void prepareContent() {
		PopupContent popupContent = mPopupContent;
		Rect bound = mBackground.bounds;
		int extraWidth = mBackground.topBitmap.getWidth() - bound.width();
		int extraHeight = mBackground.topBitmap.getHeight() - bound.height();

		if (null != popupContent) {
			if (mIsSizeFixed) {
				popupContent.prepareContent(mPopupWidth - extraWidth, mPopupHeight - extraHeight);
			}

			else {
				int maxWidth = getMaxPopupWidth() - extraWidth;
				int maxHeight = getMaxPopupHeight() - extraHeight;
				int contentWidth = popupContent.getIdealWidth();
				contentWidth = contentWidth > maxWidth ? maxWidth : contentWidth;
				int contentHeight = popupContent.getIdealHeight();
				contentHeight = contentHeight > maxHeight ? maxHeight : contentHeight;
				contentWidth = contentWidth < mPopupMinWidth ? mPopupMinWidth : contentWidth;
				contentHeight = contentHeight < mPopupMinHeight ? mPopupMinHeight : contentHeight;
				popupContent.prepareContent(contentWidth, contentHeight);
				mPopupWidth = contentWidth + extraWidth;
				mPopupHeight = contentHeight + extraHeight;
			}
		}
	}


	/**
	 * Widens by repeating the single columns at ps and pe, giving the left one the smaller half of
	 * the extra width (60 to 101 gives 20 and 21). It then heightens by repeating the row at hb/2.
	 * Narrowing and shortening cut pixels next to those points instead.
	 */
	private Bitmap stretchBitmap(Bitmap bitmap, int width, int height, int ps, int pe) {
		int wb = bitmap.getWidth();
		int hb = bitmap.getHeight();
		int leftOffset = (width - wb) / 2;
		int rightOffset = (width - wb) - leftOffset;
		int topOffset = height - hb;
		Bitmap retBitmap, midBitmap;
		Bitmap orgBitmap = bitmap;

		// Skipped when the width already matches.
		if (leftOffset != 0 || rightOffset != 0) {
			Rect srcRect;
			Rect desRect;
			Paint p;
			try {
				srcRect = new Rect();
				desRect = new Rect();
				p = new Paint();
				midBitmap = BitmapHelper.createBitmap(width, hb, Config.ARGB_8888);
			} catch (Exception e) {
				e.printStackTrace();
				return bitmap;
			}
			try {
				Canvas c = new Canvas(midBitmap);
				if (leftOffset > 0 || rightOffset > 0) {
					// 在ps和pe处复制单列像素进行横向拉伸
					srcRect.set(0, 0, ps, hb);
					desRect.set(0, 0, ps, hb);
					c.drawBitmap(bitmap, srcRect, desRect, p);
					srcRect.set(ps, 0, ps + 1, hb);
					desRect.set(ps, 0, ps + leftOffset, hb);
					c.drawBitmap(bitmap, srcRect, desRect, p);

					srcRect.set(ps, 0, pe, hb);
					desRect.set(ps + leftOffset, 0, pe + leftOffset, hb);
					c.drawBitmap(bitmap, srcRect, desRect, p);

					srcRect.set(pe, 0, pe + 1, hb);
					// This band ends at pe + leftOffset + rightOffset, where the last band starts.
					desRect.set(pe + leftOffset, 0, pe + leftOffset + rightOffset, hb);
					c.drawBitmap(bitmap, srcRect, desRect, p);

					srcRect.set(pe, 0, wb, hb);
					desRect.set(pe + leftOffset + rightOffset, 0, width, hb);
					c.drawBitmap(bitmap, srcRect, desRect, p);
				} else {
					// Example: wb 60, width 50, ps 20, pe 40: offsets -5 each, so offset1 and
					// offset2 are 15 and columns 15–20 and 40–45 are dropped. If either kept edge
					// would be empty, the row is left transparent.
					int offset1 = leftOffset + ps;
					int offset2 = rightOffset + wb - pe;
					if (offset1 > 0 && offset2 > 0) {
						srcRect.set(0, 0, offset1, hb);
						desRect.set(0, 0, offset1, hb);
						c.drawBitmap(bitmap, srcRect, desRect, p);

						srcRect.set(ps, 0, pe, hb);
						desRect.set(offset1, 0, offset1 + pe - ps, hb);
						c.drawBitmap(bitmap, srcRect, desRect, p);

						srcRect.set(wb - offset2, 0, wb, hb);
						desRect.set(offset1 + pe - ps, 0, width, hb);
						c.drawBitmap(bitmap, srcRect, desRect, p);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the partly drawn intermediate is returned.
				return midBitmap;
			}

			bitmap = midBitmap;
		}

		Rect srcRect;
		Rect desRect;
		Paint p;
		try {
			// The original is copied so the caller always receives its own bitmap, which
			// freeBackground later recycles.
			if (topOffset == 0) {
				return bitmap == orgBitmap ? bitmap.copy(Config.ARGB_8888, true) : bitmap;
			}
			srcRect = new Rect();
			desRect = new Rect();
			p = new Paint();
			retBitmap = BitmapHelper.createBitmap(width, height, Config.ARGB_8888);
		} catch (Exception e) {
			e.printStackTrace();
			return bitmap;
		}

		try {
			Canvas c = new Canvas(retBitmap);
			int offset = hb / 2;
			if (topOffset > 0) {
				srcRect.set(0, 0, width, offset);
				desRect.set(0, 0, width, offset);
				c.drawBitmap(bitmap, srcRect, desRect, p);

				srcRect.set(0, offset, width, offset + 1);
				desRect.set(0, offset, width, offset + topOffset);
				c.drawBitmap(bitmap, srcRect, desRect, p);

				srcRect.set(0, offset, width, hb);
				desRect.set(0, offset + topOffset, width, height);
				c.drawBitmap(bitmap, srcRect, desRect, p);

			} else {
				// Shortening removes |topOffset| rows just above the middle; it needs the upper
				// half to be taller than that, or the result stays transparent.
				if (offset > Math.abs(topOffset)) {
					srcRect.set(0, 0, width, offset + topOffset);
					desRect.set(0, 0, width, offset + topOffset);
					c.drawBitmap(bitmap, srcRect, desRect, p);

					srcRect.set(0, offset, width, hb);
					desRect.set(0, offset + topOffset, width, height);
					c.drawBitmap(bitmap, srcRect, desRect, p);

				}
			}
			// Only the intermediate is recycled; the source bitmap belongs to the background.
			if (!bitmap.equals(orgBitmap)) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retBitmap;
	}

	/**
	 * 设置在下一次绘制后移动地图，使弹出层完整显示在屏幕内<br>
	 */
	public void animateTo() {
		mIsAnimateTo = true;
	}

	/**
	 * 改变弹出层的显示大小
	 *
	 * <p>
	 * 尚未生成绘制数据时先生成，之后请求重绘
	 * @param f 大小
	 */
	public void changeSize(float f) {
		// populate builds data only when a dirty flag is set, so without one nothing is scaled.
		if (null == mGLDrawData) {
			populate();
		}
		if (null != mGLDrawData) {
			mGLDrawData.setScale(f);
			mapView.requestRender();
		}
	}

	@Override
	protected void clearValidate() {
		// mIsTouchStateChanged is not cleared here; populate clears it itself before
		// dealTouchState.
		mIsDataChanged = false;
		mIsPositionChanged = false;
		mIsBackgroundChanged = false;
	}

	@Override
	protected void draw(DrawParams drawParams) {
		// 启动渐显动画并请求重绘，本帧不绘制
		if (mIsGraduallyShow) {
			mIsGraduallyShow = false;
			mapView.addAnimation(makeGradualAnimation());
			mapView.requestRender();

		} else {
			GLDrawData data = mGLDrawData;
			if (null != data) {

				GLES20.glUniform1i(drawParams.pointProgramWithTexture.textureHandle, PointShaderConstants.TEXTURE_UNIT);
				// Alpha is scaled to 0–255 for the point shader.
				GLES20.glUniform3f(drawParams.pointProgramWithTexture.effectHandle, data.displayState.getAlpha(drawParams)
						* 255, data.displayState.getScale(drawParams)
						* 215.73001f, 0.0f);
				data.draw(drawParams);
			}

			// Panning runs after the frame is drawn, using the current draw params.
			if (mIsAnimateTo) {
				mIsAnimateTo = false;
				doAnimateTo();
			}
		}
	}

	@Override
	public void freeTexture() {
		// 释放图片纹理资源
		if (null != mGLDrawData) {
			mGLDrawData.release();
		}
		freeBackground();
		freePopupBackground();
		mPopupContent = null;
	}

	@Override
	protected boolean isValidated() {
		// Includes data-level changes from drawParams, so a level change forces the GL data to be
		// rebuilt.
		return mIsDataChanged || mIsBackgroundChanged || mIsTouchStateChanged || mIsPositionChanged || drawParams.isDataLevelChanged;
	}

	/**
	 * A screen change forces a new layout, since the maximum popup size depends on screen
	 * dimensions.
	 */
	public void onScreenChanged() {
		mIsDataChanged = true;
	}

	/**
	 * On DOWN the event is consumed when touched, and the rect is recorded only if touchable. On
	 * UP a click fires only when the same rect is hit again; a pressed state is always cleared and
	 * consumed. Other actions return false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mIsPopupPrepared) {
			return false;
		}
		Rect touchedRect = new Rect();
		PopupContent popupContent = this.mPopupContent;
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			TouchStatus touchStatus = checkTouch(popupContent, (int) event.getX(), (int) event.getY(), touchedRect);
			if (touchStatus.isTouched()) {
				if (touchStatus.isTouchable() && null != touchedRect) {
					mTouchedRect = touchedRect;
					mIsTouchStateChanged = true;
					mapView.requestRender();
				}
				return true;
			}

		} else if (action == MotionEvent.ACTION_UP) {
			TouchStatus touchStatus = checkTouch(popupContent, (int) event.getX(), (int) event.getY(), touchedRect);

			if (null != mTouchedRect) {
				if (touchStatus.isTouched() && null != touchedRect) {
					if (mTouchedRect.equals(touchedRect) && null != popupContent) {
						popupContent.onClicked();
					}
				}

				mTouchedRect = null;
				mIsTouchStateChanged = true;
				mapView.requestRender();
				return true;
			}
			return touchStatus.isTouched();
		}
		return false;
	}

	@Override
	protected void populate() {
		boolean needDraw = false;
		if (isValidated()) {
			if (mIsDataChanged) {
				prepareContent();
				mIsPopupPrepared = true;
				needDraw = true;
			}
			// A content change also rebuilds the background, because the popup size may have
			// changed.
			if (needDraw || mIsBackgroundChanged) {
				freeBackground();
				makeBackground();
				needDraw = true;
			}
			// Runs after makeBackground, so a rebuilt composite gets the pressed region pasted in
			// again.
			if (mIsTouchStateChanged) {
				mIsTouchStateChanged = false;
				dealTouchState();
				needDraw = true;
			} // end mIsTouchStateChanged
			if (needDraw) {
				drawPopupContent();
			}
			// 重新生成绘制数据
			if (needDraw || mIsPositionChanged || drawParams.isDataLevelChanged) {
				makeGLDrawData();
			}
			clearValidate();
		}
	}

	/**
	 * 设置弹出图层的背景图，下次populate时重新生成背景<br>
	 *
	 * @param background 新背景图
	 */
	public void setBackground(PopupBackground background) {
		mBackground = background;
		// The new background takes effect at the next populate.
		mIsBackgroundChanged = true;
	}
	/**
	 * 设置弹出层的内容，下次populate时重新计算内容大小<br>
	 *
	 * @param popupContent the popupContent to set
	 */
	public void setContent(PopupContent popupContent) {
		mPopupContent = popupContent;
		// Touches are ignored until the next populate has sized the new content.
		mIsDataChanged = true;
		mIsPopupPrepared = false;
	}

	/**
	 * 设置弹出层底部相对标注点的偏移距离<br>
	 * @param dis 偏移距离
	 */
	public void setDisToPoint(int dis) {
		// No flag is raised; checkTouch and doAnimateTo use the value at once, while the GL data
		// uses it only when next rebuilt.
		mOffsetToCenter = dis;
	}

	/**
	 * 设置按压效果是否延伸到背景的底部边框<br>
	 *
	 * @param expand 是否延伸
	 */
	public void setExpandablePress(boolean expand) {
		mIsExpandablePress = expand;
	}

	/**
	 * 设置弹出层的固定大小，设置后不再根据内容计算大小<br>
	 */
	public void setFixedSize(int width, int height) {
		// Sizes are in dp and include the background padding, which prepareContent subtracts. No
		// flag is raised, so they apply at the next content change.
		mPopupWidth = width;
		mPopupHeight = height;
		mIsSizeFixed = true;
	}

	/**
	 * 设置弹出图层在下次绘制时以渐显动画显示<br>
	 */
	public void setGraduallyShow() {
		mIsGraduallyShow = true;
	}

	/**
	 * 设置自动计算大小时内容的最小高度<br>
	 */
	public void setMinHeight(int height) {
		mPopupMinHeight = height;
	}

	/**
	 * 设置自动计算大小时内容的最小宽度<br>
	 */
	public void setMinWidth(int width) {
		mPopupMinWidth = width;
	}

	/**
	 * 设置弹出层的位置<br>
	 *
	 * @param geoPoint 新位置
	 */
	public void setPosition(GeoPoint geoPoint) {
		// Copies into the overlay's own GeoPoint, so the caller's object is not kept.
		mPosition.copyFrom(geoPoint);
		mIsPositionChanged = true;
	}
}
