package com.uu.uunavi;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part, not the app's (named in src/test/resources/robolectric.properties): a device inflates layouts on
 * any looper thread at once, where Robolectric's resources may mix two threads' reads (the hub builds its update
 * prompt on a thread of its own, MainHelper.showUpdateDialog, while the main thread lays out its pages). Here one
 * layout is inflated at a time.
 */
@Implements(LayoutInflater.class)
public class ShadowSerialInflater {

    @RealObject
    private LayoutInflater realInflater;

    @Implementation
    protected View inflate(int resource, ViewGroup root, boolean attachToRoot) {
        synchronized (ShadowSerialInflater.class) {
            return reflector(InflaterReflector.class, realInflater).inflate(resource, root, attachToRoot);
        }
    }

    @ForType(LayoutInflater.class)
    interface InflaterReflector {
        @Direct
        View inflate(int resource, ViewGroup root, boolean attachToRoot);
    }
}
