/*
 * Lets the user pick a start date and an end date on two sets of year, month and day wheels, and
 * sends both as one range command. Any year or month change rebuilds that set's day wheel for the
 * new month length before refreshing the label under the set. The send button rereads all six
 * wheels, formats each date as YYMMDD and sends them behind the stored password. onCreate runs the
 * base class's preference load first and then marks a screen as showing.
 */
package com.galrorio.gsmgateopener_rtu5025_2.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galrorio.gsmgateopener_rtu5025_2.BaseActivity;
import com.galrorio.gsmgateopener_rtu5025_2.R;
import com.galrorio.gsmgateopener_rtu5025_2.utils.CallSmsUtil;
import com.galrorio.gsmgateopener_rtu5025_2.widget.OnWheelChangedListener;
import com.galrorio.gsmgateopener_rtu5025_2.widget.WheelView;
import com.galrorio.gsmgateopener_rtu5025_2.widget.adapter.ArrayWheelAdapter;
import com.galrorio.gsmgateopener_rtu5025_2.widget.adapter.NumericWheelAdapter;

import java.util.Calendar;

/**
 * 日期范围设置
 * 
 * 
 */
public class ControlFragment extends BaseMainFragment {

	/**
	 * The first set of wheels is the start of the range, and mNumTv1 labels it.
	 */
	private WheelView yearWheel1;// 年
	private WheelView monthWheel1;// 月
	private WheelView dayWheel1;// 日

	/**
	 * The second set is the end of the range, and mNumTv2 labels it.
	 */
	private WheelView yearWheel2;// 年
	private WheelView monthWheel2;// 月
	private WheelView dayWheel2;// 日

	// 年份起始值

	private int mStartyear = 2000;

	private TextView mNumTv1;
	private TextView mNumTv2;

	private Button mControlBtn;

	/**
	 * The listeners fill these fields for the labels, and the send button overwrites them with
	 * formatted values.
	 */
	private String mYearStr1 = "";
	private String mMonthStr1 = "";
	private String mDayStr1 = "";

	private String mYearStr2 = "";
	private String mMonthStr2 = "";
	private String mDayStr2 = "";

