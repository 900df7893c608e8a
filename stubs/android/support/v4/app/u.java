/*
 * Stand-in for the support library's fragment transaction, under its shrunk name:
 * a(int, Fragment) adds a fragment to a container and a() commits, on the platform's
 * android.app.FragmentTransaction.
 */
package android.support.v4.app;

import android.app.FragmentTransaction;

public class u {

    private final FragmentTransaction transaction;

    u(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public u a(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    public int a() {
        return transaction.commit();
    }
}
