/*
 * Lets the user split a car's features into a top grid and a bottom grid and then saves that
 * arrangement. init starts from the JSON lists saved under "user_sort_show_1" and
 * "user_sort_gone", or from the default features. It then adds or removes two features according
 * to menu codes and drops some types when a special car is present, before filling both adapters.
 * Tapping an item moves it to the end of the other grid, and only the top grid can be reordered by
 * dragging. The right title action writes both lists back as JSON and returns RESULT_OK.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.FunctionCache;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.video.BackDate;
import com.valrevan.immediateposition.databinding.ActivityDeviceManageBinding;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 设备管理
 */
public class DeviceFeaturesActivity extends BaseVMActivity<ActivityDeviceManageBinding> implements CommonTitleView.OnRightClickListener, OnItemDragListener, OnItemClickListener {

    private BackDateAdapter2 topAdapter;
    private BackDateAdapter bottomAdapter;

    private Device device;
    private Vibrator vibrator;

    @Override
    protected void init() {
        // Both adapters later read machineTypeAscription from this Device, so setTopFeatures and
        // setBottomFeatures need it to be non-null.
        device = getIntent().getParcelableExtra("machine_tyoe_ascription");

        // Menu code "2071" controls the image feature (type 12) and "2072" controls the obd
        // feature (type 13) below.
        boolean show = FunctionCache.hasMenuItem("2071");
        boolean show2 = FunctionCache.hasMenuItem("2072");

        String topJson = SharedPrefsHelper.getString("user_sort_show_1");
        String gone = SharedPrefsHelper.getString("user_sort_gone");
        List<BackDate.Feature> topList;
        List<BackDate.Feature> functionList;

        // The bottom list is read from storage only when a saved top list exists; otherwise the
        // defaults fill the top and the bottom starts empty.
        if (!StringUtils.isEmpty(topJson)) {
            topList = AppCommonUtils.parseJsonList(topJson, BackDate.Feature.class);
            functionList = AppCommonUtils.parseJsonList(gone, BackDate.Feature.class);
        } else {
            topList = AppCommonUtils.getDefaultFeatures();
            functionList = null;
        }
        // A null or empty bottom list becomes a fresh ArrayList so the add and remove calls below
        // can change it.
        if (CollectionUtils.isEmpty(functionList)) {
            functionList = new ArrayList<>();
        }

        BackDate.Feature imageFeature = new BackDate.Feature(getString(R.string.image), 12);
        BackDate.Feature obdFeature = new BackDate.Feature(getString(R.string.obd), 13);
        // An allowed feature is added to the bottom only when neither list already holds it, as
        // judged by Feature.equals, so the place a user chose is kept and no duplicate appears.
        if (show) {
            //展示
            if (!topList.contains(imageFeature) && !functionList.contains(imageFeature))
                functionList.add(imageFeature);
        } else {
            //隐藏
            topList.remove(imageFeature);
            functionList.remove(imageFeature);
        }
        if (show2) {
            //展示
            if (!topList.contains(obdFeature) && !functionList.contains(obdFeature))
                functionList.add(obdFeature);
        } else {
            //隐藏
            topList.remove(obdFeature);
            functionList.remove(obdFeature);
        }

        if (CarMonitorManager.getInstance().hasSpecialCar()) {
            // Types 18, 17, 16, 10 and 14 are stripped from both lists; one element can match only
            // one value, so remove runs at most once per next().
            for (Iterator<BackDate.Feature> iterator = topList.iterator(); iterator.hasNext(); ) {
                int type = iterator.next().getType();
                if (18 == type) {
                    iterator.remove();
                }
                if (17 == type) {
                    iterator.remove();
                }
                if (16 == type) {
                    iterator.remove();
                }
                if (10 == type) {
                    iterator.remove();
                }
                if (14 == type) {
                    iterator.remove();
                }
            }
            for (Iterator<BackDate.Feature> iterator = functionList.iterator(); iterator.hasNext(); ) {
                int type = iterator.next().getType();
                if (18 == type) {
                    iterator.remove();
                }
                if (17 == type) {
                    iterator.remove();
                }
                if (16 == type) {
                    iterator.remove();
                }
                if (10 == type) {
                    iterator.remove();
                }
                if (14 == type) {
                    iterator.remove();
                }
            }
        }

        setTopFeatures(topList);
        setBottomFeatures(functionList);

        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

    }

