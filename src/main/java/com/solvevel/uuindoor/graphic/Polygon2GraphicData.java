/*
 * Builds and draws OpenGL ES 2.0 geometry for a layer of polygons: a filled interior plus up to
 * two outline strokes of set width, with 12-sided fans at each stroke's start and end.
 * makeGraphicData must run first; it resolves the style once and fills the shared buffers through
 * makeEndPointGraphicData and makePointGraphicData. drawByWithViewPar then sets the map-view
 * uniforms and calls fillPolyWithViewPar before drawFrameWithViewPar, so outlines land on top of
 * the fill. Each polygon point becomes two co-located vertices with opposite offset vectors, which
 * the frame passes feed to the offset attribute along with a line-width uniform.
 */
package com.solvevel.uuindoor.graphic;

import android.opengl.GLES20;

import com.solvevel.uuindoor.constant.Constant;
import com.solvevel.uuindoor.elementbean.UUINMapGL_par_t;
import com.solvevel.uuindoor.elementbean.UUINMapView_par_t;
import com.solvevel.uuindoor.elementbean.UUINTeleViewGraphicPoly4;
import com.solvevel.uuindoor.elementbean.UUINTeleViewPenInf;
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

public class Polygon2GraphicData extends GraphicDataBase {
	/**
	 * Polygon vertices, three floats each, with every input point stored twice in a row; the fill
	 * pass uses only the even copies, the outline passes use both.
	 */
	FloatBuffer fpPointbb;
	/**
	 * Fill triangle indices into fpPointbb, indexCnts entries long.
	 */
	ShortBuffer spIndexbb;

	/**
	 * Per-vertex offset vectors parallel to fpPointbb: the first copy of point i holds the negated
	 * offset, the second the positive one; points outside every pen stroke keep zeros.
	 */
	FloatBuffer fpOffsetbb;

	/**
	 * Outline quad indices, two triangles per stroke segment, in the same vertex space as
	 * fpPointbb.
	 */
	ShortBuffer spWidthLineIndexbb;

	/**
	 * Holds 12 copies of each stroke's start and end point, 36 floats per point.
	 */
	FloatBuffer fpEndpointbb;// 端点顶点数据
	/**
	 * Unit vectors at 0°, 30° … 330°, repeated for each endpoint, so the 12 copies spread into a
	 * circle.
	 */
	FloatBuffer fpEndpointOffsetbb;// 端点顶点偏移值数据

	/**
	 * Ten fan triangles per endpoint; the array has room for 36 indices per point but only the
	 * first 30 are filled.
	 */
	ShortBuffer spEndPointIndexbb;// 端点顶点索引

	/**
	 * Counts set by the make methods and passed to glDrawElements as index counts; pointCnts
	 * counts the doubled vertices.
	 */
	public int pointCnts = 0;
	public int indexCnts = 0;
	public int widthLineIndexCnts = 0;
	public int endPointindexCnts = 0;

	float[] fpPointTmp;// 顶点坐标数据
	short[] spEndPointIndexTmp;// 顶点索引

	public Polygon2GraphicData() {
		super();
	}

