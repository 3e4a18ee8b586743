/*
 * Draws polylines as textured strips. Each segment becomes a quad of four vertices, two at each
 * end, split into two triangles. The vertex positions repeat the line's points, and a separate
 * offset attribute holds the offsets from Triangularization.makeOffset. makeGraphicData builds
 * this geometry and loads the picture only when the style's texture type is the picture type.
 * drawByWithViewPar then lets the parent draw and draws the textured strip after it, rebuilding
 * texture coordinates from the current view scale each time. The GL texture is created on first
 * bind and kept in textureIndex until clearData resets it.
 */
package com.solvevel.uuindoor.graphic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.solvevel.uuindoor.R;
import com.solvevel.uuindoor.constant.Constant;
import com.solvevel.uuindoor.elementbean.UUIDMultiplePointGraphicBase;
import com.solvevel.uuindoor.elementbean.UUINMapGL_par_t;
import com.solvevel.uuindoor.elementbean.UUINMapView_par_t;
import com.solvevel.uuindoor.elementbean.UUINTeleViewGraphicLine;
import com.solvevel.uuindoor.elementbean.VIEW_PAR_TEXTURE_TYPE;
import com.solvevel.uuindoor.style.UUIDStyle_Poly;
import com.solvevel.uuindoor.util.BufferHelper;
import com.solvevel.uuindoor.util.Point;
import com.solvevel.uuindoor.util.Triangularization;
import com.solvevel.uuindoor.util.Triangularization_PointPositionType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;

/**
 * @Description:  贴图线 
 */
public class TexturePolyLineGraphicData extends PolylineGraphicData {

  
	/**
	 * Texture coordinates, two floats (u, v) per strip vertex; reCalcTextureData rebuilds them on
	 * every draw.
	 */
	public float[] fpTexturePoint;
	FloatBuffer fpTexturePointbb;//纹理坐标
	/**
	 * GL texture name; 0 means none has been created yet, which makes bindTexture generate and
	 * upload one.
	 */
	public int textureIndex;//texture index	

	
	/**
	 * Vertex positions, three floats per vertex; each polyline point appears twice at the ends of
	 * a polyline and four times at interior points, giving 4 vertices per segment.
	 */
	public float[] fpTextureVectorPoint;//多边形坐标
	/**
	 * Paired with fpTextureVectorPoint: within segment k, vertices 4k and 4k+2 get the negated
	 * offset and vertices 4k+1 and 4k+3 get the positive one.
	 */
	public float[] fpVectorOffset;//宽度的坐标偏移量
	public short[] spWidthVectorLineIndex;

	/**
	 * Total strip vertices over all polylines, (points - 1) * 4 each; this count also sizes
	 * fpTexturePoint.
	 */
	public int vectorpointCnts;
	/**
	 * Index count handed to glDrawElements.
	 */
	public int widthVectorLineIndexCnts;
	FloatBuffer fpTextureVectorPointbb;
	FloatBuffer fpVectorOffsetbb;
	ShortBuffer spWidthVectorLineIndexbb;
	
