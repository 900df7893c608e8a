/*
 * Stand-in for the support library's FragmentActivity: its fragment manager (n) hands on to the
 * platform's android.app.FragmentManager.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public n getSupportFragmentManager() {
        return new n(getFragmentManager());
    }
}
