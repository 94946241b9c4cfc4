/*
 * Called by a WheelView after its index really changes, with the old and new index.
 */
package com.galrorio.gsmgateopener_rtu5025_2.widget;

/**
 * Told of every change of a wheel's current item.
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
