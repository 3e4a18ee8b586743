package com.uu.common.network.connect;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.File;

/**
 * One file of a multipart body, with the name the server sees and its type.
 */
public class ConnectionFileParam {
	public enum FileType {
		AMR("audio/amr"), JPG("image/jpeg");

		final String mimeType;

		FileType(String mimeType) {
			this.mimeType = mimeType;
		}
	}

	final String fileName;
	final File file;
	final FileType fileType;

	public ConnectionFileParam(String fileName, File file, FileType fileType) {
		this.fileName = fileName;
		this.file = file;
		this.fileType = fileType;
	}

	final RequestBody toRequestBody() {
		return RequestBody.create(MediaType.parse(fileType.mimeType), file);
	}
}
