/*
 * A top city and its children. children may be null, which CityTreeAdapter counts as no children.
 */
package com.uu.uunavi.uicell.base;

import java.util.List;

/**
 * 城市树的一组：顶层城市（省或直辖市）与它的下级城市（{@link CityEntry}）
 */
public class CityGroupEntry {

	public CityEntry group;

	public List children;
}
