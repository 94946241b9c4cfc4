/*
 * Robolectric tests that use the launcher list the way a user would: choose a function, fill
 * fields or drag wheels, press its button, then read the last SMS that the shadow SmsManager
 * recorded. Before each test, setUp fills in the host name, phone number and password and clears
 * any recorded message, so sent() sees only this test's SMS. Each button press idles the main
 * looper for 500 ms, so the wait dialog is closed before the next step.
 */
package com.galrorio.gsmgateopener_rtu5025_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

/**
 * Each function from the launcher, as a user does it, checked by the SMS that Robolectric's SmsManager
 * recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	private BaseActivity activity;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so its views exist.
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		type(R.id.hostname_et, "gate");
		type(R.id.phone_et, "5550100");
		type(R.id.hostpwd_et, "1234");
		// After this, getLastSentTextMessageParams returns null until the test sends something.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	private void open(int function) {
		ListView menu = activity.findViewById(R.id.menu_lv);
		menu.performItemClick(null, function, function);
		// Both the position and the id are the function's index; idling lets the chosen screen
		// appear before the test looks for its views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void back() {
		// The first back press returns from a function to the list; a second one finishes the
		// activity.
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks and lets the 500 ms wait dialog close. */
	private void click(int id) {
		activity.findViewById(id).performClick();
		// idleFor moves the paused looper's clock forward, so delayed tasks posted within 500 ms
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Drags the wheel by whole items; a positive count brings the next items up. */
	private void drag(int id, int items) {
		View wheel = activity.findViewById(id);
		// Negative y is upward. With items=2 at density 1, dy is -80, two 40 dp rows, which
		// WheelView turns into +2 steps.
		float dy = -items * 40 * activity.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// DOWN at y=500 sets the wheel's reference point; a single MOVE covers the whole drag; the
		// wheel ignores UP.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 500, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, 500 + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 500 + dy, 0));
	}

	private String sent() {
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault())
				.getLastSentTextMessageParams();
		// Every command must go to the number typed in setUp.
		assertEquals("5550100", sms.getDestinationAddress());
		return sms.getText();
	}

	@Test
	public void startOpensChosenScreenAndBackReturnsToList() {
		ListView menu = activity.findViewById(R.id.menu_lv);
		// Eleven functions, indexes 0 to 10, which open() uses.
		assertEquals(11, menu.getAdapter().getCount());
		open(2);
		assertFalse(menu.isShown());
		assertTrue(activity.findViewById(R.id.authall_tv).isShown());
		back();
		// After back, the function's views are gone, and the list and the typed password are back.
		assertNull(activity.findViewById(R.id.authall_tv));
		assertTrue(menu.isShown());
		assertEquals("1234", text(R.id.hostpwd_et));
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyPhoneNumberOpensNothing() {
		type(R.id.phone_et, "");
		open(0);
		assertEquals(activity.getString(R.string.error_no_num), ShadowToast.getTextOfLatestToast());
		assertNull(activity.findViewById(R.id.num_btn));
	}

	@Test
	public void twoValuesSendsPaddedValuesAndKeepsThem() {
		open(0);
		assertEquals("10", text(R.id.num1_et));
		assertEquals("100", text(R.id.num2_et));
		// A drag of -3 from 10 leaves the wheel at 7, and the field follows the wheel.
		drag(R.id.num1, -3);
		assertEquals("7", text(R.id.num1_et));
		type(R.id.num2_et, "42");
		click(R.id.num_btn);
		// Values are padded to three digits: 7 is sent as 007 and 42 as 042.
		assertEquals("1234AL007#042#", sent());
		back();
		// Reopening shows the last values sent, so they were stored.
		open(0);
		assertEquals("7", text(R.id.num1_et));
		assertEquals("42", text(R.id.num2_et));
	}

	@Test
	public void dateRangeSendsTodayTwice() {
		open(1);
		click(R.id.num_btn);
		// By default the start and end dates are both today, sent as yyMMdd.
		String today = new SimpleDateFormat("yyMMdd").format(new Date());
		assertEquals("1234L#" + today + "#" + today + "#", sent());
	}

	@Test
	public void dateRangeDayWheelTakesChosenMonthsLength() {
		open(1);
		Calendar now = Calendar.getInstance();
		// The drags are relative to the current year and month, so the wheels land on 2024 and
		// February whatever today's date is.
		drag(R.id.year1, 2024 - now.get(Calendar.YEAR));
		drag(R.id.month1, Calendar.FEBRUARY - now.get(Calendar.MONTH));
		// A 40-step drag is clamped to the month's last day, 29 in February 2024.
		drag(R.id.day1, 40);
		assertEquals("2024-2-29 ", text(R.id.num1_tv));
		click(R.id.num_btn);
		assertTrue(sent().startsWith("1234L#240229#"));
	}

	@Test
	public void authorizationSendsAllOrAuthorizedOnly() {
		open(2);
		click(R.id.authall_tv);
		// Each option sends at once: ALL# for all callers, then AUT# for authorized callers only.
		assertEquals("1234ALL#", sent());
		click(R.id.authonly_tv);
		assertEquals("1234AUT#", sent());
	}

	@Test
	public void usersAddsPermanentAndRemoves() {
		open(3);
		type(R.id.num_et, "7");
		type(R.id.tel_et, "5550111");
		click(R.id.ok_btn);
		// Slot 7 is padded to 007. Cancel sends the same slot with an empty number.
		assertEquals("1234A007#5550111#", sent());
		click(R.id.cancel_btn);
		assertEquals("1234A007##", sent());
	}

	/**
	 * Clicks the field to open the date dialog and confirms it, then confirms the time dialog that
	 * follows; idling lets each dialog appear.
	 */
	private void pickTime(int id, int year, int month, int day, int hour, int minute) {
		click(id);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(year, month, day);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void usersTimeLimitedTakesBothTimesFromTheDialogs() {
		open(3);
		type(R.id.num_et, "7");
		type(R.id.tel_et, "5550111");
		click(R.id.notlonguse_tv);
		pickTime(R.id.starttime_tv, 2027, Calendar.JANUARY, 2, 8, 5);
		assertEquals("2027-01-02 08:05", text(R.id.starttime_tv));
		click(R.id.ok_btn);
		// With only a start time set, OK shows the no-data toast and nothing is sent.
		assertEquals(activity.getString(R.string.error_no_data), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		pickTime(R.id.endtime_tv, 2027, Calendar.MARCH, 4, 17, 30);
		click(R.id.ok_btn);
		// Times are sent as yyMMddHHmm, so 2027-01-02 08:05 becomes 2701020805.
		assertEquals("1234A007#5550111#2701020805#2703041730#", sent());
	}

	@Test
	public void smsAlertSendsChoicesAndText() {
		open(4);
		type(R.id.send1_et, "Opened");
		click(R.id.notsendto1_tv);
		click(R.id.ok1_btn);
		// The clicked option sets the digit pair after the command: notsendto1 gives 01 here and
		// notsendfrom2 gives 10 below.
		assertEquals("1234GON01#Opened#", sent());
		type(R.id.send2_et, "Closed");
		click(R.id.notsendfrom2_tv);
		click(R.id.ok2_btn);
		assertEquals("1234GOFF10#Closed#", sent());
		click(R.id.notsend1_btn);
		// The not-send buttons send the command with both fields empty.
		assertEquals("1234GON##", sent());
		click(R.id.notsend2_btn);
		assertEquals("1234GOFF##", sent());
	}

	@Test
	public void relayTimeSendsHalfSecondAlwaysAndSeconds() {
		open(5);
		click(R.id.ok_btn);
		// As the assertions show, the first wheel row sends 000, the second sends 999 and the
		// fifth sends 004.
		assertEquals("1234GOT000#", sent());
		drag(R.id.replay, 1);
		click(R.id.ok_btn);
		assertEquals("1234GOT999#", sent());
		drag(R.id.replay, 4);
		click(R.id.ok_btn);
		assertEquals("1234GOT004#", sent());
	}

	@Test
	public void reportTimeSendsAndKeepsTheChoice() {
		open(6);
		// 30 steps are sent as 030, and after reopening the same choice is sent again.
		drag(R.id.report, 30);
		click(R.id.ok_btn);
		assertEquals("1234T#030#", sent());
		back();
		open(6);
		click(R.id.ok_btn);
		assertEquals("1234T#030#", sent());
	}

	@Test
	public void inputTypeSendsTextsAndOpenOrClosed() {
		open(7);
		type(R.id.sms1_et, "Door");
		click(R.id.sms1_btn);
		// Each text goes with its input number: M1 for the first field and M2 for the second.
		assertEquals("1234M1#Door#", sent());
		type(R.id.sms2_et, "Bell");
		click(R.id.sms2_btn);
		assertEquals("1234M2#Bell#", sent());
		click(R.id.input1_btn);
		assertEquals("1234DIN2NO#", sent());
		// Clicking input1_tv switches the sent state from NO to NC.
		click(R.id.input1_tv);
		click(R.id.input1_btn);
		assertEquals("1234DIN2NC#", sent());
	}

	@Test
	public void passwordChangeIsSentAndUsedByTheNextScreen() {
		open(8);
		assertEquals("1234", text(R.id.pwd_et));
		type(R.id.pwd_et, "5678");
		click(R.id.pwd_btn);
		// A password change is the old password, P and the new one, with no trailing #.
		assertEquals("1234P5678", sent());
		back();
		// The new password replaces the one in the launcher field and is used for later commands.
		assertEquals("5678", text(R.id.hostpwd_et));
		open(2);
		click(R.id.authall_tv);
		assertEquals("5678ALL#", sent());
	}

	@Test
	public void deleteNumberSendsPaddedSlot() {
		open(9);
		type(R.id.num1_et, "7");
		click(R.id.num_btn);
		assertEquals("1234A007##", sent());
	}

	@Test
	public void deleteNumberHoldsTypedValueToMaximumAndFollowsTheWheel() {
		open(9);
		type(R.id.num1_et, "5000");
		// The field's maximum is 3000, so the TextWatcher caps 5000; four digits are sent without
		// padding.
		assertEquals("3000", text(R.id.num1_et));
		click(R.id.num_btn);
		assertEquals("1234A3000##", sent());
		drag(R.id.num1, 2);
		// Two steps on the wheel set the field to 102, which is sent as it is.
		assertEquals("102", text(R.id.num1_et));
		click(R.id.num_btn);
		assertEquals("1234A102##", sent());
	}

	@Test
	public void queryNumberSendsPaddedSlot() {
		open(10);
		type(R.id.num1_et, "42");
		click(R.id.num_btn);
		// The query sends the padded slot with a single trailing #.
		assertEquals("1234A042#", sent());
	}

	@Test
	public void emptyFieldShowsToastAndSendsNothing() {
		// function, field emptied, button, toast
		int[][] cases = { { 0, R.id.num1_et, R.id.num_btn, R.string.error_no_data },
				{ 3, R.id.num_et, R.id.ok_btn, R.string.error_no_data },
				{ 4, R.id.send2_et, R.id.ok2_btn, R.string.error_no_data },
				{ 7, R.id.sms2_et, R.id.sms2_btn, R.string.error_no_data },
				{ 8, R.id.pwd_et, R.id.pwd_btn, R.string.error_no_data },
				{ 9, R.id.num1_et, R.id.num_btn, R.string.error_no_data },
				{ 10, R.id.num1_et, R.id.num_btn, R.string.error_no_data } };
		// Each case opens the function, types a single space and presses the button; the toast
		// shows that a blank field counts as empty.
		for (int[] c : cases) {
			open(c[0]);
			type(c[1], " ");
			click(c[2]);
			assertEquals(activity.getString(c[3]), ShadowToast.getTextOfLatestToast());
			back();
		}
		// No case may have sent anything, because setUp cleared the record.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void waitDialogClosesAfter500Milliseconds() {
		open(2);
		// This clicks without idling, so the wait dialog is still showing.
		activity.findViewById(R.id.authall_tv).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		// Moving the clock forward 500 ms runs the delayed close.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(wait.isShowing());
	}
}
