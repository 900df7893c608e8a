/*
 * Feeds a list of menu rows, each a title with an icon, from two parallel arrays that must stay
 * index-aligned. `getView` reuses recycled rows through a `ViewHolder` stored in the row's tag, so
 * each row's child views are looked up only once.
 */
package com.elbenor.tejia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbenor.tejia.R;

public class SlidingListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	
	private String[] titles;
	private int[] images;
	
	public SlidingListAdapter(Context context, String[] titles, int[] images) {
		this.inflater = LayoutInflater.from(context);
		this.titles = titles;
		this.images = images;
	}

	@Override
	public int getCount() {
		// The row count comes from titles alone, so images must have at least as many entries or
		// `getView` throws for the extra positions.
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids are stable only while the arrays are not replaced.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parentView) {
		ViewHolder viewHolder = null;

		// A null view means no row is available for recycling: inflate a new one and cache its two
		// child views in a holder on its tag.
		if (view == null) {
			// With a null parent the root's XML layout params are dropped and the list supplies
			// its own.
			view = inflater.inflate(R.layout.tejia_sliding_list_item, null);

			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) view.findViewById(R.id.sliding_list_item_image);
			viewHolder.title = (TextView) view.findViewById(R.id.sliding_list_item_text);
			view.setTag(viewHolder);
		} else {
			// A recycled row was built by the branch above, so its tag always holds a
			// `ViewHolder`.
			viewHolder = (ViewHolder) view.getTag();
		}

		// Both fields are rebound on every call because a recycled row still shows its previous
		// position's data.
		viewHolder.image.setImageResource(images[position]);
		viewHolder.title.setText(titles[position]);

		return view;
	}
	
	public static class ViewHolder {
		public ImageView image;
		public TextView title;
	}

}
