package com.valrevan.immediateposition.ui.widget.pop;

import com.valrevan.immediateposition.core.util.text.TextHelper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.andrognito.rxpatternlockview.R;
import com.valrevan.immediateposition.ui.adapter.AbstractSpinerAdapter;
import com.valrevan.immediateposition.ui.adapter.monitor.NormalSpinerAdapter;
import com.valrevan.immediateposition.ui.widget.share.QQShareHelper;
import com.valrevan.immediateposition.ui.widget.share.WeChatShareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Share popup with two layouts. The one-argument constructor builds the plain share panel. The
 * two-argument one builds a panel with a duration choice that reports to a listener.
 */
public class ShareWindow extends BaseWindow implements View.OnClickListener {

    private LinearLayout weixinshareLy, circle_of_friedsLv, qqshareLy,
            qq_spaceLy, copyLy, hidden_shareLv, shareAppLy, weixinLy,
            whatsappLy, copyLy2, mementLy, lineLy;

    private Spinner spinner;

    private TextView disTv, time3Tv, time6Tv, time12Tv;

    private FragmentActivity activity;

    /**
     * The link that the copy action and the share actions of the first layout send.
     */
    private String url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.valrevan.immediateposition";

    /**
     * The duration chosen in the second layout, always a TimeType value. It stays 3 if no duration
     * button is tapped.
     */
    private int timeType = 3;

    /**
     * Stays null with the first constructor. Only the second layout's targets call it.
     */
    ShareWindowListener listener = null;

    public interface TimeType{
        int TIME_3 = 3,TIME_6=6,TIME_12= 12;
    }

    public ShareWindow(FragmentActivity activity) {
        super(activity);
        // Only this layout's views are looked up. The fields used by the other constructor stay
        // null.
        this.activity = activity;
        setLayout(2131559172);
        weixinshareLy = mainView.findViewById(2131364974);
        circle_of_friedsLv = mainView.findViewById(2131362148);
        qqshareLy = mainView.findViewById(2131363546);
        qq_spaceLy = mainView.findViewById(2131363545);
        copyLy = mainView.findViewById(2131362223);
        disTv = mainView.findViewById(2131362296);
        hidden_shareLv = mainView.findViewById(2131362616);
        shareAppLy = mainView.findViewById(2131363867);
        weixinshareLy.setOnClickListener(this);
        circle_of_friedsLv.setOnClickListener(this);
        qqshareLy.setOnClickListener(this);
        qq_spaceLy.setOnClickListener(this);
        copyLy.setOnClickListener(this);
        disTv.setOnClickListener(this);
        hidden_shareLv.setOnClickListener(this);
        shareAppLy.setOnClickListener(this);
    }

    public ShareWindow(FragmentActivity activity, ShareWindowListener listener) {
        super(activity);
        setLayout(2131559173);
        this.activity = activity;
        weixinLy = mainView.findViewById(2131364973);
        mementLy = mainView.findViewById(2131363327);
        disTv = mainView.findViewById(2131362296);
        time3Tv = mainView.findViewById(2131364051);
        time6Tv = mainView.findViewById(2131364052);
        time12Tv = mainView.findViewById(2131364049);
        lineLy = mainView.findViewById(2131363031);
        whatsappLy = mainView.findViewById(2131364976);
        copyLy2 = mainView.findViewById(2131362224);
        spinner = mainView.findViewById(2131363905);
        time3Tv.setOnClickListener(this);
        time6Tv.setOnClickListener(this);
        time12Tv.setOnClickListener(this);
        weixinLy.setOnClickListener(this);
        mementLy.setOnClickListener(this);
        disTv.setOnClickListener(this);
        lineLy.setOnClickListener(this);
        whatsappLy.setOnClickListener(this);
        copyLy2.setOnClickListener(this);
        this.listener = listener;
        // initSpinner reads activity, so it must run after activity is assigned above.
        initSpinner();
    }

