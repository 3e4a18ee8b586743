/*
 * Maps numeric guide codes to turn-icon drawables and to action text, and builds route marker
 * bitmaps by drawing a walk, bus, railway or taxi glyph onto a base drawable. It also formats bus
 * start/end time text. For transit routes, buildSchemeBusSteps flattens AMap BusSteps into
 * SchemeBusSteps bracketed by start and end markers, and getStepStationNames turns that list into
 * one name list per entry. Every method is static and no fields are shared, so the calls need no
 * particular order.
 */
package com.uu.uunavi.util.route;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RailwayStationItem;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkStep;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.route.bus.SchemeBusStep;
import com.uu.uunavi.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stateless holder of static helpers; nothing is cached between calls, so each method depends only
 * on its arguments and the app resources.
 */
public class RouteGuideUtil {

    /**
     * 诱导码对应的绿色转向图标
     */
    public static int getGreenTurnIconRes(int guideCode) {
        // Codes not listed below keep this default icon, for example 1, 24 or any negative code.
        // Code 0 has its own separate "none" icon, so 0 and an unknown code draw differently.
        int iconRes = R.drawable.green_guidecode_default;

        // Cases are not in numeric order, but each one assigns and breaks, so their order has no
        // effect. The handled set is 0 and 2 through 23.
        switch (guideCode) {
            case 9:
                iconRes = R.drawable.green_guidecode_straight;
                break;
            case 2:
                iconRes = R.drawable.green_guidecode_left;
                break;
            case 3:
                iconRes = R.drawable.green_guidecode_right;
                break;
            case 4:
                iconRes = R.drawable.green_guidecode_leftforward;
                break;
            case 5:
                iconRes = R.drawable.green_guidecode_rightforward;
                break;
            case 6:
                iconRes = R.drawable.green_guidecode_leftback;
                break;
            case 7:
                iconRes = R.drawable.green_guidecode_rightback;
                break;
            case 8:
                iconRes = R.drawable.green_guidecode_leftturnback;
                break;
            case 10:
                iconRes = R.drawable.green_guidecode_passpoint;
                break;
            case 13:
                iconRes = R.drawable.green_guidecode_sa;
                break;
            case 14:
                iconRes = R.drawable.green_guidecode_tollgate;
                break;
            case 15:
                iconRes = R.drawable.green_guidecode_dest;
                break;
            case 11:
                iconRes = R.drawable.green_guidecode_enter_round_about;
                break;
            case 12:
                iconRes = R.drawable.green_guidecode_out_round_about;
                break;
            case 0:
                iconRes = R.drawable.green_guidecode_type_none;
                break;
            case 17:
                iconRes = R.drawable.green_guidecode_crosswalk;
                break;
            case 16:
                iconRes = R.drawable.green_guidecode_tunnel;
                break;
            case 20:
                iconRes = R.drawable.green_guidecode_square;
                break;
            case 21:
                iconRes = R.drawable.green_guidecode_park;
                break;
            case 18:
                iconRes = R.drawable.green_guidecode_over_pass;
                break;
            case 19:
                iconRes = R.drawable.green_guidecode_under_pass;
                break;
            case 22:
                iconRes = R.drawable.green_guidecode_staircase;
                break;
            case 23:
                iconRes = R.drawable.green_guidecode_lift;
                break;
        }

        return iconRes;
    }


