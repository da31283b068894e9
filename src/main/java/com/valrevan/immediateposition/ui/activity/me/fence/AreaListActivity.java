/*
 * Lets the user pick a province, then a city, then a district from lists fetched level by level
 * from the area API, and hands the choice back through EventBus. A single RecyclerView and adapter
 * show whichever level is active. Three header columns show the chosen names, and each header's
 * view tag (0 or 1) records whether that level is chosen. Fetched lists are cached per level, so
 * tapping a header or picking the same item again can reuse them instead of fetching. Adapter taps
 * arrive in onRegionSelected, which updates the selection and requests the next level; confirm
 * builds a dash-joined name and takes the adcode of the deepest chosen level.
 */
package com.valrevan.immediateposition.ui.activity.me.fence;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

import com.blankj.utilcode.util.CollectionUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.map.RegionTree;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.map.AdministrativeRegionBean;
import com.valrevan.immediateposition.data.event.AreaEvent;
import com.valrevan.immediateposition.databinding.ActivityAreaListBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.adapter.me.fence.AreaListAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择区域页面
 */
public class AreaListActivity extends BaseVMActivity<ActivityAreaListBinding> implements AreaListAdapter.OnRegionSelectedListener {

    /**
     * Last fetched list for each level. The header clicks reuse them while they still contain the
     * current selection, and showCachedList re-shows them when the same item is picked again.
     */
    private List<AdministrativeRegionBean> provinces;
    private List<AdministrativeRegionBean> cities;
    private List<AdministrativeRegionBean> districts;
    /**
     * Shared by every level's response: it is emptied, refilled with the new items, and its region
     * list becomes that level's list.
     */
    private RegionTree regionTree;
    private AreaListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Compared by reference in onRegionSelected and showCachedList to detect that the same item
     * was picked again.
     */
    private AdministrativeRegionBean selectedProvince = null;
    private AdministrativeRegionBean selectedCity = null;
    private AdministrativeRegionBean selectedDistrict = null;
    /**
     * Parent codes for the city and district requests. Choosing a province also sets cityAdcode to
     * the province code, so a district request made before any city is picked asks with the
     * province's code.
     */
    private String provinceAdcode = "";
    private String cityAdcode = "";
    /**
     * Read from the intent extra "type" (default 1) and passed back unchanged in the AreaEvent.
     */
    private int selectType = 1;

    /**
     * 更新三级区域选中态颜色
     */
    private void setAreaColors(int firstColorRes, int secondColorRes, int thirdColorRes) {
        // Callers pass color_main_light for the active column and color_main_font for the other
        // two.
        binding.tvFirstArea.setTextColor(getResources().getColor(firstColorRes));
        binding.tvSecondArea.setTextColor(getResources().getColor(secondColorRes));
        binding.tvThirdlyArea.setTextColor(getResources().getColor(thirdColorRes));
    }

