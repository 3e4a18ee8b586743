/*
 * Shows a popup bubble tied to a geographic anchor on the map and handles taps on it. update
 * builds an off-screen bitmap: it sizes the content, stretches the frame and arrow-mask images to
 * the bubble size, copies the frame in, fills the pressed region from the mask, draws the content
 * on top and wraps the result in a one-item render unit at the anchor. draw renders that unit with
 * GLES20. After animatePending is set, draw starts a popup animation; after centerPending is set,
 * it pans the map once so the bubble fits on screen. Dirty flags set by requestRebuild and by
 * touches decide which update steps run.
 */
package com.uu.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.util.BitmapHelper;
import com.uu.common.util.BufferHelper;
import com.uu.view.animation.MoveAnimation;
import com.uu.view.animation.PopupAnimation;
import com.uu.view.animation.handler.UniformSpeedHandler;
import com.uu.view.render.FillStyle;
import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.DataManager;
import com.uu.view.datamanage.render.GroupRenderUnit;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

public class PopupOverlay extends Overlay {

	private static final int BORDER_COLOR = Color.parseColor("#A4A4A4");
	
	private GeoPoint anchor;
	private boolean fixedSize;
	private int minWidth;
	private int minHeight;
	/**
	 * The bubble's bottom sits this far from the anchor; hitTest scales it by density.
	 */
	private int anchorOffset;
	private float zoomScale;
	private boolean animatePending;
	private boolean centerPending;
	private boolean flipped;
	/**
	 * Pressed element's rectangle in content coordinates, set on touch down and cleared on touch
	 * up.
	 */
	private Rect touchRect;
	
	private IntBuffer pixelBuffer;
	private Bitmap backgroundBitmap;
	private Bitmap maskBitmap;
	/**
	 * backgroundBitmap keeps a clean stretched frame, maskBitmap the stretched arrow image used
	 * for pressed areas, and overlayBitmap the composed bubble uploaded as the icon.
	 */
	private Bitmap overlayBitmap;
	
	private GroupRenderUnit itemLayer;
	/**
	 * markUpdated clears every flag but clipDirty, which update clears itself.
	 */
	private boolean contentChanged;
	private boolean clipDirty;
	private boolean iconChanged;
	private boolean redrawRequested;
	private boolean contentReady;
	private PopupContent content;
	private PopupBackground background;
	/**
	 * Whole-bubble size including the frame, in units that DataManager.density converts to screen
	 * pixels.
	 */
	private int contentWidth;
	private int contentHeight;
	
	@Override
	final void draw(DrawParams params){
		if(animatePending){
			// The pass that consumes the flag only starts a 200 ms popup animation and requests
			// another frame, and draws nothing.
			animatePending = false;
			
			PopupAnimation popupAnim = new PopupAnimation(new UniformSpeedHandler(200L), this);
			mapView.startAnimation(popupAnim);
			mapView.requestRedraw();
		}else{
			if(itemLayer != null){
				GLES20.glUniform1i(params.lineStyle.textureLocation, 		  // 纹理索引
						FillStyle.Texture.index);
				GLES20.glUniform3f(params.lineStyle.colorLocation,
						itemLayer.dataItem.calcAlpha(params)*255f, 
						itemLayer.dataItem.calcScale(params)*215.73001f, 
						0f);
				itemLayer.draw(params);
			}
			// Centring runs once, after drawing, and moves the map centre so the bubble keeps the
			// gap from the screen edges.
			if(centerPending){
				centerPending = false;
				
				DrawParams mapParams = mapView.glView.drawParams;
				PointF anchorPoint = new PointF();
				mapParams.toScreen(anchor, anchorPoint);
				
				PointF centerPoint = new PointF();
				GeoPoint center = mapView.drawParams.center;
				mapParams.toScreen(center, centerPoint);
				int gap = 10;	// 气泡和屏幕边界的间隙距离
				int direction = 1;
				float distanceX;
				
				float x = anchorPoint.x;
				// distanceX is the anchor's distance to the nearer side edge; on the right half
				// direction is -1, so the centre moves right.
				if(x > mapParams.viewWidth / 2f){
					distanceX = (mapParams.viewWidth - x);
					direction= -1;
				}else{
					distanceX = x;
				}
				
				float y = anchorPoint.y;
				float distanceY = 0;
				
				// In the lower half, the map moves only when the anchor is within gap of the
				// bottom. In the upper half, the space above the anchor must hold the bubble's
				// pixel height minus anchorOffset plus gap. For example, height 60 at density 2,
				// anchorOffset 10 and anchor y 100 need 120, so distanceY is 20.
				if (y > mapParams.viewHeight / 2f){
					float distance = mapParams.viewHeight - y;
					if(distance<gap){
						distanceY = -1 * (gap-distance);
						
					}
				}else {	// 上半个屏幕
					float distance = y;
					
					if(distance < contentHeight* DataManager.density -anchorOffset+gap){
						distanceY = 1 * (contentHeight* DataManager.density -anchorOffset-distance+gap);
					}
				}
				
				// The bubble is centred on the anchor, so half its width plus gap must fit; width
				// 100 at density 2 needs 110, and an anchor at x 50 gives a shift of 60.
				if(distanceX<contentWidth* DataManager.density/2f+gap){
					distanceX = direction*(contentWidth* DataManager.density/2f+gap-distanceX);
				}else{
					distanceX = 0;
				}
				
					
				centerPoint.x -= distanceX;
				centerPoint.y -= distanceY;
				
				if(Math.abs(distanceY)+Math.abs(distanceX)>0){
					
					GeoPoint target = mapParams.toGeo(centerPoint.x, centerPoint.y);
					
					float deltaX = centerPoint.x - mapParams.viewWidth / 2;
					
					float deltaY = mapParams.viewHeight / 2 - centerPoint.y;
					

					float speed = 500f;
					// Duration in ms is sqrt(2*distance/speed)*1000, capped at 1000; a 125-pixel
					// pan gives about 707.
					int t = (int) (Math.sqrt((float) Math.sqrt((double) (deltaX * deltaX + deltaY
								* deltaY)) * 2f / speed ) * 1000);
					
					if (t > 1000)
						t = 1000;
					
					
					MoveAnimation move = new MoveAnimation(center, target
							, new UniformSpeedHandler(t), mapView.getController());
					mapView.startAnimation(move);
					mapView.requestRedraw();
				}
				
			}
		}
	}
	
