/*
 * Lets the user pick two numbers, each on a wheel or by typing, and sends them to the device by
 * SMS as one command. onCreateView finds the views, gives each text field a TextWatcher with that
 * field's maximum, and then calls initSet. initSet binds the wheel adapters, restores the last
 * sent values from the gsmsoscall_pref preferences, and makes every wheel move rewrite its text
 * field. On send, the values come from the text fields, not the wheels. They are padded to three
 * digits, sent with mHostPwd to mPhoneNum, and saved back under num1_ and num2_ so the next
 * opening starts from them.
 */
package com.galrorio.gsmgateopener_rtu5025_2.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galrorio.gsmgateopener_rtu5025_2.BaseActivity;
import com.galrorio.gsmgateopener_rtu5025_2.R;
import com.galrorio.gsmgateopener_rtu5025_2.utils.CallSmsUtil;
import com.galrorio.gsmgateopener_rtu5025_2.utils.TextWatcher;
import com.galrorio.gsmgateopener_rtu5025_2.widget.OnWheelChangedListener;
import com.galrorio.gsmgateopener_rtu5025_2.widget.WheelView;
import com.galrorio.gsmgateopener_rtu5025_2.widget.adapter.NumericWheelAdapter;

/**
 * Screen for two numeric values sent by SMS as one "AL" command. The values sent are saved to
 * preferences after sending.
 */
public class NumFragment extends BaseMainFragment {

	/**
	 * Left wheel over MINVALUE_LEFT..MAXVALUE_LEFT; each move writes the shown value into mNum1Et.
	 */
	private WheelView num1Wheel;// 第一个数值
	/**
	 * Right wheel over MINVALUE_RIGHT..MAXVALUE_RIGHT; each move writes into mNum2Et.
	 */
	private WheelView num2Wheel;// 第二个数值

	/**
	 * The send button reads this field, not the wheel, so typed text is what gets sent and saved.
	 */
	private EditText mNum1Et;// 第一个数值输入框
	private EditText mNum2Et;// 第二个数值输入框

	private Button mNumBtn;// 发送按钮

	// 两个数值的最小值和最大值
	private final int MINVALUE_LEFT = 1;// 最小值
	/**
	 * Wheel index is the value minus the range minimum. For example, left value 10 sits at index 9
	 * and right value 100 at index 98.
	 */
	private final int MAXVALUE_LEFT = 2999;// 最大值
	/**
	 * The right range is the left range shifted up by one: 2..3000 against 1..2999.
	 */
	private final int MINVALUE_RIGHT = 2;// 最小值
	private final int MAXVALUE_RIGHT = 3000;// 最大值

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initSet reads mContext for the adapters and preferences, so it must be set here;
		// onCreate runs before onCreateView calls initSet.
		mContext = getActivity().getApplicationContext();
		((BaseActivity) getActivity()).setBackFlag(5);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent.
		View view = inflater.inflate(R.layout.c_2005_numfragment, null);
		num1Wheel = view.findViewById(R.id.num1);
		num2Wheel = view.findViewById(R.id.num2);

		mNum1Et = view.findViewById(R.id.num1_et);
		mNum2Et = view.findViewById(R.id.num2_et);

		mNumBtn = view.findViewById(R.id.num_btn);

