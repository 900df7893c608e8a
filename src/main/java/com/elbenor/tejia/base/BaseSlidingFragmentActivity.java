/*
 * Activity base that routes content views, view lookup, state saving and key-up handling through a
 * `SlidingMenuManager`. Subclasses must call `super.onCreate` before any `setContentView`,
 * `setBehindContentView` or `findViewById`, because the manager is created there. Every
 * `setContentView` overload ends in the three-argument form, which hands the same view to both the
 * activity and the manager.
 */
package com.elbenor.tejia.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elbenor.tejia.views.slidingmenu.SlidingMenu;
import com.elbenor.tejia.views.slidingmenu.SlidingMenuManager;

/**
 * 滑动菜单界面基类
 * 
 * 
 */
public class BaseSlidingFragmentActivity extends BaseFragmentActivity {
	
	private SlidingMenuManager slidingHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.slidingHelper = new SlidingMenuManager(this);
		this.slidingHelper.onCreate(savedInstanceState);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The manager's post-create step runs only after the activity's own post-create has
		// finished.
		this.slidingHelper.onPostCreate(savedInstanceState);
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v != null) {
			return v;
		}
		// Views not in the activity's own hierarchy are looked up through the manager.
		return this.slidingHelper.findViewById(id);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		this.slidingHelper.onSaveInstanceState(outState);
	}

	@Override
	public void setContentView(int id) {
		// The layout is inflated without a parent, so its root params are replaced by the
		// match-parent params added below.
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		super.setContentView(v, params);
		this.slidingHelper.setContentView(v, params);
	}

	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	public void setBehindContentView(View v) {
		setBehindContentView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		// The behind view goes only to the manager, not to the activity's own content.
		this.slidingHelper.setBehindContentView(v, params);
	}

	public SlidingMenu getSlidingMenu() {
		return this.slidingHelper.getSlidingMenu();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The manager gets first chance at the key; the activity handles it only when the manager
		// returns false.
		boolean b = this.slidingHelper.onKeyUp(keyCode, event);
		if (!b) {
			return super.onKeyUp(keyCode, event);
		}
		return b;
	}
}
