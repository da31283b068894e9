/*
 * Shows a paged list of vehicles for one status filter and loads each page from the car-info API
 * through loadCars. Pull-to-refresh reloads page 1 and load-more appends the next page. Searching
 * swaps in result pages, and clearSearch puts back the list saved before the search. The fields
 * pageIndex, pageSize, searchKeyword, orderRule and needReset are the shared state that every
 * request and response reads. Tapping a row opens the detail screen for status 6 or 7 and the
 * action menu for any other status. The nested adapter draws each row in one of two layouts.
 */
package com.valrevan.immediateposition.motorcade.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.motorcade.DeviceCar;
import com.valrevan.immediateposition.data.entity.motorcade.StatusCar;
import com.valrevan.immediateposition.databinding.FragmentHomeListCarBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarListFragment extends CustomBaseFragment implements OnItemClickListener {
    private FragmentHomeListCarBinding binding;
    /**
     * The list shown just before a search began; clearSearch restores it without a new request.
     */
    private List<DeviceCar> savedCars;
    /**
     * Status filter read from the "statusType" argument; it is sent with every request.
     */
    private int statusType;
    private CarListAdapter adapter;

    /**
     * Created on the first menu tap and reused for later taps; onDestroy dismisses it.
     */
    private HomeMenuDialog menuDialog;

    /**
     * The page that load-more advances from. Only pull-to-refresh, load-more and a failed
     * load-more change it.
     */
    private int pageIndex = 1;// 当前页码

    /**
     * Rows asked for per request. Page loads reset it to 10, and a reload with the current count
     * raises it to the number of rows already shown.
     */
    private int pageSize = 10;// 默认展开条数

    /**
     * Null or empty means no search; otherwise it is sent as the search content on each request.
     */
    private String searchKeyword = null;

    /**
     * 排序规则
     */
    private int orderRule = 0;

    /**
     * Set by reloadWithCurrentCount and setUserVisibleHint so the next ok response replaces the list and leaves the
     * load-more state alone. It is cleared only after an ok response.
     */
    private boolean needReset = false; // 重新加载

    /**
     * The status filter travels in the arguments Bundle so onCreate can read it back.
     */
    public static CarListFragment newInstance(int statusType) {
        Bundle args = new Bundle();
        args.putInt("statusType", statusType);
        CarListFragment fragment = new CarListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives status 0, and with no arguments at all the field keeps its
            // default of 0.
            statusType = bundle.getInt("statusType", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentHomeListCarBinding.inflate(inflater, container, false);

        // initView starts the first page request, so the binding must already be inflated here.
        initView();
        initExtra();
        return binding.getRoot();
    }

    private void initView() {
        adapter = new CarListAdapter();
        adapter.setOnItemClickListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        // Shown whenever the adapter has no rows, including after a successful empty response.
        adapter.setEmptyView(R.layout.item_empty_layout);
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(
                0,
                0,
                0,
                10));

        // The header and footer set here are what finishRefresh and finishLoadMore later close.
        binding.refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));

        // 刷新获取新的车辆
        binding.refreshLayout.setOnRefreshListener(pullToRefreshLayout -> reloadFirstPage(pullToRefreshLayout));
        // 加载更多车辆
        binding.refreshLayout.setOnLoadMoreListener(refreshLayout -> loadNextPage(refreshLayout));

        // The first load uses page 1, so its response replaces the adapter data.
        loadCars(pageIndex);
    }

    private void initExtra() {

    }

    public int getOrderRule() {
        return orderRule;
    }

    /**
     * 重置列表分页条数为当前条数
     */
    public void reloadWithCurrentCount() {
        // Returns early when the view has not been created yet, since there is no list to measure.
        if (adapter == null) {
            return;
        }
        List<DeviceCar> oldCars = adapter.getData();
        if (CollectionUtils.isNotEmpty(oldCars)) {
            // Grows the page to cover every visible row. For example, 23 rows shown gives max(23,
            // 10) = 23, so page 1 returns all 23 again and the list keeps its length.
            pageSize = Math.max(oldCars.size(), pageSize);
        } else {
            pageSize = 10;
        }
        // The flag makes the response replace the list and leaves the load-more switch unchanged,
        // even if the returned count is not exactly 10.
        needReset = true;
        loadCars(1);
    }

    /**
     * 关闭搜索，重置上次保存的车辆列表
     */
    public void clearSearch() {
        searchKeyword = null;
        // If the saved list is empty, the search results stay on screen. No request is made here.
        if (CollectionUtils.isNotEmpty(savedCars)) {
            adapter.setNewInstance(savedCars);
        }
    }

    /**
     * 搜索车辆
     *
     * @param pattern 搜索关键字
     */
    public void search(String pattern) {
        // The list is saved only when moving from no search to a search, so typing a second search
        // term does not overwrite it with the first term's results.
        if (StringUtils.isEmpty(searchKeyword) && !StringUtils.isEmpty(pattern)) {
            savedCars = adapter.getData();
        }
        searchKeyword = pattern;

        // Page 1 makes the response replace the list with the matches, using whatever pageSize is
        // current.
        loadCars(1);
    }

    public void setOrderRule(int rule){
        // autoRefresh fires the refresh listener, which calls reloadFirstPage and sends the new
        // order.
        orderRule = rule;

        // 自动刷新，加载第一页新数据
        binding.refreshLayout.autoRefresh();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Reads from this fragment's typed adapter rather than the callback argument so it gets a
        // DeviceCar.
        DeviceCar car = this.adapter.getItem(position);
        if (car == null) {
            return;
        }
        // Status 6 and 7 show a toast and then open the detail screen with the car id; every other
        // status opens the menu.
        Integer statusType = car.getStatusType();
        // 离线或者静止，不显示菜单
        if (statusType.intValue() == 6 || statusType.intValue() == 7) {
            ToastUtils.showShort(statusType.intValue() == 6 ? R.string.motorcade_toast_offline : R.string.motorcade_toast_static);
            // 查看详情
            Intent intent = new Intent(getContext(), CarDetailActivity.class);
            intent.putExtra("carId", car.getCarId());
            startActivity(intent);
        } else {
            // 弹出菜单
            showMenu(car);
        }
    }

    /**
     * Reuses the same dialog and gives it the tapped car each time.
     */
    private void showMenu(DeviceCar data) {
        if (menuDialog == null) {
            menuDialog = new HomeMenuDialog(requireContext());
        }
        menuDialog.setDeviceCar(data);
        // Calls show only when the dialog is not already showing; a visible dialog just takes the
        // new car.
        if (!menuDialog.isShowing()) {
            menuDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes a dialog still on screen so it does not outlive its fragment.
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
    }

    /**
     * The argument is the page sent to the server. The replace-or-append choice below reads it
     * too.
     */
    private void loadCars(int pageIndex) {
        // A new parameter object is built for every call from the current fields, so changes to
        // order, keyword or page size take effect on the next request.
        CommonParams commonParams = new CommonParams();
        commonParams.setStatusType(statusType);
        commonParams.setMapType();
        commonParams.setOrderRule(orderRule);
        commonParams.setPageIndex(pageIndex);
        commonParams.setPageSize(pageSize);
        if (!StringUtils.isEmpty(searchKeyword)) {
            commonParams.setSearchContent(searchKeyword);
        }
        // Uses the current user's id as the entity id in the request.
        commonParams.entId = PosApp.getInstance().currentUserId;

        // The request runs on a background thread, and Retrofit delivers the callbacks on
        // Android's main thread, so they may touch views.
        AddressResolver.getApiService().getCarInfoList(commonParams).enqueue(new Callback<UResponse<List<DeviceCar>>>() {
            @Override
            public void onFailure(Call<UResponse<List<DeviceCar>>> call, Throwable t) {
                // Both spinners are stopped because the same method serves refresh and load-more.
                binding.refreshLayout.finishRefresh(); // 结束刷新
                binding.refreshLayout.finishLoadMore(); // 结束加载更多
                // A failed load-more moves the page back only if no later call has changed the
                // field. For example, field 3 with a failed page 3 goes back to 2. If a
                // pull-to-refresh has already set it to 1, it stays 1.
                if (pageIndex > 1 && CarListFragment.this.pageIndex == pageIndex) {
                    CarListFragment.this.pageIndex = pageIndex - 1;
                }
            }

            @Override
            public void onResponse(Call<UResponse<List<DeviceCar>>> call, Response<UResponse<List<DeviceCar>>> response) {
                try {
                    // The spinners stop before the body is checked, so a null or failed body ends
                    // the spinner and leaves the rows unchanged.
                    binding.refreshLayout.finishRefresh(); // 结束刷新
                    binding.refreshLayout.finishLoadMore(); // 结束加载更多

                    UResponse<List<DeviceCar>> body = response.body();
                    if (body != null && body.isOk()) {
                        // Page 1 or a pending reset replaces the rows, and any other page appends
                        // them. This choice uses the page passed in, not the field.
                        List<DeviceCar> newCars = body.data;

                        // 更新数据
                        if (pageIndex == 1 || needReset) {
                            adapter.setNewInstance(newCars);
                        } else {
                            adapter.addData(newCars);
                        }
                        // Load-more stays on only when exactly 10 rows came back. For example, 7
                        // rows or an empty page turns it off, and 10 rows keep it on.
                        if (!needReset) {
                            // 返回条数满一页时才可以加载更多
                            binding.refreshLayout.setEnableLoadMore(CollectionUtils.isNotEmpty(newCars) && newCars.size() == 10);
                        }

                        // Cleared only on an ok body, so after a failure the next ok response
                        // still replaces the list.
                        if (needReset) {
                            needReset = false;
                        }
                    }
                } catch (Exception e) {
                    // Errors while applying the response are only logged, and the list keeps its
                    // previous rows.
                    LogUtils.e(e.getMessage());
                }

            }
        });
    }

    /**
     * Starts again at page 1 with the default size, which also undoes a larger size set by a
     * reload with the current count.
     */
    private void reloadFirstPage(RefreshLayout refreshLayout) {
        pageIndex = 1;
        pageSize = 10;
        loadCars(pageIndex);
    }

    /**
     * Advances the field before the request, and onFailure moves it back if the load fails.
     */
    private void loadNextPage(RefreshLayout refreshLayout) {
        pageIndex += 1;
        pageSize = 10;
        loadCars(pageIndex);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Reloads only when rows already exist, keeping the list's length just as
            // reloadWithCurrentCount does. Before the first data, the first load from initView is
            // left to finish.
            if (adapter != null && CollectionUtils.isNotEmpty(adapter.getData())) {
                pageSize = Math.max(adapter.getData().size(), pageSize);
                needReset = true;
                loadCars(1);
            }
        }
    }

    /**
     * The item type from DeviceCar.getItemType picks the layout. Type 0 uses the full row and type
     * 1 uses the disabled row.
     */
    static class CarListAdapter extends BaseMultiItemQuickAdapter<DeviceCar, BaseViewHolder> {
        public CarListAdapter() {
            super();
            addItemType(0, R.layout.item_car_list);
            addItemType(1, R.layout.item_car_list_disabled);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, DeviceCar data) {
            try {
                // Both layouts show the plate and the status image. Only type 0 goes on to fill
                // labels, icons, status values and location.
                int itemType = data.getItemType();
                // 车牌
                holder.setText(R.id.tv_plate, data.getMachineName());

                holder.setImageResource(R.id.cl_status_type, AppCommonUtils.getStatusTextRes(data.getStatusType()));

                // 已禁用的车辆，只需要显示车牌即可
                if (itemType == 0) {
                    // 到期时间
                    holder.setText(R.id.tv_expired_at,
                            StringUtils.getString(R.string.common_txt_expired_time).replace(":", ""));

                    // 状态
                    holder.setText(R.id.tv_status, StringUtils.getString(R.string.car_txt_status).replace(":", ""));

                    // 副状态：信号、电池、ac
                    DeviceCar.ExData ex = data.getExData();
                    // Without extra data, the ACC, signal and battery icons keep the state set in
                    // the layout or in an earlier bind of this recycled view.
                    if (ex != null) {
                        // ACC
                        Integer acc = ex.getAcStatus();
                        // A null ACC value hides the icon. A value of 1 shows the on image and any
                        // other number shows the off image.
                        if (acc == null) {
                            holder.setGone(R.id.iv_acc, true);
                        } else {
                            if (acc == 1) {
                                holder.setImageResource(R.id.iv_acc, R.drawable.acc_on);
                            } else {
                                holder.setImageResource(R.id.iv_acc, R.drawable.acc_off);
                            }
                            holder.setGone(R.id.iv_acc, false);
                        }

                        // 信号强度
                        Integer networkStrength = ex.getNetworkStrength();
                        // A null signal value hides the icon. A value of 0 shows no signal, 1
                        // shows weak, and any other value shows full.
                        if (networkStrength == null) {
                            holder.setGone(R.id.iv_signal, true);
                        } else {
                            if (networkStrength == 0) {
                                holder.setImageResource(R.id.iv_signal, R.drawable.signal_no);
                            } else if (1 == networkStrength) {
                                holder.setImageResource(R.id.iv_signal, R.drawable.signal_weak);
                            } else {
                                holder.setImageResource(R.id.iv_signal, R.drawable.signal_full);
                            }
                            holder.setGone(R.id.iv_signal, false);
                        }

                        // 电压状态，为空或 0 时隐藏
                        Integer batteryStatus = ex.getVoltageStatus();
                        // The battery icon is only shown or hidden; its image is never changed
                        // here.
                        holder.setGone(R.id.iv_battery,
                                batteryStatus == null || batteryStatus == 0);
                    }

                    StatusCar carStatus = data.getCarStatus();
                    // Mileage arrives as a string in meters, so "12500" is shown as 12.5 km.
                    // Duration arrives in seconds and is multiplied by 1000, so 90 becomes 90000
                    // ms for formatTimeSpan.
                    if (carStatus != null) {
                        // 车速
                        holder.setText(R.id.tv_speed,
                                AppCommonUtils.formatIntSpeedWithUnit(carStatus.getSpeed(), true));

                        // 油量
                        holder.setText(R.id.tv_oil, carStatus.getOil() + "L");

                        // 当前里程(米)->千米
                        holder.setText(R.id.tv_mileage,
                                AppCommonUtils.formatSpeedWithUnit(Double.parseDouble(carStatus.getTodayMileages()) / 1000.0, false));

                        // 停留时间
                        holder.setText(R.id.tv_stay,
                                DateUtils.formatTimeSpan(carStatus.getDuration().longValue() * 1000L));

                        // 上报时间
                        long pointTime = carStatus.getPointTime();
                        // A report time of 0 means none is known, so a dash is shown instead of a
                        // date.
                        if (pointTime == 0) {
                            holder.setText(R.id.tv_report_at, "-");
                        } else {
                            holder.setText(R.id.tv_report_at, DateUtils.formatLocalDateTime(pointTime));
                        }

                        // 位置
                        TextView textView = holder.getView(R.id.tv_car_location);
                        // Tags the view with the status object bound to it, so a late geocode
                        // result can tell whether the recycled view now shows another car.
                        textView.setTag(R.id.tv_car_location, carStatus);
                        String address = carStatus.getAddress();
                        // A stored address is shown at once. Only when it is empty does the code
                        // show the no-location text or ask for a reverse geocode.
                        if (StringUtils.isEmpty(address)) {
                            // 如果未定位，则不获取最新位置
                            if (carStatus.isNoLocation()) {
                                textView.setText(R.string.motorcade_txt_no_locate);
                            } else {
                                AddressResolver.reverseGeocode(carStatus.getLat(), carStatus.getLon(),
                                        carStatus.getLatc(), carStatus.getLonc(), "",
                                        115, new AddressResolver.AddressCallback() {
                                            @Override
                                            public void onSuccess(String addr) {
                                                // Writes the text only if the view is still bound to
                                                // the same status object. Otherwise the result would
                                                // land in another car's row.
                                                if (textView.getTag(R.id.tv_car_location) == carStatus) {
                                                    textView.setText(addr);
                                                }
                                                // Saves the address on the status object even if the
                                                // view has moved on, so the next bind shows it
                                                // without a new request.
                                                carStatus.setAddress(addr);
                                            }

                                            @Override
                                            public void onFail() {
                                                // A failure saves nothing, so a later bind of the
                                                // same car asks for the address again.
                                                if (textView.getTag(R.id.tv_car_location) == carStatus) {
                                                    textView.setText(R.string.motorcade_txt_get_loc_failed);
                                                }
                                            }
                                        });
                            }
                        } else {
                            textView.setText(carStatus.getAddress());
                        }


                    }
                }

            } catch (Exception e) {
                // Any exception stops filling the row and is logged, and fields not yet set keep
                // their earlier values.
                LogUtils.e(e.getMessage());
            }
        }
    }
}
