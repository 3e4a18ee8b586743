/*
 * Fills four-point polygons with a texture on top of the plain fill inherited from
 * Polygon2GraphicData, either a text atlas or a picture loaded from the app assets.
 * makeGraphicData picks the mode from the style's TEXTURE value. In text mode it packs each
 * polygon's show string into rows of one bitmap and gives each polygon texture coordinates for its
 * own cell; with 10 or more polygons this work runs on a background thread. textureStatus, guarded
 * by textureLock, tells fillPolyWithViewPar whether that data is complete. The GL texture itself
 * is created lazily by bindTexture on the draw path and dropped again by viewWillDisAppear or
 * clearData.
 */
package com.solvevel.uuindoor.graphic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.text.TextPaint;

import com.solvevel.uuindoor.constant.Constant;
import com.solvevel.uuindoor.elementbean.UUINMapGL_par_t;
import com.solvevel.uuindoor.elementbean.UUINMapView_par_t;
import com.solvevel.uuindoor.elementbean.UUINTeleViewGraphicPoly4;
import com.solvevel.uuindoor.elementbean.VIEW_PAR_TEXTURE_TYPE;
import com.solvevel.uuindoor.style.UUIDStyle_Poly;
import com.solvevel.uuindoor.util.BufferHelper;
import com.solvevel.uuindoor.util.Color;
import com.solvevel.uuindoor.util.Point;
import com.solvevel.uuindoor.util.Size;
import com.solvevel.uuindoor.util.UUINViewParm;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.List;

public class Polygon4GraphicData extends Polygon2GraphicData {
	public interface MakeTextTureOver {
		void maekeTextover();
	} ;
	/**
	 * GL texture name; 0 means none exists yet, so bindTexture will generate one and upload bmp.
	 */
	public int textureIndex;
	/**
	 * Pixel size of the texture bitmap: the decoded picture in picture mode, or the power-of-two
	 * atlas size from calcTextureSize in text mode.
	 */
	public int iWidth;
	public int iHeight;
	/**
	 * Two floats (u, v) per vertex, laid out in the same per-polygon blocks as the vertex data.
	 */
	public float[] fpTexturePoint;
	Bitmap bmp;
	Canvas canvas;
	/**
	 * Text-mode coordinates; picture mode uses fpTexturePointTmpbb instead.
	 */
	FloatBuffer fpTexturePointbb;
	FloatBuffer fpTexturePointTmpbb;
	// 文字纹理用新坐标
	FloatBuffer fpTxtPointbb;
	// 文字纹理用新坐标
	public float[] fpTxtPoint;
	/**
	 * Written by whichever thread builds the text texture and read by the draw call, so every
	 * access goes through textureLock.
	 */
	private TEXTURE_STATUS textureStatus = TEXTURE_STATUS.TEXTURE_STATUS_NONE;
	private final Object textureLock = new Object();
	/**
	 * Widest row, in pixels, that calcTextureSize packs labels into before wrapping to a new row.
	 */
	public int maxTextureSize = 512;
	TextPaint textPaint;
	public MakeTextTureOver make;
	public Polygon4GraphicData() {
		super();
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
	}

