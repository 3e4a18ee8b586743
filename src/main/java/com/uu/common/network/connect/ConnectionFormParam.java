package com.uu.common.network.connect;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.List;

/**
 * application/x-www-form-urlencoded body. Fields added with addField are encoded when the body is
 * built; those added with add are already URL-encoded by the caller and are sent as they are.
 */
public class ConnectionFormParam implements IConnectionParam {
	private final List<String[]> fields = new ArrayList<String[]>();

	/**
	 * Adds a field whose name and value are encoded when the body is built.
	 */
	public final void addField(String name, String value) {
		fields.add(new String[] { name, value, "plain" });
	}

	/**
	 * Adds a field whose value is already URL-encoded; returns this for chaining.
	 */
	public final ConnectionFormParam add(String name, String encodedValue) {
		fields.add(new String[] { name, encodedValue, "encoded" });
		return this;
	}

	@Override
	public final RequestBody toRequestBody() {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		for (String[] field : fields) {
			String value = field[1] == null ? "" : field[1];
			if ("encoded".equals(field[2])) {
				builder.addEncoded(field[0], value);
			} else {
				builder.add(field[0], value);
			}
		}
		return builder.build();
	}
}
