/*
 * Groups the parts of one update: components keyed by label, a target and an updater.
 */
package com.uu.uunavi.biz.bo;

import java.util.HashMap;
import java.util.Map;

public class UpdateBo {
	private Map<String, ComponentBo> components = new HashMap<String, ComponentBo>();
	private TargetBo target;
	private UpdaterBo updater;
	public UpdateBo() {
		super();
	}
	
	public final Map<String, ComponentBo> getComponents() {
		return components;
	}
	public final void addComponent(ComponentBo component) {
		// Keyed by label, so a component whose label is already present replaces the earlier one.
		// getComponents hands out this live map.
		this.components.put(component.getLabel(), component);
	}
	public final TargetBo getTarget() {
		return target;
	}
	public final void setTarget(TargetBo target) {
		this.target = target;
	}
	public final UpdaterBo getUpdater() {
		return updater;
	}
	public final void setUpdater(UpdaterBo updater) {
		this.updater = updater;
	}

}
