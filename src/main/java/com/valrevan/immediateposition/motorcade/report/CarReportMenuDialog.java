/*
 * Shows a centered menu of per-vehicle report entries for one DeviceCar and opens the chosen
 * report screen. The constructor stores the car. onCreate inflates the layout, sizes the window
 * and calls setupMenuItems, which routes every entry to this dialog's click handler and hides each
 * entry whose menu code FunctionCache does not report. onClick then launches one of five report
 * activities with the car's id and machine name as extras, and closes the dialog.
 */
package com.valrevan.immediateposition.motorcade.report;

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

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.FunctionCache;
import com.valrevan.immediateposition.data.entity.motorcade.DeviceCar;
import com.valrevan.immediateposition.databinding.DialogReportCarBinding;

public class CarReportMenuDialog extends Dialog implements View.OnClickListener {

    /**
     * Null until onCreate runs, so setupMenuItems and onClick depend on the dialog having been
     * shown first.
     */
    private DialogReportCarBinding binding;
    /**
     * Source of the carId and title extras for every report launch; it is read on each report
     * click.
     */
    private DeviceCar car;

    public CarReportMenuDialog(@NonNull Context context, DeviceCar car) {
        super(context);
        this.car = car;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogReportCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // The layout starts at full width. The attribute width is then set to the screen width
            // minus 84 dp; for example, a 1080 px screen at 3 px per dp gives 1080 - 252 = 828 px.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(84.0F);
            // Removes the default window background so that only the inflated layout is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setupMenuItems();
    }

    private void setupMenuItems() {
        // Listeners are attached to every entry, including entries hidden below. A GONE view
        // cannot be tapped, so a hidden entry never reaches onClick.
        binding.rlStatus.setOnClickListener(this);
        binding.rlLocate.setOnClickListener(this);
        binding.rlSpeed.setOnClickListener(this);
        binding.rlFence.setOnClickListener(this);
        binding.rlTravel.setOnClickListener(this);
        binding.tvCancel.setOnClickListener(this);

        // Each entry is paired with its own divider (line1 to line5), and both always share one
        // visibility, so removing an entry leaves no stray line. The five checks are independent,
        // so any subset of entries may show.
        if (FunctionCache.hasMenuItem("2033")) {
            binding.rlStatus.setVisibility(View.VISIBLE);
            binding.line1.setVisibility(View.VISIBLE);
        } else {
            binding.rlStatus.setVisibility(View.GONE);
            binding.line1.setVisibility(View.GONE);
        }
        if (FunctionCache.hasMenuItem("2034")) {
            binding.rlLocate.setVisibility(View.VISIBLE);
            binding.line2.setVisibility(View.VISIBLE);
        } else {
            binding.rlLocate.setVisibility(View.GONE);
            binding.line2.setVisibility(View.GONE);
        }
        if (FunctionCache.hasMenuItem("2035")) {
            binding.rlSpeed.setVisibility(View.VISIBLE);
            binding.line3.setVisibility(View.VISIBLE);
        } else {
            binding.rlSpeed.setVisibility(View.GONE);
            binding.line3.setVisibility(View.GONE);
        }
        if (FunctionCache.hasMenuItem("2036")) {
            binding.rlFence.setVisibility(View.VISIBLE);
            binding.line4.setVisibility(View.VISIBLE);
        } else {
            binding.rlFence.setVisibility(View.GONE);
            binding.line4.setVisibility(View.GONE);
        }
        if (FunctionCache.hasMenuItem("2037")) {
            binding.rlTravel.setVisibility(View.VISIBLE);
            binding.line5.setVisibility(View.VISIBLE);
        } else {
            binding.rlTravel.setVisibility(View.GONE);
            binding.line5.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Every report branch builds the same two extras: carId from the car and title from its
        // machine name. CarTravelStatisticsActivity reads both under these keys in init.
        if (R.id.tvCancel == viewId) {
            dismiss();
        } else if (R.id.rlStatus == viewId) {
            // Each report branch starts its activity first and dismisses afterwards, so one tap
            // both opens the report and closes the menu.
            Intent intent = new Intent(getContext(), CarStatusStatisticsActivity.class);
            intent.putExtra("carId", car.getCarId());
            intent.putExtra("title", car.getMachineName());
            getContext().startActivity(intent);
            dismiss();
        } else if (R.id.rlLocate == viewId) {
            Intent intent = new Intent(getContext(), CarHistoryPositionActivity.class);
            intent.putExtra("carId", car.getCarId());
            intent.putExtra("title", car.getMachineName());
            getContext().startActivity(intent);
            dismiss();
        } else if (R.id.rlSpeed == viewId) {
            Intent intent = new Intent(getContext(), CarSpeedStatisticsActivity.class);
            intent.putExtra("carId", car.getCarId());
            intent.putExtra("title", car.getMachineName());
            getContext().startActivity(intent);
            dismiss();
        } else if (R.id.rlFence == viewId) {
            Intent intent = new Intent(getContext(), CarFenceStatisticsActivity.class);
            intent.putExtra("carId", car.getCarId());
            intent.putExtra("title", car.getMachineName());
            getContext().startActivity(intent);
            dismiss();
        } else if (R.id.rlTravel == viewId) {
            Intent intent = new Intent(getContext(), CarTravelStatisticsActivity.class);
            intent.putExtra("carId", car.getCarId());
            intent.putExtra("title", car.getMachineName());
            getContext().startActivity(intent);
            dismiss();
        }
    }
}
