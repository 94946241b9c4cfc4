/*
 * Builds and sends by SMS the two alert settings described on the class. onCreateView finds every
 * view and initSet wires them. The clear icons empty the text fields, and eight toggle views flip
 * the four flags and their backgrounds. Two not-send buttons send a setting with empty fields, and
 * two Ok buttons check the text and send it with the flags as digits. Every send shows the wait
 * dialog through BaseActivity, calls CallSmsUtil.sendMessage with mHostPwd and mPhoneNum, and
 * clears the dialog 500 ms later if the fragment is still attached. Nothing is saved, so the
 * choices live only in this instance.
 */
package com.galrorio.gsmgateopener_rtu5025_2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrorio.gsmgateopener_rtu5025_2.BaseActivity;
import com.galrorio.gsmgateopener_rtu5025_2.R;
import com.galrorio.gsmgateopener_rtu5025_2.utils.CallSmsUtil;

/**
 * Edits two alert settings. Setting 1 uses the GON command and setting 2 uses GOFF. Each has a
 * text plus To and From on/off choices, sent to the device by SMS.
 */
public class SmsAlertFragment extends BaseMainFragment {


    /**
     * Each sends its setting with both fields empty and ignores the text and the flags.
     */
    private Button mNotSend1Btn, mNotSend2Btn;
    /**
     * Clear icons; a tap empties the matching text field and nothing else.
     */
    private ImageView mSend1Iv,mSend2Iv;
    /**
     * Each sends its setting with the trimmed text and the To/From digits.
     */
    private Button mOk1Btn, mOk2Btn;
    /**
     * Four toggle pairs. A tap on either side sets the matching flag and swaps btnbg and btnbg1
     * between the two views.
     */
    private TextView mSendTo1Tv, mNotSendTo1Tv, mSendTo2Tv, mNotSendTo2Tv, mSendFrom1Tv,
            mNotSendFrom1Tv, mSendFrom2Tv, mNotSendFrom2Tv;
    /**
     * Alert texts. Each is trimmed before the empty check and again before it is placed between
     * the two '#'.
     */
    private EditText mSend1Et, mSend2Et;

    /**
     * All four choices start as on. Each is sent as one digit: "1" for true, "0" for false.
     */
    private boolean isSendTo1 = true, isSendTo2 = true, isSendFrom1 = true, isSendFrom2 = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fragment 的视图
        View view = inflater.inflate(R.layout.c_2009_smsalertfragment, null);
        mNotSend1Btn = view.findViewById(R.id.notsend1_btn);
        mNotSend2Btn = view.findViewById(R.id.notsend2_btn);
        mSend1Et = view.findViewById(R.id.send1_et);
        mSend2Et = view.findViewById(R.id.send2_et);
        mSendTo1Tv = view.findViewById(R.id.sendto1_tv);
        mNotSendTo1Tv = view.findViewById(R.id.notsendto1_tv);
        mSendTo2Tv = view.findViewById(R.id.sendto2_tv);
        mNotSendTo2Tv = view.findViewById(R.id.notsendto2_tv);
        mSendFrom1Tv = view.findViewById(R.id.sendfrom1_tv);
        mNotSendFrom1Tv = view.findViewById(R.id.notsendfrom1_tv);
        mSendFrom2Tv = view.findViewById(R.id.sendfrom2_tv);
        mNotSendFrom2Tv = view.findViewById(R.id.notsendfrom2_tv);
        mOk1Btn = view.findViewById(R.id.ok1_btn);
        mOk2Btn = view.findViewById(R.id.ok2_btn);
        mSend1Iv = view.findViewById(R.id.send1clear_iv);
        mSend2Iv = view.findViewById(R.id.send2clear_iv);

        // initSet attaches listeners to every view found above, so it must run after all the
        // lookups. No background is set before the first tap, so the starting look comes from the
        // layout.
        initSet();

