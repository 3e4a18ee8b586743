package com.uu.view.datamanage;

/**
 * A kind of layer drawn for each visible tile: the class of its items and their name; primary
 * while it is the only kind drawn.
 */
public class LayerType {
	public final Class<? extends LayerItem> layerClass;
	public final String layerName;
	public boolean primary;

	public LayerType(Class<? extends LayerItem> layerClass, String layerName) {
		this.layerClass = layerClass;
		this.layerName = layerName;
	}
}
