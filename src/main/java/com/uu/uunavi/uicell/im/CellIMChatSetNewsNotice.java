/*
 * Lets the user switch four new-message options, each shown as a checkbox: accept, voice, vibrate
 * and do-not-disturb. onCreate fills the boxes from ImManager's NewMessageSettings, and tapping a
 * row flips its box. onDestroy copies all four states back into the settings object and passes it
 * to setNewMessageSettings. Changes are therefore written only when the screen is destroyed, not
 * on each tap.
 */
package com.uu.uunavi.uicell.im;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.im.ImManager;
import com.uu.engine.user.im.bean.vo.NewMessageSettings;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.base.CellIMBase;

public class CellIMChatSetNewsNotice extends CellIMBase implements View.OnClickListener {

    CheckBox voiceCheckBox, vibrateCheckBox;
    LinearLayout voiceLayout, vibrateLayout;

    private CheckBox acceptCheckBox;

    private CheckBox dndCheckBox;

    private void initTitleBar() {
        RelativeLayout rlTitleBar = (RelativeLayout) findViewById(R.id.language_settings);
        TextView title = (TextView) rlTitleBar.findViewById(R.id.main_title);
        title.setText(R.string.str_mine_set_newsinform);

        rlTitleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        ImageButton addBtn = (ImageButton) rlTitleBar.findViewById(R.id.add_btn);

        addBtn.setImageDrawable(getResources().getDrawable(R.drawable.add_button_icon));
        addBtn.setVisibility(View.VISIBLE);

        addBtn.setOnClickListener(new AddPersonClickListener(this));

    }

    /**
     * If no settings exist, the boxes keep their layout defaults, and onDestroy then skips saving
     * too.
     */
    void loadSettings() {
        NewMessageSettings setting = ImManager.getInstance().getNewMessageSettings();
        if (setting != null) {
            dndCheckBox.setChecked(setting.isDnd());
            voiceCheckBox.setChecked(setting.isVoice());
            vibrateCheckBox.setChecked(setting.isVibrate());
            acceptCheckBox.setChecked(setting.isAccepted());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_im_setting_news_notice);

        initTitleBar();

        findViewById(R.id.accept_new_message_layout).setOnClickListener(this);
        acceptCheckBox = (CheckBox) findViewById(R.id.accept_checkox);
        acceptCheckBox.setOnCheckedChangeListener(new AcceptMessageCheckedListener(this));

        voiceLayout = (LinearLayout) findViewById(R.id.voice_layout);
        vibrateLayout = (LinearLayout) findViewById(R.id.vibrate_layout);
        voiceCheckBox = (CheckBox) findViewById(R.id.voice_checkBox);
        vibrateCheckBox = (CheckBox) findViewById(R.id.vibrate_checkBox);
        dndCheckBox = (CheckBox) findViewById(R.id.accept_checkox_dnd);
        voiceLayout.setOnClickListener(this);
        vibrateLayout.setOnClickListener(this);
        findViewById(R.id.not_disturb_layout).setOnClickListener(this);
        loadSettings();

    }

    @Override
    protected void onDestroy() {
        // Fetches the settings again and overwrites each field from its box, checking each box for
        // null before reading it.
        NewMessageSettings setting = ImManager.getInstance().getNewMessageSettings();
        if (setting != null) {
            if (acceptCheckBox != null) {
                setting.setAccepted(acceptCheckBox.isChecked());
            }
            if (voiceCheckBox != null) {
                setting.setVoice(voiceCheckBox.isChecked());
            }
            if (vibrateCheckBox != null) {
                setting.setVibrate(vibrateCheckBox.isChecked());
            }

            if (dndCheckBox != null) {
                setting.setDnd(dndCheckBox.isChecked());
            }

            ImManager.getInstance().setNewMessageSettings(setting);
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accept_new_message_layout:
                // Row taps flip the box through setChecked. That change also fires the accept
                // box's AcceptMessageCheckedListener, just as a direct tap on the box does.
                if (acceptCheckBox.isChecked()) {
                    acceptCheckBox.setChecked(false);
                } else {
                    acceptCheckBox.setChecked(true);
                }

                break;
            case R.id.voice_layout:
                if (voiceCheckBox.isChecked()) {
                    voiceCheckBox.setChecked(false);
                } else {
                    voiceCheckBox.setChecked(true);
                }
                break;
            case R.id.vibrate_layout:
                if (vibrateCheckBox.isChecked()) {
                    vibrateCheckBox.setChecked(false);
                } else {
                    vibrateCheckBox.setChecked(true);
                }

                break;
            case R.id.not_disturb_layout:
                if (dndCheckBox.isChecked()) {
                    dndCheckBox.setChecked(false);
                } else {
                    dndCheckBox.setChecked(true);
                }

                break;
            default:
                break;
        }

    }
}
