/*
 * Shows one vehicle's capture statistics as a paged list grouped by date, for a time window chosen
 * with two pickers. loadData asks ApiViewModel for one page, and the captureStatistics observer
 * passes it through onDataLoaded and showStatistics into groupByDate. groupByDate appends the page
 * to the shared statistics list and rebuilds the adapter's header-plus-row list from it and from
 * titles. resetList clears that state and resets pageIndex before any reload. A long press turns
 * on edit mode for multi-select deletion, and the commonResult observer and the detail screen's
 * result remove rows and any headers left empty.
 */
package com.valrevan.immediateposition.ui.fragment.statistics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.jzxiang.pickerview.TimePickerDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.ApiViewModel;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.util.ViewModelUtil;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.data.entity.Result;
import com.valrevan.immediateposition.data.entity.statistics.CaptureStatistic;
import com.valrevan.immediateposition.data.event.monitor.DeviceDataEvent;
import com.valrevan.immediateposition.data.event.monitor.MonitorEventType;
import com.valrevan.immediateposition.databinding.FragmentCaptureStatisticsBinding;
import com.valrevan.immediateposition.ui.adapter.me.statistics.CaptureStatisticAdapter;
import com.valrevan.immediateposition.ui.adapter.me.statistics.CaptureStatisticsDetailActivity;
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration;
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryInfoPop;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click handler for adapter rows (tap and long press) and for the three buttons of
 * the bottom edit bar.
 */
