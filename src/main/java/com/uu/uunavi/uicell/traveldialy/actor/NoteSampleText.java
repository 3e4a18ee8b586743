/*
 * A note's text panel that switches between a read-only view and an editor, and saves the edited
 * text back into the note it was given. Call setNoteInfo and setTextCallBack first, then
 * initialize, which finds the child views, attaches the listeners, shows the stored text and
 * applies the current mode. startEditing and applyMode swap the visible views and show or hide the
 * keyboard. Events go out through the TextCallback, and the listener objects built with this share
 * the package-private fields. saveNote rebuilds the note's text entity when needUpdate is set.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.content.Context;
import android.location.Location;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uu.engine.user.note.NoteManager;
import com.uu.engine.user.note.bean.NoteContextEntityStruts;
import com.uu.engine.user.note.bean.NoteInfo;
import com.uu.engine.user.note.bean.NoteLocation;
import com.uu.engine.user.note.bean.NoteTextContextEntity;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.traveldialy.util.NoteListUtil;

/**
 * 日记文字编辑框
 */
public class NoteSampleText extends RelativeLayout {

    /**
     * The two mode constants are ints that mode holds, and applyMode switches on them; the panel
     * starts in VIEW_MODE.
     */
    final int VIEW_MODE = 101;
    private final int EDIT_MODE = 100;
    int mode = VIEW_MODE;
    /**
     * While true, resume and saveNote write the note; saveNote does not clear it, but resume does.
     */
    boolean needUpdate;
    TextView contentText;
    EditText editText;
    LinearLayout toolbar;
    ImageView stateIcon;
    private RelativeLayout editContainer;
    private ScrollView contentScroll;
    private RelativeLayout editBar;
    TextView hintText;
    private Button cancelButton;
    Button confirmButton;
    /**
     * STATE_NORMAL and STATE_ACTIVE are the two values of iconState; onTouchEvent moves an active
     * icon back to normal.
     */
    final int STATE_NORMAL = 1;
    int iconState = STATE_NORMAL;
    final int STATE_ACTIVE = 2;
    /**
     * Nothing in this class sets it, so saveNote adds location data only if something else sets it
     * to true.
     */
    private boolean hasLocation = false;
    private NoteInfo noteInfo;
    private NoteTextContextEntity textEntity;
    Context context;
    private Location location;
    private TextCallback callback;
    private InputMethodManager inputMethodManager;
    private String address;
    private int adminCode;
    /**
     * The text being shown, loaded by loadContent; saveNote writes it into the new entity.
     */
    String content;

    /**
     * The callback must already be set with setTextCallBack, or this call throws a
     * NullPointerException.
     */
    final void notifyTextChanged() {
        callback.onTextChanged();
    }

