package com.uu.view;

import android.graphics.PointF;
import android.graphics.RectF;

import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.view.render.FillStyle;
import com.uu.view.render.GlMatrices;
import com.uu.view.render.LineStyle;
import com.uu.view.render.TextStyle;
import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.DataManager;
import com.uu.view.datamanage.LevelManage;

import java.util.ArrayList;
import java.util.List;

public class DrawParams {

	// --------------------------------瓦片------------------------------
	public static int tileSize = 512;
	public float panX, panY;
	public int offsetX = 0, offsetY = 0;
	public boolean useTilt, useGrid;
	public short gridCols;
	public short gridRows;

	// --------------------------------视图------------------------------
	public TextStyle projectionState = new TextStyle();
	public GlMatrices glMatrices = new GlMatrices();
	public LineStyle lineStyle = new LineStyle();
	public FillStyle fillStyle = new FillStyle();

	// 缩放级别
	public LevelManage.ZoomLevel zoomLevel;
	// 数据显示级别
	public LevelManage.DataLevel dataLevel;


	public GeoPoint center = new GeoPoint(0, 0);

	public float rotation = 0;

	public double scaleLevel = 200;

	public double scaleX, scaleY;

	public int viewWidth, viewHeight;

	public GeoRect visibleBounds = new GeoRect();

	public RectF viewBounds = new RectF();

	public double baseScaleX, baseScaleY;

	public float focusX = 0, focusY = 0;

	public List<DataItem> visibleTiles = new ArrayList<DataItem>(20);

	public List<DataItem> pendingTiles = new ArrayList<DataItem>(20);

	public double metersPerPixel;

	public double tileResolution;

	public double tileScale;

	public float pitch = 0;

	public boolean needsRedraw = false;

	public boolean isAnimating = false;

	public boolean isLocked = false;

	public boolean isDragging = false;

	public boolean isScaling = false;

	public boolean isTilted = false;

	public boolean isLoaded = false;

	public double tileSpan;

	public DrawParams() {
		GEOHelper.getInstance();
		// Base Y scale and longitude-derived X scale convert integer coordinates to metres per
		// unit.
		this.baseScaleY = 0.01171875;
		this.baseScaleX = GEOHelper.getLongitudeFactor() / 2560d;
	}

	/**
	 * 更新比例
	 */
	public final void updateScale() {

		// 缩放级别
		zoomLevel = LevelManage.getZoomLevel(this.scaleLevel);

		dataLevel = LevelManage.getDataLevel(this.scaleLevel);
		// 每像素米数
		metersPerPixel = (this.scaleLevel * 2.54) / DataManager.dpi;

		GEOHelper.getInstance();
		this.baseScaleY = 0.01171875;
		this.baseScaleX = GEOHelper.getLongitudeFactor() / 2560d;

		this.scaleX = metersPerPixel / this.baseScaleX;
		this.scaleY = metersPerPixel / this.baseScaleY;

		// Tile coordinates span 0 to 255 across one cell, so this is one tile unit in metres.
		this.tileResolution = dataLevel.cellWidth * this.baseScaleX / 255;
		this.tileScale = metersPerPixel / this.tileResolution;
	}

	public final PointF toScreen(GeoPoint geoPoint, PointF p) {
		if (p == null)
			p = new PointF();

		// Screen Y grows downward, so latitude is flipped after rotation, then the pan offset
		// applied.
		double x = (geoPoint.longitude - this.center.longitude) / this.scaleX;
		double y = (geoPoint.latitude - this.center.latitude) / this.scaleY;
		if (this.rotation != 0) {
			double dist = Math.sqrt(x * x + y * y);
			double ang = Math.atan2(y, x);
			double rad = this.rotation;
			ang += rad;
			x = dist * Math.cos(ang);
			y = dist * Math.sin(ang);
		}

		x += this.viewWidth / 2;
		y = this.viewHeight / 2 - y;
		x -= this.offsetX;
		y += this.offsetY;
		// Result is truncated to whole pixels.
		p.set((int) x, (int) y);
		return p;
	}

	/**
	 * Inverse of toScreen: offset, rotate back by the negated angle, then scale; truncation makes
	 * round trips inexact.
	 */
	public final GeoPoint toGeo(float px, float py) {

		double x = px - this.viewWidth / 2 + this.offsetX;
		double y = (this.viewHeight / 2) - py + this.offsetY;
		if (this.rotation != 0) {
			double dist = Math.sqrt(x * x + y * y);
			double ang = Math.atan2(y, x);
			double rad = -this.rotation;
			ang += rad;
			x = dist * Math.cos(ang);
			y = dist * Math.sin(ang);
		}
		x *= this.scaleX;
		y *= this.scaleY;
		x += this.center.longitude;
		y += this.center.latitude;
		return new GeoPoint((int) y, (int) x);
	}

