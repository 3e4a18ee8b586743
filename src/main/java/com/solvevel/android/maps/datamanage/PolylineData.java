/*
 * Builds GPU vertex buffers for a line in one block's local coordinates and draws them with the
 * untextured polyline program. build or buildPath fills the line quads and keeps the block-local
 * paths. makeArrows reads those paths, so it must run afterwards. drawLine and draw then submit
 * the line and the arrows. Each vertex carries x, y and a unit normal.
 */
package com.solvevel.android.maps.datamanage;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.solvevel.android.maps.DrawParams;
import com.solvevel.android.maps.shader.PolylineProgram;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条线在屏幕上的绘制数据，坐标相对所属块 cell（块内 GPU 坐标）。
 * 每段线是一个四边形：两端点各出两个顶点，带上沿法线向两侧的单位向量，着色器按线宽外扩；
 * 线上的箭头按间隔放在线段上，以三角形画出（不外扩）。
 */
public class PolylineData {
	/** 每个顶点：x、y、法线 nx、ny */
	private static final int FLOATS_PER_VERTEX = 4;
	/** 箭头间隔与大小（像素） */
	private static final float ARROW_SPACING = 120f;
	private static final float ARROW_SIZE = 6f;

	public BlockId cell;
	private LineGraphic graphic;
	private FloatBuffer lineVertices;
	private int lineVertexCount;
	private FloatBuffer arrowVertices;
	private int arrowVertexCount;
	/** 块内坐标的折线（只含与裁剪范围相交的块），箭头沿它放 */
	private List paths = new ArrayList();

	public PolylineData(BlockId cell) {
		this.cell = cell;
	}

	public void setGraphic(LineGraphic graphic) {
		this.graphic = graphic;
	}

	public LineGraphicParams getParamsByScale(int scale) {
		return graphic == null ? null : graphic.getParamsByScale(scale);
	}

	/**
	 * 取 graphic 中从第 startBlock 块起与 clipRect 相交的各块，生成线段四边形
	 */
	public void build(LineGraphic lineGraphic, int startBlock, GeoRect clipRect) {
		this.graphic = lineGraphic;
		// Arrows built earlier stay in their buffer until makeArrows runs again on the new paths.
		paths.clear();
		List quads = new ArrayList();
		if (lineGraphic.blockRects != null) {
			for (int b = startBlock; b < lineGraphic.blockRects.length; b++) {
				GeoRect rect = lineGraphic.blockRects[b];
				// A null clipRect keeps every block, and blocks without a rect are skipped.
				if (rect == null || (clipRect != null && !GeoRect.intersects(rect, clipRect))) {
					continue;
				}
				int start = lineGraphic.blockStarts[b], end = lineGraphic.blockEnds[b];
				float[] path = new float[(end - start + 1) * 2];
				for (int i = start; i <= end; i++) {
					PointF p = cell.toLocalPoint(
							new GeoPoint(lineGraphic.latitudes[i], lineGraphic.longitudes[i]));
					path[(i - start) * 2] = p.x;
					path[(i - start) * 2 + 1] = p.y;
				}
				paths.add(path);
				// Consecutive point pairs become segments, so a block with a single point yields
				// none.
				for (int i = 0; i + 3 < path.length; i += 2) {
					addSegment(quads, path[i], path[i + 1], path[i + 2], path[i + 3]);
				}
			}
		}
		lineVertexCount = quads.size() / FLOATS_PER_VERTEX;
		lineVertices = toBuffer(quads);
	}

	/**
	 * 由块内坐标的一条折线（x0, y0, x1, y1, ...）生成线段四边形
	 */
	protected void buildPath(float[] path) {
		paths.clear();
		paths.add(path);
		List quads = new ArrayList();
		for (int i = 0; i + 3 < path.length; i += 2) {
			addSegment(quads, path[i], path[i + 1], path[i + 2], path[i + 3]);
		}
		lineVertexCount = quads.size() / FLOATS_PER_VERTEX;
		lineVertices = toBuffer(quads);
	}

	/**
	 * 一段线两个三角形，六个顶点
	 */
	private static void addSegment(List out, float x0, float y0, float x1, float y1) {
		float dx = x1 - x0, dy = y1 - y0;
		float len = (float) Math.sqrt(dx * dx + dy * dy);
		// A zero-length segment would divide by zero, so it adds nothing.
		if (len == 0) {
			return;
		}
		// Left-hand unit normal: the segment from (0,0) to (3,4) has length 5 and normal (-0.8,
		// 0.6).
		float nx = -dy / len, ny = dx / len;
		// The triangles (p0+, p0-, p1+) and (p1+, p0-, p1-) cover the quad between the pushed-out
		// sides.
		float[][] v = { { x0, y0, nx, ny }, { x0, y0, -nx, -ny }, { x1, y1, nx, ny },
				{ x1, y1, nx, ny }, { x0, y0, -nx, -ny }, { x1, y1, -nx, -ny } };
		for (int i = 0; i < v.length; i++) {
			for (int k = 0; k < FLOATS_PER_VERTEX; k++) {
				out.add(Float.valueOf(v[i][k]));
			}
		}
	}

