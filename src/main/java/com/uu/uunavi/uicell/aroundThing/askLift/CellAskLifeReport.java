/*
 * Lets the user report a question or a comment: they pick a reason row and submit, and an
 * AskLifeReportRequestBean is sent through AskLifeManager. onCreate fills the request's question
 * id, uucode and answer id from intent extras and reads isComment, then builds the title bar with
 * a disabled submit button and binds the reason rows. Shared click and text-watcher listener
 * classes built with this activity update the selection state. submitReport copies reasonText into
 * the request, sends it to reportComment or reportQuestion according to isComment, hides the
 * keyboard and finishes.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.aroundthing.asklife.AskLifeManager;
import com.uu.engine.user.aroundthing.asklife.bean.report.AskLifeReportRequestBean;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.base.CellIMBase;

public class CellAskLifeReport extends CellIMBase {
    protected LinearLayout spamRow;
    protected RadioButton spamRadio;
    protected LinearLayout abuseRow;
    protected LinearLayout adultRow;
    protected LinearLayout fraudRow;
    protected LinearLayout otherRow;
    protected RadioButton abuseRadio;
    protected RadioButton adultRadio;
    protected RadioButton fraudRadio;
    protected RadioButton otherRadio;
    protected int selectedReason;
    RelativeLayout otherReasonPanel;
    int maxReasonLength = 50;
    TextView wordCount;
    /**
     * One entry per visible reason row, 0 to 3; initReasonRows sets each row's title from the
     * entry at that index.
     */
    protected String[] reasonTexts = new String[]{"", "", "", ""};
    EditText reasonEdit;
    TextView submitButton;
    /**
     * Starts as the first row's text and is what submitReport puts into the request.
     */
    String reasonText = reasonTexts[0];
    /**
     * A single listener shared by all five rows, so it has to tell the rows apart by the clicked
     * view.
     */
    View.OnClickListener reasonClickListener = new ReasonClickListener(this);
    private RelativeLayout topBar;
    private TextWatcher textWatcher = new ReportReasonTextWatcher(this);
    private ImageButton backButton;
    private TextView titleText;
    private AskLifeManager askLifeManager = AskLifeManager.getInstance();
    /**
     * Created in onCreate before any listener is bound, so submitReport can always fill it in.
     */
    private AskLifeReportRequestBean reportRequest;
    /**
     * Read from the "isComment" extra, defaulting to false; it chooses which report call
     * submitReport makes.
     */
    private boolean isComment;

    /**
     * Initialize top bar.
     */
    private void initTopBar() {
        // Bind buttons.
        topBar = (RelativeLayout) findViewById(R.id.transparent_titlebar);
        backButton = (ImageButton) topBar.findViewById(R.id.top_left_image_button);

        backButton.setOnClickListener(new ReportBackClickListener(this));


        titleText = (TextView) topBar.findViewById(R.id.top_name);
        titleText.setText("");
        titleText.setVisibility(View.VISIBLE);


        submitButton = (TextView) topBar.findViewById(R.id.top_right_text_button);
        submitButton.setText("");
        submitButton.setVisibility(View.VISIBLE);
        // Submit starts disabled and in the disabled text colour until a reason selection enables
        // it.
        submitButton.setEnabled(false);
        submitButton.setTextColor(getResources().getColor(R.color.counter_disable_color));
        submitButton.setOnClickListener(new ReportSubmitClickListener(this));
    }

    final void submitReport() {
        // The reason is written just before sending, so the latest selection or typed text is
        // used.
        reportRequest.setReason(reasonText);
        if (isComment) {
            askLifeManager.reportComment(reportRequest);
        } else {
            askLifeManager.reportQuestion(reportRequest);
        }
        /*隐藏键盘*/
        hideKeyboard();
        // The screen closes right after the call is made; no result is awaited here.
        finish();

    }

    /**
     * Bind buttons
     */
    private void initReasonRows() {
        spamRow = (LinearLayout) findViewById(R.id.report_row_0);
        // Rows 0 to 3 are shown, and their radio buttons are not clickable, so each tap reaches
        // the row's shared listener.
        spamRow.setVisibility(View.VISIBLE);
        spamRow.setOnClickListener(reasonClickListener);

        ((TextView) spamRow.findViewById(R.id.title)).setText(reasonTexts[0]);
        spamRadio = (RadioButton) spamRow.findViewById(R.id.radio_btn);
        spamRadio.setClickable(false);

        abuseRow = (LinearLayout) findViewById(R.id.report_row_1);
        abuseRow.setVisibility(View.VISIBLE);
        abuseRow.setOnClickListener(reasonClickListener);
        ((TextView) abuseRow.findViewById(R.id.title)).setText(reasonTexts[1]);
        abuseRadio = (RadioButton) abuseRow.findViewById(R.id.radio_btn);
        abuseRadio.setClickable(false);

        adultRow = (LinearLayout) findViewById(R.id.report_row_2);
        adultRow.setVisibility(View.VISIBLE);
        adultRow.setOnClickListener(reasonClickListener);
        ((TextView) adultRow.findViewById(R.id.title)).setText(reasonTexts[2]);
        adultRadio = (RadioButton) adultRow.findViewById(R.id.radio_btn);
        adultRadio.setClickable(false);

        fraudRow = (LinearLayout) findViewById(R.id.report_row_3);
        fraudRow.setVisibility(View.VISIBLE);
        fraudRow.setOnClickListener(reasonClickListener);
        ((TextView) fraudRow.findViewById(R.id.title)).setText(reasonTexts[3]);
        fraudRadio = (RadioButton) fraudRow.findViewById(R.id.radio_btn);
        fraudRadio.setClickable(false);

        otherRow = (LinearLayout) findViewById(R.id.report_row_4);
        // The last row, its label and the free-text panel all start hidden.
        otherRow.setVisibility(View.GONE);
        otherRow.setOnClickListener(reasonClickListener);
        otherRadio = (RadioButton) otherRow.findViewById(R.id.radio_btn);
        otherRadio.setClickable(false);
        otherRow.findViewById(R.id.txt_select_other).setVisibility(View.GONE);

        otherReasonPanel = (RelativeLayout) findViewById(R.id.panel_report_other_reason);
        otherReasonPanel.setVisibility(View.GONE);
        reasonEdit = (EditText) otherReasonPanel.findViewById(R.id.report_reason);
        // The watcher on the free-text field is attached once here, and the word counter it can
        // update is found next.
        reasonEdit.addTextChangedListener(textWatcher);
        wordCount = (TextView) otherReasonPanel.findViewById(R.id.report_reason_word_counter);
    }

    /**
     * Hide soft keyboard.
     */
    final void hideKeyboard() {
        // Uses the free-text field's window token, so initReasonRows must have run before this is
        // called.
        InputMethodManager get = (InputMethodManager) reasonEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
        get.hideSoftInputFromWindow(reasonEdit.getWindowToken(), 0);
    }

    /**
     * Toggle soft keyboard.
     */
    final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_report_page);
        // The request is built from the extras before the title bar and rows are bound, since
        // their listeners can trigger submitReport.
        reportRequest = new AskLifeReportRequestBean();
        reportRequest.setQuestion_id(getIntent().getStringExtra("question_id"));
        reportRequest.setUucode(getIntent().getStringExtra("uucode"));
        reportRequest.setAnswer_id(getIntent().getStringExtra("answer_id"));
        isComment = getIntent().getBooleanExtra("isComment", false);
        initTopBar();
        initReasonRows();
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden before the activity is torn down so it does not stay open over
        // the next screen.
        hideKeyboard();
        super.onDestroy();
    }

}
