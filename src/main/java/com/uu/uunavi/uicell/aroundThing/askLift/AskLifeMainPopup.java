package com.uu.uunavi.uicell.aroundThing.askLift;

import android.widget.PopupWindow;

/**
 * The ask-life main page's popup (its field is kept for one; nothing shows it yet).
 */
final class AskLifeMainPopup extends PopupWindow {
}
