/*
 * Shows one vehicle's driving totals (mileage, run, idle and stationary time) for a user-chosen
 * period, and offers an export of that period. onCreate binds the views; init then reads carId and
 * title from the launching intent and opens the multi-time dialog at once. A confirm from that
 * dialog stores startDate and endDate, shows the period and requests the statistics
 * asynchronously. The response switches between the data panel and the no-data panel. Closing the
 * time dialog while startDate is still empty finishes the activity.
 */
package com.valrevan.immediateposition.motorcade.report;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.motorcade.CarListRequest;
import com.valrevan.immediateposition.data.entity.motorcade.DriverReportData;
import com.valrevan.immediateposition.databinding.ActivityTravelStaticCarBinding;
import com.valrevan.immediateposition.motorcade.pop.CarReportMultiTimeDialog;
import com.valrevan.immediateposition.motorcade.pop.ExportTypePopup;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.net.ApiService;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 行驶统计
public class CarTravelStatisticsActivity extends MySwipBaseBackActivity implements View.OnClickListener, CarReportMultiTimeDialog.OnMultiTimeConfirmListener {

    private ActivityTravelStaticCarBinding binding;
    private String carId;
    private String title;
    private CarReportMultiTimeDialog timeDialog;
    /**
     * Both stay null until onConfirm. finishIfNoDate, the export popup and loadTravelReport all
     * read them.
     */
    private String startDate;
    private String endDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        binding = ActivityTravelStaticCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // initView only wires views, so it can run first. init must come after it, because it
        // reads carId and title before showing the time dialog that takes title.
        initView();
        init();
    }

    private void init() {
        carId = getIntent().getStringExtra("carId");
        title = getIntent().getStringExtra("title");
        showTimeDialog();
    }

    private void initView() {
        binding.ivTitleFilter.setOnClickListener(this);
        binding.ivDownLoad.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        // The label is the stationary-time string resource with a colon appended.
        binding.tvStillTitle.setText(StringUtils.getString(R.string.represents_stationary) + ":");
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.ivTitleFilter == viewId) {
            showTimeDialog();
        } else if (R.id.ivBack == viewId) {
            finish();
        } else if (R.id.ivDownLoad == viewId) {
            // The export uses the currently confirmed period and car. word joins the
            // travel-statistics label and both dates with '&', as label&start&end, and range type
            // 2 is passed through unchanged.
            ExportTypePopup exportTypePopup = new ExportTypePopup(this, CarTravelStatisticsActivity::onSharePlatformPicked);
            String word = getString(R.string.travel_statistics) + "&" + startDate + "&" +endDate;
            exportTypePopup.setRangeType(2);
            exportTypePopup.setRequestUrl(ApiService.drivingStatisticsListDownloadUrl, word);
            exportTypePopup.setTimeRange(startDate, endDate);
            exportTypePopup.setCarId(carId);
            exportTypePopup.showAtBottom(getWindow().getDecorView());
        }
    }

    /**
     * Attached as the time dialog's dismiss listener. While no period has been confirmed there is
     * nothing to show, so closing the dialog ends the activity; once startDate is set, closing
     * only hides the dialog.
     */
    private void finishIfNoDate(DialogInterface dialogInterface) {
        if (StringUtils.isEmpty(startDate)) {
            finish();
        }
    }

    private void showTimeDialog() {
        // The dialog is created once, with the title captured at that moment, and is reused by the
        // filter button. The isShowing check prevents a second show while it is open.
        if (timeDialog == null) {
            timeDialog = new CarReportMultiTimeDialog(this);
            timeDialog.setOnConfirmListener(this, title);
            timeDialog.setOnDismissListener(this::finishIfNoDate);
        }
        if (!timeDialog.isShowing()) {
            timeDialog.show();
        }
    }

    private static void onSharePlatformPicked(int platformId) {
    }

    @Override
    public void onConfirm(String startTime, String endTime) {
        // The dates are stored before loading because loadTravelReport and any later export both
        // read these fields.
        startDate = startTime;
        endDate = endTime;
        binding.tvDate.setText(StringUtils.getString(R.string.cycle) + " " + startTime + " - " + endTime);
        loadTravelReport();
    }

    private void loadTravelReport() {
        CarListRequest carListRequest = new CarListRequest();
        carListRequest.setStartTime(startDate);
        carListRequest.setEndTime(endDate);
        carListRequest.setCarId(carId);
        // userId comes from the current user record, while entId takes PosApp's currentUserId.
        carListRequest.setUserId(String.valueOf(AddressResolver.getCurrentUser().userId));
        carListRequest.entId = PosApp.getInstance().currentUserId;
        showLoadingDialog();
        AddressResolver.getApiService().getDrivingStatisticsList(carListRequest).enqueue(new Callback<UResponse<List<DriverReportData>>>() {
            @Override
            public void onResponse(Call<UResponse<List<DriverReportData>>> call, Response<UResponse<List<DriverReportData>>> response) {
                // The loading dialog is closed on every response path, including the early return
                // below.
                dismissLoadingDialog();
                UResponse<List<DriverReportData>> body = response.body();
                if (body != null && body.isOk()) {
                    List<DriverReportData> driverReportData = body.data;
                    if (driverReportData != null && !driverReportData.isEmpty()) {
                        // Only the first report in the list is shown; any further entries are
                        // ignored. A null first entry returns without touching either panel, so
                        // whatever was shown before stays visible.
                        DriverReportData driverReport = driverReportData.get(0);
                        if (driverReport == null) {
                            return;
                        }
                        binding.rlNoData.getRoot().setVisibility(View.GONE);
                        binding.rlData.setVisibility(View.VISIBLE);
                        binding.tvName.setText(driverReport.machineName);
                        // A null or blank allMileage is shown as zero. Other text must be numeric,
                        // because Double.parseDouble throws on non-numeric text.
                        double allMileage = StringUtils.isTrimEmpty(driverReport.allMileage) ? 0 : Double.parseDouble(driverReport.allMileage);
                        binding.tvMileage.setText(AppCommonUtils.formatMetersWithUnit(allMileage, false));
                        // runTime, idleTime and stillnessTime are passed straight to
                        // DateUtils.formatDuration for display.
                        binding.tvRunTime.setText(DateUtils.formatDuration(driverReport.runTime));
                        binding.tvIdleTime.setText(DateUtils.formatDuration(driverReport.idleTime));
                        binding.tvStopTime.setText(DateUtils.formatDuration(driverReport.stillnessTime));
                    } else {
                        binding.rlNoData.getRoot().setVisibility(View.VISIBLE);
                        binding.rlData.setVisibility(View.GONE);
                    }
                } else {
                    // An error body shows its message through showSuccessTip. A null body shows no
                    // message but still switches to the no-data panel.
                    if (body != null && !body.isOk()) {
                        showSuccessTip(body.message);
                    }
                    binding.rlNoData.getRoot().setVisibility(View.VISIBLE);
                    binding.rlData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<DriverReportData>>> call, Throwable t) {
                // On a network failure only the loading dialog is closed. Both panels keep their
                // previous state, and no message is shown.
                dismissLoadingDialog();
            }
        });
    }
}
