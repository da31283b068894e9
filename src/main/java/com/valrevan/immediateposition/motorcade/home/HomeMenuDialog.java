/*
 * Shows a bottom-anchored dialog with a four-column grid of actions for one vehicle.
 * buildFeatureList creates action types 101 to 108. refreshFeatures then drops each type whose
 * FunctionCache menu code is missing, and also drops 105 and 106 when the machine type check
 * fails. FeatureAdapter maps each remaining type to a title and an icon, and a tap dismisses the
 * dialog and opens the screen for that type with the vehicle's id or device. setDeviceCar must be
 * given a non-null vehicle before show, because refreshFeatures reads its machine type and the
 * clicks read its id.
 */
package com.valrevan.immediateposition.motorcade.home;

import com.valrevan.immediateposition.core.util.FunctionCache;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chenenyu.router.Router;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.motorcade.DeviceCar;
import com.valrevan.immediateposition.data.entity.video.BackDate.Feature;
import com.valrevan.immediateposition.motorcade.monitor.CarSingleMonitorActivity;
import com.valrevan.immediateposition.motorcade.report.CarReportMenuDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeMenuDialog extends Dialog implements OnItemClickListener {
    /**
     * The vehicle the actions apply to; refreshFeatures reads it for types 105 and 106, and every
     * click branch reads it.
     */
    private DeviceCar deviceCar;
    /**
     * Created by the first refreshFeatures call and refilled by later ones.
     */
    private FeatureAdapter adapter;

    public HomeMenuDialog(@NonNull Context context) {
        super(context);
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Builds or refills the adapter before it is attached, so setAdapter never receives null.
        refreshFeatures();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private void handleFeatureClick(Feature feature) {
        if (feature == null) {
            return;
        }
        // Each branch dismisses the dialog before starting its screen; types outside 101 to 108 do
        // nothing.
        switch (feature.getType()) {
            case 101:
                dismiss();
                CarSingleMonitorActivity.start(getContext(), deviceCar.coverToDevice());
                break;
            case 102:
                dismiss();
                // The intent declared here is reused by the later cases, since all cases share the
                // switch's scope.
                Intent intent = new Intent(getContext(), CarReplayActivity.class);
                intent.putExtra("carId", deviceCar.getCarId());
                getContext().startActivity(intent);
                break;
            case 103:
                dismiss();
                new CarReportMenuDialog(getContext(), deviceCar).show();
                break;
            case 104:
                dismiss();
                intent = new Intent(getContext(), CarWarningNoticeActivity.class);
                intent.putExtra("carId", deviceCar.getCarId());
                intent.putExtra("title", deviceCar.getMachineName());
                getContext().startActivity(intent);
                break;
            case 105:
                dismiss();
                intent = new Intent(getContext(), CarStopActivity.class);
                intent.putExtra("carId", deviceCar.getCarId());
                intent.putExtra("machineName", deviceCar.getMachineName());
                getContext().startActivity(intent);
                break;
            case 106:
                dismiss();
                intent = new Intent(getContext(), CarLockActivity.class);
                intent.putExtra("carId", deviceCar.getCarId());
                getContext().startActivity(intent);
                break;
            case 107:
                dismiss();
                intent = new Intent(getContext(), CarDetailActivity.class);
                intent.putExtra("carId", deviceCar.getCarId());
                getContext().startActivity(intent);
                break;
            case 108:
                dismiss();
                // Navigates by route name through the Router library, passing the converted
                // device.
                Router.build("fenceManager").with("device", deviceCar.coverToDevice()).go(getContext());
                break;
        }
    }

    public void refreshFeatures() {
        List<Feature> features = buildFeatureList();
        // Removal goes through the iterator so the list can shrink while it is walked without a
        // ConcurrentModificationException.
        Iterator<Feature> iterator = features.iterator();
        while (iterator.hasNext()) {
            switch (iterator.next().getType()) {
                case 101:
                    // Each of these types stays only when its menu code is present. For example,
                    // with only "2010" and "2013" present and a machine type failing both checks
                    // below, the list ends as 101 and 107.
                    if (!FunctionCache.hasMenuItem("2010")) {
                        iterator.remove();
                    }
                    break;
                case 102:
                    if (!FunctionCache.hasMenuItem("2011")) {
                        iterator.remove();
                    }
                    break;
                case 103:
                    if (!FunctionCache.hasMenuItem("2012")) {
                        iterator.remove();
                    }
                    break;
                case 104:
                    if (!FunctionCache.hasMenuItem("2014")) {
                        iterator.remove();
                    }
                    break;
                case 105:
                    // Kept only when both the machine type check and the menu code pass; otherwise
                    // the entry is removed.
                    if (FunctionCache.isWaitCar(deviceCar.getMachineType()) && FunctionCache.hasMenuItem("2015")) {
                        break;
                    }
                    iterator.remove();
                    break;
                case 106:
                    if (FunctionCache.isLockCar(deviceCar.getMachineType()) && FunctionCache.hasMenuItem("2016")) {
                        break;
                    }
                    iterator.remove();
                    break;
                case 107:
                    if (!FunctionCache.hasMenuItem("2013")) {
                        iterator.remove();
                    }
                    break;
                case 108:
                    if (!FunctionCache.hasMenuItem("2017")) {
                        iterator.remove();
                    }
                    break;
            }
        }
        // The first call builds the adapter; a later call, for example from setDeviceCar after
        // show, swaps in the new list.
        if (adapter == null) {
            adapter = new FeatureAdapter(features);
        } else {
            adapter.setNewInstance(features);
        }
    }

    /**
     * Returns a new list on each call, so refreshFeatures can remove entries from it freely.
     */
    public List<Feature> buildFeatureList() {
        List<Feature> list = new ArrayList<>();
        list.add(new Feature(101));
        list.add(new Feature(102));
        list.add(new Feature(103));
        list.add(new Feature(104));
        list.add(new Feature(105));
        list.add(new Feature(106));
        list.add(new Feature(107));
        list.add(new Feature(108));
        return list;
    }

    public void setDeviceCar(DeviceCar deviceCar) {
        this.deviceCar = deviceCar;
        // Recomputes the visible actions for the new vehicle right away.
        refreshFeatures();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_menu);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20);
            // Transparent window background, so only the layout's own background shows around the
            // grid.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.BottomDialogAnim);
        }
        setupRecyclerView();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
        // The position indexes the filtered list held by the adapter, not buildFeatureList's full
        // order.
        handleFeatureClick(adapter.getItem(position));
    }

    static class FeatureAdapter extends BaseQuickAdapter<Feature, BaseViewHolder> {
        public FeatureAdapter(List<Feature> list) {
            super(R.layout.item_menu, list);
        }

        /**
         * Returns -1 for an unknown type; buildFeatureList only produces 101 to 108, so convert
         * always gets a real resource.
         */
        public int getIconRes(int type) {
            switch (type) {
                case 101:
                    return R.mipmap.btn_monitor;
                case 102:
                    return R.mipmap.btn_history;
                case 103:
                    return R.mipmap.btn_report;
                case 104:
                    return R.mipmap.btn_warn_notice;
                case 105:
                    return R.mipmap.icon_function_car_out;
                case 106:
                    return R.mipmap.icon_function_oil;
                case 107:
                    return R.mipmap.btn_detail;
                case 108:
                    return R.mipmap.icon_function_fence;
                default:
                    return -1;
            }
        }

        public int getTitleRes(int type) {
            switch (type) {
                case 101:
                    return R.string.monitor;
                case 102:
                    return R.string.history;
                case 103:
                    return R.string.report;
                case 104:
                    return R.string.warn_notice;
                case 105:
                    return R.string.car_stop;
                case 106:
                    return R.string.car_oil;
                case 107:
                    return R.string.detail;
                case 108:
                    return R.string.fence;
                default:
                    return -1;
            }
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, Feature function) {
            baseViewHolder.setText(R.id.tv_menu_name, getTitleRes(function.getType()));
            baseViewHolder.setImageResource(R.id.iv_menu_icon, getIconRes(function.getType()));
        }
    }
}
