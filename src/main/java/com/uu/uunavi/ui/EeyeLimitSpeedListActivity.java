/*
 * Shows a list of prompt strings and returns the tapped row to the caller as a "type"/"speed"
 * pair, then closes. Rows 0–2 give types 1, 8 and 11 with speed 0. Rows 3–13 keep type 4 and give
 * speeds 20 to 120 in steps of 10. Any other row gives type 4 with speed 0. The back button closes
 * without a result, and the right title button calls clearAppState.
 */
package com.uu.uunavi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.content.Intent;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.base.BaseActivity;

public class EeyeLimitSpeedListActivity extends BaseActivity {

    /**
     * Row labels. Their order must match the positions handled in the click switch, since rows map
     * to results only by index.
     */
    private String[] prompts;
    private ListView listView;
    /**
     * Result values written by the click handler; they are rebuilt from defaults on every click.
     */
    int speedType;
    int speedValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eeye_content_type_layout);

        // The array's length sets the row count; rows past index 13 fall to the switch default.
        prompts = getResources().getStringArray(R.array.prompt_type);
        ((TextView)findViewById(R.id.common_title_name)).setText("电子眼类型");
        ImageButton backButton = (ImageButton)findViewById(R.id.common_title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Right title button shows a home icon and hands off to clearAppState instead of closing
        // only this screen.
        ImageButton button = (ImageButton)findViewById(R.id.common_title_right_btn);
        button.setVisibility(View.VISIBLE);
        button.setImageResource(R.drawable.title_home);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAppState();
            }
        });

        listView = (ListView)findViewById(R.id.eeye_content_type_list);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.type_spinner_row,prompts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
            		long id) {
            	// Defaults used by the speed rows and the default branch. The type rows override
            	// speedType and leave speedValue at 0.
            	speedType = 4;
            	speedValue = 0;

            	// Example: tapping position 5 leaves speedType at 4 and sets speedValue to 40, so
            	// the caller receives type 4 and speed 40.
            	switch(position){
            	case 0:
            		speedType = 1;
            		break;
            	case 1:
            		speedType = 8;
            		break;
            	case 2:
            		speedType = 11;
            		break;
            	case 3:
            		speedValue = 20;
            		break;
            	case 4:
            		speedValue = 30;
            		break;
            	case 5:
            		speedValue = 40;
            		break;
            	case 6:
            		speedValue = 50;
            		break;
            	case 7:
            		speedValue = 60;
            		break;
            	case 8:
            		speedValue = 70;
            		break;
            	case 9:
            		speedValue = 80;
            		break;
            	case 10:
            		speedValue = 90;
            		break;
            	case 11:
            		speedValue = 100;
            		break;
            	case 12:
            		speedValue = 110;
            		break;
            	case 13:
            		speedValue = 120;
            		break;
            	default:
            		break;
            	}


        		Intent intent = new Intent();
        		intent.putExtra("type", speedType);
        		intent.putExtra("speed", speedValue);
        		// The caller reads the extras "type" and "speed". The activity finishes right
        		// after, so only one choice is ever returned.
        		setResult(RESULT_OK, intent);
        		finish();

            }
        });

    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
