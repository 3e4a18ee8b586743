/*
 * Empty RelativeLayout subclass; its protected constructor passes a null Context upward.
 */
package com.uu.uunavi.uicell.topic.actor;

import android.widget.RelativeLayout;

public class TopicDetialItem extends RelativeLayout{

	protected TopicDetialItem() {
		super(null);
	}

}
