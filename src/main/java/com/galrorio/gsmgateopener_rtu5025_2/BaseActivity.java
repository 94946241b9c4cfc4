/*
 * Shows a setup form with the device's name, phone number and password, plus a list of functions,
 * and swaps the form for the chosen function's screen when an entry is tapped. Before each swap,
 * openScreen saves the three fields to preferences, because every screen reads them once in
 * BaseMainFragment.onCreate. mBackFlag records whether a screen is showing, and back either closes
 * that screen or leaves the activity. Screens call waitDialogShow and clearDialog around each SMS
 * they send. A screen that wants a date and time must register a Handler with setHandler before it
 * calls addTimeSel.
 */
package com.galrorio.gsmgateopener_rtu5025_2;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.galrorio.gsmgateopener_rtu5025_2.fragment.AuthFragment;
import com.galrorio.gsmgateopener_rtu5025_2.fragment.ControlFragment;
import com.galrorio.gsmgateopener_rtu5025_2.fragment.DelNumFragment;
import com.galrorio.gsmgateopener_rtu5025_2.fragment.InputTypeFragment;
import com.galrorio.gsmgateopener_rtu5025_2.fragment.ModPwdFragment;
import com.galrorio.gsmgateopener_rtu5025_2.fragment.NumFragment;
import com.galrorio.gsmgateopener_rtu5025_2.fragment.ReplayTimeFragment;
import com.galrorio.gsmgateopener_rtu5025_2.fragment.ReportTimeFragment;
import com.galrorio.gsmgateopener_rtu5025_2.fragment.SearchAuthNumFragment;
import com.galrorio.gsmgateopener_rtu5025_2.fragment.SmsAlertFragment;
import com.galrorio.gsmgateopener_rtu5025_2.fragment.UserNumFragment;
import com.galrorio.gsmgateopener_rtu5025_2.utils.Prefs;

import java.util.Calendar;
import java.util.Locale;

/**
 * Launcher: the device's name, phone number and password, and the list of functions. Hosts the
 * chosen function's screen in place of them, and its wait dialog and time selection.
 */
public class BaseActivity extends Activity {

	// In the order of the menu array
	private static final Class<?>[] SCREENS = { NumFragment.class,
			ControlFragment.class, AuthFragment.class,
			UserNumFragment.class, SmsAlertFragment.class,
			ReplayTimeFragment.class, ReportTimeFragment.class,
			InputTypeFragment.class, ModPwdFragment.class,
			DelNumFragment.class, SearchAuthNumFragment.class };

	private EditText mHostNameEt;
	private EditText mPhoneEt;
	private EditText mHostPwdEt;
	/**
	 * mSetupLl holds the form and the function list, and mContentFl hosts the function screen;
	 * openScreen and onBackPressed keep exactly one of the two visible.
	 */
	private View mSetupLl;
	private View mContentFl;

