package com.uu.view.datamanage.a;

import com.uu.view.datamanage.feature.Feature;

/**
 * The e-eyes (traffic cameras) of one tile, each an icon label at its point; drawn in the
 * pattern (texture) mode before the other point labels.
 */
public class EEyeFeature extends Feature {
}