		// Each watcher gets its own field and that field's maximum, so the left and right limits
		// stay separate.
		mNum1Et.addTextChangedListener(new TextWatcher(mNum1Et,
				MAXVALUE_LEFT));
		mNum2Et.addTextChangedListener(new TextWatcher(mNum2Et, MAXVALUE_RIGHT));
		// initSet uses every view found above, so it must come after the lookups.
		initSet();
		return view;
	}

	/**
	 * 初始化相关设置
	 */
	private void initSet() {
		NumericWheelAdapter numericLeftAdapter = new NumericWheelAdapter(
				mContext, MINVALUE_LEFT, MAXVALUE_LEFT);
		NumericWheelAdapter numericRightAdapter = new NumericWheelAdapter(
				mContext, MINVALUE_RIGHT, MAXVALUE_RIGHT);

		// 第一个数值设置
		num1Wheel.setViewAdapter(numericLeftAdapter);

		// 第二个数值设置
		num2Wheel.setViewAdapter(numericRightAdapter);

		// This is the same preference file and keys the send button writes, so the values restored
		// here are the last ones sent.
		SharedPreferences mSettings = mContext.getSharedPreferences(
				"gsmsoscall_pref", Context.MODE_PRIVATE);
		String num1Str = mSettings.getString("num1_", "");
		String num2Str = mSettings.getString("num2_", "");

		// getString returns the "" default when nothing has been saved under the key yet.
		if (num1Str.equals("")) {
			// With no saved value the defaults are 10 and 100, shown on both the wheel and the
			// text field.
			num1Wheel.setCurrentItem(10 - MINVALUE_LEFT);
			mNum1Et.setText(String.valueOf(10));
		} else {
			// The saved string is parsed with Integer.valueOf, so a non-numeric entry would throw
			// NumberFormatException here.
			num1Wheel.setCurrentItem(Integer.valueOf(num1Str) - MINVALUE_LEFT);
			// The field shows the text exactly as it was stored. The stored text is the unpadded
			// field text, so it reads "7" and not "007".
			mNum1Et.setText(num1Str);
		}

		// The right value is restored the same way; a saved value goes through the same
		// Integer.valueOf parse.
		if (num2Str.equals("")) {
			num2Wheel.setCurrentItem(100 - MINVALUE_RIGHT);
			mNum2Et.setText(String.valueOf(100));
		} else {
			num2Wheel.setCurrentItem(Integer.valueOf(num2Str) - MINVALUE_RIGHT);
			mNum2Et.setText(num2Str);
		}

		// 滚动监听,同时给Edit赋值
		num1Wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Converts the wheel index back to a value. Left index 0 is 1 and right index 0 is
				// 2.
				mNum1Et.setText(String.valueOf(num1Wheel.getCurrentItem()
						+ MINVALUE_LEFT));
			}
		});

		num2Wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mNum2Et.setText(String.valueOf(num2Wheel.getCurrentItem()
						+ MINVALUE_RIGHT));
			}
		});

		// Send order: check and pad each field, show the wait dialog, send, save, then schedule
		// the dialog clear.
		mNumBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/** 第一个数值 **/
				String num1Str = mNum1Et.getText().toString().trim();
				// A blank first field stops here, before the dialog is shown and before anything
				// is sent or saved.
				if (num1Str.equals("")) {
					Toast.makeText(getActivity(), getString(R.string.error_no_data),
							Toast.LENGTH_SHORT).show();
					return;

				}
				
				// 补足三位
				if(num1Str.length() == 1){
					// Pads to three digits: "7" becomes "007" and "42" becomes "042". Values of
					// three or four digits, such as "2500", pass unchanged.
					num1Str = "00" + num1Str;
				} else if (num1Str.length() == 2){
					num1Str= "0" + num1Str;
				}

				/** 第二个数值 **/
				String num2Str = mNum2Et.getText().toString().trim();
				if (num2Str.equals("")) {
					Toast.makeText(getActivity(), getString(R.string.error_no_data),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The second value is padded the same way, so 2 becomes "002" and 100 stays "100".
				if(num2Str.length() == 1){
					num2Str = "00" + num2Str;
				} else if (num2Str.length() == 2){
					num2Str= "0" + num2Str;
				}
				
				((BaseActivity) getActivity()).waitDialogShow();
				
				// For example, 7 and 100 give the password followed by "AL007#100#".
				String sendStr = mHostPwd + "AL" + num1Str + "#" + num2Str + "#";
				CallSmsUtil.sendMessage(mPhoneNum, null, sendStr,
								null, null);// 点按钮发送信息

				// No result is checked between the send call and this save, so the values are
				// stored whenever the send line is reached.
				SharedPreferences mSettings = mContext.getSharedPreferences("gsmsoscall_pref",
						Context.MODE_PRIVATE);
				// 存储操作
				SharedPreferences.Editor mEditor = mSettings.edit();
				// Stores the values sent, unpadded, from the text fields, which a moved wheel fills.
				mEditor.putString("num1_", mNum1Et.getText().toString().trim());
				mEditor.putString("num2_", mNum2Et.getText().toString().trim());
				mEditor.commit();
				
				// The wait dialog is cleared after 500 ms whatever the outcome of the send.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// If the fragment leaves its activity within the 500 ms, getActivity() is
						// null and the clear is skipped.
						if (getActivity() != null)
							((BaseActivity) getActivity()).clearDialog();
					}

				}, 500);

			}
		});

	}

}
