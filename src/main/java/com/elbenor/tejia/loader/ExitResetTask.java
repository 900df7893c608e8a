/*
 * Closes the exit window that `DoubleBackExitHelper` opened, so the next back press starts over.
 */
package com.elbenor.tejia.loader;

class ExitResetTask implements Runnable {

	final DoubleBackExitHelper helper;

	ExitResetTask(DoubleBackExitHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {

		helper.exitPending = false;

		if (helper.exitToast != null) {
			helper.exitToast.cancel();
		}
	}

}