	enum TEXTURE_STATUS {
		TEXTURE_STATUS_NONE,
		TEXTURE_STATUS_DOING,
		TEXTURE_STATUS_FINISH,
	}
	/**
	 * Builds the text-mode vertex positions, atlas bitmap and texture coordinates, marking DOING
	 * first and FINISH only after both buffers exist, so the draw call never reads a half-built
	 * set.
	 */
	private void makeTextTextureGraphic() {
		synchronized (textureLock) {
			textureStatus = TEXTURE_STATUS.TEXTURE_STATUS_DOING;
		}

		// Three floats per vertex; each shown point is written twice in a row with z = 0, giving
		// the doubled-vertex layout the texture blocks use.
		fpTxtPoint = new float[pointCnts * 3];
		// Each polygon owns a block of six floats per shown point, so cnts advances
		// by 6 * show count; e.g. a polygon with 4 shown points takes 24 floats.
		int cnts = 0;
		for (int i = 0; i < polys.size(); i++) {
			UUINTeleViewGraphicPoly4 poly = ((UUINTeleViewGraphicPoly4) polys.get(i));
			for (int j = 0; j < poly.getShow_list().size(); j++) {
				Point p = (Point) poly.getShow_list().get(j);
				fpTxtPoint[cnts + 6*j + 0] = p.x;fpTxtPoint[cnts + 6*j + 1] = p.y;fpTxtPoint[cnts + 6*j + 2] = 0;
				fpTxtPoint[cnts + 6*j + 3] = p.x;fpTxtPoint[cnts + 6*j + 4] = p.y;fpTxtPoint[cnts + 6*j + 5] = 0;
			}
			cnts += 6*poly.getShow_list().size();
		}
		// Must run before fpTexturePointbb is built below, because makeTextture creates
		// fpTexturePoint.
		makeTextture(polys);
		this.fpTxtPointbb = BufferHelper.getFb(fpTxtPoint);
		fpTexturePointbb = BufferHelper.getFb(fpTexturePoint);
		synchronized (textureLock) {
			textureStatus = TEXTURE_STATUS.TEXTURE_STATUS_FINISH;
		}
	}
	/*FLooRFace_GRAPHIC面图形数据制作重载
	 * @param polys
	 * @param scale
	 */
	@Override
	public void makeGraphicData(List polys, float scale) {
		this.polys = polys;
		super.makeGraphicData(polys, scale);
		// Picture and text modes are exclusive; any other TEXTURE value leaves only the plain fill
		// built by super.
		if (((UUIDStyle_Poly)this.drawPar).TEXTURE == VIEW_PAR_TEXTURE_TYPE.VIEW_PAR_TEXTURE_TYPE_TXT) {
			// Small sets are built inline; larger ones on a new thread, during which
			// fillPolyWithViewPar draws only the plain fill.
			if (this.polys.size() < 10) {
			makeTextTextureGraphic();
			} else {
				new Thread(new Runnable() {
					public void run() {
						makeTextTextureGraphic();
						// Sent after the status becomes FINISH, so anything reacting to this
						// action can redraw with the texture available.
						Intent intent = new Intent ("com.hmkcode.android.USER_ACTION");
						Constant.CONTEXT.sendBroadcast(intent);
					}
				}).start();
			} 
		}else if (((UUIDStyle_Poly)this.drawPar).TEXTURE == VIEW_PAR_TEXTURE_TYPE.VIEW_PAR_TEXTURE_TYPE_PIC) {
			this.makePicTexture(polys);
		}
	}

