/*
 * Activity base that adds a shortcut for starting another activity by class.
 */
package com.elbenor.tejia.base;

import android.app.Activity;
import android.content.Intent;

public class BaseActivity extends Activity {

	protected void openActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

}