	/**
	 * Only the latest dialog is referenced, because each waitDialogShow call overwrites this
	 * field; clearDialog dismisses only that one.
	 */
	private ProgressDialog mWaitDialog;
	/**
	 * Receives the results of addTimeSel; a screen supplies it through setHandler.
	 */
	private Handler mHandler;
	// Not 0 while a function's screen shows
	private int mBackFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_1002_baseactivity);
		mHostNameEt = findViewById(R.id.hostname_et);
		mPhoneEt = findViewById(R.id.phone_et);
		mHostPwdEt = findViewById(R.id.hostpwd_et);
		mSetupLl = findViewById(R.id.setup_ll);
		mContentFl = findViewById(R.id.content_fl);
		// Filling the fields before the list is wired means the first tap already sees the stored
		// values.
		showHost();

		((ListView) findViewById(R.id.menu_lv))
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						// The list position indexes SCREENS directly, so a position past the
						// array's end would throw ArrayIndexOutOfBoundsException.
						openScreen(position);
					}
				});

		// The permission is requested only when it is not already granted; checkSelfPermission and
		// requestPermissions on Activity need API level 23.
		if (checkSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.SEND_SMS }, 0);
		}
	}

	/**
	 * Fills the fields from where the screens read them.
	 */
	private void showHost() {
		String hostName = Prefs.getPreference(this, "gsmsoscall_pref", "hostname_");
		mHostNameEt.setText(hostName);
		mPhoneEt.setText(Prefs.getPreference(this, "gsmsoscall_pref", "phonenum_"));
		// The password key is the device name read just above, so each device name keeps its own
		// password and renaming the device looks up a different entry.
		mHostPwdEt.setText(Prefs.getPreference(this, "hostpwd_pref", hostName));
	}

	private void openScreen(int position) {
		String phoneNum = mPhoneEt.getText().toString().trim();
		// A blank or whitespace-only number shows a toast and returns before anything is saved or
		// opened.
		if (phoneNum.equals("")) {
			Toast.makeText(this, getString(R.string.error_no_num), Toast.LENGTH_SHORT).show();
			return;
		}
		String hostName = mHostNameEt.getText().toString().trim();
		// The values must be saved before the fragment is instantiated below, because its onCreate
		// reads them from these same preference keys.
		Prefs.savePreference(this, "gsmsoscall_pref", "hostname_", hostName);
		Prefs.savePreference(this, "gsmsoscall_pref", "phonenum_", phoneNum);
		Prefs.savePreference(this, "hostpwd_pref", hostName,
				mHostPwdEt.getText().toString().trim());

		// Any non-zero value means a screen is showing; ControlFragment later sets 5, which
		// onBackPressed treats the same as 1.
		setBackFlag(1);
		mSetupLl.setVisibility(View.GONE);
		mContentFl.setVisibility(View.VISIBLE);
		// replace is used so that repeated opens leave a single fragment in content_fl; the
		// transaction is not added to the back stack, so onBackPressed handles going back itself.
		getFragmentManager().beginTransaction()
				.replace(R.id.content_fl, Fragment.instantiate(this, SCREENS[position].getName()))
				.commit();
	}

	/**
	 * Screens call this to mark themselves as showing; only zero versus non-zero matters to
	 * onBackPressed.
	 */
	public void setBackFlag(int backFlag) {
		mBackFlag = backFlag;
	}

	@Override
	public void onBackPressed() {
		if (mBackFlag == 0) {
			super.onBackPressed();
			return;
		}
		setBackFlag(0);
		// Removes whichever fragment is in content_fl, then restores the form.
		getFragmentManager().beginTransaction()
				.remove(getFragmentManager().findFragmentById(R.id.content_fl)).commit();
		mContentFl.setVisibility(View.GONE);
		mSetupLl.setVisibility(View.VISIBLE);
		// The password screen may have saved a new password meanwhile
		showHost();
	}

	public void waitDialogShow() {
		// ProgressDialog.show creates and displays the dialog in one call.
		mWaitDialog = ProgressDialog.show(this, null, getString(R.string.wait));
	}

	public void clearDialog() {
		// The null check covers clearDialog running before any dialog was shown, and isShowing
		// skips a dialog that is already closed.
		if (mWaitDialog != null && mWaitDialog.isShowing()) {
			mWaitDialog.dismiss();
		}
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * Picks a date, then a time, and sends the handler what = which, obj = "yyyyMMddHHmm".
	 */
	public void addTimeSel(final int which) {
		// One snapshot supplies the defaults for both pickers, so the time picker opens at the
		// moment addTimeSel was called.
		final Calendar now = Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, final int year, final int month,
					final int day) {
				new TimePickerDialog(BaseActivity.this,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int hour, int minute) {
								// DatePicker months are zero-based, hence month + 1, and Locale.US
								// keeps the digits ASCII; 5 March 2025 at 14:07 gives
								// "202503051407". The message what is the caller's which, so a
								// caller can tell its requests apart.
								mHandler.obtainMessage(which, String.format(Locale.US,
										"%04d%02d%02d%02d%02d", year, month + 1, day, hour,
										minute)).sendToTarget();
							}
						}, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
			}
		}, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
	}
}