	@Override
	protected final void update(){
		if(isUpdateNeeded()){
			boolean needDraw = false;
			
			if(contentChanged){
				PopupContent content = this.content;
				Rect padding = background.bounds;
				// hOffset and vOffset are the parts of the frame bitmap outside its content
				// rectangle.
				int hOffset = background.frameBitmap.getWidth() - padding.width();
				int vOffset = background.frameBitmap.getHeight() - padding.height();
				
				if(content != null){
					if(fixedSize){
						content.setSize(contentWidth-hOffset,
								contentHeight-vOffset);
					}else{
						
						// Width cap: the screen width times zoomScale, at most the tile size,
						// converted by density and minus the frame. For example, 1080*0.5=540,
						// divided by density 2 gives 270, and minus a 20 frame gives 250.
						int maxWidth = (int)(DataManager.screenWidth*zoomScale);
						maxWidth = maxWidth > DrawParams.tileSize ? 
								DrawParams.tileSize : maxWidth;
						maxWidth = (int)(maxWidth/ DataManager.density)-hOffset;
						
						int maxHeight = (int)(DataManager.screenHeight*3/4.0f);
						maxHeight = maxHeight > DrawParams.tileSize ? 
								DrawParams.tileSize : maxHeight;
						maxHeight = (int)(maxHeight/ DataManager.density)-vOffset;
						
						int width = content.getHorizontalMargin();
						int height = content.getVerticalMargin();
						if(width > maxWidth) width = maxWidth;
						if(height > maxHeight) height = maxHeight;
						
						int minW = minWidth;
						int minH = minHeight;
						// Minimums are applied after the caps, so minWidth and minHeight win when
						// the two conflict.
						if(width < minW) width = minW;
						if(height < minH) height = minH;
						
						content.setSize(width, height);
						contentWidth = width+hOffset;
						contentHeight = height+vOffset;
					}
				}
				contentReady = true;
				needDraw = true;
			}
			
			if(needDraw || redrawRequested){
				recycleBitmaps();
				
				PopupBackground popup = this.background;
				Rect padding = popup.bounds;
				Bitmap background = popup.frameBitmap;
				Bitmap mask = popup.arrowBitmap;
				float offsetX = popup.offsetX;
				float offsetY = popup.offsetY;
				
				// The background's offsetX and offsetY are fractions of the content rectangle's
				// width; they mark the two columns that stretchBitmap stretches around.
				int paddingLeft = padding.width();
				paddingLeft = (int) (offsetX * paddingLeft);
				
				int paddingRight = padding.width();
				paddingRight = (int) (offsetY * paddingRight);
				
				int width = contentWidth;
				int height = contentHeight;
				byte[] chunkData = background.getNinePatchChunk();
				// The frame decides for both images: with a valid nine-patch chunk both use
				// BitmapHelper, otherwise both use stretchBitmap.
				if (chunkData == null || !NinePatch.isNinePatchChunk(chunkData)){
					backgroundBitmap = stretchBitmap(background, width, height, paddingLeft, paddingRight);
					maskBitmap = stretchBitmap(mask, width, height, paddingLeft, paddingRight);
				} else {
					backgroundBitmap = BitmapHelper.drawNinePatch(background, width, height);
					maskBitmap = BitmapHelper.drawNinePatch(mask, width, height);
				}
				
				overlayBitmap = BitmapHelper.createBitmapWithConfig(width, height, Bitmap.Config.ARGB_8888);
				// copyPixels relies on both bitmaps holding the same number of pixels.
				copyPixels(backgroundBitmap, overlayBitmap);
				needDraw = true;
			}
			if(clipDirty){
				clipDirty = false;
				// The frame is restored first, then the pressed rectangle is cleared and filled
				// from the mask.
				copyPixels(backgroundBitmap, overlayBitmap);
				if(touchRect != null){
					Rect rect = touchRect;
					if(flipped){
						rect = new Rect(touchRect);
						// offset is the frame's bottom inset, and a rectangle ending exactly that
						// far above the bubble's bottom is extended over it. For example, frame
						// height 50 with bounds bottom 40 and contentHeight 100 turns bottom 90
						// into 100. The copy leaves touchRect unchanged.
						int offset = background.frameBitmap.getHeight() - background.bounds.bottom;
						if(contentHeight-rect.bottom == offset){
							rect.bottom += offset;
						}
					}

					try {
                         Canvas canvas = new Canvas(overlayBitmap);
					 canvas.clipRect(rect);
					 canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					 canvas.drawBitmap(maskBitmap, rect, rect, new Paint());
                    } catch (Exception ex) {
                    	ex.printStackTrace();
                    }
				}
				needDraw = true;
			}
			if(needDraw){
				Canvas canvas = new Canvas(overlayBitmap);
				PopupContent content = this.content;
				PopupBackground popup = this.background;
				int padLeft = popup.bounds.left;
				int padTop = popup.bounds.top;
				
				Paint paint = new Paint();
				paint.setColor(BORDER_COLOR);
				paint.setStrokeWidth(2f);
				if(content != null) {
					content.draw(canvas, padLeft, padTop);
				}
			}
			// While the map is tilted, isUpdateNeeded stays true, so the render unit is rebuilt on
			// every update.
			if(needDraw || iconChanged || drawParams.isTilted){
				OverlayItem item = new OverlayItem(anchor, "", "");
				item.projection = DataItem.fromPoint(drawParams, item.point);
				PointF projPoint = item.projection.toScreen(item.point);
				item.screenX = projPoint.x;
				item.screenY = projPoint.y;
				item.layer = 1;
				item.setIcon(new BitmapDrawable(overlayBitmap));

				GroupRenderUnit itemLayer = new GroupRenderUnit(item.projection);
				List<OverlayItem> items = new ArrayList<OverlayItem>();
				items.add(item);
				itemLayer.init();
				itemLayer.setItems(items, true);
				// The new unit is fully set up before the old one is released.
				if(this.itemLayer != null){
					this.itemLayer.release();
					this.itemLayer = null;
				}
				this.itemLayer = itemLayer;
			}
			
			markUpdated();
		}
	}

	

	
	@Override
	protected final boolean isUpdateNeeded(){
		return contentChanged || redrawRequested 
			|| clipDirty || iconChanged
			|| drawParams.isTilted;
	}
	
