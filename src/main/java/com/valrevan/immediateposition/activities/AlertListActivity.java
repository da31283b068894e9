/*
 * Shows the alarms of one alert type as a paged list, turning each alarm's coordinates into an
 * address through a network lookup before the alarm appears. onCreate reads the type from the
 * ALERT_TYPE extra, wires the adapter, row click, load-more and refresh handlers, then calls load
 * for the first page. Each load takes up to LOAD_COUNT alarms starting at loadCursor, builds one
 * lookup Observable per alarm, and appends the results to data, the list the adapter shares.
 * Tapping a row opens AlarmMapActivity with that row's Alert and the type's name.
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

import com.baidu.mapapi.model.LatLng;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.valrevan.immediateposition.Glob;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.adapter.AlertAdapter;
import com.valrevan.immediateposition.base.BaseActivity;
import com.valrevan.immediateposition.services.entities.UserAlarm;
import com.valrevan.immediateposition.util.DateUtils;
import com.valrevan.immediateposition.util.RxUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class AlertListActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.list_alert)
    ListView listAlert;
    @BindView(R.id.load_frame)
    PtrClassicFrameLayout loadFrame;

    private AlertAdapter adapter;
    /**
     * Set once from the intent in onCreate; its alarms list is what load pages through, and its
     * name titles both the top bar and the map screen.
     */
    private AlertHomeActivity.Type type;

    /**
     * Shared with the adapter by reference, so items appended here show after
     * notifyDataSetChanged; row clicks index into it by list position.
     */
    private List<Alert> data = new ArrayList<>();

    /**
     * Index in type.alarms of the next alarm to look up; it advances by one per address that
     * arrives, so after an error it points at the first alarm whose result was not added.
     */
    private int loadCursor = 0;
    private static final int LOAD_COUNT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_list);
        ButterKnife.bind(this);
        // getParcelableExtra yields null when the extra is absent; the activity throws at once
        // rather than run without a type, since the top bar, load and row clicks all read it.
        type = getIntent().getParcelableExtra("ALERT_TYPE");
        if (type == null) {
            throw new RuntimeException("must put type extra");
        }
        initTopBar();
        adapter = new AlertAdapter(this, data);
        listAlert.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listAlert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AlertListActivity.this, AlarmMapActivity.class);
                // Alert is Parcelable, so the tapped item travels in the intent; position matches
                // data because the adapter was built over this same list.
                intent.putExtra("alert", data.get(position));
                intent.putExtra("title", type.name);
                startActivity(intent);
            }
        });

        loadFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                load();
            }
        });
        loadFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh ends the refresh at once without reloading anything; only
                // load-more fetches data.
                loadFrame.refreshComplete();
            }
        });

        load();
    }

    /**
     * Fetches the next page of addresses. Example with 23 alarms: the first call covers 0 to 9 and
     * the second 10 to 19, both with loadMoreNeeded true; the third clips target to 23 and, since
     * data is not empty, still marks load-more complete; a fourth finds loadCursor 23 not below 23
     * and shows the no-more-data tip.
     */
    private void load() {
        List<UserAlarm> alarms = type.alarms;
        if (loadCursor < alarms.size()) {
            showProgress();
            boolean loadMoreNeeded = false;
            int target = loadCursor + LOAD_COUNT;

            if (target <= alarms.size()) {
                loadMoreNeeded = true;
            } else {
                //没加载够
                target = alarms.size();
                //且没加载到数据
                if (data.size() == 0) {
                    // When the whole list is shorter than one page and nothing has loaded yet,
                    // loadMoreComplete is skipped at the end.
                    loadMoreNeeded = false;
                } else {
                    loadMoreNeeded = true;
                }
            }
            List<Observable<Alert>> list = new ArrayList<>();
            for (int i = loadCursor; i < target; i++) {
                list.add(loadDesc(alarms.get(i)));
            }
            // Copied into an effectively final local so the anonymous Action below can read it.
            boolean finalLoadMoreNeeded = loadMoreNeeded;
            // concatEager runs all lookups of the page together but adds alerts in the same
            // order as type.alarms.
            Observable.concatEager(list)
                    .compose(bindToLifecycle())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new Consumer<Alert>() {
                        @Override
                        public void accept(Alert alert) throws Exception {
                            // Runs once per alarm in alarm order; the load-more footer is enabled
                            // on the first arrival and loadCursor moves past the alarm just added.
                            data.add(alert);
                            adapter.notifyDataSetChanged();
                            if (!loadFrame.isLoadMoreEnable()) {
                                loadFrame.setLoadMoreEnable(true);
                            }
                            loadCursor++;
                        }
                    }, commonProcessException(true), new Action() {
                        @Override
                        public void run() throws Exception {
                            // Runs only on completion, so after an error, which goes to
                            // commonProcessException(true), progress is not hidden here and
                            // load-more is not marked complete.
                            hideProgress();
                            adapter.notifyDataSetChanged();
                            if (finalLoadMoreNeeded) {
                                loadFrame.loadMoreComplete(true);
                            }
                        }
                    });
        } else {
            // Reached once loadCursor has passed every alarm, which includes the first call when
            // the alarms list is empty.
            showInfoTip("没有更多数据");
            if (loadFrame.isLoadMoreEnable()) {
                loadFrame.loadMoreComplete(true);
            }
        }
    }

    /**
     * Looks up one address for the alarm's latc and lonc with Glob.token, then maps the returned
     * string into an Alert with the converted time, machine name, that address, the position and
     * the speed.
     */
    private Observable<Alert> loadDesc(UserAlarm userAlarm) {
        return RxUtils.requestNetwork(this, positionService.getAddressDesc(userAlarm.latc, userAlarm.lonc, Glob.token), false)
                .map(new Function<String, Alert>() {
                    @Override
                    public Alert apply(String s) throws Exception {
                        // The Alert's id slot receives machineName.
                        return new Alert(DateUtils.fromUtc(userAlarm.alarmTime), userAlarm.machineName, s, new LatLng(userAlarm.latc, userAlarm.lonc), userAlarm.speed);
                    }
                });
    }

    private void initTopBar() {
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topbar.setTitle(type.name);
    }

    /**
     * Row model passed between screens through a Parcel; writeToParcel and the Parcel constructor
     * must keep the same field order, speed, latLng, time, id, address, or fields are read into
     * the wrong slots.
     */
    public static class Alert implements Parcelable {
        public String time, id, address;
        public LatLng latLng;
        public int speed;

        public Alert(String time, String id, String address, LatLng latLng, int speed) {
            this.time = time;
            this.id = id;
            this.address = address;
            this.latLng = latLng;
            this.speed = speed;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.speed);
            dest.writeParcelable(this.latLng, flags);
            dest.writeString(this.time);
            dest.writeString(this.id);
            dest.writeString(this.address);
        }

        protected Alert(Parcel in) {
            this.speed = in.readInt();
            // LatLng's class loader lets readParcelable rebuild the nested object.
            this.latLng = in.readParcelable(LatLng.class.getClassLoader());
            this.time = in.readString();
            this.id = in.readString();
            this.address = in.readString();
        }

        public static final Parcelable.Creator<Alert> CREATOR = new Parcelable.Creator<Alert>() {
            @Override
            public Alert createFromParcel(Parcel source) {
                return new Alert(source);
            }

            @Override
            public Alert[] newArray(int size) {
                return new Alert[size];
            }
        };
    }
}
