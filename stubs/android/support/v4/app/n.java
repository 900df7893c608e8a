/*
 * Stand-in for the support library's fragment manager, under its shrunk name: a() begins a
 * transaction (u) on the platform's android.app.FragmentManager.
 */
package android.support.v4.app;

import android.app.FragmentManager;

public class n {

    private final FragmentManager manager;

    n(FragmentManager manager) {
        this.manager = manager;
    }

    public u a() {
        return new u(manager.beginTransaction());
    }
}
