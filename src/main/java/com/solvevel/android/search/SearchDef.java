/*
 * Shared constants and decoders for route guidance: GuideCodeEnum numbers the manoeuvre and notice
 * codes, BroadenMapType the enlarged junction views, BusRouteLinkType the one-letter segment kinds
 * of a transit route, and VoiceTypeEnum the voice prompt kinds. The static helpers test a guide
 * code against GuideCodeEnum, and getLimitSpeed turns a speed-limit code into its number. The
 * helpers keep no state and accept any int; codes they don't recognise give false or 0.
 */
package com.solvevel.android.search;

public class SearchDef {

	/**
	 * An inner (non-static) class used only as a namespace. Its static final int fields are
	 * compile-time constants, which is why Java allows them in an inner class and why
	 * getLimitSpeed can use them as case labels.
	 */
	public class GuideCodeEnum {

		public static final int RG_GUIDE_CODE_INVALID = 0;

		/* 主交路 */
		public static final int RG_GUIDE_CODE_NOGUIDE = 32;
		/**
		 * The main-junction codes run from 32 to 47, but LEFTESTFORK and RIGHTESTFORK below use 25
		 * and 24, outside that block, so a range check over 32–47 would miss them.
		 */
		public static final int RG_GUIDE_CODE_STRAIGHTFORWARD = 33;
		public static final int RG_GUIDE_CODE_RIGHTFORK = 34;
		public static final int RG_GUIDE_CODE_LEFTFORK = 35;
		public static final int RG_GUIDE_CODE_MIDFORK = 36;
		public static final int RG_GUIDE_CODE_SQUINTRIGHT = 37;
		public static final int RG_GUIDE_CODE_SQUINTLEFT = 38;
		public static final int RG_GUIDE_CODE_STARBOARD = 39;
		public static final int RG_GUIDE_CODE_NEARSIDE = 40;
		public static final int RG_GUIDE_CODE_RIGHTFLOD = 41;
		public static final int RG_GUIDE_CODE_LEFTFLOD = 42;
		public static final int RG_GUIDE_CODE_RIGHTSQUINTBACK = 43;
		public static final int RG_GUIDE_CODE_LEFTSQUINTBACK = 44;
		public static final int RG_GUIDE_CODE_TURNBACK = 45;
		public static final int RG_GUIDE_CODE_RIGHTBEND = 46;
		public static final int RG_GUIDE_CODE_LEAOTROP = 47;
		public static final int RG_GUIDE_CODE_LEFTESTFORK = 25;
		public static final int RG_GUIDE_CODE_RIGHTESTFORK = 24;

		/* 非主交路 */
		public static final int RG_GUIDE_CODE_LEFT_STRAIGHT = 56;
		/**
		 * These values are not in name order: the right/left pairs use 55/56 and 52/53, and the
		 * lane codes run 64 to 66 with RIGHT lowest.
		 */
		public static final int RG_GUIDE_CODE_RIGHT_STRAIGHT = 55;
		public static final int RG_GUIDE_CODE_LEFT_TURNBACK = 53;
		public static final int RG_GUIDE_CODE_RIGHT_TURNBACK = 52;
		public static final int RG_GUIDE_CODE_MIN_LANE = 66;
		public static final int RG_GUIDE_CODE_LEFT_LANE = 65;
		public static final int RG_GUIDE_CODE_RIGHT_LANE = 64;

		/* 取值范围，需要多次播报 */
		public static final int RG_GUIDE_CODE_NOSURE = 63;
		/* 非主交路，>2, 有歧义 */
		public static final int RG_GUIDE_CODE_NOTJUDGE = 61;
		/* 禁入.进入 */
		public static final int RG_GUIDE_CODE_NOENTER = 62;