	/**
	 * 制作端点图形数据
	 * 
	 * @param GraphicPolyList
	 */
	public void makeEndPointGraphicData(List<UUINTeleViewGraphicPoly4> GraphicPolyList) {
		// Collects the first and last point of each pen stroke; pen_list holds stroke start/end
		// indices in pairs, so the extra i++ reads the partner index and the loop advances by two.
		List<Point> p_list = new ArrayList<Point>();
		for (UUINTeleViewGraphicPoly4 uuinTeleViewGraphicPoly : GraphicPolyList) {
			List<Integer> pen_list = uuinTeleViewGraphicPoly.getPen_list();
			for (int i = 0; i < pen_list.size(); i++) {
				p_list.add(uuinTeleViewGraphicPoly.getP_list().get(pen_list.get(i)));
				i++;
				p_list.add(uuinTeleViewGraphicPoly.getP_list().get(pen_list.get(i)));
			}
		}
		// 顶点坐标

		int pointCnt = p_list.size();
		// Each endpoint takes 12 vertices × 3 floats = 36 floats; e.g. 2 strokes give 4 endpoints
		// and 144 floats.
		float[] fpPointTmp2 = new float[pointCnt * 12 * 3];// 顶点坐标数据
		float[] fpEndpointOffsetTmp2 = new float[pointCnt * 12 * 3];// 端点顶点偏移值数据
		short[] spEndPointIndexTmp2 = new short[pointCnt * 12 * 3];// 顶点索引
		// Only 10 triangles × 3 = 30 indices per endpoint are drawn, although the index array
		// holds 36.
		endPointindexCnts = pointCnt * 10 * 3;
		spEndPointIndexTmp = spEndPointIndexTmp2;
		int nPointData = 0;
		int nIndexData = 0;
		int nIndexBaseValuer = 0;

		for (Point pt : p_list) {
			// All 12 vertices share the endpoint's position and differ only in offset, at angle
			// j·30°; e.g. j = 3 gives (cos 90°, sin 90°) = (0, 1).
			for (int j = 0; j < 12; j++) {
				fpPointTmp2[j * 3 + nPointData + 0] = pt.x;
				fpPointTmp2[j * 3 + nPointData + 1] = pt.y;
				fpPointTmp2[j * 3 + nPointData + 2] = 0f;
				fpEndpointOffsetTmp2[j * 3 + nPointData + 0] = (float) Math.cos(j * 30f / 180d * Math.PI);
				fpEndpointOffsetTmp2[j * 3 + nPointData + 1] = (float) Math.sin(j * 30f / 180d * Math.PI);
				fpEndpointOffsetTmp2[j * 3 + nPointData + 2] = 0f;
			}
			nPointData += 36;
			// A fan around vertex 0: triangles (0,1,2) through (0,10,11) cover all 12 rim
			// vertices, and nIndexBaseValuer shifts them into this endpoint's block of 12.
			for (int j = 0; j < 10; j++) {
				spEndPointIndexTmp[j * 3 + nIndexData + 0] = (short) (0 + nIndexBaseValuer);
				spEndPointIndexTmp[j * 3 + nIndexData + 1] = (short) (j + 1 + nIndexBaseValuer);
				spEndPointIndexTmp[j * 3 + nIndexData + 2] = (short) (j + 2 + nIndexBaseValuer);
			}
			nIndexBaseValuer += 12;
			nIndexData += 30;
		}

		// Wraps the arrays as NIO buffers for the client-side attribute and index pointers used in
		// drawFrameWithViewPar.
		fpEndpointbb = BufferHelper.getFb(fpPointTmp2);
		fpEndpointOffsetbb = BufferHelper.getFb(fpEndpointOffsetTmp2);
		spEndPointIndexbb = BufferHelper.getFb(spEndPointIndexTmp);
	}

	@Override
	public void makeGraphicData(List listdata, float fZoomLevel) {
		UUINViewParm vp = UUINViewParm.uuinViewParm;

		// The style is looked up once, for the first zoom level seen; later calls keep it.
		if (null == drawPar) {
			drawPar = vp.getDrawParByElementsType(elementType, fZoomLevel);
		}

		// Both builders read the same raw list, so it must hold UUINTeleViewGraphicPoly4 items.
		makeEndPointGraphicData(listdata);
		makePointGraphicData(listdata);
	}

