/*
 * Shows and removes one floating TalkView, registered with EasyFloat under the tag "talk". Showing
 * inflates the view, starts it for a device and adds it as an observer of the activity's
 * lifecycle. Dismissing calls onDestroy, removes that observer and then dismisses the float.
 */
package com.valrevan.immediateposition.core.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.ui.widget.view.TalkView;

public class TalkFloatUtil {

    public static void dismissTalkFloat(AppCompatActivity activity) {
        View view = EasyFloat.getFloatView("talk");
        // The instanceof check also covers the case where no float is shown, since a null view
        // fails it.
        if (view instanceof TalkView) {
            ((TalkView) view).onDestroy();
            activity.getLifecycle().removeObserver((TalkView) view);
        }
        EasyFloat.dismiss("talk");
    }

    public static void showTalkFloat(AppCompatActivity activity, Device device, boolean myTalk) {
        TalkView talkView = (TalkView) View.inflate(activity, R.layout.view_talk_layout, null);
        talkView.startWithDevice(device, myTalk);
        // Fixed size of 68 by 74 dp, converted to pixels for the current screen density.
        talkView.setLayoutParams(new ViewGroup.LayoutParams(SizeUtils.dp2px(68f), SizeUtils.dp2px(74f)));
        activity.getLifecycle().addObserver(talkView);
        EasyFloat.with(activity)
                .setShowPattern(ShowPattern.FOREGROUND)
                .setTag("talk")
                .setLayout(talkView)
                .setGravity(Gravity.START | Gravity.CENTER_VERTICAL, SizeUtils.dp2px(16f), -SizeUtils.dp2px(30f))
                .setDragEnable(true)
                .show();
    }
}