    /**
     * 加载某一层级的区域列表
     */
    private void loadRegions(Integer level, String parentId) {
        // Only the province request sends a provinceId, whose value is then the level itself, 1.
        // City and district requests send null and rely on parentId.
        Integer provinceId = (level == 1) ? level : null;
        AddressResolver.getApiService().area(provinceId, parentId)
                .enqueue(new Callback<UResponse<List<AdministrativeRegionBean>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<AdministrativeRegionBean>>> call, Response<UResponse<List<AdministrativeRegionBean>>> response) {
                        // A missing body or an unsuccessful response returns without touching
                        // caches or headers, so the previous list stays on screen.
                        if (response == null || response.body() == null) {
                            return;
                        }
                        if (!AppCommonUtils.isSuccessResponse(response)) {
                            return;
                        }
                        List<AdministrativeRegionBean> regions = response.body().getData();
                        // An empty child list means the parent has no next level. The matching
                        // cache is emptied and that column is hidden and reset to unchosen, so
                        // confirm stops at the parent. The adapter keeps showing the list it had.
                        if (!CollectionUtils.isNotEmpty(regions)) {
                            List<AdministrativeRegionBean> list = new ArrayList<>();
                            // 没有下级区域时隐藏对应的列
                            if (level == 2) {
                                cities = list;
                                binding.llSecondArea.setVisibility(View.GONE);
                                binding.tvSecondArea.setText(getString(R.string.city));
                                binding.tvSecondArea.setTag(0);
                            } else if (level == 3) {
                                districts = list;
                                binding.llThirdlyArea.setVisibility(View.GONE);
                                binding.tvThirdlyArea.setText(getString(R.string.district));
                                binding.tvThirdlyArea.setTag(0);
                            }
                            return;
                        }
                        // 更新三级菜单显示状态
                        regionTree.clearRegions();
                        regionTree.clearRegionList();
                        for (AdministrativeRegionBean region : regions) {
                            regionTree.addRegion(region);
                        }
                        List<AdministrativeRegionBean> regionList = regionTree.getRegionList();
                        if (level == 1) {
                            provinces = regionList;
                        } else if (level == 2) {
                            cities = regionList;
                            // A city request can return district-level items directly. The first
                            // item's level decides whether the city or the district column is
                            // shown. In the district case, a pick goes through the level 3 branch
                            // of onRegionSelected, so confirm yields "Province-District" with the
                            // district adcode.
                            AdministrativeRegionBean region = cities.get(0);
                            if (region.getLevel() == 2) {
                                showAreaColumn(binding.llSecondArea, binding.tvSecondArea, R.string.city, R.string.choose_city);
                                setAreaColors(R.color.color_main_font, R.color.color_main_light, R.color.color_main_font);
                            } else {
                                showAreaColumn(binding.llThirdlyArea, binding.tvThirdlyArea, R.string.district, R.string.choose_district);
                                setAreaColors(R.color.color_main_font, R.color.color_main_font, R.color.color_main_light);
                            }
                        } else if (level == 3) {
                            showAreaColumn(binding.llThirdlyArea, binding.tvThirdlyArea, R.string.district, R.string.choose_district);
                            setAreaColors(R.color.color_main_font, R.color.color_main_font, R.color.color_main_light);
                            // Appends a "not at all" entry to every district list.
                            // onRegionSelected checks its adcode "000000" to clear the district
                            // choice.
                            AdministrativeRegionBean nullRegion = new AdministrativeRegionBean("000000", "", 3, getString(R.string.not_at_all));
                            regionList.add(nullRegion);
                            districts = regionList;
                        }
                        // Each successful non-empty load replaces the adapter's data and scrolls
                        // back to the first item.
                        adapter.setData(regionList);
                        scrollToPosition(0);
                    }

                    @Override
                    public void onFailure(Call<UResponse<List<AdministrativeRegionBean>>> call, Throwable t) {

                    }
                });
    }

    /**
     * 滚动到某一个位置
     *
     * @param position
     */
    private void scrollToPosition(int position) {
        // The scroller snaps the target item to the start edge, so the chosen item ends at the top
        // of the list rather than just coming into view.
        PositionScroller scroller = new PositionScroller(this);
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        districts = new ArrayList<>();
        regionTree = new RegionTree();
        adapter = new AreaListAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        binding.rvArea.setLayoutManager(layoutManager);
        binding.rvArea.setAdapter(adapter);

        // Every header starts unchosen. onConfirmClick casts these tags to Integer, so each must
        // hold an int before any click.
        binding.tvFirstArea.setTag(0);
        binding.tvSecondArea.setTag(0);
        binding.tvThirdlyArea.setTag(0);
        // 默认显示省份列表
        binding.tvFirstArea.setTextColor(getResources().getColor(R.color.color_main_light));
        // The request is asynchronous, so the adapter stays empty until the province list arrives.
        loadRegions(1, null);
        selectType = getIntent().getIntExtra("type", 1);
        initListener();
    }

    private void initListener() {
        binding.ivBack.setOnClickListener(v -> onBackClick(v));

        binding.llFirstArea.setOnClickListener(v -> onFirstAreaClick(v));

        binding.llSecondArea.setOnClickListener(v -> onSecondAreaClick(v));

        binding.llThirdlyArea.setOnClickListener(v -> onThirdlyAreaClick(v));

        binding.tvConfirm.setOnClickListener(v -> onConfirmClick(v));
    }

    @Override
    protected void initObservers() {

    }

    @Override
    public void onRegionSelected(AdministrativeRegionBean region) {
        // The clicked item's own level chooses the branch, not which header is active.
        // District-level items listed in the city slot are therefore handled as districts.
        int level = region.getLevel();
        String areaName = region.getName();
        if (level == 1) {
            // 标记一级目录已选，二三级目录未选
            if (showCachedList(region, selectedProvince, cities)) {
                return;
            }
            binding.tvFirstArea.setText(areaName);
            selectedProvince = region;
            provinceAdcode = region.getAdcode();
            // A new province clears the district choice and hides both lower columns. Hiding
            // matters because showAreaColumn only rewrites a column's title while it is hidden, so
            // the city title is reset when the new cities arrive.
            selectedDistrict = null;
            cityAdcode = provinceAdcode;
            binding.llSecondArea.setVisibility(View.GONE);
            binding.tvThirdlyArea.setText(R.string.city);
            binding.llThirdlyArea.setVisibility(View.GONE);
            binding.tvThirdlyArea.setText(R.string.district);

            // Only the province is marked chosen, so a confirm at this point returns the province
            // alone.
            binding.tvFirstArea.setTag(1);
            binding.tvSecondArea.setTag(0);
            binding.tvThirdlyArea.setTag(0);
            loadRegions(2, provinceAdcode);
        } else if (level == 2) {
            // The "000000" entry clears the city choice and hides the district column, leaving the
            // province as the deepest chosen level.
            if (region.getAdcode().equals("000000")) { // 选择到不限
                binding.tvSecondArea.setText(R.string.city);

                binding.llThirdlyArea.setVisibility(View.GONE);
                binding.tvThirdlyArea.setText(R.string.district);

                binding.tvSecondArea.setTag(0);
                binding.tvThirdlyArea.setTag(0);
                return;
            }
            setAreaColors(R.color.color_main_font, R.color.color_main_light, R.color.color_main_font);
            binding.tvChooseTip.setText(getString(R.string.choose_city));
            // If the same city is picked again with districts cached, those districts are shown
            // without a new request.
            if (showCachedList(region, selectedCity, districts)) {
                return;
            }
            binding.tvSecondArea.setText(areaName);
            selectedCity = region;
            cityAdcode = region.getAdcode();
            binding.tvSecondArea.setTag(1);
            binding.tvThirdlyArea.setTag(0);
            // 加载区数据
            loadRegions(3, cityAdcode);
            // Runs before the asynchronous response arrives, so the old district name is replaced
            // at once.
            binding.tvThirdlyArea.setText(R.string.district);
        } else if (level == 3) {
            // Clears only the district choice; the province and city tags are kept.
            if (region.getAdcode().equals("000000")) {
                binding.tvThirdlyArea.setText(R.string.district);
                binding.tvThirdlyArea.setTag(0);
                return;
            }
            setAreaColors(R.color.color_main_font, R.color.color_main_font, R.color.color_main_light);
            binding.tvChooseTip.setText(getString(R.string.choose_district));
            // This compares references: picking the same district instance again while it is still chosen changes nothing.
            if (selectedDistrict == region && (Integer) binding.tvThirdlyArea.getTag() == 1) { // 选中的区与之前一致，不处理
                return;
            }
            // Marks the district chosen, so confirm will use its adcode.
            binding.tvThirdlyArea.setText(areaName);
            selectedDistrict = region;
            binding.tvThirdlyArea.setTag(1);
        }
    }

    /**
     * 重新选中同一区域时显示已缓存的下级列表
     */
    private boolean showCachedList(AdministrativeRegionBean region, AdministrativeRegionBean selectedRegion, List<AdministrativeRegionBean> regions) {
        // Returns true only when the cache is non-empty and the clicked item is the same instance
        // as the stored selection. An empty cache always leads to a fetch.
        if (regions.size() <= 0) {
            return false;
        }
        if (selectedRegion == region) {
            adapter.setData(regions);
            return true;
        }
        return false;
    }

    /**
     * 显示二三级目录
     *
     * @param container
     * @param tvArea
     * @param titleResId
     * @param tipResId
     */
    private void showAreaColumn(LinearLayout container, TextView tvArea, int titleResId, int tipResId) {
        // The title is reset only when the column was hidden, so a visible column keeps a chosen
        // name. The tip text is updated in either case.
        if (container.getVisibility() == View.GONE) {
            container.setVisibility(View.VISIBLE);
            tvArea.setText(getString(titleResId));
        }
        binding.tvChooseTip.setText(getString(tipResId));
    }

    /**
     * 平滑滚动的指定位置
     */
    public static class PositionScroller extends LinearSmoothScroller {

        PositionScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // SNAP_TO_START puts the target item at the top (or left) edge instead of the nearest
            // edge.
            return SNAP_TO_START;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        // Each click handler calls the analytics helper on every exit path, early returns
        // included.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onFirstAreaClick(View view) {
        setAreaColors(R.color.color_main_light, R.color.color_main_font, R.color.color_main_font);
        binding.tvChooseTip.setText(getString(R.string.choose_province));
        // Before any province is chosen, selectedProvince is null, so this falls through to a
        // fresh fetch. Otherwise the cached list is shown and scrolled to the chosen item.
        if (provinces.contains(selectedProvince)) {
            adapter.setData(provinces);
            scrollToPosition(provinces.indexOf(selectedProvince));
        } else {
            loadRegions(1, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSecondAreaClick(View view) {
        setAreaColors(R.color.color_main_font, R.color.color_main_light, R.color.color_main_font);
        binding.tvChooseTip.setText(getString(R.string.choose_city));
        // When the cache does not hold the selected city, for example after another province was
        // picked, the cities are refetched for provinceAdcode.
        if (cities.contains(selectedCity)) {
            adapter.setData(cities);
            scrollToPosition(cities.indexOf(selectedCity));
        } else {
            //加载城市数据
            loadRegions(2, provinceAdcode);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onThirdlyAreaClick(View view) {
        setAreaColors(R.color.color_main_font, R.color.color_main_font, R.color.color_main_light);
        binding.tvChooseTip.setText(getString(R.string.choose_district));
        // The refetch uses cityAdcode, which holds the province code if no city was chosen.
        if (districts.contains(selectedDistrict)) {
            adapter.setData(districts);
            scrollToPosition(districts.indexOf(selectedDistrict));
        } else {
            // 地区省已经选择了市，加载区数据
            loadRegions(3, cityAdcode);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        // The name comes from the header texts, not from the beans, joined with dashes. The adcode
        // comes from the deepest level whose tag is 1.
        String areaName = binding.tvFirstArea.getText().toString().trim();
        int level = 0;
        // Without a chosen province, confirm is refused with a prompt.
        if ((Integer) binding.tvFirstArea.getTag() == 1) {
            level += 1;
        } else {
            Toast.makeText(this, getResources().getString(R.string.choose_province), Toast.LENGTH_LONG).show();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        String adcode = selectedProvince.getAdcode();
        // Example: province and city chosen with district tag 0 gives "Province-City", level 2 and
        // the city's adcode.
        if ((Integer) binding.tvSecondArea.getTag() == 1) {
            level += 1;
            areaName += "-" + binding.tvSecondArea.getText().toString().trim();
            adcode = selectedCity.getAdcode();
        }
        if ((Integer) binding.tvThirdlyArea.getTag() == 1) {
            level += 1;
            areaName += "-" + binding.tvThirdlyArea.getText().toString().trim();
            adcode = selectedDistrict.getAdcode();
        }
        if (level < 1) { // 少于一级
            if (binding.llFirstArea.getVisibility() == View.VISIBLE) {
                Toast.makeText(this, getResources().getString(R.string.choose_province), Toast.LENGTH_LONG).show();
            } else if (binding.llSecondArea.getVisibility() == View.VISIBLE) {
                Toast.makeText(this, getResources().getString(R.string.city), Toast.LENGTH_LONG).show();
            } else if (binding.llThirdlyArea.getVisibility() == View.VISIBLE) {
                Toast.makeText(this, getResources().getString(R.string.district), Toast.LENGTH_LONG).show();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Posts the result on the default EventBus for any subscribed screen, then closes this
        // screen.
        EventBus.getDefault().post(new AreaEvent(selectType, areaName, adcode));
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
