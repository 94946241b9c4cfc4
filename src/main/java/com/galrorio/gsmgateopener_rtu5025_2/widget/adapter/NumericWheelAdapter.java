/*
 * Wheel of consecutive integers: index 0 shows minValue and the last index shows maxValue.
 */
package com.galrorio.gsmgateopener_rtu5025_2.widget.adapter;

import android.content.Context;

/**
 * Wheel items minValue..maxValue.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// Both ends count, so 1..31 gives 31 items, and index 30 shows 31.
		return maxValue - minValue + 1;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return String.valueOf(minValue + index);
	}
}
