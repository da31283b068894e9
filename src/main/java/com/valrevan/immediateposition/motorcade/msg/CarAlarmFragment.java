/*
 * Shows a paged list of fleet alarms from the server, with keyword search, a car and time filter,
 * pull-to-refresh and load-more, and lets the user open an alarm on a map, mark alarms read, or
 * select and delete them. Every load goes through loadAlarms, which reads the shared fields
 * keyword, startTime, endTime, carIds, pageNum and pageSize. Its response goes to showAlarms,
 * which replaces the list when pageNum is 1 and appends otherwise. Delete mode is kept as a
 * Boolean tag on the delete button and, separately, in the adapter's editMode. Selection lives in
 * each item's isChoose flag plus allSelected, and changes are posted to other screens as EventBus
 * events. AlarmAdapter binds each row and looks up missing addresses asynchronously, caching each
 * result on its item.
 */
package com.valrevan.immediateposition.motorcade.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.DeviceActionHelper;
import com.valrevan.immediateposition.core.util.FunctionCache;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.constant.AlarmTypeConfig;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.AlarmNewMessage;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.data.event.MessageDeleteEvent;
import com.valrevan.immediateposition.data.event.MessageRefreshEvent;
import com.valrevan.immediateposition.data.event.MessageSelectEvent;
import com.valrevan.immediateposition.databinding.FragmentMsgCarBinding;
import com.valrevan.immediateposition.motorcade.CarMainActivity;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity;
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration;
import com.valrevan.immediateposition.ui.widget.dialog.MessageOperateDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarAlarmFragment extends CustomBaseFragment implements OnItemClickListener, OnItemChildClickListener, View.OnClickListener {

    private FragmentMsgCarBinding binding;
    private Context context;
    private MsgFilterPopup filterDialog;
    private AlarmAdapter adapter;

    /**
     * Delete mode is stored as a Boolean view tag rather than a field; a tag that was never set
     * counts as false and is set to false here, so the cast below never sees null.
     */
    private boolean isDeleteMode() {
        if (binding.flDel.getTag() == null) {
            binding.flDel.setTag(false);
        }
        return (boolean) binding.flDel.getTag();
    }

    /**
     * Returns an empty list before initView has created the adapter, so the selection helpers that
     * iterate here can run early without a null check.
     */
    private List<UserAlarm> getAlarms() {
        if (adapter == null) return new ArrayList<>();
        return adapter.getData();
    }

    private void loadAlarms() {
        // Filter times carry no seconds, so ":00" is appended before conversion to a UTC string; a
        // null time stays null and the request then sends no bound for that side.
        String startIso = startTime != null ? DateUtils.toUtcString(startTime + ":00") : null;
        String endIso = endTime != null ? DateUtils.toUtcString(endTime + ":00") : null;
        AddressResolver.getApiService()
                .getAlarmListPage(pageNum, pageSize, keyword, startIso, endIso, carIds, MapTypeUtils.getMapTypeCode())
                .enqueue(new Callback<UResponse<List<UserAlarm>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<UserAlarm>>> call, Response<UResponse<List<UserAlarm>>> response) {
                        // On success a null or empty data list is turned into an empty list, so
                        // showAlarms always gets a non-null list whose size it can compare with
                        // pageSize.
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            List<UserAlarm> alarms = response.body().getData();
                            List<UserAlarm> result = new ArrayList<>();
                            if (CollectionUtils.isNotEmpty(alarms)) result.addAll(alarms);
                            showAlarms(result);
                        } else {
                            // A rejected load-more steps pageNum back, so the next load-more asks
                            // for the same page again; page 1 is never decremented below 1.
                            if (pageNum > 1) pageNum--;
                            AppCommonUtils.showErrorToast(response);
                        }
                    }

                    // A network failure leaves the current list unchanged and steps a load-more's
                    // pageNum back, and no toast is shown.
                    @Override
                    public void onFailure(Call<UResponse<List<UserAlarm>>> call, Throwable t) {
                        if (pageNum > 1) pageNum--;
                    }
                });
    }

    /**
     * True when at least one alarm is loaded; the delete option in the operate dialog checks this
     * before entering delete mode.
     */
    private boolean hasAlarms() {
        return !CollectionUtils.isEmpty(getAlarms());
    }

    private void refreshData() {
        loadAlarms();
    }

    /**
     * Any one chosen item is enough; with no items loaded the answer is false.
     */
    private boolean hasAnyChosen() {
        for (UserAlarm alarm : getAlarms()) {
            if (alarm.isChoose) return true;
        }
        return false;
    }

    /**
     * With no items loaded this returns true, because no item fails the check.
     */
    private boolean isAllChosen() {
        for (UserAlarm alarm : getAlarms()) {
            if (!alarm.isChoose) return false;
        }
        return true;
    }

    private void openAlarm(UserAlarm alarm) {
        if (alarm == null) return;
        // A new alarm is shown as read at once and the server is told in the background; the
        // server call's result is ignored, so the local flag stays cleared even if the call fails.
        if (alarm.isNew) {
            alarm.isNew = false;
            adapter.notifyDataSetChanged();
            markAlarmRead(alarm.alarmId);
        }
        // Reset before each opening of the map screen, which reads this shared flag.
        OperationStatics.instance().isMoveAlarmMap = false;
        String alarmName = AlarmTypeConfig.getName(requireActivity(), alarm.alarmType);
        Intent intent = new Intent(requireActivity(), AlarmMapNewActivity.class);
        // The detail screen receives the whole alarm plus its cached address, car id and the
        // display name of its type as the title.
        intent.putExtra("alert", alarm);
        intent.putExtra("address", alarm.address);
        intent.putExtra("carId", alarm.carId);
        intent.putExtra("title", alarmName);
        startActivity(intent);
    }

    /**
     * Shared query state: keyword follows every edit in the search box, the times and carIds come
     * from the filter popup, and all of them stay in force for later refreshes and load-mores.
     */
    private String keyword = null, startTime = null, endTime = null;
    private ArrayList<Integer> carIds;
    /**
     * pageNum is 1-based and also decides replace versus append in showAlarms; pageSize is the
     * request size and the full-page test for enabling load-more.
     */
    private int pageNum = 1, pageSize = 20;

    /**
     * Restarts at page 1 so showAlarms replaces the list; the refresh header is closed after 800
     * ms whether or not the response has arrived.
     */
    private void onRefresh(RefreshLayout rl) {
        pageNum = 1;
        loadAlarms();
        binding.refreshLayout.finishRefresh(800);
    }

    /**
     * pageNum is advanced before the request, and stepped back if it fails. showAlarms treats any
     * pageNum other than 1 as an append.
     */
    private void onLoadMore(RefreshLayout rl) {
        pageNum++;
        loadAlarms();
        // The footer is closed after a fixed 800 ms rather than when the response arrives.
        binding.refreshLayout.finishLoadMore(800);
    }

    /**
     * A search fires on the keyboard's action, which comes without a KeyEvent, or on a key's
     * key-down.
     */
    private boolean onSearch(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                // Reads the box directly as well, although the TextWatcher already keeps keyword
                // up to date.
                keyword = binding.etSearch.getText().toString();
                pageNum = 1;
                loadAlarms();
                return true;
            }
        }
        return false;
    }

    private void initView() {
        // The settings entry depends on function "2045"
        if (FunctionCache.hasMenuItem("2045")) {
            binding.tvRightSetting.setVisibility(View.VISIBLE);
            binding.tvRightSetting.setOnClickListener(this);
        } else {
            binding.tvRightSetting.setVisibility(View.GONE);
        }
        binding.ivFilter.setOnClickListener(this);
        binding.flDel.setOnClickListener(this);
        binding.tvRightCancel.setOnClickListener(this);

        adapter = new AlarmAdapter();
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // The adapter is created here, after onCreateView has already started the first request;
        // that response arrives asynchronously on the main thread, so showAlarms finds the adapter
        // set.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);
        // The empty layout is shown whenever the adapter holds no items, including after a
        // successful load that returned none.
        adapter.setEmptyView(R.layout.layout_data_empty);
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(0, 10, 0, 0));

        binding.refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // keyword tracks every edit, so a pull-to-refresh or load-more after typing uses
                // the typed text even if the search action was never pressed.
                keyword = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        binding.etSearch.setOnEditorActionListener(this::onSearch);
    }

    /**
     * Called back by the filter popup with its chosen car ids and time range; any new filter
     * restarts from page 1 so the list is replaced, not appended to.
     */
    private void applyFilter(ArrayList carIdList, String start, String end) {
        pageNum = 1;
        startTime = start;
        endTime = end;
        carIds = carIdList;
        loadAlarms();
    }

    private void showAlarms(List<UserAlarm> data) {
        // pageNum 1 replaces the adapter's data with the new list; every other page is appended.
        if (pageNum == 1) {
            adapter.setNewInstance(data);
        } else {
            if (!CollectionUtils.isEmpty(data)) {
                for (UserAlarm alarm : data) {
                    // Appended items copy allSelected, so a select-all made earlier also covers
                    // pages loaded afterwards.
                    alarm.isChoose = allSelected;
                }
            }
            adapter.addData(data);
        }
        // Load-more stays enabled only when a full page came back: with pageSize 20, a reply of 20
        // items keeps it on and a reply of 13 turns it off.
        binding.refreshLayout.setEnableLoadMore(data.size() == pageSize);
    }

    /**
     * True after selectAll(true), or after single toggles have chosen every loaded item;
     * onItemClick recomputes it on each toggle.
     */
    private boolean allSelected = false;

    private void markAllRead() {
        // On success every loaded alarm loses its new badge and a MessageRefreshEvent is posted
        // for other listeners; a failed request changes nothing and shows nothing.
        AddressResolver.getApiService().updateAlarmReadAll().enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    for (UserAlarm alarm : adapter.getData()) {
                        alarm.isNew = false;
                    }
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new MessageRefreshEvent());
                    showProgressMessage(getString(R.string.all_read_successfully));
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
            }
        });
    }

    private void markAlarmRead(String alarmId) {
        // Sends a single alarm id and ignores the outcome; openAlarm has already cleared the local
        // flag.
        AddressResolver.getApiService().updateFleetAlarmReadByIds(alarmId).enqueue(new Callback<UResponse<List<AlarmNewMessage>>>() {
            @Override
            public void onResponse(Call<UResponse<List<AlarmNewMessage>>> call, Response<UResponse<List<AlarmNewMessage>>> response) {
            }

            @Override
            public void onFailure(Call<UResponse<List<AlarmNewMessage>>> call, Throwable t) {
            }
        });
    }

    private void showOperateDialog() {
        new MessageOperateDialog(context).setOperateListener(new MessageOperateDialog.OnOperateListener() {
            @Override
            public void onConfirm() {
                // The confirm action marks every alarm read.
                markAllRead();
            }

            @Override
            public void onSecondary() {
                // The secondary action enters delete mode by posting an event and swapping the
                // header buttons; with nothing loaded it shows a notice instead.
                if (hasAlarms()) {
                    EventBus.getDefault().post(new MessageDeleteEvent("test", true));
                    binding.tvRightCancel.setVisibility(View.VISIBLE);
                    binding.tvRightSetting.setVisibility(View.GONE);
                } else {
                    showNotice(getResources().getString(R.string.no_msg_sys));
                }
            }
        }).show();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for building views, dialogs and activity starts later in the fragment's life.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMsgCarBinding.inflate(inflater, container, false);
        // The first load starts before initView; see initView for why its response still finds the
        // adapter.
        refreshData();
        initView();
        return binding.getRoot();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (R.id.ivFilter == v.getId()) {
            // The popup is built once, on first use, and reused, so its own state and callback
            // survive between openings.
            if (filterDialog == null) {
                filterDialog = new MsgFilterPopup(context, getChildFragmentManager());
                filterDialog.setFilterCallback(this::applyFilter);
            }
            // Each tap on the filter icon opens or closes the popup, anchored to the icon.
            filterDialog.toggle(binding.ivFilter, "");
        } else if (R.id.tv_right_setting == v.getId()) {
            // Delete mode is left before the settings screen opens, and only while the host
            // activity is alive.
            if (getActivity() != null && !getActivity().isFinishing()) {
                exitDeleteMode();
                DeviceActionHelper.startActivityOf(context, CarMsgSettingActivity.class);
            }
        } else if (R.id.fl_del == v.getId()) {
            // The delete button is a toggle: in delete mode it leaves the mode, otherwise it opens
            // the operate dialog.
            if (isDeleteMode()) {
                exitDeleteMode();
            } else {
                showOperateDialog();
            }
        } else if (R.id.tv_right_cancel == v.getId()) {
            exitDeleteMode();
        }
        // Every click is reported to the analytics helper, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sets allSelected as well as each flag, so pages appended later keep the same choice.
     */
    public void selectAll(boolean selected) {
        allSelected = selected;
        for (UserAlarm alarm : getAlarms()) {
            alarm.isChoose = selected;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Forwards to the adapter, which rebinds every row to show or hide the checkboxes.
     */
    public void setAdapterEditMode(boolean editMode) {
        adapter.setEditMode(editMode);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
        UserAlarm alarm = adapter.getData().get(position);
        // The adapter's private editMode is readable here because AlarmAdapter is nested in this
        // class.
        if (adapter.editMode) {
            // In edit mode, toggle selection checkbox
            alarm.isChoose = !alarm.isChoose;
            adapter.notifyItemChanged(position);
            // After each toggle the all and any states are recomputed over the loaded items and
            // posted, so a listening screen can update its select-all and delete controls.
            allSelected = isAllChosen();
            EventBus.getDefault().post(new MessageSelectEvent(allSelected, hasAnyChosen()));
        } else {
            // Normal mode: navigate to alarm detail
            openAlarm(adapter.getData().get(position));
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
        // Only btn_location is registered as a child-click view in the adapter constructor, so
        // this is the only child id that arrives.
        if (R.id.btn_location == view.getId()) {
            openAlarm(adapter.getData().get(position));
        }
    }

    public void deleteSelected() {
        // The loading indicator is hidden in both callbacks, on success and on network failure.
        showLoading();
        String ids = "";
        for (UserAlarm alarm : getAlarms()) {
            if (alarm.isChoose) {
                // Each chosen id is followed by a comma, so the string ends with one: chosen ids a
                // and b give "a,b,". With nothing chosen the string is empty.
                ids += alarm.alarmId + ",";
            }
        }
        AddressResolver.getApiService().deleteFleetAlarmsByIds(ids).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                hideLoading();
                if (AppCommonUtils.isSuccessResponse(response)) {
                    // Only a CarMainActivity host is told directly to leave delete mode; any other
                    // host gets no such call.
                    if (getActivity() instanceof CarMainActivity) {
                        ((CarMainActivity) getActivity()).messageDelEvent(new MessageDeleteEvent("test", false));
                    }
                    EventBus.getDefault().post(new MessageRefreshEvent());
                    // Reload from page 1, covering all pages loaded so far
                    if (pageNum > 1) {
                        // All loaded pages are fetched again in one request: after three pages of
                        // 20, pageNum becomes 1 and pageSize 60, so the replaced list covers the
                        // same range; pageSize keeps the larger value for later requests.
                        int totalLoaded = pageNum * pageSize;
                        pageNum = 1;
                        pageSize = totalLoaded;
                    }
                    loadAlarms();
                    showProgressMessage(getString(R.string.delete_success));
                } else {
                    AppCommonUtils.showResponseError(response);
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                hideLoading();
            }
        });
    }

    /**
     * Drives the header buttons, the tag read by isDeleteMode and the adapter's checkboxes from a
     * single flag.
     */
    public void setDeleteMode(boolean deleteMode) {
        binding.tvRightCancel.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        binding.tvRightSetting.setVisibility(deleteMode ? View.GONE : View.VISIBLE);
        binding.flDel.setTag(deleteMode);
        setAdapterEditMode(deleteMode);
    }

    /**
     * Leaves delete mode, posts an event telling other listeners, and clears every selection
     * together with allSelected.
     */
    public void exitDeleteMode() {
        binding.flDel.setTag(false);
        binding.tvRightCancel.setVisibility(View.GONE);
        binding.tvRightSetting.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new MessageDeleteEvent("test", false));
        selectAll(false);
    }

    static class AlarmAdapter extends BaseQuickAdapter<UserAlarm, BaseViewHolder> {

        public AlarmAdapter() {
            super(R.layout.map_msg_item);
            // Taps on btn_location reach onItemChildClick instead of onItemClick.
            addChildClickViewIds(R.id.btn_location);
        }

        /**
         * When true, every bound row shows its selection checkbox; set through setEditMode, which
         * rebinds all rows.
         */
        private boolean editMode = false;

        @Override
        protected void convert(@NonNull BaseViewHolder helper, UserAlarm item) {
            helper.setImageResource(R.id.icon, AlarmTypeConfig.getImageRes(PosApp.getInstance(), item.alarmType));
            helper.setText(R.id.tv_alert_type, AlarmTypeConfig.getName(PosApp.getInstance(), item.alarmType));
            helper.setText(R.id.tv_alert_time, DateUtils.formatTimeOrDate(item.alarmTime));
            helper.setText(R.id.tv_derive_name, item.machineName);
            // The checkbox's selected state mirrors isChoose on every bind, so recycled rows never
            // keep another alarm's choice.
            helper.getView(R.id.tv_ch).setVisibility(editMode ? View.VISIBLE : View.GONE);
            helper.getView(R.id.tv_ch).setSelected(item.isChoose);
            if (item.isNew) {
                helper.setVisible(R.id.tv_new, true);
                // The badge is shifted by a dimension resource only when EnvUtils.needsOffset is
                // true.
                if (EnvUtils.needsOffset()) {
                    helper.getView(R.id.tv_new).setTranslationX(getContext().getResources().getDimensionPixelSize(R.dimen.pxn5wdpi));
                }
            } else {
                helper.setVisible(R.id.tv_new, false);
            }
            // A stored address is shown directly. Otherwise it is looked up, and the result is
            // written back into the item so later binds skip the lookup. The tag names the alarm
            // that the row shows, so a lookup that returns after the row was recycled writes only
            // the item.
            helper.getView(R.id.tv_address).setTag(item);
            if (com.blankj.utilcode.util.StringUtils.isEmpty(item.address)) {
                loadAddress(helper, item);
            } else {
                helper.setText(R.id.tv_address, item.address);
            }
            if (AlarmTypeConfig.isTrackingSupported(item.alarmType)) {
                helper.setGone(R.id.tv_remark, false);
                String remark = item.remark;
                // Only the part before the first comma is shown: a remark "a,b" shows "a", and a
                // remark with no comma is shown whole.
                helper.setText(R.id.tv_remark, remark.contains(",") ? remark.split(",")[0] : remark);
            } else {
                helper.setGone(R.id.tv_remark, true);
            }
            // v_alert holds one type-specific value per row, and its colour depends on the alarm
            // type.
            TextView v_alert = helper.getView(R.id.v_alert);
            TextView v_tamper = helper.getView(R.id.v_tamper);
            if (5 == item.alarmType) {
                v_alert.setVisibility(View.VISIBLE);
                // Shows the alarm's speed formatted with its unit.
                v_alert.setText(AppCommonUtils.formatIntSpeedWithUnit(item.speed, true));
                v_alert.setTextColor(ColorUtils.getColor(R.color.color_818bd2));
            } else if (45 == item.alarmType) {
                v_alert.setVisibility(View.VISIBLE);
                v_alert.setText(item.remark);
                v_alert.setTextColor(ColorUtils.getColor(R.color.color_ffc107));
            } else if (40 == item.alarmType) {
                v_alert.setVisibility(View.VISIBLE);
                v_alert.setText(item.remark);
                v_alert.setTextColor(ColorUtils.getColor(R.color.color_818bd2));
            } else if (21 == item.alarmType) {
                String remark = item.remark;
                if (StringUtils.isNotEmpty(remark)) {
                    v_alert.setVisibility(View.VISIBLE);
                    // The remark is parsed as whole seconds before formatting, so "90" becomes
                    // 90000 ms.
                    long remarkMillis = Long.parseLong(remark) * 1000L;  // 秒 -> 毫秒
                    String formattedTime = DateUtils.formatTimeSpan(remarkMillis);
                    v_alert.setText(formattedTime);
                    v_alert.setTextColor(ColorUtils.getColor(R.color.color_818bd2));
                }
            } else if (60 == item.alarmType) {
                v_alert.setVisibility(View.VISIBLE);
                v_alert.setText(item.remark);
                v_alert.setTextColor(ColorUtils.getColor(R.color.color_ed3309));
            } else {
                // INVISIBLE rather than GONE keeps the row's layout the same for types that show
                // no value.
                v_alert.setVisibility(View.INVISIBLE);
            }
            // A second label shows the remark for two alarm types and is removed from the layout
            // for all others.
            if (116 == item.alarmType || 117 == item.alarmType) {
                v_tamper.setVisibility(View.VISIBLE);
                v_tamper.setText(item.remark);
            } else {
                v_tamper.setVisibility(View.GONE);
            }
        }

        public void setEditMode(boolean enabled) {
            editMode = enabled;
            notifyDataSetChanged();
        }

        /**
         * The lookup result is stored on the item in both outcomes, on failure as the
         * unknown-address text, so each item is looked up at most once per loaded list.
         */
        private void loadAddress(BaseViewHolder helper, UserAlarm recInfo) {
            AddressResolver.reverseGeocode(
                    recInfo.lat, recInfo.lon, recInfo.latC, recInfo.lonC,
                    recInfo.carId,
                    106,
                    new AddressResolver.AddressCallback() {
                        @Override
                        public void onSuccess(String address) {
                            // The identity check against the tag set in convert writes to the row
                            // only if it still shows this alarm.
                            if (helper.getView(R.id.tv_address).getTag() == recInfo) helper.setText(R.id.tv_address, address);
                            recInfo.address = address;
                        }

                        @Override
                        public void onFail() {
                            if (helper.getView(R.id.tv_address).getTag() == recInfo) helper.setText(R.id.tv_address, com.blankj.utilcode.util.StringUtils.getString(R.string.unknown_address));
                            recInfo.address = com.blankj.utilcode.util.StringUtils.getString(R.string.unknown_address);
                        }
                    });
        }
    }
}
