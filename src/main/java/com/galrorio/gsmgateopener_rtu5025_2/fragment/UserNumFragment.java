/*
 * Adds or removes a numbered user entry on the device by SMS with A commands. onCreateView binds
 * the views, gives the slot field a TextWatcher with limit 3000 and then calls initSet. initSet
 * registers this fragment's handler with BaseActivity, so time picks started with addTimeSel(1) or
 * addTimeSel(2) come back as messages with what 1 and 2. The permanent/limited toggle decides
 * whether the time fields respond, and switching to permanent clears the saved times. Ok checks
 * the fields and sends the slot, the phone number and, in limited mode, both times. Cancel sends a
 * removal. Both show the wait dialog and clear it 500 ms later.
 */
package com.galrorio.gsmgateopener_rtu5025_2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.galrorio.gsmgateopener_rtu5025_2.utils.TextWatcher;

/**
 * Screen that adds a numbered user with a phone number to the device by SMS, or removes one. The
 * user is either permanent or limited to a start and end time.
 */
public class UserNumFragment extends BaseMainFragment {

    /**
     * The time views show the picked times with localized units; the two use-mode views form a
     * toggle.
     */
    private TextView mStartTimeTv, mEndTimeTv, mLongUseTv, mNotLongUseTv;
    /**
     * Clear icons; each empties its own field and nothing else.
     */
    private ImageView mNumClearIv, mTelClearIv;
    private Button mOkBtn, mCancelBtn;
    /**
     * Slot number and phone number inputs, both trimmed before they are checked and sent.
     */
    private EditText mNumEt, mTelEt;

    /**
     * true means permanent, and the time fields are then neither used nor sent. The time strings
     * stay "" until the handler receives a selection.
     */
    private boolean isLongUse = true;
    private String mStartTimeStr = "", mEndTimeStr = "";

    // Receives the selected start (1) / end (2) time as a yyyyMMddHHmm string
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // msg.obj must hold at least 12 characters, or substring throws. Each 2-digit part is
            // followed by its localized unit string.
            switch (msg.what) {
                // Start time: the raw string is kept in mStartTimeStr for sending, and the view
                // shows it split into year, month, day, hour and minute.
                case 1:
                    mStartTimeStr = (String) msg.obj;
                    mStartTimeTv.setText(mStartTimeStr.substring(0, 4) + getString(R.string.year)
                            + mStartTimeStr.substring(4, 6) + getString(R.string.month)
                            + mStartTimeStr.substring(6, 8) + getString(R.string.day)
                            + mStartTimeStr.substring(8, 10) + getString(R.string.hour)
                            + mStartTimeStr.substring(10, 12) + getString(R.string.min));
                    break;
                // End time, handled the same way into mEndTimeStr and mEndTimeTv. A what value
                // other than 1 or 2 matches no case and changes nothing.
                case 2:
                    mEndTimeStr = (String) msg.obj;
                    mEndTimeTv.setText(mEndTimeStr.substring(0, 4) + getString(R.string.year)
                            + mEndTimeStr.substring(4, 6) + getString(R.string.month)
                            + mEndTimeStr.substring(6, 8) + getString(R.string.day)
                            + mEndTimeStr.substring(8, 10) + getString(R.string.hour)
                            + mEndTimeStr.substring(10, 12) + getString(R.string.min));
                    break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fragment 的视图
        View view = inflater.inflate(R.layout.c_2008_usernumfragment, null);
        mStartTimeTv = view.findViewById(R.id.starttime_tv);
        mEndTimeTv = view.findViewById(R.id.endtime_tv);
        mLongUseTv = view.findViewById(R.id.longuse_tv);
        mNotLongUseTv = view.findViewById(R.id.notlonguse_tv);
        mNumClearIv = view.findViewById(R.id.numclear_iv);
        mTelClearIv = view.findViewById(R.id.telclear_iv);
        mNumEt = view.findViewById(R.id.num_et);
        mTelEt = view.findViewById(R.id.tel_et);
        mOkBtn = view.findViewById(R.id.ok_btn);
        mCancelBtn = view.findViewById(R.id.cancel_btn);

        // Only the slot field gets a TextWatcher, with 3000 as its limit; the phone field has
        // none.
        mNumEt.addTextChangedListener(new TextWatcher(mNumEt, 3000));

        // initSet uses every view found above, so it runs after the lookups.
        initSet();

        return view;
    }

