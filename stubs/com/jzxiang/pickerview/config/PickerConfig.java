// Stand-in for com.jzxiang.pickerview.config.PickerConfig (jzxiang TimePickerDialog, not served).
package com.jzxiang.pickerview.config;

import android.graphics.Color;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

/**
 * The settings of a time picker and of its wheels. A colour may be given as a colour value or as a
 * colour resource id; the views resolve it.
 */
public class PickerConfig {

    public Type mType = Type.ALL;
    public int mThemeColor = Color.rgb(0x31, 0x8b, 0xe4);
    public String mCancelString = "Cancel";
    public String mSureString = "OK";
    public String mTitleString = "";
    public int mToolBarTVColor = Color.WHITE;
    public int mWheelTVNormalColor = Color.rgb(0x99, 0x99, 0x99);
    public int mWheelTVSelectorColor = Color.rgb(0x33, 0x33, 0x33);
    /** Text size of the wheels, in sp. */
    public int mWheelTVSize = 12;
    public boolean cyclic = true;
    /** Whether hours run 0 to 23 (true) or show as 12 AM to 11 PM. */
    public boolean mIs24Hour = true;
    public String mYear = "";
    public String mMonth = "";
    public String mDay = "";
    public String mHour = "";
    public String mMinute = "";
    /** 0 means no lower bound was set. */
    public long mMinMillseconds;
    /** 0 means no upper bound was set. */
    public long mMaxMillseconds;
    /** 0 means now. */
    public long mCurrentMillseconds;
    public OnDateSetListener mCallBack;
}
