/*
 * Stand-in for the support library's Fragment, under the shrunk names the app calls:
 * a(Activity) is onAttach, a(LayoutInflater, ViewGroup, Bundle) is onCreateView and a(Intent) is
 * startActivity. The platform's android.app.Fragment does the work.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    public void a(Activity activity) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void a(Intent intent) {
        startActivity(intent);
    }
}