    /**
     * Only inflates the layout; the child views are looked up later in initialize, so the view
     * fields stay null until then.
     */
    public NoteSampleText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.note_sample_text, this,
                true);
        this.context = context;
    }

    /**
     * The keyboard service is taken from editText's context, so editText must be found before this
     * lookup.
     */
    private void initViews() {
        contentText = (TextView) findViewById(R.id.note_text_message_content_tv);
        editText = (EditText) findViewById(R.id.note_text_edit_et);
        toolbar = (LinearLayout) findViewById(R.id.note_text_toolbar);
        stateIcon = (ImageView) findViewById(R.id.note_text_tooler_icon);
        editContainer = (RelativeLayout) findViewById(R.id.note_text_edit_container);
        contentScroll = (ScrollView) findViewById(R.id.note_text_content_container_sv);
        confirmButton = (Button) findViewById(R.id.note_text_confirm_btn);
        hintText = (TextView) findViewById(R.id.note_text_default_tv);
        cancelButton = (Button) findViewById(R.id.note_text_cancel_btn);
        editBar = (RelativeLayout) findViewById(R.id.note_text_edit_bar_rl);
        inputMethodManager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * The listener fields are built by their field initializers during construction, so they
     * already exist when this runs.
     */
    private void bindListeners() {
        editText.addTextChangedListener(textWatcher);
        contentText.setOnClickListener(onTextClick);
        confirmButton.setOnClickListener(onConfirmClick);
        cancelButton.setOnClickListener(onCancelClick);
        stateIcon.setOnClickListener(onClearClick);
        editText.setOnClickListener(onEditClick);
    }

    /**
     * Leaves the view text as it is when no text entity was found in the note.
     */
    private void loadContent() {
        if (textEntity != null) {
            content = textEntity.getContent();
            contentText.setText(content);
        }
    }

    /**
     * Gets this panel as its argument, so it works on the panel's fields and methods.
     */
    private OnClickListener onTextClick = new TextClickListener(this);

    /**
     * 设置编辑模式
     */
    final void applyMode() {
        // Any value other than the two mode constants falls to default and changes nothing.
        switch (mode) {
            case VIEW_MODE:
                editContainer.setVisibility(View.GONE);
                editBar.setVisibility(View.GONE);
                contentScroll.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.VISIBLE);
                // In view mode the confirm button is always re-enabled and drawn in the active
                // colour.
                confirmButton.setEnabled(true);
                confirmButton.setTextColor(getResources().getColor(
                        R.color.cadet_blue));
                editText.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(
                        editText.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case EDIT_MODE:
                contentScroll.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);
                editContainer.setVisibility(View.VISIBLE);
                editBar.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);
                // The editor starts from the displayed text, not from the content field.
                editText.setText(contentText.getText());
                // Only whitespace counts as empty; for example "   " trims to length 0, so confirm
                // is disabled and greyed.
                if (editText.getText().toString().trim().length() == 0) {
                    confirmButton.setEnabled(false);
                    confirmButton
                            .setTextColor(getResources().getColor(R.color.tab_item_icon));
                } else {
                    confirmButton.setEnabled(true);
                    confirmButton
                            .setTextColor(getResources().getColor(R.color.cadet_blue));
                }
                editText.requestFocus();
                // Toggles the keyboard rather than forcing it on, so its state after this call
                // depends on its state before.
                inputMethodManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                setEditTextCursorLocation(editText);
                break;
            default:
                break;
        }
    }

    /**
     * 设置光标的位置
     *
     * @param et 编辑框
     */
    private void setEditTextCursorLocation(EditText et) {
        // Puts the cursor after the last character; for "abc" the selection becomes 3.
        CharSequence text = et.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * 初始化view，加载内容
     */
    public void initialize() {
        // The order matters: views must exist before listeners attach, and text must be loaded
        // before applyMode copies it into the editor.
        initViews();
        bindListeners();
        loadContent();
        applyMode();
    }

    public boolean hasNoteInfo() {
        return (noteInfo != null);
    }

    /**
     * 保存日记
     */
    public void saveNote() {
        // Any earlier text entity is dropped, and the note's whole context array is replaced by
        // one fresh text entity with code 2.
        if (needUpdate) {
            textEntity = new NoteTextContextEntity();
            textEntity.setCode(2);
            textEntity.setContent(content);
            // The update time is in seconds with a fraction; for example 1500 ms becomes 1.5.
            noteInfo.setUpdated_time(System.currentTimeMillis() / 1000.0);
            if (hasLocation) {
                // This local variable hides the location field, so the field is reached through
                // this.location.
                NoteLocation location = new NoteLocation();
                location.setLon(this.location.getLongitude());
                location.setLat(this.location.getLatitude());
                location.setLoc_accuracy(this.location.getAccuracy());
                location.setLoc_type(this.location.getProvider());
                noteInfo.setLocation(location);
                noteInfo.setAddress(address);
                noteInfo.setAdmin_code(adminCode);
            }
            NoteContextEntityStruts.NoteContextEntity[] textEntityArr = new NoteContextEntityStruts.NoteContextEntity[1];
            textEntityArr[0] = textEntity;
            noteInfo.setContext(textEntityArr);
            // The save result is shown to the user; it is not returned.
            boolean saved = NoteManager.getInstance().saveNote(noteInfo);
            NoteListUtil.showSaveResult(saved);
        }
    }

    /**
     * Switches to the editor, then tells the callback, which must be set.
     */
    public void startEditing() {
        mode = EDIT_MODE;
        applyMode();
        notifyEditStart();
    }

    private void notifyEditStart() {
        callback.onEditStart();
    }

    public void reset() {
    }

    /**
     * 回到这一页：位置等改过时存下
     */
    public void resume() {
        // saveNote checks needUpdate again, so the flag is cleared only after the save has run.
        if (needUpdate) {
            saveNote();
            needUpdate = false;
        }
    }

    /**
     * 离开这一页：收起键盘
     */
    public void release() {
        // inputMethodManager stays null until initialize has run, so this guard lets release be
        // called before that.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public Location getLoction() {
        return location;
    }

    private OnClickListener onCancelClick = new TextCancelClickListener(this);

    private OnClickListener onClearClick = new ClearTextClickListener(this);

    /**
     * 文字监听事件
     */
    private TextWatcher textWatcher = new ConfirmButtonTextWatcher(this);

    final void notifyCancel() {
        callback.onCancel();
    }

    private OnClickListener onConfirmClick = new TextConfirmClickListener(this);

    private OnClickListener onEditClick = new TextInputClickListener(this);

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only in edit mode does a touch turn an active clear icon back to its empty image; the
        // event is still passed to RelativeLayout.
        switch (mode) {
            case EDIT_MODE:
                if (iconState == STATE_ACTIVE) {
                    iconState = STATE_NORMAL;
                    stateIcon.setImageResource(R.drawable.note_text_empty);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    /**
     * noteInfo must not be null; its context array is scanned for the first entity with code 2.
     */
    public void setNoteInfo(NoteInfo noteInfo) {
        this.noteInfo = noteInfo;
        NoteContextEntityStruts.NoteContextEntity[] contextEntities = noteInfo
                .getContext();
        if (contextEntities != null) {
            for (int i = 0; i < contextEntities.length; i++) {
                if (contextEntities[i].getCode() == 2) {
                    // The cast relies on every code-2 entity being a NoteTextContextEntity; if
                    // none is found, the previous textEntity is kept.
                    this.textEntity = (NoteTextContextEntity) contextEntities[i];
                    break;
                }
            }
        }
    }

    public void setTextCallBack(TextCallback callBack) {
        this.callback = callBack;
    }

}