	private String mTimeStr1 = "";
	private String mTimeStr2 = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super loads mHostPwd and mPhoneNum, which the send button later uses.
		super.onCreate(savedInstanceState);
		mContext = getActivity().getApplicationContext();
		((BaseActivity) getActivity()).setBackFlag(5);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.c_2006_controlfragment, null);
		yearWheel1 = view.findViewById(R.id.year1);
		monthWheel1 = view.findViewById(R.id.month1);
		dayWheel1 = view.findViewById(R.id.day1);

		yearWheel2 = view.findViewById(R.id.year2);
		monthWheel2 = view.findViewById(R.id.month2);
		dayWheel2 = view.findViewById(R.id.day2);

		mNumTv1 = view.findViewById(R.id.num1_tv);
		mNumTv2 = view.findViewById(R.id.num2_tv);

		mControlBtn = view.findViewById(R.id.num_btn);
		// initSet runs after all views are found, because it wires every one of them.
		initSet();
		return view;
	}

	/**
	 * 初始化相关设置
	 */
	private void initSet() {

		// Year and month changes can change the month length, so the day wheel is rebuilt before
		// the label is refreshed.
		OnWheelChangedListener listener1 = new OnWheelChangedListener() {
			// Year and month share this listener. The initial positions are set before the
			// listeners are added, so the labels change only after the first user change.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				updateDays(yearWheel1, monthWheel1, dayWheel1);

				mYearStr1 = String
						.valueOf(mStartyear + yearWheel1.getCurrentItem());
				mMonthStr1 = String.valueOf(monthWheel1.getCurrentItem() + 1);
				mDayStr1 = String.valueOf(dayWheel1.getCurrentItem() + 1);
				mNumTv1.setText(mYearStr1 + getString(R.string.year)
						+ mMonthStr1 + getString(R.string.month) + mDayStr1
						+ getString(R.string.day));
			}
		};

		// 月份
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, which matches month wheel index 0 showing "1".
		int curMonth = c.get(Calendar.MONTH);
		// Index i carries the label i + 1, so the index passed to Calendar and the shown month
		// differ by one.
		String months[] = new String[] { "1", "2", "3", "4", "5", "6", "7",
				"8", "9", "10", "11", "12" };
		// The current month's entry is highlighted by DateArrayAdapter.
		monthWheel1.setViewAdapter(new DateArrayAdapter(mContext, months,
				curMonth));
		monthWheel1.setCurrentItem(curMonth);
		monthWheel1.addChangingListener(listener1);

		// 年
		int nowyear = c.get(Calendar.YEAR);
		// The last argument marks this year's index for highlighting.
		yearWheel1.setViewAdapter(new DateNumericAdapter(mContext, mStartyear,
				mStartyear + 100, nowyear - mStartyear));
		yearWheel1.setCurrentItem(nowyear - mStartyear);
		yearWheel1.addChangingListener(listener1);

		// 日
		updateDays(yearWheel1, monthWheel1, dayWheel1);
		// DAY_OF_MONTH is one-based, while the wheel index is zero-based.
		dayWheel1.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
		// Picking a day does not change the month length, so this listener skips updateDays.
		dayWheel1.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mYearStr1 = String
						.valueOf(mStartyear + yearWheel1.getCurrentItem());
				mMonthStr1 = String.valueOf(monthWheel1.getCurrentItem() + 1);
				mDayStr1 = String.valueOf(dayWheel1.getCurrentItem() + 1);
				mNumTv1.setText(mYearStr1 + getString(R.string.year)
						+ mMonthStr1 + getString(R.string.month) + mDayStr1
						+ getString(R.string.day));

			}
		});

		// This mirrors listener1 for the end-date wheels.
		OnWheelChangedListener listener2 = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				updateDays(yearWheel2, monthWheel2, dayWheel2);

				mYearStr2 = String
						.valueOf(mStartyear + yearWheel2.getCurrentItem());
				mMonthStr2 = String.valueOf(monthWheel2.getCurrentItem() + 1);
				mDayStr2 = String.valueOf(dayWheel2.getCurrentItem() + 1);
				mNumTv2.setText(mYearStr2 + getString(R.string.year)
						+ mMonthStr2 + getString(R.string.month) + mDayStr2
						+ getString(R.string.day));
			}
		};

		// 月份
		monthWheel2.setViewAdapter(new DateArrayAdapter(mContext, months,
				curMonth));
		// The end set starts at today's date, the same as the start set.
		monthWheel2.setCurrentItem(curMonth);
		monthWheel2.addChangingListener(listener2);

		// 年
		yearWheel2.setViewAdapter(new DateNumericAdapter(mContext, mStartyear,
				mStartyear + 100, nowyear - mStartyear));
		yearWheel2.setCurrentItem(nowyear - mStartyear);
		yearWheel2.addChangingListener(listener2);

		// 日
		updateDays(yearWheel2, monthWheel2, dayWheel2);
		dayWheel2.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
		dayWheel2.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mYearStr2 = String
						.valueOf(mStartyear + yearWheel2.getCurrentItem());
				mMonthStr2 = String.valueOf(monthWheel2.getCurrentItem() + 1);
				mDayStr2 = String.valueOf(dayWheel2.getCurrentItem() + 1);
				mNumTv2.setText(mYearStr2 + getString(R.string.year)
						+ mMonthStr2 + getString(R.string.month) + mDayStr2
						+ getString(R.string.day));

			}
		});

		// The wheels are read again on each press rather than taken from the listener fields, so a
		// set the user never touched still sends today's date.
		mControlBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// 每次按下时按当前滚轮重新取值
				mYearStr1 = String.valueOf(mStartyear + yearWheel1.getCurrentItem());
				mMonthStr1 = String.valueOf(monthWheel1.getCurrentItem() + 1);
				mDayStr1 = String.valueOf(dayWheel1.getCurrentItem() + 1);
				mYearStr2 = String.valueOf(mStartyear + yearWheel2.getCurrentItem());
				mMonthStr2 = String.valueOf(monthWheel2.getCurrentItem() + 1);
				mDayStr2 = String.valueOf(dayWheel2.getCurrentItem() + 1);

				// Keeps the last two digits of the year, so "2025" becomes "25".
				mYearStr1 = mYearStr1.substring(2, 4);
				// Zero-pads the month and day to two digits, so 3 becomes "03".
				if(mMonthStr1.length()<2){
					mMonthStr1 = "0" + mMonthStr1;
				}
				if(mDayStr1.length()<2){
					mDayStr1 = "0" + mDayStr1;
				}

				// The end date gets the same two-digit year and zero-padding as the start date.
				mYearStr2 = mYearStr2.substring(2, 4);
				if(mMonthStr2.length()<2){
					mMonthStr2 = "0" + mMonthStr2;
				}
				if(mDayStr2.length()<2){
					mDayStr2 = "0" + mDayStr2;
				}
				
				((BaseActivity) getActivity()).waitDialogShow();
				
				// For example, 1 Mar 2025 to 31 Dec 2025 gives the password followed by
				// "L#250301#251231#".
				String sendStr = mHostPwd + "L#" + mYearStr1 + mMonthStr1 + mDayStr1 + "#" 
						+ mYearStr2 + mMonthStr2 + mDayStr2 + "#";
				CallSmsUtil.sendMessage(mPhoneNum, null, sendStr, null, null);


				// The dialog closes on a fixed delay, independent of the send.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (getActivity() != null)
							((BaseActivity) getActivity()).clearDialog();
					}

				}, 500);
			}
		});

	}

	/**
	 * Updates day wheel. Sets max days according to month and year
	 */
	void updateDays(WheelView year, WheelView month, WheelView day) {
		// The calendar stands at the first of the chosen month, so it cannot roll into the next
		// month whatever today's day is.
		Calendar calendar = Calendar.getInstance();
		// The month index is used as the Calendar month directly, since both are zero-based.
		calendar.set(mStartyear + year.getCurrentItem(), month.getCurrentItem(), 1);

		// getActualMaximum accounts for leap years, giving 29 for February 2024 and 28 for
		// February 2025.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The highlighted index is today's day of month minus one.
		day.setViewAdapter(new DateNumericAdapter(mContext, 1, maxDays,
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1));
		// Clamps the selected day to the new month length. For example, day 31 becomes 29 when
		// February 2024 is chosen.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
	}

	/**
	 * Adapter for numeric wheels. Highlights the current value.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current) {
			// The base adapter produces the values from minValue to maxValue, and index 0 is
			// minValue.
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				// ARGB colour, fully opaque blue, used for the highlighted entry.
				view.setTextColor(0xFF0000F0);
			}
			// The sans-serif typeface is applied to every entry, highlighted or not.
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Recorded before delegating, so the view built for this index is compared against
			// currentValue.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Adapter for string based wheel. Highlights the current value.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateArrayAdapter(Context context, String[] items, int current) {
			// The items are the month labels, and current is the index to highlight.
			super(context, items);
			this.currentValue = current;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// Same highlight rule as DateNumericAdapter, applied to the month names.
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// currentItem is recorded before delegating, as in DateNumericAdapter.getItem, so
			// configureTextView compares the right index.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}
}
