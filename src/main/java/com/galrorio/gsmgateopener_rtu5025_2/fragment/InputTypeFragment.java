/*
 * Offers three independent sends to the device: two free texts, wrapped in "M1#" and "M2#"
 * commands, and an input-mode setting sent as "DIN2NO#" or "DIN2NC#". The mode label toggles a
 * local flag that is read only when the mode's send button is pressed. The clear icons empty their
 * text fields without sending anything. onCreate sets the activity's keyboard mode to pan, so the
 * window shifts instead of resizing while a field is edited.
 */
package com.galrorio.gsmgateopener_rtu5025_2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrorio.gsmgateopener_rtu5025_2.BaseActivity;
import com.galrorio.gsmgateopener_rtu5025_2.R;
import com.galrorio.gsmgateopener_rtu5025_2.utils.CallSmsUtil;

/**
 * Function:输入方式
 */
public class InputTypeFragment extends BaseMainFragment {
    /**
     * Each send button pairs with one text field and one clear icon: mSmsBtn1 with mSmsEt1 and
     * mSmsIv1, and mSmsBtn2 with mSmsEt2 and mSmsIv2.
     */
    private Button mSmsBtn1;
    private Button mSmsBtn2;
    private Button mInputBtn1;
    private EditText mSmsEt1;
    private EditText mSmsEt2;
    /**
     * mInputTv1 is both the mode's label and its toggle button.
     */
    private TextView mInputTv1;
    private ImageView mSmsIv1;
    private ImageView mSmsIv2;
    /**
     * True means normally open. It starts in step with the openalways label set in initSet, and
     * only the input1 button sends it to the device.
     */
    private boolean isAlwaysOpen = true;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This sets the mode on the host activity's window, so it applies to the whole activity,
        // not only this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//键盘弹出时平移窗口
        // super loads the stored password and phone number from BaseMainFragment; the window mode
        // set above stays in place after this screen closes, because nothing in this class resets
        // it.
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.c_2012_inputtypefragment, null);
        mSmsBtn1 = view.findViewById(R.id.sms1_btn);
        mSmsBtn2 = view.findViewById(R.id.sms2_btn);
        mInputBtn1 = view.findViewById(R.id.input1_btn);

        mSmsEt1 = view.findViewById(R.id.sms1_et);
        mSmsEt2 = view.findViewById(R.id.sms2_et);
        mInputTv1 = view.findViewById(R.id.input1_tv);
        mSmsIv1 = view.findViewById(R.id.sms1clear_iv);
        mSmsIv2 = view.findViewById(R.id.sms2clear_iv);

        // initSet runs after every view is found, because it wires all of them.
        initSet();
        return view;
    }



    /**
     * Wires the two SMS text buttons, the input-type toggle and its send button, and the two clear
     * icons. Nothing is sent until one of the send buttons is pressed.
     */
    private void initSet() {
        // The starting label must match the initial isAlwaysOpen = true.
        mInputTv1.setText(getString(R.string.openalways));
        mSmsBtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Blank or whitespace-only text shows a toast and sends nothing.
                if (mSmsEt1.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(),
                            getString(R.string.error_no_data),
                            Toast.LENGTH_SHORT).show();
                } else {
                    ((BaseActivity) getActivity()).waitDialogShow();
                    // The trimmed text is wrapped as "M1#<text>#", so "Welcome" ends the message
                    // with "M1#Welcome#". Apart from trimming, the text is sent as typed.
                    String sendStr = mHostPwd+"M1#"+mSmsEt1.getText().toString().trim() + "#";
                    
                    // The text can be any length, since no limit is checked before sending.
                    CallSmsUtil.sendMessage(mPhoneNum, null, sendStr, null, null);
                    new Handler().postDelayed(new Runnable(){  
                        
                        public void run() {  
                            if (getActivity() != null)
                                ((BaseActivity) getActivity()).clearDialog();
                        }  
                        },500);  
                }
            }
        });
        mSmsBtn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A blank or whitespace-only second field shows the same toast and sends nothing.
                if (mSmsEt2.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(),
                            getString(R.string.error_no_data),
                            Toast.LENGTH_SHORT).show();
                } else {
                    ((BaseActivity) getActivity()).waitDialogShow();
                    
                    // Works like the first field but uses the "M2#" prefix.
                    String sendStr = mHostPwd+"M2#"+mSmsEt2.getText().toString().trim() + "#";
                    
                    CallSmsUtil.sendMessage(mPhoneNum, null, sendStr, null, null);
                    new Handler().postDelayed(new Runnable(){  
                        
                        public void run() {  
                            if (getActivity() != null)
                                ((BaseActivity) getActivity()).clearDialog();
                        }  
                        },500); 
                }
            }
        });
        mInputTv1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips only the local flag, label and background. The device is not told until
                // input1_btn is pressed.
                if(isAlwaysOpen){
                    // The closed state uses the btnbg1 background, and the open state uses btnbg.
                    isAlwaysOpen=false;
                    mInputTv1.setText(getString(R.string.closealways));
                    mInputTv1.setBackgroundResource(R.drawable.btnbg1);
                }else{
                    isAlwaysOpen=true;
                    mInputTv1.setText(getString(R.string.openalways));
                    mInputTv1.setBackgroundResource(R.drawable.btnbg);
                }
            }
        });
        mInputBtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts with the normally-open command and switches to DIN2NC when the toggle
                // shows closealways.
                String sendStr = mHostPwd+"DIN2NO#";
                // isAlwaysOpen is read only at the moment of sending, so toggling several times
                // and then sending sends only the last state.
                if(!isAlwaysOpen){
                    sendStr = mHostPwd+"DIN2NC#";
                }
                
                ((BaseActivity) getActivity()).waitDialogShow();
                // No input check is needed here, because the command is always one of the two
                // fixed strings.
                CallSmsUtil.sendMessage(mPhoneNum, null, sendStr, null, null);
                new Handler().postDelayed(new Runnable(){  
                    
                    public void run() {  
                        if (getActivity() != null)
                            ((BaseActivity) getActivity()).clearDialog();
                    }  
                    },500); 
            }
        });

        mSmsIv1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears only the field; nothing is sent.
                mSmsEt1.setText("");
            }
        });
        // This works like the first clear icon, but for the second field.
        mSmsIv2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSmsEt2.setText("");
            }
        });
    }
}
