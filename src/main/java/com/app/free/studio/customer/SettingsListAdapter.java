/*
 * Shows a list of Item rows in a ListView. Each row gets the item's text with an optional left
 * icon, a check view whose visibility comes straight from the item, and a background chosen by the
 * item's corner type. The adapter keeps the caller's list by reference and reads it on every call,
 * so getCount and getView follow later changes to that list.
 */
package com.app.free.studio.customer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.free.studio.firefly.locker.R;

import java.util.ArrayList;

public class SettingsListAdapter extends BaseAdapter {

	/**
	 * getView indexes cornerBackgrounds by ordinal, so RECT, ROUND_CORNER_TOP and
	 * ROUND_CORNER_BOTTOM map to entries 0, 1 and 2. A new constant needs a drawable added at the
	 * same position.
	 */
	public enum CornerType {
		RECT, ROUND_CORNER_TOP, ROUND_CORNER_BOTTOM
	}

	public static class Item {
		final Drawable icon;
		final CornerType cornerType;
		final String text;
		final int id;
		/**
		 * Passed unchanged to setVisibility, so it should be View.VISIBLE, INVISIBLE or GONE.
		 */
		final int checkVisibility;

		// icon: drawn left of the text, null for none; id: the row's item id, -1 for none
		public Item(Drawable icon, CornerType cornerType, String text, int id, int checkVisibility) {
			this.icon = icon;
			this.cornerType = cornerType;
			this.text = text;
			this.id = id;
			this.checkVisibility = checkVisibility;
		}
	}

	private static final int[] cornerBackgrounds = { R.drawable.row_rect,
			R.drawable.row_top, R.drawable.row_bottom, };

	private ArrayList<Item> items;
	private Context context;

	public SettingsListAdapter(ArrayList<Item> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the row's own id rather than its position, so rows built with -1 all report -1.
		return items.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when offered. Every visible property is then set again below,
		// so nothing from its earlier item is left behind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.settings_list_item, parent, false);
		}
		Item item = items.get(position);
		convertView.setBackgroundResource(cornerBackgrounds[item.cornerType.ordinal()]);
		TextView textView = convertView.findViewById(R.id.textValue);
		textView.setText(item.text);
		// A null icon also clears any left drawable that a recycled row still carried.
		textView.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
		convertView.findViewById(R.id.check).setVisibility(item.checkVisibility);
		return convertView;
	}
}