	/**
	 * 按比例尺 scale 与每 GPU 单位的米数，在线上每隔 ARROW_SPACING 像素放一个指向前进方向的箭头
	 */
	public void makeArrows(int scale, double meterPerUnit, Object unused) {
		double meterPerPixel = scale * 2.54d / DataManager.dpi;
		// Uses the same meters-per-pixel rule as BlockId.pixelsPerUnit; dividing by meterPerUnit
		// turns the 120 px spacing and 6 px size into GPU units.
		float unitPerPixel = (float) (meterPerPixel / meterPerUnit);
		float spacing = ARROW_SPACING * unitPerPixel;
		float size = ARROW_SIZE * unitPerPixel;
		List triangles = new ArrayList();
		for (int p = 0; p < paths.size(); p++) {
			float[] path = (float[]) paths.get(p);
			// The first arrow sits half a spacing into each path, and travelled resets for each
			// path.
			float travelled = spacing / 2;
			for (int i = 0; i + 3 < path.length; i += 2) {
				float dx = path[i + 2] - path[i], dy = path[i + 3] - path[i + 1];
				float len = (float) Math.sqrt(dx * dx + dy * dy);
				if (len == 0) {
					continue;
				}
				float ux = dx / len, uy = dy / len;
				while (travelled <= len) {
					float cx = path[i] + ux * travelled, cy = path[i + 1] + uy * travelled;
					// The tip is size units ahead along the direction, and the two base corners
					// are size units behind and size units to each side.
					float[][] v = { { cx + ux * size, cy + uy * size },
							{ cx - ux * size - uy * size, cy - uy * size + ux * size },
							{ cx - ux * size + uy * size, cy - uy * size - ux * size } };
					for (int k = 0; k < 3; k++) {
						triangles.add(Float.valueOf(v[k][0]));
						triangles.add(Float.valueOf(v[k][1]));
						// Zero normals keep arrow vertices from being pushed out by the width
						// uniform.
						triangles.add(Float.valueOf(0f));
						triangles.add(Float.valueOf(0f));
					}
					travelled += spacing;
				}
				// Carrying the remainder keeps spacing even across vertices. With spacing 10 on
				// segments of 7 and 12, arrows land at 5 on the first and 8 on the second, and 6
				// carries over.
				travelled -= len;
			}
		}
		arrowVertexCount = triangles.size() / FLOATS_PER_VERTEX;
		arrowVertices = toBuffer(triangles);
	}

	private static FloatBuffer toBuffer(List values) {
		// At least one float is allocated, so an empty list still gets a valid direct buffer; the
		// count stays 0 and drawVertices returns early. glVertexAttribPointer needs direct,
		// native-order storage for client-side arrays.
		FloatBuffer buffer = ByteBuffer.allocateDirect(Math.max(values.size(), 1) * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		for (int i = 0; i < values.size(); i++) {
			buffer.put(((Float) values.get(i)).floatValue());
		}
		buffer.position(0);
		return buffer;
	}

	/**
	 * 以 width 像素宽画线（颜色由调用方设好）
	 */
	public void drawLine(DrawParams params, int width) {
		drawVertices(params, lineVertices, lineVertexCount, width);
	}

	/**
	 * 画箭头（白色）
	 */
	public void draw(DrawParams params) {
		if (arrowVertexCount == 0) {
			return;
		}
		GLES20.glUniform4f(params.polylineProgramNoTexture.uniformRgba, 1f, 1f, 1f, 1f);
		drawVertices(params, arrowVertices, arrowVertexCount, 0);
	}

	private void drawVertices(DrawParams params, FloatBuffer vertices, int count, int width) {
		if (vertices == null || count == 0) {
			return;
		}
		PolylineProgram program = params.polylineProgramNoTexture;
		// Half the pixel width, in GPU units, goes to each side: 6 px at 0.5 units per pixel gives
		// 1.5.
		GLES20.glUniform1f(program.widthLocation, (float) (width / 2.0 * params.unitPerPixel));
		vertices.position(0);
		// All four floats go to one vec4 attribute with a 16-byte stride, so position and normal
		// arrive together.
		GLES20.glVertexAttribPointer(program.positionHandle, 4, GLES20.GL_FLOAT, false, FLOATS_PER_VERTEX * 4,
				vertices);
		GLES20.glEnableVertexAttribArray(program.positionHandle);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count);
		GLES20.glDisableVertexAttribArray(program.positionHandle);
	}
}
