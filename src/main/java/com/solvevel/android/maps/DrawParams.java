/*
 * Holds the shared view state for one map surface: the center, scale, rotation, viewport size and
 * offsets, together with the ratios derived from them between meters, lon/lat units, pixels and
 * map units. It also owns the four shader programs and the list of block ids covering the screen.
 * The expected order is synchronism after a scale change, then updateGeoRect to get the geographic
 * bounds, then updateScreenBlocks to cover those bounds with blocks, then updateUnitRect to place
 * the view inside those blocks, and uploadMvpMatrix at draw time. fromPixels and toPixels convert
 * between screen pixels and geographic points using the same ratios.
 */
package com.solvevel.android.maps;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.FloatMath;

import com.solvevel.android.maps.shader.CircleProgram;
import com.solvevel.android.maps.shader.PointProgram;
import com.solvevel.android.maps.shader.PolygonProgram;
import com.solvevel.android.maps.shader.PolylineProgram;
import com.solvevel.android.maps.shader.ShaderProgram;
import com.solvevel.android.maps.datamanage.BlockId;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.LevelManage;
import com.solvevel.android.maps.datamanage.LevelManage.DataLevel;
import com.solvevel.android.maps.datamanage.LevelManage.ZoomLevel;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DrawParams {

	/**
	 * GPU纹理最大宽度、长度
	 */
	public static int maxTextureSize = 512;
	/**
	 * 地图的旋转角度，单位为弧度
	 */
	public float rotateAngle;

	/**
	 * 显示区域宽度和高度
	 */
	public int width, height;

	/**
	 * x、y轴偏移量
	 */
	public int xOffset = 0;
	public int yOffset = 0;

	/**
	 * 经度方向，每个经度单位对应的米数
	 */
	public double meterPerLon;
	/**
	 * 纬度方向，每个纬度单位对应的米数
	 */
	public double meterPerLat;

	/**
	 * 每像素对应的经度和纬度单位数
	 * lonPerPixel = meterPerPixel / meterPerLon
	 * latPerPixel = meterPerPixel / meterPerLat
	 */
	public double lonPerPixel, latPerPixel;

	/**
	 * 每像素对应的地图单位数
	 */
	public double unitPerPixel;

	/**
	 * 每像素对应的实地距离(单位:米)
	 */
	public double meterPerPixel;

	/**
	 * 地图最小单位在实地距离上的值(单位:米)
	 * meterPerUnit = lonBlockWidth * meterPerLon / 255
	 * lonBlockWidth为屏幕上当前经度方向每格的跨越的地图最小单位数
	 */
	public double meterPerUnit;

	public double ratioXY;

	/**
	 * Program
	 */
	public PolylineProgram polylineProgramNoTexture;

	/**
	 * Each program loads its shaders in initShader; overlays such as CircleOverlay switch to them
	 * while drawing.
	 */
	public PolygonProgram polygonProgramNoTexture;

	public PointProgram pointProgramWithTexture;

	public CircleProgram circleProgramNoTexture;

	/**
	 * 屏幕中心点的经纬度
	 */
	public GeoPoint geoCenter;

	/**
	 * 地图显示区域在地图上的范围，用地图单位计算
	 */
	public RectF unitRect;

	/**
	 * getMeterPerPixel derives meterPerPixel from this value, and CircleOverlay also compares it
	 * with a distance in meters as its touch tolerance.
	 */
	public double mapScale = 200.0;

	/**
	 * 是否需要显示电子眼
	 */
	public boolean displayElecEye;
	/**
	 * 是否需要显示加油站
	 */
	public boolean displayGasStation;

	/**
	 * 根据比例尺得到的四边坐标（经纬度）
	 */
	public GeoRect geoRect;
	/**
	 * Set in updateGeoRect: the angle of the viewport diagonal from the horizontal, and half the
	 * diagonal length in pixels.
	 */
	public float intersectionAngle;
	public float diagonalLength;

	/**
	 * Column and row counts of screenBlockIDs, which is stored column-major: column i, row j sits
	 * at index i * mapCountY + j.
	 */
	public short mapCountX, mapCountY;
	public float widthAfterRotate, heightAfterRotate;
	/**
	 * Holds BlockId items in the layout built by updateScreenBlocks.
	 */
	public List screenBlockIDs;
	public List expectBlockIDs;

	public DataLevel datalevel;
	public ZoomLevel zoomlevel;

	public float zoomRatio;

	public boolean zoomLevelChangeFlag;
	public boolean isLocationChanged = false;
	public boolean isMapScaleChanged = false;
	public boolean isSizeChanged = false;
	public boolean isMapAngleChanged = false;
	public boolean isMapZoomOut = false;
	public boolean isDataLevelChanged = false;// 是否地图层级改变
	public boolean isZoomLevelChanged = false;// 是否显示级别改变

	/**
	 * Fills meterPerLon and meterPerLat the same way synchronism does, so they hold values before
	 * the first synchronism call.
	 */
	public DrawParams() {
		this.meterPerLon = GEOHelper.getMeterPerLon()
				/ 2560.0;
		this.meterPerLat = GEOHelper.getMeterPerLat()
				/ 2560.0;

		this.polylineProgramNoTexture = new PolylineProgram();
		this.polygonProgramNoTexture = new PolygonProgram();
		this.pointProgramWithTexture = new PointProgram();
		this.circleProgramNoTexture = new CircleProgram();
		this.geoCenter = new GeoPoint(0, 0);

		this.rotateAngle = 0f;
		this.mapScale = 200d;
		this.geoRect = new GeoRect();
		this.unitRect = new RectF();

		this.intersectionAngle = 0f;
		this.diagonalLength = 0f;
		this.screenBlockIDs = new ArrayList(20);
		this.expectBlockIDs = new ArrayList(20);

		this.zoomRatio = 0f;
	}

	/**
	 * Finds the bounding box of the viewport after rotation: the half-diagonal points at
	 * intersectionAngle and π − intersectionAngle are rotated, and the larger absolute cosine or
	 * sine sets each extent. For 300×400 px the half-diagonal is 250. With no rotation both
	 * cosines are 0.6, giving a width of 300. At a rotation of π/2 one reaches 0.8, giving 400.
	 */
	private float[] computeRotatedSize() {
		float[] size = new float[2];

		double w2 = Math.abs(Math.cos(Math.PI - intersectionAngle + rotateAngle));
		double h2 = Math.abs(Math.sin(Math.PI - intersectionAngle + rotateAngle));
		double wa2 = Math.abs(FloatMath.cos(intersectionAngle + rotateAngle));
		double ha2 = Math.abs(FloatMath.sin(intersectionAngle + rotateAngle));

		size[0] = (float) (Math.max(w2, wa2) * diagonalLength * 2);
		size[1] = (float) (Math.max(h2, ha2) * diagonalLength * 2);

		return size;
	}

	/**
	 * getHeightInUnits
	 * @return int 返回高的数据。
	 */
	int getHeightInUnits() {
		// Equals height * meterPerPixel / meterPerLat, the unrotated screen height expressed in
		// latitude units.
		return (int) (this.height * this.meterPerPixel / GEOHelper
				.getMeterPerLat() * 2560.0);
	}

	/**
	 * getWidthInUnits
	 * @return  Int 返回宽的数据。
	 */
	int getWidthInUnits() {
		return (int) (this.width * this.meterPerPixel / GEOHelper
				.getMeterPerLon() * 2560.0);
	}

	/**
	 * Picks the block columns and rows that geoRect spans, flooring so that negative coordinates
	 * round down. If the first block, the counts and the level all match the current list, only
	 * each block's offsets are refreshed. Otherwise it raises DataManager.dataChanged and rebuilds
	 * the list. For example, columns 10 to 12 and rows 5 to 6 give 3×2 blocks, ordered (10,5),
	 * (10,6), (11,5) and so on.
	 */
	void updateScreenBlocks(float matrixValue) {
		// The block level comes from zoomlevel, while block sizes come from datalevel; synchronism
		// sets both from the same mapScale.
		byte dval = this.zoomlevel.dataLevel;

		int leftLong = this.geoRect.getLeft() - 184320000;
		int bottomLat = this.geoRect.getBottom() + 0;
		int rightLong = this.geoRect.getRight() - 184320000;
		int topLat = this.geoRect.getTop() + 0;

		int column1 = (int) Math.floor((double) leftLong
				/ this.datalevel.lonBlockWidth);
		int column2 = (int) Math.floor((double) rightLong
				/ this.datalevel.lonBlockWidth);

		int bottomRow = (int) Math.floor((double) bottomLat
				/ this.datalevel.latBlockHeight);
		int topRow = (int) Math.floor((double) topLat
				/ this.datalevel.latBlockHeight);

		short colLength = (short) (column2 - column1 + 1);
		short rowLength = (short) (topRow - bottomRow + 1);

		// 屏幕块的排布未变时只更新各块的偏移量
		if (this.screenBlockIDs.size() > 0 && colLength == this.mapCountX && rowLength == this.mapCountY
				&& column1 == ((BlockId) this.screenBlockIDs.get(0)).column
				&& bottomRow == ((BlockId) this.screenBlockIDs.get(0)).row
				&& dval == ((BlockId) this.screenBlockIDs.get(0)).level) {
			Iterator iter = this.screenBlockIDs.iterator();
			while (iter.hasNext()) {
				BlockId item = (BlockId) iter.next();
				item.offsetU = item.computeU(this)
						* 255.0F;
				item.offsetV = item.computeV(this)
						* 215.73001F;
			}
		} else {
			DataManager.dataChanged = true;
			this.mapCountX = colLength;
			this.mapCountY = rowLength;
			this.screenBlockIDs.clear();

			BlockId blockID;
			for (int i = 0; i < mapCountX; i++) {
				for (int j = 0; j < mapCountY; j++) {
					blockID = new BlockId();
					blockID.level = dval;
					blockID.column = column1 + i;
					blockID.row = bottomRow + j;
					blockID.offsetU = blockID.computeU(this)
							* 255.0F;
					blockID.offsetV = blockID.computeV(this)
							* 215.73001F;

					screenBlockIDs.add(blockID);
				}
			}
		}
	}

	/**
	 * The params argument is only tested for null. A null argument, an angle change or a size
	 * change recomputes the rotated viewport size. The larger offset pads both sides, so
	 * heightAfterRotate 800 px with edge 50 gives 900 px, which becomes meters and then latitude
	 * units, centered on geoCenter.
	 */
	void updateGeoRect(DrawParams params) {
		if (params == null || this.isMapAngleChanged || this.isSizeChanged) {
			intersectionAngle = (float) Math.atan2(this.height, this.width);
			diagonalLength = (float) (Math.sqrt(this.width * this.width + this.height * this.height) / 2);

			float[] size = computeRotatedSize();
			this.widthAfterRotate = size[0];
			this.heightAfterRotate = size[1];
		}

		double edge = Math.max(Math.abs(this.xOffset),
				Math.abs(this.yOffset));
		double heightInMeter = (this.heightAfterRotate + 2 * edge)
				* this.meterPerPixel;
		double latExtent = heightInMeter / this.meterPerLat;
		double widthInMeter = (2 * edge + this.widthAfterRotate)
				* this.meterPerPixel;
		double lonExtent = widthInMeter / this.meterPerLon;

		geoRect.setLeft((int) (geoCenter.getLongitude() - lonExtent / 2));
		geoRect.setRight((int) (lonExtent / 2 + geoCenter.getLongitude()));
		geoRect.setBottom((int) (geoCenter.getLatitude() - latExtent / 2));
		geoRect.setTop((int) (latExtent / 2 + geoCenter.getLatitude()));
	}

	/**
	 * 上传MVP矩阵，UnitRect的偏移值
	 */
	void uploadMvpMatrix(ShaderProgram iWorkingProgram) {
		// xOffset and yOffset shift the projection window by their size in map units. unitRect.top
		// is passed as the ortho bottom and unitRect.bottom as the ortho top, because
		// updateUnitRect stores the lower y edge in top.
		float dx = (float) (xOffset * unitPerPixel), dy = (float) (yOffset * unitPerPixel);
		{
			Matrix.orthoM(
					iWorkingProgram.projectionMatrix,
					0,
					unitRect.left + dx,
					unitRect.right + dx,
					unitRect.top + dy,
					unitRect.bottom + dy,
					3,
					7);
			Matrix.setLookAtM(iWorkingProgram.viewMatrix, 0,
					0.0f,
					0.0f,
					3, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
		}

		// 设置旋转
		Matrix.setRotateM(iWorkingProgram.rotationMatrix, 0, 0, 0, 0, 1);
		{
			// Zeroing the z scale makes the view matrix ignore vertex z, so every vertex gets the
			// same depth.
			Matrix.scaleM(iWorkingProgram.viewMatrix, 0, 1, 1, 0);
		}
		// mvp is built as projection × view × rotation.
		Matrix.multiplyMM(iWorkingProgram.mvpMatrix, 0,
				iWorkingProgram.viewMatrix, 0, iWorkingProgram.rotationMatrix,
				0);
		Matrix.multiplyMM(iWorkingProgram.mvpMatrix, 0,
				iWorkingProgram.projectionMatrix, 0,
				iWorkingProgram.mvpMatrix, 0);
		// Pass in the combined matrix.
		GLES20.glUniformMatrix4fv(iWorkingProgram.mvpLocation, 1, false,
				iWorkingProgram.mvpMatrix, 0);
	}

	/**
	 * 根据屏幕块修正unitRect的位置
	 */
	void updateUnitRect() {
		// Expects screenBlockIDs filled by updateScreenBlocks. The first entry is the lowest-left
		// block and the last is the highest-right one, and their lower-left corner is the origin.
		// Each block spans 255 units across, so the center's padding from the edges sets each
		// side. With 3 columns, the center 1.4 blocks in gives leftPadding 357. A gpuWidth of 300
		// then gives left 207 and right 765 − (408 − 150) = 507.
		BlockId first = null;
		BlockId last = null;
		if (this.screenBlockIDs.size() > 0) {
			first = (BlockId) this.screenBlockIDs.get(0);
			last = (BlockId) this.screenBlockIDs
					.get(this.mapCountX * this.mapCountY - 1);
		}
		double gpuWidth = (double) getWidthInUnits()
				/ this.datalevel.lonBlockWidth
				* 255.0;
		double gpuHeight = (double) getHeightInUnits()
				/ this.datalevel.latBlockHeight
				* 215.73001098632812;

		double leftPadding = (this.geoCenter.getLongitude() - first
				.getLeftLongitude())
				/ this.datalevel.lonBlockWidth
				* 255.0;
		double rightPadding = (last.getLeftLongitude()
				+ this.datalevel.lonBlockWidth - this.geoCenter
				.getLongitude())
				/ this.datalevel.lonBlockWidth
				* 255.0;
		double bottomPadding = (this.geoCenter.getLatitude() - first
				.getBottomLatitude())
				/ this.datalevel.latBlockHeight
				* 215.73001098632812;
		double topPadding = (last.getBottomLatitude()
				+ this.datalevel.latBlockHeight - this.geoCenter
				.getLatitude())
				/ this.datalevel.latBlockHeight
				* 215.73001098632812;

		this.unitRect.left = Double.valueOf(leftPadding - gpuWidth / 2)
				.floatValue();
		this.unitRect.right = Double.valueOf(this.mapCountX
				* 255.0F
				- (rightPadding - gpuWidth / 2)).floatValue();
		this.unitRect.top = Double.valueOf(bottomPadding - gpuHeight / 2)
				.floatValue();
		this.unitRect.bottom = Double.valueOf(this.mapCountY
				* 215.73001F
				- (topPadding - gpuHeight / 2)).floatValue();
	}

	/**
	 ** 将屏幕像素坐标转换为经纬度
	 * 
	 * @return GeoPoint 返回值为经纬度
	 */

	public GeoPoint fromPixels(float x, float y) {

		// Measures the pixel from the screen center with y flipped upward and the offsets added.
		// It undoes the map rotation, scales to lon/lat units and adds the center. A tap at the
		// exact center with zero offsets returns geoCenter.
		double degreeX = (x - (this.width / 2) + this.xOffset);
		double degreeY = (this.height / 2 - y + this.yOffset);

		if (rotateAngle != 0.0f) {
			double radius = Math.sqrt(degreeX * degreeX + degreeY * degreeY);
			double angle = Math.atan2(degreeY, degreeX);

			angle -= rotateAngle;

			degreeX = radius * Math.cos(angle);
			degreeY = radius * Math.sin(angle);
		}

		degreeX *= this.lonPerPixel;
		degreeY *= this.latPerPixel;

		degreeX += this.geoCenter.longitude;
		degreeY += this.geoCenter.latitude;
		// Coordinates are truncated to int, so sub-unit precision is lost.
		return new GeoPoint((int) degreeY, (int) degreeX);
	}

	public GeoPoint getMapCenter() {
		return this.geoCenter;
	}

	/**
	 * 根据当前比例尺计算每像素对应的米数
	 * 
	 * @return double 每像素对应的米数
	 */
	public double getMeterPerPixel() {
		// With mapScale 200 and dpi 160 this gives 200 × 2.54 / 160 = 3.175 m per pixel.
		return this.mapScale * 2.54d / DataManager.dpi;
	}

	public double getMeterPerPixel(double mapscale) {
		// Converts a level to a scale through LevelManage before applying the same formula.
		return LevelManage.levelToScale(mapscale) * 2.54d / DataManager.dpi;
	}

	/**
	 * @param view
	 */
	public void initShader(MapView view) {
		this.polylineProgramNoTexture.loadShaders(view.getResources());
		this.polygonProgramNoTexture.loadShaders(view.getResources());
		this.pointProgramWithTexture.loadShaders(view.getResources());
		this.circleProgramNoTexture.loadShaders(view.getResources());
	}

	/**
	 * 将实地距离转换为赤道位置的像素
	 * 
	 * 
	 * @param meters
	 *            实地距离
	 * @return float 返回对应的像素数
	 */

	public float metersToEquatorPixels(float meters) {
		// Reads the cached meterPerPixel, so it reflects the last synchronism call, not mapScale
		// directly.
		return (float) (meters / this.meterPerPixel);
	}

	/**
	 * 设置画面的角度
	 * 
	 * 
	 * @param angle
	 *            旋转角度
	 */
	public void setMapAngle(float angle) {
		this.rotateAngle = angle;
	}

	/**
	 * 设置地图的经纬度中心点，超出范围时取边界值
	 * 
	 * 
	 * @param lon
	 * @param lat
	 */
	public void setMapCenter(int lon, int lat) {
		// Out-of-range values are replaced by the nearest bound before being stored.
		if (lon < 670583137)
			lon = 670583137;
		if (lon > 1247673787)
			lon = 1247673787;
		if (lat < 25950890)
			lat = 25950890;
		if (lat > 496084805)
			lat = 496084805;
		this.geoCenter.latitude = lat;
		this.geoCenter.longitude = lon;

	}

	/**
	 * 设置中心点
	 * 
	 * @param geo
	 */
	public void setMapCenter(GeoPoint geo) {
		this.setMapCenter(geo.longitude, geo.latitude);
	}

	public void setMapScale(float scale) {
		// Only stores the scale; the derived ratios and levels change only when synchronism runs.
		this.mapScale = scale;
	}

	/**
	 * Order matters: the levels come first because meterPerUnit needs datalevel, and meterPerPixel
	 * must exist before the per-pixel and per-unit ratios. With meterPerPixel 3.175 and
	 * meterPerUnit 2.0, unitPerPixel is 1.5875.
	 */
	public void synchronism() {
		this.zoomlevel = LevelManage.getZoomLevel(this.mapScale);
		this.datalevel = LevelManage.getDataLevel(this.mapScale);
		this.meterPerPixel = this.getMeterPerPixel();
		this.meterPerLon = GEOHelper.getMeterPerLon()
				/ 2560.0;
		this.meterPerLat = GEOHelper.getMeterPerLat()
				/ 2560.0;
		this.lonPerPixel = this.meterPerPixel / this.meterPerLon;
		this.latPerPixel = this.meterPerPixel / this.meterPerLat;
		this.meterPerUnit = this.datalevel.lonBlockWidth * this.meterPerLon
				/ 255.0;
		this.unitPerPixel = this.meterPerPixel / this.meterPerUnit;
	}

	/**
	 * 将一个GEO点转换成像素点到一个给定的点。
	 * 
	 * @param in
	 *            ,要换算的GEO点
	 * @param out
	 *            ,如果需要的话，可以指定一个，返回结果将填充该点,如果没有的话，将返回一个新的点
	 */
	public PointF toPixels(GeoPoint in, PointF out) {
		if (out == null)
			out = new PointF();
		// The inverse of fromPixels: it scales by the per-pixel ratios, applies the rotation with
		// the opposite sign, then subtracts the offsets.
		double dx = (in.longitude - this.geoCenter.longitude) / this.lonPerPixel;
		double dy = (in.latitude - this.geoCenter.latitude) / this.latPerPixel;

		if (this.rotateAngle != 0.0f) {
			double radius = Math.sqrt(dx * dx + dy * dy);
			double angle = Math.atan2(dy, dx);
			angle += this.rotateAngle;
			dx = radius * Math.cos(angle);
			dy = radius * Math.sin(angle);
		}

		out.set(
				(int) (dx + this.width / 2 - this.xOffset),
				(int) (this.height / 2 - dy + this.yOffset));
		return out;
	}

	public void updateCenter(DrawParams dp) {
		// Pans without rebuilding blocks by shifting unitRect by the center's movement in map
		// units. Because meterPerUnit is lonBlockWidth × meterPerLon / 255, dx works out to dlon ×
		// 255 / lonBlockWidth, so dlon 100 with a block width of 5100 moves 5 units. The
		// differences are taken as long so the int subtraction cannot overflow.
		long dlon = dp.geoCenter.longitude - this.geoCenter.longitude;
		long dlat = dp.geoCenter.latitude - this.geoCenter.latitude;

		float dx = (float) (dlon * this.meterPerLon / this.meterPerUnit);
		float dy = (float) (dlat * this.meterPerLat / this.meterPerUnit);

		this.geoCenter.longitude = dp.geoCenter.longitude;
		this.geoCenter.latitude = dp.geoCenter.latitude;

		this.unitRect.left += dx;
		this.unitRect.right += dx;
		this.unitRect.top += dy;
		this.unitRect.bottom += dy;
	}

}