	/**
	 * @Title: makePicTexture
	 * @Description: 生成图片纹理坐标和纹理
	 * @param list
	 * void
	 */
	public void makePicTexture(List<UUINTeleViewGraphicPoly4> list) {
		// A failed open leaves bitmapStream null, which is passed to decodeStream and then caught
		// by the null bitmap check below.
		InputStream bitmapStream = null;
		try {
			bitmapStream = Constant.CONTEXT.getAssets().open("resource/" + ((UUIDStyle_Poly)this.drawPar).picName + ".png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.bmp = BitmapFactory.decodeStream(bitmapStream);
		if (bitmapStream != null) {
			try {
				bitmapStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A picture that is missing or cannot be decoded leaves no texture; the polygon is drawn
		// with its plain fill.
		if (this.bmp == null) {
			return;
		}

		// For each polygon, coordinates go at vertices 0, 2, 4 and 6 of its block of 2 × p_list
		// size vertices; the others stay 0.
		fpTexturePoint = new float[pointCnts * 2];

		int cnts = 0;
		this.iWidth = this.bmp.getWidth();
		this.iHeight = this.bmp.getHeight();

		for (int i = 0; i < list.size(); i++) {
			UUINTeleViewGraphicPoly4 poly = list.get(i);
			Point p1 = new Point(((Point) poly.getP_list().get(0)).x,((Point) poly.getP_list().get(0)).y);
			Point p2 = new Point(((Point) poly.getP_list().get(1)).x,((Point) poly.getP_list().get(1)).y);
			Point p3 = new Point(((Point) poly.getP_list().get(2)).x,((Point) poly.getP_list().get(2)).y);

			// 选取最长的一条边设置为横向，另一边按横向边的尺寸比例设置
			float len1= getDistance(p1,p2);
			float len2= getDistance(p2,p3);
			// The shorter edge is scaled to the image's shorter side and the longer edge takes the
			// proportional repeat count; e.g. a 64×32 image with len1 = 10 and len2 = 4 gives h1 =
			// 4/32 = 0.125 and h2 = 10/(64×0.125) = 1.25, so u runs 0 to 1.25 and GL_REPEAT tiles
			// the picture.
			if (len1 > len2) {
				int temp =  iHeight > iWidth ? iWidth: iHeight;
				float h1 = len2 / temp;
				float h2 = len1 / ((iHeight > iWidth ? iHeight : iWidth) * h1);
				fpTexturePoint[cnts * 2 + 0] = h2; fpTexturePoint[cnts * 2 + 1] = 1;
				fpTexturePoint[cnts * 2 + 4] = 0; fpTexturePoint[cnts * 2 + 5] = 1;
				fpTexturePoint[cnts * 2 + 8] = 0; fpTexturePoint[cnts * 2 + 9] = 0;
				fpTexturePoint[cnts * 2 + 12] = h2; fpTexturePoint[cnts * 2 + 13] = 0;  

				cnts += poly.getP_list().size() * 2;
			} else {
				int temp = iHeight > iWidth ? iWidth: iHeight;
				float h1 = len1 / temp;
				float h2 = len2 / ((iHeight > iWidth ? iHeight : iWidth) * h1);

				fpTexturePoint[cnts * 2 + 0] = 1; fpTexturePoint[cnts * 2 + 1] = h2;
				fpTexturePoint[cnts * 2 + 4] = 0; fpTexturePoint[cnts * 2 + 5] = h2;
				fpTexturePoint[cnts * 2 + 8] = 0; fpTexturePoint[cnts * 2 + 9] = 0;
				fpTexturePoint[cnts * 2 + 12] = 1; fpTexturePoint[cnts * 2 + 13] = 0;   

				cnts += poly.getP_list().size() * 2;
			}

		}
		// Buffer used by the picture branch of fillPolyWithViewPar.
		fpTexturePointTmpbb = BufferHelper.getFb(fpTexturePoint);

	}

	/**
	 * Repeats the picture mapping of makePicTexture for the current polys, using the iWidth and
	 * iHeight already stored, but only refills the fpTexturePoint array.
	 */
	public void reCalcTextureData(UUINMapView_par_t view_par, UUINMapGL_par_t gl_par) {
		fpTexturePoint = new float[pointCnts * 2];

		int cnts = 0;

		for (int i = 0; i < polys.size(); i++) {
			UUINTeleViewGraphicPoly4 poly = ((UUINTeleViewGraphicPoly4) polys.get(i));
			//对于是面的点数写死为 4
			Point p1 = new Point(((Point) poly.getP_list().get(0)).x,((Point) poly.getP_list().get(0)).y);
			Point p2 = new Point(((Point) poly.getP_list().get(1)).x,((Point) poly.getP_list().get(1)).y);
			Point p3 = new Point(((Point) poly.getP_list().get(2)).x,((Point) poly.getP_list().get(2)).y);

			float len1= getDistance(p1,p2);
			float len2= getDistance(p2,p3);
			if (len1 > len2) {
				int temp = iHeight > iWidth ? iWidth: iHeight;
				float h1 = len2 / temp;
				float h2 = len1 / ((iHeight > iWidth ? iHeight : iWidth) * h1);
				fpTexturePoint[cnts * 2 + 0] = h2; fpTexturePoint[cnts * 2 + 1] = 1;
				fpTexturePoint[cnts * 2 + 4] = 0; fpTexturePoint[cnts * 2 + 5] = 1;
				fpTexturePoint[cnts * 2 + 8] = 0; fpTexturePoint[cnts * 2 + 9] = 0;
				fpTexturePoint[cnts * 2 + 12] = h2; fpTexturePoint[cnts * 2 + 13] = 0;   

				cnts += poly.getP_list().size() * 2;
			} else {
				int temp = iHeight > iWidth ? iWidth: iHeight;
				float h1 = len1 / temp;
				float h2 = len2 / ((iHeight > iWidth ? iHeight : iWidth) * h1);

				fpTexturePoint[cnts * 2 + 0] = 1; fpTexturePoint[cnts * 2 + 1] = h2;
				fpTexturePoint[cnts * 2 + 4] = 0; fpTexturePoint[cnts * 2 + 5] = h2;
				fpTexturePoint[cnts * 2 + 8] = 0; fpTexturePoint[cnts * 2 + 9] = 0;
				fpTexturePoint[cnts * 2 + 12] = 1; fpTexturePoint[cnts * 2 + 13] = 0;   

				cnts += poly.getP_list().size() * 2;
			}
		}
	}
	/*FLooRFace_GRAPHIC面绘制重载
	 */
	@Override
	public void fillPolyWithViewPar(UUINMapView_par_t view_par, UUINMapGL_par_t gl_par) {
		// Text mode always draws the plain fill first, so polygons stay visible while the atlas is
		// still being built.
		if (((UUIDStyle_Poly)this.drawPar).TEXTURE == VIEW_PAR_TEXTURE_TYPE.VIEW_PAR_TEXTURE_TYPE_TXT) {
			super.fillPolyWithViewPar(view_par, gl_par);
			synchronized (textureLock) {
				if (textureStatus != TEXTURE_STATUS.TEXTURE_STATUS_FINISH) {
					return;
				}
			}
			// Texture creation and upload happen here, on the drawing path, rather than in the
			// builder thread that only fills Java-side arrays and the bitmap.
			bindTexture();
			GLES20.glEnableVertexAttribArray(gl_par.polygonDrawPar.positionhandle);
			GLES20.glVertexAttribPointer(gl_par.polygonDrawPar.positionhandle, 3, GLES20.GL_FLOAT, false, 0, fpTxtPointbb);

			// Set to 1 while drawing textured geometry and reset to 0 at the end, so later draws
			// sharing this program get untextured colour again.
			GLES20.glUniform1i(gl_par.polygonDrawPar.iColorTypeHandle, 1);
			GLES20.glEnable(GLES20.GL_BLEND);// 启用混合，透明  
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,  
					GLES20.GL_ONE_MINUS_SRC_ALPHA);  
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIndex);
		 
			GLES20.glUniform4f(gl_par.polygonDrawPar.colorHandle, 1.f, 0, 0, 1.0f);
			GLES20.glEnableVertexAttribArray(gl_par.polygonDrawPar.textureHandle);
			GLES20.glVertexAttribPointer(gl_par.polygonDrawPar.textureHandle, 2, GLES20.GL_FLOAT, false, 0, fpTexturePointbb);
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCnts, GLES20.GL_UNSIGNED_SHORT, spIndexbb);
			GLES20.glDisable(GLES20.GL_BLEND);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
			GLES20.glDisableVertexAttribArray(gl_par.polygonDrawPar.textureHandle);
			GLES20.glDisableVertexAttribArray(gl_par.polygonDrawPar.positionhandle);
			GLES20.glUniform1i(gl_par.polygonDrawPar.iColorTypeHandle, 0);
		} else if (((UUIDStyle_Poly)this.drawPar).TEXTURE == VIEW_PAR_TEXTURE_TYPE.VIEW_PAR_TEXTURE_TYPE_PIC && bmp != null) {

			// Picture mode skips super, so the picture replaces the plain fill instead of being
			// drawn over it.
			bindTexture();

			GLES20.glEnableVertexAttribArray(gl_par.polygonDrawPar.positionhandle);
			GLES20.glVertexAttribPointer(gl_par.polygonDrawPar.positionhandle, 3, GLES20.GL_FLOAT, false, 0, fpPointbb);

			GLES20.glUniform1i(gl_par.polygonDrawPar.iColorTypeHandle, 1);
			GLES20.glEnable(GLES20.GL_BLEND);// 启用混合，透明  
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,  
					GLES20.GL_ONE_MINUS_SRC_ALPHA);  
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIndex);
			GLES20.glEnableVertexAttribArray(gl_par.polygonDrawPar.textureHandle);

			// Positions come from the inherited fpPointbb while coordinates come from
			// makePicTexture, so both must share the same vertex order.
			GLES20.glVertexAttribPointer(gl_par.polygonDrawPar.textureHandle, 2, GLES20.GL_FLOAT, false, 0, fpTexturePointTmpbb);
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCnts, GLES20.GL_UNSIGNED_SHORT, spIndexbb);
			GLES20.glDisable(GLES20.GL_BLEND);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
			GLES20.glDisableVertexAttribArray(gl_par.polygonDrawPar.textureHandle);
			GLES20.glDisableVertexAttribArray(gl_par.polygonDrawPar.positionhandle);
			GLES20.glUniform1i(gl_par.polygonDrawPar.iColorTypeHandle, 0);
		} else {
			super.fillPolyWithViewPar(view_par, gl_par);
		}
	}

	/**
	 * @Title: bindTexture
	 * @Description: 绑定纹理
	 * void
	 */
	public void bindTexture()	{
		// Runs the full setup once per texture name; afterwards only a bind is needed until the
		// name is reset to 0.
		if (textureIndex == 0) {

			// 1.创建纹理对象
			int[] temp = new int[1];
			GLES20.glGenTextures(1, temp, 0);
			textureIndex = temp[0];

			// 2.绑定纹理 如果绑定成功后，后续的针对纹理所做的操作，都是针对已经绑定的Textture 来操作的
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIndex);

			// 3.设置缩小过滤为线性过滤
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);

			// 4.设置放大过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			// 设置图片的重复选项，横向重复
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
					GLES20.GL_REPEAT);
			// 设置图片的重复选项，纵向重复
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
					GLES20.GL_REPEAT);
			//  纹理采样数据源（比如图片就是完整的数据源）
			ByteBuffer textureBuffer = ByteBuffer.allocateDirect(bmp.getWidth() * bmp.getHeight() * 4);
			// Copies 4 bytes per pixel, matching the width × height × 4 buffer and the RGBA upload
			// below.
			bmp.copyPixelsToBuffer(textureBuffer);
			textureBuffer.position(0);
			// 5.加载图片数据
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 
					0, 
					GLES20.GL_RGBA, 
					iWidth, 
					iHeight, 
					0, 
					GLES20.GL_RGBA, 
					GLES20.GL_UNSIGNED_BYTE, 
					textureBuffer);
		} else {
			// 绑定纹理 如果绑定成功后，后续的针对纹理所做的操作，都是针对已经绑定的Textture 来操作的
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIndex);
		}
	}
	/**
	 * Simulates the row packing of makeTextture to size the atlas. Each label is measured and rows
	 * wrap at maxTextureSize; the local width actually accumulates the height of the finished
	 * rows. A single row gets a power-of-two width, several rows use maxTextureSize, and the
	 * height is rounded up to a power of two. Example with 512: three 200×30 labels wrap on the
	 * third, giving width 30 and w_max 200, so the atlas is 512 × Pow2(60) = 512×64.
	 */
	public void calcTextureSize(List<UUINTeleViewGraphicPoly4> list) {
		float h_max = 0;
		int w_max = 0;
		int width = 0;
		for (UUINTeleViewGraphicPoly4 elements : list) {
			elements.textDrawSize = getTextDrawSize( (elements.getShow() != null) ? elements.getShow().length() : 0);
			int w = (int) elements.textDrawSize.width;
			int h = (int) elements.textDrawSize.height;
			if (h_max < h) {
				h_max = h;
			}
			// A label wider than the limit on an empty row wraps anyway, adding the previous row
			// height.
			if (w_max + w > maxTextureSize) {
				w_max = 0;
				width += h_max;
				h_max = h;
			}
			w_max += w;
		}
		iWidth = w_max;
		iHeight = (int) width;
		// With no text at all, both sizes come from Pow2(0), which returns 1, so the bitmap is
		// 1×1.
		if (width == 0) {
			iWidth = Pow2(w_max);
		} else {
			iWidth = maxTextureSize;
		}
		iHeight = Pow2((int) (width + h_max));
	}
	
	/**
	 * Creates the atlas bitmap and draws each label left to right, wrapping at iWidth. Polygons
	 * with empty text keep zero coordinates but still advance cnts, so later blocks stay aligned
	 * with the vertex data.
	 */
	public void makeTextture(List<UUINTeleViewGraphicPoly4> list) {

		
		calcTextureSize(list);
		int cnts = 0;
		fpTexturePoint = new float[pointCnts * 2];
		int h_max = -1;
		int w_max = 0;
		int rel = 0;
		bmp = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bmp);
		float[] v = fpTexturePoint;

		for (int i = 0; i < list.size(); i++) {
			UUINTeleViewGraphicPoly4 poly = list.get(i);
			String txt = "";
			if (poly.getShow() == null || poly.getShow().length() <= 0) {
				cnts += poly.getP_list().size() * 2;
				continue;
			} else {
				txt = poly.getShow();
			}
			int w = (int) poly.textDrawSize.width;
			int h = (int) poly.textDrawSize.height;
			if (h_max < h) {
				h_max = h;
			}
			// 当前行放不下时换到下一行
			if (w_max + w > iWidth) {
				// The new row starts below the tallest label of the row just closed.
				rel += h_max;
				h_max =  h;
				w_max = 0;
			}
			float tureLeft = w_max;
			float tureTop = rel;
			float tureRight = w_max + w;
			float tureBottom = rel + h;

			makeTxtTexture(new Size(h, w), new Point(w_max, rel), txt);
			// Pixel rectangle converted to 0..1 coordinates; e.g. a 200×30 label at x = 200 in a
			// 512×64 atlas gives left 0.390625, right 0.78125, top 0 and bottom 0.46875.
			tureLeft /= iWidth;
			tureTop /=	iHeight;
			tureRight /= iWidth;
			tureBottom /= iHeight;
			// Vertices 0, 2, 4 and 6 get right-bottom, left-bottom, left-top and right-top,
			// matching the first copy of each doubled point in fpTxtPoint.
			v[cnts * 2 + 0] = tureRight; v[cnts * 2 + 1] = tureBottom;
			v[cnts * 2 + 4] = tureLeft; v[cnts * 2 + 5] = tureBottom;
			v[cnts * 2 + 8] = tureLeft; v[cnts * 2 + 9] = tureTop;
			v[cnts * 2 + 12] = tureRight; v[cnts * 2 + 13] = tureTop;
			w_max += w;
			cnts += poly.getP_list().size() * 2;
		}
	}
	/**
	 * Draws one label into the shared canvas with the font size of the scale-1 style and the
	 * colour of the current drawPar.
	 */
	public synchronized void makeTxtTexture(Size textSize, Point pos, String pTxt) {
		
		UUIDStyle_Poly drawParByElementsType = (UUIDStyle_Poly) UUINViewParm.GetIntance()
				.getDrawParByElementsType(elementType, 1);
		textPaint.setTextSize(drawParByElementsType.fontSize);
		Color c = ((UUIDStyle_Poly)this.drawPar).txt_color;
		textPaint.setColor(c.getColor());
		// The baseline sits one descent above the cell bottom, so descenders end inside the cell
		// measured by getTextDrawSize.
		canvas.drawText(pTxt, pos.x, pos.y + textSize.height - textPaint.descent(), textPaint);
		
		ByteBuffer bb = ByteBuffer.allocateDirect(bmp.getWidth() * bmp.getHeight() * 4 * 4);
		bmp.copyPixelsToBuffer(bb);
	}
	
	/* 当前窗口不可见时
	 *  @see com.solvevel.uuindoor.graphic.PolygonGraphicData#viewWillDisAppear()
	 */
	@Override
	public void viewWillDisAppear() {
		super.viewWillDisAppear();
		// Index reset afterwards so the next bindTexture creates and uploads a fresh texture from
		// the bmp still held.
		GLES20.glDeleteTextures(1, BufferHelper.getFb(textureIndex));
		textureIndex = 0;
	}
	/* 更新DrawPar 予以重载
	 * @param scale
	 * @return void
	 */
	@Override
	public void updateDrawPar(float scale) {

		// Replaces the style for the new scale; makeGraphicData and fillPolyWithViewPar branch on
		// its TEXTURE field.
		drawPar = UUINViewParm.uuinViewParm
						.getDrawParByElementsType(elementType, scale);
	}
	/**
	 * Ratio of the longer to the shorter of the first two edges, so always at least 1; edges of 10
	 * and 4 give 2.5.
	 */
	public float calcWidthHeightRate(UUINTeleViewGraphicPoly4 poly) {
		Point p1 = poly.points.get(0);
		Point p2 = poly.points.get(1);
		Point p3 = poly.points.get(2);

		float len1= getDistance(p1,p2);
		float len2= getDistance(p2,p3);
		if (len1 > len2) {
			return len1 / len2;
		} else {
			return len2 / len1;
		}
		
	}
	public float getDistance( Point p1,  Point p2) {
		return (float) Math.sqrt(
				(p1.x - p2.x) * (p1.x - p2.x) + 
				(p1.y - p2.y) * (p1.y - p2.y));
	}

	/**
	 * Smallest power of two not below the input; e.g. 300 gives floor(log2) = 8, 256 < 300, so
	 * 512.
	 */
	private int Pow2(int iWidth) {
		int temp = (int) ( Math.log(iWidth) / Math.log(2));
		// Covers both a non-power input and a log ratio truncated just below a whole number.
		if ((1 << temp) >= iWidth) {
		return 1 << temp;
		}
		return 1 << (temp+1);
	}
	/**
	 * Estimates a label's size from its character count alone by measuring that many "0" glyphs,
	 * so the real text may be wider or narrower than its cell; 0 characters give a zero size.
	 */
	public Size getTextDrawSize(int i) {
		Size size;
		Paint p = new Paint();
		Rect bounds = new Rect();// 特定大小时所需要的尺寸
		if (i == 0) {
			return new Size(0, 0);
		}
		String a = "";
		for (int j = 0 ; j < i; j++)
			a += "0";
		p.getTextBounds(a, 0, 1, bounds);
		UUIDStyle_Poly drawParByElementsType = (UUIDStyle_Poly) UUINViewParm.GetIntance().getDrawParByElementsType(elementType, 1);
		textPaint.setTextSize(drawParByElementsType.fontSize);
		// Height is descent minus ascent, since ascent is negative, i.e. the full line height of
		// the font.
		float w = textPaint.measureText(a);
		float h = textPaint.descent() - textPaint.ascent();
		size = new Size(h, w);
		return size;
	}
	/* clearData
	 * @see com.solvevel.uuindoor.graphic.Polygon2GraphicData#clearData()
	 */
	@Override
	public void clearData() {
		// Only forgets the texture name, so the next bindTexture generates a new one and uploads
		// bmp again.
		this.textureIndex = 0;
	}
	
}
