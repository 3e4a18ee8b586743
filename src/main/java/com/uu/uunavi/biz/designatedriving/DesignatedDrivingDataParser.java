/*
 * Converts JSON reply bodies from the designated-driving server into bean objects and lists. Every
 * parser follows one pattern: a null string yields an empty bean, list or string; a null from
 * JsonHelper.parseObject yields null; otherwise fields are copied in order inside a try block that
 * prints and swallows any exception. A missing or mistyped key therefore leaves the bean partly
 * filled instead of failing. List parsers keep the entries read before the bad one. The
 * driver-list, driver-detail and comment parsers are called from the content requests'
 * parseContent on a 200 reply.
 */
package com.uu.uunavi.biz.designatedriving;

import com.uu.common.json.JsonHelper;
import com.uu.uunavi.biz.designatedriving.bean.CommentInfo;
import com.uu.uunavi.biz.designatedriving.bean.DriverDetailInfo;
import com.uu.uunavi.biz.designatedriving.bean.DriverInfo;
import com.uu.uunavi.biz.designatedriving.bean.OrderDetailInfo;
import com.uu.uunavi.biz.designatedriving.bean.OrderInfo;
import com.uu.uunavi.biz.designatedriving.bean.OrderStatusInfo;
import com.uu.uunavi.biz.designatedriving.bean.PriceInfo;
import com.uu.uunavi.biz.designatedriving.bean.SpanPrice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据解析
 * 
 */
public class DesignatedDrivingDataParser {