	/**
	 * 制作图形数据
	 * 
	 * @param GraphicPolyList
	 */
	public void makePointGraphicData(List<UUINTeleViewGraphicPoly4> GraphicPolyList) {
		// First pass sizes the arrays: a polygon of n points gets 2n vertices, n - 3 fill
		// triangles and room for n - 1 outline segments of 6 indices; e.g. n = 5 gives 10
		// vertices, 6 fill indices and 24 line indices.
		int pointCnt = 0;
		int indexCnt = 0;
		int widthLineIndexCnt = 0;
		for (UUINTeleViewGraphicPoly4 uuinTeleViewGraphicPoly : GraphicPolyList) {
			pointCnt += uuinTeleViewGraphicPoly.getP_list().size() * 2;
			indexCnt += (uuinTeleViewGraphicPoly.getP_list().size() - 3) * 3;
			widthLineIndexCnt += (uuinTeleViewGraphicPoly.getP_list().size() - 1) * 6;
		}

		pointCnts = pointCnt;
		indexCnts = indexCnt;
		widthLineIndexCnts = widthLineIndexCnt;

		float[] fpPointTmp = new float[pointCnt * 3];// 顶点坐标数据
		float[] fpOffsetTmp = new float[pointCnt * 3];// 顶点坐标偏移值数据
		short[] spIndexTmp = new short[indexCnt];// 顶点索引
		// Sized as if strokes covered every segment; slots no stroke writes stay 0, so drawing all
		// widthLineIndexCnts indices then includes zero-area triangles on vertex 0.
		short[] spWidthLineIndexTmp = new short[widthLineIndexCnt];

		int nPointData = 0;
		int nIndexData = 0;
		// Number of vertices written for earlier polygons; added to every local index so each
		// polygon addresses its own block.
		int nIndexBaseValuer = 0;
		int nLineWidthIndex = 0;

		for (int nPolyItem = 0; nPolyItem < GraphicPolyList.size(); nPolyItem++) {
			UUINTeleViewGraphicPoly4 uuinTeleViewGraphicPoly = GraphicPolyList.get(nPolyItem);
			List<UUINTeleViewPenInf> uuinTeleViewPenInfs = new ArrayList<UUINTeleViewPenInf>();
			// Builds pen-down/pen-up index pairs from pen_list entries 2k and 2k+1 for each of the
			// getPendownNum strokes.
			for (int i = 0; i < uuinTeleViewGraphicPoly.getPendownNum(); i++) {
				UUINTeleViewPenInf uuinTeleViewPenInf = new UUINTeleViewPenInf();
				uuinTeleViewPenInf.penDownIndex = uuinTeleViewGraphicPoly.getPen_list().get(i * 2);
				uuinTeleViewPenInf.penUpIndex = uuinTeleViewGraphicPoly.getPen_list().get(i * 2 + 1);
				uuinTeleViewPenInfs.add(uuinTeleViewPenInf);
			}
			// Polygons with no strokes get no outline segments and keep zero offsets.
			if (uuinTeleViewGraphicPoly.getPendownNum() != 0) {
				for (UUINTeleViewPenInf uuinTeleViewPenInf : uuinTeleViewPenInfs) {
					for (int i = uuinTeleViewPenInf.penDownIndex; i <= uuinTeleViewPenInf.penUpIndex; i++) {
						if (uuinTeleViewPenInf.penUpIndex - uuinTeleViewPenInf.penDownIndex != 3) {

						}

						// Each segment from point i to i + 1 becomes a quad over vertices 2i,
						// 2i+1, 2i+2, 2i+3; e.g. i = 1 with base 0 gives triangles (2,3,4) and
						// (3,4,5).
						if (i < uuinTeleViewPenInf.penUpIndex) {
							spWidthLineIndexTmp[nLineWidthIndex + 0] = (short) (i * 2 + nIndexBaseValuer);
							spWidthLineIndexTmp[nLineWidthIndex + 1] = (short) (i * 2 + nIndexBaseValuer + 1);
							spWidthLineIndexTmp[nLineWidthIndex + 2] = (short) (i * 2 + nIndexBaseValuer + 2);
							spWidthLineIndexTmp[nLineWidthIndex + 3] = (short) (i * 2 + nIndexBaseValuer + 1);
							spWidthLineIndexTmp[nLineWidthIndex + 4] = (short) (i * 2 + nIndexBaseValuer + 2);
							spWidthLineIndexTmp[nLineWidthIndex + 5] = (short) (i * 2 + nIndexBaseValuer + 3);
							nLineWidthIndex = nLineWidthIndex + 6;
						}

						// 增加顶点偏移值
						Point ptNew = new Point();
						Triangularization triangularization = new Triangularization();
						// At a stroke start the offset uses the next point, at its end the
						// previous point, and in between both neighbours, so makeOffset gets two
						// or three points with the matching position type.
						if (i == uuinTeleViewPenInf.penDownIndex) {
							float[] x1 = { uuinTeleViewGraphicPoly.getP_list().get(i).x, uuinTeleViewGraphicPoly.getP_list().get(i + 1).x, };
							float[] y1 = { uuinTeleViewGraphicPoly.getP_list().get(i).y, uuinTeleViewGraphicPoly.getP_list().get(i + 1).y, };
							ptNew = triangularization.makeOffset(x1, y1, Triangularization_PointPositionType.Triangularization_PointPositionType_START);
						} else if (i == uuinTeleViewPenInf.penUpIndex) {
							float[] x1 = { uuinTeleViewGraphicPoly.getP_list().get(i - 1).x, uuinTeleViewGraphicPoly.getP_list().get(i).x, };
							float[] y1 = { uuinTeleViewGraphicPoly.getP_list().get(i - 1).y, uuinTeleViewGraphicPoly.getP_list().get(i).y, };
							ptNew = triangularization.makeOffset(x1, y1, Triangularization_PointPositionType.Triangularization_PointPositionType_END);
						} else {
							float[] x1 = { uuinTeleViewGraphicPoly.getP_list().get(i - 1).x, uuinTeleViewGraphicPoly.getP_list().get(i).x, uuinTeleViewGraphicPoly.getP_list().get(i + 1).x, };
							float[] y1 = { uuinTeleViewGraphicPoly.getP_list().get(i - 1).y, uuinTeleViewGraphicPoly.getP_list().get(i).y, uuinTeleViewGraphicPoly.getP_list().get(i + 1).y, };
							ptNew = triangularization.makeOffset(x1, y1, Triangularization_PointPositionType.Triangularization_PointPositionType_MID);
						}
						// Writes the offset into both copies of point i, negated for the first and
						// positive for the second; the float position is base vertex × 3 + i × 6.
						fpOffsetTmp[nIndexBaseValuer * 3 + i * 3 * 2 + 0] = -ptNew.x;
						fpOffsetTmp[nIndexBaseValuer * 3 + i * 3 * 2 + 1] = -ptNew.y;
						fpOffsetTmp[nIndexBaseValuer * 3 + i * 3 * 2 + 2] = 0f;
						fpOffsetTmp[nIndexBaseValuer * 3 + i * 3 * 2 + 3] = ptNew.x;
						fpOffsetTmp[nIndexBaseValuer * 3 + i * 3 * 2 + 4] = ptNew.y;
						fpOffsetTmp[nIndexBaseValuer * 3 + i * 3 * 2 + 5] = 0f;

					}
				}

			}
			// Every point is duplicated, matching the two-vertex layout that the offsets and line
			// indices assume.
			for (int i = 0; i < uuinTeleViewGraphicPoly.getP_list().size(); i++) {

				Point pt = uuinTeleViewGraphicPoly.getP_list().get(i);

				fpPointTmp[nPointData + 0] = pt.x;
				fpPointTmp[nPointData + 1] = pt.y;
				fpPointTmp[nPointData + 2] = 0f;

				fpPointTmp[nPointData + 3] = pt.x;
				fpPointTmp[nPointData + 4] = pt.y;
				fpPointTmp[nPointData + 5] = 0f;
				nPointData += 6;

			}

			// Fill is a fan from the polygon's first point over the even copies only; n - 3
			// triangles cover points 0 to n - 2, so the last point is not used, e.g. n = 5 yields
			// (0,2,4) and (0,4,6).
			for (int i = 0; i < uuinTeleViewGraphicPoly.getP_list().size() - 3; i++) {
				spIndexTmp[nIndexData + 0] = (short) (nIndexBaseValuer);
				spIndexTmp[nIndexData + 1] = (short) (nIndexBaseValuer + (i + 1) * 2);
				spIndexTmp[nIndexData + 2] = (short) (nIndexBaseValuer + (i + 2) * 2);
				nIndexData += 3;
			}
			nIndexBaseValuer += uuinTeleViewGraphicPoly.getP_list().size() * 2;
		}

		// Replaces the buffers from any previous build.
		fpPointbb = BufferHelper.getFb(fpPointTmp);
		spIndexbb = BufferHelper.getFb(spIndexTmp);
		fpOffsetbb = BufferHelper.getFb(fpOffsetTmp);
		spWidthLineIndexbb = BufferHelper.getFb(spWidthLineIndexTmp);
	}