	/**
	 * Decoded when the object is built, so Constant.CONTEXT must already be set; makePicTexture
	 * replaces it when the style's picture asset opens.
	 */
	Bitmap bmp = BitmapFactory.decodeResource(Constant.CONTEXT.getResources(),R.drawable.lift);  //载入图片     
	/**
	 * Read from bmp in makePicTexture and used both as the upload width and as the divisor that
	 * turns segment lengths into texture repeats, so it must be set before drawing.
	 */
	public int iWidth;//图片宽度
	public int iHeight;//图片高度
	

@Override
public void makeGraphicData(List poly_array, float plane_height) {
	// Kept so reCalcTextureData can walk the same polylines at draw time.
	this.polys = poly_array;
	super.makeGraphicData(poly_array, plane_height);
	if (((UUIDStyle_Poly) drawPar).TEXTURE == VIEW_PAR_TEXTURE_TYPE.VIEW_PAR_TEXTURE_TYPE_PIC){
		makeTexturePointGraphicData(poly_array);
		makePicTexture(poly_array);
	}	

}



/**
 * 纹理图处理，结合线的三角处理流程
 * @param poly_array
 */
public void makeTexturePointGraphicData(List<UUINTeleViewGraphicLine> poly_array){
	// Sizing pass: a polyline of n points has n - 1 segments, each a quad of 4 vertices and 6
	// indices. Example: 3 points give 8 vertices and 12 indices.
	vectorpointCnts = 0;
	widthVectorLineIndexCnts = 0;
	for (UUINTeleViewGraphicLine poly : poly_array) {
		vectorpointCnts += (poly.getP_list().size() - 1) * 4;//画三角形
		widthVectorLineIndexCnts += (poly.getP_list().size() - 1) * 6;//Index有6个
	}
	this.fpTextureVectorPoint=new float[3 * vectorpointCnts];
	this.fpVectorOffset=new float[3 * vectorpointCnts];
	this.spWidthVectorLineIndex =new short[widthVectorLineIndexCnts];
	float[] texturevectorpoint1 =this.fpTextureVectorPoint;
	float[] widthVectorLineOffset =this.fpVectorOffset;        				
	short[] widthVectorLineIndex =this.spWidthVectorLineIndex;
	// orderCnt walks the index array, PreviousLineCnt is the first vertex of the current polyline,
	// and textureorderCnt walks the position floats.
	int orderCnt = 0;
	int LineCnt = 0;
	int PreviousLineCnt = 0;
	int textureorderCnt = 0;
	for (UUINTeleViewGraphicLine poly : poly_array) {

		for (int i = 0; i < poly.getP_list().size(); i++) {

			// The last point starts no segment, so it adds no indices. Segment i uses vertices
			// 4i..4i+3 of this polyline as triangles (0,1,2) and (1,2,3); 3 points yield
			// 0,1,2,1,2,3,4,5,6,5,6,7.
			if(i<poly.getP_list().size() - 1){
				widthVectorLineIndex[orderCnt + 0] = (short) (PreviousLineCnt + i * 4 + 0);
				widthVectorLineIndex[orderCnt + 1] = (short) (PreviousLineCnt + i * 4 + 1);
				widthVectorLineIndex[orderCnt + 2] = (short) (PreviousLineCnt + i * 4 + 2);						
				widthVectorLineIndex[orderCnt + 3] = (short) (PreviousLineCnt + i * 4 + 1);
				widthVectorLineIndex[orderCnt + 4] = (short) (PreviousLineCnt + i * 4 + 2);
				widthVectorLineIndex[orderCnt + 5] = (short) (PreviousLineCnt + i * 4 + 3);							
				orderCnt++;
				orderCnt++;
				orderCnt++;
				orderCnt++;
				orderCnt++;
				orderCnt++;					
			}
			
			// First point: the start offset of segment 0 fills vertices 0 and 1. Index i+1 is read
			// here, so each polyline needs at least two points.
			if ((i==0)){
				float[] x2=new float[] {poly.getP_list().get(i).x, poly.getP_list().get(i+1).x};
				float[] y2=new float[] {poly.getP_list().get(i).y, poly.getP_list().get(i+1).y};	
				Triangularization triangular_lift = new Triangularization();
				Point drawpoint_start = triangular_lift.makeOffset(x2, y2, Triangularization_PointPositionType.Triangularization_PointPositionType_START);

				widthVectorLineOffset[(PreviousLineCnt) * 3 + i * 6 + 0] = -drawpoint_start.x;//c1
				widthVectorLineOffset[(PreviousLineCnt) * 3 + i * 6 + 1] = -drawpoint_start.y;
				widthVectorLineOffset[(PreviousLineCnt) * 3 + i * 6 + 2] = 0;
				widthVectorLineOffset[(PreviousLineCnt) * 3 + i * 6 + 3] = drawpoint_start.x;//c2
				widthVectorLineOffset[(PreviousLineCnt) * 3 + i * 6 + 4] = drawpoint_start.y;
				widthVectorLineOffset[(PreviousLineCnt) * 3 + i * 6 + 5] = 0;

				
			}else if(i==poly.getP_list().size() - 1){
				// Last point: the end offset of the final segment i-1 fills its vertices 4(i-1)+2
				// and 4(i-1)+3, starting at float 12(i-1)+6.
				float[] x2=new float[] {poly.getP_list().get(i-1).x, poly.getP_list().get(i).x};
				float[] y2=new float[] {poly.getP_list().get(i-1).y, poly.getP_list().get(i).y};	
				Triangularization triangular_lift = new Triangularization();
				Point drawpoint_start = triangular_lift.makeOffset(x2, y2, Triangularization_PointPositionType.Triangularization_PointPositionType_END);
				
				widthVectorLineOffset[(PreviousLineCnt) * 3 +  4 * 3 * (i - 1) + 6 + 0] = -drawpoint_start.x;//c1
				widthVectorLineOffset[(PreviousLineCnt) * 3 +  4 * 3 * (i - 1) + 6 + 1] = -drawpoint_start.y;
				widthVectorLineOffset[(PreviousLineCnt) * 3 +  4 * 3 * (i - 1) + 6 + 2] = 0;
				widthVectorLineOffset[(PreviousLineCnt) * 3 +  4 * 3 * (i - 1) + 6 + 3] = drawpoint_start.x;//c2
				widthVectorLineOffset[(PreviousLineCnt) * 3 +  4 * 3 * (i - 1) + 6 + 4] = drawpoint_start.y;
				widthVectorLineOffset[(PreviousLineCnt) * 3 +  4 * 3 * (i - 1) + 6 + 5] = 0;
				
			}else{
				// Interior point: it closes segment i-1 with that segment's end offset (vertices
				// 4(i-1)+2 and +3). It then opens segment i with that segment's start offset at
				// float 12(i-1)+12 = 12i (vertices 4i and 4i+1), so adjoining segments share no
				// vertices.
				float[] x2=new float[] {poly.getP_list().get(i-1).x, poly.getP_list().get(i).x};
				float[] y2=new float[] {poly.getP_list().get(i-1).y, poly.getP_list().get(i).y};	
				Triangularization triangular_lift = new Triangularization();
				Point drawpoint_end = triangular_lift.makeOffset(x2, y2, Triangularization_PointPositionType.Triangularization_PointPositionType_END);
														
				widthVectorLineOffset[(PreviousLineCnt) * 3 +  4 * 3 * (i - 1) + 6 + 0] = -drawpoint_end.x;//c1
				widthVectorLineOffset[(PreviousLineCnt) * 3 +  4 * 3 * (i - 1) + 6 + 1] = -drawpoint_end.y;
				widthVectorLineOffset[(PreviousLineCnt) * 3 +  4 * 3 * (i - 1) + 6 + 2] = 0;
				widthVectorLineOffset[(PreviousLineCnt) * 3 +  4 * 3 * (i - 1) + 6 + 3] = drawpoint_end.x;//c2
				widthVectorLineOffset[(PreviousLineCnt) * 3 +  4 * 3 * (i - 1) + 6 + 4] = drawpoint_end.y;
				widthVectorLineOffset[(PreviousLineCnt) * 3 +  4 * 3 * (i - 1) + 6 + 5] = 0;
						
				
				float[] x3=new float[] {poly.getP_list().get(i).x, poly.getP_list().get(i+1).x};
				float[] y3=new float[] {poly.getP_list().get(i).y, poly.getP_list().get(i+1).y};	
				Triangularization triangular_lift2 = new Triangularization();
				Point drawpoint_start = triangular_lift2.makeOffset(x3, y3, Triangularization_PointPositionType.Triangularization_PointPositionType_START);

				widthVectorLineOffset[(PreviousLineCnt) * 3 +  4 * 3 * (i - 1) + 12 + 0] = -drawpoint_start.x;//c3
				widthVectorLineOffset[(PreviousLineCnt) * 3 +  4 * 3 * (i - 1) + 12 + 1] = -drawpoint_start.y;
				widthVectorLineOffset[(PreviousLineCnt) * 3 +  4 * 3 * (i - 1) + 12 + 2] = 0;
				widthVectorLineOffset[(PreviousLineCnt) * 3 +  4 * 3 * (i - 1) + 12 + 3] = drawpoint_start.x;//c4
				widthVectorLineOffset[(PreviousLineCnt) * 3 +  4 * 3 * (i - 1) + 12 + 4] = drawpoint_start.y;
				widthVectorLineOffset[(PreviousLineCnt) * 3 +  4 * 3 * (i - 1) + 12 + 5] = 0;
	
						
			}
		}
		
		// Positions follow the same vertex order as the offsets: endpoints are written twice and
		// interior points four times (end of one segment, start of the next), with z always 0.
		for (int i = 0; i < poly.getP_list().size(); i++) {

			Point drawpoint= poly.getP_list().get(i);						
			
			if(i==0 || i==poly.getP_list().size() - 1){
				texturevectorpoint1[textureorderCnt+0] = drawpoint.x;
				texturevectorpoint1[textureorderCnt+1] = drawpoint.y;
				texturevectorpoint1[textureorderCnt+2] = 0;
				
				texturevectorpoint1[textureorderCnt+3] = drawpoint.x;
				texturevectorpoint1[textureorderCnt+4] = drawpoint.y;
				texturevectorpoint1[textureorderCnt+5] = 0;		
				textureorderCnt += 6;
						
			}else{						
										
				texturevectorpoint1[textureorderCnt+0] = drawpoint.x;
				texturevectorpoint1[textureorderCnt+1] = drawpoint.y;
				texturevectorpoint1[textureorderCnt+2] = 0;
				
				texturevectorpoint1[textureorderCnt+3] = drawpoint.x;
				texturevectorpoint1[textureorderCnt+4] = drawpoint.y;
				texturevectorpoint1[textureorderCnt+5] = 0;
						
																					
				texturevectorpoint1[textureorderCnt+6] = drawpoint.x;
				texturevectorpoint1[textureorderCnt+7] = drawpoint.y;
				texturevectorpoint1[textureorderCnt+8] = 0;
				
				texturevectorpoint1[textureorderCnt+9] = drawpoint.x;
				texturevectorpoint1[textureorderCnt+10] = drawpoint.y;
				texturevectorpoint1[textureorderCnt+11] = 0;			
				textureorderCnt += 12;
			}					
										
		}
		
		// Move the base vertex past this polyline's 4(n-1) vertices so the next polyline's indices
		// and offsets follow them.
		LineCnt = (poly.getP_list().size() - 1) * 4;
		PreviousLineCnt += LineCnt;	
	}	

	
	// Wrap the arrays in buffers for glVertexAttribPointer and glDrawElements.
	this.fpVectorOffsetbb = BufferHelper.getFb(this.fpVectorOffset);
	this.fpTextureVectorPointbb = BufferHelper.getFb(this.fpTextureVectorPoint);
	this.spWidthVectorLineIndexbb = BufferHelper.getFb(this.spWidthVectorLineIndex);
}
   