    /**
     * 解析获取该城市代驾司机的单价信息
     * 
     * @param jsonString
     */
    public static PriceInfo parsePriceInfo(String jsonString) {
        // Callers must tell three outcomes apart: an empty PriceInfo for null input, null for an
        // unparseable body, and a possibly partial PriceInfo otherwise.
        if (jsonString == null) {
            return new PriceInfo();
        }

        JSONObject json = JsonHelper.parseObject(jsonString);

        if (json == null) {
            return null;
        }

        PriceInfo priceInfo = new PriceInfo();

        // getString and getInt throw JSONException on a missing key. So if city_name is absent,
        // nothing after it is set, not even the span price list.
        try {
            priceInfo.setCityName(json.getString("city_name"));
            priceInfo.setPriceDesc(json.getString("description"));
            priceInfo.setBasePrice(json.getInt("first_km"));
            
            List<SpanPrice> spanPrices = new ArrayList<SpanPrice>();
            // A missing prices array is not an error; the bean still gets an empty list.
            JSONArray jsonArray = JsonHelper.optJSONArray(json, "prices");
            JSONObject obj = null;
            if (jsonArray != null) {
                // Because of this inner try, one malformed price entry ends the loop but keeps the
                // spans read before it. For example, a bad third entry leaves two spans in the
                // list.
                try {
                    // Each entry must be a JSON object; otherwise getJSONObject throws and ends
                    // the loop.
                    for (int j = 0; j < jsonArray.length(); j++) {
                        SpanPrice spanPrice = new SpanPrice();
                        obj = jsonArray.getJSONObject(j);
                        
                        spanPrice.setSpanRange(obj.getString("start"));                 
                        spanPrice.setPrice(obj.getString("end"));
                        spanPrice.setUnit(obj.getString("price"));
                        spanPrices.add(spanPrice);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }                
            }
            // Reached only when all three top-level fields were read. The list is then set even if
            // the prices loop stopped early.
            priceInfo.setSpanPrices(spanPrices);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return priceInfo;
    }

    /**
     * 解析获取周边的代驾司机列表
     * 
     * @param jsonString
     */
    public static List<DriverInfo> parseDriverInfoList(String jsonString) {
        // Null input gives an empty list, but an unparseable body gives null, so callers need a
        // null check.
        if (jsonString == null) {
            return new ArrayList<DriverInfo>();
        }

        JSONObject json = JsonHelper.parseObject(jsonString);

        if (json == null) {
            return null;
        }

        List<DriverInfo> infos = new ArrayList<DriverInfo>();

        JSONArray jsonArray;

        try {
            // A reply without a drivers array returns an empty list, the same as null input.
            jsonArray = JsonHelper.optJSONArray(json, "drivers");
            if (jsonArray != null) {
                // If entry 5 of 8 lacks a key, the loop stops there and the list holds entries 0
                // to 4, with no sign that it was cut short.
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        DriverInfo tempInfo = new DriverInfo();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        tempInfo.setDriverName(obj.getString("driver_id"));
                        tempInfo.setDriverId(obj.getInt("service_counts"));
                        tempInfo.setDistance(obj.getDouble("distance"));
                        tempInfo.setPhone(obj.getString("name"));
                        tempInfo.setOrderCount(obj.getInt("years"));
                        tempInfo.setLatitude(obj.getDouble("lat"));
                        tempInfo.setLongitude(obj.getDouble("lon"));
                        tempInfo.setCarNo(obj.getString("gravatar"));
                        tempInfo.setScore(obj.getInt("stars"));
                        infos.add(tempInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return infos;
    }

    /**
     * 解析获取驾驶司机的详细信息
     * 
     */
    public static DriverDetailInfo parseDriverDetailInfo(String jsonString) {
        if (jsonString == null) {
            return new DriverDetailInfo();
        }

        JSONObject json = JsonHelper.parseObject(jsonString);

        if (json == null) {
            return null;
        }

        DriverDetailInfo driverDetailInfo = new DriverDetailInfo();

        // Fields are read in order, so a missing early key leaves every later field at its
        // default.
        try {
            driverDetailInfo.setDriverName(json.getString("driver_id"));
            driverDetailInfo.setDrivingYears(json.getInt("service_counts"));
            driverDetailInfo.setPhone(json.getString("name"));
            driverDetailInfo.setOrderCount(json.getInt("years"));
            driverDetailInfo.setCarModel(json.getString("gravatar"));
            driverDetailInfo.setSeatCount(json.getInt("stars"));
            // given_times is read through JsonHelper.optInt with 0 as the fallback, unlike the get
            // calls above it.
            driverDetailInfo.setTotalOrders(JsonHelper.optInt(json, "given_times", 0));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return driverDetailInfo;
    }

    /**
     * 解析获取驾驶司机的评论内容
     * 
     * @param jsonString
     */
    public static List<CommentInfo> parseCommentInfoList(String jsonString) {
        if (jsonString == null) {
            return new ArrayList<CommentInfo>();
        }

        JSONObject json = JsonHelper.parseObject(jsonString);

        if (json == null) {
            return null;
        }

        List<CommentInfo> commentInfos = new ArrayList<CommentInfo>();

        JSONArray jsonArray;

        try {
            jsonArray = JsonHelper.optJSONArray(json, "comments");
            if (jsonArray != null) {
                try {
                    // As in the driver list, a bad comment entry stops the loop and keeps the
                    // comments before it.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CommentInfo commentInfo = new CommentInfo();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        commentInfo.setScore(obj.getInt("stars"));
                        commentInfo.setRating(obj.getDouble("created_time"));
                        commentInfo.setContent(obj.getString("name"));
                        commentInfo.setCreateTime(obj.getString("content"));
                        commentInfos.add(commentInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return commentInfos;
    }

    /**
     * 解析获取订单状态信息
     * 
     * @param jsonString
     */
    public static OrderStatusInfo parseOrderStatusInfo(String jsonString) {
        if (jsonString == null) {
            return new OrderStatusInfo();
        }

        JSONObject json = JsonHelper.parseObject(jsonString);

        if (json == null) {
            return null;
        }

        OrderStatusInfo orderStatusInfo = new OrderStatusInfo();

        // order_id is read first; if it is missing, the returned OrderStatusInfo has none of these
        // fields set.
        try {
            orderStatusInfo.setOrderNo(json.getString("order_id"));
            orderStatusInfo.setStatus(json.getInt("status"));
            orderStatusInfo.setDriverName(json.getString("driver_id"));
            orderStatusInfo.setStatusName(json.getString("driver_phone"));
            orderStatusInfo.setStatusDesc(json.getString("driver_name"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return orderStatusInfo;
    }

    /**
     * 解析获取历史订单列表
     * 
     * @param jsonString
     */
    public static List<OrderInfo> parseOrderInfoList(String jsonString) {
        if (jsonString == null) {
            return new ArrayList<OrderInfo>();
        }

        JSONObject json = JsonHelper.parseObject(jsonString);

        if (json == null) {
            return null;
        }

        List<OrderInfo> orderInfos = new ArrayList<OrderInfo>();

        JSONArray jsonArray;

        try {
            // Each entry needs every key read below. One missing boolean drops that order and all
            // the orders after it.
            jsonArray = JsonHelper.optJSONArray(json, "orders");
            if (jsonArray != null) {
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        OrderInfo orderInfo = new OrderInfo();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        orderInfo.setOrderNo(obj.getString("order_id"));
                        orderInfo.setOrderType(obj.getInt("status"));
                        orderInfo.setStartAddress(obj.getString("driver_id"));
                        orderInfo.setEndAddress(obj.getString("driver_name"));
                        orderInfo.setDriverName(obj.getString("driver_phone"));
                        orderInfo.setCarNo(obj.getString("address"));
                        orderInfo.setPrice(obj.getDouble("created_time"));
                        orderInfo.setPaid(obj.getBoolean("is_commented"));
                        orderInfo.setCommented(obj.getBoolean("is_complained"));
                        orderInfos.add(orderInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return orderInfos;
    }

    /**
     * 解析获取订单的详细信息
     * 
     * @param jsonString
     */
    public static OrderDetailInfo parseOrderDetailInfo(String jsonString) {
        if (jsonString == null) {
            return new OrderDetailInfo();
        }

        JSONObject json = JsonHelper.parseObject(jsonString);

        if (json == null) {
            return null;
        }

        OrderDetailInfo orderDetailInfo = new OrderDetailInfo();

        // A failure in any read from order_id through is_complained also skips the comment and
        // created_time.
        try {
            orderDetailInfo.setOrderNo(json.getString("order_id"));
            orderDetailInfo.setStartAddress(json.getString("address"));
            orderDetailInfo.setStatus(json.getInt("status"));
            orderDetailInfo.setDriverId(json.getString("driver_id"));
            orderDetailInfo.setDriverPhone(json.getString("driver_phone"));
            orderDetailInfo.setTotalPrice(json.getString("all_money"));
            orderDetailInfo.setWaitPrice(json.getString("wait_money"));
            orderDetailInfo.setDuration(json.getInt("wait_time"));
            orderDetailInfo.setDistance(json.getDouble("distance"));
            orderDetailInfo.setCommented(json.getBoolean("is_commented"));
            orderDetailInfo.setComplained(json.getBoolean("is_complained"));

            // hasValue gates the comment. If the value is present but optJSONObject yields null,
            // an empty CommentInfo is still attached.
            if (JsonHelper.hasValue(json, "comment")) {
                CommentInfo comment = new CommentInfo();
                JSONObject obj = JsonHelper.optJSONObject(json, "comment");
                if (obj != null) {
                    // This nested try keeps a broken comment from skipping created_time below. The
                    // comment keeps whatever fields were read before the failure.
                    try {
                        comment.setScore(obj.getInt("stars"));
                        comment.setContent(obj.getString("name"));
                        comment.setCreateTime(obj.getString("comment"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                orderDetailInfo.setComment(comment);
            }
            // created_time is read as an int. It is reached only when every earlier read outside
            // the comment block succeeded.
            orderDetailInfo.setCreateTime(json.getInt("created_time"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return orderDetailInfo;
    }

    /**
     * 解析获取订单信息
     * 
     * @param jsonString
     */
    public static String parseOrderId(String jsonString) {
        // There are three outcomes: "" for null input, null for an unparseable body, and "" when
        // order_id is missing. So an empty string does not tell the caller which case occurred.
        if (jsonString == null) {
            return "";
        }

        JSONObject json = JsonHelper.parseObject(jsonString);

        if (json == null) {
            return null;
        }

        String orderId = "";

        try {
            orderId = json.getString("order_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return orderId;
    }

}
