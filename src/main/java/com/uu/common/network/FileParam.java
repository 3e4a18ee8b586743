/*
 * Describes one file upload and turns it into a multipart connection parameter for RequestHelper.
 * The MIME type string picks the connection file type, and when nothing matches, both builders
 * return null, so no multipart body is produced. buildMultipartParamWithFields writes the form
 * fields first and the file part after them, while buildMultipartParam writes the file part alone.
 */
package com.uu.common.network;

import android.text.TextUtils;

import com.uu.common.network.connect.ConnectionFileParam;
import com.uu.common.network.connect.ConnectionMultipartParam;
import com.uu.common.network.connect.IConnectionParam;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;

public class FileParam {
	public String fieldName;
	public File file;
	public String fileName;
	public String mimeType;
	public boolean valid;
	
	public FileParam(String fieldName, File file,
			String filename, String mimeType) {
		this.fieldName = fieldName;
		this.file = file;
		this.fileName = filename;
		this.mimeType = mimeType;
		this.valid = true;
	}
	/**
	 * Compares mimeType exactly against a dotted extension or a full MIME string; any other value,
	 * or an empty or null one, yields null. Example: "audio/amr" gives AMR, while "image/jpeg"
	 * gives null.
	 */
	private ConnectionFileParam.FileType detectFileType() {
		ConnectionFileParam.FileType filetype=null;
		if (!TextUtils.isEmpty(mimeType)) {
			if (mimeType.equals(".amr") || mimeType.equals("audio/amr")) {
				filetype= ConnectionFileParam.FileType.AMR;
			} else if (mimeType.equals(".jpg")
					|| mimeType.equals("image/jpg")) {
				filetype= ConnectionFileParam.FileType.JPG;
			} else if (mimeType.equals(".png")
					|| mimeType.equals("image/png")) {
				filetype= ConnectionFileParam.FileType.JPG;
			}
		}
		return filetype;
	}

	public final IConnectionParam buildMultipartParamWithFields(
			List<NameValuePair> formFields) {
		try {
			ConnectionFileParam.FileType fileType = detectFileType();
			// An unrecognized type stops here, so no multipart is built even when form fields were
			// supplied.
			if (fileType == null) {
				return null;
			}
			ConnectionMultipartParam multipartParam = new ConnectionMultipartParam();
			// add form fields
			if (formFields != null && formFields.size() > 0) {
				// Fields are added in list order, each as its name and value pair.
				for (int i = 0; i < formFields.size(); i++) {
					multipartParam.addField(formFields.get(i).getName(), formFields
							.get(i).getValue());
				}
			}
			// add file
			multipartParam.addFile(fieldName, new ConnectionFileParam(fileName, file,
					fileType));
			return multipartParam;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public final IConnectionParam buildMultipartParam() {
		final ConnectionFileParam.FileType fileType = detectFileType();
		// Same type check as above; this variant catches nothing, so exceptions from the
		// connection classes reach the caller.
		if (fileType == null) {
			return null;
		}
		return new ConnectionMultipartParam().addFile(fieldName,
				new ConnectionFileParam(fileName, file, fileType));
	}

}
