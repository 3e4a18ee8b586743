/*
 * Holds an array of ChatMessage together with a List view of the same messages.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.json.JSONable;
import com.uu.json.JSONable.CombineStrategy;

import java.util.Arrays;
import java.util.List;

public class ConversationContents extends JSONable {
	private ChatMessage[] content;

	private List list;

	@CombineStrategy(combine = 1, name = "arrays")
	public ChatMessage[] getContent() {
		return content;
	}

	public List getList() {
		return list;
	}

	@CombineStrategy(combine = 1, name = "arrays")
	public void setContent(ChatMessage[] content) {
		this.content = content;
		if (content != null) {
			// Arrays.asList returns a fixed-size view backed by the array, so element writes show
			// in both and add or remove throw. A null content leaves list as it was.
			this.list = Arrays.asList(content);
		}
	}

	public void setList(List list) {
		this.list = list;
	}

}
