/*
 * Activity with no members of its own, behaving exactly as UIActivity.
 */
package com.uu.uunavi.uicell.movie;

import com.uu.uunavi.uicommon.UIActivity;

public class CellMoviePaySuccess extends UIActivity {
}
