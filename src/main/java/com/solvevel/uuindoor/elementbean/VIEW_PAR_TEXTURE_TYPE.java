/*
 * Three texture kinds, NONE, PIC and TXT, carrying the package-visible codes 0, 1 and 2.
 */
package com.solvevel.uuindoor.elementbean;

public enum VIEW_PAR_TEXTURE_TYPE {
	VIEW_PAR_TEXTURE_TYPE_NONE(0), VIEW_PAR_TEXTURE_TYPE_PIC(1), VIEW_PAR_TEXTURE_TYPE_TXT(2);

	VIEW_PAR_TEXTURE_TYPE(int t) {
		type = t;
	}

	int type;
}
