/*
 * An activity with no members of its own, so everything comes from UIActivity.
 */
package com.uu.uunavi.uicell.movie;

import com.uu.uunavi.uicommon.UIActivity;

public class CellMovieBuySelectTicketConfirm extends UIActivity {
}
