/*
 * Wheel items taken from an array: the count is its length and each row shows the element's
 * toString(), so every element must be non-null.
 */
package com.galrorio.gsmgateopener_rtu5025_2.widget.adapter;

import android.content.Context;

/**
 * Wheel items from an array.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index].toString();
	}
}
