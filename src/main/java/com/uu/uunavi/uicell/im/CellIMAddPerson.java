/*
 * Menu screen with three ways to add contacts: by UU code, from people nearby, or by an SMS
 * invite. The activity is its own click listener for all three rows. onClick switches on the
 * clicked view's id and starts either the matching screen or the SMS app.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.base.CellIMBase;

public class CellIMAddPerson extends CellIMBase implements View.OnClickListener{

    private LinearLayout uuCodeOption;
    
    private void initTitleBar()
    {
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.title_view);
        
        TextView titleTx = (TextView)layout.findViewById(R.id.titlebar_title);
        titleTx.setText(R.string.im_title_addcontacts);
        
        View left = layout.findViewById(R.id.title_left);
        
        left.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                finish();
                
            }
        });
     
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.im_addperson);
        
        initTitleBar();
        
        uuCodeOption = (LinearLayout)findViewById(R.id.rl_uucodeoption);
        // The UU code row is kept in a field, while the other two rows are wired without one; all
        // three share this activity as their listener.
        uuCodeOption.setOnClickListener(this);
        findViewById(R.id.rl_addarounder).setOnClickListener(this);
        findViewById(R.id.rl_addphonebook).setOnClickListener(this);
        
    }

    @Override
    public void onClick(View v) {
        // Any id not listed falls to default and does nothing.
        switch (v.getId())
        {
            //UU码
            case R.id.rl_uucodeoption:
            {
                startActivity(new Intent(this,CellIMAddFromUUCode.class));
            }
                break;
            case R.id.rl_addarounder:
            {
                startActivity(new Intent(this,CellIMAroundPeople.class));
            	
            }
            
            break;
            //通信录
            case R.id.rl_addphonebook:
            {
            	// smsto with no number opens the messaging app with no recipient, so the user
            	// picks one there. The body is the same invite text that
            	// CellIMAddFriendFromPhoneBook sends to a known number.
            	Uri smsToUri = Uri.parse("smsto:");
        		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
        		intent.putExtra("sms_body", String.format(getString(R.string.im_inviteSms_content),AccountManager.getInstance().getUserCode()));
        		startActivity(intent);
            }
                break;
            default:
                break;
        }
        
    }
    
}
