/*
 * Collects text fields and files for a multipart form body. Nothing is encoded until
 * toRequestBody, which adds every field before any file, however the add calls interleave.
 */
package com.uu.common.network.connect;

import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.List;

/**
 * multipart/form-data body: text fields first, then files, in the order they were added.
 */
public class ConnectionMultipartParam implements IConnectionParam {
	private final List<String[]> fields = new ArrayList<String[]>();
	private final List<Object[]> files = new ArrayList<Object[]>();

	public final ConnectionMultipartParam addField(String name, String value) {
		fields.add(new String[] { name, value });
		return this;
	}

	public final ConnectionMultipartParam addFile(String name, ConnectionFileParam file) {
		files.add(new Object[] { name, file });
		return this;
	}

	@Override
	public final RequestBody toRequestBody() {
		MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
		for (String[] field : fields) {
			// A null value is sent as an empty part rather than left out.
			builder.addFormDataPart(field[0], field[1] == null ? "" : field[1]);
		}
		for (Object[] entry : files) {
			ConnectionFileParam file = (ConnectionFileParam) entry[1];
			// The part's filename comes from the ConnectionFileParam, not from the part name given
			// to addFile.
			builder.addFormDataPart((String) entry[0], file.fileName, file.toRequestBody());
		}
		return builder.build();
	}
}
