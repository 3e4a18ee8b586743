package com.uu.uunavi.uicell.base;

import com.uu.lib.uiactor.ItemListener;

/**
 * 地图页面给气泡（PaopaoActor）的监听：就是气泡的 ItemListener
 */
public interface PaopaoListener extends ItemListener {
}
