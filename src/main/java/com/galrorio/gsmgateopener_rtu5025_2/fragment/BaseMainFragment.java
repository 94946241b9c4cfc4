/*
 * Loads the device name, phone number and password from preferences once, in onCreate, for the
 * function screens to use when building their SMS texts. Later changes to those preferences do not
 * reach an open screen.
 */
package com.galrorio.gsmgateopener_rtu5025_2.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.galrorio.gsmgateopener_rtu5025_2.utils.Prefs;

/**
 * Base of the function screens: the device's name, phone number and password as the start screen
 * saved them.
 */
public class BaseMainFragment extends Fragment {

	protected Context mContext;
	protected String mHostName;
	protected String mPhoneNum;
	protected String mHostPwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity is non-null here because onCreate runs after the fragment is attached, and
		// the application context is used for the preference reads.
		mContext = getActivity().getApplicationContext();
		mHostName = Prefs.getPreference(mContext, "gsmsoscall_pref", "hostname_");
		mPhoneNum = Prefs.getPreference(mContext, "gsmsoscall_pref", "phonenum_");
		// The password screen saves it under the device's name
		mHostPwd = Prefs.getPreference(mContext, "hostpwd_pref", mHostName);
	}
}