	@Override
	public void drawByWithViewPar(UUINMapView_par_t mapviewPar, UUINMapGL_par_t uuinMapGL_par_t) {
		// The program must be bound before its uniforms are set; both later passes rely on these
		// values.
		GLES20.glUseProgram(uuinMapGL_par_t.polygonDrawPar.programID); // 加载着色器程序.

		GLES20.glUniform1f(uuinMapGL_par_t.polygonDrawPar.mapCenterPointx, (float) mapviewPar.lon);
		GLES20.glUniform1f(uuinMapGL_par_t.polygonDrawPar.mapCenterPointy, (float) mapviewPar.lat);
		// Constant.DPI / 2.54 converts dots per inch to dots per centimetre; the same scale value
		// goes to both the lat and lon uniforms.
		GLES20.glUniform1f((int) uuinMapGL_par_t.polygonDrawPar.fLat_100M, (float) (mapviewPar.scale / (Constant.DPI / 2.54)));
		GLES20.glUniform1f((int) uuinMapGL_par_t.polygonDrawPar.fLon_100M, (float) (mapviewPar.scale / (Constant.DPI / 2.54)));
		GLES20.glUniform1f((int) uuinMapGL_par_t.polygonDrawPar.fSinMapAngle, (float) mapviewPar.sin);
		GLES20.glUniform1f((int) uuinMapGL_par_t.polygonDrawPar.fCosMapAngle, (float) mapviewPar.cos);

		// Fill first, then outlines, so the frame is drawn over the polygon interior.
		fillPolyWithViewPar(mapviewPar, uuinMapGL_par_t);
		drawFrameWithViewPar(mapviewPar, uuinMapGL_par_t);
	}

