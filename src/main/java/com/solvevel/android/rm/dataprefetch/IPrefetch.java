package com.solvevel.android.rm.dataprefetch;

import com.solvevel.android.util.GeoRect;

public interface IPrefetch {
	  /**
		 * 请求预先下载一个矩形范围
		 * @param rect 变化的矩形范围
		 */
		public void receiveRect(GeoRect rect);
		

		/**
		 * 可以在这里做重新规划路径后的行为
		 * @param routeExist 路径是否存在
		 */
		public void routeChange(boolean routeExist);
}
