/*
 * Two buttons, each sending one fixed command to the device number using the password that
 * BaseMainFragment loaded. Each press shows the host activity's wait dialog, sends, and closes the
 * dialog after a short delay.
 */
package com.galrorio.gsmgateopener_rtu5025_2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrorio.gsmgateopener_rtu5025_2.BaseActivity;
import com.galrorio.gsmgateopener_rtu5025_2.R;
import com.galrorio.gsmgateopener_rtu5025_2.utils.CallSmsUtil;

/**
 * Two buttons, each sending a fixed SMS command to the device: the password followed by "ALL#" or
 * "AUT#".
 */
public class AuthFragment extends BaseMainFragment {
	
	private TextView mAllTv;
	private TextView mOnlyTv;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with no parent, and the fragment manager attaches it to content_fl.
		View view = inflater.inflate(R.layout.c_2007_authfragment, null);
		mAllTv = view.findViewById(R.id.authall_tv);
		mOnlyTv= view.findViewById(R.id.authonly_tv);
		initSet();
		return view;
	}
	
	private void initSet(){
		mAllTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((BaseActivity) getActivity()).waitDialogShow();
				// The password and the command are joined with no separator.
				String sendStr = mHostPwd + "ALL#";
				CallSmsUtil.sendMessage(mPhoneNum, null, sendStr, null, null);
				// The wait dialog is closed after 500 ms without waiting for the send result.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// getActivity returns null once the fragment is detached, for example
						// after back is pressed within the delay, and the check skips the dismiss
						// in that case.
						if (getActivity() != null)
							((BaseActivity) getActivity()).clearDialog();
					}

				}, 500);
			}
		});
		
		mOnlyTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((BaseActivity) getActivity()).waitDialogShow();
				// This matches the first button except for the command, "AUT#".
				String sendStr = mHostPwd + "AUT#";
				CallSmsUtil.sendMessage(mPhoneNum, null, sendStr, null, null);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (getActivity() != null)
							((BaseActivity) getActivity()).clearDialog();
					}

				}, 500);
			}
		});
	}

}
