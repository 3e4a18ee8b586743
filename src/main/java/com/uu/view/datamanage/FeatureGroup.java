package com.uu.view.datamanage;

import com.uu.view.datamanage.a.StyledFeature;
import com.uu.view.datamanage.feature.Feature;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of a tile's shapes and features that are shown or hidden together; a hidden group's labels take
 * no part in the layout.
 */
public class FeatureGroup {
	public boolean hidden;
	/** The group's areas and lines. */
	public List<StyledFeature> items = new ArrayList<StyledFeature>();
	/** The group's labelled (point and line-text) features. */
	public List<Feature> features = new ArrayList<Feature>();
}
