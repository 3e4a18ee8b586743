/*
 * Builds and draws a textured band along map polylines, on top of the plain line drawn by the
 * parent class. Setup first builds the parent's line data. It then lays out four vertices and two
 * triangles per segment, each vertex with a graphic-space position and a signed sideways offset,
 * and loads the route bitmap whose width sets the repeat length. Each draw runs the parent's
 * drawing, recomputes texture coordinates from the current view scale, creates or binds the GL
 * texture and issues one indexed triangle draw before restoring GL state. The polys and basePoint
 * stored at setup are read again on every frame.
 */
package com.solvevel.uuindoor.graphic;

import static android.opengl.GLES20.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solvevel.uuindoor.R;
import com.solvevel.uuindoor.constant.Constant;
import com.solvevel.uuindoor.elementbean.BasePoint;
import com.solvevel.uuindoor.elementbean.UUINMapGL_par_t;
import com.solvevel.uuindoor.elementbean.UUINMapView_par_t;
import com.solvevel.uuindoor.overLay.UUIDOverLay_Polyline;
import com.solvevel.uuindoor.style.UUIDStyle_Poly;
import com.solvevel.uuindoor.util.BufferHelper;
import com.solvevel.uuindoor.util.Point;
import com.solvevel.uuindoor.util.Triangularization;
import com.solvevel.uuindoor.util.Triangularization_PointPositionType;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * <p>
 * <b>文件说明：</b>
 * <li>地图带纹理的折线类
 * </p>
 *
 */
public class OverlayTexturelineGraphicData extends OverlaylineGraphicData {
	/**
	 * Texture coordinates, two floats per vertex in the same vertex order as the position array; a
	 * new array is built on every draw.
	 */
	public float fpTexturePoint[];
	FloatBuffer fpTexturePointbb;
	/**
	 * Vertex positions, three floats per vertex: each segment contributes its start point twice
	 * and its end point twice.
	 */
	public float fpTextureVectorPoint[];
	FloatBuffer fpTextureVectorPointbb;
	/**
	 * Per-vertex sideways offsets as x, y, 0 triples; each pair of coincident vertices gets the
	 * negated and the plain offset, which separates them across the line.
	 */
	public float fpVectorOffset[];
	FloatBuffer fpVectorOffsetbb;
	/**
	 * Six indices per segment, forming triangles (0,1,2) and (1,2,3) over that segment's four
	 * vertices; they are cast to short and read by GL as unsigned, so vertex numbers above 65535
	 * do not fit.
	 */
	public short spWidthVectorLineIndex[];
	ShortBuffer spWidthVectorLineIndexbb;

	/**
	 * Total vertices over all polylines, 4 per segment; widthVectorLineIndexCnts is 6 per segment
	 * and is the element count passed to glDrawElements.
	 */
	public int vectorpointCnts;
	public int widthVectorLineIndexCnts;

	/**
	 * GL texture name; 0 means none exists yet, which is what makes bindTexture generate and
	 * upload one.
	 */
	public int textureIndex;

	/**
	 * Initial bitmap; makePicTexture replaces it with the route asset, and this one stays only if
	 * that asset fails to load.
	 */
	Bitmap bmp = BitmapFactory
			.decodeResource(Constant.CONTEXT.getResources(), R.drawable.lift);
	public int iWidth;
	public int iHeight;
	/**
	 * polys and basePoint are stored before anything else because reCalcTextureData reads them on
	 * every later draw.
	 */
	@Override
	public void makeOverlineGraphicData(List polys,BasePoint bp,float parentScale){
		this.polys=polys;
		this.basePoint=bp;
		super.makeOverlineGraphicData(polys,bp,parentScale);
		makeTexturePointGraphicData(polys,bp);
		makePicTexture(polys);
		
	}
	
