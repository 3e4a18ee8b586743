/*
 * Loads gas-station tiles for the map. readStoredBytes reads a tile from the shared
 * gasStationStore. decodeBytes starts a download when there are no bytes, or parses them into a
 * GasStationLayer. onDataLoaded stores the layer in DataManager.gasStations under DataManager.lock
 * and asks every view to render. Downloaded streams arrive in onStreamLoaded, which reads a header
 * and saves the body to the store. It then hands the bytes straight to the decoder when the tile
 * is visible at the current level, and otherwise requeues the tile. calcScore ranks pending tiles
 * by distance to the map centre or the device location.
 */
package com.uu.view;

import android.graphics.Point;
import android.util.Log;

import com.uu.common.beans.LocationInt;
import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.common.log.SimpleLog;
import com.uu.common.util.BlockedDataParser;
import com.uu.common.util.Closer;
import com.uu.view.config.AppConfig;
import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.DataLoader;
import com.uu.view.datamanage.DataManager;
import com.uu.view.datamanage.DataDecoder;
import com.uu.view.datamanage.DownloadTask;
import com.uu.view.datamanage.GasStationLayer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import lombok.SneakyThrows;

public class GasStationManager implements DataLoader.LoadCallback, DataDecoder.LoadListener {

    
    /**
     * Static and created by the first instance; later instances reuse it whatever path they are
     * given.
     */
    public static DownloadTask gasStationStore;
    private LocationInt location;
    
    public GasStationManager(String absoluteFilePath) {
        if (gasStationStore == null) {
            gasStationStore = new DownloadTask(absoluteFilePath + "/gasstation/");
        }
    }
    
    @Override
    public final Object onStreamLoaded(InputStream loadedStream, Object loaderContext, String urlString) {

        BlockedDataParser is = null;
        try {
            // A null stream requeues the same context so the load is attempted again.
            if (loadedStream == null) {
                ViewModule.getInstance().getDataManager().enqueue(loaderContext, this);
            } else {
                is = new BlockedDataParser(loadedStream);
                // Null only when the stream ended before its first byte.
                DataItem loadedData = parseHeader(is);

                if (loadedData == null) {
                    // Rebuilds the tile key from the last three path segments as level, column and
                    // row; ".../12/3401/1580" gives level 12, column 3401, row 1580.
                    if (urlString == null) {
                        return null;
                    }
                    String[] parts = urlString.split("\\/");

                    if (parts != null && parts.length >= 3) {
                        loadedData = new DataItem();

                        loadedData.level = Byte.parseByte(parts[parts.length - 3]);
                        loadedData.col = Integer.parseInt(parts[parts.length - 2]);
                        loadedData.row = Integer.parseInt(parts[parts.length - 1]);
                    }
                }

                // readFully reads exactly size bytes or throws, and a throw lands in the catch
                // below, which requeues the tile.
                byte[] data = new byte[loadedData.size];
                is.readFully(data);

                gasStationStore.save(loadedData, data);

                // -2 stays when there is not exactly one view, so the level check fails and the
                // tile goes through enqueue.
                byte scale = -2;
                List<GLView> views = DataManager.views;
                if (views.size() == 1) {
                    GLView glView = views.get(0);

                    scale = glView.drawParams.dataLevel.level;
                }

                if (DataManager.isVisible(loadedData) && scale == loadedData.level) {
                    ViewModule.getInstance().getDataManager().enqueueData(data, (byte) 4, loadedData, loadedData.getBounds(),
                            loadedData.level, DataDecoder.LoadSource.Remote, this);
                } else {
                    ViewModule.getInstance().getDataManager().enqueue(loadedData, this);
                }
            }
        } catch (Exception e) {
            // Any failure is logged and the original context requeued.
            SimpleLog.logError("geoview", Log.getStackTraceString(e));
            ViewModule.getInstance().getDataManager().enqueue(loaderContext, this);
        }

        return null;
    }
    
    /**
     * Header layout is one skipped byte, a level byte, row int, column int, an unsigned short
     * length counted in 2-byte units, and one more skipped byte: 13 bytes. A length of 300 means
     * 600 data bytes. Row comes before column here, the reverse of the URL order.
     */
    private static DataItem parseHeader(BlockedDataParser is) {
        DataItem data = null;

        // 第一个字节读取前就结束时没有数据头
        boolean empty = true;
        try {
            data = new DataItem();

            is.readByte();

            empty = false;
            data.level = is.readByte();

            data.row = is.readInt();
            data.col = is.readInt();

            data.size = is.readUnsignedShort() * 2;
            is.readByte();

        } catch (EOFException e) {
            // Running out after the first byte returns the partly filled item rather than null.
            if (empty) {
                data = null;
            }
        } catch (IOException e) {
            // Other read errors are logged and the partly filled item is returned.
            SimpleLog.logError("geoview", Log.getStackTraceString(e));
        }

        return data;
    }

