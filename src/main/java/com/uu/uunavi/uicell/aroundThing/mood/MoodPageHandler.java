package com.uu.uunavi.uicell.aroundThing.mood;

import android.os.Handler;

/**
 * The my-moods page's handler on its UI thread.
 */
final class MoodPageHandler extends Handler {
}
