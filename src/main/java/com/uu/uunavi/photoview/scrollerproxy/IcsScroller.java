/*
 * OverScroller-backed scroller whose isScrolling only advances and polls the scroller, with no
 * extra settle step.
 */
package com.uu.uunavi.photoview.scrollerproxy;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class IcsScroller extends GingerScroller {

    public IcsScroller(Context context) {
        super(context);
    }

    @Override
    public final boolean isScrolling() {
        return scroller.computeScrollOffset();
    }

}