    /**
     * The bottom grid and its hint text are hidden together when the bottom list is empty.
     */
    private void updateBottomVisibility() {
        if (CollectionUtils.isEmpty(bottomAdapter.getData())) {
            binding.rcBottom.setVisibility(View.GONE);
            binding.tvBmInfo.setVisibility(View.GONE);
        } else {
            binding.rcBottom.setVisibility(View.VISIBLE);
            binding.tvBmInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        binding.title.setRightText(R.string.finish);
        binding.title.setRightTextColor(getResources().getColor(R.color.colorText2));
        binding.title.setMOnRightClickListener(this);
        binding.rcTop.setLayoutManager(new GridLayoutManager(this, 5));
        binding.rcBottom.setLayoutManager(new GridLayoutManager(this, 5));

    }

    @Override
    protected void initObservers() {
    }

    /**
     * On first use the adapter gets a copy of the list, and only this top adapter has dragging
     * turned on; both adapters share this activity as click listener.
     */
    private void setTopFeatures(List<BackDate.Feature> features) {
        if (topAdapter == null) {
            topAdapter = new BackDateAdapter2(new ArrayList<>(features));
            topAdapter.setDeviceType(device.machineTypeAscription);
            binding.rcTop.setAdapter(topAdapter);
            topAdapter.getDraggableModule().setDragEnabled(true);
            topAdapter.getDraggableModule().setOnItemDragListener(this);
            topAdapter.setOnItemClickListener(this);
        } else {
            topAdapter.setNewInstance(features);
        }
    }

    /**
     * The hint visibility follows the list passed in; later taps keep it in step through
     * updateBottomVisibility.
     */
    private void setBottomFeatures(List<BackDate.Feature> features) {
        if (CollectionUtils.isEmpty(features)) {
            binding.tvBmInfo.setVisibility(View.GONE);
        } else {
            binding.tvBmInfo.setVisibility(View.VISIBLE);
        }
        if (bottomAdapter == null) {
            bottomAdapter = new BackDateAdapter(features == null ? null : new ArrayList<>(features));
            bottomAdapter.setDeviceType(device.machineTypeAscription);
            binding.rcBottom.setAdapter(bottomAdapter);
            bottomAdapter.setOnItemClickListener(this);
        } else {
            bottomAdapter.setNewInstance(features);
        }
    }

    @Override
    public void onRightClick() {

        // Both lists are written only when the top list is non-empty; otherwise the stored values
        // stay as they were, and init reads them on the next visit.
        List<BackDate.Feature> firstData = topAdapter.getData();
        if (CollectionUtils.isNotEmpty(firstData)) {
            String json = GsonUtils.toJson(firstData);
            SharedPrefsHelper.putString("user_sort_show_1", json);
        }
        List<BackDate.Feature> bottomData = bottomAdapter.getData();
        if (CollectionUtils.isNotEmpty(firstData)) {
            String gone = GsonUtils.toJson(bottomData);
            SharedPrefsHelper.putString("user_sort_gone", gone);
        }

        setResult(Activity.RESULT_OK);
        finish();

    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        // Dragging starts a 200 ms vibration when the device has a vibrator, and onItemDragEnd
        // cancels whatever is left of it.
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(200);
        }
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        vibrator.cancel();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The two grids are told apart by adapter class, because both report clicks to this same
        // listener.
        if (adapter instanceof BackDateAdapter2) {
            BackDate.Feature item = topAdapter.getItem(position);
            // features of type 1 and 2 cannot be moved out of the top list
            if (2 == item.getType() || 1 == item.getType()) {
                return;
            }
            // The item is taken from the clicked position and appended to the end of the other
            // list; with 3 items in the bottom it is inserted at index 3.
            topAdapter.getData().remove(position);
            topAdapter.notifyItemRemoved(position);
            bottomAdapter.getData().add(item);
            bottomAdapter.notifyItemInserted(bottomAdapter.getData().size() - 1);
        } else if (adapter instanceof BackDateAdapter) {
            // Bottom items have no type restriction, so any of them can move up to the top.
            BackDate.Feature remove = bottomAdapter.getData().remove(position);
            bottomAdapter.notifyItemRemoved(position);
            topAdapter.getData().add(remove);
            topAdapter.notifyItemInserted(topAdapter.getData().size() - 1);
        }
        // Runs after either move so the bottom grid and its hint hide once the bottom list empties
        // and show again when it gains an item.
        updateBottomVisibility();
    }
}
