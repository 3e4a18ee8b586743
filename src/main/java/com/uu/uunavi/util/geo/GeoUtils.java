/*
 * Converts points between the AMap LatLng, NaviLatLng and LatLonPoint types and the app's integer
 * GeoPoint. It also tests points for usable coordinates, builds a display name for a bus route,
 * and computes a bearing between two points. All methods are static and keep no state. The
 * GeoPoint conversions share one scale factor, so a point converted to GeoPoint and back passes
 * through the same multiply and divide.
 */
package com.uu.uunavi.util.geo;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteRailwayItem;
import com.uu.uunavi.geo.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * GeoUtils <br/>
 * 地图转换工具
 *
 */
public class GeoUtils {

    // 从高德的LatLng转换为LatLonPoint
    public static LatLonPoint toLatLonPoint(LatLng latlng) {
        return new LatLonPoint(latlng.latitude, latlng.longitude);
    }

    // 从高德walk等的point转换为高德的LatLng
    public static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    // 从高德walk等的point转换为高德的NaviLatLng
    public static NaviLatLng toNaviLatLng(LatLonPoint point) {
        return new NaviLatLng(point.getLatitude(), point.getLongitude());
    }
    
    // 从高德的NaviLatLng转换为LatLonPoint
    public static LatLonPoint toLatLonPoint(NaviLatLng point) {
        return new LatLonPoint(point.getLatitude(), point.getLongitude());
    }

    // 从高德walk等的point转换为GeoPoint
    public static GeoPoint toMapPoint(LatLonPoint point) {
        // Degrees are scaled by 2560 * 3600 = 9,216,000 and truncated toward zero by the int cast,
        // so latitude 39.9 becomes 367,718,400. Even 180 degrees gives 1,658,880,000, which still
        // fits in an int.
        return new GeoPoint((int) (point.getLatitude() * 2560.0 * 3600),
                (int) (point.getLongitude() * 2560.0 * 3600));
    }

    // 从高德的NaviLatLng转换为GeoPoint
    public static GeoPoint toMapPoint(NaviLatLng point) {
        return new GeoPoint((int) (point.getLatitude() * 2560.0 * 3600),
                (int) (point.getLongitude() * 2560.0 * 3600));
    }
    
    // 把GeoPoint转换为高德封装的经纬度
    public static NaviLatLng toNaviLatLng(GeoPoint point) {
        // This is the inverse of toMapPoint and divides by the same 9,216,000, so 367,718,400
        // gives back 39.9. Anything lost to truncation on the way in is not recovered.
        return new NaviLatLng(point.getLatitude() / 2560.0 / 3600, point.getLongitude()
                / 2560.0 / 3600);
    }
    
    // 把GeoPoint转换为高德封装的经纬度
    public static LatLng toLatLng(GeoPoint point) {
        return new LatLng(point.getLatitude() / 2560.0 / 3600, point.getLongitude()
                / 2560.0 / 3600);
    }

