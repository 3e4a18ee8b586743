/*
 * Factory that picks a detector by the running SDK level and attaches the listener before
 * returning it.
 */
package com.uu.uunavi.photoview.gestures;

import android.content.Context;
import android.os.Build;

/**
 * 根据系统版本进行手势识别器兼容处理
 * 因为不同系统的手势识别器不同，为方便后续处理，创建识别器工厂类
 *
 */
public final class VersionedGestureDetector {
	
	/**
	 * 创建手势识别器创建方法
	 * @param mContext				上下文
	 * @param listener				手势识别回调
	 * @return	GestureDetector		创建的识别器
	 */
    public static GestureDetector create(Context mContext, OnGestureListener listener) {
        GestureDetector detector;

        final int sdkVersion = Build.VERSION.SDK_INT;
        // Below Eclair the detector handles drag and fling only; Eclair adds pointer tracking, and
        // Froyo and later add pinch scaling.
        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            detector = new CupcakeGestureDetector(mContext);
        } else if (sdkVersion < Build.VERSION_CODES.FROYO) {
            detector = new EclairGestureDetector(mContext);
        } else {
            detector = new FroyoGestureDetector(mContext);
        }

        detector.setOnGestureListener(listener);

        return detector;
    }

}
