package com.elbenor.tejia.loader;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	
	final UpdateChecker popup;

	ConfirmClickListener(UpdateChecker popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.checkDialog.dismiss();

		if (popup.appContext.getNetworkType() == 1) {
			popup.startDownloadTask(1);
		}
	}
	
}
