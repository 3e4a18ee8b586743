/*
 * Base class for line layers. It holds LineGraphic objects and turns them into LineLayer
 * renderables for the visible tiles. requestData compares the visible tiles and level with those
 * of the last request, then builds layers either at once or through a DataProcess task; the task
 * listener builds the layers and requests a render on every view. Results go into
 * pendingRenderables, and drawRenderables swaps them in on the next draw. drawRenderables then
 * draws each layer made for the current zoom, with up to two extra stroke passes.
 */
package com.uu.view;

import android.graphics.Color;
import android.opengl.GLES20;

import com.uu.common.geometry.bean.GeoRect;
import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.DataManager;
import com.uu.view.datamanage.LineGraphic;
import com.uu.view.datamanage.LineGraphicParams;
import com.uu.view.datamanage.LineLayer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 使用线条进行标绘的图层基类。
 */
public class LineOverlay {
	/**
	 * 接收异步数据任务结果的监听器。
	 */
	protected DataProcess.ITaskListener taskListener = new DataProcess.ITaskListener() {
		@Override
		public final void onResult(DataProcess.DataTask t) {
			// Writes pendingRenderables, which the next drawRenderables takes over.
			LineOverlay.this.buildRenderables(t.tile, t.zoom, t.scale, t.rect);
		}

		@Override
		public final void onFinished() {
			requestRenderAll();
		}
	};
	/**
	 * 图层中<code>zOrder</code>元素的比较器。
	 */
	public static Comparator<LineOverlay> zOrderComparator = new Comparator<LineOverlay>() {
		@Override
		public final int compare(LineOverlay o1, LineOverlay o2) {
			// Orders by ascending zOrder and returns 0 for equal values.
			return ((LineOverlay) o1).zOrder > ((LineOverlay) o2).zOrder ? 1 : ((((LineOverlay) o1).zOrder < ((LineOverlay) o2).zOrder) ? -1 : 0);
		}
	};
	/**
	 * Shared by all layers and set whenever any layer's zOrder changes.
	 */
	private static boolean dirtyAll = false;
	/**
	 * 画图所用的线参数
	 */
	protected ArrayList<LineGraphic> graphics = new ArrayList<LineGraphic>();
	/**
	 * 标记当前图层是否可视
	 */
	private boolean visible = true;
	/**
	 * 本次要重新获取数据的瓦片。在需要加载数据时会使用此集合内的瓦片记录进行数据调用。
	 */
	protected List<DataItem> lastElements = new ArrayList<DataItem>();
	private boolean async;
	/**
	 * 所有线参数合并后的地理范围。
	 */
	protected GeoRect bounds = new GeoRect();
	/**
	 * 已经初始化的可就绪渲染数据集合
	 */
	protected ArrayList<LineLayer> renderables;
	/**
	 * 待初始化的可就绪渲染数据集合
	 */
	protected ArrayList<LineLayer> pendingRenderables;
	private String layerName;

	/**
	 * 图层渲染次序
	 */
	private int zOrder;
	/**
	 * 上次请求数据时的层级
	 */
	protected int lastLevel;
	/**
	 * 上次请求数据时的分辨率
	 */
	protected double lastScale;
	/**
	 * 标记写入数据是否重新调用
	 */
	protected boolean dirty;

	/**
	 * 构造函数
	 *
	 * @param layerName
	 *            图层名称
	 * @param zOrder
	 *            渲染序号
	 */
	public LineOverlay(String layerName, int zOrder) {
		this.layerName = layerName;
		this.zOrder = zOrder;
		async = true;
	}

	/**
	 * 添加线参数到当前图层
	 *
	 * @param graphic
	 *            线参数
	 */
	public final void addGraphic(LineGraphic graphic) {
		graphic.computeSegmentLengths();
		graphic.buildBlocks();
		// The second argument is true only for the first graphic, which is why it is computed
		// before the add.
		graphic.mergeBounds(this.bounds, this.graphics.size() == 0);
		this.graphics.add(graphic);
		this.dirty = true;
	}

	/**
	 * 移除所有线参数
	 */
	public final void clearGraphics() {
		// bounds is left as it was, so the overlap test in drawRenderables still uses the earlier
		// union.
		this.graphics.clear();
		this.dirty = true;
	}

	/**
	 * 设置新的图层渲染顺序值。
	 *
	 * @param zOrder
	 *            新的值
	 */
	public final void setZOrder(int zOrder) {
		// Setting the same value marks nothing for reordering.
		if (this.zOrder != zOrder) {
			this.zOrder = zOrder;
			dirtyAll = true;
			DataManager.overlayOrderChanged = true;
		}
	}

	/**
	 * 请求重新渲染所有地图视图中的标绘图层
	 */
	public static void requestRenderAll() {
		for (GLView view : DataManager.views) {
			view.requestRender();
		}
	}

	/**
	 * 返回一个标记图层是否需要重新排序的值
	 */
	public static boolean isDirtyAll() {
		return dirtyAll;
	}

	/**
	 * 返回当前标绘图层的渲染数据是否为异步加载设置。
	 */
	public final boolean isAsync() {
		return async;
	}

	/**
	 * 设置标绘图层的渲染数据是否异步加载
	 *
	 * @param async
	 *            TRUE = 异步加载 | FALSE = 同步加载.
	 */
	public final void setAsync(boolean async) {
		this.async = async;
	}

	/**
	 * 显示图层在地图视图中
	 */
	public final void show() {
		this.visible = true;
		this.dirty = true;
	}

	/**
	 * 将图层从地图视图中隐藏
	 */
	public final void hide() {
		// Hiding only stops buildRenderables from preparing the layers it builds, and dirty forces
		// that rebuild on the next request.
		this.visible = false;
		this.dirty = true;
	}

