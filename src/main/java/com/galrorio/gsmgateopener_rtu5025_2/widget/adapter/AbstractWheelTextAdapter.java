/*
 * Base for wheel item sources: subclasses give the item count and each item's text, and getItem
 * builds a new centred dark TextView for an index with the current text size. WheelView calls
 * getItem for each visible row on every redraw.
 */
package com.galrorio.gsmgateopener_rtu5025_2.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the wheel adapters: each item is a TextView holding the item's text.
 */
public abstract class AbstractWheelTextAdapter {

	private static final int DEFAULT_TEXT_COLOR = 0xFF101010;

	private Context context;
	private int textSize = 20;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	protected void configureTextView(TextView view) {
		view.setTextColor(DEFAULT_TEXT_COLOR);
		view.setGravity(Gravity.CENTER);
		// The one-argument setTextSize takes scaled pixels, so the default of 20 is 20 sp.
		view.setTextSize(textSize);
	}

	public View getItem(int index, View cachedView, ViewGroup parent) {
		TextView view = new TextView(context);
		view.setText(getItemText(index));
		configureTextView(view);
		return view;
	}
}
