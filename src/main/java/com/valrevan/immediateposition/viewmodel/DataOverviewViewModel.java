package com.valrevan.immediateposition.viewmodel;

import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.CollectionUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.reportstatistics.PersonalCarStatistics;
import com.valrevan.immediateposition.data.entity.statistics.SingleDeviceAlarmCounts;
import com.valrevan.immediateposition.net.AddressResolver;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads a device's driving figures per time span and its alarm counts per day for the data
 * overview page, and hands them to the page through Callback.
 */
public class DataOverviewViewModel extends ViewModel {

    public interface Callback {
        void onDrivingStatisticsLoaded(List<PersonalCarStatistics> data);

        void onAlarmStatisticsLoaded(List<SingleDeviceAlarmCounts> data);

        /**
         * Nothing to show: the page puts its zeros back.
         */
        void refreshView();

        void onError(int errorCode, String errorMsg);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * timeSpans: the JSON list of the spans (start and end time each) to sum up.
     */
    public void loadCarList(String carId, String timeSpans) {
        AddressResolver.getApiService().statisticDriveSpan(carId, timeSpans).enqueue(new Handler<List<PersonalCarStatistics>>() {
            @Override
            void onData(List<PersonalCarStatistics> data) {
                callback.onDrivingStatisticsLoaded(data);
            }
        });
    }

    public void loadStatistics(String carId, String startTime, String endTime, String pageSize) {
        AddressResolver.getApiService().alarmStaQueryGroupByDay(carId, startTime, endTime, pageSize).enqueue(new Handler<List<SingleDeviceAlarmCounts>>() {
            @Override
            void onData(List<SingleDeviceAlarmCounts> data) {
                callback.onAlarmStatisticsLoaded(data);
            }
        });
    }

    /**
     * Hands an answer to the page, if one is still set: its data, refreshView when it has none, or
     * onError with the refusal or the network failure.
     */
    private abstract class Handler<T> implements retrofit2.Callback<UResponse<T>> {

        abstract void onData(T data);

        @Override
        public void onResponse(Call<UResponse<T>> call, Response<UResponse<T>> response) {
            if (callback == null) return;
            UResponse<T> body = response.body();
            if (body == null) {
                callback.onError(response.code(), AppCommonUtils.getNetworkErrorMessage());
            } else if (!body.isOk()) {
                callback.onError(body.getResultCode(), body.message);
            } else if (body.getData() instanceof List && CollectionUtils.isEmpty((List<?>) body.getData())
                    || body.getData() == null) {
                callback.refreshView();
            } else {
                onData(body.getData());
            }
        }

        @Override
        public void onFailure(Call<UResponse<T>> call, Throwable t) {
            if (callback != null) {
                callback.onError(-1, AppCommonUtils.getNetworkErrorMessage());
            }
        }
    }
}
