package com.uu.uunavi.uicell.im.helper;

/**
 * 名片行的图取到后：同 util.ImageLoadCallback
 */
public interface ImageLoadCallback extends com.uu.uunavi.uicell.im.util.ImageLoadCallback {
}