    @Override
    @SneakyThrows
    public final Object decodeBytes(byte[] data, Object context) {
        // The context must be a DataItem.
        DataItem dataItem = (DataItem) context;

        // Null bytes mean the tile is not stored: a download is started from the server URL, the
        // petrolview path and the petrol version, and no layer is returned yet.
        if (data == null) {
            String urlPath = AppConfig.getInstance().getServerUrl() + "/soul/map/petrolview/"
                    + dataItem.getPath(ViewModule.getInstance().getVersionCode().petrolVersion);

            ViewModule.getInstance().getDataStore().download(urlPath, (byte) 4, dataItem, dataItem.getBounds(),
                    dataItem.level, (byte) 1, this);
            return null;
        } else {
            GasStationLayer layer = new GasStationLayer(dataItem);

            InputStream is = null;
            DataInputStream dis = null;

            // An empty array yields a layer with nothing read into it.
            if (data != null) {
                try {
                    if (data.length > 0) {
                        is = new ByteArrayInputStream(data);
                        dis = new DataInputStream(is);

                        layer.read(dis);
                    }
                } finally {
                    Closer.closeQuietly(is, dis);
                }
            }
            return layer;
        }
    }

    @Override
    public final void onDataLoaded(Object layerResult, Object context) {
        DataItem wrapper = (DataItem) context;
        // A null result requeues the tile.
        if (layerResult == null) {
            ViewModule.getInstance().getDataManager().enqueue(context, this);
        } else {
            // The lock keeps the map update from overlapping a frame, which holds the same lock
            // while drawing.
            DataManager.lock.lock();
            GasStationLayer layer = (GasStationLayer) layerResult;
            try {
                DataManager.gasStations.put(wrapper, layer);
                DataManager.dirty = true;
            } catch (Exception e) {
                SimpleLog.logError("geoview", Log.getStackTraceString(e));
            } finally {
                DataManager.lock.unlock();
            }

            // Render requests are made after the lock is released.
            for (GLView view : DataManager.views) {
                view.requestRender();
            }
        }
    }

    @Override
    public final byte[] readStoredBytes(Object context) {
        // Read errors are logged and null returned; decodeBytes treats null bytes as a tile to
        // download.
        DataItem item = (DataItem) context;

        byte[] data = null;
        try {
            data = gasStationStore.load(item);
        } catch (IOException e) {
            SimpleLog.logError("geoview", Log.getStackTraceString(e));
        }

        return data;
    }

    @Override
    public final int calcScore(GeoRect geoRect, byte dataLevel, byte rankType) {
        GeoPoint center = null;
        Point centerPoint = null;
        Point locPoint = null;
        GeoRect extent = null;

        // Centre, level and visible bounds come from the single view; extentRelation is the
        // diagonal of the visible bounds, and any failure falls back to no centre and level 1.
        int extentRelation = 0;
        byte currentLevel = 1;
        try {
            List<GLView> views = DataManager.views;
            if (views.size() == 1) {
                GLView glView = views.get(0);
                if (glView.drawParams != null) {
                    center = glView.drawParams.center;
                    centerPoint = new Point(center.longitude, center.latitude);
                    if (glView.drawParams.dataLevel != null) {
                        currentLevel = glView.drawParams.dataLevel.level;
                    }

                    extent = new GeoRect(glView.drawParams.visibleBounds);

                    //计算一个屏幕对角线大概距离
                    extentRelation = (int) GEOHelper.distance(extent.getLeft(), extent.getBottom(), extent.getRight(),
                            extent.getTop());
                }
            }
        } catch (Throwable e) {
            centerPoint = null;
            extent = null;
            currentLevel = 1;
        }

        if (location != null) {
            locPoint = new Point(location.longitude, location.latitude);
        }

        // Rank type 1 rejects with -1 a tile whose level differs from the view's (a dataLevel of
        // -1 matches any level), and otherwise scores it by distance from its midpoint to the map
        // centre.
        if (rankType == 1) {
            if (dataLevel != -1 && Math.abs(dataLevel - currentLevel) > 0) {
                return -1;
            } else if (centerPoint != null) {
                // Each edge is halved before adding, so the midpoint is taken without summing two
                // full coordinates.
                int dist = (int) GEOHelper.distance(geoRect.getLeft() / 2 + geoRect.getRight() / 2,
                        geoRect.getBottom() / 2 + geoRect.getTop() / 2, centerPoint.x, centerPoint.y);

                // A tile farther than the screen diagonal is kept only if it overlaps, contains or
                // lies within the visible bounds.
                if (dist > extentRelation) {
                    if (!geoRect.overlapsBounds(extent.getLeft(), extent.getTop(),
                            extent.getRight(), extent.getBottom())
                            && !geoRect.contains(extent)
                            && !extent.contains(geoRect)) {
                        return -1;
                    }
                }

                if (dataLevel == -1) {
                    return dist;
                } else {
                    return dist + 200000 * Math.abs(dataLevel - currentLevel);
                }
            } else {
                return -1;
            }
        } else if (rankType == 2) {
            // Rank type 2 scores by distance to the stored location, or Integer.MAX_VALUE / 2 when
            // no location is set.
            if (locPoint != null) {
                return (int) GEOHelper.distance(geoRect.getLeft() / 2 + geoRect.getRight() / 2,
                        geoRect.getBottom() / 2 + geoRect.getTop() / 2, locPoint.x, locPoint.y);
            } else {
                return Integer.MAX_VALUE / 2;
            }
        } else {
            // Any other rank type scores 0.
            return 0;
        }
    }

    @Override
    public final void onStateChanged(String errorCode, byte layerType, boolean processResult) {
        
    }
    
}
