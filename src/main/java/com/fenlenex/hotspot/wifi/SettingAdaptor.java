/*
 * Adapter for the settings rows, backed by a static list of item objects that Setting also edits
 * after a purchase. The constructor fills it through addItems, and getCount, getItem and getView
 * read that list rather than ArrayAdapter's own storage.
 */
package com.fenlenex.hotspot.wifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class SettingAdaptor extends ArrayAdapter<item> {
	/**
	 * Shared by every adapter instance and by Setting; addItems clears it first, so a new adapter
	 * does not duplicate rows.
	 */
	public static ArrayList<item> listitem = new ArrayList<item>();
	Context context;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	LayoutInflater mInflate;
	private String manufacturer, model;

	public SettingAdaptor(Context context) {
		// Resource id 0 is not used, because getView inflates item_setting itself.
		super(context, 0);
		this.context = context;
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();

		mInflate = LayoutInflater.from(context);
		addItems();
	}

	public int getCount() {
		return listitem.size();
	}

	public item getItem(int position) {
		return listitem.get(position);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null)
			convertView = mInflate.inflate(R.layout.item_setting, null);
		TextView title = (TextView) convertView.findViewById(R.id.apptitle);
		CheckBox buton = (CheckBox) convertView.findViewById(R.id.checkBox1);
		title.setTypeface(TextRoboto.regularRobto);
		item itm = getItem(position);
		// No row made in addItems sets istrue, so the checkbox stays invisible.
		if(itm.istrue)
		{
			buton.setVisibility(View.VISIBLE);
		}else
		{
			buton.setVisibility(View.INVISIBLE);
		}
		title.setText(itm.name);

		return convertView;
	}

	public void addItems() {
		listitem.clear();
		listitem.add(new item("Feedback", false,false));
		listitem.add(new item("Rate Us", false,false));
		listitem.add(new item("About Us", false,false));
		// Three fixed rows; "Remove Ad" is added as the fourth only while the ad-free flag is
		// false, matching position 3 in Setting.onItemClick.
		boolean chk = pref.getBoolean("addview", false);
		if (chk) {

		} else {
			listitem.add(new item("Remove Ad", false,false));
		}

	}
}