    /**
     * 诱导码对应的转向图标
     */
    public static int getTurnIconRes(int guideCode) {
        // Plain, non-green counterpart of getGreenTurnIconRes with the same fallback rule: code 1
        // or any code outside 0 and 2–23 returns guidecode_type_default.
        int iconRes = R.drawable.guidecode_type_default;

        // Handles the same codes as the green switch. A new guide code has to be added to both
        // switches, and to getTurnActionText, for icon and text to stay in step.
        switch (guideCode) {
            case 9:
                iconRes = R.drawable.guidecode_straight;
                break;
            case 2:
                iconRes = R.drawable.guidecode_left;
                break;
            case 3:
                iconRes = R.drawable.guidecode_right;
                break;
            case 4:
                iconRes = R.drawable.guidecode_leftforward;
                break;
            case 5:
                iconRes = R.drawable.guidecode_rightforward;
                break;
            case 6:
                iconRes = R.drawable.guidecode_leftback;
                break;
            case 7:
                iconRes = R.drawable.guidecode_rightback;
                break;
            case 8:
                iconRes = R.drawable.guidecode_leftturnback;
                break;
            case 10:
                iconRes = R.drawable.guidecode_passpoint;
                break;
            case 13:
                iconRes = R.drawable.guidecode_sa;
                break;
            case 14:
                iconRes = R.drawable.guidecode_tollgate;
                break;
            case 15:
                iconRes = R.drawable.guidecode_dest;
                break;
            case 11:
                iconRes = R.drawable.guidecode_enter_round_about;
                break;
            case 12:
                iconRes = R.drawable.guidecode_out_round_about;
                break;
            case 0:
                iconRes = R.drawable.guidecode_type_none;
                break;
            case 17:
                iconRes = R.drawable.green_guidecode_crosswalk;
                break;
            case 16:
                iconRes = R.drawable.guidecode_tunnel;
                break;
            case 20:
                iconRes = R.drawable.guidecode_square;
                break;
            case 21:
                iconRes = R.drawable.guidecode_park;
                break;
            case 18:
                iconRes = R.drawable.guidecode_overpass;
                break;
            case 19:
                iconRes = R.drawable.guidecode_underpass;
                break;
            case 22:
                iconRes = R.drawable.guidecode_staircase;
                break;
            case 23:
                iconRes = R.drawable.guidecode_lift;
                break;
        }

        return iconRes;
    }

   
    /**
     * 生成步行图标bitmap
     */
    public static Bitmap createWalkIcon(Context pContext, int pResid, boolean isShowText, boolean has_dir) {
        // pResid must name a decodable bitmap resource, because the decoded bitmap is dereferenced
        // on the next line without a null check.
        Bitmap orgBitmap = BitmapFactory.decodeResource(pContext.getResources(), pResid);

        Bitmap.Config bitmapConfig = orgBitmap.getConfig();

        // getConfig can return null for some decoded formats. Falling back to ARGB_8888 gives copy
        // a concrete config.
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // The copy is made mutable so a Canvas can draw into it. The decoded original is recycled
        // right after, so from here on only the copy is used.
        Bitmap iconBitmap = orgBitmap.copy(bitmapConfig, true);

        if (!orgBitmap.isRecycled())
            orgBitmap.recycle();

        // copy returns null when it cannot allocate the new bitmap, so callers must handle a null
        // result.
        if (iconBitmap == null)
            return null;

        // The canvas draws straight into iconBitmap's pixels; the returned bitmap already holds
        // the overlay once drawBitmap finishes.
        Canvas canvas = new Canvas(iconBitmap);

        // The walk glyph is drawn on top of the caller's base drawable, so the base sets the size
        // of the result.
        Bitmap iconWalkLine = BitmapFactory.decodeResource(pContext.getResources(), R.drawable.route_walk);
        int baseBitmapWidth = iconBitmap.getWidth();
        int baseBitmapHeight = iconBitmap.getWidth();

        int walkLineWidth = iconWalkLine.getWidth();
        int walkLineHeight = iconWalkLine.getHeight();
        // The overlay is centred horizontally and placed a quarter of the gap from the top. With a
        // base 100 px wide and a 40×40 glyph, x = (100−40)/2 = 30 and y = (100−40)/4 = 15.
        int walkLineX = (baseBitmapWidth - walkLineWidth) / 2;
        int walkLineY = (baseBitmapHeight - walkLineHeight) / 4;

        canvas.drawBitmap(iconWalkLine, walkLineX, walkLineY, new Paint());

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        // The glyph's pixels are already copied into iconBitmap, so recycling it here does not
        // affect the returned bitmap. The caller owns the returned bitmap.
        if (!iconWalkLine.isRecycled())
            iconWalkLine.recycle();

        return iconBitmap;
    }

    /**
     * 生成公交图标bitmap
     */
    public static Bitmap createTransitIcon(Context context, int iconType, int pResid) {
        // Follows the same decode, copy and overlay steps as createWalkIcon; only the overlay
        // glyph differs, chosen by iconType.
        Bitmap orgBitmap = BitmapFactory.decodeResource(context.getResources(), pResid);

        Bitmap.Config bitmapConfig = orgBitmap.getConfig();

        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        Bitmap iconBitmap = orgBitmap.copy(bitmapConfig, true);

        if (!orgBitmap.isRecycled())
            orgBitmap.recycle();

        if (iconBitmap == null)
            return null;

        Canvas canvas = new Canvas(iconBitmap);
        int transitRes = 0;

        // iconType 1 selects the bus glyph and 2 selects the railway glyph.
        if (iconType == 1) {
            transitRes = R.drawable.route_bus;
        }
        else if (iconType == 2) {
            transitRes = R.drawable.route_railway;
        }
        Bitmap iconTransitLine = BitmapFactory.decodeResource(context.getResources(), transitRes);
        int baseBitmapWidth = iconBitmap.getWidth();
        int baseBitmapHeight = iconBitmap.getWidth();

        int transitWidth = iconTransitLine.getWidth();
        int transitHeight = iconTransitLine.getHeight();
        // Uses the same placement as the walk icon: horizontally centred and a quarter of the gap
        // down, measured from the base bitmap's width.
        int transitX = (baseBitmapWidth - transitWidth) / 2;
        int transitY = (baseBitmapHeight - transitHeight) / 4;

        canvas.drawBitmap(iconTransitLine, transitX, transitY, new Paint());

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        if (!iconTransitLine.isRecycled())
            iconTransitLine.recycle();

        return iconBitmap;
    }

