/*
 * Shows a vertical calendar in a popup, marks the days returned by a server lookup for one car and
 * lets the user pick only those days. The constructor sizes the window, dims the host activity
 * until dismissal and wires the header buttons and calendar listeners. It then sets the visible
 * range in initData and loads the day list through getExistVoiceDate. That method picks one of two
 * API calls by voiceType and caches a successful result in a static list per call. It feeds the
 * list both to setExistVoiceDate, which colours the days, and to dateList, which
 * onCalendarIntercept and onCalendarSelect read. A click on an allowed day sends its id and
 * yyyy-MM-dd date to SelectTimeListener and dismisses the popup.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.VerticalCalendarView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.voice.VoiceDateBean;
import com.valrevan.immediateposition.net.AddressResolver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoiceCalendarPop extends BaseWindow implements View.OnClickListener, CalendarView.OnMonthChangeListener, CalendarView.OnCalendarSelectListener, CalendarView.OnCalendarInterceptListener {
    private VerticalCalendarView calendarView;
    private TextView tv_wheel_dialog_right, tv_wheel_dialog_left, tv_wheel_dialog_center;
    /**
     * Starts empty, so until a list arrives every day is blocked by onCalendarIntercept and no
     * click selects anything. It is replaced, never appended to, when data arrives.
     */
    private List<VoiceDateBean> dateList = new ArrayList<>();
    /**
     * startTime and endTime are sent only in the request used when voiceType is not 1.
     */
    private String carId, startTime, endTime;
    /**
     * A value of 1 selects the existVoiceMessage call and cacheDateList; any other value uses
     * existVoive and cacheSecDateList. On selection, only a value of 2 switches the reported id to
     * voiceId.
     */
    private int voiceType;
    /**
     * onCalendarSelect calls this without a null check, so it must be set before the user can
     * click an allowed day.
     */
    private SelectTimeListener selectTimeListener;

    public VoiceCalendarPop(FragmentActivity context, String carId, int voiceType, String startTime, String endTime) {
        super(context);
        this.carId = carId;
        this.voiceType = voiceType;
        this.startTime = startTime;
        this.endTime = endTime;

        setLayout(R.layout.pop_voice_calendar);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Integer division happens first: a 2000 px screen gives 2000 / 3 = 666, and 666 * 2 =
        // 1332.
        setHeight(ScreenUtils.getScreenHeight() / 3 * 2);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //背景变暗
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // lp is the activity window's attribute object. Alpha 0.4 fades that window, and
        // setAttributes must be called for the change to take effect.
        lp.alpha = 0.4f;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);

        // The same lp is captured here and reset to 1 on every dismissal path, including the
        // header buttons and a successful selection.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //背景还原
                lp.alpha = 1f;
                context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                context.getWindow().setAttributes(lp);
            }
        });

        calendarView = mainView.findViewById(R.id.calendarView);
        tv_wheel_dialog_right = mainView.findViewById(R.id.tv_wheel_dialog_right);
        tv_wheel_dialog_left = mainView.findViewById(R.id.tv_wheel_dialog_left);
        tv_wheel_dialog_center = mainView.findViewById(R.id.tv_wheel_dialog_center);

        tv_wheel_dialog_center.setText(context.getString(R.string.voice_record) + context.getString(R.string.date));
        tv_wheel_dialog_right.setOnClickListener(this);
        tv_wheel_dialog_left.setOnClickListener(this);
        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnCalendarInterceptListener(this);
        calendarView.setOnCalendarSelectListener(this);
        // initData sets the range before any day is marked. With a cached list, getExistVoiceDate
        // marks days synchronously inside this constructor; otherwise marking happens later in the
        // network callback.
        initData();
        getExistVoiceDate();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_wheel_dialog_right:
                // Both header buttons only close the popup; nothing is reported to the listener.
                dismiss();
                break;
            case R.id.tv_wheel_dialog_left:
                dismiss();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 获取存在语音的时间
     **/
    public static List<VoiceDateBean> cacheDateList = null;
    /**
     * These static caches live for the whole process and are shared by every instance, one per API
     * call. Once filled, later popups reuse them without a request, even if carId or the time
     * range differ. Only a successful response with non-null data fills them, so an error or
     * failure leads to a fresh request next time.
     */
    public static List<VoiceDateBean> cacheSecDateList = null;

    private void getExistVoiceDate() {
        if (voiceType == 1) {
            if (cacheDateList == null) {
                showProgress();
                AddressResolver.getApiService().existVoiceMessage(carId).enqueue(new Callback<UResponse<List<VoiceDateBean>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<VoiceDateBean>>> call, Response<UResponse<List<VoiceDateBean>>> response) {
                        hideProgress();
                        if (AppCommonUtils.isSuccessResponse(response) && response.body().getData() != null) {
                            dateList = response.body().data;
                            setExistVoiceDate(dateList);
                            // A successful empty list is still cached, but setExistVoiceDate marks
                            // nothing for it and every day stays blocked.
                            cacheDateList = dateList;
                        } else {
                            AppCommonUtils.showErrorToast(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<List<VoiceDateBean>>> call, Throwable t) {
                        // On failure only the progress indicator goes away; dateList keeps its
                        // previous contents, which are empty on a first load.
                        hideProgress();
                    }
                });
            } else {
                dateList = cacheDateList;
                setExistVoiceDate(cacheDateList);
            }
        } else {
            if (cacheSecDateList == null) {
                showProgress();
                ParamsBean params = new ParamsBean();
                params.carId = carId;
                params.startTime = startTime;
                params.endTime = endTime;

                AddressResolver.getApiService().existVoive(params).enqueue(new Callback<UResponse<List<VoiceDateBean>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<VoiceDateBean>>> call, Response<UResponse<List<VoiceDateBean>>> response) {
                        hideProgress();
                        if (AppCommonUtils.isSuccessResponse(response) && response.body().getData() != null) {
                            dateList = response.body().data;
                            setExistVoiceDate(dateList);
                            cacheSecDateList = dateList;
                        } else {
                            AppCommonUtils.showErrorToast(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<List<VoiceDateBean>>> call, Throwable t) {
                        hideProgress();
                    }
                });
            } else {
                dateList = cacheSecDateList;
                setExistVoiceDate(cacheSecDateList);
            }
        }
    }

    /**
     * Carries carId and the time range to existVoive. Its private fields are written by the
     * enclosing class, which Java permits for nested classes.
     */
    public class ParamsBean {
        private String carId;
        private String startTime;
        private String endTime;
    }

    /**
     * 绘制语音存在日期的方法
     **/
    private Calendar getSchemeCalendar(int year, int month, int day, int colorValue) {
        // Callers pass a 1-based month, already shifted from java.util.Calendar's 0-based MONTH.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(colorValue);//如果单独标记颜色、则会覆盖默认的颜色
        return calendar;
    }

    private void initData() {
        final int year = calendarView.getCurYear();
        final int month = calendarView.getCurMonth();
        final int day = calendarView.getCurDay();

        //起始日期为当日-60天
        String startTime = TimeUtils.getString(System.currentTimeMillis(), -60, 1000 * 3600 * 24);
        // The string lies 60 units of 86,400,000 ms (one day) before now. Fields 1, 2 and 5 are
        // java.util.Calendar YEAR, MONTH and DAY_OF_MONTH; MONTH is 0-based, hence the +1. This
        // local startTime shadows the field, which stays untouched.
        final int startY = TimeUtils.getValueByCalendarField(startTime, 1);
        final int startM = TimeUtils.getValueByCalendarField(startTime, 2) + 1;
        final int startD = TimeUtils.getValueByCalendarField(startTime, 5);

        //设置时间范围,当前日期到某范围日期内
        calendarView.setRange(startY, startM, 1, year, month, day);
        calendarView.scrollToCurrent();
    }

    private void setExistVoiceDate(List<VoiceDateBean> obj) {
        try {
            // Null or empty input returns before touching the calendar, leaving any earlier marks
            // in place.
            if (CollectionUtils.isEmpty(obj)) {
                return;
            }
            Map<String, Calendar> map = new HashMap<>();
            int upColor = 0xff333333;
            // Each dayTime must parse with this yyyy-MM-dd format.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            for (VoiceDateBean value : obj) {
                String date = value.dayTime;
                // 获取日期
                final int year = TimeUtils.getValueByCalendarField(date, simpleDateFormat, 1);
                final int month = TimeUtils.getValueByCalendarField(date, simpleDateFormat, 2) + 1;
                final int day = TimeUtils.getValueByCalendarField(date, simpleDateFormat, 5);
                // Keys are the toString of a Calendar built from the same fields, so repeated
                // dayTime values collapse into one entry.
                map.put(getSchemeCalendar(year, month, day, upColor).toString(),
                        getSchemeCalendar(year, month, day, upColor));
            }
            calendarView.setSchemeDate(map);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Month changes need no handling, because marks come from the single list loaded at
     * construction.
     */
    @Override
    public void onMonthChange(int year, int month) {
    }

    /**
     * Returning true blocks the day. A day is allowed only when StringUtils.equals accepts some dayTime against
     * this day's yyyy-MM-dd string.
     */
    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        // java.util.Calendar months are 0-based, so the library's month 3 becomes 2 here and
        // formats back as 03. The time of day from getInstance is dropped by the date-only format.
        cal.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateTime = simpleDateFormat.format(cal.getTime());
        // A linear scan over dateList runs for each day the calendar asks about.
        for (VoiceDateBean value : dateList) {
            if (StringUtils.equals(value.dayTime, dateTime)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clicks on blocked days and days out of range are ignored.
     */
    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Selections reported with isClick false are ignored.
        if (!isClick) {
            return;
        }
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateTime = simpleDateFormat.format(cal.getTime());
        // The first entry whose dayTime matches wins; if none match, the popup stays open and
        // nothing is reported.
        for (VoiceDateBean value : dateList) {
            if (StringUtils.equals(value.dayTime, dateTime)) {
                // By default the id is voiceMessageId converted to text. Only voiceType 2 swaps in
                // voiceId, so other types that are not 1 still report voiceMessageId.
                String id = "" + value.voiceMessageId;
                if (voiceType == 2) {
                    id = value.voiceId;
                }
                selectTimeListener.onTimeSelect(id, dateTime);
                // Dismissing triggers the background-restoring listener set in the constructor.
                dismiss();
                return;
            }
        }
    }

    /**
     * Receives the chosen record id and the yyyy-MM-dd date string.
     */
    public interface SelectTimeListener {
        void onTimeSelect(String id, String date);
    }

    public void setSelectTimeListener(SelectTimeListener selectTimeListener) {
        this.selectTimeListener = selectTimeListener;
    }
}