		/* 导航专用拍照 */
		public static final int RG_GUIDE_CODE_CROSSING_PHOTOGRAPH = 233;
		/* 交规调查 */
		public static final int RG_GUIDE_CODE_TRAFFICE_RULE_SURVEY = 232;
		/* 限速 */
		public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_5 = 234;
		/**
		 * The thirteen limit codes are consecutive, 234 (VALUE_5) through 246 (VALUE_120).
		 * isLimitSpeed and getLimitSpeed each list every one of them, so adding a code means
		 * changing both.
		 */
		public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_10 = 235;
		public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_20 = 236;
		public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_30 = 237;
		public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_40 = 238;
		public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_50 = 239;
		public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_60 = 240;
		public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_70 = 241;
		public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_80 = 242;
		public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_90 = 243;
		public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_100 = 244;
		public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_110 = 245;
		public static final int RG_GUIDE_CODE_LIMIT_SPEED_VALUE_120 = 246;
		
		// 高速路ic
		public static final int RG_GUIDE_CODE_IC = 253;
		// 高速路sapa
		public static final int RG_GUIDE_CODE_SAPA = 254;
		// 环岛处理
		public static final int RG_GUIDE_CODE_RA = 255;
		
		//没有ic
		public static final int RG_GUIDE_CODE_NO_IC= 247;
		//没有sapa
		public static final int RG_GUIDE_CODE_NO_SAPA= 248;
		//隧道施工路段
		public static final int RG_GUIDE_CODE_CONSTRUCTION_TUNNEL= 249;
		//收费站施工路段
		public static final int RG_GUIDE_CODE_CONSTRUCTION_TOLLSTATION= 250;
		//渡轮
		public static final int RG_GUIDE_CODE_FERRY= 251;
		//到达目的地
		public static final int RG_GUIDE_CODE_DEST= 252;
	}
	public class BroadenMapType {
		/* 普通十字路口放大图 */
		public static final int BROADENMAP_TYPE_CROSS = 1;
		/* 环岛路口放大图 */
		public static final int BROADENMAP_TYPE_RA = 2;
		/* 立交桥前多岔路放大图 */
		public static final int BROADENMAP_TYPE_ONESIDE_MANY_CROSSING = 3;
	}

	public class BusRouteLinkType {
		/**
		 * Segment kinds are compared as single chars, for example 'W' for a walk segment, and the
		 * start and end markers are 'S' and 'E'.
		 */
		public static final char RG_PUBLIC_CAR_WALK_TYPE_UNDERGROUND = 'U';
		public static final char RG_PUBLIC_CAR_WALK_TYPE_WALK = 'W';
		public static final char RG_PUBLIC_CAR_WALK_TYPE_PUBLICCAR = 'B';
		public static final char RG_PUBLIC_CAR_WALK_TYPE_MAGNETISM = 'M';
		public static final char RG_PUBLIC_CAR_WALK_TYPE_START = 'S';
		public static final char RG_PUBLIC_CAR_WALK_TYPE_END = 'E';
		public static final char RG_PUBLIC_CAR_WALK_TYPE_DUMMY = 'V';
	}

	public class VoiceTypeEnum {
		/**
		 * Values run 0 to 21 with no gaps, then jump to 0xfe (254) for AREA and 0xff (255) for
		 * OTHER.
		 */
		public static final int RG_VOICE_TYPE_NORMAL = 0;// 正常车速
		public static final int RG_VOICE_TYPE_MOBILE = 1;
		public static final int RG_VOICE_TYPE_TUNNEL = 2;
		public static final int RG_VOICE_TYPE_TRAFFIC_LIGHT1 = 3;
		public static final int RG_VOICE_TYPE_TRAFFIC_LIGHT2 = 4;
		public static final int RG_VOICE_TYPE_ONE_WAY_STREET_IN = 5;
		public static final int RG_VOICE_TYPE_OVERSPEED = 6;
		public static final int RG_VOICE_TYPE_VIADUCT_OVERSPEED = 7;
		public static final int RG_VOICE_TYPE_GROUND_OVERSPEED = 8;
		public static final int RG_VOICE_TYPE_VIADUCT_IN = 9; // 进入高架
		public static final int RG_VOICE_TYPE_VIADUCT_OUT = 10; // 驶出高架距离相关
		public static final int RG_VOICE_TYPE_OUT = 11;
		public static final int RG_VOICE_TYPE_MAIN_LANE_OVERSPEED = 12;
		public static final int RG_VOICE_TYPE_SUB_LANE_OVERSPEED = 13;
		public static final int RG_VOICE_TYPE_BUS_LANE = 14;
		public static final int RG_VOICE_TYPE_REGULAR = 15;
		public static final int RG_VOICE_TYPE_CURRENT_ROUTE = 16;
		public static final int RG_VOICE_TYPE_TRAFFIC_STATUS = 17;
		public static final int RG_VOICE_TYPE_RADAR_DETECT = 18; // 雷达反射
		public static final int RG_VOICE_TYPE_NO_MACHINE = 19; // 电子测速
		public static final int RG_VOICE_TYPE_EXPRESS_IN_OUT = 20;
		public static final int RG_VOICE_TYPE_LIMIT_TURNING = 21;
		public static final int RG_VOICE_TYPE_AREA = 0xfe;
		public static final int RG_VOICE_TYPE_OTHER = 0xff;
	}
	
