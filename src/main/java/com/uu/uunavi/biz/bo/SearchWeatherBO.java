package com.uu.uunavi.biz.bo;

import uu.com.area.AreaComponent;

/**
 * Adds nothing to AreaComponent.
 */
public class SearchWeatherBO extends AreaComponent {
}
