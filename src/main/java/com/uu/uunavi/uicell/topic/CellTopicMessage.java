/*
 * Screen that adds nothing to CellIMBase and sets no layout of its own.
 */
package com.uu.uunavi.uicell.topic;

import android.os.Bundle;

import com.uu.uunavi.uicell.im.base.CellIMBase;

public class CellTopicMessage extends CellIMBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
