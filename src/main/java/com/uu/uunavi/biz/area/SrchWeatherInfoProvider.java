package com.uu.uunavi.biz.area;

import com.uu.uunavi.biz.bo.SearchWeatherBO;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds static weather items and loading state; no loading or lookup methods are defined here.
 */
public class SrchWeatherInfoProvider {

	public static ArrayList<SearchWeatherBO> items = new ArrayList<SearchWeatherBO>();

	private static ReentrantLock lock = new ReentrantLock();

	private static int loadingCount = 0;

}
