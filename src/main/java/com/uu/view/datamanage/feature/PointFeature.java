package com.uu.view.datamanage.feature;

/**
 * A tile's point labels (POIs): drawn by the point-label engine, not placed by the Composer.
 */
public class PointFeature extends Feature {
}
