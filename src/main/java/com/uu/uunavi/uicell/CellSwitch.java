/*
 * Finishes itself as soon as it is created, so no screen appears.
 */
package com.uu.uunavi.uicell;

import android.app.Activity;
import android.os.Bundle;

public class CellSwitch extends Activity{
	  protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
		 finish();
	}

}
