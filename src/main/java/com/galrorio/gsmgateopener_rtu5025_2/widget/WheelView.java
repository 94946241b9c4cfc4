/*
 * Vertical picker that shows three rows: the adapter's items just before, at and just after the
 * current index, rebuilt on every change. setCurrentItem clamps the index to the adapter's range,
 * redraws, then calls every registered listener in the order they were added. onTouchEvent turns
 * drag distance into whole steps and passes them to setCurrentItem. An adapter must be set before
 * any index change or touch, since both read it.
 */
package com.galrorio.gsmgateopener_rtu5025_2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.galrorio.gsmgateopener_rtu5025_2.R;
import com.galrorio.gsmgateopener_rtu5025_2.widget.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the adapter's current item, on the chosen background, between its neighbours. A vertical
 * drag moves the current item one step per item height.
 */
public class WheelView extends LinearLayout {

	private static final int VISIBLE_ITEMS = 3;
	private static final int ITEM_HEIGHT_DP = 40;

	private AbstractWheelTextAdapter mViewAdapter;
	private int mCurrentItem = 0;
	private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private int mItemHeight;
	private float mLastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Row height in pixels is 40 dp times density, for example 80 px at density 2; touch steps
		// use the same height.
		mItemHeight = (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		mViewAdapter = viewAdapter;
		refresh();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index, boolean animated) {
		setCurrentItem(index);
	}

	public void setCurrentItem(int index) {
		// Clamps to 0..count-1, so with 10 items 12 becomes 9 and -3 becomes 0; an unchanged index
		// returns without a redraw or callbacks.
		index = Math.max(0, Math.min(index, mViewAdapter.getItemsCount() - 1));
		if (index == mCurrentItem) {
			return;
		}
		int oldValue = mCurrentItem;
		mCurrentItem = index;
		refresh();
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, oldValue, mCurrentItem);
		}
	}

	private void refresh() {
		removeAllViews();
		// Rows run from current-1 to current+1. Past either end, an empty View fills the row so
		// that the current item stays in the middle.
		for (int i = mCurrentItem - VISIBLE_ITEMS / 2; i <= mCurrentItem + VISIBLE_ITEMS / 2; i++) {
			View item = i >= 0 && i < mViewAdapter.getItemsCount()
					? mViewAdapter.getItem(i, null, this) : new View(getContext());
			if (i == mCurrentItem) {
				item.setBackgroundResource(R.drawable.btnbg);
			}
			addView(item, LayoutParams.MATCH_PARENT, mItemHeight);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps a surrounding ScrollView from taking the drag
			getParent().requestDisallowInterceptTouchEvent(true);
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging up brings the next items up
			int steps = (int) ((mLastY - event.getY()) / mItemHeight);
			if (steps != 0) {
				// The reference moves only by the whole steps taken, so the 40 px left over counts
				// toward the next step.
				mLastY -= steps * mItemHeight;
				setCurrentItem(mCurrentItem + steps);
			}
			break;
		}
		// Returning true claims the whole gesture, so the MOVE events keep arriving here.
		return true;
	}
}
