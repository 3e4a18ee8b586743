/*
 * Reads phone numbers from the Android contacts provider into ContactMatchResult entries with
 * name, digits-only number and its MD5 hex. The cursor is closed in finally even if reading fails.
 */
package com.uu.engine.user.im.business.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.uu.engine.user.im.bean.vo.ContactMatchResult;
import com.uu.uunavi.util.Md5Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录：读出每个号码（名字、号码、号码的MD5），号码只留数字，去掉国家码86
 */
public final class PhoneBook {

	private PhoneBook() {
	}

	public static List<ContactMatchResult> read(Context context) {
		List<ContactMatchResult> list = new ArrayList<ContactMatchResult>();
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, null);
		// A null cursor from the provider gives an empty list.
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				String phone = normalize(cursor.getString(1));
				// Entries whose number has no digits are skipped. Duplicate numbers are kept, one
				// entry each.
				if (phone.length() == 0) {
					continue;
				}
				ContactMatchResult r = new ContactMatchResult();
				r.setName(cursor.getString(0));
				r.setPhone(phone);
				r.setPhoneMD5(Md5Util.md5Hex(phone));
				list.add(r);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	static String normalize(String number) {
		String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
		// "+86 138-0000-0000" becomes "8613800000000", which has 13 digits and starts with 86, so
		// it becomes "13800000000". A 12-digit number starting with 86 is left as is.
		if (digits.length() == 13 && digits.startsWith("86")) {
			digits = digits.substring(2);
		}
		return digits;
	}
}