	final void updateTiles() {
		byte sub = zoomLevel.dataLevel;

		// X is shifted by 180*1024000 before dividing into cells; floor keeps negative coordinates
		// in the correct column.
		int startX = visibleBounds.getLeft() - 180 * 1024000, startY = visibleBounds.getBottom() + 0;
		int endX = visibleBounds.getRight() - 180 * 1024000, endY = visibleBounds.getTop() + 0;
		int startCol = (int) Math.floor((double) startX / dataLevel.cellWidth);
		int endCol = (int) Math.floor((double) endX / dataLevel.cellWidth);
		int startRow = (int) Math.floor((double) startY / dataLevel.cellHeight);
		int endRow = (int) Math.floor((double) endY / dataLevel.cellHeight);
		// Counts are cast to short; a span beyond 32767 cells would wrap.
		short cols = (short) (endCol - startCol + 1);
		short rows = (short) (endRow - startRow + 1);
		// Same grid origin, size and level reuses tiles and only refreshes alpha and scale; any
		// change rebuilds the list and flags a data update.
		if (visibleTiles.size() > 0 && cols == gridCols && rows == gridRows && startCol == visibleTiles.get(0).col && startRow == visibleTiles.get(0).row && sub == visibleTiles.get(0).level) {

			for (DataItem tile : visibleTiles) {
				tile.alpha = 255 * tile.calcAlpha(this);
				tile.scaleValue = (215.73001f * tile.calcScale(this));
			}
		} else {
			DataManager.tilesChanged = true;

			gridCols = cols;
			gridRows = rows;

			visibleTiles.clear();
			for (int i = 0; i < gridCols; i++) {
				for (int j = 0; j < gridRows; j++) {

					DataItem tile = new DataItem();
					tile.level = sub;
					tile.zoom = zoomLevel.level;
					tile.col = startCol + i;
					tile.row = startRow + j;

					tile.alpha = 255 * tile.calcAlpha(this);
					tile.scaleValue = (215.73001f * tile.calcScale(this));
					visibleTiles.add(tile);

				}
			}
		}
	}

	final void applyMatrix(GlMatrices mat) {

		float offX = (float) (this.offsetX * this.tileScale);
		float offY = (float) (this.offsetY * this.tileScale);

		// Orthographic box follows viewBounds shifted by the pan offset in tile units; near and
		// far of 3 and 7 hold the z=0 plane with the eye at z=3.
		android.opengl.Matrix.orthoM(mat.projectionMatrix, 0, this.viewBounds.left + offX, this.viewBounds.right + offX, this.viewBounds.top + offY, this.viewBounds.bottom + offY, 3, 7);
		android.opengl.Matrix.setLookAtM(mat.viewMatrix, 0, 0, 0, 3, 0f, 0f, 0f, 0f, 1f, 0f);
		android.opengl.Matrix.setRotateM(mat.rotationMatrix, 0, 0, 0.0f, 0.0f, 1.0f);

		/* 用来定义视图和模型的缩放 */
		android.opengl.Matrix.scaleM(mat.viewMatrix, 0, 1.0f, 1.0f, 0);

		android.opengl.Matrix.multiplyMM(mat.mvpMatrix, 0, mat.viewMatrix, 0, mat.rotationMatrix, 0);
		android.opengl.Matrix.multiplyMM(mat.mvpMatrix, 0, mat.projectionMatrix, 0, mat.mvpMatrix, 0);
		android.opengl.GLES20.glUniformMatrix4fv(mat.uniformLocation, 1, false, mat.mvpMatrix, 0);
	}

	// 限制中心点
	public final void clampCenter(int x, int y) {
		// Centre is clamped to this fixed coordinate range; both axes are clamped independently.
		int MIN_X = 670583137;
		int MAX_X = 1247673787;
		int MIN_Y = 25950890;
		int MAX_Y = 496084805;

		if (x < MIN_X) {
			x = MIN_X;
		} else if (x > MAX_X) {
			x = MAX_X;
		}

		if (y < MIN_Y) {
			y = MIN_Y;
		} else if (y > MAX_Y) {
			y = MAX_Y;
		}
		this.center.latitude = y;
		this.center.longitude = x;
	}
}
