/*
 * Background thread that waits three seconds, opens the version stream through UpdateChecker,
 * parses it and then posts a Message to the reply handler. On success, what is 1 and obj holds the
 * parsed VersionInfo. After a caught IOException or interruption, the message keeps what 0 and a
 * null obj.
 */
package com.elbenor.tejia.loader;

import android.os.Handler;
import android.os.Message;

import com.elbenor.tejia.update.VersionInfo;

import java.io.IOException;
import java.io.InputStream;

class DataLoader extends Thread {

    final UpdateChecker owner;
    private final Handler replyHandler;

    DataLoader(UpdateChecker owner, Handler replyHandler) {
        this.owner = owner;
        this.replyHandler = replyHandler;
    }

    @Override
    public void run() {
        Message msg = new Message();
        try {
            Thread.sleep(3000);
            InputStream inputStream = owner.openVersionInfoStream();
            VersionInfo versionInfo = VersionInfo.parse(inputStream);
            msg.what = 1;
            msg.obj = versionInfo;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        replyHandler.sendMessage(msg);
    }
}
