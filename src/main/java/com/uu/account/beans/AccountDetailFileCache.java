/*
 * Locally cached set of account detail fields, each held as an AccountDetailField with a value and
 * a type, plus an integer cache version. The text profile fields are protected so subclasses can
 * reach them, while the media fields are private and reachable only through accessors. Setters
 * store the given object without copying it, except setPhotoFileField, which first rewrites the
 * field's value against a configured storage path. cacheVersion defaults to 0 and is changed only
 * by its setter.
 */
package com.uu.account.beans;

import com.uu.common.util.ExStorageFileConfig;
import com.uu.common.util.FilePathUtil;

/**
 * 在本地文件缓存的帐户详细信息缓存对象。其中记录了相关字段的变化更新
 */
public class AccountDetailFileCache {
	/**
	 * Protected text fields; each is null until its setter runs, and getters return null rather
	 * than a placeholder.
	 */
	protected AccountDetailField nameField;
	protected AccountDetailField genderField;
	protected AccountDetailField birthdayField;
	protected AccountDetailField cityField;
	protected AccountDetailField provinceField;
	protected AccountDetailField signatureField;
	protected AccountDetailField occupationField;
	protected AccountDetailField emailField;
	
	/**
	 * Media-related fields, private to this class; each starts null.
	 */
	private AccountDetailField avatarField;
	private AccountDetailField backgroundField;
	private AccountDetailField thumbnailField;
	private AccountDetailField coverField;
	private AccountDetailField qrCodeField;
	private AccountDetailField voiceField;
	private AccountDetailField photoFileField;
	
	/**
	 * Kept apart from the media group, but like every field here it is stored and returned as the
	 * same object reference.
	 */
	private AccountDetailField badgeField;
	// 缓存对象版本
	private int cacheVersion = 0;
	
	public final int getCacheVersion() {
		return cacheVersion;
	}

	public final void setCacheVersion(int cacheVersion) {
		this.cacheVersion = cacheVersion;
	}

	public final AccountDetailField getAvatarField() {
		return avatarField;
	}

	public final void setAvatarField(AccountDetailField avatarField) {
		this.avatarField = avatarField;
	}

	public final AccountDetailField getBackgroundField() {
		return backgroundField;
	}

	public final void setBackgroundField(AccountDetailField backgroundField) {
		this.backgroundField = backgroundField;
	}

	public final AccountDetailField getThumbnailField() {
		return thumbnailField;
	}

	public final void setThumbnailField(AccountDetailField thumbnailField) {
		this.thumbnailField = thumbnailField;
	}
	
	public final AccountDetailField getCoverField() {
		return coverField;
	}
	
	public final void setCoverField(AccountDetailField coverField) {
		this.coverField = coverField;
	}
	
	public final AccountDetailField getQrCodeField() {
		return qrCodeField;
	}
	
	public final void setQrCodeField(AccountDetailField qrCodeField) {
		this.qrCodeField = qrCodeField;
	}

	public final AccountDetailField getVoiceField() {
		return voiceField;
	}

	public final void setVoiceField(AccountDetailField voiceField) {
		this.voiceField = voiceField;
	}
	
	public final AccountDetailField getPhotoFileField() {
		return photoFileField;
	}
	
	/**
	 * Precondition: photoFileField must be non-null, because its value is read before it is
	 * stored. The caller's object is changed in place: its value is replaced by the result of
	 * FilePathUtil.buildSubPath with the path configured under a fixed key. Calling this twice
	 * with the same object therefore passes an already rebuilt value through buildSubPath a second
	 * time.
	 */
	public final void setPhotoFileField(AccountDetailField photoFileField) {
		photoFileField.value = FilePathUtil.buildSubPath(photoFileField.value,
				ExStorageFileConfig.getConfigPath("11111111"));
		// Stored after the rewrite, so getPhotoFileField returns the adjusted value.
		this.photoFileField = photoFileField;
	}

	public final AccountDetailField getBadgeField() {
		return badgeField;
	}

	public final void setBadgeField(AccountDetailField badgeField) {
		this.badgeField = badgeField;
	}
	
	public final AccountDetailField getNameField() {
		return nameField;
	}

	public final void setNameField(AccountDetailField nameField) {
		this.nameField = nameField;
	}

	public final AccountDetailField getGenderField() {
		return genderField;
	}

	public final void setGenderField(AccountDetailField genderField) {
		this.genderField = genderField;
	}

	public final AccountDetailField getBirthdayField() {
		return birthdayField;
	}

	public final void setBirthdayField(AccountDetailField birthdayField) {
		this.birthdayField = birthdayField;
	}

	public final AccountDetailField getCityField() {
		return cityField;
	}

	public final void setCityField(AccountDetailField cityField) {
		this.cityField = cityField;
	}

	public final AccountDetailField getProvinceField() {
		return provinceField;
	}

	public final void setProvinceField(AccountDetailField provinceField) {
		this.provinceField = provinceField;
	}

	public final AccountDetailField getSignatureField() {
		return signatureField;
	}

	public final void setSignatureField(AccountDetailField signatureField) {
		this.signatureField = signatureField;
	}

	public final AccountDetailField getOccupationField() {
		return occupationField;
	}

	public final void setOccupationField(AccountDetailField occupationField) {
		this.occupationField = occupationField;
	}

	public final AccountDetailField getEmailField() {
		return emailField;
	}

	public final void setEmailField(AccountDetailField emailField) {
		this.emailField = emailField;
	}
}
