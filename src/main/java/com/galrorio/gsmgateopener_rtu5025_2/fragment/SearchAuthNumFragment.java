/*
 * Sends a query for one numbered entry by SMS as an A command ending in a single '#'. The number
 * is chosen on a wheel over 1..3000 or typed into a field that has a TextWatcher. Wheel moves
 * rewrite the field, but the send button reads only the field. After a blank check the number is
 * padded to three digits and sent with mHostPwd to mPhoneNum. The wait dialog is cleared 500 ms
 * later.
 */
package com.galrorio.gsmgateopener_rtu5025_2.fragment;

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
 * Function:查询授权手机号
 */
public class SearchAuthNumFragment extends BaseMainFragment {
    /**
     * Selecting on the wheel only changes the text field; nothing reads the wheel when sending.
     */
    private WheelView num1Wheel;
    private EditText mNum1Et;
    /**
     * Sends the query built from mNum1Et.
     */
    private Button mNumBtn;

    /**
     * The serial number range shown on the wheel. The same maximum is passed to the text watcher
     * on the input field.
     */
    private final int MINVALUE = 1;
    /**
     * The wheel holds MAXVALUE - MINVALUE + 1 = 3000 entries, indexes 0..2999.
     */
    private final int MAXVALUE = 3000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.c_2015_searchauthnumfragment, null);
        num1Wheel = view.findViewById(R.id.num1);
        mNum1Et = view.findViewById(R.id.num1_et);
        mNumBtn = view.findViewById(R.id.num_btn);

        mNum1Et.addTextChangedListener(new TextWatcher(mNum1Et, MAXVALUE));
        // initSet uses all three views, so it must come after the lookups.
        initSet();
        return view;
    }

    private void initSet() {
        // num1
        NumericWheelAdapter numericAdapter = new NumericWheelAdapter(mContext,
                MINVALUE, MAXVALUE);

        // The adapter is set before the current item, so index 99 exists when it is selected.
        num1Wheel.setViewAdapter(numericAdapter);
        // Index 99 shows value 100, because the value is the index plus one. The listener is added
        // after this call, so this starting position does not fill the text field.
        num1Wheel.setCurrentItem(99);
        num1Wheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The wheel index is zero-based and values start at MINVALUE.
                mNum1Et.setText(String.valueOf(num1Wheel
                        .getCurrentItem() + MINVALUE));
            }
        });

        mNumBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The number comes from the text field, not the wheel, so a typed value is sent
                // after trimming. Empty text shows a toast and sends nothing.
                String num1Str = mNum1Et.getText().toString().trim();
                if (num1Str.equals("")) {
                    Toast.makeText(getActivity(),
                            getString(R.string.error_no_data),
                            Toast.LENGTH_SHORT).show();
                } else {
                    
                    ((BaseActivity)getActivity()).waitDialogShow();

                    // Pad to at least three digits: "42" becomes "042". Four-digit numbers such as
                    // "2500" are sent unpadded.
                    if (num1Str.length() == 1) {
                        // For example, "5" becomes "005" and "42" becomes "042"; "100" is already
                        // three digits and is left as it is.
                        num1Str = "00" + num1Str;
                    } else if (num1Str.length() == 2) {
                        num1Str = "0" + num1Str;
                    }
                    // The single '#' ending marks the query. The delete fragment uses the same "A"
                    // form ending in "##". For 42, the message ends in "A042#".
                    String sendStr = mHostPwd+"A" + num1Str+ "#";
                    
                    // Nothing is saved, so each new view starts the wheel at 100 again.
                    CallSmsUtil.sendMessage(mPhoneNum, null, sendStr, null, null);
                    new Handler().postDelayed(new Runnable(){  
                        
                        public void run() {  
                            // If the fragment has left its activity within the 500 ms, the clear
                            // is skipped.
                            if (getActivity() != null)
                                ((BaseActivity) getActivity()).clearDialog();
                        }  
                        },500);  
                }
            }

        });
    }
}