        return view;
    }

    private void initSet() {
        // Clearing the text changes no flag and sends nothing.
        mSend1Iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSend1Et.setText("");
            }
        });
        mSend2Iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSend2Et.setText("");
            }
        });
        mSendTo1Tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each To/NotTo and From/NotFrom pair acts as a two-way switch. The chosen view
                // gets btnbg and its partner btnbg1. The flag is read only when the matching Ok
                // button is pressed.
                mSendTo1Tv.setBackgroundResource(R.drawable.btnbg);
                mNotSendTo1Tv.setBackgroundResource(R.drawable.btnbg1);
                isSendTo1 = true;
            }
        });
        // Off side of the To pair for setting 1: btnbg moves to the NotSend view and isSendTo1
        // becomes false.
        mNotSendTo1Tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSendTo1Tv.setBackgroundResource(R.drawable.btnbg1);
                mNotSendTo1Tv.setBackgroundResource(R.drawable.btnbg);
                isSendTo1 = false;
            }
        });
        // The setting 2 pairs mirror setting 1 with their own flags, so a choice for one setting
        // never changes the other.
        mSendTo2Tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSendTo2Tv.setBackgroundResource(R.drawable.btnbg);
                mNotSendTo2Tv.setBackgroundResource(R.drawable.btnbg1);
                isSendTo2 = true;
            }
        });
        mNotSendTo2Tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSendTo2Tv.setBackgroundResource(R.drawable.btnbg1);
                mNotSendTo2Tv.setBackgroundResource(R.drawable.btnbg);
                isSendTo2 = false;
            }
        });
        // From pair for setting 1. It switches the same way as the To pair and writes isSendFrom1.
        mSendFrom1Tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSendFrom1Tv.setBackgroundResource(R.drawable.btnbg);
                mNotSendFrom1Tv.setBackgroundResource(R.drawable.btnbg1);
                isSendFrom1 = true;
            }
        });
        mNotSendFrom1Tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSendFrom1Tv.setBackgroundResource(R.drawable.btnbg1);
                mNotSendFrom1Tv.setBackgroundResource(R.drawable.btnbg);
                isSendFrom1 = false;
            }
        });
        // From pair for setting 2, writing isSendFrom2 in the same way.
        mSendFrom2Tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSendFrom2Tv.setBackgroundResource(R.drawable.btnbg);
                mNotSendFrom2Tv.setBackgroundResource(R.drawable.btnbg1);
                isSendFrom2 = true;
            }
        });
        mNotSendFrom2Tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSendFrom2Tv.setBackgroundResource(R.drawable.btnbg1);
                mNotSendFrom2Tv.setBackgroundResource(R.drawable.btnbg);
                isSendFrom2 = false;
            }
        });
        mNotSend1Btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).waitDialogShow();
                // Sends GON with both fields empty and no input check. The entered text and the
                // To/From choices are not used here.
                String sendStr = mHostPwd + "GON##";

                // "GON##" is what the Ok form gives with empty digits and text: "GON" + "" + "#" +
                // "" + "#".
                CallSmsUtil.sendMessage(mPhoneNum, null, sendStr, null, null);
                // The wait dialog closes after a fixed 500 ms, whatever the outcome of the send.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (getActivity() != null)
                            ((BaseActivity) getActivity()).clearDialog();
                    }
                }, 500);
            }
        });
        // The not-send button for setting 2 is the same as the one above, with GOFF.
        mNotSend2Btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).waitDialogShow();
                // Same as above for setting 2, with GOFF and empty fields.
                String sendStr = mHostPwd + "GOFF##";

                // "GOFF##" follows the Ok form in the same way, with no digits and no text.
                CallSmsUtil.sendMessage(mPhoneNum, null, sendStr, null, null);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (getActivity() != null)
                            ((BaseActivity) getActivity()).clearDialog();
                    }
                }, 500);
            }
        });
        // Setting 1 is checked first, then encoded and sent.
        mOk1Btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only text shows a toast and sends nothing.
                if (mSend1Et.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), getString(R.string.error_no_data),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // to holds the To choice and from the From choice. Both on gives "11"; To off
                    // and From on gives "01".
                    String to = "1", from = "1";
                    // The flags are read only at this point, so the last toggle tap before Ok
                    // decides the digit.
                    if (!isSendTo1)
                        to = "0";
                    if (!isSendFrom1)
                        from = "0";
                    ((BaseActivity) getActivity()).waitDialogShow();
                    // Form: password, "GON", to, from, "#", trimmed text, "#". With To on, From off
                    // and text "abc" this is mHostPwd + "GON10#abc#".
                    String sendStr = mHostPwd + "GON" + to + from + "#"
                            + mSend1Et.getText().toString().trim() + "#";

                    // The dialog is shown before this call and cleared by the delayed task below.
                    CallSmsUtil.sendMessage(mPhoneNum, null, sendStr, null, null);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (getActivity() != null)
                                ((BaseActivity) getActivity()).clearDialog();
                        }
                    }, 500);
                }
            }
        });
        // Same flow as mOk1Btn for setting 2, using mSend2Et, isSendTo2 and isSendFrom2.
        mOk2Btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only text shows a toast and sends nothing.
                if (mSend2Et.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), getString(R.string.error_no_data),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Same digit encoding as setting 1, taken from isSendTo2 and isSendFrom2.
                    String to = "1", from = "1";
                    if (!isSendTo2)
                        to = "0";
                    if (!isSendFrom2)
                        from = "0";
                    ((BaseActivity) getActivity()).waitDialogShow();
                    // Same layout as setting 1 with "GOFF". For example, both on with text "abc"
                    // gives mHostPwd + "GOFF11#abc#".
                    String sendStr = mHostPwd + "GOFF" + to + from + "#"
                            + mSend2Et.getText().toString().trim() + "#";

                    // The message goes to the same mPhoneNum as setting 1; only the command word
                    // and the fields differ.
                    CallSmsUtil.sendMessage(mPhoneNum, null, sendStr, null, null);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // If the fragment has left its activity within the 500 ms, the clear
                            // is skipped.
                            if (getActivity() != null)
                                ((BaseActivity) getActivity()).clearDialog();
                        }
                    }, 500);
                }
            }
        });
    }

}
