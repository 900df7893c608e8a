/*
 * Empty FragmentActivity subclass that adds no behaviour of its own.
 */
package com.elbenor.tejia.base;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {

}