	public static boolean isLimitSpeed(int nGuideCode) {
		// Tests the same thirteen codes that getLimitSpeed maps, so for any int c, isLimitSpeed(c)
		// equals getLimitSpeed(c) != 0. For example, 240 gives true and 233 gives false.
		return ((nGuideCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_5) ||
                (nGuideCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_10) || 
                (nGuideCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_20) || 
                (nGuideCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_30) || 
                (nGuideCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_40) || 
                (nGuideCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_50) || 
                (nGuideCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_60) || 
                (nGuideCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_70) || 
                (nGuideCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_80) || 
                (nGuideCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_90) || 
		            (nGuideCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_100) || 
                (nGuideCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_110) || 
                (nGuideCode == GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_120));
	}
	
	public static boolean isIC(int nGuideCode) {
		// IC, SAPA and RA are 253, 254 and 255, and each test is a single equality. The "no IC"
		// and "no SAPA" codes 247 and 248 therefore give false here and are checked by isNoIC and
		// isNoSAPA instead.
		return (nGuideCode == GuideCodeEnum.RG_GUIDE_CODE_IC);
	}
	
	public static boolean isSAPA(int nGuideCode) {
		return (nGuideCode == GuideCodeEnum.RG_GUIDE_CODE_SAPA);
	}
	
	public static boolean isRA(int nGuideCode) {
		return (nGuideCode == GuideCodeEnum.RG_GUIDE_CODE_RA);
	}
	
	public static short getLimitSpeed(int nGuideCode) {
		// Starts at 0, so any code not matched by a case, such as 233 or a turn code like 33,
		// falls through to default and returns 0.
		int nLimitSpeed = 0;

		// Trace: 240 reaches the VALUE_60 case and sets 60; 246 reaches VALUE_120 and sets 120.
		switch (nGuideCode)
		{
		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_5:
			nLimitSpeed = 5;
			break;

		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_10:
			nLimitSpeed = 10;
			break;

		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_20:
			nLimitSpeed = 20;
			break;

		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_30:
			nLimitSpeed = 30;
			break;

		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_40:
			nLimitSpeed = 40;
			break;

		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_50:
			nLimitSpeed = 50;
			break;

		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_60:
			nLimitSpeed = 60;
			break;

		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_70:
			nLimitSpeed = 70;
			break;

		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_80:
			nLimitSpeed = 80;
			break;

		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_90:
			nLimitSpeed = 90;
			break;

		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_100:
			nLimitSpeed = 100;
			break;

		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_110:
			nLimitSpeed = 110;
			break;

		case GuideCodeEnum.RG_GUIDE_CODE_LIMIT_SPEED_VALUE_120:
			nLimitSpeed = 120;
			break;

		default:
			break;
		}

		// The cast to short cannot lose any value, since the largest result is 120.
		return (short) nLimitSpeed;
	}
		
	public static boolean isNoIC(int nGuideCode)
	{
		return (nGuideCode == (GuideCodeEnum.RG_GUIDE_CODE_NO_IC));
	}
	
	public static boolean isNoSAPA(int nGuideCode)
	{
		return (nGuideCode == (GuideCodeEnum.RG_GUIDE_CODE_NO_SAPA));
	}
}
