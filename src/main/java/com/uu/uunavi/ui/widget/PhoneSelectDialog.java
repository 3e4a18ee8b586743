/*
 * Lists phone numbers and opens the dialer for the one tapped. The constructor stores the list and
 * makes the dialog cancelable. onCreate sets up the shared list layout with a fixed title, a
 * cancel button that only dismisses and an ArrayAdapter over the numbers, then fits the list
 * height. A tap builds a DIAL intent with a tel: URI and dismisses.
 */
package com.uu.uunavi.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.util.display.ViewUtil;

import java.util.List;

public class PhoneSelectDialog extends Dialog {

    private Context context;
    private ListView listView;
    private List<String> phoneNumbers;
    private Button cancelButton;

    public PhoneSelectDialog(Context context, int theme, List<String> numbers) {
        super(context, theme);
        this.context = context;
        this.phoneNumbers = numbers;
        this.setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_listview);

        listView = (ListView) findViewById(R.id.listView);
        ((TextView) findViewById(R.id.dialogTitle)).setText("选择电话");
        findViewById(R.id.checkbox_divide_button).setVisibility(View.VISIBLE);
        cancelButton = (Button) findViewById(R.id.cancelBtn);
        cancelButton.setBackgroundResource(R.drawable.list_bg_selector_dialog);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The adapter wraps phoneNumbers directly, so the list must be non-null; each string fills
        // listview_item_textview in one row.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.item_telephone_select, R.id.listview_item_textview, phoneNumbers);
        listView.setAdapter(arrayAdapter);

        listView.setOnItemClickListener(itemClickListener);
        // listView height
        ViewUtil.fitListHeight(context, listView, (int) context.getResources().getDimension(R.dimen.dialog_top_title_height));
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {

                // Guards against a position past the end of the list; the dialog is dismissed in
                // either case.
                if (position < phoneNumbers.size()) {
                    Intent intent = new Intent();
                    // DIAL opens the dialer with the number filled in, for example tel:12345, and
                    // does not place the call itself.
                    intent.setAction("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + phoneNumbers.get(position)));
                    getContext().startActivity(intent);
                }
                PhoneSelectDialog.this.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
}