	/**
	 * 从<code>renderables</code> 集合中所有适合当前地图渲染状态的对象逐个进行渲染
	 */
	protected final void drawRenderables(DrawParams params) {
		// 初始化所有就绪的渲染数据
		if (!GeoRect.overlaps(params.visibleBounds, this.bounds))
			return;
		// Pending data replaces the current renderables, including an empty result.
		if (this.pendingRenderables != null) {
			this.renderables = this.pendingRenderables;
			this.pendingRenderables = null;
		}
		if (renderables == null || renderables.size() <= 0)
			return;
		for (LineLayer r : renderables) {
			// Layers built for another zoom level are skipped, so after a zoom change nothing
			// draws until new data arrives.
			if (r.tile.zoom != params.zoomLevel.level)
				continue;
			GLES20.glUniform3f(params.projectionState.offsetLocation, r.tile.calcAlpha(params) * 255f, r.tile.calcScale(params) * 215.73001f, 0);
			LineGraphicParams param = r.findParams(params.zoomLevel.level);
			if (param != null) {
				// Up to two stroke passes can run before the main draw. The first takes its RGBA
				// from color and draws with startStyle; the second takes its RGBA from width and
				// draws with endStyle. Each pass is skipped when its field is -1 or its style is 0
				// or less.
				if (-1 != param.color && param.startStyle > 0) {
					GLES20.glUniform4f(params.projectionState.colorLocation, Color.red(param.color) / 255f, Color.green(param.color) / 255f, Color.blue(param.color) / 255f, Color.alpha(param.color) / 255f);
					r.drawStroke(params, param.startStyle);
				}
				if (-1 != param.width && param.endStyle > 0) {
					GLES20.glUniform4f(params.projectionState.colorLocation, Color.red(param.width) / 255f, Color.green(param.width) / 255f, Color.blue(param.width) / 255f, Color.alpha(param.width) / 255f);
					r.drawStroke(params, param.endStyle);
				}
				
			}

			// The main draw runs for every layer at the current level, even when no params are
			// found for it.
			r.draw(params);
		}
	}

	/**
	 * 如果当前绘制图层满足重新获取数据需求则发送数据请求并处理请求成功后的数据装载
	 */
	protected void requestData(DrawParams params) {
		if (this.graphics == null)
			return;
		if (needsReload(params)) {
			// The level, resolution and tiles are recorded before the build, so the next
			// needsReload compares against this request.
			lastLevel = params.zoomLevel.level;
			lastScale = params.tileResolution;
			lastElements.clear();
			lastElements.addAll(params.visibleTiles);
			GeoRect bounds = computeBounds(this.lastElements);
			// With no visible tiles this returns with dirty still set, so the next call tries
			// again. computeBounds has returned null in this case.
			if (this.lastElements.isEmpty())
				return;
			if (this.async) {
				DataProcess dp = DataProcess.getInstance();
				// Work is keyed by the first visible tile but covers the union of all visible
				// tiles' bounds.
				dp.submit(dp.new DataTask(this.lastElements.get(0), layerName, lastLevel, lastScale, bounds, this.taskListener));
			} else {
				buildRenderables(this.lastElements.get(0), lastLevel, lastScale, bounds);
			}
			// dirty is cleared as soon as the task is submitted, before any asynchronous result
			// arrives.
			dirty = false;
		}
	}

	/**
	 * 根据线参数为指定瓦片生成渲染数据，结果存入<code>pendingRenderables</code>。
	 */
	protected void buildRenderables(DataItem tile, int level, double scale,
                                GeoRect bounds) {
		if (this.graphics == null)
			return;
		int graphicCount = this.graphics.size();
		ArrayList<LineLayer> layers = new ArrayList<LineLayer>(graphicCount);

		for (LineGraphic line : this.graphics) {
			// Only graphics that have params at this level get a layer. Each layer loads its line
			// with offset 0, clipped to the union bounds.
			LineGraphicParams param = line.findParams(level);
			if (param != null) {
				LineLayer layer = new LineLayer(tile);
				layer.load(line, 0, bounds);
				layer.setGraphic(line);
				if (visible) layer.prepare(level, scale, null);
				layers.add(layer);
			}
		}
		// Assigned after the loop, so with no graphics pendingRenderables becomes empty.
		this.pendingRenderables = layers;
	}

	/**
	 * Returns null for an empty list; otherwise it returns the first tile's bounds object,
	 * extended by a union with each following tile's bounds.
	 */
	protected static GeoRect computeBounds(List<DataItem> tiles) {
		GeoRect bounds = null;
		for (DataItem tile : tiles) {
			if (bounds == null)
				bounds = tile.getBounds();
			else
				bounds.union(tile.getBounds());
		}
		return bounds;
	}

	protected final boolean needsReload(DrawParams params) {
		// Reloads when dirty, when the tile count differs, or when the level changed. Otherwise
		// every visible tile must equal some earlier tile; for example, with 4 tiles and one
		// swapped, it reloads. A change in resolution alone does not cause a reload.
		if (dirty || this.lastElements.size() != params.visibleTiles.size()
				|| lastLevel != params.zoomLevel.level) return true;

		for (int i = 0, count = params.visibleTiles.size(); i < count; i++) {
			DataItem tile = params.visibleTiles.get(i);
			boolean f = false;
			for (int j = 0, count2 = lastElements.size(); j < count2; j++) {
				if (lastElements.get(j).equals(tile)) {
					f = true;
					break;
				}
			}
			if (!f) return true;
		}

		return false;
	}


}