	@Override
	public void updateDrawPar(float fzoomLevel) {

	}

	@Override
	public void viewWillDisAppear() {

	}

	/**
	 * Draws the fill with only the position attribute enabled, using indexCnts indices from
	 * spIndexbb in the style's fill colour.
	 */
	public void fillPolyWithViewPar(UUINMapView_par_t mapviewPar, UUINMapGL_par_t uuinMapGL_par_t) {
		GLES20.glEnableVertexAttribArray(uuinMapGL_par_t.polygonDrawPar.positionhandle); // 启用顶点属性

		// 加载顶点属性.
		GLES20.glVertexAttribPointer(uuinMapGL_par_t.polygonDrawPar.positionhandle, 3, GLES20.GL_FLOAT, false, 0, fpPointbb);

		// 加载颜色方式.
		UUIDStyle_Poly style = (UUIDStyle_Poly) drawPar;
		// The cast above requires drawPar to be a UUIDStyle_Poly; any other style type fails here
		// at draw time.
		Color fillColor = style.fillcolor;
		GLES20.glUniform4f(uuinMapGL_par_t.polygonDrawPar.colorHandle, fillColor.red, fillColor.green, fillColor.blue, fillColor.alpha);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCnts, GLES20.GL_UNSIGNED_SHORT, spIndexbb);

