/*
 * Chat settings hub. Two rows open the blacklist screen and the new-message settings screen, and
 * the title bar offers back and an always-visible add button.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.im.ImManager;
import com.uu.engine.user.im.bean.vo.ContactSettings;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.base.CellIMBase;

/**
 * 聊天设置
 *
 */
public class CellIMChatSetting extends CellIMBase implements View.OnClickListener {

    /**
     * 联系人设置
     */
    ContactSettings contactSettings;

    private void initTitleBar() {
        RelativeLayout rlTitleBar = (RelativeLayout) findViewById(R.id.language_settings);
        TextView title = (TextView) rlTitleBar.findViewById(R.id.main_title);
        title.setText(R.string.str_mine_setting);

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
     * Reads ContactSettings from ImManager into the field. A null result is kept as it is and
     * changes nothing else.
     */
    void loadContactSettings() {
        contactSettings = ImManager.getInstance().getContactSettings();
        if (contactSettings == null) {
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_im_setting);

        initTitleBar();

        findViewById(R.id.chat_blacklist_layout).setOnClickListener(this);
        findViewById(R.id.new_message_layout).setOnClickListener(this);
        loadContactSettings();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Each row starts its screen with no extras and no result expected; other view ids are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_blacklist_layout:
                Intent intent = new Intent(this, CellIMBlackList.class);
                startActivity(intent);
                break;
            case R.id.new_message_layout:
                Intent newMessageIntent = new Intent(this, CellIMChatSetNewsNotice.class);
                startActivity(newMessageIntent);
                break;
            default:
                break;
        }
    }

}
