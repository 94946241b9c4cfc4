/*
 * Lets the user pick a reporting interval on a wheel and sends it by SMS as a T command. initSet
 * fills the wheel with a not-report label and the values 1 to 999. It restores the last sent code
 * from the report_ key in gsmsoscall_pref and then binds the OK button. On OK the index is padded
 * to three digits, sent with mHostPwd to mPhoneNum and saved under report_. The wait dialog is
 * cleared 500 ms later.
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
import com.galrorio.gsmgateopener_rtu5025_2.utils.Prefs;
import com.galrorio.gsmgateopener_rtu5025_2.widget.WheelView;
import com.galrorio.gsmgateopener_rtu5025_2.widget.adapter.ArrayWheelAdapter;

import java.util.ArrayList;

/**
 * Function:报告时长
 */
public class ReportTimeFragment extends BaseMainFragment {
    /**
     * Its index is both the value shown and the number sent.
     */
    private WheelView reportWheel;
    private Button mOkBtn;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.c_2011_reporttimefragment, null);
        reportWheel = view.findViewById(R.id.report);

        mOkBtn = view.findViewById(R.id.ok_btn);
        // initSet uses both views found above, so it runs after the lookups.
        initSet();
        return view;
    }

    private void initSet() {
        // The wheel index equals the value sent. Index 0 is the not-report label and 1..999
        // follow, 1000 entries in all.
        ArrayList<String> dataList = new ArrayList<String>();
        dataList.add(getString(R.string.notreport));
        // i runs from 1 to 999, so "999" lands at index 999, the last entry.
        for (int i = 1; i < 1000; i++) {
            dataList.add(String.valueOf(i));
        }
        String[] reportValues = dataList.toArray(new String[1000]);
        ArrayWheelAdapter<String> reportAdapter = new ArrayWheelAdapter<String>(
                mContext, reportValues);
        reportWheel.setViewAdapter(reportAdapter);
        
        // The saved value is the padded code written on OK, such as "030". Integer.valueOf reads
        // it back as 30, which is also its wheel index.
        String reportStr = Prefs.getPreference(mContext, "gsmsoscall_pref", "report_", "");
        int reportIndex=0;
        // Empty means nothing has been saved yet. Empty and the not-report label both select index
        // 0. Any other stored text must be a decimal number, or valueOf throws.
        if (reportStr.equals("")||reportStr.equals(getString(R.string.notreport))) {
            reportIndex =0;
        } else {
            // The codes written by OK run from "000" to "999", so a value read back always matches
            // an index from 0 to 999.
            reportIndex = Integer.valueOf(reportStr);
        }
        reportWheel.setCurrentItem(reportIndex);
        mOkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // curIndex is used for the not-report case; curNum is built from the same index.
                int curIndex = reportWheel.getCurrentItem();// 0:不报告
                String curNum = String
                        .valueOf(reportWheel.getCurrentItem());
                // Pad to three digits: index 7 becomes "007" and index 30 becomes "030".
                if (curNum.length() == 1) {
                    curNum = "00" + curNum;
                } else if (curNum.length() == 2) {
                    curNum = "0" + curNum;
                }
                if (curIndex == 0) {// 不报告
                    curNum = "000";
                }
                ((BaseActivity)getActivity()).waitDialogShow(); 
                
                // For index 30, the message is the host password followed by "T#030#".
                String sendStr = mHostPwd+"T#" + curNum + "#";
                
                // The message goes to mPhoneNum with the code as built above.
                CallSmsUtil.sendMessage(mPhoneNum, null, sendStr, null, null);
                // Saved right after sending, without any reply from the device. The wheel reopens
                // on this value even if the device never applied it.
                Prefs.savePreference(mContext, "gsmsoscall_pref", "report_", curNum);
                
                new Handler().postDelayed(new Runnable(){  
                    
                    public void run() {  
                        // If the fragment has left its activity within the 500 ms, the clear is
                        // skipped.
                        if (getActivity() != null)
                            ((BaseActivity) getActivity()).clearDialog();
                    }  
                    },500); 
            }
        });
    }
}
