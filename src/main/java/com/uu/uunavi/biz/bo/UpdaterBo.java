/*
 * Holds an updater's priority, name, version code, size and URL as plain fields. Each accessor
 * reads or writes one field with no checks. The ints stay 0 and the strings stay null until they
 * are set.
 */
package com.uu.uunavi.biz.bo;

public class UpdaterBo {
	private int priority;
	private String name;
	private int versionCode;
	private int size;
	private String url;

	public UpdaterBo() {
		super();
	}
	public final int getPriority() {
		return priority;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}
	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getVersionCode() {
		return versionCode;
	}

	public final void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public final int getSize() {
		return size;
	}

	public final void setSize(int size) {
		this.size = size;
	}
	public final String getUrl() {
		return url;
	}
	public final void setUrl(String url) {
		this.url = url;
	}
}
