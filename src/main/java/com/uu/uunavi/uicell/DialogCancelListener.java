/*
 * One listener type serves two pages. Each constructor sets one page and nulls the other, and
 * onCancel chooses its action by which page is set.
 */
package com.uu.uunavi.uicell;

import android.content.DialogInterface;

/**
 * 取消检索的等待框。导航页的沿途检索：收起它，可以再检索；公交线路检索：停下并复原检索状态
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {

	private final CellRouteDriveRouteGuide guidePage;

	private final CellSearchBusRoute busPage;

	DialogCancelListener(CellRouteDriveRouteGuide guidePage) {
		this.guidePage = guidePage;
		this.busPage = null;
	}

	DialogCancelListener(CellSearchBusRoute busPage) {
		this.guidePage = null;
		this.busPage = busPage;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The bus page is checked first; when it is null, the guide page is the one set.
		if (busPage != null) {
			busPage.resetSearch();
			return;
		}
		guidePage.clearPending();
	}
}