    private void initSet() {
        ((BaseActivity) getActivity()).setHandler(handler);
        // Both time views start with the inactive background, which fits isLongUse starting as
        // true.
        mStartTimeTv.setBackgroundResource(R.drawable.btnbg1);
        mEndTimeTv.setBackgroundResource(R.drawable.btnbg1);
        // The 1 passed here matches case 1 in handleMessage, which fills the start time.
        mStartTimeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time fields react only in limited-time mode.
                if (!isLongUse)
                    ((BaseActivity) getActivity()).addTimeSel(1);
            }
        });
        // The 2 passed here matches case 2 in handleMessage, which fills the end time.
        mEndTimeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLongUse)
                    ((BaseActivity) getActivity()).addTimeSel(2);
            }
        });
        mLongUseTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The times are cleared, shown and kept alike, so limited time needs new ones.
                isLongUse = true;
                mStartTimeStr = "";
                mEndTimeStr = "";
                mLongUseTv.setBackgroundResource(R.drawable.btnbg);
                mNotLongUseTv.setBackgroundResource(R.drawable.btnbg1);
                mStartTimeTv.setText("");
                mEndTimeTv.setText("");
                mStartTimeTv.setBackgroundResource(R.drawable.btnbg1);
                mEndTimeTv.setBackgroundResource(R.drawable.btnbg1);

            }
        });
        // Switching to limited mode marks the time views active. Times picked earlier in limited
        // mode are kept, and both become required at Ok.
        mNotLongUseTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isLongUse = false;
                mNotLongUseTv.setBackgroundResource(R.drawable.btnbg);
                mLongUseTv.setBackgroundResource(R.drawable.btnbg1);
                mStartTimeTv.setBackgroundResource(R.drawable.btnbg);
                mEndTimeTv.setBackgroundResource(R.drawable.btnbg);
            }
        });
        // Clears only the slot text; the mode and the times stay as they are.
        mNumClearIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mNumEt.setText("");
            }
        });

        mTelClearIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mTelEt.setText("");
            }
        });
        // Ok adds or updates the entry. It reads the current mode and times at tap time.
        mOkBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: slot number, phone number, then both times in limited mode
                // only. The first failure shows a toast and sends nothing.
                String numStr = mNumEt.getText().toString().trim();
                String telStr = mTelEt.getText().toString().trim();
                if (numStr.equals("")) {
                    Toast.makeText(getActivity(), getString(R.string.error_no_data),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty phone number is reported with its own message, error_no_num.
                if (telStr.equals("")) {
                    Toast.makeText(getActivity(), getString(R.string.error_no_num),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // In permanent mode the time check is skipped, because mode changes keep the times
                // cleared.
                if (!isLongUse)
                    if (mStartTimeStr.equals("") || mEndTimeStr.equals("")) {
                        Toast.makeText(getActivity(), getString(R.string.error_no_data),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                // Left-pads the slot number to three digits, so "7" becomes "007" and "42" becomes
                // "042". After the first pad the length is 3, so the second check is skipped.
                // Three or more digits pass unchanged.
                if (numStr.length() == 1)
                    numStr = "00" + numStr;
                if (numStr.length() == 2)
                    numStr = "0" + numStr;

                ((BaseActivity) getActivity()).waitDialogShow();
                // Permanent form: password, "A", slot, "#", phone, "#". For slot 7 this is
                // mHostPwd + "A007#" + phone + "#".
                String sendStr = mHostPwd + "A" + numStr + "#" + telStr + "#";
                if (!isLongUse) {
                    // substring(2) drops the first two year digits, so each time is sent as 10
                    // characters, yyMMddHHmm, followed by "#".
                    sendStr = mHostPwd + "A" + numStr + "#" + telStr + "#"
                            + mStartTimeStr.substring(2, mStartTimeStr.length()) + "#"
                            + mEndTimeStr.substring(2, mEndTimeStr.length()) + "#";
                }

                // The fields and times stay on screen after sending, so the same entry can be sent
                // again.
                CallSmsUtil.sendMessage(mPhoneNum, null, sendStr, null, null);
                // The wait dialog closes after a fixed 500 ms, whatever the outcome of the send.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // If the fragment has left its activity within the 500 ms, the clear is
                        // skipped.
                        if (getActivity() != null)
                            ((BaseActivity) getActivity()).clearDialog();
                    }
                }, 500);
            }
        });
        // Removal needs the same non-empty slot and phone number as Ok, but it ignores the mode
        // and the times.
        mCancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String numStr = mNumEt.getText().toString().trim();
                String telStr = mTelEt.getText().toString().trim();
                if (numStr.equals("")) {
                    Toast.makeText(getActivity(), getString(R.string.error_no_data),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (telStr.equals("")) {
                    Toast.makeText(getActivity(), getString(R.string.error_no_num),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same three-digit padding as the Ok button.
                if (numStr.length() == 1)
                    numStr = "00" + numStr;
                if (numStr.length() == 2)
                    numStr = "0" + numStr;
                ((BaseActivity) getActivity()).waitDialogShow();
                // Removal sends only the slot with an empty phone field, for example mHostPwd +
                // "A007##". The phone number is checked above but not sent.
                String sendStr = mHostPwd + "A" + numStr + "##";

                // The removal is sent to the same mPhoneNum as an add.
                CallSmsUtil.sendMessage(mPhoneNum, null, sendStr, null, null);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // If the fragment has left its activity within the 500 ms, the clear is
                        // skipped.
                        if (getActivity() != null)
                            ((BaseActivity) getActivity()).clearDialog();
                    }
                }, 500);
            }
        });
    }

}
