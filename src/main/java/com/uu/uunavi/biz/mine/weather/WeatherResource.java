/*
 * Maps code strings from the weather, alarm and health replies to drawable resource IDs. Each
 * method starts from a default and runs a chain of exact, case-sensitive string comparisons, where
 * a matching code replaces the result. The codes in each chain are distinct, so at most one
 * matches, and a null or unknown code keeps the default.
 */
package com.uu.uunavi.biz.mine.weather;

import com.uu.uunavi.R;

/**
 * 天气资源
 */

public class WeatherResource {

    /**
     * 获取天气标题背景
     * 
     * @param s
     *            预警号
     * @return 天气背景图或默认
     */
    public static int getAlarmBgRes(String s) {
        // Codes other than "03" to "07", including null, get the default background.
        int result = R.drawable.yj_default;

        // Background codes are plain two-digit strings, unlike the "yj"-prefixed codes used for
        // icons.
        result = "03".equals(s) ? R.drawable.yj_bg03 : result;

        result = "04".equals(s) ? R.drawable.yj_bg04 : result;

        result = "05".equals(s) ? R.drawable.yj_bg05 : result;

        result = "06".equals(s) ? R.drawable.yj_bg06 : result;

        result = "07".equals(s) ? R.drawable.yj_bg07 : result;

        return result;
    }

    /**
     * 根据预警号获取预警图标
     * 
     * @param s
     *            预警号
     * @return 天气图标或默认
     */
    public static int getAlarmIconRes(String s) {
        // Covers "yj01" through "yj18". Anything else, including differently cased input such as
        // "YJ01", falls back to yj_default.
        int result = R.drawable.yj_default;

        result = "yj01".equals(s) ? R.drawable.yj01 : result;

        result = "yj02".equals(s) ? R.drawable.yj02 : result;

        result = "yj03".equals(s) ? R.drawable.yj03 : result;

        result = "yj04".equals(s) ? R.drawable.yj04 : result;

        result = "yj05".equals(s) ? R.drawable.yj05 : result;

        result = "yj06".equals(s) ? R.drawable.yj06 : result;

        result = "yj07".equals(s) ? R.drawable.yj07 : result;

        result = "yj08".equals(s) ? R.drawable.yj08 : result;

        result = "yj09".equals(s) ? R.drawable.yj09 : result;

        result = "yj10".equals(s) ? R.drawable.yj10 : result;

        result = "yj11".equals(s) ? R.drawable.yj11 : result;

        result = "yj12".equals(s) ? R.drawable.yj12 : result;

        result = "yj13".equals(s) ? R.drawable.yj13 : result;

        result = "yj14".equals(s) ? R.drawable.yj14 : result;

        result = "yj15".equals(s) ? R.drawable.yj15 : result;

        result = "yj16".equals(s) ? R.drawable.yj16 : result;

        result = "yj17".equals(s) ? R.drawable.yj17 : result;

        result = "yj18".equals(s) ? R.drawable.yj18 : result;

        return result;
    }

    /**
     * 根据健康号获取健康图标
     * 
     * @param s
     *            健康号
     * @return 健康图标
     */
    public static int getHealthIconRes(String s) {
        // Default is 0, which Android never uses as a resource ID, so callers must check for it
        // before loading a drawable.
        int result = 0;

        // Only "zs01" through "zs10" map to icons, each to its own drawable.
        result = "zs01".equals(s) ? R.drawable.zs01 : result;
        result = "zs02".equals(s) ? R.drawable.zs02 : result;
        result = "zs03".equals(s) ? R.drawable.zs03 : result;
        result = "zs04".equals(s) ? R.drawable.zs04 : result;
        result = "zs05".equals(s) ? R.drawable.zs05 : result;
        result = "zs06".equals(s) ? R.drawable.zs06 : result;
        result = "zs07".equals(s) ? R.drawable.zs07 : result;
        result = "zs08".equals(s) ? R.drawable.zs08 : result;
        result = "zs09".equals(s) ? R.drawable.zs09 : result;
        result = "zs10".equals(s) ? R.drawable.zs10 : result;

        return result;
    }

    /**
     * 根据天气号获取天气当前天气图标
     * 
     * @param s
     *            天气接口天气标识
     * @return 天气图标
     */
    public static int getWeatherIconRes(String s) {
        // Default 0 means there is no icon for codes outside this chain, for example "tq32"
        // through "tq52".
        int result = 0;

        result = "tq00".equals(s) ? R.drawable.tq00 : result;

        result = "tq01".equals(s) ? R.drawable.tq01 : result;
        result = "tq02".equals(s) ? R.drawable.tq02 : result;
        result = "tq03".equals(s) ? R.drawable.tq03 : result;
        result = "tq04".equals(s) ? R.drawable.tq04 : result;
        result = "tq05".equals(s) ? R.drawable.tq05 : result;
        result = "tq06".equals(s) ? R.drawable.tq06 : result;
        result = "tq07".equals(s) ? R.drawable.tq07 : result;
        result = "tq08".equals(s) ? R.drawable.tq08 : result;
        result = "tq09".equals(s) ? R.drawable.tq09 : result;
        result = "tq10".equals(s) ? R.drawable.tq10 : result;

        // From here several codes reuse another code's drawable instead of their own.
        result = "tq11".equals(s) ? R.drawable.tq10 : result;
        result = "tq12".equals(s) ? R.drawable.tq10 : result;
        // "tq13" and "tq14" both show the tq06 icon.
        result = "tq13".equals(s) ? R.drawable.tq06 : result;
        result = "tq14".equals(s) ? R.drawable.tq06 : result;
        result = "tq15".equals(s) ? R.drawable.tq15 : result;
        result = "tq16".equals(s) ? R.drawable.tq16 : result;
        result = "tq17".equals(s) ? R.drawable.tq17 : result;
        result = "tq18".equals(s) ? R.drawable.tq18 : result;
        result = "tq19".equals(s) ? R.drawable.tq19 : result;
        result = "tq20".equals(s) ? R.drawable.tq20 : result;
        // "tq21" reuses tq08 and "tq22" reuses tq09.
        result = "tq21".equals(s) ? R.drawable.tq08 : result;
        result = "tq22".equals(s) ? R.drawable.tq09 : result;

        // "tq23" to "tq25" fall back to tq10, just as "tq11" and "tq12" do.
        result = "tq23".equals(s) ? R.drawable.tq10 : result;
        result = "tq24".equals(s) ? R.drawable.tq10 : result;
        result = "tq25".equals(s) ? R.drawable.tq10 : result;
        // "tq26" to "tq28" reuse tq15 to tq17 in order.
        result = "tq26".equals(s) ? R.drawable.tq15 : result;
        result = "tq27".equals(s) ? R.drawable.tq16 : result;
        result = "tq28".equals(s) ? R.drawable.tq17 : result;
        // "tq29" to "tq31" have their own drawables again.
        result = "tq29".equals(s) ? R.drawable.tq29 : result;
        result = "tq30".equals(s) ? R.drawable.tq30 : result;
        result = "tq31".equals(s) ? R.drawable.tq31 : result;
        // "tq53" is the only mapped code above 31.
        result = "tq53".equals(s) ? R.drawable.tq53 : result;

        // Every comparison runs even after a match; because the codes are distinct, a later line
        // never overwrites an earlier match.
        return result;
    }
}
