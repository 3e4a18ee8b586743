/*
 * Lets the user look up another user by typing a UU code. onCreate sets the title bar and connects
 * the search button to a SearchClickListener. searchUser passes the code to
 * ImContactManager.queryUserInfo together with a UserSearchCallback bound to this activity.
 * requesting, resultView and cancelListener are package-visible fields that other classes in this
 * package can reach. hideKeyboard runs on every pause, so the soft keyboard is closed when the
 * screen leaves the front.
 */
package com.uu.uunavi.uicell.im;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.im.ImContactManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.base.CellIMBase;

public class CellIMAddFromUUCode extends CellIMBase{
    
    boolean requesting = false;
    
    TextView resultView;
    
    
    private void initTitleBar()
    {
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.title_view);
        
        TextView titleTx = (TextView)layout.findViewById(R.id.titlebar_title);
        titleTx.setText(R.string.im_addfrom_uucode_title);
        
        View left = layout.findViewById(R.id.title_left);
        
        left.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                finish();
                
            }
        });
        
        ImageButton op = (ImageButton)layout.findViewById(R.id.title_right);
        op.setImageDrawable(getResources().getDrawable(R.drawable.friend_scanuucode));
        op.setVisibility(View.VISIBLE);
        op.setOnClickListener(new UucodeTitleRightClickListener(this));
     
    }
    
    DialogInterface.OnCancelListener cancelListener = new UucodeCancelListener(this);
    
    /**
     * 查询用户信息
     */
    final void searchUser(String uucode)
    {
        // The result comes back through the callback, not as a return value, and no check for a
        // null or empty code is made here.
        ImContactManager.getInstance().queryUserInfo(uucode, new UserSearchCallback(this));
    }

    public void hideKeyboard()
    {
        // The EditText is looked up on each call rather than cached; its window token is what
        // hideSoftInputFromWindow needs to close the keyboard for that window.
        EditText cancel_SearchEt = (EditText)findViewById(R.id.et_uucode);
        InputMethodManager mInputMethodManager = (InputMethodManager) cancel_SearchEt.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        mInputMethodManager.hideSoftInputFromWindow(cancel_SearchEt.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.im_addfromuucode);
        
        initTitleBar();
        
        resultView = (TextView)findViewById(R.id.tv_resultuucode);
        
        ImageButton search = (ImageButton)findViewById(R.id.btn_search);
        
        search.setOnClickListener(new SearchClickListener(this));
        
        
    }

    @Override
    protected void onPause() {
  
        super.onPause();
        
        // Runs after super.onPause and relies on et_uucode being in the layout set in onCreate.
        hideKeyboard();
    }
    
    
}