public class CaptureStatisticsFragment extends CustomBaseFragment
    implements OnItemClickListener, OnItemLongClickListener, View.OnClickListener {

  private FragmentCaptureStatisticsBinding binding;
  /**
   * An empty value makes loadData send nothing. It is set from the arguments in onCreate and
   * replaced by STATISTIC_PAGER events.
   */
  private String carId = "";
  private String machineName = "";
  private CaptureStatisticAdapter adapter;
  private Context context;
  /**
   * Starts at 1. onLoadMore increments it and resetList sets it back to 1.
   */
  private int pageIndex = 1;
  /**
   * Holds every non-header row loaded since the last reset, across all pages. groupByDate rebuilds
   * the adapter list from it. It is created in onCreate, so resetList and groupByDate need
   * onCreate to have run.
   */
  private List<CaptureStatistic> statistics;
  /**
   * Holds one date title per header. Insertion order fixes the order of the headers.
   */
  private LinkedHashSet<String> titles;
  /**
   * Cleared when a page comes back with fewer than 20 rows. It stops onLoadMore from requesting
   * further pages.
   */
  private boolean hasMore = true;
  /** 开始时间 */
  private long startTime = 0;
  /** 结束时间 */
  private long endTime = 0;

  private TimePickerDialog startPicker;
  private TimePickerDialog endPicker;
  private ApiViewModel viewModel;
  /**
   * The adapter position of the row opened in the detail screen. onActivityResult removes the row
   * at this position.
   */
  private int clickedPosition;
  /**
   * A snapshot built by showDeleteConfirm. deleteSelected sends these rows' ids and onDeleteResult
   * removes these same rows.
   */
  private List<CaptureStatistic> selectedItems;

  /**
   * Both values go into the arguments bundle so that onCreate can read them back.
   */
  public static CaptureStatisticsFragment newInstance(String carId, String machineName) {
    Bundle args = new Bundle();
    args.putString("carId", carId);
    args.putString("machineName", machineName);
    CaptureStatisticsFragment fragment = new CaptureStatisticsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @SuppressLint("NotifyDataSetChanged")
  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    int id = v.getId();
    // Cancel leaves edit mode, hides the bottom bar and clears the selection flag on every row,
    // headers included.
    if (R.id.tvCancel == id) {
      adapter.setEditMode(false);
      binding.rlBottom.setVisibility(View.GONE);
      List<CaptureStatistic> statisticList = adapter.getData();
      if (CollectionUtils.isEmpty(statisticList)) {
        // The click is tracked before the early return, so this path is reported too.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        return;
      }
      for (CaptureStatistic statistic : statisticList) {
        statistic.setSelect(false);
      }
    } else if (R.id.tvDelete == id) {
      showDeleteConfirm();
    } else if (R.id.ll_select == id) {
      // 全选
      if (binding.checkBox.isChecked()) {
        binding.checkBox.setChecked(false);
        binding.tvAll.setText(R.string.message_select_all);
        setAllSelected(false);
      } else {
        binding.checkBox.setChecked(true);
        setAllSelected(true);
        binding.tvAll.setText(R.string.message_unselect_all);
      }
      // Any row may have changed, so the whole list is rebound.
      adapter.notifyDataSetChanged();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * Headers are skipped, so they never carry a selection and never reach the delete list.
   */
  private void setAllSelected(boolean isAllSelected) {
    List<CaptureStatistic> statisticList = adapter.getData();
    if (CollectionUtils.isEmpty(statisticList)) return;
    for (CaptureStatistic statistic : statisticList) {
      if (statistic.isHeader()) continue;
      statistic.setSelect(isAllSelected);
    }
  }

  private void initView() {
    binding.tvCancel.setOnClickListener(this);
    binding.tvDelete.setOnClickListener(this);
    binding.llSelect.setOnClickListener(this);
  }

  private void initRefresh() {
    binding.refreshLayout.setRefreshHeader(new ClassicsHeader(context));
    binding.refreshLayout.setRefreshFooter(new ClassicsFooter(context));
    binding.refreshLayout.setOnRefreshListener(this::onRefresh);
    binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);
  }

  private void initDateRange() {
    // The start comes from the day given by DateUtils.startOfDayOffset(6) and the end is the
    // current minute. The labels are built from the same strings, so the text and the millis
    // agree.
    startTime = DateUtils.parseMinuteMillis(DateUtils.startOfDayOffset(6));
    endTime = DateUtils.parseMinuteMillis(DateUtils.nowMinute());

    binding.include.tvStartTime.setText(DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6)));
    binding.include.tvEndTime.setText(DateUtils.toLocalDisplay(DateUtils.nowMinute()));

    // Each picker reports through its own callback; getActivity() is read here, during
    // onViewCreated.
    TimePickerHelper picker = TimePickerHelper.INSTANCE;
    startPicker =
        picker.createDefaultDialog(
            getActivity().getResources(), R.string.picker_start_time, (d, t) -> onStartTimeSelected(d, t));
    endPicker =
        picker.createDefaultDialog(
            getActivity().getResources(), R.string.picker_end_time, (d, t) -> onEndTimeSelected(d, t));
  }

  private void onRefresh(@NonNull RefreshLayout refreshLayout) {
    refresh();
  }

  private void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    // With no more pages no request is made, but finishLoadMore still runs so the footer stops.
    if (hasMore) {
      pageIndex++;
      loadData();
    }
    binding.refreshLayout.finishLoadMore(800);
  }

  private void initAdapter() {
    // The adapter starts with no data; showStatistics fills it.
    adapter = new CaptureStatisticAdapter(null);
    adapter.setOnItemClickListener(this);
    adapter.setOnItemLongClickListener(this);
    binding.rvOverSpeeding.setLayoutManager(new LinearLayoutManager(context));
    binding.rvOverSpeeding.addItemDecoration(new SpacingItemDecoration(0, 0, 0, 10));
    binding.rvOverSpeeding.setAdapter(adapter);
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Kept for building the refresh header, the footer and the layout manager.
    this.context = context;
  }

  @Override
  public void onItemClick(
      @NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
    boolean mode = this.adapter.getEditMode();
    CaptureStatistic statistic = this.adapter.getItem(position);

    if (null == statistic) {
      return;
    }

    // Headers ignore taps in both modes.
    if (statistic.isHeader()) {
      return;
    }

    // In edit mode a tap toggles the row's selection. Otherwise it opens the detail screen with
    // request code 1001 and stores the position for onActivityResult.
    if (mode) {
      statistic.setSelect(!statistic.getSelect());
      this.adapter.notifyItemChanged(position);
    } else {
      this.clickedPosition = position;
      Intent intent = new Intent(getActivity(), CaptureStatisticsDetailActivity.class);
      intent.putExtra("item", statistic);
      startActivityForResult(intent, 1001);
    }
  }

  @Override
  public boolean onItemLongClick(
      @NonNull com.chad.library.adapter.base.BaseQuickAdapter adapter, @NonNull View view, int position) {
    // A long press only enters edit mode, and only once. It returns false either way, so the event
    // is not reported as consumed.
    if (this.adapter.getEditMode()) {
      return false;
    }

    this.adapter.setEditMode(true);
    binding.rlBottom.setVisibility(View.VISIBLE);
    return false;
  }

  private void refresh() {
    // Clears the old rows first so that page 1 rebuilds the list from scratch.
    resetList();
    loadData();
    binding.refreshLayout.finishRefresh(800);
  }

  /**
   * The null checks let this clear the list state even when the adapter or the view has not been
   * created.
   */
  private void resetList() {
    pageIndex = 1;
    statistics.clear();
    titles.clear();
    if (null != adapter) {
      adapter.setNewInstance(new ArrayList<>());
    }

    if (null != binding) {
      // Shows the empty state until a page with rows arrives.
      binding.includeNoData.rlNoData.setVisibility(View.VISIBLE);
      binding.rvOverSpeeding.setVisibility(View.GONE);
    }
  }

  @Override
  public void setUserVisibleHint(boolean fragmentResumed) {
    super.setUserVisibleHint(fragmentResumed);
    // Loads only when the fragment becomes visible and nothing has been loaded yet, so switching
    // back to it does not reload.
    if (fragmentResumed && CollectionUtils.isEmpty(statistics)) {
      loadData();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
    // life.
    EventBusHelper.register(this);
    Bundle args = getArguments();
    if (args != null) {
      carId = args.getString("carId");
      machineName = args.getString("machineName");
    }
    viewModel = ViewModelUtil.createViewModel(this, ApiViewModel.class);
    statistics = new ArrayList<>();
    titles = new LinkedHashSet<>();
  }

  /**
   * No request is made when StringUtils.isEmpty(carId) holds. The start is formatted to the start of its minute
   * and the end to the end of its minute, so the final minute is included.
   */
  private void loadData() {
    if (StringUtils.isEmpty(carId)) return;
    // The start and end strings are converted from local time to UTC before the request is made.
    viewModel.loadCarTrajectory(
        carId,
        DateUtils.localToUtc(DateUtils.formatMinuteStart(startTime)),
        DateUtils.localToUtc(DateUtils.formatMinuteEnd(endTime)),
        pageIndex);
    // Also stops any refresh header that is still running.
    binding.refreshLayout.finishRefresh(800);
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    binding = FragmentCaptureStatisticsBinding.inflate(inflater, container, false);

    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initDateRange();
    initAdapter();
    initRefresh();
    initView();
    binding.include.tvStartTime.setOnClickListener(
        v -> {
          showStartPicker();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    binding.include.tvEndTime.setOnClickListener(
        v -> {
          showEndPicker();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    // Both observers are tied to the view's lifecycle, so they are dropped with the view and added
    // again for a new one.
    viewModel.captureStatistics.observe(getViewLifecycleOwner(), this::onDataLoaded);
    viewModel.commonResult.observe(getViewLifecycleOwner(), this::onDeleteResult);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiveDeviceData(DeviceDataEvent event) {
    // Other event types are ignored. This one switches the vehicle and reloads from page 1.
    if (event.getType() == MonitorEventType.STATISTIC_PAGER) {
      this.carId = event.getCarId();
      refresh();
    }
  }

  private void onDataLoaded(com.valrevan.immediateposition.data.entity.Result result) {
    if (result.isOk()) {
      showStatistics(result.total, (List<CaptureStatistic>) result.data);
    } else {
      // On failure an empty page is passed on. That sets hasMore to false, while the rows already
      // loaded stay shown.
      result.showMsg();
      showStatistics(0, new ArrayList<CaptureStatistic>());
    }
  }

  private void showStartPicker() {
    // The isAdded check keeps a second tap from showing a dialog that is already added.
    if (!startPicker.isAdded()) {
      startPicker.show(getChildFragmentManager(), "start");
    }
  }

  private void showEndPicker() {
    if (!endPicker.isAdded()) {
      endPicker.show(getChildFragmentManager(), "end");
    }
  }

  /**
   * Stores the chosen start, then has applyEndDate rebuild the range around it, passing true as
   * the last argument.
   */
  private void onStartTimeSelected(TimePickerDialog view, long millseconds) {
    startTime = millseconds;
    applyEndDate(new Date(millseconds));
  }

  /**
   * Stores the chosen end, then has applyStartDate rebuild the range around it, passing false as
   * the last argument.
   */
  private void onEndTimeSelected(TimePickerDialog view, long millseconds) {
    endTime = millseconds;
    applyStartDate(new Date(millseconds));
  }

  private void applyStartDate(Date end) {
    // Rereads the start from its label before asking TimePickerHelper for a new range string pair.
    long startRange =
        startTime = DateUtils.parseMinuteMillis(binding.include.tvStartTime.getText().toString());
    kotlin.Pair<String, String> range =
        TimePickerHelper.INSTANCE.buildHourMinuteRange(end, startRange, false);
    // A null range leaves the labels, the list and the times unchanged.
    if (null == range) {
      return;
    }
    binding.include.tvStartTime.setText(range.getFirst());
    binding.include.tvEndTime.setText(range.getSecond());
    // Clears the list before autoRefresh so that the reload starts at page 1. The millis are then
    // taken from the new labels.
    resetList();
    binding.refreshLayout.autoRefresh();
    startTime = DateUtils.parseMinuteMillis(range.getFirst());
    endTime = DateUtils.parseMinuteMillis(range.getSecond());
    ClickTracker.INSTANCE
        .trackDetailTimeRange("statistics_snapshotstat_selectdate_tap", startTime, endTime);
  }

  private void applyEndDate(Date start) {
    // Rereads the end from its label. The steps that follow mirror applyStartDate.
    long endRange =
        endTime = DateUtils.parseMinuteMillis(binding.include.tvEndTime.getText().toString());
    kotlin.Pair<String, String> range =
        TimePickerHelper.INSTANCE.buildHourMinuteRange(start, endRange, true);
    if (null == range) {
      return;
    }
    binding.include.tvStartTime.setText(range.getFirst());
    binding.include.tvEndTime.setText(range.getSecond());
    resetList();
    binding.refreshLayout.autoRefresh();
    startTime = DateUtils.parseMinuteMillis(range.getFirst());
    endTime = DateUtils.parseMinuteMillis(range.getSecond());
    ClickTracker.INSTANCE
        .trackDetailTimeRange("statistics_snapshotstat_selectdate_tap", startTime, endTime);
  }

  public void showStatistics(int total, List<CaptureStatistic> list) {
    // 20 is the full page size. A page of 20 rows leaves load-more on, while a page of 7 sets
    // hasMore to false and shows "no more data".
    if (list.size() < 20) {
      hasMore = false;
      binding.refreshLayout.setNoMoreData(true);
    } else {
      hasMore = true;
      binding.refreshLayout.setNoMoreData(false);
    }
    List<CaptureStatistic> realList = groupByDate(list);
    adapter.setNewInstance(realList);
    // The empty state is decided by all loaded rows, not by this page, so an empty later page
    // keeps the earlier rows visible.
    if (CollectionUtils.isEmpty(statistics)) {
      binding.includeNoData.rlNoData.setVisibility(View.VISIBLE);
      binding.rvOverSpeeding.setVisibility(View.GONE);
    } else {
      binding.includeNoData.rlNoData.setVisibility(View.GONE);
      binding.rvOverSpeeding.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Appends the new page to every row loaded so far, then rebuilds the whole grouped list: one
   * synthetic header per date title, followed by that date's rows. A title is computed only for
   * rows that StringUtils.isEmpty reports on, so rows from earlier pages keep theirs. titles is
   * insertion-ordered, so headers follow the order in which dates first appear.
   */
  private List<CaptureStatistic> groupByDate(List<CaptureStatistic> statistics) {
    // A null or empty page leaves the stored rows unchanged, and the list is still rebuilt.
    if (!CollectionUtils.isEmpty(statistics)) this.statistics.addAll(statistics);

    for (CaptureStatistic s : this.statistics) {
      if (!StringUtils.isEmpty(s.getTitle())) continue;
      // Each row's create time is turned from UTC into local time before it is cut to a day, so
      // the local day decides the group.
      String dateStr = DateUtils.formatUtcToLocal(s.getCreateTime());
      Date tmpDate = DateUtils.parseDate(dateStr);
      String title = DateUtils.formatDateWith("yyyy-MM-dd", tmpDate);
      s.setTitle(title);
      titles.add(title);
    }
    // The result has one entry per title plus one per row. For example, titles {A, B} with rows
    // a1, a2, b1 give hdrA, a1, a2, hdrB, b1.
    List<CaptureStatistic> realList = new ArrayList<>();
    for (String title : titles) {
      CaptureStatistic statistic = new CaptureStatistic();
      statistic.setHeader(true);
      statistic.setTitle(title);
      // The header takes its title as its attachment id.
      statistic.setAttachmentId(title);
      realList.add(statistic);
      for (CaptureStatistic s : this.statistics) {
        if (s.getTitle().equals(title)) {
          realList.add(s);
        }
      }
    }
    return realList;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 1001 matches the request sent from onItemClick.
    // clickedPosition is the adapter position recorded when the detail screen was opened.
    if (requestCode == 1001 && Activity.RESULT_OK == resultCode) {
      List<CaptureStatistic> statisticList = adapter.getData();

      if (CollectionUtils.isNotEmpty(statisticList)) {
        // Removes the row by position from the adapter's list and the same object from the loaded
        // rows, so a later rebuild does not bring it back.
        statistics.remove(statisticList.remove(clickedPosition));
      }
      adapter.notifyItemRemoved(clickedPosition);
      // The removed row may have been the last of its date, so a header left alone is dropped.
      removeEmptyHeaders();
    }
  }

  private void removeEmptyHeaders() {
    // A header whose date has no rows left is removed from the adapter list and from titles, so
    // groupByDate does not rebuild it.
    List<CaptureStatistic> statistics = adapter.getData();
    if (CollectionUtils.isEmpty(statistics)) {
      return;
    }
    Iterator<CaptureStatistic> iterator = statistics.iterator();
    while (iterator.hasNext()) {
      CaptureStatistic statistic = iterator.next();

      if (statistic.isHeader()) {

        if (!containsTitle(statistic.getTitle())) {
          // The position is read before iterator.remove so that the notification uses the index
          // the adapter last saw.
          int position = statistics.indexOf(statistic);
          iterator.remove();
          titles.remove(statistic.getTitle());
          adapter.notifyItemRemoved(position);
        }
      }
    }
  }

  private boolean containsTitle(String title) {
    // Returns false for an empty title, a missing adapter or an empty list. Only non-header rows
    // count as matches.
    if (StringUtils.isEmpty(title) || adapter == null) {
      return false;
    }
    List<CaptureStatistic> statistics = adapter.getData();
    if (CollectionUtils.isEmpty(statistics)) {
      return false;
    }
    for (CaptureStatistic statistic : statistics) {
      if (statistic.isHeader()) {
        continue;
      }
      if (title.equals(statistic.getTitle())) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBusHelper.unregister(this);
  }

  private void showDeleteConfirm() {
    // Collects the selected non-header rows. When none are selected no dialog is shown.
    List<CaptureStatistic> statisticList = adapter.getData();
    if (CollectionUtils.isEmpty(statisticList)) return;
    selectedItems = new ArrayList<>();
    for (CaptureStatistic statistic : statisticList) {
      if (statistic.isHeader()) continue;
      if (statistic.getSelect()) {
        selectedItems.add(statistic);
      }
    }

    if (CollectionUtils.isEmpty(selectedItems)) return;

    GeneralQueryInfoPop pop = new GeneralQueryInfoPop(getContext());
    // One selected row gets the singular message, and more than one get the plural message with
    // the count.
    String content =
        selectedItems.size() == 1
            ? getString(R.string.capture_delete_one)
            : getString(R.string.capture_delete_many, selectedItems.size());
    pop.showPop(getString(R.string.dialog_confirm_title), content);
    pop.setListener(
        item -> {
          deleteSelected(item);
        });
  }

  /**
   * The hint passed in is not read. The selected rows' attachment ids are sent as a JSON array
   * through updateEnv.
   */
  private void deleteSelected(String hint) {
    List<String> ids = new ArrayList<>();
    for (CaptureStatistic statistic : selectedItems) {
      ids.add(statistic.getAttachmentId());
    }
    viewModel.updateEnv(GsonUtils.toJson(ids));
  }

  private void onDeleteResult(Result result) {
    // On success each selected row is removed from the adapter list and from the loaded rows. Each
    // position is looked up just before its removal, so the notifications match the shrinking
    // list.
    if (result.isOk()) {
      List<CaptureStatistic> statistics = adapter.getData();
      if (CollectionUtils.isEmpty(selectedItems) || CollectionUtils.isEmpty(statistics)) {
        return;
      }
      if (selectedItems.size() == 1) {
        CaptureStatistic s = selectedItems.get(0);
        int position = statistics.indexOf(s);
        statistics.remove(s);
        this.statistics.remove(s);
        adapter.notifyItemRemoved(position);
      } else {
        for (CaptureStatistic statistic : selectedItems) {
          int position = statistics.indexOf(statistic);
          statistics.remove(statistic);
          this.statistics.remove(statistic);
          adapter.notifyItemRemoved(position);
        }
      }
      // Headers left with no rows by the deletion are removed last.
      removeEmptyHeaders();
    }
  }
}