    private void initSpinner() {
        List<String> stringList = new ArrayList<>();
        // Seven entries in fixed order, each a number followed by a unit string, such as "3" plus
        // the first unit text.
        stringList.add("3" + activity.getString(2131821377));
        stringList.add("6" + activity.getString(2131821377));
        stringList.add("12" + activity.getString(2131821377));
        stringList.add("1" + activity.getString(2131821039));
        stringList.add("3" + activity.getString(2131821039));
        stringList.add("1" + activity.getString(2131822743));
        stringList.add("1" + activity.getString(2131821594));
        AbstractSpinerAdapter<String> adapter = new NormalSpinerAdapter(context);
        // The spinner's selection is never read. timeType changes only through the three duration
        // buttons.
        adapter.setItems(stringList, 2);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131362223:
                TextHelper.copyToClipboard(activity, url);
                break;
            case 2131363546:
                new QQShareHelper(activity).shareImageToQQ(activity.getResources().getString(2131822283), activity.getResources().getString(2131821155), url);
                break;
            case 2131363545:
                new QQShareHelper(activity).shareToQzone(activity.getResources().getString(2131822283), activity.getResources().getString(2131821155), url);
                break;
            case 2131364974:
                // Both share actions send the same title, text and link. Only the last argument
                // differs: 0 here and 1 below.
                new WeChatShareHelper(activity).shareWebpage(url, activity.getResources().getString(2131822283), activity.getResources().getString(2131821155), 0);
                break;
            case 2131362148:
                new WeChatShareHelper(activity).shareWebpage(url, activity.getResources().getString(2131822283), activity.getResources().getString(2131821155), 1);
                break;
            // Both views close the window without sharing. disTv has this id in both layouts.
            case 2131362616:
            case 2131362296:
                dismiss();
                break;
            // Highlights only the tapped duration and gives the other two the unselected
            // background and text color.
            case 2131364051:
                timeType = TimeType.TIME_3;
                time3Tv.setBackgroundResource(2131232186);
                time3Tv.setTextColor(activity.getResources().getColor(R.color.white));
                time6Tv.setBackgroundResource(2131232187);
                time6Tv.setTextColor(activity.getResources().getColor(2131099982));
                time12Tv.setBackgroundResource(2131232187);
                time12Tv.setTextColor(activity.getResources().getColor(2131099982));
                break;
            case 2131364052:
                timeType = TimeType.TIME_6;
                time3Tv.setBackgroundResource(2131232187);
                time3Tv.setTextColor(activity.getResources().getColor(2131099982));
                time6Tv.setBackgroundResource(2131232186);
                time6Tv.setTextColor(activity.getResources().getColor(R.color.white));
                time12Tv.setBackgroundResource(2131232187);
                time12Tv.setTextColor(activity.getResources().getColor(2131099982));
                break;
            case 2131364049:
                timeType = TimeType.TIME_12;
                time3Tv.setBackgroundResource(2131232187);
                time3Tv.setTextColor(activity.getResources().getColor(2131099982));
                time6Tv.setBackgroundResource(2131232187);
                time6Tv.setTextColor(activity.getResources().getColor(2131099982));
                time12Tv.setBackgroundResource(2131232186);
                time12Tv.setTextColor(activity.getResources().getColor(R.color.white));
                break;
            case 2131364973:
                // The from string names the target. For example, after the middle duration is
                // tapped, this reports "weixin" with 6.
                listener.onClick("weixin", timeType);
                dismiss();
                break;
            case 2131364976:
                // Only the "weixin" and "qq" targets dismiss after notifying. This one and the
                // next two leave the window open.
                listener.onClick("whatsapp", timeType);
                break;
            case 2131363031:
                listener.onClick("lineLy2", timeType);
                break;
            case 2131362224:
                listener.onClick("copyLy2", timeType);
                break;
            case 2131363327:
                listener.onClick("qq", timeType);
                dismiss();
                break;
        }
    }

    public interface ShareWindowListener {
        void onClick(String from, int type);
    }

}
