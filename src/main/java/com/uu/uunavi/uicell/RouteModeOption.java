package com.uu.uunavi.uicell;

/**
 * 路线编辑页等待计算的出行方式选项（页面的 pendingMode）
 */
final class RouteModeOption {
}
