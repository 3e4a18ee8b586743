package com.uu.uunavi.uicell.aroundThing.mood.photo;

import java.util.List;

/**
 * Hands the mood photo choice between the album, preview, edit and publish screens: the album's
 * photo paths, which of them are checked, their indexes, the paths chosen so far, the preview
 * mode, and the pictures shared into a new mood.
 */
public class MoodPhotoHolder {

	private static List photoPaths;
	private static List selectedFlags;
	private static List selectedIndexes;
	private static List allPhotos;
	private static List selectedPaths;
	private static List sharedPictures;
	private static String mode;

	public static synchronized List getPhotoPaths() {
		return photoPaths;
	}

	public static synchronized void setPhotoPaths(List paths) {
		photoPaths = paths;
	}

	public static synchronized List getSelectedFlags() {
		return selectedFlags;
	}

	public static synchronized void setSelectedFlags(List flags) {
		selectedFlags = flags;
	}

	public static synchronized List getSelectedIndexes() {
		return selectedIndexes;
	}

	public static synchronized void setSelectedIndexes(List indexes) {
		selectedIndexes = indexes;
	}

	public static synchronized void setAllPhotos(List photos) {
		allPhotos = photos;
	}

	public static synchronized List getSelectedPaths() {
		return selectedPaths;
	}

	public static synchronized void setSelectedPaths(List paths) {
		selectedPaths = paths;
	}

	public static synchronized List getSharedPictures() {
		return sharedPictures;
	}

	public static synchronized void setSharedPictures(List pictures) {
		sharedPictures = pictures;
	}

	public static synchronized String getMode() {
		return mode;
	}

	public static synchronized void setMode(String value) {
		mode = value;
	}
}