	@Override
	protected final void markUpdated(){
		contentChanged = false;
		iconChanged = false;
		redrawRequested = false;
	}

     public final void release(){
    	if(itemLayer != null){
    		itemLayer.release();
    	}
    	recycleBitmaps();
    	// The frame and arrow images are recycled only when the background has an arrow.
    	if(background.hasArrow){
    		if(background.frameBitmap != null &&
    				!background.frameBitmap.isRecycled()){
    			background.frameBitmap.recycle();
    		}
    		if(background.arrowBitmap != null &&
    				!background.arrowBitmap.isRecycled()){
    			background.arrowBitmap.recycle();
    		}
    	}
    	content = null;
    }

	public final void setAlpha(float alpha) {
		// If no update flag is set, update builds nothing and the alpha is dropped.
		if(itemLayer == null){
			update();
		}
		if(itemLayer != null){
			itemLayer.setAlpha(alpha);
			mapView.requestRedraw();
		}
	}
	
	public final void requestRebuild(){
		contentChanged = true;
	}
	
	private void recycleBitmaps(){
		if(backgroundBitmap != null && !backgroundBitmap.isRecycled()){
			backgroundBitmap.recycle();
		}
		if(maskBitmap != null && !maskBitmap.isRecycled()){
			maskBitmap.recycle();
		}
		if(overlayBitmap != null && !overlayBitmap.isRecycled()){
			overlayBitmap.recycle();
		}
	}
	
