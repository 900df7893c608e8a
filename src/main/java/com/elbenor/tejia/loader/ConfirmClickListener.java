/*
 * Click handler that dismisses the check dialog and starts the download only when the network type
 * is 1 (Wi-Fi).
 */
package com.elbenor.tejia.loader;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	
	final UpdateChecker owner;

	ConfirmClickListener(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.checkDialog.dismiss();

		if (owner.appContext.getNetworkType() == 1) {
			owner.startDownloadTask(1);
		}
	}
	
}
