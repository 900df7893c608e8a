/*
 * Receives the reply that DataLoader posts and decides what UpdateChecker shows. It copies the
 * download URL and update log into UpdateChecker before calling showUpdateDialog, which reads
 * them. withDialog controls two things: whether the progress dialog is dismissed, and whether the
 * no-update (0) and failure (1) result dialogs appear.
 */
package com.elbenor.tejia.loader;

import android.os.Handler;
import android.os.Message;

import com.elbenor.tejia.update.VersionInfo;

class DataHandler extends Handler {

    final UpdateChecker owner;
    private final boolean withDialog;

    DataHandler(UpdateChecker owner, boolean withDialog) {
        this.owner = owner;
        this.withDialog = withDialog;
    }

    @Override
    public void handleMessage(Message msg) {

        // A progress dialog that exists but is no longer showing makes this reply be dropped
        // entirely.
        if (owner.progressDialog != null && !owner.progressDialog.isShowing()) {
            return;
        }

        if(withDialog && owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }

        // what is 1 only when the loader parsed a result; any caught failure leaves the default 0
        // and lands in the else branch.
        if (msg.what == 1) {

            owner.versionInfo = (VersionInfo) msg.obj;

            if (owner.versionInfo != null) {
                // Integer codes are compared: current 5 and remote 6 opens the update dialog,
                // while an equal or lower remote code counts as up to date.
                if (owner.currentVersionCode < owner.versionInfo.getVersionCode()) {
                    owner.downloadUrl = owner.versionInfo.getDownloadUrl();
                    owner.updateMessage = owner.versionInfo.getUpdateLog();

                    owner.showUpdateDialog();
                } else {
                    if (withDialog) {
                        owner.showResultDialog(0);
                    }
                }
            }

        } else {
            if (withDialog) {
                owner.showResultDialog(1);
            }
        }
    }
}
