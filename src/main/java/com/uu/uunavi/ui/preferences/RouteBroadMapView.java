/*
 * Renders a route overview map on a SurfaceView: road links, the highlighted stretch of the
 * planned route with an arrowhead, numbered point labels, and a rotating marker for the current
 * position. setup must run first; it registers the surface callback and a location listener, and
 * surfaceCreated then starts a background thread. That thread loads the bitmaps and takes route
 * points from the proxy's last link index outward until about 1000 (as DistanceUtil measures) is
 * covered on each side. It then fixes scale and rotation, builds screen-space paths through
 * toScreen, paints them once into an offscreen buffer and copies that to the surface. After that,
 * each location update repaints the buffer plus the marker bitmap, and surface destruction
 * recycles both bitmaps and unregisters the listener.
 */
package com.uu.uunavi.ui.preferences;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.uu.common.beans.LocationInt;
import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.guide.RouteGuideBusiness;
import com.uu.guide.bean.BroaderMapInfo;
import com.uu.guide.bean.BroaderMapLinkInfo;
import com.uu.guide.business.route.BroaderMapGuideProxy;
import com.uu.guide.util.BasicLibrary;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.guide.GuideManager;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.route.BroaderMapGuideProxyCache;
import com.uu.uunavi.ui.RouteBroadeMapActivity;
import com.uu.uunavi.util.DistanceUtil;

import java.util.ArrayList;

/**
 * 绘制路线全貌图的自定义控件
 */
