/*
 * Offers a wheel of durations and sends the chosen one by SMS as a GOT command with a three-digit
 * code. initSet fills the wheel with a 0.5 entry, an always label and the numbers 1 to 998. It
 * then binds the OK button, which maps the current index to its code, shows the wait dialog, sends
 * to mPhoneNum with mHostPwd and clears the dialog 500 ms later. Nothing is saved or restored
 * here.
 */
package com.galrorio.gsmgateopener_rtu5025_2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galrorio.gsmgateopener_rtu5025_2.BaseActivity;
import com.galrorio.gsmgateopener_rtu5025_2.R;
import com.galrorio.gsmgateopener_rtu5025_2.utils.CallSmsUtil;
import com.galrorio.gsmgateopener_rtu5025_2.widget.WheelView;
import com.galrorio.gsmgateopener_rtu5025_2.widget.adapter.ArrayWheelAdapter;

import java.util.ArrayList;

/**
 * Function:响铃时长
 */
public class ReplayTimeFragment extends BaseMainFragment {
    /**
     * Index 0 sends "000", index 1 (the always label) sends "999", and index i ≥ 2 sends i-1. That
     * gives 2 + 998 = 1000 entries.
     */
    private WheelView replayWheel;
    /**
     * Reads the wheel position and sends it; this is the only action on the screen.
     */
    private Button mOkBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.c_2010_replaytimefragment, null);
        replayWheel = view.findViewById(R.id.replay);

        mOkBtn = view.findViewById(R.id.ok_btn);
        // initSet uses replayWheel and mOkBtn, so both must be found first.
        initSet();
        return view;
    }

    private void initSet() {
        // The order of the adds fixes each index: "0.5" at 0, the always label at 1, "1" at 2, up
        // to "998" at 999.
        ArrayList<String> dataList = new ArrayList<String>();
        dataList.add("0.5");
        dataList.add(getString(R.string.always));
        for (int i = 1; i < 999; i++) {
            dataList.add(String.valueOf(i));
        }
        // The list holds exactly 1000 items, so the array passed in is filled completely and
        // returned.
        String[] replayValues = dataList.toArray(new String[1000]);
        ArrayWheelAdapter<String> replayAdapter = new ArrayWheelAdapter<String>(
                mContext, replayValues);
        replayWheel.setViewAdapter(replayAdapter);

        mOkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // curIndex keeps the raw index for the two special cases after the padding.
                int curIndex = replayWheel.getCurrentItem();// 0:0.5;1:常闭
                // The index minus one, padded to three digits. Index 5 gives "4", then "004";
                // index 999 gives "998".
                String curNum = String.valueOf(replayWheel.getCurrentItem() - 1);
                if (curNum.length() == 1) {
                    curNum = "00" + curNum;
                } else if (curNum.length() == 2) {
                    curNum = "0" + curNum;
                }
                // Indexes 0 and 1 do not follow the minus-one rule, so their codes are set here
                // after the padding.
                if (curIndex == 0) {// 0.5
                    // Without this override, index 0 would give -1 under the minus-one rule, which
                    // the padding turns into "0-1". Index 1 would give "000".
                    curNum = "000";
                } else if (curIndex == 1) {// 常闭
                    curNum = "999";
                }
                ((BaseActivity) getActivity()).waitDialogShow();

                // For index 5, the message is the host password followed by "GOT004#".
                String sendStr = mHostPwd + "GOT" + curNum + "#";

                // The code travels in the message only; the wheel position is not stored anywhere.
                CallSmsUtil.sendMessage(mPhoneNum, null, sendStr, null,
                        null);
                // The wait dialog closes after 500 ms. Nothing here waits for a send result or a
                // reply.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // If the fragment has left its activity within the delay, the clear is
                        // skipped.
                        if (getActivity() != null)
                            ((BaseActivity) getActivity()).clearDialog();
                    };
                }, 500);

            }
        });
    }
}
