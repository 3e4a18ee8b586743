/*
 * A text-entry screen configured by intent extras: title, hint, pre-filled text, character limit,
 * and whether empty input is allowed. A TextWatcher keeps the remaining-character counter, its
 * colour, currentText and the button states in step with each edit. It also removes newly inserted
 * text that pushes the trimmed length over the limit. The title bar's right button returns the
 * trimmed text as "inputString" with RESULT_OK. The clear icon needs two taps: the first switches
 * it to a confirm drawable and the second empties the field. Any touch on the field or on the
 * hidden layout, and any edit, resets that confirm state. The keyboard is shown 100 ms after
 * creation and hidden after onStop.
 */
package com.uu.uunavi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.base.BaseActivity;

/**
 * 修改昵称类
 */
public class ModifyUserNameActivity extends BaseActivity implements
        View.OnClickListener {
    private ImageView clearButton;// 清空按钮
    private EditText inputEdit;// 用户姓名EditText
    private TextView countView;
    private TextView titleRightView;
    /**
     * Integer.MAX_VALUE when the extra is absent, which means no limit.
     */
    private int inputLimit = Integer.MAX_VALUE;
    /**
     * The trimmed text, set only in afterTextChanged; this is the value returned to the caller.
     */
    private String currentText = "";
    /**
     * When true, the confirm button stays enabled even for empty input.
     */
    private boolean allowNull;
    private String titleName = "";

    private final int idleState = 0x00;
    private final int confirmState = 0x01;

    /**
     * idleState shows the normal delete icon; confirmState means the next tap on the icon clears
     * the field.
     */
    private int clearState = idleState;

    private String hintText;// 空白display text
    // 首次文本变化时不提示输入已达上限
    private boolean initialTextChange = true;
    private Handler handler = new Handler();
    private String existingText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_input_layout);
        // 获得Intent中附带数据
        readIntentExtras();
        initInputViews();
        showKeyboardDelayed();
    }

    private void showKeyboardDelayed() {
        // Posted rather than run directly, so showSoftInput is called 100 ms after onCreate has
        // returned and the layout is set.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                m.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
    }

    private void hideKeyboard() {
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    protected void onStop() {
        super.onStop();
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        inputLimit = intent
                .getIntExtra("inputLimit",
                        Integer.MAX_VALUE);
        // May be null when the extra is missing; the title then shows no text.
        titleName = intent
                .getStringExtra("titleName");
        hintText = intent
                .getStringExtra("inputHideText");
        existingText = intent.
                getStringExtra("alreadyExistText");

        // Defaults to false, so empty input disables the confirm button unless the caller allows
        // it.
        allowNull = intent.getBooleanExtra(
                "isAllowNull", false);

    }

    private void initInputViews() {
        initTitleBar();

        countView = (TextView) findViewById(R.id.text_input_count);
        // Starts at the full limit; the watcher replaces this as soon as any text is set.
        countView.setText(inputLimit + "");

        clearButton = (ImageView) findViewById(R.id.text_input_countImageView);
        clearButton.setOnClickListener(this);
        inputEdit = (EditText) findViewById(R.id.text_input_TextEditView);
        inputEdit.addTextChangedListener(textWatcher);
        inputEdit.setOnTouchListener(touchListener);
        findViewById(R.id.text_input_hide_layout).setOnTouchListener(touchListener);

        if (!TextUtils.isEmpty(hintText)) {
            inputEdit.setHint(hintText);
        }

        if(!TextUtils.isEmpty(existingText)){
            // setText fires textWatcher, which fills currentText and the counter; the selection
            // puts the cursor at the end.
            inputEdit.setText(existingText);
            inputEdit.setSelection(existingText.length());
        }

        // Needed when there is no pre-filled text, because then the watcher never runs and the
        // states come from the initial empty currentText.
        updateButtonStates();
    }

    private void initTitleBar() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.text_input_titleLayout);
        TextView title = (TextView) titleLayout
                .findViewById(R.id.common_title_name);
        title.setText(titleName);
        titleRightView = (TextView) titleLayout
                .findViewById(R.id.common_title_right_textview);
        // Disabled at first; updateButtonStates then enables it or keeps it disabled.
        titleRightView.setEnabled(false);
        titleRightView.setText(getResources().getString(R.string.login));

        titleRightView.setOnClickListener(this);
        titleRightView.setVisibility(View.VISIBLE);

        ImageView backBtn = (ImageView) titleLayout
                .findViewById(R.id.common_title_back);
        backBtn.setOnClickListener(this);
    }

    private void updateButtonStates() {
        // For example, empty text with allowNull false gives a disabled button in the divider
        // colour. Any text, or allowNull true, enables it in the theme colour.
        if (TextUtils.isEmpty(currentText) && !allowNull) {
            titleRightView.setEnabled(false);
            titleRightView.setTextColor(getResources().getColor(
                    R.color.divider_color));
        } else {
            titleRightView.setEnabled(true);
            titleRightView.setTextColor(getResources().getColor(
                    R.color.theme_color));
        }

        if (!TextUtils.isEmpty(currentText)) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.INVISIBLE);
        }
    }
    
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            clearState = idleState;

            // Returns false so the touch still reaches the view's own handling, such as focus and
            // cursor placement.
            clearButton.setImageDrawable(getResources().getDrawable(R.drawable.feedback_picture_add_remark_delete));
            return false;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        // Set in onTextChanged to the range of characters the last edit inserted, so
        // afterTextChanged can delete just that range.
        private int start;
        private int end;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

            clearState = idleState;

            clearButton.setImageDrawable(getResources()
                    .getDrawable(R.drawable.feedback_picture_add_remark_delete));

            // This check reads the text as it was before the change.
            if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                clearButton.setVisibility(View.INVISIBLE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            this.start = start;
            // For example, pasting 3 characters at offset 5 gives start 5 and end 8.
            this.end = start + count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Length is measured after trimming, so leading and trailing spaces don't count. With
            // a limit of 10 and 10 characters typed, pasting "xy" at the end deletes 10..12 and
            // keeps the first ten.
            if (s.toString().trim().length() > inputLimit
                    && !initialTextChange) {
                Toast.makeText(ModifyUserNameActivity.this, "输入已达到上限", Toast.LENGTH_SHORT).show();

                s.delete(start, end);
            }

            initialTextChange = false;
            String str = s.toString().trim();

            if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                clearButton.setVisibility(View.INVISIBLE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }

            currentText = str;

            int length = str.length();

            int count = 0;
            // Remaining characters, e.g. a limit of 20 with 12 typed gives 8. That is at most 10,
            // so the counter turns red.
            count = inputLimit - length;

            if (count <= 10) {
                countView.setTextColor(getResources().getColor(
                        R.color.red_color));
            } else {
                countView.setTextColor(getResources().getColor(
                        R.color.black_text_color));
            }

            // The counter is clamped to 0 only for display, after the colour has already been
            // chosen from the raw value.
            if (count < 0) {
                count = 0;
            }

            countView.setText(count + "");
            updateButtonStates();

        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_back:
                hideKeyboard();
                finish();
                break;
            case R.id.common_title_right_textview:
                hideKeyboard();
                // Returning the launching intent sends back the caller's own extras along with
                // "inputString".
                Intent intent = getIntent();
                intent.putExtra("inputString", currentText);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.text_input_countImageView:
                // 第一次点击进入确认状态，再次点击才清空输入
                if (clearState == idleState) {
                    clearButton
                            .setImageDrawable(getResources()
                                    .getDrawable(
                                            R.drawable.feedback_picture_add_remark_confirm_delete));
                    clearState = confirmState;

                } else if (clearState == confirmState) {
                    // Setting empty text runs the watcher, which updates currentText to "" and the
                    // button states.
                    inputEdit.setText("");
                    clearButton
                            .setImageDrawable(getResources()
                                    .getDrawable(
                                            R.drawable.feedback_picture_add_remark_delete));
                    clearState = idleState;
                }

            // The clear-icon case has no break and falls into this default, which only breaks.
            default:
                break;
        }
    }

}