public class RouteBroadMapView extends SurfaceView implements
		LocationListener, SurfaceHolder.Callback {
	/**
	 * Source of the map info (center, bounds, links, labelled points) and of the last link index;
	 * taken from the cache in setup.
	 */
	private BroaderMapGuideProxy guideProxy;
	private RouteLine routeLine;
	/**
	 * One entry per link of the map info, already in screen coordinates; stays null until
	 * buildDrawLines runs.
	 */
	private DrawLine[] drawLines;
	/**
	 * Typed with the inner Number class declared below, which shadows java.lang.Number inside this
	 * file.
	 */
	private Number[] labels;
	private int routeId;
	/**
	 * Count of routePoints up to and including the point at the last link index, so
	 * routePoints.get(passedCount) is the first point ahead of it.
	 */
	private int passedCount = 0;
	private ArrayList<GeoPoint> routePoints = new ArrayList<GeoPoint>();
	private SurfaceHolder surfaceHolder;
	private Bitmap buffer;
	private Context context;
	private int width = 0;
	private int height = 0;
	/**
	 * Map rotation in degrees; toScreen applies it through coefficient's sin and cos, and
	 * drawUfoMarker adds it to the marker bearing.
	 */
	private short rotation = 0;
	/**
	 * Written by the render thread and read by surfaceCreated on the UI thread, hence volatile.
	 */
	private volatile boolean finished;

	private Bitmap arrowBitmap;
	/**
	 * Divides the fitting size, so a larger value draws a smaller map; it also sets the 40 * scale
	 * pixel threshold in updateRotation.
	 */
	double scale = 1.5;
	/**
	 * Colours are ARGB; the widths and sizes below are pixels at 240 dpi and are rescaled by the
	 * render thread for the real density.
	 */
	private int backgroundColor = 0xff9fcc87;
	private int outerColor = 0xff313c42;
	private short outerWidth = 30;
	private int innerColor = 0xffffffff;
	private short innerWidth = 26;
	private int coreColor = 0xff313c42;
	private short coreWidth = 20;
	private int dashColor = 0xffffffff;
	private short dashWidth = 1;
	private int routeColor = 0xffedd501;
	private short routeWidth = 10;
	private short arrowSize = 12;
	private int labelFillColor = 0xff0b92df;
	private int labelOutlineColor = 0xffffffff;
	private int lastLabelFillColor = 0xfff33f3f;
	private int lastLabelOutlineColor = 0xffffffff;
	private short labelTextSize = 36;
	private short labelStrokeWidth = 2;

	private Location location;

	/**
	 * Null until the render thread builds it; drawUfoMarker returns early while it is null.
	 */
	private DrawCoefficient coefficient = null;
	Matrix matrix = null;

	/**
	 * Each constructor keeps the context, which is later cast to an Activity for display metrics
	 * and to finish it, and seeds the location.
	 */
	public RouteBroadMapView(Context context) {
		super(context);
		this.context = context;
		loadInitialLocation();
	}

	public RouteBroadMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadInitialLocation();
	}

	public RouteBroadMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		loadInitialLocation();
	}

	/**
	 * Must be called before the surface is created, because surfaceCreated uses the render thread
	 * built here and this method registers that callback.
	 */
	public final void setup(int routeId, int width, int height) {
		this.routeId = routeId;
		this.width = width;
		this.height = height;

		guideProxy = BroaderMapGuideProxyCache
				.getInstance().getProxy();

		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);

		// Only constructed; surfaceCreated starts it.
		renderThread = new BackgroundRenderThread();

		LocationManager.getInstance().addLocationListener(this);
	}

	private BackgroundRenderThread renderThread;

	/**
	 * Also runs from surfaceDestroyed; both bitmaps are nulled, so a later render run has to
	 * decode and allocate them again.
	 */
	public final void release() {
		LocationManager.getInstance().removeLocationListener(this);

		if (arrowBitmap != null && !arrowBitmap.isRecycled())
		{
			arrowBitmap.recycle();
			arrowBitmap = null;
		}
		if (buffer != null && !buffer.isRecycled())
		{
			buffer.recycle();
			buffer = null;
		}
	}

	/**
	 * Repaints the cached map plus the rotated marker. It shares this view's monitor with
	 * onLocationChanged, so position updates and marker draws do not interleave.
	 */
	private synchronized void drawUfoMarker() {
		BroaderMapGuideProxy proxy = BroaderMapGuideProxyCache.getInstance().getProxy();
		if (proxy == null || coefficient == null) {
			return;
		}
		GeoPoint dest = proxy.getBroaderMapInfo().getCenter();
		PointF view = new PointF(width / 2, height / 2);

		// Degrees become whole units of 1/2560 arc-second, the unit of GeoPoint; 116.0 degrees
		// gives 116 * 3600 * 2560 = 1,069,056,000, and even 180 degrees fits in an int.
		double[] coord = toScreen((int) (location.getLongitude() * 2560 * 3600),
				(int) (location.getLatitude() * 2560 * 3600), dest, view);

		double x = coord[0];
		double y = coord[1];

		if (matrix == null) {
			matrix = new Matrix();
		}

		// The matrix changes only while the marker is on screen; off screen it keeps its previous
		// transform, and with no bearing it stays reset to identity.
		if (0 <= x && 0 <= y && x <= width && y <= height) {
			matrix.reset();

			if (location.hasBearing() && arrowBitmap != null && !arrowBitmap.isRecycled()) {
				float scaleX = 1.0f;
				// The marker grows with the shorter screen side above 480 px, for example 1080 x
				// 1920 gives 1080 / 480 = 2.25.
				if (Math.min(width, height) > 480) {
					scaleX = (float) (Math.min(width, height) / 480.0);
				}
				float scaleY = scaleX;

				// Pre-concatenation means a bitmap point is first scaled, then shifted so the
				// bitmap's center lands on (x, y), then rotated about (x, y).
				matrix.setRotate(location.getBearing() + rotation, (float) x,
						(float) y);
				matrix.preTranslate((float) (x - arrowBitmap.getWidth()
								* scaleX / 2), (float) (y - arrowBitmap
								.getHeight() * scaleY / 2));
				matrix.preScale(scaleX, scaleY);
			}
		}

		// The surface is cleared before the buffer is copied back, so the old marker never stays
		// behind.
		Canvas canvas = surfaceHolder.lockCanvas();
		if (null != canvas) {
			Paint paint = new Paint();
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			if (buffer != null && !buffer.isRecycled())
			{
				canvas.drawBitmap(buffer, 0, 0, null);
			}
			if (arrowBitmap != null && !arrowBitmap.isRecycled())
			{
				canvas.drawBitmap(arrowBitmap, matrix, null);
			}
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * Screen distance in pixels, truncated to a whole number before it is returned as a double.
	 */
	private static double distanceXY(double x, double y, double x1, double y1) {
		return (int) Math.sqrt(Math.abs(x - x1) * Math.abs(x - x1)
				+ Math.abs(y - y1) * Math.abs(y - y1));
	}

	/**
	 * Planar distance in raw coordinate units, treating longitude and latitude units as equal;
	 * only used to compare triangle sides.
	 */
	private static double distanceBetweenPoints(GeoPoint a, GeoPoint b) {
		return Math.sqrt(Math.abs(a.longitude - b.longitude)
				* Math.abs(a.longitude - b.longitude)
				+ Math.abs(a.latitude - b.latitude)
				* Math.abs(a.latitude - b.latitude));
	}

	/**
	 * Offsets the point from the map center, scales it to pixels, flips latitude so north points
	 * up, rotates it and moves it to the view center. With scale 0.04, no rotation and a point
	 * 1000 units east of center, x is width / 2 + 40.
	 */
	private double[] toScreen(int x, int y, GeoPoint cp, PointF vp) {
		double xLen = (x - cp.longitude) * coefficient.scaleX;
		// Vertical offsets are also stretched by 1.3, so the map is taller than it is wide.
		double yLen = (cp.latitude - y) * coefficient.scaleY * 1.3;
		double xRoLen = coefficient.cos * xLen - coefficient.sin * yLen;
		double yRoLen = xLen * coefficient.sin + yLen * coefficient.cos;
		double xCo = vp.x + xRoLen;
		double yCo = yRoLen + vp.y;
		double[] result = new double[2];
		result[0] = (float) xCo;
		result[1] = (float) yCo;
		return result;
	}

	/**
	 * A zero-length vector gives NaN components by float division.
	 */
	private static void normalize(PointF p) {
		float len = p.length();
		p.x /= len;
		p.y /= len;
	}

	/**
	 * Updates go into the existing Location object; if none was loaded at construction, updates
	 * are ignored.
	 */
	public synchronized void onLocationChanged(Location location) {
		if (this.location != null) {
			this.location.set(location);
			drawUfoMarker();
		}
	}

	public void onStatusChanged(String s, int i, Bundle bundle) {
	}

	public void onProviderEnabled(String s) {
	}

	public void onProviderDisabled(String s) {
	}

	/**
	 * Takes the manager's last integer location; if there is none, location stays null and the
	 * render thread draws nothing.
	 */
	private synchronized void loadInitialLocation() {
		if (location == null) {
			LocationInt li = LocationManager.getInstance().getLocationInt();
			if (li != null) {
				Location newLoc = li.toLocation();
				location = new Location(newLoc);
			}
		}
	}

	/**
	 * Roads are drawn as layers: a dark outer stroke, a white inner stroke, a dark core and a thin
	 * dashed center line, giving a dark road with white edges. Each layer covers every link before
	 * the next begins, so joins between links merge instead of overlapping.
	 */
	private void drawRouteLines(Canvas canvas, Paint paint) {
		if (drawLines == null) {
			return;
		}
		int length = drawLines.length;
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(outerColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(outerWidth);
		for (int i = 0; i < length; i++) {
			if (drawLines[i] != null) {
				canvas.drawPath(drawLines[i].getPath(), paint);
			}
		}
		// Filled circles at each link's ends round off the stroke ends so neighbouring links join
		// smoothly.
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < length; i++) {
			if (drawLines[i] != null) {
				canvas.drawCircle(drawLines[i].getStartPoint().x,
						drawLines[i].getStartPoint().y, outerWidth / 2, paint);
				canvas.drawCircle(drawLines[i].getEndPoint().x,
						drawLines[i].getEndPoint().y, outerWidth / 2, paint);
			}
		}

		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(innerColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(innerWidth);
		for (int i = 0; i < length; i++) {
			if (drawLines[i] != null) {
				canvas.drawPath(drawLines[i].getPath(), paint);
			}
		}
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < length; i++) {
			if (drawLines[i] != null) {
				canvas.drawCircle(drawLines[i].getStartPoint().x,
						drawLines[i].getStartPoint().y, innerWidth / 2, paint);
				canvas.drawCircle(drawLines[i].getEndPoint().x,
						drawLines[i].getEndPoint().y, innerWidth / 2, paint);
			}
		}

		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(coreColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(coreWidth);
		for (int i = 0; i < length; i++) {
			if (drawLines[i] != null) {
				canvas.drawPath(drawLines[i].getPath(), paint);
			}
		}
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < length; i++) {
			if (drawLines[i] != null) {
				canvas.drawCircle(drawLines[i].getStartPoint().x,
						drawLines[i].getStartPoint().y, coreWidth / 2, paint);
				canvas.drawCircle(drawLines[i].getEndPoint().x,
						drawLines[i].getEndPoint().y, coreWidth / 2, paint);
			}
		}

		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(dashColor);
		paint.setStrokeWidth(dashWidth);
		paint.setStyle(Paint.Style.STROKE);
		// Dashes of 8 px on and 3 px off, starting 1 px into the pattern.
		PathEffect effects = new DashPathEffect(new float[]{8, 3, 8, 3}, 1);
		paint.setPathEffect(effects);
		for (int i = 0; i < length; i++) {
			if (drawLines[i] != null) {
				canvas.drawPath(drawLines[i].getPath(), paint);
			}
		}
	}

	/**
	 * Each number is stroked in its outline colour and then filled, giving an outlined digit
	 * centred on its position.
	 */
	private void drawLabels(Canvas canvas, Paint paint) {
		if (labels != null) {
			int length = labels.length;
			paint.reset();
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);
			for (int i = 0; i < length; i++) {
				paint.setStrokeWidth(labelStrokeWidth);
				paint.setStyle(Paint.Style.STROKE);
				paint.setTextSize(labelTextSize);
				paint.setColor(labels[i].outlineColor);
				Paint.FontMetrics fm = paint.getFontMetrics();
				// drawText places the baseline at y, so the text is moved down by a quarter of the
				// font height; with bottom minus top of 40 px it moves 10 px.
				float y = (labels[i].position.y + (fm.bottom - fm.top) / 4);
				canvas.drawText("" + labels[i].index, labels[i].position.x,
						y, paint);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(labels[i].fillColor);
				canvas.drawText("" + labels[i].index, labels[i].position.x,
						y, paint);
			}
		}
	}

	/**
	 * Rotates the map so the route leading into the first point ahead points upward. The
	 * coefficient must already exist; the screen distances here use its starting rotation.
	 */
	private void updateRotation() {
		if (passedCount > 0 && passedCount < routePoints.size()) {
			GeoPoint center = guideProxy.getBroaderMapInfo().getCenter();
			PointF vp = new PointF(width / 2, height / 2);
			int prev = 0;
			// Walks back from the last passed point until a segment is longer than 40 * scale
			// pixels on screen, so very short segments do not decide the heading; it stops at
			// index 0 otherwise.
			for (prev = passedCount - 1; prev > 0; prev--) {
				double[] result = toScreen(routePoints.get(prev).longitude,
						routePoints.get(prev).latitude, center, vp);
				double x = result[0];
				double y = result[1];
				double[] re = toScreen(routePoints.get(prev + 1).longitude,
						routePoints.get(prev + 1).latitude, center, vp);
				if (distanceXY(x, y, re[0], re[1]) > 40 * scale) {
					break;
				} else {
					continue;
				}
			}
			rotation = (short) BasicLibrary.calcBearing(
					routePoints.get(prev).longitude,
					routePoints.get(prev).latitude,
					routePoints.get(passedCount).longitude,
					routePoints.get(passedCount).latitude);
			// Negating the bearing turns the map against the direction of travel.
			rotation = (short) (0 - rotation);
			coefficient.sin = Math.sin(rotation * Math.PI / 180);
			coefficient.cos = Math.cos(rotation * Math.PI / 180);
		}
	}

	/**
	 * Converts every link polyline to a screen path and records its first and last screen points
	 * for the round joints; a link with a single point leaves endPoint at (0, 0).
	 */
	private void buildDrawLines() {
		BroaderMapInfo info = guideProxy.getBroaderMapInfo();
		BroaderMapLinkInfo[] links = info.getLinks();
		if (links != null) {
			GeoPoint center = info.getCenter();
			PointF vp = new PointF(width / 2, height / 2);
			int length = links.length;
			if (length > 0) {
				drawLines = new DrawLine[length];
				for (int i = 0; i < length; i++) {
					int pointCount = links[i].getPoints().length;
					PointF startPoint = new PointF();
					PointF endPoint = new PointF();
					Path path = new Path();
					for (int j = 0; j < pointCount; j++) {
						double[] result = toScreen(links[i].getPoints()[j].longitude,
								links[i].getPoints()[j].latitude, center, vp);
						double x = result[0];
						double y = result[1];
						if (j == 0) {
							path.moveTo((float) x, (float) y);
							startPoint.set((float) x, (float) y);
						} else {
							path.lineTo((float) x, (float) y);
							if (j == pointCount - 1) {
								endPoint.set((float) x, (float) y);
							}
						}
					}
					drawLines[i] = new DrawLine();
					drawLines[i].setPath(path);
					drawLines[i].setStartPoint(startPoint);
					drawLines[i].setEndPoint(endPoint);
				}
			}
		}
	}

	/**
	 * Builds the highlighted route path and an arrowhead at its end. Points are added one by one
	 * until a stop condition is met. The endpoint is pulled inside a 20 px screen margin, and
	 * startPoint is a point behind it that sets the arrow's direction.
	 */
	private void buildRouteLine() {
		int length = routePoints.size();
		if (length > 0) {
			BroaderMapInfo info = guideProxy.getBroaderMapInfo();
			GeoPoint center = info.getCenter();
			PointF vp = new PointF(width / 2, height / 2);
			GeoRect boundary = info.getBounds();
			PointF startPoint = new PointF();
			PointF endPoint = new PointF();
			Path routePath = new Path();
			// The level is used as the count of labelled points in the map info, as buildLabels
			// does.
			int barrierGatesPointCount = info.getLevel();
			if (info.isValid() && barrierGatesPointCount != 0) {
				// with barrier gate
				int x0 = info.getPoints()[barrierGatesPointCount - 1].longitude;
				int y0 = info.getPoints()[barrierGatesPointCount - 1].latitude;
				int start_x = x0;
				int start_y = y0;
				GeoPoint startGeoPoint = new GeoPoint(start_y, start_x);
				int x = 0;
				int y = 0;
				double temp_x = 0;
				double temp_y = 0;
				int status = 0;
				// Set the first time a route point comes within 100 units of the target on both
				// axes; temp_x, temp_y and x, y keep that point's screen and raw position.
				boolean crossed = false;
				int dx = 0;
				int dy = 0;
				for (int i = 0; i < length; i++) {
					int mx = routePoints.get(i).longitude;
					int my = routePoints.get(i).latitude;
					dx = Math.abs(start_x - mx);
					dy = Math.abs(start_y - my);
					double distance = GEOHelper.getDistance(startGeoPoint, new GeoPoint(my,
							mx));
					double[] re = toScreen(mx, my, center, vp);
					double sx = re[0];
					double sy = re[1];
					// status goes 0 before the route enters the bounds, 1 inside them, 2 on
					// leaving with at least two points left, and 3 once the leaving point is
					// stored.
					if (status == 0 && boundary.containsPoint(mx, my)) {
						status++;
					} else if (status == 1 && !boundary.containsPoint(mx, my)
							&& i < length - 2) {
						status++;
					}
					if (dx < 100 && dy < 100 && !crossed) {
						crossed = true;
						temp_x = sx;
						temp_y = sy;
						x = mx;
						y = my;
					}
					// Records where the route leaves the bounds, or the second to last point, as
					// the arrow's tail, unless the target was reached and passed by more than 20.
					if ((status == 2 || i == length - 2)
							&& (!crossed || !(distance > 20))) { // on leaving
						startPoint.set((float) sx, (float) sy);
						if (status == 2) {
							status++;
						}
					}
					// Ends the path after leaving, at the last point, or once the route has moved
					// more than 20 past the target.
					if (status == 3 || i == length - 1
							|| (crossed && distance > 20)) { // on arriving
						// Far from the target: tries points on the line from the crossing point
						// toward the current point with parameters 80, 78 and so on down to 2,
						// keeping the first whose screen position is inside the margin. If the
						// current point is already inside, the point for parameter 90 is used.
						if (distance > 90) {
							startPoint.set((float) temp_x, (float) temp_y);
							GeoPoint pointA = new GeoPoint(y, x);
							GeoPoint pointB = new GeoPoint(my, mx);
							GeoPoint point = GEOHelper.getPointFromLine(pointA, pointB, 90);
							double[] result;
							for (int j = 10; j < 90; j += 2) {
								if (sx > 20 && sx < width - 20 && sy > 20
										&& sy < height - 20) {
									result = toScreen(point.longitude,
											point.latitude, center, vp);
									sx = result[0];
									sy = result[1];
									break;
								} else {
									point = GEOHelper.getPointFromLine(pointA, pointB, 90
											- j);
									result = toScreen(point.longitude,
											point.latitude, center, vp);
									sx = result[0];
									sy = result[1];
								}
							}
						} else {
							// Near the target: if the current screen position is outside the
							// margin, the same search runs with parameters 80 down to 0 until it
							// lands inside.
							startPoint.set((float) temp_x, (float) temp_y);
							for (int j = 1; j < length; j++) {
								if (sx < 20 || sx > width - 20 || sy < 20
										|| sy > height - 20) {
									GeoPoint pointA = new GeoPoint(y, x);
									GeoPoint pointB = new GeoPoint(my, mx);
									GeoPoint point = GEOHelper.getPointFromLine(pointA, pointB, 85);
									double[] result;
									for (int k = 10; k <= 90; k += 2) {
										if (sx > 20 && sx < width - 20 && sy > 20
												&& sy < height - 20) {
											result = toScreen(point
															.longitude, point
															.latitude, center, vp);
											sx = result[0];
											sy = result[1];
											break;
										} else {
											point = GEOHelper.getPointFromLine(pointA, pointB, 90 - k);
											result = toScreen(point
															.longitude, point
															.latitude, center, vp);
											sx = result[0];
											sy = result[1];
										}
									}
								} else {
									break;
								}
							}
						}
						endPoint.set((float) sx, (float) sy);
						routePath.lineTo((float) sx, (float) sy);
						// Leaving the loop here means route points after the endpoint are not
						// drawn.
						break;
					}
					if (i == 0) {
						routePath.moveTo((float) sx, (float) sy);
					} else {
						routePath.lineTo((float) sx, (float) sy);
					}
				}
			} else {
				// without barrier gate
				int barrierGatesStartPlace = 0;
				int status = 0;
				int x = 0;
				int y = 0;
				boolean barrierGateShouldNotAvoid = false;
				GeoPoint farGeoPoint = null;
				GeoPoint nearGeoPoint = null;
				for (int i = 0; i < length; i++) {
					x = routePoints.get(i).longitude;
					y = routePoints.get(i).latitude;
					double[] result = toScreen(x, y, center, vp);
					double sx = result[0];
					double sy = result[1];
					int m;
					// On entering the bounds, the points ahead are scanned once for a sharp turn,
					// and the last such turn found inside the bounds is kept.
					if (status == 0 && boundary.containsPoint(x, y)) {
						status++;
						// look for a turn of 45 to 150 degrees between three
						// consecutive 200-unit grid cells
						for (int j = i; j < length - 2; j++) {
							GeoPoint pointA = new GeoPoint(routePoints.get(j));
							// Integer division snaps coordinates to a 200-unit grid, so 123456
							// becomes 123400; B is the first point in a different cell from A, and
							// C the first in a different cell from B.
							int x1 = pointA.longitude / 200 * 200;
							int y1 = pointA.latitude / 200 * 200;
							int k = j + 1;
							while (k < length - 1
									&& x1 == routePoints.get(k).longitude / 200 * 200
									&& y1 == routePoints.get(k).latitude / 200 * 200) {
								k++;
							}
							if (k >= length - 1) {
								break;
							}
							GeoPoint pointB = new GeoPoint(routePoints
									.get(k));
							int x2 = pointB.longitude / 200 * 200;
							int y2 = pointB.latitude / 200 * 200;
							int n = k + 1;
							while (n < length - 1
									&& x2 == routePoints.get(n).longitude / 200 * 200
									&& y2 == routePoints.get(n).latitude / 200 * 200) {
								n++;
							}
							if (n >= length - 1) {
								break;
							}
							GeoPoint pointC = new GeoPoint(routePoints
									.get(n));
							double lenA = distanceBetweenPoints(pointA,
									pointC);
							double lenB = distanceBetweenPoints(pointA,
									pointB);
							double lenC = distanceBetweenPoints(pointB,
									pointC);
							lenA = Math.round(lenA * 100000) / 100000.0;
							lenC = Math.round(lenC * 100000) / 100000.0;
							lenB = Math.round(lenB * 100000) / 100000.0;
							double Pi = Math.round(Math.PI * 100000) / 100000.0;
							// The law of cosines gives the angle at B: a straight line gives 180,
							// and A(0,0), B(1000,0), C(1000,1000) gives sides 1000, 1000 and
							// 1414.21, so a cosine of 0 and 90 degrees.
							double degree = Math
									.acos((lenB * lenB + lenC * lenC - lenA * lenA)
											/ (2 * lenC * lenB))
									* 180 / Pi;
							degree = Math.round(degree * 100000) / 100000.0;
							if (degree > 45
									&& degree < 150
									&& boundary.containsPoint(
											routePoints.get(k).longitude,
											routePoints.get(k).latitude)) {
								barrierGateShouldNotAvoid = true;
								barrierGatesStartPlace = k;
							}
						}
						// When a turn is found, the path starts its arrow at the turn point, and m
						// becomes the first offset after it whose screen position is more than 50
						// px away, or the end of the list.
						if (barrierGatesStartPlace != 0) {
							farGeoPoint = new GeoPoint(routePoints.get(barrierGatesStartPlace));
							int px = farGeoPoint.longitude;
							int py = farGeoPoint.latitude;
							double[] re = toScreen(px, py, center,
									vp);
							double fx = re[0];
							double fy = re[1];
							startPoint.set((float) fx, (float) fy);
							for (m = 1; m < length - barrierGatesStartPlace; m++) {
								nearGeoPoint = new GeoPoint(routePoints.get(m
										+ barrierGatesStartPlace));
								int px1 = nearGeoPoint.longitude;
								int py1 = nearGeoPoint.latitude;
								double[] re1 = toScreen(px1, py1, center,
										vp);
								double fx1 = re1[0];
								double fy1 = re1[1];
								if (distanceXY(fx, fy, fx1, fy1) > 50) {
									break;
								}
							}
						} else {
							m = 1;
						}
					} else if (status == 1 && !boundary.containsPoint(x, y)
							&& i < length - 2) {
						// The route has left the bounds; if its screen position is also outside
						// the margin, the arrow is anchored at the last earlier point still inside
						// the margin.
						double[] re = toScreen(x, y, center, vp);
						if (re[0] < 20 || re[0] > width - 20
								|| re[1] < 20 || re[1] > height - 20) {
							GeoPoint leavingGeoPoint = null;
							int leavingPointPlace = 1;
							for (; leavingPointPlace <= i; leavingPointPlace++) {
								leavingGeoPoint = new GeoPoint(
										routePoints.get(i - leavingPointPlace));
								int x1 = leavingGeoPoint.longitude;
								int y1 = leavingGeoPoint.latitude;
								double[] re1 = toScreen(x1, y1, center, vp);
								double x2 = re1[0];
								double y2 = re1[1];
								if (x2 > 20 && x2 < width - 20 && y2 > 20
										&& y2 < height - 20) {
									startPoint.set((float) re1[0],
											(float) re1[1]);
									break;
								}
							}
							GeoPoint endGeoPoint = new GeoPoint(routePoints
									.get(i - leavingPointPlace + 1));
							GeoPoint point = GEOHelper.getPointFromLine(
									leavingGeoPoint, endGeoPoint, 50);
							// The endpoint is searched on the line from that anchor to the next
							// point, with parameters 80 down to 0; the path ends only if some
							// candidate falls inside the margin.
							boolean flag = false;
							for (int j = 10; j <= 90; j += 2) {
								if (sx > 20 && sx < width - 20
										&& sy > 20
										&& sy < height - 20) {
									double[] re2 = toScreen(point.longitude,
											point.latitude, center,
											vp);
									sx = re2[0];
									sy = re2[1];
									flag = true;
									break;
								} else {
									point = GEOHelper.getPointFromLine(leavingGeoPoint,
											endGeoPoint, 90 - j);
									double[] re2 = toScreen(point.longitude,
											point.latitude, center,
											vp);
									sx = re2[0];
									sy = re2[1];
								}
							}
							if (flag) {
								endPoint.set((float) sx, (float) sy);
								routePath.lineTo((float) sx, (float) sy);
								break;
							}
							m = 1;
						} else {
							status++;
							m = 1;
						}
					} else {
						m = 1;
					}
					// The usual case adds the point; a stored turn keeps this branch even after
					// leaving the bounds.
					if ((status != 2 && i != length - 2) || barrierGateShouldNotAvoid) {
						// At status 3 or the last point, earlier points are tried one by one until
						// one lies inside the margin, and that one becomes the endpoint.
						if (status == 3 || i == length - 1) {
							int px = 1;
							for (; px < length
									&& (sx < 20 || sx > width - 20 || sy < 20 || sy > height - 20); px++) {
								int mlocationX = routePoints.get(i - px).longitude;
								int mlocationY = routePoints.get(i - px).latitude;
								double[] re2;
								re2 = toScreen(mlocationX, mlocationY,
										center, vp);
								sx = re2[0];
								sy = re2[1];
							}
							endPoint.set((float) sx, (float) sy);
							routePath.lineTo((float) sx, (float) sy);
							break;
						} else {
							// Ends the path at the point m steps past the turn, pulled toward the
							// turn point along their line until it is inside the margin.
							if (barrierGateShouldNotAvoid
									&& i == m + barrierGatesStartPlace
									&& barrierGatesStartPlace != 0) {
								double[] re = toScreen(nearGeoPoint.longitude,
										nearGeoPoint.latitude, center, vp);
								for (int k = 10; k <= 90; k += 2) {
									sx = re[0];
									sy = re[1];
									if (sx > 20 && sx < width - 20 && sy > 20
											&& sy < height - 20) {
										break;
									} else {
										GeoPoint point = GEOHelper.getPointFromLine(farGeoPoint,
												nearGeoPoint, 90 - k);
										re = toScreen(point.longitude,
												point.latitude, center, vp);
										sx = re[0];
										sy = re[1];
									}
								}
								endPoint.set((float) sx, (float) sy);
								routePath.lineTo((float) sx, (float) sy);
								break;
							}
						}
					} else {
						// Leaving the bounds stores the arrow's tail, and the next point then ends
						// the path.
						startPoint.set((float) sx, (float) sy);
						if (status == 2) {
							status++;
						}
					}
					if (i == 0) {
						routePath.moveTo((float) sx, (float) sy);
					} else {
						routePath.lineTo((float) sx, (float) sy);
					}
				}
			}
			PointF point1 = new PointF();
			PointF point2 = new PointF();
			PointF point3 = new PointF();
			// The arrow vector runs from the end back to the tail. The tip is placed 1.5 arrow
			// sizes beyond the end and the base corners one arrow size to each side, so an
			// arrowSize of 12 gives a tip 18 px ahead and a base 24 px wide.
			PointF arrow = new PointF(startPoint.x - endPoint.x, startPoint.y
					- endPoint.y);
			normalize(arrow);
			PointF normal_1 = new PointF(arrow.y, -1 * arrow.x);
			normalize(normal_1);
			PointF normal_2 = new PointF(-1 * arrow.y, arrow.x);
			normalize(normal_2);
			Path arrowPath = new Path();
			point3.x = endPoint.x - arrow.x * (arrowSize + arrowSize / 2);
			point3.y = endPoint.y - arrow.y * (arrowSize + arrowSize / 2);
			arrowPath.moveTo(point3.x, point3.y);
			point1.x = endPoint.x + normal_1.x * (arrowSize);
			point1.y = endPoint.y + normal_1.y * (arrowSize);
			arrowPath.lineTo(point1.x, point1.y);
			point2.x = endPoint.x + normal_2.x * (arrowSize);
			point2.y = endPoint.y + normal_2.y * (arrowSize);
			arrowPath.lineTo(point2.x, point2.y);
			routeLine = new RouteLine();
			routeLine.setRoutePath(routePath);
			routeLine.setArrowPath(arrowPath);
		}
	}

	/**
	 * One label for each of the first getLevel() map info points, numbered from 1; the last one
	 * uses the red fill colour.
	 */
	private void buildLabels() {
		BroaderMapInfo info = guideProxy.getBroaderMapInfo();
		if (info.isValid()) {
			GeoPoint center = info.getCenter();
			PointF p = new PointF(width / 2, height / 2);
			short mLevel = info.getLevel();
			if (info.getPoints().length > 0) {
				// The array length follows the level even though the check is on the point count.
				labels = new Number[mLevel];
				for (int i = 0; i < mLevel; i++) {
					labels[i] = new Number();
					double[] re = toScreen(
							info.getPoints()[i].longitude,
							info.getPoints()[i].latitude, center,
							 p);
					double x = re[0];
					double y = re[1];
					labels[i].position = new PointF((float) x, (float) y);
					labels[i].index = (short) (i + 1);
					if (i == mLevel - 1) {
						labels[i].fillColor = lastLabelFillColor;
						labels[i].outlineColor = lastLabelOutlineColor;
					} else {
						labels[i].fillColor = labelFillColor;
						labels[i].outlineColor = labelOutlineColor;
					}
				}
			}
		}
	}

	/**
	 * A Java thread can be started only once, so a thread already used is replaced. Once a render
	 * run has begun, finished is true and a new surface closes the activity instead.
	 */
	public void surfaceCreated(SurfaceHolder arg0) {
		if (!finished) {
			if (renderThread.getState() != Thread.State.NEW) {
				renderThread = new BackgroundRenderThread();
			}
			renderThread.start();
		} else {
			((RouteBroadeMapActivity) context).finish();
		}
	}

	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
	}

	/**
	 * Rendering resources are freed with the surface, and the listener is removed.
	 */
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		release();
	}

	public final void setFinished(boolean finished) {
		this.finished = finished;
	}

	public final Location getLocation() {
		return location;
	}

	public final void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * Does all heavy setup and the one full paint off the UI thread; it does nothing when no
	 * location was available at construction.
	 */
	private class BackgroundRenderThread extends Thread {

		public void run() {
			super.run();
			if (location != null) {
				// Marks the view as rendered before the work starts, so surfaceCreated will not
				// start a second run.
				setFinished(true);
				{
					// Load images for drawing.
					if (arrowBitmap == null) {
						arrowBitmap = BitmapFactory.decodeResource(context
										.getResources(),
								R.drawable.ufo_northup);
					}
					if (buffer == null) {
						buffer = Bitmap.createBitmap(width, height,
								Bitmap.Config.RGB_565);
					}
				}

				{
					// The last link index must be a valid index into the route points, and an
					// index of 0 skips the slice entirely.
					int index = guideProxy.getLastLinkIndex();
					if (index > 0) {
						GuideManager.getInstance();
						ArrayList<GeoPoint> points = RouteGuideBusiness
								.getRoutePathPoints(routeId);
						if (points != null && points.size() > 0) {
							// walk back up to about 1000 along the route
							int start = index - 1;
							long preDist = 0;
							// Adds segment lengths backwards until the total exceeds 1000 or the
							// start is reached. The final decrement keeps one extra point, so
							// segments of 400 each give points index-4 through index.
							for (; start >= 0 && preDist <= 1000; start--) {
								preDist += (long) DistanceUtil.calculateDistance(
										points.get(start).longitude,
										points.get(start).latitude,
										points.get(start + 1).longitude,
										points.get(start + 1).latitude);
								if (start == 0) {
									break;
								}
							}

							for (int i = start; i <= index; i++) {
								routePoints.add(points.get(i));
							}
							passedCount = routePoints.size();

							// Forward points are added before their segment is measured, so with
							// segments of 400 the points index+1, index+2 and index+3 are kept.
							long nextDist = 0;
							for (int i = index + 1; i < points.size()
									&& nextDist <= 1000; i++) {
								routePoints.add(points.get(i));
								nextDist += DistanceUtil.calculateDistance(
										points.get(i).longitude, points.get(i).latitude,
										points.get(i - 1).longitude,
										points.get(i - 1).latitude);
							}
						}
					}
					BroaderMapInfo info = guideProxy.getBroaderMapInfo();
					DisplayMetrics metrics = new DisplayMetrics();
					Activity activity = (Activity)context;
					activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
					// Scales the 240 dpi sizes to the device density, truncated to short; at 480
					// dpi the outer width goes from 30 to 60.
					outerWidth *= (metrics.densityDpi / 240.0f);
					innerWidth *= (metrics.densityDpi / 240.0f);
					coreWidth *= (metrics.densityDpi / 240.0f);
					dashWidth *= (metrics.densityDpi / 240.0f);
					routeWidth *= (metrics.densityDpi / 240.0f);
					arrowSize *= (metrics.densityDpi / 240.0f);
					labelTextSize *= (metrics.densityDpi / 240.0f);
					labelStrokeWidth *= (metrics.densityDpi / 240.0f);

					GeoPoint topRightGeoPoint = info.getBounds()
							.getRightTop();
					GeoPoint currentLocationGeoPoint = info.getCenter();
					int x1 = topRightGeoPoint.longitude;
					int y1 = topRightGeoPoint.latitude;
					int x2 = currentLocationGeoPoint.longitude;
					int y2 = currentLocationGeoPoint.latitude;
					// The squares are long, so large coordinate differences do not overflow.
					long sizeY = (long) Math.abs(x1 - x2) * Math.abs(x1 - x2);
					long sizeX = (long) Math.abs(y1 - y2) * Math.abs(y1 - y2);
					// Twice the distance from the center to the top-right corner of the bounds, in
					// raw units; a 3000 by 4000 offset gives 10000.
					int sizeIn = (int) Math.sqrt(sizeX + sizeY) * 2;

					// A valid map info gets a slightly smaller map, leaving room at the edges.
					if (info.isValid()) {
						scale = 1.7;
					}

					// Fits to the shorter side; for width 720, scale 1.7 and a size of 10000, one
					// unit is 720 / 1.7 / 10000, about 0.042 px.
					if (width < height) {
						coefficient = new DrawCoefficient(width / scale
								/ sizeIn, width / scale / sizeIn, Math
								.sin(rotation * Math.PI / 180), Math.cos(rotation
								* Math.PI / 180));
					} else {
						coefficient = new DrawCoefficient(height / scale
								/ sizeIn, height / scale / sizeIn, Math
								.sin(rotation * Math.PI / 180), Math.cos(rotation
								* Math.PI / 180));
					}
					// Order matters: the rotation has to be fixed before any path is built, since
					// every path is converted through the coefficient.
					updateRotation();
					buildDrawLines();
					buildRouteLine();
					buildLabels();
				}

				{
					// The static map goes into the buffer in drawing order: background, roads,
					// route with arrow, then labels on top. It is copied to the surface once, and
					// drawUfoMarker reuses it.
					Canvas canvas = new Canvas(buffer);
					Paint paint = new Paint();
					paint.reset();
					Rect rect = new Rect(0, 0, width, height);
					paint.setColor(backgroundColor);
					canvas.drawRect(rect, paint);
					drawRouteLines(canvas, paint);
					if (routeLine != null) {
						paint.reset();
						paint.setAntiAlias(true);
						paint.setColor(routeColor);
						paint.setStrokeWidth(routeWidth);
						paint.setStyle(Paint.Style.STROKE);
						canvas.drawPath(routeLine.getRoutePath(), paint);
						paint.reset();
						paint.setAntiAlias(true);
						paint.setColor(routeColor);
						paint.setStyle(Paint.Style.FILL);
						canvas.drawPath(routeLine.getArrowPath(), paint);
					}
					drawLabels(canvas, paint);
					Canvas surfaceCanvas = surfaceHolder.lockCanvas();
					if (surfaceCanvas != null) {
						surfaceCanvas.drawBitmap(buffer, 0, 0, null);
						surfaceHolder.unlockCanvasAndPost(surfaceCanvas);
					}
				}

				// The marker goes on last, after the surface already shows the full map.
				drawUfoMarker();
			}

		}

		private BackgroundRenderThread() {
		}
	}

	/**
	 * Pixels per raw coordinate unit on each axis, plus the sine and cosine of the map rotation;
	 * updateRotation changes sin and cos in place.
	 */
	public class DrawCoefficient {
		double scaleX;
		double scaleY;
		double sin;
		double cos;

		DrawCoefficient(double scaleX, double scaleY, double sin, double cos) {
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.sin = sin;
			this.cos = cos;
		}
	}

	/**
	 * Holds the highlighted route path and its filled arrowhead.
	 */
	private class RouteLine {
		private Path routePath;
		private Path arrowPath;

		public final Path getRoutePath() {
			return routePath;
		}

		public final void setRoutePath(Path routePath) {
			this.routePath = routePath;
		}

		public final Path getArrowPath() {
			return arrowPath;
		}

		public final void setArrowPath(Path arrowPath) {
			this.arrowPath = arrowPath;
		}

		private RouteLine() {
		}
	}

	/**
	 * Holds one numbered label: its screen position, its 1-based number and its colours.
	 */
	private class Number {
		PointF position;
		short index;
		int fillColor;
		int outlineColor;

		private Number() {
		}
	}

	/**
	 * Holds one road link as a screen path, with its end points used for round joints.
	 */
	private class DrawLine {
		private Path path;
		private PointF startPoint;
		private PointF endPoint;

		public final Path getPath() {
			return path;
		}

		public final void setPath(Path path) {
			this.path = path;
		}

		public final PointF getStartPoint() {
			return startPoint;
		}

		public final void setStartPoint(PointF startPoint) {
			this.startPoint = startPoint;
		}

		public final PointF getEndPoint() {
			return endPoint;
		}

		public final void setEndPoint(PointF endPoint) {
			this.endPoint = endPoint;
		}

		private DrawLine() {
		}
	}
}
