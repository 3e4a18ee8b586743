/*
 * Lists the phone numbers given to the constructor and, on a tap, closes itself and opens the
 * dialer with that number.
 */
package com.uu.uunavi.uicell;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.uu.uunavi.R;

import java.util.List;

/**
 * 商家有几个电话时列出来，点一个就拨这个号码
 */
public class ShopPhoneDialog extends Dialog {

	/**
	 * Backs the list adapter directly, and the tapped position indexes into it, so the list must
	 * not change while the dialog is shown.
	 */
	private final List<String> phones;

	public ShopPhoneDialog(Context context, int theme, List<String> phones) {
		super(context, theme);
		this.phones = phones;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uu_cell_shop_phone_dialog);
		ListView list = (ListView) findViewById(R.id.shop_phone_list);
		list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, phones));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog is dismissed before the dialer starts.
				dismiss();
				// Surrounding spaces are trimmed before the tel: URI is built, so " 010 " dials
				// "010". ACTION_DIAL only fills in the dialer and does not place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones.get(position).trim()));
				getContext().startActivity(intent);
			}
		});
	}
}
