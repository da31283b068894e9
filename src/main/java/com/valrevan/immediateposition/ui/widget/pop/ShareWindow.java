/*
 * A share popup built in one of two layouts, chosen by constructor. The one-argument form shares a
 * fixed app link directly through QQ, Qzone, WeChat chat or WeChat moments, or copies that link to
 * the clipboard. The two-argument form lets the user pick a value of 3, 6 or 12 with three toggle
 * buttons, then reports the chosen channel name and that value to a ShareWindowListener, which
 * does the sharing itself. Both forms use one onClick that dispatches by view id, so each case can
 * only be reached from views that its own constructor registered.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valrevan.immediateposition.ui.adapter.AbstractSpinerAdapter;
import com.valrevan.immediateposition.ui.adapter.monitor.NormalSpinerAdapter;
import com.valrevan.immediateposition.ui.widget.share.QQShareHelper;
import com.valrevan.immediateposition.ui.widget.share.WeChatShareHelper;

import java.util.ArrayList;
import java.util.List;

public class ShareWindow extends BaseWindow implements View.OnClickListener {

    /**
     * Views for both layouts share these fields; each constructor fills only those in its own
     * layout and leaves the rest null.
     */
    private LinearLayout weixinshareLy, circle_of_friedsLv, qqshareLy,
            qq_spaceLy, copyLy, hidden_shareLv, shareAppLy, weixinLy,
            whatsappLy, copyLy2, mementLy, lineLy;

    private Spinner spinner;

    private TextView disTv, time3Tv, time6Tv, time12Tv;

    private FragmentActivity activity;

    /**
     * Link that the one-argument layout's buttons share or copy.
     */
    private String url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.valrevan.immediateposition";

    /**
     * Value sent with each listener call; it starts at 3, matching TIME_3, until another time
     * button is tapped.
     */
    private int timeType = 3;

    /**
     * Set only by the two-argument constructor. None of the views the one-argument constructor
     * registers reaches a case that calls it.
     */
    ShareWindowListener listener = null;

    /**
     * The values a time button stores in timeType.
     */
    public interface TimeType{
        int TIME_3 = 3,TIME_6=6,TIME_12= 12;
    }

    public ShareWindow(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        setLayout(R.layout.pop_share);
        weixinshareLy = mainView.findViewById(R.id.weixinshareLy);
        circle_of_friedsLv = mainView.findViewById(R.id.circle_of_friedsLv);
        qqshareLy = mainView.findViewById(R.id.qqshareLy);
        qq_spaceLy = mainView.findViewById(R.id.qq_spaceLy);
        copyLy = mainView.findViewById(R.id.clHighTemperature);
        disTv = mainView.findViewById(R.id.disTv);
        hidden_shareLv = mainView.findViewById(R.id.hidden_shareLv);
        shareAppLy = mainView.findViewById(R.id.shareAppLy);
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
        setLayout(R.layout.pop_share_2);
        this.activity = activity;
        weixinLy = mainView.findViewById(R.id.weixinLy);
        mementLy = mainView.findViewById(R.id.mementLy);
        disTv = mainView.findViewById(R.id.disTv);
        time3Tv = mainView.findViewById(R.id.time3Tv);
        time6Tv = mainView.findViewById(R.id.time6Tv);
        time12Tv = mainView.findViewById(R.id.time12Tv);
        lineLy = mainView.findViewById(R.id.lineLy);
        whatsappLy = mainView.findViewById(R.id.whatsappLy);
        copyLy2 = mainView.findViewById(R.id.clHighTemperatureInput);
        spinner = mainView.findViewById(R.id.spinner);
        time3Tv.setOnClickListener(this);
        time6Tv.setOnClickListener(this);
        time12Tv.setOnClickListener(this);
        weixinLy.setOnClickListener(this);
        mementLy.setOnClickListener(this);
        disTv.setOnClickListener(this);
        lineLy.setOnClickListener(this);
        whatsappLy.setOnClickListener(this);
        copyLy2.setOnClickListener(this);
        // initSpinner reads activity, so activity must be set before this call.
        this.listener = listener;
        initSpinner();
    }

    private void initSpinner() {
        List<String> stringList = new ArrayList<>();
        // Each option joins a count with a unit string, for example "3" followed by the day unit;
        // there are seven entries in all.
        stringList.add("3" + activity.getString(R.raw.share_unit_day));
        stringList.add("6" + activity.getString(R.raw.share_unit_day));
        stringList.add("12" + activity.getString(R.raw.share_unit_day));
        stringList.add("1" + activity.getString(R.raw.share_unit_hour));
        stringList.add("3" + activity.getString(R.raw.share_unit_hour));
        stringList.add("1" + activity.getString(R.raw.share_unit_hours));
        stringList.add("1" + activity.getString(R.raw.share_unit_week));
        AbstractSpinerAdapter<String> adapter = new NormalSpinerAdapter(context);
        adapter.setItems(stringList, 2);
        spinner.setAdapter(adapter);
        // Spinner selections are ignored; only the time buttons change timeType.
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
            // The cases up to disTv serve the one-argument layout; the time and channel cases
            // further down serve the two-argument layout.
            case R.id.clHighTemperature:
                TextHelper.copyToClipboard(activity, url);
                break;
            case R.id.qqshareLy:
                new QQShareHelper(activity).shareImageToQQ(activity.getResources().getString(R.raw.share_qq_title), activity.getResources().getString(R.raw.share_qq_description), url);
                break;
            case R.id.qq_spaceLy:
                new QQShareHelper(activity).shareToQzone(activity.getResources().getString(R.raw.share_qq_title), activity.getResources().getString(R.raw.share_qq_description), url);
                break;
            case R.id.weixinshareLy:
                // The last argument picks the WeChat target: 0 here for the chat button, and 1
                // below for moments.
                new WeChatShareHelper(activity).shareWebpage(url, activity.getResources().getString(R.raw.share_qq_title), activity.getResources().getString(R.raw.share_qq_description), 0);
                break;
            case R.id.circle_of_friedsLv:
                new WeChatShareHelper(activity).shareWebpage(url, activity.getResources().getString(R.raw.share_qq_title), activity.getResources().getString(R.raw.share_qq_description), 1);
                break;
            // Both the hidden area and disTv close the popup; disTv exists in both layouts.
            case R.id.hidden_shareLv:
            case R.id.disTv:
                dismiss();
                break;
            // Each time case stores its value, gives the tapped button the highlighted background
            // and white text, and resets the other two to the normal look, so exactly one appears
            // chosen.
            case R.id.time3Tv:
                timeType = TimeType.TIME_3;
                time3Tv.setBackgroundResource(R.drawable.ic_share_time3_tv);
                time3Tv.setTextColor(activity.getResources().getColor(R.color.white));
                time6Tv.setBackgroundResource(R.drawable.ic_share_time6_tv);
                time6Tv.setTextColor(activity.getResources().getColor(R.color.share_time_normal));
                time12Tv.setBackgroundResource(R.drawable.ic_share_time6_tv);
                time12Tv.setTextColor(activity.getResources().getColor(R.color.share_time_normal));
                break;
            case R.id.time6Tv:
                timeType = TimeType.TIME_6;
                time3Tv.setBackgroundResource(R.drawable.ic_share_time6_tv);
                time3Tv.setTextColor(activity.getResources().getColor(R.color.share_time_normal));
                time6Tv.setBackgroundResource(R.drawable.ic_share_time3_tv);
                time6Tv.setTextColor(activity.getResources().getColor(R.color.white));
                time12Tv.setBackgroundResource(R.drawable.ic_share_time6_tv);
                time12Tv.setTextColor(activity.getResources().getColor(R.color.share_time_normal));
                break;
            case R.id.time12Tv:
                timeType = TimeType.TIME_12;
                time3Tv.setBackgroundResource(R.drawable.ic_share_time6_tv);
                time3Tv.setTextColor(activity.getResources().getColor(R.color.share_time_normal));
                time6Tv.setBackgroundResource(R.drawable.ic_share_time6_tv);
                time6Tv.setTextColor(activity.getResources().getColor(R.color.share_time_normal));
                time12Tv.setBackgroundResource(R.drawable.ic_share_time3_tv);
                time12Tv.setTextColor(activity.getResources().getColor(R.color.white));
                break;
            // The WeChat and QQ cases close the popup after reporting, while WhatsApp, line and
            // copy leave it open for the listener to handle.
            case R.id.weixinLy:
                listener.onClick("weixin", timeType);
                dismiss();
                break;
            case R.id.whatsappLy:
                listener.onClick("whatsapp", timeType);
                break;
            case R.id.lineLy:
                // Channel names are passed as literal strings, such as "lineLy2" and "copyLy2",
                // that the listener must match exactly.
                listener.onClick("lineLy2", timeType);
                break;
            case R.id.clHighTemperatureInput:
                listener.onClick("copyLy2", timeType);
                break;
            case R.id.mementLy:
                listener.onClick("qq", timeType);
                dismiss();
                break;
        }
    }

    /**
     * from names the tapped channel; type is the current timeType.
     */
    public interface ShareWindowListener {
        void onClick(String from, int type);
    }

}
