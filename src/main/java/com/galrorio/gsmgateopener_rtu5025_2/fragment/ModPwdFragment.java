/*
 * Shows the password saved for the current device name and lets the user change it. Sending builds
 * a command from the old password and the new one, and the new one is then saved under the device
 * name. When back is pressed, the setup form rereads that entry, so its password field shows the
 * new value.
 */
package com.galrorio.gsmgateopener_rtu5025_2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galrorio.gsmgateopener_rtu5025_2.BaseActivity;
import com.galrorio.gsmgateopener_rtu5025_2.R;
import com.galrorio.gsmgateopener_rtu5025_2.utils.CallSmsUtil;
import com.galrorio.gsmgateopener_rtu5025_2.utils.Prefs;

/**
 * Function:修改管理密码
 */
public class ModPwdFragment extends BaseMainFragment {

    private EditText mPwdEt;
    private ImageView mPwdClearIv;
    private Button mPwdBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated with no parent, as on the other screens.
        View view = inflater.inflate(R.layout.c_2013_modpwdfragment, null);
        mPwdEt = view.findViewById(R.id.pwd_et);
        mPwdClearIv = view.findViewById(R.id.pwdclear_iv);
        mPwdBtn = view.findViewById(R.id.pwd_btn);
        initSet();
        return view;
    }

    private void initSet() {
        // Shows the password saved for this host, stored under mHostName in "hostpwd_pref".
        String pwdStr = Prefs.getPreference(mContext, "hostpwd_pref", mHostName);
        // The field starts with the stored password and can be edited before sending.
        mPwdEt.setText(pwdStr);
        mPwdBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A blank or whitespace-only field shows a toast and sends nothing.
                if (mPwdEt.getText().toString().trim().equals("")) {
                    Toast.makeText(mContext,
                            mContext.getString(R.string.error_no_data),
                            Toast.LENGTH_SHORT).show();
                } else {
                    
                    ((BaseActivity)getActivity()).waitDialogShow();

                    // The message starts with the current mHostPwd and carries the new password
                    // after "P", with no trailing '#'. For a new password 5678, it ends in
                    // "P5678".
                    String sendStr = mHostPwd+"P"+mPwdEt.getText().toString().trim();
                    
                    // mHostPwd was loaded when this screen was created, so pressing again on the
                    // same screen still starts the message with that earlier password.
                    CallSmsUtil.sendMessage(mPhoneNum, null, sendStr, null, null);
                    // The new password is stored right after sending, without waiting for a reply.
                    // This class does not change mHostPwd itself.
                    Prefs.savePreference(mContext, "hostpwd_pref", mHostName, mPwdEt.getText().toString().trim());        
                    // The dialog closes after 500 ms whether or not the send succeeded; the null
                    // check covers a screen that was already removed.
                    new Handler().postDelayed(new Runnable(){  
                        
                        public void run() {  
                            if (getActivity() != null)
                                ((BaseActivity) getActivity()).clearDialog();
                        }  
                        },500); 
                }

            }

        });

        mPwdClearIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears only the field; the stored password is untouched.
                mPwdEt.setText("");
            }
        });
    }

}
