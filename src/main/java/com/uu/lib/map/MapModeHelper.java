package com.uu.lib.map;

/**
 * 地图页设驾车模式用的名字（同 {@link DriveController}）
 */
public class MapModeHelper extends DriveController {
}