		GLES20.glDisableVertexAttribArray(uuinMapGL_par_t.polygonDrawPar.positionhandle);// 禁用顶点
	}

	/**
	 * 画外框
	 * 
	 * @param mapviewPar
	 */
	public void drawFrameWithViewPar(UUINMapView_par_t mapviewPar, UUINMapGL_par_t uuinMapGL_par_t) {
		// 设置填充数据
		GLES20.glEnableVertexAttribArray(uuinMapGL_par_t.polygonDrawPar.positionhandle); // 启用顶点属性
		// The offset attribute is enabled only for the frame passes and disabled again at the end,
		// so the fill pass never reads it.
		GLES20.glEnableVertexAttribArray(uuinMapGL_par_t.polygonDrawPar.offsetHandle); // 启用顶点属性

		UUIDStyle_Poly style = (UUIDStyle_Poly) drawPar;
		// Outer frame: stroke quads first, then the endpoint fans in the same colour and width so
		// that stroke ends come out rounded.
		if (style.isFrame_out) {
			// 加载顶点属性.
			GLES20.glVertexAttribPointer(uuinMapGL_par_t.polygonDrawPar.positionhandle, 3, GLES20.GL_FLOAT, false, 0, fpPointbb);
			GLES20.glVertexAttribPointer(uuinMapGL_par_t.polygonDrawPar.offsetHandle, 3, GLES20.GL_FLOAT, false, 0, fpOffsetbb);
			Color oCol = style.frame_out_color;
			GLES20.glUniform4f(uuinMapGL_par_t.polygonDrawPar.colorHandle, oCol.red, oCol.green, oCol.blue, oCol.alpha);
			GLES20.glUniform1f(uuinMapGL_par_t.polygonDrawPar.lineWidthHandle, style.frame_out_width);

			GLES20.glDrawElements(GLES20.GL_TRIANGLES, widthLineIndexCnts, GLES20.GL_UNSIGNED_SHORT, spWidthLineIndexbb);

			// Rebinds both attributes to the endpoint arrays, whose vertex layout differs from
			// fpPointbb.
			GLES20.glVertexAttribPointer(uuinMapGL_par_t.polygonDrawPar.offsetHandle, 3, GLES20.GL_FLOAT, false, 0, fpEndpointOffsetbb);
			GLES20.glVertexAttribPointer(uuinMapGL_par_t.polygonDrawPar.positionhandle, 3, GLES20.GL_FLOAT, false, 0, fpEndpointbb);
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, endPointindexCnts, GLES20.GL_UNSIGNED_SHORT, spEndPointIndexbb);
		}

		// The inner frame repeats the outer steps with its own colour and width and is drawn
		// afterwards, so it lies on top; the attributes must be rebound because the outer pass
		// left them on the endpoint arrays.
		if (style.isFrame_in) {

			// 加载顶点属性.
			GLES20.glVertexAttribPointer(uuinMapGL_par_t.polygonDrawPar.positionhandle, 3, GLES20.GL_FLOAT, false, 0, fpPointbb);
			GLES20.glVertexAttribPointer(uuinMapGL_par_t.polygonDrawPar.offsetHandle, 3, GLES20.GL_FLOAT, false, 0, fpOffsetbb);
			Color iCol = style.frame_in_color;
			GLES20.glUniform4f(uuinMapGL_par_t.polygonDrawPar.colorHandle, iCol.red, iCol.green, iCol.blue, iCol.alpha);
			GLES20.glUniform1f(uuinMapGL_par_t.polygonDrawPar.lineWidthHandle, style.frame_in_width);

			GLES20.glDrawElements(GLES20.GL_TRIANGLES, widthLineIndexCnts, GLES20.GL_UNSIGNED_SHORT, spWidthLineIndexbb);

			GLES20.glVertexAttribPointer(uuinMapGL_par_t.polygonDrawPar.offsetHandle, 3, GLES20.GL_FLOAT, false, 0, fpEndpointOffsetbb);
			GLES20.glVertexAttribPointer(uuinMapGL_par_t.polygonDrawPar.positionhandle, 3, GLES20.GL_FLOAT, false, 0, fpEndpointbb);
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, endPointindexCnts, GLES20.GL_UNSIGNED_SHORT, spEndPointIndexbb);
		}

		// 禁用顶点
		GLES20.glDisableVertexAttribArray(uuinMapGL_par_t.polygonDrawPar.offsetHandle);
		GLES20.glDisableVertexAttribArray(uuinMapGL_par_t.polygonDrawPar.positionhandle);
	}

}
