/*
 * Lists the user's alarms grouped by alarm type and opens a detail screen for a chosen group.
 * onCreate binds views, wires the top bar, attaches an adapter to the shared data list and starts
 * load. load fetches the alarms with the global token, and handleUserAlarm turns them into one
 * Type per alarm type. Tapping a row puts that Type, which is Parcelable, into an Intent and
 * starts AlertListActivity; the top bar's right button routes to the alert options screen.
 */
package com.valrevan.immediateposition.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.lorsalix.capa.CapaLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.valrevan.immediateposition.Constant;
import com.valrevan.immediateposition.Glob;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.adapter.AlertTypeAdapter;
import com.valrevan.immediateposition.base.BaseActivity;
import com.valrevan.immediateposition.services.entities.UserAlarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route("alert")
public class AlertHomeActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.list_alert_type)
    ListView listAlertType;
    @BindView(R.id.capaLayout)
    CapaLayout capaLayout;
    private AlertTypeAdapter adapter;
    /**
     * This is the same list object the adapter reads, so it is only cleared and refilled, never
     * replaced. Item positions in the list view index it directly.
     */
    private List<Type> data = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_home);
        ButterKnife.bind(this);
        initTopBar();
        adapter = new AlertTypeAdapter(this, data);
        listAlertType.setAdapter(adapter);
        listAlertType.setOnItemClickListener((parent, view, position, id) -> {
            Type type = data.get(position);
            Intent intent = new Intent(this, AlertListActivity.class);
            // The whole Type travels as a parcel, including its alarms list, through writeToParcel
            // and CREATOR.
            intent.putExtra(Constant.Extra.ALERT_TYPE, type);
            startActivity(intent);
        });
        load();
    }

    /**
     * Shows progress, then requests the alarms with Glob.token. The success callback hides the
     * progress before choosing between the empty view and grouping.
     */
    private void load() {
        showProgress();
        commonRequest(positionService.getUserAlarms(Glob.token))
                .subscribe(userAlarms -> {
                    hideProgress();
                    // An empty result switches the CapaLayout to its empty state and leaves data
                    // as it was. Errors go to the handler built by commonProcessException.
                    if (userAlarms.size() == 0) {
                        capaLayout.toEmpty();
                    } else {
                        handleUserAlarm(userAlarms);
                    }

                }, commonProcessException(true));
    }

    private void initTopBar() {

        topbar.addLeftBackImageButton().setOnClickListener(v -> onBackPressed());
        topbar.addRightTextButton("设置", 1)
                .setOnClickListener(v -> Router.build("alertOption").go(this));

        topbar.setTitle("告警信息");
    }

    /**
     * Groups alarms by alarmType. The first alarm of a type makes a Type with count 1 and that
     * alarm's time; later alarms of that type raise count and join its alarms. For types 5, 5, 2
     * the result is a type 5 group with count 2 and two alarms, plus a type 2 group with count 1.
     * Row order follows HashMap iteration, not the server's order.
     */
    private void handleUserAlarm(List<UserAlarm> userAlarms) {
        Map<Integer, Type> typeMap = new HashMap<>(5);
        for (UserAlarm userAlarm : userAlarms) {
            int type = userAlarm.alarmType;
            Type t = typeMap.get(type);
            if (t == null) {
                t = userAlarmToType(userAlarm);
                typeMap.put(type, t);
            } else {
                t.count++;
                t.alarms.add(userAlarm);
            }
        }
        data.clear();
        data.addAll(typeMap.values());
        adapter.notifyDataSetChanged();
    }

    /**
     * 告警类型
     */
    private Type userAlarmToType(UserAlarm userAlarm) {
        Type type;
        // Each code from 1 to 15 picks its own label, and any other code gets the same label as
        // code 5. All cases share one icon. The time 18:00 given here is replaced below by the
        // alarm's own time.
        switch (userAlarm.alarmType) {
            case 1:
                // 震动报警
                type = new Type(R.drawable.icon_over_speed, "震动报警", 1, "18:00");
                break;
            case 2:
                // 断电报警
                type = new Type(R.drawable.icon_over_speed, "断电报警", 1, "18:00");
                break;
            case 3:
                // 低电报警
                type = new Type(R.drawable.icon_over_speed, "低电报警", 1, "18:00");
                break;
            case 4:
                // SOS
                type = new Type(R.drawable.icon_over_speed, "SOS求救", 1, "18:00");
                break;
            case 5:
                // 超速报警
                type = new Type(R.drawable.icon_over_speed, "超速报警", 1, "18:00");
                break;
            case 6:
                // 出围栏报警
                type = new Type(R.drawable.icon_over_speed, "出围栏报警", 1, "18:00");
                break;
            case 7:
                // 位移报警
                type = new Type(R.drawable.icon_over_speed, "位移报警", 1, "18:00");
                break;
            case 8:
                // 外电低电报警
                type = new Type(R.drawable.icon_over_speed, "外电低电报警", 1, "18:00");
                break;
            case 9:
                // 出区域报警
                type = new Type(R.drawable.icon_over_speed, "出区域报警", 1, "18:00");
                break;
            case 10:
                // 拆机报警
                type = new Type(R.drawable.icon_over_speed, "拆机报警", 1, "18:00");
                break;
            case 11:
                // 光感报警
                type = new Type(R.drawable.icon_over_speed, "光感报警", 1, "18:00");
                break;
            case 12:
                // 磁感报警
                type = new Type(R.drawable.icon_over_speed, "磁感报警", 1, "18:00");
                break;
            case 13:
                // 防拆报警
                type = new Type(R.drawable.icon_over_speed, "防拆报警", 1, "18:00");
                break;
            case 14:
                // 蓝牙报警
                type = new Type(R.drawable.icon_over_speed, "蓝牙报警", 1, "18:00");
                break;
            case 15:
                // 信号屏蔽报警
                type = new Type(R.drawable.icon_over_speed, "信号屏蔽报警", 1, "18:00");
                break;
            default:
                type = new Type(R.drawable.icon_over_speed, "超速报警", 1, "18:00");
                break;
        }
        type.time = userAlarm.alarmTime;
        type.alarms.add(userAlarm);
        return type;
    }

    /**
     * One row of the list: icon, label, number of alarms, time of the first alarm seen, and the
     * alarms themselves.
     */
    public static class Type implements Parcelable {
        public int iconRes;
        public String name;
        public int count;
        public String time;
        public List<UserAlarm> alarms = new ArrayList<>();

        /**
         * Reads the fields in exactly the order writeToParcel writes them. Changing one side
         * without the other breaks unparceling.
         */
        protected Type(Parcel in) {
            iconRes = in.readInt();
            name = in.readString();
            count = in.readInt();
            time = in.readString();
            alarms = in.createTypedArrayList(UserAlarm.CREATOR);
        }

        public static final Creator<Type> CREATOR = new Creator<Type>() {
            @Override
            public Type createFromParcel(Parcel in) {
                return new Type(in);
            }

            @Override
            public Type[] newArray(int size) {
                return new Type[size];
            }
        };

        /**
         * Starts with an empty alarms list. Callers add alarms themselves and keep count in step
         * with them.
         */
        public Type(int iconRes, String name, int count, String time) {
            this.iconRes = iconRes;
            this.name = name;
            this.count = count;
            this.time = time;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(iconRes);
            dest.writeString(name);
            dest.writeInt(count);
            dest.writeString(time);
            dest.writeTypedList(alarms);
        }
    }
}