    /**
     * 的士图标
     */
    public static Bitmap createTaxiIcon(Context pContext, int pResid) {
        // Follows the same decode, copy and overlay steps as createWalkIcon, with the taxi glyph
        // as the fixed overlay.
        Bitmap orgBitmap = BitmapFactory.decodeResource(pContext.getResources(), pResid);

        Bitmap.Config bitmapConfig = orgBitmap.getConfig();

        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        Bitmap iconBitmap = orgBitmap.copy(bitmapConfig, true);

        if (!orgBitmap.isRecycled())
            orgBitmap.recycle();

        if (iconBitmap == null)
            return null;

        Canvas canvas = new Canvas(iconBitmap);

        Bitmap iconTaxiLine = BitmapFactory.decodeResource(pContext.getResources(), R.drawable.route_taxi);
        int baseBitmapWidth = iconBitmap.getWidth();
        int baseBitmapHeight = iconBitmap.getWidth();

        int taxiLineWidth = iconTaxiLine.getWidth();
        int taxiLineHeight = iconTaxiLine.getHeight();
        int taxiLineX = (baseBitmapWidth - taxiLineWidth) / 2;
        int taxiLineY = (baseBitmapHeight - taxiLineHeight) / 4;

        canvas.drawBitmap(iconTaxiLine, taxiLineX, taxiLineY, new Paint());

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        // Frees the taxi glyph once drawn; the returned composite stays valid and belongs to the
        // caller.
        if (!iconTaxiLine.isRecycled())
            iconTaxiLine.recycle();

        return iconBitmap;
    }


    


