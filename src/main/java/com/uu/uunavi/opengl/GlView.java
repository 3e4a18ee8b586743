/*
 * A GLSurfaceView that requests an OpenGL ES 2.0 context, chooses its EGL config through
 * EglConfigChooser and draws with GlRenderer.
 */
package com.uu.uunavi.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GlView extends GLSurfaceView {
    
    public GlView(Context context, AttributeSet attribute) {
        super(context, attribute);
        
        setEGLContextClientVersion(2);
        setEGLConfigChooser(new EglConfigChooser(this));
        //设置渲染器
        setRenderer(new GlRenderer());
    }
}
