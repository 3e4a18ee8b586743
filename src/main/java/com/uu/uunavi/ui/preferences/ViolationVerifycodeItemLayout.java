/*
 * Verification-code panel for the violation query. It shows a Base64-encoded image, lets the user
 * type the code and reports it to a VerifycodeListener. requestVerifyCode builds a ViolationQuery
 * from the area and the session vehicle and asks ViolationSearcher for a new image.
 * VerifycodeCallback checks the reply, stores it as currentCode, notifies the listener and updates
 * the image through post. The confirm button hands currentCode and the typed text to onConfirm.
 * requestInfo and currentCode are read and written both on the UI thread and on the refresh worker
 * thread.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.violation.Driver;
import com.uu.uunavi.biz.violation.DriverResult;
import com.uu.uunavi.biz.violation.ViolationArea;
import com.uu.uunavi.biz.violation.ViolationCallback;
import com.uu.uunavi.biz.violation.ViolationQuery;
import com.uu.uunavi.biz.violation.ViolationSearcher;
import com.uu.uunavi.model.AppGlobals;

/**
 * 查违章验证码界面
 */
public class ViolationVerifycodeItemLayout extends RelativeLayout {

    private ImageView codeImage;
    private ProgressBar refreshProgress;
    private Button refreshButton;
    private EditText codeEdit;
    private Button confirmButton;
    private VerifycodeListener itemListener;
    /**
     * The Driver whose name carries the image on screen. It stays null until showVerifyCode or a
     * successful load sets it, and onConfirm receives whatever it holds.
     */
    private Driver currentCode;
    /**
     * The area of the last request, reused when the refresh button asks for a new code.
     */
    private ViolationArea requestInfo;

    public ViolationVerifycodeItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public ViolationVerifycodeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setItemListener(VerifycodeListener mItemListener) {
        this.itemListener = mItemListener;
    }

    public interface VerifycodeListener {
        public void onCodeLoaded(Driver verifyCode);
        public void onConfirm(Driver verifyCode, String value);
        public void onLoadFailed();
    }

    /**
     * Only the input and the confirm button change. super.setEnabled is not called, so the view's
     * own state and the refresh button are left as they were.
     */
    @Override
    public void setEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
        codeEdit.setEnabled(enabled);

    }

    public void showVerifyCode(ViolationArea requestInfo, Driver code) {
        hideRefreshing();
        this.requestInfo = requestInfo;
        this.currentCode = code;
        // The image comes from the Base64 text in the code's name. If decoding fails, decodeImage
        // returns null and the image view is cleared.
        codeImage.setImageBitmap(decodeImage(code.getName()));
    }

    public void requestVerifyCode(ViolationArea requestInfo) {
        this.requestInfo = requestInfo;
        // Posted because this method also runs on the refresh worker thread, and views may only be
        // touched on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                codeEdit.setText("");
            }
        });
        ViolationQuery query = new ViolationQuery();
        // The area's numeric position is sent as the admin code in text form.
        query.setAdminCode(String.valueOf(this.requestInfo.getPosition()));
        query.setName(this.requestInfo.getTitle());
        query.setLsPrefix(AppGlobals.session.vehicle.province);
        query.setLsNum(AppGlobals.session.vehicle.licence);
        query.setLsType(AppGlobals.session.vehicle.typeCode);
        query.setEngineNo(AppGlobals.session.vehicle.engine);
        query.setFrameNo(AppGlobals.session.vehicle.vin);
        query.setCertificateNo(null); // the session vehicle holds no certificate number
        ViolationSearcher searcher = new ViolationSearcher();
        searcher.fetchDriverByImage(query, verifyCallback);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.violation_verifycode_layout, this, true);
        codeImage = (ImageView) findViewById(R.id.violations_verifycode_img);
        refreshProgress = (ProgressBar) findViewById(R.id.violations_verifycode_refresh_progress);
        refreshButton = (Button) findViewById(R.id.violations_verifycode_refresh);
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRefreshing();
                // The request runs on a new thread so the click handler returns at once, and the
                // spinner stays up until a reply hides it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        requestVerifyCode(requestInfo);
                    }
                }).start();
            }
        });
        codeEdit = (EditText) findViewById(R.id.violations_verifycode_edit);
        confirmButton = (Button) findViewById(R.id.violations_verifycode_confirm);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (itemListener != null) {
                    itemListener.onConfirm(currentCode, codeEdit
                            .getText().toString());
                }
            }
        });
    }

    private void showRefreshing() {
        refreshButton.setVisibility(View.INVISIBLE);
        refreshProgress.setVisibility(View.VISIBLE);
    }

    private void hideRefreshing() {
        refreshButton.setVisibility(View.VISIBLE);
        refreshProgress.setVisibility(View.GONE);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public class VerifycodeCallback extends ViolationCallback {
        @Override
        public void onDriverResult(DriverResult result, int code) {
            super.onDriverResult(result, code);
            // Any non-200 result is reported as a load failure and the refresh button is shown
            // again.
            if (code != 200) {
                if (itemListener != null) {
                    itemListener.onLoadFailed();
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        hideRefreshing();
                    }
                });
                return;
            }
            // A reply that passed the code check is decoded here once just to validate the image,
            // before anything is stored.
            Bitmap bitmap = decodeImage(result.getDriver().getName());
            // A reply whose image cannot be decoded is reported as a load failure, and currentCode
            // keeps the previous code.
            if (bitmap == null) {
                if (itemListener != null) {
                    itemListener.onLoadFailed();
                }
                return;
            }
            // currentCode is set before the post, and the posted runnable decodes the image again
            // from it on the UI thread.
            currentCode = result.getDriver();
            if (itemListener != null) {
                itemListener.onCodeLoaded(currentCode);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    hideRefreshing();
                    codeImage.setImageBitmap(decodeImage(currentCode.getName()));
                }
            });
        }
    }

    private VerifycodeCallback verifyCallback = new VerifycodeCallback();

    /**
     * Uses Base64 default flags, which is 0. Any exception thrown while decoding is caught and
     * yields null, and BitmapFactory also returns null for bytes that are not an image.
     */
    private static Bitmap decodeImage(String base64) {
        Bitmap bmp = null;
        try {
            byte[] decode = Base64.decode(base64, 0);
            bmp = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bmp;
    }
}
