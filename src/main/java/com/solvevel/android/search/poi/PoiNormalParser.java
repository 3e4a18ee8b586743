/*
 * Turns a plain POI search reply into a PoiNormalResult that holds the total and one PoiInfo for
 * each entry of results. parse reads the top level and delegates each item to parsePoiInfo, which
 * is protected so a subclass can change how a single POI is read. Absent fields take an empty
 * string, 0 or false. The location, phone, group-buy, hotel and movie blocks are set only when
 * present, so otherwise those PoiInfo members keep their defaults.
 */
package com.solvevel.android.search.poi;

import com.solvevel.android.search.beans.GroupBuyInfo;
import com.solvevel.android.search.beans.HotelInfo;
import com.solvevel.android.search.beans.MovieInfo;
import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiNormalResult;
import com.solvevel.android.search.beans.PoiResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通POI检索结果的解析：{total, results:[poi...]}
 */
public class PoiNormalParser implements SearchResultParser {

    @Override
    public PoiResult parse(String jsonData) throws JSONException {
        PoiNormalResult result = new PoiNormalResult();
        List pois = new ArrayList();
        JSONObject data = new JSONObject(jsonData);
        // total is taken as given and is not checked against the number of items parsed.
        result.setTotalCount(data.optInt("total", 0));
        JSONArray results = data.optJSONArray("results");
        if (results != null) {
            for (int i = 0; i < results.length(); i++) {
                // getJSONObject throws JSONException for any entry that is not an object, which
                // aborts the whole parse.
                pois.add(parsePoiInfo(results.getJSONObject(i)));
            }
        }
        result.setPoiInfo(pois);
        return result;
    }

    protected PoiInfo parsePoiInfo(JSONObject item) throws JSONException {
        PoiInfo poi = new PoiInfo();
        // uid is read as a long; a missing or non-numeric value becomes 0.
        poi.setId(item.optLong("uid", 0));
        poi.setName(item.optString("name", ""));
        poi.setMin_type(item.optInt("category", 0));
        poi.setProvice(item.optString("province", ""));
        poi.setCity(item.optString("city", ""));
        poi.setDistrict(item.optString("district", ""));
        poi.setAddress(item.optString("address", ""));
        poi.setPostCode(item.optString("postcode", ""));
        poi.setDistance(item.optInt("distance", 0));

        JSONObject location = item.optJSONObject("location");
        if (location != null) {
            // Degrees are scaled by 2560 × 3600 = 9,216,000 units and truncated toward zero, e.g.
            // lat 39.9 becomes 367718400.
            poi.setLat((int) (location.optDouble("lat", 0) * 2560 * 3600));
            poi.setLon((int) (location.optDouble("lon", 0) * 2560 * 3600));
        }

        // Phone numbers are copied only when telephone is an array; otherwise setPhoneNum is never
        // called.
        JSONArray telephones = item.optJSONArray("telephone");
        if (telephones != null) {
            List phones = new ArrayList(telephones.length());
            for (int i = 0; i < telephones.length(); i++) {
                phones.add(telephones.getString(i));
            }
            poi.setPhoneNum(phones);
        }

        // The group-buy price and rebate are kept as doubles and the count as an int.
        JSONObject shop = item.optJSONObject("shop_info");
        if (shop != null) {
            GroupBuyInfo groupBuy = new GroupBuyInfo();
            groupBuy.setPrice(shop.optDouble("groupon_price", 0));
            groupBuy.setCount(shop.optInt("groupon_count", 0));
            groupBuy.setRebate(shop.optDouble("groupon_rebate", 0));
            poi.setGroupBuyInfo(groupBuy);
        }

        JSONObject hotelInfo = item.optJSONObject("hotel_info");
        if (hotelInfo != null) {
            HotelInfo hotel = new HotelInfo();
            hotel.setLogoUrl(hotelInfo.optString("small_logo", ""));
            hotel.setBrand(hotelInfo.optString("brand", ""));
            hotel.setPrice(hotelInfo.optDouble("price", 0));
            hotel.setSchedule(hotelInfo.optBoolean("schedule", false));
            hotel.setStarRate(hotelInfo.optInt("star_rate", 0));
            hotel.setCommRate(hotelInfo.optDouble("comm_rate", 0));
            poi.setHotelInfo(hotel);
        }

        // uid and price are read as strings, so a numeric price arrives as its text form.
        JSONObject movieInfo = item.optJSONObject("movie_info");
        if (movieInfo != null) {
            MovieInfo movie = new MovieInfo();
            movie.setUid(movieInfo.optString("uid", ""));
            movie.setPrice(movieInfo.optString("price", ""));
            movie.setSeat(movieInfo.optBoolean("seat", false));
            movie.setTicket(movieInfo.optBoolean("ticket", false));
            poi.setMovieInfo(movie);
        }
        return poi;
    }
}
