package com.uu.uunavi.uicell.aroundThing.askLift.model;

import java.util.List;

/**
 * Hands the ask-life photo choice between the album, preview, edit and publish screens: the
 * album's photo paths, which of them are checked, their indexes, the paths chosen so far and the
 * preview mode ("select" from the album, "priview" from the publish page).
 */
public class PhotoSelectionStore {

	private static List photoPaths;
	private static List selectionFlags;
	private static List chosenIndexes;
	private static List allPhotoPaths;
	private static List selectedPaths;
	private static String mode;

	public static synchronized List getPhotoPaths() {
		return photoPaths;
	}

	public static synchronized void setPhotoPaths(List paths) {
		photoPaths = paths;
	}

	public static synchronized List getSelectionFlags() {
		return selectionFlags;
	}

	public static synchronized void setSelectionFlags(List flags) {
		selectionFlags = flags;
	}

	public static synchronized List getChosenIndexes() {
		return chosenIndexes;
	}

	public static synchronized void setChosenIndexes(List indexes) {
		chosenIndexes = indexes;
	}

	public static synchronized void setAllPhotoPaths(List paths) {
		allPhotoPaths = paths;
	}

	public static synchronized List getSelectedPaths() {
		return selectedPaths;
	}

	public static synchronized void setSelectedPaths(List paths) {
		selectedPaths = paths;
	}

	public static synchronized String getMode() {
		return mode;
	}

	public static synchronized void setMode(String value) {
		mode = value;
	}
}