	/**
	 * Sizes the arrays from the segment counts, e.g. a 3-point polyline has 2 segments, so 8
	 * vertices and 12 indices. It then fills indices and offsets in one pass and positions in a
	 * second pass per polyline.
	 */
	public void makeTexturePointGraphicData(List<UUIDOverLay_Polyline> polys,BasePoint basePoint){

		int count = 0;
		int lineiCount =0;
		for(UUIDOverLay_Polyline overlay : polys){
			count +=4*(overlay.points.size()-1);
			lineiCount +=(overlay.points.size()-1)*6;
		}
		vectorpointCnts = count;
		widthVectorLineIndexCnts = lineiCount;
		fpTextureVectorPoint = new float[vectorpointCnts*3];
		fpVectorOffset = new float[vectorpointCnts*3];
		spWidthVectorLineIndex = new short[widthVectorLineIndexCnts];
		//数据填充
		float[] fpTV = fpTextureVectorPoint;
		float[] fpC = fpVectorOffset;
		short[] spWVL = spWidthVectorLineIndex;
		// triangleIndex walks the index array, vertexIndex is the first vertex of the current
		// polyline, and triangleNum walks the position array in floats.
		int triangleIndex =0; 
		int vertexIndex = 0;
		int triangleNum = 0;
		for(UUIDOverLay_Polyline overlay : polys){
			for(int i=0;i<overlay.points.size();i++){
				//索引
				if(i<overlay.points.size()-1){
				//线的两个起点
					spWVL[triangleIndex+0] = (short) (i*4+ vertexIndex);
					spWVL[triangleIndex+1] = (short)  (i*4+ vertexIndex+1);
					spWVL[triangleIndex+2] = (short) (i*4 +vertexIndex+2);
				  //线的两个终点
					spWVL[triangleIndex+3] = (short) (i*4 +vertexIndex+1);
					spWVL[triangleIndex+4] = (short)  (i*4 +vertexIndex+2);
					spWVL[triangleIndex+5] = (short) (i*4 +vertexIndex+3);
					triangleIndex +=6;
				}
				//偏移
				if(i==0){
			
					float[] x = {overlay.points.get(i).x,overlay.points.get(i+1).x};
					float[] y = {overlay.points.get(i).y,overlay.points.get(i+1).y};
					
					Triangularization t = new Triangularization();
					Point offsectPoint = t.makeOffset(x, y, Triangularization_PointPositionType.Triangularization_PointPositionType_START);
					fpC[vertexIndex*3+i*6] =-offsectPoint.x;
					fpC[vertexIndex*3+i*6+1] =-offsectPoint.y;
					fpC[vertexIndex*3+i*6+2] = 0;
					fpC[vertexIndex*3+i*6+3] =offsectPoint.x;
					fpC[vertexIndex*3+i*6+4] =offsectPoint.y;
					fpC[vertexIndex*3+i*6+5] = 0;
				}else if(i==overlay.points.size()-1){
					
					float[] x = {overlay.points.get(i-1).x,overlay.points.get(i).x};
					float[] y = {overlay.points.get(i-1).y,overlay.points.get(i).y};
					Triangularization t = new Triangularization();
					Point offsectPoint = t.makeOffset(x, y, Triangularization_PointPositionType.Triangularization_PointPositionType_END);
					fpC[vertexIndex*3+6+(i-1)*12] =-offsectPoint.x;
					fpC[vertexIndex*3+6+(i-1)*12+1] =-offsectPoint.y;
					fpC[vertexIndex*3+6+(i-1)*12+2] =0;
					fpC[vertexIndex*3+6+(i-1)*12+3] =offsectPoint.x;
					fpC[vertexIndex*3+6+(i-1)*12+4] =offsectPoint.y;
					fpC[vertexIndex*3+6+(i-1)*12+5] =0;
					
					
				}
				else{
					float[] x = {overlay.points.get(i-1).x,overlay.points.get(i).x};
					float[] y = {overlay.points.get(i-1).y,overlay.points.get(i).y};
					Triangularization t = new Triangularization();
					Point offsectPoint = t.makeOffset(x, y, Triangularization_PointPositionType.Triangularization_PointPositionType_END);
					fpC[vertexIndex*3+6+(i-1)*12] =-offsectPoint.x;
					fpC[vertexIndex*3+6+(i-1)*12+1] =-offsectPoint.y;
					fpC[vertexIndex*3+6+(i-1)*12+2] =0;
					fpC[vertexIndex*3+6+(i-1)*12+3] =offsectPoint.x;
					fpC[vertexIndex*3+6+(i-1)*12+4] =offsectPoint.y;
					fpC[vertexIndex*3+6+(i-1)*12+5] =0;
					
					float[] tx = {overlay.points.get(i).x,overlay.points.get(i+1).x};
					float[] ty = {overlay.points.get(i).y,overlay.points.get(i+1).y};
					Triangularization ts = new Triangularization();
					Point toffsectPoint = ts.makeOffset(tx, ty, Triangularization_PointPositionType.Triangularization_PointPositionType_START);
					fpC[vertexIndex*3+6+(i-1)*12+6] =-toffsectPoint.x;
					fpC[vertexIndex*3+6+(i-1)*12+7] =-toffsectPoint.y;
					fpC[vertexIndex*3+6+(i-1)*12+8] =0;
					fpC[vertexIndex*3+6+(i-1)*12+9] =toffsectPoint.x;
					fpC[vertexIndex*3+6+(i-1)*12+10] =toffsectPoint.y;
					fpC[vertexIndex*3+6+(i-1)*12+11] =0;
					
				}
			}
			
			// Positions follow the same vertex order: end points are written twice and interior
			// points four times, which gives 12 floats per segment.
			for(int i=0;i<overlay.points.size();i++){
				//顶点
				Point point = overlay.points.get(i);
				Point graphicPoint = new Point(point);
				graphicPoint.changToGraphicPoint(basePoint);
				if(i==0||i==overlay.points.size()-1){
					fpTV[triangleNum+0] = graphicPoint.x;
					fpTV[triangleNum+1] = graphicPoint.y;
					fpTV[triangleNum+2] = 0;
					fpTV[triangleNum+3] = graphicPoint.x;
					fpTV[triangleNum+4] = graphicPoint.y;
					fpTV[triangleNum+5] = 0;
					triangleNum+=6;
				}else{
				fpTV[triangleNum+0] = graphicPoint.x;
				fpTV[triangleNum+1] = graphicPoint.y;
				fpTV[triangleNum+2] = 0;
				fpTV[triangleNum+3] = graphicPoint.x;fpTV[triangleNum+4] = graphicPoint.y;
				fpTV[triangleNum+5] = 0;
				
				fpTV[triangleNum+6] = graphicPoint.x;
				fpTV[triangleNum+7] = graphicPoint.y;
				fpTV[triangleNum+8] = 0;
				fpTV[triangleNum+9] = graphicPoint.x;fpTV[triangleNum+10] = graphicPoint.y;
				fpTV[triangleNum+11] = 0;
				triangleNum+=12;
				}
			}
			// Moves past this polyline's vertices so the next polyline's indices and offsets start
			// after them.
			vertexIndex += (overlay.points.size()-1)*4;
		}
		fpVectorOffsetbb = BufferHelper.getFb(fpVectorOffset);
		fpTextureVectorPointbb = BufferHelper.getFb(fpTextureVectorPoint);
		spWidthVectorLineIndexbb = BufferHelper.getFb(spWidthVectorLineIndex);
	}

	
	/**
	 * The parent's line is drawn first so the blended texture band lands on top of it.
	 */
	@Override
	public void drawByWithViewPar(UUINMapView_par_t viewPar_t,UUINMapGL_par_t mapGL_par_t) {
		
		super.drawByWithViewPar(viewPar_t, mapGL_par_t);
		drawTextureWithViewPar(viewPar_t, mapGL_par_t);
	
	}
	/**
	 * Texture coordinates are rebuilt before their buffer is attached. Every attribute array, the
	 * blend setting and the color-type uniform changed here are reset at the end, so later draws
	 * that share polygonDrawPar start from the default state.
	 */
	public void drawTextureWithViewPar(UUINMapView_par_t viewPar_t,UUINMapGL_par_t mapGL_par_t) {
		reCalcTextureData(viewPar_t ,  mapGL_par_t);
		bindTexture();	
		
		glEnableVertexAttribArray (mapGL_par_t.polygonDrawPar.positionhandle);
		glEnableVertexAttribArray (mapGL_par_t.polygonDrawPar.offsetHandle);
		
		glVertexAttribPointer(mapGL_par_t.polygonDrawPar.offsetHandle, 3, GL_FLOAT, false, 0, fpVectorOffsetbb);
		glVertexAttribPointer(mapGL_par_t.polygonDrawPar.positionhandle, 3, GL_FLOAT, false, 0, fpTextureVectorPointbb);
		
		// The color-type uniform is 1 only for this draw and goes back to 0 afterwards; the width
		// uniform comes from the style's frame_in_width.
		glUniform1i(mapGL_par_t.polygonDrawPar.iColorTypeHandle,1);
		glUniform1f(mapGL_par_t.polygonDrawPar.lineWidthHandle, ((UUIDStyle_Poly) drawPar).frame_in_width);
	
		
		
		// Alpha blending lets transparent texture pixels show the parent's line beneath.
		glEnable(GL_BLEND);
	    glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
	
		
		glBindTexture(GL_TEXTURE_2D, textureIndex);
		glEnableVertexAttribArray(mapGL_par_t.polygonDrawPar.textureHandle);
		glVertexAttribPointer(mapGL_par_t.polygonDrawPar.textureHandle, 2, GL_FLOAT, false, 0, fpTexturePointbb);
		glDrawElements(GL_TRIANGLES, widthVectorLineIndexCnts, GL_UNSIGNED_SHORT, spWidthVectorLineIndexbb);
		
		glDisable(GL_BLEND);
		glBindTexture(GL_TEXTURE_2D, 0);
		
		glDisableVertexAttribArray(mapGL_par_t.polygonDrawPar.textureHandle);
		glDisableVertexAttribArray(mapGL_par_t.polygonDrawPar.positionhandle);
		glDisableVertexAttribArray(mapGL_par_t.polygonDrawPar.offsetHandle);
		glUniform1i(mapGL_par_t.polygonDrawPar.iColorTypeHandle,0);
		
	}
	
