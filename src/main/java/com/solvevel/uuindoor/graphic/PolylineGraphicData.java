/*
 * Builds OpenGL ES 2.0 vertex, offset and index buffers for a list of polylines and draws them as
 * thick outlines. makeGraphicData stores the lines and picks a style once. It then fills two
 * buffer sets: segment bodies, where every point is doubled and each copy is pushed to the
 * opposite side by an offset vector, and twelve-vertex caps around each line's first and last
 * point. drawByWithViewPar loads the map view uniforms, then drawFrameWithViewPar draws both sets
 * for the outer frame and again for the inner frame, each with its own colour and width. The
 * buffers must be built before any draw reads them.
 */
package com.solvevel.uuindoor.graphic;

import android.opengl.GLES20;

import com.solvevel.uuindoor.constant.Constant;
import com.solvevel.uuindoor.elementbean.UUINMapGL_par_t;
import com.solvevel.uuindoor.elementbean.UUINMapView_par_t;
import com.solvevel.uuindoor.elementbean.UUINTeleViewGraphicLine;
import com.solvevel.uuindoor.style.UUIDStyle_Poly;
import com.solvevel.uuindoor.util.BufferHelper;
import com.solvevel.uuindoor.util.Color;
import com.solvevel.uuindoor.util.Point;
import com.solvevel.uuindoor.util.Triangularization;
import com.solvevel.uuindoor.util.Triangularization_PointPositionType;
import com.solvevel.uuindoor.util.UUINViewParm;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public class PolylineGraphicData extends GraphicDataBase{
	
	public PolylineGraphicData() {
		super();
	}
	
	/**
	 * Body positions: each input point appears twice, three floats per vertex, with z set to 0.
	 */
	FloatBuffer fpPointbb; //顶点坐标数组对应的缓冲
	/**
	 * Side vectors matching fpPointbb one to one; the first copy of a point gets the negated
	 * vector, the second the vector itself.
	 */
	FloatBuffer fpOffsetbb;//向量坐标数组
	ShortBuffer spIndexbb; //顶点索引对应的缓冲
	/**
	 * Two triangles per segment, six indices each, over the doubled vertices.
	 */
	ShortBuffer spWidthLineIndexbb; //顶点索引对应的缓冲
	public int pointCnts = 0;
	public int indexCnts = 0;
	public int widthLineIndexCnts = 0;
	
	/**
	 * Ten triangles per end point, so 30 indices for each of the two ends of every line.
	 */
	public int endPointindexCnts = 0;
	/**
	 * Unit vectors at 30-degree steps, one per cap vertex.
	 */
	FloatBuffer fpEndpointOffsetbb; //端点向量坐标数组对应的缓冲
	FloatBuffer fpEndpointbb;
	ShortBuffer spEndPointIndexbb; //顶点索引对应的缓冲
	
	
	/**
	 * Collects the first and last point of each line, so k lines give 2k end points; a line with
	 * an empty point list throws here.
	 */
	public void makeEndPointGraphicData(List<UUINTeleViewGraphicLine> polys){
		List<Point> endPoints = new ArrayList<Point>();
		for (int i = 0; i < polys.size(); i++) {
			UUINTeleViewGraphicLine grapic = polys.get(i);
			//装填线的端点
			{
				Point ptS = grapic.getP_list().get(0);
				endPoints.add(ptS);
				Point ptE = grapic.getP_list().get(grapic.getP_list().size()-1);
				endPoints.add(ptE);
			}
		}
		// Caps are split into 30-degree sectors, giving 360/30 = 12 vertices per end point.
		float sector = 30;
		int qualilty = (int) (360/sector);
		
		// Arrays are sized for 12*3 entries per end point. The index array is filled only up to
		// endPointindexCnts, which is 30 per end point, so its zero tail is never drawn.
		float[] fPointArray = new float[endPoints.size()*qualilty*3];//顶点坐标数组
		float[] fOffsetArray= new float[endPoints.size()*qualilty*3];//向量坐标数组
		short[] sPointIndeArray = new short[endPoints.size()*qualilty*3]; //顶点坐标索引数组
		this.endPointindexCnts = endPoints.size()*(qualilty-2)*3;
		
		int fpArrayPointer = 0;
		int fOffsetArrayPointer = 0;
		int sPointIndeArrayPointer= 0;
	    int indexOffset = 0;
		for (Point pt : endPoints) {
			for (int i = 0; i < qualilty; i++) {
				// All twelve vertices sit on the end point itself; only their offsets differ.
				fPointArray[fpArrayPointer+ i*3 + 0] = pt.x;
				fPointArray[fpArrayPointer+ i*3 + 1] = pt.y;
				fPointArray[fpArrayPointer+ i*3 + 2] = 0.0f;
				
				// The angle in radians is sector*i/180*pi; for example, i=3 gives 90 degrees and
				// the vector (0,1), up to float rounding.
				fOffsetArray[fOffsetArrayPointer+ i*3 + 0] = (float) Math.cos(sector * i /180.0 * Math.PI);
				fOffsetArray[fOffsetArrayPointer+ i*3 + 1] = (float) Math.sin(sector * i /180.0 * Math.PI);
				fOffsetArray[fOffsetArrayPointer+i*3 + 2] = 0.0f;
				
			}
			fpArrayPointer+= qualilty *3;
			fOffsetArrayPointer += qualilty*3;
			
			// Splits the 12-gon into triangles (0,i+1,i+2) for i from 0 to 9. For the second end
			// point, indexOffset is 12, so its first triangle is 12,13,14.
			for (int i = 0; i < qualilty-2; i++) { 
				sPointIndeArray[sPointIndeArrayPointer+ i*3 + 0] = (short)(indexOffset);
				sPointIndeArray[sPointIndeArrayPointer+ i*3 + 1] = (short)(indexOffset+i+1);
				sPointIndeArray[sPointIndeArrayPointer+ i*3 + 2] = (short)(indexOffset+i+2);
			}
			indexOffset+=qualilty;
			sPointIndeArrayPointer += 3*(qualilty-2);
		}
		// The wrapped buffers are what drawFrameWithViewPar binds for the cap draws.
		fpEndpointbb = BufferHelper.getFb(fPointArray);
		fpEndpointOffsetbb = BufferHelper.getFb(fOffsetArray);
		spEndPointIndexbb = BufferHelper.getFb(sPointIndeArray);
	}
	
	/**
	 * Stores the lines and fetches the style only when none is set yet, so a later call with
	 * another scale keeps the first style. Both builders read the raw list as
	 * UUINTeleViewGraphicLine items.
	 */
	@Override
	public void makeGraphicData(List polys, float scale) {
		this.polys = polys;
		if (drawPar==null) {
			drawPar = UUINViewParm.uuinViewParm.getDrawParByElementsType(elementType,scale);
		}
		makeEndPointGraphicData(polys);
		makePointGraphicData(polys);
	}
	
	/**
	 * Makes two passes per line: the first writes indices and side offsets, the second the doubled
	 * positions. indexOffset counts the vertices written so far and ties the three arrays
	 * together.
	 */
	public void makePointGraphicData(List<UUINTeleViewGraphicLine> polys){
		
		// Counts first so the arrays get their exact size: a line of n points adds 2n vertices and
		// (n-1)*6 indices. For example, lines of 3 and 2 points give 10 vertices and 18 indices.
		int pointCnt = 0;
		int lineCnt = 0;
		for (int i = 0; i < polys.size(); i++) {
			UUINTeleViewGraphicLine grapic = polys.get(i);
			//装填线的顶点
			pointCnt += (grapic.getP_list().size()* 2); //线的顶点Cnt
			lineCnt += (grapic.getP_list().size() - 1)*6; //线的三角形索引Cnt
		}
		this.pointCnts = pointCnt;
		this.widthLineIndexCnts = lineCnt;
		
		float[] fPointArray = new float[pointCnt*3];//顶点坐标数组
		float[] fOffsetArray= new float[pointCnt*3];//向量坐标数组
		short[] sPointIndeArray = new short[lineCnt]; //顶点坐标索引数组
		
		int fpArrayPointer = 0;
		int fOffsetArrayPointer = 0;
		int sPointIndeArrayPointer= 0;
		int indexOffset = 0;
		
		for (int i = 0; i < polys.size(); i++) {
			UUINTeleViewGraphicLine grapic = polys.get(i);
			//装填线的顶点
			for (int j = 0; j < grapic.getP_list().size(); j++) {
				//顶点索引
				if (j<grapic.getP_list().size()-1) { //线索引
					// Segment j joins vertex pair 2j,2j+1 to pair 2j+2,2j+3 with two triangles
					// forming a quad. For the second line in the example above, indexOffset is 6,
					// so its first quad uses 6,7,8 and 7,8,9.
					sPointIndeArray[sPointIndeArrayPointer+0] = (short)(j*2+indexOffset);
					sPointIndeArray[sPointIndeArrayPointer+1] = (short)(j*2+indexOffset+1);
					sPointIndeArray[sPointIndeArrayPointer+2] = (short)(j*2+indexOffset+2);
					sPointIndeArray[sPointIndeArrayPointer+3] = (short)(j*2+indexOffset+1);
					sPointIndeArray[sPointIndeArrayPointer+4] = (short)(j*2+indexOffset+2);
					sPointIndeArray[sPointIndeArrayPointer+5] = (short)(j*2+indexOffset+3);
					sPointIndeArrayPointer += 6;
				}
				Point pt; 
				// End points use their single adjoining segment and middle points use both
				// neighbours. The start case reads point j+1, so every line needs at least two
				// points.
				if (j ==0) { //起点
					float[] x = {grapic.getP_list().get(j).x ,grapic.getP_list().get(j+1).x};
					float[] y = {grapic.getP_list().get(j).y ,grapic.getP_list().get(j+1).y};
					pt = new Triangularization().makeOffset(x, y, Triangularization_PointPositionType.Triangularization_PointPositionType_START);
				}else if (j == grapic.getP_list().size()-1) { //终点
					float[] x = {grapic.getP_list().get(j-1).x ,grapic.getP_list().get(j).x};
					float[] y = {grapic.getP_list().get(j-1).y ,grapic.getP_list().get(j).y};
					pt = new Triangularization().makeOffset(x, y, Triangularization_PointPositionType.Triangularization_PointPositionType_END);
				}else { //中点
					float[] x = {grapic.getP_list().get(j-1).x ,grapic.getP_list().get(j).x,grapic.getP_list().get(j+1).x};
					float[] y = {grapic.getP_list().get(j-1).y ,grapic.getP_list().get(j).y,grapic.getP_list().get(j+1).y};
					pt = new Triangularization().makeOffset(x, y, Triangularization_PointPositionType.Triangularization_PointPositionType_MID);
				}
				{
					// indexOffset*3 turns the vertex count into a float index, and j*6 skips two
					// vertices of three floats for each point. The opposite signs spread the body
					// to both sides of the line.
					fOffsetArray[indexOffset*3+j*6 + 0] = -pt.x;
					fOffsetArray[indexOffset*3+j*6 + 1] = -pt.y;
					fOffsetArray[indexOffset*3+j*6 + 2] = 0.0f;
					
					fOffsetArray[indexOffset*3+j*6 + 3] = pt.x;
					fOffsetArray[indexOffset*3+j*6 + 4] = pt.y;
					fOffsetArray[indexOffset*3+j*6 + 5] = 0.0f;
				}
			}
			
			// 顶点数据
			for (int j = 0; j < grapic.getP_list().size(); j++) {
				Point pt = grapic.getP_list().get(j);
				//线的顶点
				{
					// Both copies keep the same position and differ only in the offsets written
					// above.
					fPointArray[fpArrayPointer + 0] = pt.x;
					fPointArray[fpArrayPointer + 1] = pt.y;
					fPointArray[fpArrayPointer + 2] = 0.0f;
					
					fPointArray[fpArrayPointer + 3] = pt.x;
					fPointArray[fpArrayPointer + 4] = pt.y;
					fPointArray[fpArrayPointer + 5] = 0.0f;
					
					fpArrayPointer += 6;
				}
			}
			// Advances by the vertices this line added, so the next line's indices and offsets
			// start after them.
			indexOffset += 2*(grapic.getP_list().size());
		}
		fpPointbb = BufferHelper.getFb(fPointArray);
		fpOffsetbb = BufferHelper.getFb(fOffsetArray);
		spWidthLineIndexbb = BufferHelper.getFb(sPointIndeArray);
	}
	
	/**
	 * Loads the view state into the polygon program before drawing: the map centre from lon/lat,
	 * one scale factor for both axes, and the sine and cosine of the map rotation.
	 */
	@Override
	public void drawByWithViewPar(UUINMapView_par_t viewPar,UUINMapGL_par_t gl_par) { 
		GLES20.glUseProgram(gl_par.polygonDrawPar.programID);
		GLES20.glUniform1f(gl_par.polygonDrawPar.mapCenterPointx, (float) viewPar.lon);
		GLES20.glUniform1f(gl_par.polygonDrawPar.mapCenterPointy, (float) viewPar.lat);
		// DPI/2.54 converts dots per inch to dots per centimetre, so the scale is divided by the
		// screen's dots per centimetre.
		GLES20.glUniform1f((int) gl_par.polygonDrawPar.fLat_100M, (float) (viewPar.scale/(Constant.DPI/2.54)));
		GLES20.glUniform1f((int) gl_par.polygonDrawPar.fLon_100M, (float) (viewPar.scale/(Constant.DPI/2.54)));
		GLES20.glUniform1f((int) gl_par.polygonDrawPar.fSinMapAngle, (float) viewPar.sin);
		GLES20.glUniform1f((int) gl_par.polygonDrawPar.fCosMapAngle, (float) viewPar.cos);
		drawFrameWithViewPar(viewPar, gl_par);
	}
	
	
	@Override
	public void viewWillDisAppear() {
		
	}
	
	@Override
	public void updateDrawPar(float scale) {
		
	}
	
	//填充面
	public void fillPolyWithViewPar(UUINMapView_par_t viewPar,UUINMapGL_par_t gl_par) { 
		//0顶点
		//启用顶点的句柄
		GLES20.glEnableVertexAttribArray(gl_par.polygonDrawPar.positionhandle); 
		// Uses only the position attribute and the fill colour, drawing indexCnts indices from
		// spIndexbb; the offset attribute is not enabled here.
		GLES20.glVertexAttribPointer(gl_par.polygonDrawPar.positionhandle, 3, GLES20.GL_FLOAT, false, 0, fpPointbb);
		//2颜色
	    Color color = ((UUIDStyle_Poly)drawPar).fillcolor;
	    GLES20.glUniform4f(gl_par.polygonDrawPar.colorHandle, color.red,color.green,color.blue,color.alpha);
		//3绘制
	    GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCnts, GLES20.GL_UNSIGNED_SHORT, spIndexbb);
		//4禁用顶点数组
		GLES20.glDisableVertexAttribArray(gl_par.polygonDrawPar.positionhandle);
	}
	

	/**
	 * Both attributes stay enabled for up to four draws: body then caps for the outer frame, and
	 * the same pair for the inner frame.
	 */
	public void drawFrameWithViewPar(UUINMapView_par_t viewPar,UUINMapGL_par_t gl_par) { 
			//0顶点
				//启用顶点的句柄
			GLES20.glEnableVertexAttribArray(gl_par.polygonDrawPar.positionhandle); 
			GLES20.glEnableVertexAttribArray(gl_par.polygonDrawPar.offsetHandle);
			
			//外边
			if (((UUIDStyle_Poly)drawPar).isFrame_out) {
				GLES20.glVertexAttribPointer(gl_par.polygonDrawPar.positionhandle, 3, GLES20.GL_FLOAT, false, 0, fpPointbb);
				GLES20.glVertexAttribPointer(gl_par.polygonDrawPar.offsetHandle, 3, GLES20.GL_FLOAT, false, 0, fpOffsetbb);
				Color color = ((UUIDStyle_Poly)drawPar).frame_out_color;
			    GLES20.glUniform4f(gl_par.polygonDrawPar.colorHandle, color.red,color.green,color.blue,color.alpha);
			    GLES20.glUniform1f(gl_par.polygonDrawPar.lineWidthHandle, ((UUIDStyle_Poly)drawPar).frame_out_width);
				GLES20.glDrawElements(GLES20.GL_TRIANGLES,widthLineIndexCnts, GLES20.GL_UNSIGNED_SHORT, spWidthLineIndexbb);
				
				// Pointers switch to the cap buffers, while the colour and width uniforms set for
				// the body still apply, so the caps match it.
				GLES20.glVertexAttribPointer(gl_par.polygonDrawPar.offsetHandle, 3, GLES20.GL_FLOAT, false, 0, fpEndpointOffsetbb);
				GLES20.glVertexAttribPointer(gl_par.polygonDrawPar.positionhandle, 3, GLES20.GL_FLOAT, false, 0, fpEndpointbb);
				GLES20.glDrawElements(GLES20.GL_TRIANGLES, endPointindexCnts, GLES20.GL_UNSIGNED_SHORT, spEndPointIndexbb);
			}
			if (((UUIDStyle_Poly)drawPar).isFrame_in) { //内边
				// Rebinding to the body buffers is needed because a preceding outer pass left both
				// pointers on the cap buffers.
				GLES20.glVertexAttribPointer(gl_par.polygonDrawPar.positionhandle, 3, GLES20.GL_FLOAT, false, 0, fpPointbb);
				GLES20.glVertexAttribPointer(gl_par.polygonDrawPar.offsetHandle, 3, GLES20.GL_FLOAT, false, 0, fpOffsetbb);
				Color color = ((UUIDStyle_Poly)drawPar).frame_in_color;
			    GLES20.glUniform4f(gl_par.polygonDrawPar.colorHandle, color.red,color.green,color.blue,color.alpha);
			    GLES20.glUniform1f(gl_par.polygonDrawPar.lineWidthHandle, ((UUIDStyle_Poly)drawPar).frame_in_width);
				GLES20.glDrawElements(GLES20.GL_TRIANGLES, widthLineIndexCnts, GLES20.GL_UNSIGNED_SHORT, spWidthLineIndexbb); 
				
				GLES20.glVertexAttribPointer(gl_par.polygonDrawPar.offsetHandle, 3, GLES20.GL_FLOAT, false, 0, fpEndpointOffsetbb);
				GLES20.glVertexAttribPointer(gl_par.polygonDrawPar.positionhandle, 3, GLES20.GL_FLOAT, false, 0, fpEndpointbb);
				GLES20.glDrawElements(GLES20.GL_TRIANGLES, endPointindexCnts, GLES20.GL_UNSIGNED_SHORT, spEndPointIndexbb);
			}
			// Disabling both arrays keeps later draws that use the same attribute locations from
			// reading these buffers.
			GLES20.glDisableVertexAttribArray(gl_par.polygonDrawPar.offsetHandle);
			GLES20.glDisableVertexAttribArray(gl_par.polygonDrawPar.positionhandle); 
		}

}