	/**
	 * 纹理的数据结合主线数据绘制
	 */
	@Override
	public void drawByWithViewPar(UUINMapView_par_t viewpar, UUINMapGL_par_t glpar) {
		// The parent draws first, so the textured strip is blended over its output.
		super.drawByWithViewPar(viewpar, glpar);
		this.drawTextureWithViewPar(viewpar, glpar);
	}

	/**
	 * 纹理图的绘制流程
	 */
	public void drawTextureWithViewPar(UUINMapView_par_t viewpar, UUINMapGL_par_t glpar){	
		// Texture coordinates depend on the current view scale, so they are rebuilt before every
		// draw; bindTexture uploads the image only on first use.
		this.reCalcTextureData(viewpar, glpar);
		this.bindTexture();
		GLES20.glEnableVertexAttribArray(glpar.polygonDrawPar.positionhandle);
		GLES20.glEnableVertexAttribArray(glpar.polygonDrawPar.offsetHandle);
		GLES20.glVertexAttribPointer(glpar.polygonDrawPar.offsetHandle, 3, GLES20.GL_FLOAT, false, 0, this.fpVectorOffsetbb);
		GLES20.glVertexAttribPointer(glpar.polygonDrawPar.positionhandle, 3, GLES20.GL_FLOAT, false, 0, this.fpTextureVectorPointbb);

		// iColorTypeHandle is set to 1 only for this textured draw and reset to 0 at the end,
		// returning the shared polygon program to the value other draws use.
		GLES20.glUniform1i(glpar.polygonDrawPar.iColorTypeHandle, 1);
		// Width uniform from the style's frame_in_width, used together with the offset attribute
		// set above.
		GLES20.glUniform1f(glpar.polygonDrawPar.lineWidthHandle, ((UUIDStyle_Poly)drawPar).frame_in_width);
		// Alpha blending lets transparent pixels of the picture show what was drawn beneath.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);		
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIndex);
		GLES20.glEnableVertexAttribArray(glpar.polygonDrawPar.textureHandle);
		GLES20.glVertexAttribPointer(glpar.polygonDrawPar.textureHandle,2, GLES20.GL_FLOAT, false, 0, this.fpTexturePointbb);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.widthVectorLineIndexCnts, GLES20.GL_UNSIGNED_SHORT, this.spWidthVectorLineIndexbb);
		
		// Restore the GL state changed above: blending off, texture unbound, attribute arrays
		// disabled.
		GLES20.glDisable(GLES20.GL_BLEND);		
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glDisableVertexAttribArray(glpar.polygonDrawPar.textureHandle);
		GLES20.glDisableVertexAttribArray(glpar.polygonDrawPar.positionhandle);
		GLES20.glDisableVertexAttribArray(glpar.polygonDrawPar.offsetHandle);
		GLES20.glUniform1i(glpar.polygonDrawPar.iColorTypeHandle, 0);
	}
	
	
	/**
	 * 纹理图数据重算
	 */
	public void reCalcTextureData(UUINMapView_par_t viewpar, UUINMapGL_par_t glpar){
		float tWidth = viewpar.scale;
		
		// Converts the view scale into the length unit for texture repeats; Constant.DPI / 2.54 is
		// dots per centimetre, and the existing note gives the unit as millimetres.
		float fun = tWidth / ( Constant.DPI / 2.54f ) * 1000;   //单位  毫米
		// Two floats per vertex, reallocated on each draw.
		fpTexturePoint=new float[2 * vectorpointCnts];        				
		float[] texturePoint1 =this.fpTexturePoint;	
		float linedata;
		int vectorcnt = 0;
		
		for (UUINTeleViewGraphicLine poly : (List<UUINTeleViewGraphicLine>)polys) {
			
			// Repeat position carried from one segment to the next, reset for each polyline.
			float bookmark = 0;
			for (int i = 0; i< poly.getP_list().size()- 1; i++) {
					
				// End u of the segment: its length divided by fun and by iWidth gives how many
				// times the image repeats over it, added to where the previous segment stopped.
				linedata = getDistance(new Point(poly.getP_list().get(i).x, poly.getP_list().get(i).y), new Point(poly.getP_list().get(i + 1).x, poly.getP_list().get(i + 1).y)) / fun / iWidth + bookmark;		
				
				// Start vertices get u = bookmark and end vertices u = linedata. v is 1 on the
				// negative-offset side and 0 on the positive side, matching the vertex order from
				// makeTexturePointGraphicData.
				texturePoint1[vectorcnt  + 0] = bookmark;
				texturePoint1[vectorcnt  + 1] = 1;
				texturePoint1[vectorcnt  + 2] = bookmark;
				texturePoint1[vectorcnt  + 3] = 0;
				texturePoint1[vectorcnt  + 4] = linedata;
				texturePoint1[vectorcnt  + 5] = 1;
				texturePoint1[vectorcnt  + 6] = linedata;
				texturePoint1[vectorcnt  + 7] = 0;	
				
				// Keep only the fractional part so the next segment continues the pattern without
				// u growing; GL_REPEAT tiles the whole repeats. Example: bookmark 0 and a segment
				// of 1.3 image widths give u from 0 to 1.3, and the next segment starts at 0.3.
				bookmark = linedata - (int) linedata;  //求出小数不成整
				vectorcnt += 8;
			}		
		}			
		this.fpTexturePointbb = BufferHelper.getFb(this.fpTexturePoint);
	}
	
	
	/**
	 *  载图工作
	 * @param poly_array
	 */
	public void makePicTexture(List<UUIDMultiplePointGraphicBase> poly_array){
		try {			
			// Loads resource/<picName>.png from the assets. If opening fails, the stack trace is
			// printed and bmp keeps the drawable decoded at construction.
			InputStream in = Constant.CONTEXT.getAssets().open("resource/" + ((UUIDStyle_Poly)drawPar).picName + ".png");
			try {
				bmp = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}	
		// The size comes from whichever bitmap is current, so the upload and the texture
		// coordinates match it.
		this.iWidth = bmp.getWidth();
		this.iHeight = bmp.getHeight();
	}
	
	public void bindTexture()
	{
		// Zero means no texture yet. A texture is generated with linear filtering and repeat
		// wrapping, so u values above 1 tile the picture, and the bitmap is uploaded once; later
		// calls only bind it.
		if (textureIndex==0){
			int[] texture = new int[1]; 
			GLES20.glGenTextures(1, texture, 0);
			textureIndex = texture[0];
			
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIndex);
			//设置放大缩小过滤
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			//设置关于x，y的环绕方式
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_REPEAT);//环绕x
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_REPEAT);//环绕y
			//将此图片，与指定纹理项链接
			//将bitmap转变成byteBuffer
			ByteBuffer data = ByteBuffer.allocateDirect(bmp.getWidth() * bmp.getHeight() * 4);
			bmp.copyPixelsToBuffer(data);
	      	data.position(0);
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, iWidth, iHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, data);		
			
		}else{
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIndex);
		}
	}
	
	@Override
	public void updateDrawPar(float map_height) {
		
	}

	

	
	/**
	 * Direct buffer in native byte order, as GL expects, with position rewound to 0 so readers
	 * start at the first element.
	 */
	public FloatBuffer getFb(float[] floaArray) { 		
		ByteBuffer bb = ByteBuffer.allocateDirect(floaArray.length*4);  		
		bb.order(ByteOrder.nativeOrder());  		
		FloatBuffer mFloatBuffer= bb.asFloatBuffer();  		
		mFloatBuffer.put(floaArray);  		 
		mFloatBuffer.position(0);  		
		return mFloatBuffer;  
	} 
	
	/**
	 * Same as the float version, at 2 bytes per short.
	 */
	public ShortBuffer getFb(short[] shortArray) { 		
		ByteBuffer bb = ByteBuffer.allocateDirect(shortArray.length*2);  		
		bb.order(ByteOrder.nativeOrder());  		
		ShortBuffer mShortBuffer= bb.asShortBuffer();  		
		mShortBuffer.put(shortArray);  		 
		mShortBuffer.position(0);  		
		return mShortBuffer;  
	}
	
	/**
	 * Straight-line distance between the two points in x and y.
	 */
	public float getDistance(Point p1, Point p2){
		float distance = 0;
		distance = (float) Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) +
				(p1.y - p2.y) * (p1.y - p2.y));
		return distance;
	}

	@Override
	public void viewWillDisAppear() {
		
	}
	
	/**
	 * @Description:清理 
	 */
	@Override
	public void clearData(){
		// Dropping the texture name makes the next bindTexture generate and upload a new texture.
		this.textureIndex = 0;
	}

}
