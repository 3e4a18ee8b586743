/*
 * A compound view with an emoticon panel and a switch button that toggles it. It works with an
 * EditText supplied later. The constructor inflates the layout, hides the FaceLayout as INVISIBLE
 * and attaches a FaceSwitchClickListener to the button. setContentEditText must run before
 * hideSoftInput, which needs that field's window token. setShowState shows or hides the whole view
 * unless switchLocked is set.
 */
package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uu.lib.uiactor.FaceLayout;
import com.uu.uunavi.R;

public class MoodPublishTextSwitchActor extends RelativeLayout {
    public EditText contentEditText;
    public boolean switchLocked;
    public ImageView faceSwitchButton;
    public FaceLayout faceLayout;
    Context context;

    public MoodPublishTextSwitchActor(Context c, AttributeSet attrs) {
        super(c, attrs);
        LayoutInflater.from(c).inflate(R.layout.mood_publish_text_switch_actor, this, true);
        context = c;
        faceLayout = (FaceLayout) findViewById(R.id.face_layout);
        // INVISIBLE keeps the panel's space in the layout while it is hidden.
        faceLayout.setVisibility(INVISIBLE);
        faceSwitchButton = (ImageView) findViewById(R.id.face_switch_button);
        faceSwitchButton.setOnClickListener(new FaceSwitchClickListener(this));
    }

    /**
     * Toggle soft input window
     */
    final void showSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This flips the keyboard's state, so calling it while the keyboard is already shown hides
        // it.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hide soft input window
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // contentEditText must already be set through setContentEditText; it is null before that.
        imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Set text editor associated with this switch button
     *
     * @param edit {@link EditText} object
     */
    public void setContentEditText(EditText edit) {
        contentEditText = edit;
        // The FaceLayout receives the same EditText, so the panel's picks go into the field this
        // view controls.
        faceLayout.setEditText(contentEditText);
    }

    /**
     * Set the show state
     *
     * @param show show state
     */
    public void setShowState(boolean show) {
        // While switchLocked is set, every call is ignored. Otherwise only GONE and VISIBLE are
        // swapped, so a view that is INVISIBLE stays INVISIBLE for either argument.
        if (!switchLocked) {
            if (show) {
                if (getVisibility() == GONE) {
                    setVisibility(VISIBLE);
                }
            } else {
                if (getVisibility() == VISIBLE) {
                    setVisibility(GONE);
                }
            }
        }
    }
}