	/**
	 * Converts the view scale into map units per texture pixel: scale divided by pixels per
	 * centimetre (DPI/2.54), times 1000. A segment's u span is its graphic length divided by that
	 * value and by iWidth, so equal on-screen lengths cover the same part of the pattern. Example:
	 * with ImageScalePerPixel 2 and iWidth 64, a 256-unit segment spans u from s to s+2.
	 */
	public void reCalcTextureData(UUINMapView_par_t viewPar_t,UUINMapGL_par_t mapGL_par_t){
		float curWorldgtScale = viewPar_t.scale;
		float ImageScalePerPixel = curWorldgtScale/ (Constant.DPI/2.54f)*1000;
		float s;
		int num = 0;
		fpTexturePoint = new float[vectorpointCnts*2];
	  float[] fpC =fpTexturePoint;	 
		for(UUIDOverLay_Polyline overlay : (List<UUIDOverLay_Polyline>)polys){
			// s restarts at 0 for each polyline, so the pattern runs on without a break only
			// within one polyline.
			s = 0;
			 for(int i=0;i<overlay.points.size()-1;i++){
				 Point point = new Point(overlay.points.get(i).x, overlay.points.get(i).y);
				 point.changToGraphicPoint(this.basePoint);
				 Point point2 = new Point(overlay.points.get(i+1).x, overlay.points.get(i+1).y);
				 point2.changToGraphicPoint(this.basePoint);
				 float distance =  getDistance(point,point2);
				float tcoordX = distance / ImageScalePerPixel / iWidth + s;
				 // The start pair gets u=s and the end pair gets u=tcoordX, with v 1 and 0 for the
				 // two sides, so u runs along the band and v across it.
				 fpC[num+0] = s;
				 fpC[num+1] = 1;
				 fpC[num+2] = s;
				 fpC[num+3] = 0;
				 fpC[num+4] = tcoordX;
				 fpC[num+5] = 1;
				 fpC[num+6] = tcoordX;
				 fpC[num+7] = 0;
				 // 下一段从当前纹理坐标的小数部分继续
				 s = tcoordX - (int)(tcoordX);
				 num+=8;
				 }
			 }
		fpTexturePointbb = BufferHelper.getFb(fpTexturePoint);

	}
		
	
	/**
	 * If decodeAsset throws, the exception is printed and bmp keeps the field-initializer bitmap,
	 * so iWidth and iHeight still come from a loaded image. iWidth must be set before the first
	 * draw because reCalcTextureData divides by it.
	 */
	public void makePicTexture(List<UUIDOverLay_Polyline> polygons){
		try {
			bmp = PointGraphicData.decodeAsset("resource/route_texture.png");

		} catch (IOException e) {
			e.printStackTrace();
		}
		iWidth = bmp.getWidth();
		iHeight = bmp.getHeight();
	}

