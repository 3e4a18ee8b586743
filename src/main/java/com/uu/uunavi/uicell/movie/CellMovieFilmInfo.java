/*
 * Declares an activity with no members, so all its behaviour comes from UIActivity.
 */
package com.uu.uunavi.uicell.movie;

import com.uu.uunavi.uicommon.UIActivity;

public class CellMovieFilmInfo extends UIActivity {
}
