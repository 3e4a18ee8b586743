/*
 * Mutable description of one HTTP request that RequestHelper reads: URL, headers, integer method
 * code and body data. Setters record which body kinds are present as bits in flags, and the has
 * methods test those bits rather than the fields, so RequestHelper decides what to send from the
 * bits alone. Several body kinds can be set at once; RequestHelper then picks one by its own
 * priority.
 */
package com.uu.common.network;

import com.uu.common.network.connect.ConnectionFormParam;
import com.uu.common.network.connect.IConnectionParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class RequestInfo {
	/**
	 * Bit 1 marks form fields, 2 a JSON object, 4 a file, 8 a JSON array, 16 raw bytes; the shown
	 * setters only ever OR bits in and never clear them.
	 */
	private int flags = 0;
	private String url;
	private ArrayList<Header> headers;
	/**
	 * Default method 3 is GET in RequestHelper.execute (2 POST, 1 PUT, 0 DELETE).
	 */
	private int method = 3;
	private List<NameValuePair> formFields;
	private JSONObject jsonBody;
	private JSONArray jsonArrayBody;
	private FileParam fileParam;
	private byte[] streamBytes;

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final int getMethod() {
		return method;
	}

	public final void setMethod(int method) {
		this.method = method;
	}

	/**
	 * Returns the stored list itself, so RequestHelper and the caller share the same instance.
	 */
	public final ArrayList<Header> getHeaders() {
		return headers;
	}

	public final void setHeaders(ArrayList<Header> headers) {
		this.headers = headers;
	}

	public final List<NameValuePair> getFormFields() {
		return formFields;
	}

	public final void setFormFields(List<NameValuePair> formFields) {
		// A null argument is ignored, leaving both the field and its bit as they were.
		if (formFields != null) {
			flags |= 1;
			this.formFields = formFields;
		}
	}

	public final JSONObject getJsonBody() {
		return jsonBody;
	}

	public final void setJsonBody(JSONObject jsonBody) {
		if (jsonBody != null) {
			flags |= 2;
			this.jsonBody = jsonBody;
		}
	}

	public final JSONArray getJsonArrayBody() {
		return jsonArrayBody;
	}

	public final FileParam getFileParam() {
		return fileParam;
	}

	public final void setFileParam(FileParam fileParam) {
		// Unlike the other setters, this marks bit 4 even when the argument is null.
		flags |= 4;
		this.fileParam = fileParam;
	}

	public final boolean hasFormFields() {
		return (flags & 1) != 0;
	}

	public final boolean hasJsonBody() {
		return (flags & 2) != 0;
	}

	public final boolean hasJsonArrayBody() {
		return (flags & 8) != 0;
	}

	public final boolean hasFileParam() {
		return (flags & 4) != 0;
	}

	public final boolean hasStream() {
		return (flags & 16) != 0;
	}

	public final byte[] getStreamBytes() {
		return streamBytes;
	}

	public final void setStreamBytes(byte[] streamBytes) {
		// Null is ignored, so an earlier byte array and its bit 16 stay in place.
		if (streamBytes != null) {
			flags |= 16;
			this.streamBytes = streamBytes;
		}
	}

	/**
	 * Copies each pair into a new form parameter in list order; a null list yields an empty form.
	 */
	public final IConnectionParam toFormParam(){
		ConnectionFormParam formParam = new ConnectionFormParam();
		if (formFields != null) {
			for (int i = 0; i < formFields.size(); i++) {
				formParam.addField(formFields.get(i).getName(), formFields
						.get(i).getValue());
			}
		}
		
		return formParam;
	}
}