    // 把GeoPoint转换为高德Point封装的经纬度
    public static LatLonPoint toLatLonPoint(GeoPoint point) {
        return new LatLonPoint(point.getLatitude() / 2560.0 / 3600, point.getLongitude()
                / 2560.0 / 3600);
    }
    // LatLonPoint列表转换为LatLng列表。
    public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> points) {
        // Keeps the input order and returns an empty list for an empty input. A null list throws
        // when the loop starts.
        ArrayList<LatLng> latlngs = new ArrayList<LatLng>();
        for (LatLonPoint point : points) {
            latlngs.add(toLatLng(point));
        }
        return latlngs;
    }

    // 判断一个经纬点是否有效
    public static boolean isValidLatLng(LatLng point) {
        if (point == null) {
            return false;
        }
        // A zero in either coordinate counts as invalid, not only the pair 0,0, so a point lying
        // exactly on the equator or the prime meridian is also rejected.
        if (point.latitude == 0 || point.longitude == 0) {
            return false;
        }
        return true;
    }
  
    // 判断一个经纬点是否有效
    public static boolean isValidNaviLatLng(NaviLatLng point) {
        if (point == null) {
            return false;
        }
        if (point.getLatitude() == 0 || point.getLongitude() == 0) {
            return false;
        }
        return true;
    }
    
    // 判断一个经纬点是否有效
    public static boolean isValidPoint(LatLonPoint point) {
        if (point == null) {
            return false;
        }
        if (point.getLongitude() == 0 || point.getLatitude() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Joins one name per step with " > ". A step contributes the first bus line's name if it has
     * any bus lines, otherwise its railway name, and adds nothing if it has neither. A null path
     * or step list gives "". For steps on lines "1(A-B)" and "2" the result is "1 > 2".
     */
    public static String getBusPathName(BusPath buspath) {
        if (null == buspath) {
            return "";
        }
        List<BusStep> buslist = buspath.getSteps();
        if (null == buslist) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (BusStep busstep : buslist) {
            RouteBusLineItem businfo = null;
            RouteRailwayItem railwayinfo = null;
            
            // getBusLines() is dereferenced without a null check, so every step must supply a
            // list, which may be empty.
            if (busstep.getBusLines().size() > 0) {
                businfo = busstep.getBusLines().get(0);
                if (null != businfo) {
                    buffer.append(removeParentheses(businfo.getBusLineName()));
                    buffer.append(" > ");
                }
            } else if (null != busstep.getRailway()){
                railwayinfo = busstep.getRailway();
                buffer.append(railwayinfo.getName());
                buffer.append(" > ");            
            }
            
        }
        // Strips the trailing " > ". When no step added a name the buffer is empty and "" is returned.
        if (buffer.length() == 0) {
            return "";
        }
        return buffer.substring(0, buffer.length() - 3);
    }

    public static String removeParentheses(String string) {
        if (string == null) {
            return "";
        }
        // The non-greedy pattern removes each ASCII "(...)" span separately, so "a(b)c(d)" becomes
        // "ac". Unmatched or full-width brackets are left as they are.
        return string.replaceAll("\\(.*?\\)", "");
    }


     /**
     * 计算高德point间的方位角，范围在 0到360之间.
     * @param lat1
     * @param lon1
     * @param lat2
     * @param lon2
     * @return 方位角0 - 360
     */
    public static float calcBearing(float lat1, float lon1, float lat2, float lon2) {

        // deltaY holds the longitude change and deltaX the latitude change. Moves along one axis
        // are handled first, so the divisions below never divide by zero.
        float deltaY = lon2 - lon1;
        float deltaX = lat2 - lat1;
        float bearing = 0.0f;

        // Along one axis the results are: equal points give 0, a longitude-only increase gives 180
        // and a decrease 360, a latitude-only increase gives 90 and a decrease 270.
        if (deltaX == 0) {
            if (deltaY == 0) {
            } else if (deltaY > 0) {
                bearing = (float) 180.0;
            } else if (deltaY < 0) {
                bearing = (float) 360.0;
            }
        } else if (deltaY == 0) {
            if (deltaX > 0) {
                bearing = (float) 90.0;
            } else if (deltaX < 0) {
                bearing = (float) 270.0;
            }
        } else {
            /**
             * Calculate the Bearing
             */
            if (deltaX > 0) {
                if (deltaY > 0) {
                    bearing = (float) (90.0 + Math.atan(Math.abs(deltaY / deltaX)) * (180.0 / Math.PI));
                } else if (deltaY < 0) {
                    bearing = (float) (Math.atan(Math.abs(deltaX / deltaY)) * (180.0 / Math.PI));
                }
            } else if (deltaX < 0) {
                if (deltaY > 0) {
                    bearing = (float) (180.0 + Math.atan(Math.abs(deltaX / deltaY)) * (180.0 / Math.PI));
                } else if (deltaY < 0) {
                    bearing = (float) (270.0 + Math.atan(Math.abs(deltaY / deltaX)) * (180.0 / Math.PI));
                }
            }
        }
        return bearing;
    }
}