	/* 
	 * 绑定纹理
	 */
	public void bindTexture(){
		// The first call creates the texture with linear filtering and REPEAT wrapping, which lets
		// u values above 1 tile the pattern, and uploads the bitmap; later calls only bind it.
		if(textureIndex==0){
			int[] textures = new int[1];
			glGenTextures(1, textures, 0);
			textureIndex = textures[0];
			glBindTexture(GL_TEXTURE_2D, textureIndex);
			// 设置缩小的时候线性缩小
			glTexParameterf(GL_TEXTURE_2D,
			                GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
			// 设置放大的时候线性放大
			glTexParameterf(GL_TEXTURE_2D,
			                GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			// 设置s轴拉伸的时候
			glTexParameteri(GL_TEXTURE_2D,
					GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
			// 设置t轴拉伸的时候
			glTexParameteri(GL_TEXTURE_2D,
					GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

			// Four bytes per pixel match the RGBA unsigned-byte upload; the position is reset to 0
			// after the copy so GL reads from the first pixel.
			ByteBuffer buffer = ByteBuffer.allocateDirect(bmp.getWidth() * bmp.getHeight() * 4); 
			bmp.copyPixelsToBuffer(buffer);
			buffer.position(0);  
			//将位图数据传送到GPU中生成纹理
			glTexImage2D(GL10.GL_TEXTURE_2D,0,
			        GL10.GL_RGBA,iWidth,iHeight,0,GL10.GL_RGBA,
			        GL10.GL_UNSIGNED_BYTE,buffer);
		}else
		{
			glBindTexture(GL_TEXTURE_2D, textureIndex);
		}
	}

	
	
	@Override
	public void viewWillDisAppear(){
		super.viewWillDisAppear();
	}
	
	@Override
	public void updateDrawPar(float elapsedTime){
		
	}


	

	/**
	 * Copies the array into a direct, native-order buffer rewound to position 0, the form GL
	 * pointer calls read; the short overload does the same at two bytes per element.
	 */
	public FloatBuffer getFb(float[] data) {
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(data.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer fb = byteBuffer.asFloatBuffer();
		fb.put(data);
		fb.position(0);
		return fb;
	}
	public ShortBuffer getFb(short[] data) {
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(data.length * 2);
		byteBuffer.order(ByteOrder.nativeOrder());
		ShortBuffer fb = byteBuffer.asShortBuffer();
		fb.put(data);
		fb.position(0);
		return fb;
	}
	/**
	 * Straight-line distance in graphic coordinates, used as the segment length in
	 * reCalcTextureData.
	 */
	public float getDistance(Point a, Point b) {
		return (float) Math.sqrt((a.x - b.x) * (a.x - b.x) + (a.y - b.y)
				* (a.y - b.y));
	}

	@Override
	public void clearData() {
		// Only the texture name is cleared, so the next bindTexture generates and uploads a new
		// texture; the geometry arrays are kept.
		this.textureIndex = 0;
		
	}
	
}