    /**
     * 公交换乘时间信息
     */
    public static String getBusTimeText(Date startTimeDate, Date endTimeDate, float interval, Context context) {
        // The text starts empty and stays empty if formatting the start/end times throws, because
        // the catch only prints the stack trace.
        String timeText = "";
        // Both dates are needed to show a time range; if either one is null, the resource text
        // start_end_bus_time_no is returned instead.
        if (null != startTimeDate && null != endTimeDate) {
            String range = context.getResources().getString(R.string.start_end_bus_time);
            try {
                // Both times are formatted to minutes by DateUtil and then put into the two
                // placeholders of start_end_bus_time, start first and end second.
                String start = DateUtil.formatTimeMinute(startTimeDate.getTime());
                String end = DateUtil.formatTimeMinute(endTimeDate.getTime());
                timeText = String.format(range, start, end);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            timeText = context.getResources().getString(R.string.start_end_bus_time_no);
        }
        if (0.0f != interval && -1.0f != interval) {
            String info = context.getResources().getString(R.string.predict_time);
            try {
                String.format(info, interval);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            context.getResources().getString(R.string.interval_no);

        }
        return timeText;
    }

    /**
     * Expands each BusStep into one entry per leg present, in the order walk, bus, railway, taxi,
     * between a start entry and an end entry. For example, steps [walk 300 m + bus, walk 0 m +
     * railway] give start, walk, bus, railway, end, which is five entries. An empty list gives
     * just start and end. pBusSteps must not be null, because the loop dereferences it.
     */
    public static List<SchemeBusStep> buildSchemeBusSteps(List<BusStep> pBusSteps) {
        List<SchemeBusStep> result = new ArrayList<SchemeBusStep>();

        // 第一个SchemeBusStep就是起点
        SchemeBusStep startSchemeBusStep = new SchemeBusStep(null);
        // The start marker wraps a null BusStep, so it carries no leg data; getStepStationNames
        // gives it an empty name list.
        startSchemeBusStep.setIsStart(true);
        result.add(startSchemeBusStep);

        for (BusStep busStep : pBusSteps) {
            // A walk leg with distance 0 is dropped, so a same-stop transfer adds no walk entry.
            // Bus, railway and taxi legs are added whenever they are non-null, with no distance
            // check.
            if (busStep.getWalk() != null && busStep.getWalk().getDistance() > 0.0f) {
                // Each entry wraps the same BusStep object; the flag set on it decides which leg
                // of that step the entry stands for.
                SchemeBusStep walkSchemeBusStep = new SchemeBusStep(busStep);
                walkSchemeBusStep.setIsWalk(true);
                result.add(walkSchemeBusStep);
            }

            if (busStep.getBusLine() != null) {
                SchemeBusStep schemeBusStep = new SchemeBusStep(busStep);
                schemeBusStep.setIsBus(true);
                result.add(schemeBusStep);
            }

            if (busStep.getRailway() != null) {
                SchemeBusStep schemeBusStep = new SchemeBusStep(busStep);
                schemeBusStep.setIsRailway(true);
                result.add(schemeBusStep);
            }

            if (busStep.getTaxi() != null) {
                SchemeBusStep schemeBusStep = new SchemeBusStep(busStep);
                schemeBusStep.setIsTaxi(true);
                result.add(schemeBusStep);
            }

        }

        // 最后一个SchemeBusStep就是终点
        SchemeBusStep endSchemeBusStep = new SchemeBusStep(null);
        // Like the start marker, the end marker holds no BusStep and is told apart only by its
        // flag.
        endSchemeBusStep.setIsEnd(true);
        result.add(endSchemeBusStep);

        return result;

    }

    /**
     * 获得list<steps>的List<name>
     *
     * @param pSteps 路线的steps
     * @return list<names>
     */
    public static List<List<String>> getStepStationNames(List<SchemeBusStep> pSteps) {
        // Entries line up with pSteps by position, except that null entries are skipped, which
        // shifts every later index back by one.
        List<List<String>> result = new ArrayList<List<String>>();

        for (SchemeBusStep schemeBusStep : pSteps) {
            if (schemeBusStep == null)
                continue;

            List<String> name = new ArrayList<String>();
            RouteBusLineItem lineItem = schemeBusStep.getBusLine();

            // A bus entry yields departure, then pass stations, then arrival. For example,
            // departure A, passes B and C, arrival D give [A, B, C, D]. The departure and arrival
            // stations must be non-null, because they are dereferenced directly.
            if (schemeBusStep.isBus() && lineItem != null) {
                //公交线路
                name.add(lineItem.getDepartureBusStation().getBusStationName());

                for (BusStationItem stationItem : lineItem.getPassStations())
                    name.add(stationItem.getBusStationName());

                name.add(lineItem.getArrivalBusStation().getBusStationName());

            } else if (schemeBusStep.isRailway() && schemeBusStep.getRailway() != null) {
                //铁路
                name.add(schemeBusStep.getRailway().getDeparturestop().getName());
                // A railway entry is built the same way as a bus entry: departure stop, via stops
                // in order, then arrival stop. The via-stop list must be non-null for the loop.
                for (RailwayStationItem viastopName : schemeBusStep.getRailway().getViastops())
                    name.add(viastopName.getName());
                name.add(schemeBusStep.getRailway().getArrivalstop().getName());

            } else if (schemeBusStep.isWalk() && schemeBusStep.getWalk() != null) {
                //步行
                List<WalkStep> walksteps = schemeBusStep.getWalk().getSteps();
                // A walk entry yields one instruction string per walk step; a null or empty step
                // list leaves its name list empty.
                if (walksteps != null && walksteps.size() > 0) {
                    for (WalkStep walkStep : walksteps) {
                        name.add(walkStep.getInstruction());
                    }
                }
            }
            // Every non-null entry adds a list, even start, end and taxi entries, which get an
            // empty list. This keeps positions aligned with the input.
            result.add(name);
        }
        return result;
    }
 
    /**
     * 诱导码对应的动作文字
     */
    public static String getTurnActionText(int action) {
        // Unlisted codes, including 0 and 1, return an empty string. This differs from the icon
        // methods, where 0 has its own icon.
        String actionText = "";

        // Codes 2 through 9 give texts that begin with "后"; codes 10 through 23 give standalone
        // arrive-at or pass-through phrases.
        switch (action){
            case 9:
                actionText = "后直行";
                break;
            case 2:
                actionText = "后左转";
                break;
            case 3:
                actionText = "后右转";
                break;
            case 4:
                actionText = "后靠左前方行驶";
                break;
            case 5:
                actionText = "后靠右前方行驶";
                break;
            case 6:
                actionText = "后靠左后方行驶";
                break;
            case 7:
                actionText = "后靠右后方行驶";
                break;
            case 8:
                actionText= "后左转掉头";
                break;
            case 10:
                actionText = "到达途经地";
                break;
            case 13:
                actionText = "到达服务区";
                break;
            case 14:
                actionText = "到达收费站";
                break;
            case 15:
                actionText = "到达目的地";
                break;
            case 11:
                actionText = "进入环岛";
                break;
            case 12:
                actionText = "驶出环岛";
                break;
            case 17:
                actionText = "通过人行横道";
                break;
            case 16:
                actionText = "到达隧道";
                break;
            case 20:
                actionText = "通过广场";
                break;
            case 21:
                actionText = "通过公园";
                break;
            case 18:
                actionText = "通过过街天桥";
                break;
            case 19:
                actionText = "通过地下通道";
                break;
            case 22:
                actionText = "通过扶梯";
                break;
            case 23:
                actionText = "通过直梯";
                break;
        }
        return actionText;
    }

}//end<RouteGuideUtil>
