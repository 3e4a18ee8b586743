/*
 * Represents one group of walking steps: a group index, a point name and the walk links it
 * contains. The name and link getters store an empty default when null, so callers can append
 * links to the returned list.
 */
package com.uu.uunavi.biz.route.bo;

import java.util.ArrayList;
import java.util.List;

public class WalkGroupInfo {

	private int groupIndex; //步行组下标
	private String name; //步行组的点名
	private List<WalkLinkInfo> links; //步行组中包含的步行信息

	public final void setGroupIndex(int value) {
		groupIndex = value;
	}

	public final String getName() {
		if (name == null) {
			name = new String();
		}
		return name;
	}

	public final void setName(String value) {
		name = value;
	}

	public final List<WalkLinkInfo> getLinks() {
		if (links == null) {
			links = new ArrayList<WalkLinkInfo>();
		}
		return links;
	}

	public final void setLinks(List<WalkLinkInfo> links) {
		this.links = links;
	}
}