	private void copyPixels(Bitmap src, Bitmap dst){
		// The buffer is sized to the source's pixel count and rewound after copyPixelsToBuffer
		// advances it, so copyPixelsFromBuffer reads from the first pixel.
		pixelBuffer = BufferHelper.allocateIntBuffer(
				src.getWidth()*src.getHeight(), 
				pixelBuffer);
		src.copyPixelsToBuffer(pixelBuffer);
		((Buffer) pixelBuffer).position(0);
		dst.copyPixelsFromBuffer(pixelBuffer);
	}
	
	private static Bitmap stretchBitmap(Bitmap bitmap, int width, int height, 
			int paddingLeft, int paddingRight) {
		int origWidth = bitmap.getWidth();
		int origHeight = bitmap.getHeight();
		
		// The width difference is split in two, with the right side taking any odd pixel, so 105
		// from 100 gives 2 and 3. The height changes only from the middle row down.
		int offsetX = (width - origWidth) / 2;
		int offsetRight = (width - origWidth - offsetX);
		int offsetY = height - origHeight;
		
		Rect src = null;
		Rect dst = null;
		Paint paint = null;
		Canvas canvas = null;
		Bitmap widened = bitmap;
		
		// horizontal pass: stretch or shrink around the two padding columns
		if(offsetX != 0 || offsetRight != 0){
			try{
				src = new Rect();
				dst = new Rect();
				paint = new Paint();
				widened = BitmapHelper.createBitmapWithConfig(width, origHeight, Bitmap.Config.ARGB_8888);
				canvas = new Canvas(widened);
			
				// When growing, the edges are copied as they are and one-pixel columns at
				// paddingLeft and paddingRight are stretched over the extra width.
				if(offsetX > 0 || offsetRight > 0){
					src.set(0, 0, paddingLeft, origHeight);
					dst.set(0, 0, paddingLeft, origHeight);
					canvas.drawBitmap(bitmap, src, dst, paint);
					
					src.set(paddingLeft, 0, paddingLeft+1, origHeight);
					dst.set(paddingLeft, 0, paddingLeft+offsetX, origHeight);
					canvas.drawBitmap(bitmap, src, dst, paint);
					
					src.set(paddingLeft, 0, paddingRight, origHeight);
					dst.set(paddingLeft+offsetX, 0, paddingRight+offsetX, origHeight);
					canvas.drawBitmap(bitmap, src, dst, paint);
					
					src.set(paddingRight, 0, paddingRight+1, origHeight);
					dst.set(paddingRight+offsetX, 0, paddingRight+2*offsetRight, origHeight);
					canvas.drawBitmap(bitmap, src, dst, paint);
					
					src.set(paddingRight, 0, origWidth, origHeight);
					dst.set(paddingRight+2*offsetRight, 0, width, origHeight);
					canvas.drawBitmap(bitmap, src, dst, paint);
				} else{
					// When shrinking, offsetX is negative: the left part is cut short by it, the
					// span between the padding columns is placed after it, and then the right end.
					int left = offsetX + paddingLeft;
					int right = offsetRight + (origWidth - paddingRight);
					
					if(left > 0 && right > 0){
						src.set(0, 0, left, origHeight);
						dst.set(0, 0, left, origHeight);
						canvas.drawBitmap(bitmap, src, dst, paint);
						
						src.set(paddingLeft, 0, paddingRight, origHeight);
						dst.set(left, 0, left+paddingRight-paddingLeft, origHeight);
						canvas.drawBitmap(bitmap, src, dst, paint);
						
						src.set(origWidth-right, 0, origWidth, origHeight);
						dst.set(left+paddingRight-paddingLeft, 0, width, origHeight);
						canvas.drawBitmap(bitmap, src, dst, paint);
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
				return widened;
			}
			origWidth = width;
		}
		
		// vertical pass: stretch or shrink around the middle row
		Bitmap stretched = widened;
		try{
			// With no height change the widened bitmap is returned as it is; the caller's source
			// bitmap is copied instead.
			if(offsetY == 0){
				return widened == bitmap ? bitmap.copy(Bitmap.Config.ARGB_8888, true) : widened;
			}
			src = new Rect();
			dst = new Rect();
			paint = new Paint();
			stretched = BitmapHelper.createBitmapWithConfig(width, height, Bitmap.Config.ARGB_8888);
			int middle = origHeight/2;
			
			canvas = new Canvas(stretched);
			
			// Growing from 60 to 80 copies rows 0-30, stretches row 30 over rows 30-50 and places
			// rows 30-60 at rows 50-80.
			if(offsetY > 0){
				src.set(0, 0, origWidth, middle);
				dst.set(0, 0, origWidth, middle);
				canvas.drawBitmap(widened, src, dst, paint);
				
				src.set(0, middle, origWidth, middle+1);
				dst.set(0, middle, origWidth, middle+offsetY);
				canvas.drawBitmap(widened, src, dst, paint);
				
				src.set(0, middle, origWidth, origHeight);
				dst.set(0, middle+offsetY, origWidth, height);
				canvas.drawBitmap(widened, src, dst, paint);
			} else if(middle > Math.abs(offsetY)){
				src.set(0, 0, origWidth, middle+offsetY);
				dst.set(0, 0, origWidth, middle+offsetY);
				canvas.drawBitmap(widened, src, dst, paint);
				
				src.set(0, middle, origWidth, origHeight);
				dst.set(0, middle+offsetY, origWidth, height);
				canvas.drawBitmap(widened, src, dst, paint);
			}
			// The intermediate widened bitmap is recycled unless it is the caller's own bitmap.
			if(!widened.equals(bitmap) && !widened.isRecycled()){
				widened.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stretched;
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if(contentReady){
			Rect padding = new Rect();
			PopupContent content = this.content;
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				// Any touch in the content area is consumed, but only a touchable element records
				// its rectangle and causes a pressed repaint.
				PopupContent.TouchStatus status = hitTest(content, (int)event.getX(), (int)event.getY(), padding);
				if(status.isTouched()){
					if(status.isTouchable()){
						touchRect = padding;
						clipDirty = true;
						mapView.requestRedraw();
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				status = hitTest(content, (int)event.getX(), (int)event.getY(), padding);
				// content.reset runs only when the release lands on the rectangle that was
				// pressed; either way the pressed state is cleared and repainted.
				if(touchRect != null){
					if(status.isTouched() 
							&& touchRect.equals(padding) && content != null){
						content.reset();
					}
					touchRect = null;
					clipDirty = true;
					mapView.requestRedraw();
					return true;
				}
				break;
			default:
				break;
			}
		}
		return false;
	}
	
	private PopupContent.TouchStatus hitTest(PopupContent content, int x, int y, Rect padding){
		PopupBackground background = this.background;
		// Content-area edges in screen pixels from the bubble's top-left corner: the left and top
		// insets, and the bubble size less the frame's right and bottom insets.
		int paddingLeft = (int)(background.bounds.left * DataManager.density);
		int paddingTop = (int)(background.bounds.top * DataManager.density);
		int p1 = background.frameBitmap.getHeight() - background.bounds.bottom;
		int paddingBottom = (int)((contentHeight-p1) * DataManager.density);
		int p2 = background.frameBitmap.getWidth() - background.bounds.right;
		int paddingRight = (int)((contentWidth-p2) * DataManager.density);
		
		PopupContent.TouchStatus status = PopupContent.TouchStatus.NO_TOUCH_NORMAL;
		PointF anchor = drawParams.toScreen(this.anchor, null);
		int width = (int)(contentWidth * DataManager.density);
		int height = (int)(contentHeight * DataManager.density);
		
		// Moves the tap into bubble coordinates, with the bubble centred on the anchor; anchor x
		// 500, width 200 and tap x 450 give 50.
		x -= anchor.x-width/2;
		y -= anchor.y-height+anchorOffset* DataManager.density;
		
		if((x >= paddingLeft && x <= paddingRight) 
		&& (y >= paddingTop && y <= paddingBottom)
      		 && content != null){
			// The coordinates are converted back to unscaled units before the content tests them
			// and fills padding.
			x = (int)(x / DataManager.density);
			y = (int)(y / DataManager.density);
			status = content.getTouchStatus(x, y, padding);
		}
		return status;
	}

}
