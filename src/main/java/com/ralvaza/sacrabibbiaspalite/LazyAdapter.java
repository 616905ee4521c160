/*
 * Feeds a ListView from the caller's list of string maps, one list_row per map. getCount and
 * getItem read that list directly and the item id is simply the position. getView fills the row's
 * title and icon from the map at that position.
 */
package com.ralvaza.sacrabibbiaspalite;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Menu rows over list_row: the title from KEY_TITLE and the icon whose drawable id KEY_ICON
 * holds as decimal text.
 */
public class LazyAdapter extends BaseAdapter {

	/**
	 * Used only to get the LayoutInflater when a row has to be inflated.
	 */
	private Activity activity;
	/**
	 * The caller's list itself, so rows reflect whatever it holds when the ListView next asks for
	 * them.
	 */
	private ArrayList<HashMap<String, String>> data;

	public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView when the ListView hands one back and inflates list_row only on the first
	 * call for a slot. Passing false for attach lets the ListView add the row itself.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			vi = inflater.inflate(R.layout.list_row, parent, false);
		}
		HashMap<String, String> voce = data.get(position);

		TextView title = (TextView) vi.findViewById(R.id.title);
		ImageView icona = (ImageView) vi.findViewById(R.id.list_image);
		title.setText(voce.get(MainActivity.KEY_TITLE));
		// Integer.parseInt throws NumberFormatException if the map has no KEY_ICON entry or its
		// text is not a decimal integer, so every map needs a valid id there.
		icona.setImageResource(Integer.parseInt(voce.get(MainActivity.KEY_ICON)));
		return vi;
	}
}
