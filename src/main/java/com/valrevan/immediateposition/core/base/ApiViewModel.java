/*
 * Wraps the app's Retrofit API in one AndroidViewModel: each public loader builds its parameters
 * as a map or CommonParams, enqueues the call, and delivers the outcome as a Result on a public
 * MutableLiveData that screens observe. wrapCallback turns every reply into a success or failure
 * Result. enqueueWithCallback also records the call in activeCalls so onCleared can cancel it, and
 * it drops replies of cancelled calls. Custom car-type uploads run on a single executor thread and
 * meet cancelAllRequests through the volatile cancelled flag and currentCall under callLock.
 * Address lookups go through AddressResolver.resolveAddress and post plain objects instead of
 * Results.
 */
package com.valrevan.immediateposition.core.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.CollectionUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.env.ImageSaver;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.CalendarData;
import com.valrevan.immediateposition.data.entity.Result;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alarmstatistics.AlarmList;
import com.valrevan.immediateposition.data.entity.alter.AlarmNotification;
import com.valrevan.immediateposition.data.entity.alter.AlarmSwitchState;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;
import com.valrevan.immediateposition.data.entity.asset.AssetVersion;
import com.valrevan.immediateposition.data.entity.asset.PayResult;
import com.valrevan.immediateposition.data.entity.asset.TransferBody;
import com.valrevan.immediateposition.data.entity.car.Car;
import com.valrevan.immediateposition.data.entity.car.CarAndStatus;
import com.valrevan.immediateposition.data.entity.car.CarHumidity;
import com.valrevan.immediateposition.data.entity.car.CarLastPoint;
import com.valrevan.immediateposition.data.entity.car.CarTemperature;
import com.valrevan.immediateposition.data.entity.car.CorrelationCarBean;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.car.MachineType;
import com.valrevan.immediateposition.data.entity.car.TemperatureAndHumidity;
import com.valrevan.immediateposition.data.entity.command.CommandSend;
import com.valrevan.immediateposition.data.entity.command.FileUpload;
import com.valrevan.immediateposition.data.entity.config.DictConfig;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.dealer.DealerImportUser;
import com.valrevan.immediateposition.data.entity.dealer.DealerPlatfromInfo;
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchCustomer;
import com.valrevan.immediateposition.data.entity.dealer.RenewalResponseBean;
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance;
import com.valrevan.immediateposition.data.entity.dealer.device.BatchSaleResponseBean;
import com.valrevan.immediateposition.data.entity.dealer.device.QueryCarStatusBean;
import com.valrevan.immediateposition.data.entity.device.MileageMaintenanceBean;
import com.valrevan.immediateposition.data.entity.device.MileageMaintenanceMsgBean;
import com.valrevan.immediateposition.data.entity.device.MileageMaintenanceV2Bean;
import com.valrevan.immediateposition.data.entity.event.EventCenterBean;
import com.valrevan.immediateposition.data.entity.event.EventFilterBean;
import com.valrevan.immediateposition.data.entity.map.AddressData;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.History;
import com.valrevan.immediateposition.data.entity.map.HistoryData;
import com.valrevan.immediateposition.data.entity.me.CustomerProfileData;
import com.valrevan.immediateposition.data.entity.me.DataOverview;
import com.valrevan.immediateposition.data.entity.me.DealerDataOverviewBean;
import com.valrevan.immediateposition.data.entity.me.EnterpriseInfoBean;
import com.valrevan.immediateposition.data.entity.me.I18nLanguageBean;
import com.valrevan.immediateposition.data.entity.me.PointCardRecordData;
import com.valrevan.immediateposition.data.entity.me.PointExpandAndIncomeData;
import com.valrevan.immediateposition.data.entity.me.ProductService;
import com.valrevan.immediateposition.data.entity.me.SingleCarData;
import com.valrevan.immediateposition.data.entity.me.UpdateEnterpriseBean;
import com.valrevan.immediateposition.data.entity.message.ArticleDetail;
import com.valrevan.immediateposition.data.entity.message.BandWidthBean;
import com.valrevan.immediateposition.data.entity.message.CustomRemindDetailBean;
import com.valrevan.immediateposition.data.entity.message.ExpireOverviewBean;
import com.valrevan.immediateposition.data.entity.message.HotQuestionBean;
import com.valrevan.immediateposition.data.entity.message.SystemAnnouncementBean;
import com.valrevan.immediateposition.data.entity.monitor.GroupidsSearchBean;
import com.valrevan.immediateposition.data.entity.monitor.MileageResponseBean;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationAccStatics;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStay;
import com.valrevan.immediateposition.data.entity.reportstatistics.PersonalCarStatistics;
import com.valrevan.immediateposition.data.entity.statistics.AlarmCountByDay;
import com.valrevan.immediateposition.data.entity.statistics.AlarmCountRank;
import com.valrevan.immediateposition.data.entity.statistics.AlarmOverviewAlarmTypeBean;
import com.valrevan.immediateposition.data.entity.statistics.BarCodeBean;
import com.valrevan.immediateposition.data.entity.statistics.CaptureStatistic;
import com.valrevan.immediateposition.data.entity.statistics.CarVoltageOverview;
import com.valrevan.immediateposition.data.entity.statistics.DoorMagnetBean;
import com.valrevan.immediateposition.data.entity.statistics.MileageDayData;
import com.valrevan.immediateposition.data.entity.statistics.MileageStatisticsTotalData;
import com.valrevan.immediateposition.data.entity.statistics.OilStatisticBean;
import com.valrevan.immediateposition.data.entity.statistics.RunOverviewBean;
import com.valrevan.immediateposition.data.entity.statistics.RunOverviewByDayBean;
import com.valrevan.immediateposition.data.entity.statistics.RunOverviewDetailBean;
import com.valrevan.immediateposition.data.entity.statistics.SingleDeviceAlarmCounts;
import com.valrevan.immediateposition.data.entity.statistics.SpeedingDetial;
import com.valrevan.immediateposition.data.entity.sub.ImportItem;
import com.valrevan.immediateposition.data.entity.sub.SubTagsV2;
import com.valrevan.immediateposition.data.entity.user.User;
import com.valrevan.immediateposition.data.entity.user.UserInformation;
import com.valrevan.immediateposition.net.AddressResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.osmdroid.views.overlay.Marker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiViewModel extends AndroidViewModel {
    /**
     * Only custom car-type uploads use this thread, so ImageSaver.save and building that request
     * never run on the caller's thread. Two uploads run one after the other, never together. After
     * onCleared calls shutdownNow, any further execute on this executor is rejected with
     * RejectedExecutionException.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    // Calls that are cancelled when the view model is cleared
    private final List<Call<?>> activeCalls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Guards currentCall. uploadCarTypeImage on the executor thread, clearUploadCall from the
     * call's callback and cancelAllRequests on the caller's thread each touch currentCall only
     * while holding this lock.
     */
    private final Object callLock = new Object();
    /**
     * Set to true by cancelAllRequests and reset to false only by uploadCustomCarType. It is
     * volatile because the executor thread reads it while another thread may write it.
     * uploadCarTypeImage checks it after the image is saved, again under callLock, and in its
     * failure path.
     */
    private volatile boolean cancelled = false;
    /**
     * The custom car-type upload call in flight, or null. The upload path is the only writer
     * besides the clearing code: uploadCarTypeImage sets it just before enqueueing, and
     * clearUploadCall or cancelAllRequests resets it. No other loader's call is ever stored here.
     */
    private Call<?> currentCall;
    /**
     * The newest request from loadI18nLanguages. Each new request cancels the one held here.
     * clearLanguageCall resets the field only when the finishing call is still this one, so an
     * older call that finishes late cannot clear a newer one.
     */
    private Call<UResponse<List<I18nLanguageBean>>> languageCall;
    /**
     * Each public LiveData from here on receives the Result of one or more loaders. Several are
     * shared, such as commonResult, histories, subTags, updateResult, systemAnnouncement and
     * messageUpdateResult. An observer of a shared one sees whichever call answered last and
     * cannot tell from the value which request produced it. Nothing is emitted before a request
     * completes.
     */
    public MutableLiveData<Result<EnterpriseInfoBean>> enterpriseInfo = new MutableLiveData<>();
    public MutableLiveData<Result<EnterpriseInfoBean>> enterpriseDetail = new MutableLiveData<>();
    public MutableLiveData<Result<DealerCustomerBalance>> customerBalance = new MutableLiveData<>();
    public MutableLiveData<Result<DealerPlatfromInfo>> platformInfo = new MutableLiveData<>();
    public MutableLiveData<Result<CustomerProfileData>> customerProfile = new MutableLiveData<>();
    public MutableLiveData<Result<String>> carTypeResult = new MutableLiveData<>();
    public MutableLiveData<Result<User>> userResult = new MutableLiveData<>();
    public MutableLiveData<Result<ChildStruc>> childStructure = new MutableLiveData<>();
    public MutableLiveData<Result<List<ChildStruc>>> childStructures = new MutableLiveData<>();
    public MutableLiveData<Result<Object>> transferResult = new MutableLiveData<>();
    public MutableLiveData<Result<RenewalResponseBean>> renewalResult = new MutableLiveData<>();
    public MutableLiveData<Result<Object>> moveEnterpriseResult = new MutableLiveData<>();
    public MutableLiveData<Result<List<AlarmCountRank>>> alarmCountRank = new MutableLiveData<>();
    public MutableLiveData<Result<ArrayList<AlarmOverviewAlarmTypeBean>>> alarmOverviewTypes = new MutableLiveData<>();
    public MutableLiveData<Result<ArrayList<AlarmCountByDay>>> alarmCountByDay = new MutableLiveData<>();
    public MutableLiveData<Result<List<RunOverviewDetailBean>>> runOverviewDetails = new MutableLiveData<>();
    public MutableLiveData<Result<RunOverviewBean>> runOverview = new MutableLiveData<>();
    public MutableLiveData<Result<ArrayList<RunOverviewByDayBean>>> runOverviewByDay = new MutableLiveData<>();
    public MutableLiveData<Result<Car>> carResult = new MutableLiveData<>();
    public MutableLiveData<Result<List<History>>> histories = new MutableLiveData<>();
    public MutableLiveData<Result<ArrayList<CarVoltageOverview>>> carVoltageOverview = new MutableLiveData<>();
    public MutableLiveData<Result<List<FenceManager>>> fences = new MutableLiveData<>();
    public MutableLiveData<Result<FenceManager>> fence = new MutableLiveData<>();
    public MutableLiveData<Result<String>> commonResult = new MutableLiveData<>();
    public MutableLiveData<Result<PayResult>> payResult = new MutableLiveData<>();
    public MutableLiveData<Result<String>> qrCodeResult = new MutableLiveData<>();
    public MutableLiveData<Result<String>> textResult = new MutableLiveData<>();
    public MutableLiveData<Result<String>> updateResult = new MutableLiveData<>();
    public MutableLiveData<Result<Integer>> integerResult = new MutableLiveData<>();
    public MutableLiveData<Result<DealerPlatfromInfo>> dealerPlatformResult = new MutableLiveData<>();
    public MutableLiveData<Result<List<UserInformation>>> userInfoList = new MutableLiveData<>();
    public MutableLiveData<Result<List<AssetVersion>>> assetVersions = new MutableLiveData<>();
    public MutableLiveData<Result<DealerImportUser>> dealerImportUser = new MutableLiveData<>();
    public MutableLiveData<Result<CarHumidity>> carHumidity = new MutableLiveData<>();
    public MutableLiveData<Result<List<MileageMaintenanceMsgBean>>> maintenanceRecords = new MutableLiveData<>();
    public MutableLiveData<Result<List<MileageMaintenanceBean>>> mileageMaintenances = new MutableLiveData<>();
    public MutableLiveData<Result<DataOverview>> dataOverview = new MutableLiveData<>();
    public MutableLiveData<Result<SingleCarData>> singleCarData = new MutableLiveData<>();
    public MutableLiveData<Result<DealerDataOverviewBean>> dealerDataOverview = new MutableLiveData<>();
    public MutableLiveData<Result<FileUpload>> fileUploadResult = new MutableLiveData<>();
    public MutableLiveData<Result<FileUpload>> imageUploadResult = new MutableLiveData<>();
    public MutableLiveData<Result<UserInformation>> userInformation = new MutableLiveData<>();
    public MutableLiveData<Result<FileUpload>> carFileResult = new MutableLiveData<>();
    public MutableLiveData<Result<CarAndStatus>> carAndStatus = new MutableLiveData<>();
    public MutableLiveData<Result<MachineType>> machineType = new MutableLiveData<>();
    public MutableLiveData<Result<List<DealerSearchCustomer>>> dealerCustomers = new MutableLiveData<>();
    public MutableLiveData<Result<List<I18nLanguageBean>>> i18nLanguages = new MutableLiveData<>();
    public MutableLiveData<Result<List<PointCardRecordData>>> point_record = new MutableLiveData<>();
    public MutableLiveData<Result<PointExpandAndIncomeData>> pointExpandAndIncome = new MutableLiveData<>();
    public MutableLiveData<Result<List<SpeedingDetial>>> speedingDetails = new MutableLiveData<>();
    public MutableLiveData<Result<List<CaptureStatistic>>> captureStatistics = new MutableLiveData<>();
    public MutableLiveData<Result<List<PersonalCarStatistics>>> personalCarStatistics = new MutableLiveData<>();
    public MutableLiveData<Result<List<SingleDeviceAlarmCounts>>> singleDeviceAlarmCounts = new MutableLiveData<>();
    public MutableLiveData<Result<List<OperationAccStatics>>> operationAccStatics = new MutableLiveData<>();
    /**
     * alarmAddress, historyDataAddress and historyAddress hold address lookups rather than Result
     * wrappers, so they carry no failure state of their own.
     */
    public MutableLiveData<AlarmList> alarmAddress = new MutableLiveData<>();
    public MutableLiveData<Result<List<AlarmList>>> alarm_list = new MutableLiveData<>();
    public MutableLiveData<Result<List<BarCodeBean>>> barCodes = new MutableLiveData<>();
    public MutableLiveData<Result<MileageStatisticsTotalData>> mileageStatisticsTotal = new MutableLiveData<>();
    public MutableLiveData<Result<List<MileageDayData>>> mileageDays = new MutableLiveData<>();
    public MutableLiveData<Result<OilStatisticBean>> oilStatistic = new MutableLiveData<>();
    public MutableLiveData<Result<MileageMaintenanceV2Bean>> mileageMaintenanceV2 = new MutableLiveData<>();
    public MutableLiveData<Result<List<OperationStay>>> operationStays = new MutableLiveData<>();
    public MutableLiveData<Result<List<CarTemperature>>> carTemperatures = new MutableLiveData<>();
    public MutableLiveData<Result<List<CorrelationCarBean>>> correlationCars = new MutableLiveData<>();
    public MutableLiveData<Result<List<Device>>> devices = new MutableLiveData<>();
    public MutableLiveData<Result<List<PointInterestGroup>>> pointInterestGroups = new MutableLiveData<>();
    public MutableLiveData<Result<List<Car>>> cars = new MutableLiveData<>();
    public MutableLiveData<Result<CarLastPoint>> carLastPoint = new MutableLiveData<>();
    public MutableLiveData<HistoryData> historyDataAddress = new MutableLiveData<>();
    public MutableLiveData<AddressData> historyAddress = new MutableLiveData<>();
    public MutableLiveData<Result<List<AlarmNotification>>> alarmNotifications = new MutableLiveData<>();
    public MutableLiveData<Result<CustomRemindDetailBean>> customRemindDetail = new MutableLiveData<>();
    public MutableLiveData<Result<TemperatureAndHumidity>> temperatureAndHumidity = new MutableLiveData<>();
    public MutableLiveData<Result<List<Group>>> groups = new MutableLiveData<>();
    public MutableLiveData<Result<String>> carStateResult = new MutableLiveData<>();
    public MutableLiveData<Result<String>> serviceTreeResult = new MutableLiveData<>();
    public MutableLiveData<Result<List<CalendarData>>> calendarData = new MutableLiveData<>();
    public MutableLiveData<Result<List<EventCenterBean>>> events = new MutableLiveData<>();
    public MutableLiveData<Result<EventCenterBean>> eventDetail = new MutableLiveData<>();
    public MutableLiveData<Result<CarAndStatus>> carStatus = new MutableLiveData<>();
    public MutableLiveData<Result<String>> instructionResult = new MutableLiveData<>();
    public MutableLiveData<Result<CommandSend>> commandSend = new MutableLiveData<>();
    public MutableLiveData<Result<ArrayList<EventFilterBean>>> eventFilters = new MutableLiveData<>();
    public MutableLiveData<Result<ArrayList<BandWidthBean>>> bandWidths = new MutableLiveData<>();
    public MutableLiveData<Result<BatchSaleResponseBean>> batchSaleResult = new MutableLiveData<>();
    public MutableLiveData<Result<UserAlarm>> userAlarm = new MutableLiveData<>();
    public MutableLiveData<Result<String>> messageUpdateResult = new MutableLiveData<>();
    public MutableLiveData<Result<ExpireOverviewBean>> expireOverview = new MutableLiveData<>();
    public MutableLiveData<Result<ProductService>> productService = new MutableLiveData<>();
    public MutableLiveData<Result<List<DictConfig>>> dictConfigs = new MutableLiveData<>();
    public MutableLiveData<Result<ArrayList<DoorMagnetBean>>> doorMagnets = new MutableLiveData<>();
    public MutableLiveData<Result<ArrayList<HotQuestionBean>>> hotQuestions = new MutableLiveData<>();
    public MutableLiveData<Result<ArrayList<HotQuestionBean>>> articles = new MutableLiveData<>();
    public MutableLiveData<Result<ArticleDetail>> articleDetail = new MutableLiveData<>();
    public MutableLiveData<Result<ArrayList<SubTagsV2>>> subTags = new MutableLiveData<>();
    public MutableLiveData<Result<SubTagsV2>> subTag = new MutableLiveData<>();
    public MutableLiveData<Result<ImportItem>> importItem = new MutableLiveData<>();
    public MutableLiveData<Result<String>> saveSettingsResult = new MutableLiveData<>();
    public MutableLiveData<Result<String>> submitSettingsResult = new MutableLiveData<>();
    public MutableLiveData<Result<List<MileageMaintenanceV2Bean>>> mileageMaintenanceList = new MutableLiveData<>();
    public MutableLiveData<Result<String>> remoteSetting = new MutableLiveData<>();
    public MutableLiveData<Result<MileageResponseBean>> mileageResponse = new MutableLiveData<>();
    public MutableLiveData<Result<String>> globalSettingsResult = new MutableLiveData<>();
    public MutableLiveData<Result<QueryCarStatusBean>> carStatusQuery = new MutableLiveData<>();
    public MutableLiveData<Result<SystemAnnouncementBean>> systemAnnouncement = new MutableLiveData<>();
    public MutableLiveData<Result<List<SystemAnnouncementBean>>> announcementList = new MutableLiveData<>();
    public MutableLiveData<Result<List<SystemAnnouncementBean>>> announcements = new MutableLiveData<>();
    public MutableLiveData<Result<String>> announcementsResult = new MutableLiveData<>();
    public MutableLiveData<Result<String>> activitiesResult = new MutableLiveData<>();
    public MutableLiveData<Result<String>> platformCommonInfo = new MutableLiveData<>();
    public MutableLiveData<Result<String>> platformConfig = new MutableLiveData<>();
    public MutableLiveData<Result<String>> saveResult = new MutableLiveData<>();
    public MutableLiveData<Result<String>> eventHandleResult = new MutableLiveData<>();
    public MutableLiveData<Result<String>> maintenanceOperationResult = new MutableLiveData<>();
    public MutableLiveData<Result<String>> maintenanceChangedResult = new MutableLiveData<>();
    public MutableLiveData<Result<String>> unbindResult = new MutableLiveData<>();
    public MutableLiveData<Result<String>> totalMileage = new MutableLiveData<>();

    /**
     * Builds no state beyond the field initializers. Each instance owns its own executor and call
     * tracking, and these live until onCleared.
     */
    public ApiViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The tracked variant with no completion hook. Only loadMachineType, bindResource,
     * submitParams, loadCarAndStatus, submitCar, refreshUnreadCount and updateActivitiesReadAll go
     * through it. Every other loader enqueues with wrapCallback directly, so those calls never
     * enter activeCalls and onCleared does not cancel them.
     */
    private <T> void enqueueSimple(Call<UResponse<T>> call, final MutableLiveData<Result<T>> onResult) {
        enqueueWithCallback(call, onResult, null);
    }

    // Tracks the call so it can be cancelled, and skips delivery once it was cancelled
    private <T> void enqueueWithCallback(Call<UResponse<T>> call, final MutableLiveData<Result<T>> onResult, final Runnable onFinish) {
        // The call is recorded before enqueue, so a cancelAllCalls that runs while the request is
        // in flight can still find it. The inner callbacks remove it again when the call
        // completes, whether it succeeded, failed or was cancelled.
        activeCalls.add(call);
        // The Result mapping is the same one the untracked loaders use. The anonymous callback
        // below only adds the bookkeeping and the cancel check before it hands the outcome to this
        // mapping.
        final Callback<UResponse<T>> callback = wrapCallback(onResult);
        try {
            call.enqueue(new Callback<UResponse<T>>() {
                @Override
                public void onFailure(Call<UResponse<T>> failedCall, Throwable throwable) {
                    activeCalls.remove(failedCall);
                    // onFinish runs before the cancel check. Per-call bookkeeping such as clearing
                    // currentCall or languageCall therefore happens even for a cancelled call
                    // whose result is dropped.
                    if (onFinish != null) {
                        onFinish.run();
                    }
                    // A cancelled Retrofit call reports through onFailure. Returning here keeps
                    // the network-error message off a LiveData whose request was abandoned, for
                    // example after onCleared or after loadI18nLanguages replaced this call.
                    if (failedCall.isCanceled()) {
                        return;
                    }
                    callback.onFailure(failedCall, throwable);
                }

                @Override
                public void onResponse(Call<UResponse<T>> finishedCall, Response<UResponse<T>> response) {
                    activeCalls.remove(finishedCall);
                    if (onFinish != null) {
                        onFinish.run();
                    }
                    // A reply can still arrive after cancel was requested. It is dropped the same
                    // way, so work that was cancelled never reaches observers.
                    if (finishedCall.isCanceled()) {
                        return;
                    }
                    callback.onResponse(finishedCall, response);
                }
            });
        } catch (RuntimeException e) {
            // enqueue can throw, for example an IllegalStateException when the Call was already
            // executed. The call is untracked first so activeCalls does not hold a call that will
            // never complete, and the exception still reaches the caller.
            activeCalls.remove(call);
            throw e;
        }
    }

    /**
     * Maps one Retrofit outcome onto the given LiveData with setValue. LiveData allows setValue
     * only on the main thread, so this depends on the callbacks being delivered there. There are
     * four outcomes: a transport failure, an ok body, an error-code reply, or another failure with
     * or without a parsed body.
     */
    private <T> Callback<UResponse<T>> wrapCallback(final MutableLiveData<Result<T>> onResult) {
        return new Callback<UResponse<T>>() {
            @Override
            public void onFailure(Call<UResponse<T>> call, Throwable throwable) {
                // Transport failures such as timeouts or cancellations yield only the generic
                // network message. Nothing from the Throwable is passed on, and the data is null.
                onResult.setValue(Result.onFailure(AppCommonUtils.getNetworkErrorMessage(), null));
            }

            @Override
            public void onResponse(Call<UResponse<T>> call, Response<UResponse<T>> response) {
                UResponse<T> res = response.body();
                // Success needs both a parsed body and isOk on it. An HTTP success whose body is
                // not ok falls through to the failure branches. The paging total and the acc
                // counters travel with the data, so paged screens read the total from the same
                // Result.
                if (res != null && res.isOk()) {
                    onResult.setValue(Result.onSuccess(res.getData(), res.total, res.accOnCount, res.accOnTime, res.accOffTime));
                    return;
                }
                // Replies that isErrorCodeResponse flags become a failure with an empty message
                // instead of the text from getErrorMessage. This check runs before the body
                // branch, so it applies even when a body was parsed and carries an errCode.
                if (AppCommonUtils.isErrorCodeResponse(response)) {
                    onResult.setValue(Result.onFailure("", null));
                    return;
                }
                // With a body, its errCode and dialog are passed on together with the message.
                // With no body, as Retrofit gives for a non-2xx reply, only the message from
                // getErrorMessage is sent.
                if (res != null) {
                    onResult.setValue(Result.onFailure(AppCommonUtils.getErrorMessage(response), null, res.errCode, res.dialog));
                } else {
                    onResult.setValue(Result.onFailure(AppCommonUtils.getErrorMessage(response), null));
                }
            }
        };
    }

    /**
     * Compares by identity so that only the newest call clears the field. Example: request A is
     * replaced by B, and A's onFinish runs later; it sees languageCall is B and leaves the field
     * alone.
     */
    private void clearLanguageCall(Call<UResponse<List<I18nLanguageBean>>> call) {
        if (languageCall == call) {
            languageCall = null;
        }
    }

    /**
     * Cancels every tracked call and empties the list. Holding the list's own monitor keeps other
     * threads' add and remove calls out while the copy is taken and the list is cleared. Callbacks
     * that remove their call wait until this block ends.
     */
    private void cancelAllCalls() {
        synchronized (activeCalls) {
            // Works on a copy, so cancel never runs while iterating the live list.
            List<Call<?>> calls = new ArrayList<>(activeCalls);
            for (Call<?> call : calls) {
                // Skips null entries and calls that are already cancelled, for example by
                // cancelAllRequests or by loadI18nLanguages replacing its request.
                if (call == null || call.isCanceled()) {
                    continue;
                }
                call.cancel();
            }
            // Cleared after cancelling. The later remove calls from the cancelled calls' own
            // callbacks then find nothing, which changes nothing.
            activeCalls.clear();
        }
    }

    /**
     * Runs as the upload's onFinish hook. The identity check under callLock means an older upload
     * that finishes cannot clear the call of a newer one.
     */
    private void clearUploadCall(Call<UResponse<FileUpload>> call) {
        synchronized (callLock) {
            if (currentCall == call) {
                currentCall = null;
            }
        }
    }

    // Runs on the executor; the cancelled flag is checked again after the image is prepared
    private void uploadCarTypeImage(String path) {
        try {
            // ImageSaver.save runs on the executor thread and may take a while. Its returned path
            // becomes the file that is sent. If it or any later step throws, the catch below
            // reports a failure instead.
            File file = new File(ImageSaver.save(path));
            // cancelAllRequests may have run while the image was being saved. Returning here means
            // no request is built or sent, and no Result is set on imageUploadResult.
            if (cancelled) {
                return;
            }
            // The image part is sent under the form field file with the saved file's own name. A
            // fixed text part goes with it to uploadPhoto. This two-part overload differs from the
            // single-part uploadPhoto that uploadImage uses.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            RequestBody label = RequestBody.create(MediaType.parse("text/plain"), "customCarType");
            Call<UResponse<FileUpload>> call = AddressResolver.getApi().uploadPhoto(body, label);
            // currentCall is published and the flag re-checked under one lock. Either
            // cancelAllRequests set the flag first and it is seen here, or its locked block runs
            // after this one and finds currentCall to cancel. Without the lock, a cancel falling
            // between the two steps could miss the call.
            synchronized (callLock) {
                currentCall = call;
                if (cancelled) {
                    call.cancel();
                    currentCall = null;
                    return;
                }
            }
            // Goes through enqueueWithCallback so onCleared's cancelAllCalls also reaches this
            // upload. clearUploadCall then resets currentCall when the call ends, whether it was
            // cancelled or not.
            enqueueWithCallback(call, imageUploadResult, () -> clearUploadCall(call));
        } catch (Exception e) {
            // A failure that happens after cancellation, such as an interrupt from shutdownNow, is
            // not reported to observers.
            if (cancelled) {
                return;
            }
            // Uses postValue rather than setValue because this runs on the executor thread, where
            // LiveData forbids setValue.
            imageUploadResult.postValue(Result.onFailure(AppCommonUtils.getNetworkErrorMessage(), null));
        }
    }

    /**
     * Untracked: the call is enqueued with wrapCallback directly. Neither onCleared nor
     * cancelAllRequests stops it, so carTypeResult is set whenever the reply arrives.
     */
    public void requestCarType(String carTypeId) {
        AddressResolver.getApi().carType(carTypeId).enqueue(wrapCallback(carTypeResult));
    }

    /**
     * One of three loaders writing subTags, along with loadSubTags and loadSubTagsByCar. Whichever
     * reply lands last is what observers see.
     */
    public void loadSubTagsById(Long id) {
        AddressResolver.getApi().listLabelByUserId(id).enqueue(wrapCallback(subTags));
    }

    /**
     * The caller's CommonParams goes out unchanged, and the result goes to saveSettingsResult
     * rather than the shared commonResult.
     */
    public void saveSettings(CommonParams param) {
        AddressResolver.getApi().saveUserConfig(param).enqueue(wrapCallback(saveSettingsResult));
    }

    /**
     * Builds the edit request from the four arguments and reports on commonResult. Many save,
     * delete and bind operations in this class share that LiveData.
     */
    public void saveTag(String labelID, String tagName, String carId, SubTagsV2.LabelAlarmSwitch labelAlarmSwitch) {
        CommonParams param = new CommonParams();
        param.labelId = labelID;
        param.tagName = tagName;
        param.setCarId(carId);
        param.labelAlarmSwitch = labelAlarmSwitch;
        AddressResolver.getApi().editLabelV2(param).enqueue(wrapCallback(commonResult));
    }

    /**
     * Tracked through enqueueSimple, so onCleared cancels it and a cancelled reply never reaches
     * machineType.
     */
    public void loadMachineType(long id) {
        enqueueSimple(AddressResolver.getApi().getMachineType(id), machineType);
    }

    public void updateSettings(CommonParams params) {
        // Reports on the shared commonResult, whereas submitSettings and saveGlobalSettings each
        // have their own LiveData.
        AddressResolver.getApi().updateSettings(params).enqueue(wrapCallback(commonResult));
    }

    public void loadMileageMaintenanceList(CommonParams commonParams) {
        AddressResolver.getApi().listByPageWithMileages(commonParams).enqueue(wrapCallback(mileageMaintenanceList));
    }

    /**
     * setPageSize is called with no argument here, leaving the size to CommonParams.
     * loadBandWidths passes an explicit size instead. pageIndex is sent as given.
     */
    public void loadMileageMaintenances(String carId, int pageIndex) {
        CommonParams params = new CommonParams();
        params.setPageSize();
        params.setPageIndex(pageIndex);
        params.setCarId(carId);
        AddressResolver.getApi().listMileageMaintenances(params).enqueue(wrapCallback(mileageMaintenances));
    }

    public void loadTotalMileage(String carId) {
        AddressResolver.getApi().getTotalMileage(carId).enqueue(wrapCallback(totalMileage));
    }

    /**
     * Sends the scanned qrId in a one-entry map. confirmQrCode and scanLoginCancel send the same
     * key to their own endpoints and report on commonResult and textResult. This one reports on
     * qrCodeResult.
     */
    public void scanQrCode(String qrId) {
        Map<String, Object> params = new HashMap<>();
        params.put("qrId", qrId);
        AddressResolver.getApi().scanQrLogin(params).enqueue(wrapCallback(qrCodeResult));
    }

    /**
     * Uses the same paging setup as loadMileageMaintenances. maintenanceItem is set as given, null
     * included, with no empty check.
     */
    public void loadMaintenanceRecords(String carId, int pageIndex, String maintenanceItem) {
        CommonParams params = new CommonParams();
        params.setPageSize();
        params.setPageIndex(pageIndex);
        params.setCarId(carId);
        params.maintenanceItem = maintenanceItem;
        AddressResolver.getApi().carRecordPageList(params).enqueue(wrapCallback(maintenanceRecords));
    }

    public void confirmQrCode(String qrId) {
        Map<String, Object> map = new HashMap<>();
        map.put("qrId", qrId);
        AddressResolver.getApi().confirmQrLogin(map).enqueue(wrapCallback(commonResult));
    }

    /**
     * A state of -1 means no state filter, and the key is left out. Any other value, 0 included,
     * is sent. Times pass through unchanged, without the day-bound and UTC conversion that the
     * entId loaders apply.
     */
    public void loadOperationAccStatics(String carId, String startTime, String endTime, int state, int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("carId", carId);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("pageIndex", page);
        map.put("pageSize", CommonParams.PAGE_SIZE);
        map.put("mapType", MapTypeUtils.getMapType());
        if (-1 != state) {
            map.put("state", state);
        }
        AddressResolver.getApi().getAccStatus(map).enqueue(wrapCallback(operationAccStatics));
    }

    /**
     * carId is the only argument. The single reply goes to mileageMaintenanceV2, not to the list
     * held in mileageMaintenanceList.
     */
    public void loadMileageMaintenanceV2(String carId) {
        AddressResolver.getApi().maintenanceMsgInfo(carId).enqueue(wrapCallback(mileageMaintenanceV2));
    }

    /**
     * keyword is passed to the API as given, null included. The result shares subTags with the
     * other two subtag loaders.
     */
    public void loadSubTags(Long id, String keyword) {
        AddressResolver.getApi().getSubtagMsg(id, keyword).enqueue(wrapCallback(subTags));
    }

    /**
     * Makes the same request as loadAnnouncementDetail. Both of them, and loadActivityInfo, write
     * systemAnnouncement.
     */
    public void loadSystemAnnouncement(String id) {
        AddressResolver.getApi().proclamatinfo(id).enqueue(wrapCallback(systemAnnouncement));
    }

    /**
     * Times pass through unchanged, unlike loadRunOverview and the other entId statistics, which
     * snap them to day bounds and format them as UTC.
     */
    public void loadMileageDays(String carId, String startTime, String endTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("carId", carId);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        AddressResolver.getApi().mileageDayData(map).enqueue(wrapCallback(mileageDays));
    }

    /**
     * Applies one switch state to every label id in a single batch request. The outcome arrives as
     * one Result on commonResult, not one per label.
     */
    public void updateTagsAlarmSwitch(List<String> labelIds, SubTagsV2.LabelAlarmSwitch labelAlarmSwitch) {
        CommonParams params = new CommonParams();
        params.labelIds = labelIds;
        params.labelAlarmSwitch = labelAlarmSwitch;
        AddressResolver.getApi().setLabelAlarmBatch(params).enqueue(wrapCallback(commonResult));
    }

    /**
     * Returns without any LiveData update when PosApp has no instance, so an observer of
     * announcements gets nothing in that case. Otherwise the current user id from that instance
     * goes with the given paging.
     */
    public void loadAnnouncements(int pageIndex, int pageSize) {
        if (PosApp.getInstance() == null) {
            return;
        }
        AddressResolver.getApi().userList(2, PosApp.getInstance().currentUserId, pageIndex, pageSize).enqueue(wrapCallback(announcements));
    }

    /**
     * Builds the same three-key map as loadMileageDays but calls the totals endpoint and reports
     * on mileageStatisticsTotal.
     */
    public void loadMileageStatisticsTotal(String carId, String startTime, String endTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("carId", carId);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        AddressResolver.getApi().mileageStaData(map).enqueue(wrapCallback(mileageStatisticsTotal));
    }

    /**
     * platform is fixed to 2 here and in loadPlatformConfig. Both calls send only that field.
     */
    public void loadPlatformCommonInfo() {
        CommonParams params = new CommonParams();
        params.platform = 2;
        AddressResolver.getApi().getPlatformCommonInfo(params).enqueue(wrapCallback(platformCommonInfo));
    }

    /**
     * The address is written into the passed AlarmList, and that same object is posted. On failure
     * nothing is posted, so alarmAddress keeps its previous value.
     */
    public void resolveAlarmAddress(AlarmList data) {
        // alarmAddress is written with setValue, so this depends on AddressResolver calling back
        // on the main thread. Both coordinate pairs from data, lat/lon and latc/lonc, are passed
        // along with carId.
        AddressResolver.resolveAddress(data.lat, data.lon, data.latc, data.lonc, data.carId, 106, new AddressResolver.AddressCallback() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String address) {
                data.address = address;
                alarmAddress.setValue(data);
            }
        });
    }

    public void loadPointInterestGroups(int type) {
        AddressResolver.getApi().getPlaceGroupByObject(type).enqueue(wrapCallback(pointInterestGroups));
    }

    /**
     * A null argument is ignored with no request and no Result, so an observer of commandSend gets
     * nothing in that case.
     */
    public void sendCommand(CommonParams commParam) {
        if (commParam == null) return;
        AddressResolver.getApi().terminalTextAudio(commParam).enqueue(wrapCallback(commandSend));
    }

    /**
     * Unlike resolveAlarmAddress, a failure is reported too: an AddressData with an empty address,
     * the same position and false. The observer can still match each reply to its item by position
     * and tell success from failure by the flag.
     */
    public void resolveHistoryAddress(History history, int position) {
        AddressResolver.resolveAddress(history.lat, history.lon, history.latc, history.lonc, history.carId, 106, new AddressResolver.AddressCallback() {
            @Override
            public void onFail() {
                historyAddress.setValue(new AddressData("", position, false));
            }

            @Override
            public void onSuccess(String address) {
                historyAddress.setValue(new AddressData(address, position, true));
            }
        });
    }

    /**
     * The caller's CommonParams goes out unchanged. Note that this LiveData's name is written with
     * an underscore, point_record.
     */
    public void loadPointCardRecords(CommonParams commonParams) {
        AddressResolver.getApi().integral(commonParams).enqueue(wrapCallback(point_record));
    }

    /**
     * Uses the overload of the API's transfer that takes CommonParams and reports on
     * moveEnterpriseResult. transfer(TransferBody) further down reports on transferResult instead.
     */
    public void moveEnterprise(String entId, String newParentId) {
        CommonParams params = new CommonParams();
        params.entId = entId;
        params.newParentId = newParentId;
        AddressResolver.getApi().transfer(params).enqueue(wrapCallback(moveEnterpriseResult));
    }

    /**
     * startTime is moved to the start of its day and endTime to the end of its day before being
     * formatted as UTC. A range whose two times fall on the same day therefore still covers that
     * whole day. loadAlarmCountByDay, loadAlarmCountRank, loadRunOverview, loadRunOverviewByDay,
     * loadAlarmOverviewTypes and loadRunOverviewDetails convert the same way.
     */
    public void loadCount(String entId, long startTime, long endTime) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("entId", entId);
        params.put("startTime", DateUtils.formatUtc(DateUtils.startOfDay(startTime)));
        params.put("endTime", DateUtils.formatUtc(DateUtils.endOfDay(endTime)));
        AddressResolver.getApi().getAlarmCount(params).enqueue(wrapCallback(integerResult));
    }

    /**
     * The caller's CommonParams goes out unchanged, and the reply goes to pointExpandAndIncome.
     */
    public void loadPointExpandAndIncome(CommonParams params) {
        AddressResolver.getApi().expandPointCard(params).enqueue(wrapCallback(pointExpandAndIncome));
    }

    /**
     * carIds is sent as one string. There is no isNewApi branch here, unlike unbindFenceCars and
     * deleteFence, so the same endpoint is used in both modes.
     */
    public void bindFenceCars(String carFenceId, String carIds) {
        AddressResolver.getApi().boundBatch(carFenceId, carIds).enqueue(wrapCallback(commonResult));
    }

    /**
     * isNewApi picks the endpoint. Both branches report on unbindResult, so observers do not
     * depend on which one ran.
     */
    public void unbindFenceCars(String carFenceId, String carIds) {
        if (AppCommonUtils.isNewApi()) {
            AddressResolver.getApi().unBoundFleetBatch(carFenceId, carIds).enqueue(wrapCallback(unbindResult));
        } else {
            AddressResolver.getApi().unBoundBatch(carFenceId, carIds).enqueue(wrapCallback(unbindResult));
        }
    }

    /**
     * Both endpoints report on commonResult, so a delete result is not told apart from other
     * commonResult writers.
     */
    public void deleteFence(String carFenceId) {
        if (AppCommonUtils.isNewApi()) {
            AddressResolver.getApi().delete(carFenceId).enqueue(wrapCallback(commonResult));
        } else {
            AddressResolver.getApi().deleteFence(carFenceId).enqueue(wrapCallback(commonResult));
        }
    }

    /**
     * The current map type goes with carId, so the returned data follows the map that is in use.
     */
    public void loadUserAlarm(String carId) {
        AddressResolver.getApi().getAlarmById(carId, MapTypeUtils.getMapType()).enqueue(wrapCallback(userAlarm));
    }

    public void getUserInfo(String carId, Boolean isMessage) {
        AddressResolver.getApi().getPointName(carId, isMessage).enqueue(wrapCallback(new MutableLiveData<>()));
    }

    public void verifyCaptcha(String carId, String captcha) {
        AddressResolver.getApi().verifyCaptcha(carId, captcha).enqueue(wrapCallback(commonResult));
    }

    /**
     * Uses the same day-bound UTC conversion as loadCount. The per-day list goes to
     * alarmCountByDay.
     */
    public void loadAlarmCountByDay(String entId, long startTime, long endTime) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("entId", entId);
        params.put("startTime", DateUtils.formatUtc(DateUtils.startOfDay(startTime)));
        params.put("endTime", DateUtils.formatUtc(DateUtils.endOfDay(endTime)));
        AddressResolver.getApi().getStaCountByDay(params).enqueue(wrapCallback(alarmCountByDay));
    }

    /**
     * An ordinary field initialized with the others when the object is built. Only
     * checkLatestVersion writes it.
     */
    public MutableLiveData<Result<String>> appVersionResult = new MutableLiveData<>();

    public void checkLatestVersion() {
        AddressResolver.getApi().checkVersionUpdate().enqueue(wrapCallback(appVersionResult));
    }

    public void loadProductService() {
        AddressResolver.getApi().getVersionOverview().enqueue(wrapCallback(productService));
    }

    /**
     * isSub is passed as a String. Both API variants report on serviceTreeResult.
     */
    public void serviceTree(String isSub, String entId) {
        if (AppCommonUtils.isNewApi()) {
            AddressResolver.getApi().getServiceTreeV2(isSub, entId).enqueue(wrapCallback(serviceTreeResult));
        } else {
            AddressResolver.getApi().getServiceTree(isSub, entId).enqueue(wrapCallback(serviceTreeResult));
        }
    }

    /**
     * Uses the same day-bound UTC window as loadCount, plus rank sent as given.
     */
    public void loadAlarmCountRank(String entId, long startTime, long endTime, int rank) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("entId", entId);
        params.put("startTime", DateUtils.formatUtc(DateUtils.startOfDay(startTime)));
        params.put("endTime", DateUtils.formatUtc(DateUtils.endOfDay(endTime)));
        params.put("rank", rank);
        AddressResolver.getApi().getAlarmCountRank(params).enqueue(wrapCallback(alarmCountRank));
    }

    /**
     * search is left out for null or empty text and online is left out when null, so neither
     * filter is sent in those cases. sub and the paging keys are always sent.
     */
    public void queryCarStatus(String searchText, Integer online, int page, boolean sub) {
        Map<String, Object> query = new HashMap<>();
        if (StringUtils.isNotEmpty(searchText)) {
            query.put("search", searchText);
        }
        if (online != null) {
            query.put("online", online);
        }
        query.put("sub", sub);
        query.put("pageIndex", page);
        query.put("pageSize", CommonParams.PAGE_SIZE);
        AddressResolver.getApi().searchCarStatus(query).enqueue(wrapCallback(carStatusQuery));
    }

    /**
     * activityIds is one string, passed as given. messageUpdateResult is shared with
     * updateAnnouncements, updateMessage and the two read-all calls.
     */
    public void updateActivities(String activityIds) {
        CommonParams params = new CommonParams();
        params.activityIds = activityIds;
        AddressResolver.getApi().updateRead(params).enqueue(wrapCallback(messageUpdateResult));
    }

    /**
     * alarmTypes is sent only when StringUtils.isEmpty does not hold for it. Unlike most paged loaders here, no
     * pageSize is sent.
     */
    public void loadAlarmList(String carId, String alarmTypes, long startTime, long endTime, int page) {
        Map<String, Object> query = new HashMap<>();
        query.put("carId", carId);
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(alarmTypes)) {
            query.put("alarmTypes", alarmTypes);
        }
        query.put("startTime", DateUtils.formatUtc(DateUtils.startOfDay(startTime)));
        query.put("endTime", DateUtils.formatUtc(DateUtils.endOfDay(endTime)));
        query.put("pageIndex", page);
        // mapType goes with the query, as in the other point-based loaders here.
        query.put("mapType", MapTypeUtils.getMapType());
        AddressResolver.getApi().alarmSTA(query).enqueue(wrapCallback(alarm_list));
    }

    /**
     * Uses the same day-bound UTC conversion as loadCount. The per-day list goes to
     * runOverviewByDay.
     */
    public void loadRunOverviewByDay(String entId, long startTime, long endTime) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("entId", entId);
        params.put("startTime", DateUtils.formatUtc(DateUtils.startOfDay(startTime)));
        params.put("endTime", DateUtils.formatUtc(DateUtils.endOfDay(endTime)));
        AddressResolver.getApi().getStaOverviewByDay(params).enqueue(wrapCallback(runOverviewByDay));
    }

    /**
     * Sends carId alone in a map and reports on commonResult.
     */
    public void deleteCustomCarType(String carId) {
        Map<String, Object> params = new HashMap<>();
        params.put("carId", carId);
        AddressResolver.getApi().delCustomCarType(params).enqueue(wrapCallback(commonResult));
    }

    /**
     * Tracked through enqueueSimple, so onCleared cancels it, but the outcome still lands on the
     * shared commonResult.
     */
    public void bindResource(String carId, Long resourceId) {
        CommonParams params = new CommonParams();
        params.setCarId(carId);
        params.setResourceId(resourceId);
        enqueueSimple(AddressResolver.getApi().updateCustomCarType(params), commonResult);
    }

    /**
     * All four filters are passed as given, with no empty or null check, unlike queryCarStatus.
     */
    public void queryObject(String entId, String groupId, String onlineState, String keyWord) {
        AddressResolver.getApi().alarmStaQueryGroupByDay(entId, groupId, onlineState, keyWord).enqueue(wrapCallback(singleDeviceAlarmCounts));
    }

    /**
     * Uses the same day-bound UTC window as loadCount. One overview object goes to runOverview.
     */
    public void loadRunOverview(String entId, long startTime, long endTime) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("entId", entId);
        params.put("startTime", DateUtils.formatUtc(DateUtils.startOfDay(startTime)));
        params.put("endTime", DateUtils.formatUtc(DateUtils.endOfDay(endTime)));
        AddressResolver.getApi().getStaOverviewData(params).enqueue(wrapCallback(runOverview));
    }

    /**
     * Clears cancelled first so that a new upload can run after an earlier cancelAllRequests. The
     * work is handed to the executor, and results go to imageUploadResult, not fileUploadResult.
     */
    public void uploadCustomCarType(String path) {
        cancelled = false;
        executor.execute(() -> uploadCarTypeImage(path));
    }

    /**
     * Uses the same day-bound UTC window as loadCount. The per-type list goes to
     * alarmOverviewTypes.
     */
    public void loadAlarmOverviewTypes(String entId, long startTime, long endTime) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("entId", entId);
        param.put("startTime", DateUtils.formatUtc(DateUtils.startOfDay(startTime)));
        param.put("endTime", DateUtils.formatUtc(DateUtils.endOfDay(endTime)));
        AddressResolver.getApi().getAlarmOverviewAlarmType(param).enqueue(wrapCallback(alarmOverviewTypes));
    }

    /**
     * Paged by pageIndex alone. No pageSize key is sent, unlike most paged loaders here.
     */
    public void loadRunOverviewDetails(String entId, long startTime, long endTime, int page) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("entId", entId);
        param.put("startTime", DateUtils.formatUtc(DateUtils.startOfDay(startTime)));
        param.put("endTime", DateUtils.formatUtc(DateUtils.endOfDay(endTime)));
        param.put("pageIndex", page);
        AddressResolver.getApi().getStaOverview(param).enqueue(wrapCallback(runOverviewDetails));
    }

    /**
     * Tracked through enqueueSimple. updateMaintenance and updateMaintenanceNotice call the same
     * carUpdateV2 endpoint but report on updateResult and maintenanceChangedResult.
     */
    public void submitParams(CommonParams commonParams) {
        enqueueSimple(AddressResolver.getApi().carUpdateV2(commonParams), commonResult);
    }

    public void loadArticleDetail(String articleId) {
        CommonParams param = new CommonParams();
        param.articleId = articleId;
        AddressResolver.getApi().articleInfo(param).enqueue(wrapCallback(articleDetail));
    }

    /**
     * Uses setStartTimeToUtc and setEndTimeToUtc, where loaders such as loadDoorMagnets call
     * setStartTime and setEndTime with the strings as given.
     */
    public void loadSingleCarData(String carId, String startTime, String endTime) {
        CommonParams param = new CommonParams();
        param.setCarId(carId);
        param.setStartTimeToUtc(startTime);
        param.setEndTimeToUtc(endTime);
        AddressResolver.getApi().fleetCar(param).enqueue(wrapCallback(singleCarData));
    }

    /**
     * Sends only carId and the new mileage to updateCarData. updateRuntimes uses the same endpoint
     * with runtimes, and both report on updateResult.
     */
    public void updateMileage(String carId, String mileage) {
        Map<String, Object> map = new HashMap<>();
        map.put("carId", carId);
        map.put("mileage", mileage);
        AddressResolver.getApi().updateCarData(map).enqueue(wrapCallback(updateResult));
    }

    /**
     * The only paged loader here that passes an explicit page size; the others use setPageSize()
     * or CommonParams.PAGE_SIZE.
     */
    public void loadBandWidths(int pageIndex, int pageSize, int minorKind) {
        CommonParams param = new CommonParams();
        param.setPageIndex(pageIndex);
        param.setPageSize(pageSize);
        param.minorKind = minorKind;
        AddressResolver.getApi().msgPageList(param).enqueue(wrapCallback(bandWidths));
    }

    /**
     * startTime is the only time passed, with no end time, and it goes as given.
     */
    public void loadPersonalCarStatistics(String carId, String startTime) {
        AddressResolver.getApi().statisticDriveSpan(carId, startTime).enqueue(wrapCallback(personalCarStatistics));
    }

    /**
     * ImageSaver.save runs here on the calling thread, unlike uploadCustomCarType, which moves it
     * to the executor. The call is untracked and not affected by cancelAllRequests.
     */
    public void uploadImage(String path) {
        File file = new File(ImageSaver.save(path));
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        AddressResolver.getApi().uploadPhoto(body).enqueue(wrapCallback(fileUploadResult));
    }

    /**
     * barCode is sent only when non-empty. Times go as given, and paging uses
     * CommonParams.PAGE_SIZE.
     */
    public void loadBarCodes(String carId, String startTime, String endTime, String barCode, int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("carId", carId);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("pageIndex", page);
        map.put("pageSize", CommonParams.PAGE_SIZE);
        map.put("mapType", MapTypeUtils.getMapType());
        if (StringUtils.isNotEmpty(barCode)) {
            map.put("barCode", barCode);
        }
        AddressResolver.getApi().queryBarCodeDetail(map).enqueue(wrapCallback(barCodes));
    }

    /**
     * Times go exactly as the caller passes them. Paging and mapType match the other per-car
     * statistics loaders.
     */
    public void loadSpeedingDetails(String carId, String originStart, String originEnd, int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("carId", carId);
        map.put("startTime", originStart);
        map.put("endTime", originEnd);
        map.put("pageIndex", page);
        map.put("pageSize", CommonParams.PAGE_SIZE);
        map.put("mapType", MapTypeUtils.getMapType());
        AddressResolver.getApi().getSpeeding(map).enqueue(wrapCallback(speedingDetails));
    }

    /**
     * Sends only carId and runtimes to the same updateCarData endpoint as updateMileage, reporting
     * on updateResult.
     */
    public void updateRuntimes(String carId, String runtimes) {
        Map<String, Object> map = new HashMap<>();
        map.put("carId", carId);
        map.put("runtimes", runtimes);
        AddressResolver.getApi().updateCarData(map).enqueue(wrapCallback(updateResult));
    }

    /**
     * loadCarInfo also writes carResult, so an observer sees whichever of the two answered last.
     */
    public void loadStatus(String carId) {
        AddressResolver.getApi().getByCarId(carId).enqueue(wrapCallback(carResult));
    }

    /**
     * The caller builds the whole query map; nothing is added here.
     */
    public void loadOilStatistic(HashMap<String, Object> params) {
        AddressResolver.getApi().getStaOil(params).enqueue(wrapCallback(oilStatistic));
    }

    /**
     * Reports on updateResult, which updateMileage, updateRuntimes, updateMaintenance and
     * updateEnterpriseInfo also write.
     */
    public void updateEnterprise(UpdateEnterpriseBean detail) {
        AddressResolver.getApi().updateEnterprise(detail).enqueue(wrapCallback(updateResult));
    }

    public void loadOperationStays(String carId, String originStart, String originEnd, int state, long stopMinutes, int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("carId", carId);
        map.put("startTime", originStart);
        map.put("endTime", originEnd);
        map.put("pageIndex", page);
        map.put("pageSize", CommonParams.PAGE_SIZE);
        map.put("mapType", MapTypeUtils.getMapType());
        // stop interval is sent in seconds
        if (stopMinutes != 0) {
            // Example: stopMinutes 5 becomes 300. The product is computed as a long, so it does
            // not overflow int.
            map.put("stopInterval", stopMinutes * 60);
        } else {
            map.put("stopInterval", 0);
        }
        // A state of 1 sends acc true and 2 sends acc false. Any other value leaves acc out, so no
        // acc filter is sent.
        if (state == 1) {
            map.put("acc", true);
        } else if (state == 2) {
            map.put("acc", false);
        }
        AddressResolver.getApi().getStopDetail(map).enqueue(wrapCallback(operationStays));
    }

    /**
     * Prepares the file like uploadImage, on the calling thread, but posts it to the avatar
     * endpoint and reports on commonResult.
     */
    public void uploadPicture(String imagePath) {
        File file = new File(ImageSaver.save(imagePath));
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        AddressResolver.getApi().uploadAvatarImage(body).enqueue(wrapCallback(commonResult));
    }

    /**
     * Needs a current user: getCurrentUser() is dereferenced twice without a null check, unlike
     * loadCustomerBalance. It uses getMapTypeCode rather than getMapType and reports on
     * captureStatistics.
     */
    public void loadCarTrajectory(String carId, String startTime, String endTime, int page) {
        CommonParams params = new CommonParams();
        params.setCarId(carId);
        params.entId = AddressResolver.getEnterpriseId();
        params.setUserId(String.valueOf(AddressResolver.getCurrentUser().userId));
        params.userType = String.valueOf(AddressResolver.getCurrentUser().userType);
        params.mapType = MapTypeUtils.getMapTypeCode();
        params.setStartTime(startTime);
        params.setEndTime(endTime);
        params.setPageIndex(page);
        params.setPageSize(CommonParams.PAGE_SIZE);
        AddressResolver.getApi().queryCaptureList(params).enqueue(wrapCallback(captureStatistics));
    }

    /**
     * Only the first point's location is looked up, and second and third go along unchanged. On
     * failure the observer still gets all three points, with an empty address.
     */
    public void resolveHistoryDataAddress(History first, History second, History third) {
        AddressResolver.resolveAddress(first.lat, first.lon, first.latc, first.lonc, first.carId, 111, new AddressResolver.AddressCallback() {
            @Override
            public void onFail() {
                historyDataAddress.setValue(new HistoryData(first, second, third, ""));
            }

            @Override
            public void onSuccess(String address) {
                historyDataAddress.setValue(new HistoryData(first, second, third, address));
            }
        });
    }

    /**
     * Same lookup, for a stop marker on the tile map: the marker and its index travel with the
     * posted HistoryData so the observer can fill that marker's window.
     */
    public void resolveHistoryDataAddress(History first, History second, History third, Marker marker, int index) {
        AddressResolver.resolveAddress(first.lat, first.lon, first.latc, first.lonc, first.carId, 111, new AddressResolver.AddressCallback() {
            @Override
            public void onFail() {
                historyDataAddress.setValue(withMarker(new HistoryData(first, second, third, ""), marker, index));
            }

            @Override
            public void onSuccess(String address) {
                historyDataAddress.setValue(withMarker(new HistoryData(first, second, third, address), marker, index));
            }
        });
    }

    /**
     * Sets the marker and index on the given object and returns that same object, not a copy.
     */
    private static HistoryData withMarker(HistoryData data, Marker marker, int index) {
        data.setMarker(marker);
        data.setIndex(index);
        return data;
    }

    /**
     * Uses the same carSaveV2 endpoint as addMaintenance, but reports on commonResult where
     * addMaintenance reports on saveResult.
     */
    public void saveParams(CommonParams commonParams) {
        AddressResolver.getApi().carSaveV2(commonParams).enqueue(wrapCallback(commonResult));
    }

    /**
     * Sends carId in a map to getDeleteUrl. The reply is read as a FileUpload on carFileResult.
     */
    public void loadCarFile(String carId) {
        Map<String, Object> params = new HashMap<>();
        params.put("carId", carId);
        AddressResolver.getApi().getDeleteUrl(params).enqueue(wrapCallback(carFileResult));
    }

    /**
     * loadUserInformationById also writes userInformation, so an observer sees the last reply of
     * either.
     */
    public void loadUserInformation() {
        AddressResolver.getApi().getParentEnt().enqueue(wrapCallback(userInformation));
    }

    /**
     * The caller's CommonParams goes out unchanged, and the result goes to submitSettingsResult.
     */
    public void submitSettings(CommonParams params) {
        AddressResolver.getApi().submitSettings(params).enqueue(wrapCallback(submitSettingsResult));
    }

    /**
     * A null id is ignored with no Result. This is the same API call as loadCarAndStatus, but
     * untracked and reported on carStatus instead of carAndStatus.
     */
    public void refreshCarStatus(String id) {
        if (id == null) return;
        AddressResolver.getApi().getCarAndStatus(id, MapTypeUtils.getMapType()).enqueue(wrapCallback(carStatus));
    }

    /**
     * Identical request to loadSystemAnnouncement, also writing systemAnnouncement.
     */
    public void loadAnnouncementDetail(String id) {
        AddressResolver.getApi().proclamatinfo(id).enqueue(wrapCallback(systemAnnouncement));
    }

    /**
     * proclamatIds is one string, passed as given. The outcome goes to the shared
     * messageUpdateResult.
     */
    public void updateAnnouncements(String proclamatIds) {
        CommonParams commonParams = new CommonParams();
        commonParams.proclamatIds = proclamatIds;
        AddressResolver.getApi().updateReadInformation(commonParams).enqueue(wrapCallback(messageUpdateResult));
    }

    public void loadCarInfo(String id) {
        AddressResolver.getApi().getCarInfo(id).enqueue(wrapCallback(carResult));
    }

    /**
     * The 2 here is passed through as is. The list goes to announcementList, separate from the
     * announcements that loadAnnouncements fills.
     */
    public void loadAnnouncementList(int pageIndex, int pageSize) {
        AddressResolver.getApi().getSystemAnnouncement(2, pageIndex, pageSize).enqueue(wrapCallback(announcementList));
    }

    /**
     * Sends nothing and sets no Result when there is no current user. loadCustomerBalanceById
     * writes the same customerBalance.
     */
    public void loadCustomerBalance() {
        if (AddressResolver.getCurrentUser() != null)
            AddressResolver.getApi().getPointCardByEntId().enqueue(wrapCallback(customerBalance));
    }

    public void loadTemperatureAndHumidity(String deviceId, String startTime, String endTime, int intervalMinutes, int deviceType) {
        CommonParams commParam = new CommonParams();
        commParam.deviceId = deviceId;
        commParam.setStartTime(startTime);
        commParam.setEndTime(endTime);
        // Minutes become seconds as a string. Example: intervalMinutes 10 is sent as 600. The
        // product is an int, so values above about 35.7 million minutes would overflow.
        commParam.setInterval(String.valueOf(intervalMinutes * 60));
        commParam.deviceType = deviceType;
        AddressResolver.getApi().queryTemperatureAndHumidity(commParam).enqueue(wrapCallback(temperatureAndHumidity));
    }

    public void loadCustomerBalanceById(String id) {
        AddressResolver.getApi().getPointCardByEntId(id).enqueue(wrapCallback(customerBalance));
    }

    public void loadMileage(Long id) {
        AddressResolver.getApi().getMileageSta(id).enqueue(wrapCallback(mileageResponse));
    }

    public void loadCustomRemindDetail(String detailId) {
        Map<String, Object> params = new HashMap<>();
        params.put("detailId", detailId);
        AddressResolver.getApi().customRemindDetail(params).enqueue(wrapCallback(customRemindDetail));
    }

    /**
     * The arguments go to the API in a different order, pageIndex and pageSize first, then keyword
     * and type.
     */
    public void loadExpireOverview(String keyword, int type, int pageIndex, int pageSize) {
        AddressResolver.getApi().updateExpireOverView(pageIndex, pageSize, keyword, type).enqueue(wrapCallback(expireOverview));
    }

    public void loadCustomerProfile(String id) {
        AddressResolver.getApi().getCustomerProfile(id).enqueue(wrapCallback(customerProfile));
    }

    /**
     * loadChildStructuresById also writes childStructures, so the last reply of either wins.
     */
    public void loadChildStructures() {
        AddressResolver.getApi().getChildStructures().enqueue(wrapCallback(childStructures));
    }

    /**
     * The custom car type upload and tracked calls are cancelled first. shutdownNow then
     * interrupts a running upload and drops any queued ones.
     */
    @Override
    protected void onCleared() {
        cancelAllRequests();
        // Only calls made through enqueueSimple or enqueueWithCallback are in activeCalls. Loaders
        // that enqueue with wrapCallback directly keep running and still set their LiveData.
        cancelAllCalls();
        // Runs after both cancels, so the cancelled flag is already set when an interrupted upload
        // reaches its catch.
        executor.shutdownNow();
        super.onCleared();
    }

    /**
     * Wraps condition in a one-key map. The overload below takes a map the caller built, and both
     * report on dealerCustomers.
     */
    public void searchDealerCustomers(String condition) {
        Map<String, Object> params = new HashMap<>();
        params.put("condition", condition);
        AddressResolver.getApi().searchDealerCustomers(params).enqueue(wrapCallback(dealerCustomers));
    }

    public void loadChildStructuresById(String id) {
        AddressResolver.getApi().getChildUsers(id).enqueue(wrapCallback(childStructures));
    }

    public void searchDealerCustomers(Map<String, Object> map) {
        AddressResolver.getApi().searchDealerCustomers(map).enqueue(wrapCallback(dealerCustomers));
    }

    /**
     * moduleType is the only field set. The combined configuration and dictionary list goes to
     * dictConfigs.
     */
    public void loadDictConfigs(int moduleType) {
        CommonParams params = new CommonParams();
        params.moduleType = moduleType;
        AddressResolver.getApi().getUserConfigAndDict(params).enqueue(wrapCallback(dictConfigs));
    }

    public void loadDealerDataOverview() {
        AddressResolver.getApi().getEnterpriseOverview().enqueue(wrapCallback(dealerDataOverview));
    }

    public void loadUserInformationById(String userId) {
        AddressResolver.getApi().getEnterparent(userId).enqueue(wrapCallback(userInformation));
    }

    /**
     * Sends carId in a map. The list goes to alarmNotifications.
     */
    public void loadAlarmNotifications(String carId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("carId", carId);
        AddressResolver.getApi().getAlarmNotifications(params).enqueue(wrapCallback(alarmNotifications));
    }

    /**
     * Passes false as the second argument. loadEnterpriseDetailByKey also writes enterpriseDetail.
     */
    public void loadEnterpriseDetail(String id) {
        AddressResolver.getApi().getPersonInfo(id, false).enqueue(wrapCallback(enterpriseDetail));
    }

    public void loadChildStructure(String enterpriseId) {
        AddressResolver.getApi().getChildStruc(enterpriseId).enqueue(wrapCallback(childStructure));
    }

    /**
     * condition is passed as given, null included, with a fixed page size of
     * CommonParams.PAGE_SIZE.
     */
    public void searchUsers(String condition, int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", page);
        map.put("pageSize", CommonParams.PAGE_SIZE);
        map.put("condition", condition);
        AddressResolver.getApi().queryByNames(map).enqueue(wrapCallback(userInfoList));
    }

    /**
     * Tracked through enqueueSimple, unlike refreshCarStatus, which makes the same request
     * untracked.
     */
    public void loadCarAndStatus(String carId) {
        enqueueSimple(AddressResolver.getApi().getCarAndStatus(carId, MapTypeUtils.getMapType()), carAndStatus);
    }

    public void loadDealerPlatformInfo() {
        // Returns with no Result when there is no current user. loadPlatformInfo takes an explicit
        // enterprise id, has no such check and writes platformInfo.
        if (AddressResolver.getCurrentUser() == null) return;
        AddressResolver.getApi().dealerPlatfromInfo().enqueue(wrapCallback(dealerPlatformResult));
    }

    /**
     * Same body as loadPlatformCommonInfo, with platform 2, but a different endpoint and LiveData.
     */
    public void loadPlatformConfig() {
        CommonParams params = new CommonParams();
        params.platform = 2;
        AddressResolver.getApi().getPlatformConfig(params).enqueue(wrapCallback(platformConfig));
    }

    public void loadDoorMagnets(String carId, String originStart, String originEnd, int doorContactNumber, int page) {
        CommonParams params = new CommonParams();
        params.setCarId(carId);
        params.setStartTime(originStart);
        params.setEndTime(originEnd);
        params.setPageIndex(page);
        params.setPageSize();
        params.setMapType();
        // A doorContactNumber of -1 leaves the field at whatever CommonParams holds by default, so
        // no specific contact is requested.
        if (doorContactNumber != -1) {
            params.doorContactNumber = doorContactNumber;
        }
        AddressResolver.getApi().getDoorContactStatistics(params).enqueue(wrapCallback(doorMagnets));
    }

    public void loadPlatformInfo(String enterpriseId) {
        AddressResolver.getApi().dealerPlatfromInfo(enterpriseId).enqueue(wrapCallback(platformInfo));
    }

    public void updateAlarmSwitches(List<AlarmSwitchState> alarmSwitchStates) {
        Map<String, Object> map = new HashMap<>();
        // Nothing is sent when CollectionUtils.isEmpty(alarmSwitchStates) holds.
        if (CollectionUtils.isEmpty(alarmSwitchStates)) return;
        // Example: the states (3, open), (5, closed) and (8, open) build openTypes 3,8 and
        // closeTypes 5.
        StringBuilder openAlarmTypes = new StringBuilder();
        StringBuilder closeAlarmTypes = new StringBuilder();
        for (AlarmSwitchState state : alarmSwitchStates) {
            // Null entries are skipped. If every entry is null, neither key is added and an empty
            // map is still sent.
            if (state == null) continue;
            if (state.isOpen) {
                openAlarmTypes.append(state.type).append(",");
            } else {
                closeAlarmTypes.append(state.type).append(",");
            }
        }
        // drop the trailing comma
        if (openAlarmTypes.length() > 0)
            map.put("openTypes", openAlarmTypes.toString().substring(0, openAlarmTypes.length() - 1));
        // Each key is added only when its builder has content, so a batch with only open switches
        // sends no closeTypes.
        if (closeAlarmTypes.length() > 0)
            map.put("closeTypes", closeAlarmTypes.toString().substring(0, closeAlarmTypes.length() - 1));
        AddressResolver.getApi().addOrUpdateUserAlarmSwitchBatch(map).enqueue(wrapCallback(commonResult));
    }

    public void loadEnterpriseDetailByKey(String key) {
        AddressResolver.getApi().getEnterpriseInfo(key).enqueue(wrapCallback(enterpriseDetail));
    }

    /**
     * onSale is fixed to 1 before the request.
     */
    public void loadAssetVersions() {
        CommonParams params = new CommonParams();
        params.onSale = 1;
        AddressResolver.getApi().getAssetVersions(params).enqueue(wrapCallback(assetVersions));
    }

    /**
     * Carries one alarm setting per call: the type, the on or off state and a value string sent as
     * given.
     */
    public void updateAlarmSetting(String carId, int type, boolean isOpen, String value) {
        CommonParams params = new CommonParams();
        params.setCarId(carId);
        params.type = type;
        params.isOpen = isOpen;
        params.value = value;
        AddressResolver.getApi().updateAlarmSetting(params).enqueue(wrapCallback(commonResult));
    }

    public void loadEvents(String carId, String targetUserId, ArrayList<String> alarmTypes, ArrayList<String> riskLevels, ArrayList<String> handleStatusList, String startTime, String endTime, int page, boolean includeSub) {
        CommonParams params = new CommonParams();
        params.setCarId(carId);
        // targetUserId, alarmTypes, riskLevels and handleStatusList are set only when non-empty.
        // Otherwise the CommonParams fields keep their defaults and those filters are not
        // narrowed.
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(targetUserId)) {
            params.setTargetUserId(targetUserId);
        }
        if (CollectionUtils.isNotEmpty(alarmTypes)) {
            params.alarmTypes = alarmTypes;
        }
        if (CollectionUtils.isNotEmpty(riskLevels)) {
            params.riskLevels = riskLevels;
        }
        if (CollectionUtils.isNotEmpty(handleStatusList)) {
            params.handleStatusList = handleStatusList;
        }
        // startTime must parse as a date. It is snapped to the start of that day and formatted as
        // UTC.
        String utcStartTime = DateUtils.formatUtc(DateUtils.startOfDay(DateUtils.parseDate(startTime)));
        String utcEndTime;
        // If endTime carries a clock time, it is parsed with that time and normalized. Otherwise
        // it becomes the end of its day, so a date-only end covers the whole day.
        if (DateUtils.hasTime(endTime)) {
            utcEndTime = DateUtils.formatUtc(DateUtils.normalizeTime(DateUtils.parseDateTime(endTime)));
        } else {
            utcEndTime = DateUtils.formatUtc(DateUtils.endOfDay(DateUtils.parseDate(endTime)));
        }
        params.setStartTime(utcStartTime);
        params.setEndTime(utcEndTime);
        params.setPageSize();
        params.setPageIndex(page);
        params.setMapType();
        params.includeSub = includeSub;
        AddressResolver.getApi().pageList(params).enqueue(wrapCallback(events));
    }

    /**
     * Sends filter false and the current mapType. loadHistoryPoints and loadTrack also write
     * histories, so the last reply of the three wins.
     */
    public void loadHistories(String carId, String startTime, String endTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("carId", carId);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("filter", false);
        map.put("mapType", MapTypeUtils.getMapType());
        AddressResolver.getApi().queryHistory(map).enqueue(wrapCallback(histories));
    }

    /**
     * The caller's TransferBody goes out as is, and the result goes to transferResult.
     */
    public void transfer(TransferBody detail) {
        AddressResolver.getApi().transfer(detail).enqueue(wrapCallback(transferResult));
    }

    /**
     * setMapType is called with no argument, leaving the map type to CommonParams, whereas
     * map-based loaders put MapTypeUtils.getMapType() themselves.
     */
    public void loadEventDetail(String alarmId, String carId) {
        CommonParams params = new CommonParams();
        params.alarmId = alarmId;
        params.setCarId(carId);
        params.setMapType();
        AddressResolver.getApi().eventCenterBean(params).enqueue(wrapCallback(eventDetail));
    }

    /**
     * Builds the same map as loadHistories but calls the voltage endpoint, and the reply still
     * goes to histories.
     */
    public void loadHistoryPoints(String carId, String startTime, String endTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("carId", carId);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("filter", false);
        map.put("mapType", MapTypeUtils.getMapType());
        AddressResolver.getApi().getVoltageAnalysis(map).enqueue(wrapCallback(histories));
    }

    /**
     * imeiList is sent as given, with no empty check. The batch outcome arrives as one
     * BatchSaleResponseBean.
     */
    public void batchSale(String entId, List<String> imeiList) {
        GroupidsSearchBean bean = new GroupidsSearchBean();
        bean.entId = entId;
        bean.imeiList = imeiList;
        AddressResolver.getApi().saleBatch(bean).enqueue(wrapCallback(batchSaleResult));
    }

    public void loadEventFilters() {
        AddressResolver.getApi().getAlarmType().enqueue(wrapCallback(eventFilters));
    }

    /**
     * Times go through DateUtils.localToUtc as given, without the startOfDay and endOfDay step used by
     * the entId loaders.
     */
    public void loadCarVoltageOverview(String entId, int page, String startTime, String endTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("entId", entId);
        map.put("pageIndex", page);
        map.put("pageSize", CommonParams.PAGE_SIZE);
        map.put("mapType", MapTypeUtils.getMapType());
        // Times are sent after localToUtc, with no day-bound step, so the exact times given are
        // used.
        map.put("startTime", DateUtils.localToUtc(startTime));
        map.put("endTime", DateUtils.localToUtc(endTime));
        AddressResolver.getApi().getVoltageStatistics(map).enqueue(wrapCallback(carVoltageOverview));
    }

    /**
     * importItem is also written by bindTags, so an observer sees whichever answered last.
     */
    public void importTag(String labelId, String tagId, String carId) {
        CommonParams params = new CommonParams();
        params.labelId = labelId;
        params.tagId = tagId;
        params.setCarId(carId);
        AddressResolver.getApi().importV2(params).enqueue(wrapCallback(importItem));
    }

    public void loadCalendarData(String carId, String start, String end) {
        // The two bounds are joined into one comma-separated string. Example: start A and end B
        // are sent as A,B.
        AddressResolver.getApi().existsByTimeV2(carId, start + "," + end).enqueue(wrapCallback(calendarData));
    }

    public void sendInstruction(CommonParams params) {
        // A null argument is ignored with no Result on instructionResult.
        if (params == null) return;
        AddressResolver.getApi().sendInstruction(params).enqueue(wrapCallback(instructionResult));
    }

    /**
     * isNewApi picks between the two endpoints. Both report on carStateResult.
     */
    public void updateCarState(String carId, String stateId) {
        if (AppCommonUtils.isNewApi()) {
            AddressResolver.getApi().updateCarStateV2(carId, stateId).enqueue(wrapCallback(carStateResult));
        } else {
            AddressResolver.getApi().updateCarState(carId, stateId).enqueue(wrapCallback(carStateResult));
        }
    }

    public void loadCorrelationCars(String carFenceId, String targetObjectId, String search) {
        Map<String, Object> map = new HashMap<>();
        map.put("carFenceId", carFenceId);
        // targetObjectId is left out when null or empty. search is added whenever it is not null,
        // so an empty string is still sent.
        if (StringUtils.isNotEmpty(targetObjectId))
            map.put("targetObjectId", targetObjectId);
        if (search != null) {
            map.put("search", search);
        }
        AddressResolver.getApi().getBoundGroupV2(map).enqueue(wrapCallback(correlationCars));
    }

    /**
     * The caller's map goes to createOrders unchanged. The reply is read as DealerImportUser.
     */
    public void importDealerUsers(Map<String, Object> map) {
        AddressResolver.getApi().createOrders(map).enqueue(wrapCallback(dealerImportUser));
    }

    public void cancelAllRequests() {
        // Affects only the custom car-type upload. The flag is set before taking the lock so the
        // executor thread can see it at its next check. It stays true until the next
        // uploadCustomCarType. Other loaders' calls are left alone.
        cancelled = true;
        synchronized (callLock) {
            if (currentCall != null && !currentCall.isCanceled()) {
                currentCall.cancel();
                // Removed here directly. The call's own callback later removes it again and its
                // onFinish clears currentCall, and neither finds anything left to change.
                activeCalls.remove(currentCall);
            }
            currentCall = null;
        }
    }

    public void loadFences(Map<String, Object> map) {
        // The caller builds the map. isNewApi picks the endpoint, and both report on fences.
        if (AppCommonUtils.isNewApi()) {
            AddressResolver.getApi().getubDepartmentFence(map).enqueue(wrapCallback(fences));
        } else {
            AddressResolver.getApi().getByEntIdPage(map).enqueue(wrapCallback(fences));
        }
    }

    /**
     * tagIds is sent as given. The reply goes to importItem, shared with importTag.
     */
    public void bindTags(String carId, ArrayList<String> tagIds) {
        CommonParams params = new CommonParams();
        params.setCarId(carId);
        params.tagIds = tagIds;
        AddressResolver.getApi().switchLabel(params).enqueue(wrapCallback(importItem));
    }

    /**
     * Sends the trade number and order id and reports on commonResult. pay uses the same
     * busTradeNo to report on payResult.
     */
    public void confirmOrder(String busTradeNo, String orderId) {
        CommonParams params = new CommonParams();
        params.busTradeNo = busTradeNo;
        params.orderId = orderId;
        AddressResolver.getApi().confirmOrder(params).enqueue(wrapCallback(commonResult));
    }

    public void loadArticles(String titleId, String articleTitle) {
        CommonParams params = new CommonParams();
        // titleId and articleTitle are set only when non-empty, so an empty search leaves both at
        // their defaults.
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(titleId)) {
            params.titleId = titleId;
        }
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(articleTitle)) {
            params.articleTitle = articleTitle;
        }
        AddressResolver.getApi().getArticleByTitle(params).enqueue(wrapCallback(articles));
    }

    public void loadHotQuestions() {
        AddressResolver.getApi().helpCenter().enqueue(wrapCallback(hotQuestions));
    }

    /**
     * Tracked through enqueueSimple, so onCleared cancels it. The outcome goes to commonResult.
     */
    public void submitCar(String carId) {
        Map<String, Object> map = new HashMap<>();
        map.put("carId", carId);
        enqueueSimple(AddressResolver.getApi().submitCar(map), commonResult);
    }

    public void loadTrack(String carId, String startTime, String endTime, boolean filter, int pointType, String interval) {
        Map<String, Object> map = new HashMap<>();
        map.put("carId", carId);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        // filter and interval are sent as given, and interval goes in even when null, since
        // HashMap accepts null values.
        map.put("filter", filter);
        map.put("interval", interval);
        map.put("mapType", MapTypeUtils.getMapType());
        // A pointType of 0 leaves the key out. Any other value is sent.
        if (pointType != 0) {
            map.put("pointType", pointType);
        }
        AddressResolver.getApi().queryHistory(map).enqueue(wrapCallback(histories));
    }

    /**
     * Calls the deleteActivity endpoint with activityIds and reports on activitiesResult.
     */
    public void submitActivities(String activityIds) {
        CommonParams params = new CommonParams();
        params.activityIds = activityIds;
        AddressResolver.getApi().deleteActivity(params).enqueue(wrapCallback(activitiesResult));
    }

    public void loadLanguages(String keyword) {
        // Passes an empty type, so only keyword narrows the request. It runs through the same
        // replace-the-newest logic.
        loadI18nLanguages("", keyword);
    }

    public void updateMessage(String id) {
        AddressResolver.getApi().updateMessage(id).enqueue(wrapCallback(messageUpdateResult));
    }

    /**
     * The JSON string is sent as an application/json body to the deleteCaptureAttachment endpoint,
     * and the outcome goes to commonResult.
     */
    public void updateEnv(String json) {
        RequestBody request = RequestBody.create(MediaType.parse("application/json"), json);
        AddressResolver.getApi().deleteCaptureAttachment(request).enqueue(wrapCallback(commonResult));
    }

    // Only the latest language request is kept; a running one is cancelled first
    public void loadI18nLanguages(String type, String keyword) {
        // The previous call is cancelled and untracked before the new one is made. Its reply is
        // then dropped by enqueueWithCallback's cancel check, so i18nLanguages only ever receives
        // the newest result.
        Call<UResponse<List<I18nLanguageBean>>> old = languageCall;
        if (old != null && !old.isCanceled()) {
            old.cancel();
            activeCalls.remove(old);
        }
        // Null arguments become empty strings before the API call.
        String typeValue = type == null ? "" : type;
        String keywordValue = keyword == null ? "" : keyword;
        Call<UResponse<List<I18nLanguageBean>>> call = AddressResolver.getApi().getI18nLanguage(typeValue, keywordValue);
        // Assigned before enqueue so that even an immediate completion finds its own call here and
        // clears it.
        languageCall = call;
        enqueueWithCallback(call, i18nLanguages, () -> clearLanguageCall(call));
    }

    /**
     * setPayType is called with no argument. busTradeNo and isSyncCustomerExpire go as given, and
     * the result goes to payResult.
     */
    public void pay(String busTradeNo, int isSyncCustomerExpire) {
        CommonParams params = new CommonParams();
        params.setPayType();
        params.busTradeNo = busTradeNo;
        params.isSyncCustomerExpire = isSyncCustomerExpire;
        AddressResolver.getApi().pay(params).enqueue(wrapCallback(payResult));
    }

    /**
     * isNewApi picks between the two endpoints, and both report on commonResult.
     */
    public void processCar(String carId) {
        if (AppCommonUtils.isNewApi()) {
            AddressResolver.getApi().processCarV2(carId).enqueue(wrapCallback(commonResult));
        } else {
            AddressResolver.getApi().processCar(carId).enqueue(wrapCallback(commonResult));
        }
    }

    public void loadSubTag(Long id, String keyword) {
        AddressResolver.getApi().getLabelDetail(id, keyword).enqueue(wrapCallback(subTag));
    }

    /**
     * isNewApi picks between searchCarWithStatus and searchTotalSS. loadDevicesByCar also writes
     * devices.
     */
    public void loadDevices(String carId, String types, boolean isOpen, int value) {
        if (AppCommonUtils.isNewApi()) {
            AddressResolver.getApi().searchCarWithStatus(carId, types, isOpen, value).enqueue(wrapCallback(devices));
        } else {
            AddressResolver.getApi().searchTotalSS(carId, types, isOpen, value).enqueue(wrapCallback(devices));
        }
    }

    public void updateCarLocation(String carId, String type) {
        AddressResolver.getApi().updateCarLocation(carId, type).enqueue(wrapCallback(commonResult));
    }

    /**
     * Third writer of subTags, keyed only by carId.
     */
    public void loadSubTagsByCar(String carId) {
        AddressResolver.getApi().getSubLabelList(carId).enqueue(wrapCallback(subTags));
    }

    /**
     * Shares devices with loadDevices. The last reply of either is what observers see.
     */
    public void loadDevicesByCar(String carId, boolean isOpen, int value) {
        AddressResolver.getApi().search(carId, isOpen, value).enqueue(wrapCallback(devices));
    }

    /**
     * imei is the only argument, and the setting comes back as a String on remoteSetting.
     */
    public void loadRemoteSetting(String imei) {
        AddressResolver.getApi().getRemoteSetting(imei).enqueue(wrapCallback(remoteSetting));
    }

    /**
     * Sends carId in a map. The single last point goes to carLastPoint.
     */
    public void loadCarLastPoint(String carId) {
        Map<String, Object> map = new HashMap<>();
        map.put("carId", carId);
        AddressResolver.getApi().getLastPoint(map).enqueue(wrapCallback(carLastPoint));
    }

    /**
     * Calls the API's resetPassword with id and reports the reply as a User on userResult.
     */
    public void loadUser(String id) {
        AddressResolver.getApi().resetPassword(id).enqueue(wrapCallback(userResult));
    }

    /**
     * Calls proclamatDelete with proclamatIds and reports on announcementsResult.
     */
    public void submitAnnouncements(String proclamatIds) {
        CommonParams params = new CommonParams();
        params.proclamatIds = proclamatIds;
        AddressResolver.getApi().proclamatDelete(params).enqueue(wrapCallback(announcementsResult));
    }

    public void requestCarParams() {
        AddressResolver.getApi().requestCarParams().enqueue(wrapCallback(commonResult));
    }

    /**
     * The caller's CommonParams goes out unchanged, and the outcome goes to globalSettingsResult.
     */
    public void saveGlobalSettings(CommonParams params) {
        AddressResolver.getApi().saveGlobalSettings(params).enqueue(wrapCallback(globalSettingsResult));
    }

    /**
     * Tracked through enqueueSimple. It sends an empty CommonParams to updateReadRealAll and
     * reports on messageUpdateResult.
     */
    public void refreshUnreadCount() {
        enqueueSimple(AddressResolver.getApi().updateReadRealAll(new CommonParams()), messageUpdateResult);
    }

    /**
     * Like refreshUnreadCount but calls updateReadAll, which writes the same messageUpdateResult.
     */
    public void updateActivitiesReadAll() {
        enqueueSimple(AddressResolver.getApi().updateReadAll(new CommonParams()), messageUpdateResult);
    }

    /**
     * Builds the maintenance entry from the arguments and sends it to carSaveV2, reporting on
     * saveResult.
     */
    public void addMaintenance(String carId, int type, String nextTime, String nextMileage, String pushEndUser) {
        CommonParams params = new CommonParams();
        params.setCarId(carId);
        params.type = type;
        params.nextTime = nextTime;
        params.nextMileage = nextMileage;
        params.pushEndUser = pushEndUser;
        AddressResolver.getApi().carSaveV2(params).enqueue(wrapCallback(saveResult));
    }

    /**
     * Sends to carUpdateV2 and reports on updateResult. updateMaintenanceNotice sends to the same
     * endpoint and reports on maintenanceChangedResult.
     */
    public void updateMaintenance(CommonParams params) {
        AddressResolver.getApi().carUpdateV2(params).enqueue(wrapCallback(updateResult));
    }

    /**
     * The caller's record goes to carRecordSave, and the outcome goes to commonResult.
     */
    public void addMaintenanceRecord(CommonParams params) {
        AddressResolver.getApi().carRecordSave(params).enqueue(wrapCallback(commonResult));
    }

    /**
     * entId goes to enterpriseDelete, and the outcome goes to textResult, shared with
     * scanLoginCancel and loadCarProductInfo.
     */
    public void deleteCustomer(String entId) {
        AddressResolver.getApi().enterpriseDelete(entId).enqueue(wrapCallback(textResult));
    }

    /**
     * Sends the qrId map to cancelQrLogin. The outcome goes to textResult.
     */
    public void scanLoginCancel(String qrId) {
        Map<String, Object> map = new HashMap<>();
        map.put("qrId", qrId);
        AddressResolver.getApi().cancelQrLogin(map).enqueue(wrapCallback(textResult));
    }

    /**
     * Writes systemAnnouncement, the same LiveData as loadSystemAnnouncement and
     * loadAnnouncementDetail.
     */
    public void loadActivityInfo(String activityId) {
        AddressResolver.getApi().activityInfo(activityId).enqueue(wrapCallback(systemAnnouncement));
    }

    /**
     * Calls the notRemind endpoint with proclamatId and reports on textResult.
     */
    public void loadCarProductInfo(String proclamatId) {
        AddressResolver.getApi().notRemind(proclamatId).enqueue(wrapCallback(textResult));
    }

    /**
     * Sends to updateFleetEnterprise and reports on updateResult, the same LiveData as
     * updateEnterprise.
     */
    public void updateEnterpriseInfo(CommonParams params) {
        AddressResolver.getApi().updateFleetEnterprise(params).enqueue(wrapCallback(updateResult));
    }

    /**
     * maintenanceId goes to carDelete, and the outcome goes to maintenanceOperationResult.
     */
    public void deleteMaintenance(String maintenanceId) {
        AddressResolver.getApi().carDelete(maintenanceId).enqueue(wrapCallback(maintenanceOperationResult));
    }

    public void updateMaintenanceNotice(CommonParams params) {
        AddressResolver.getApi().carUpdateV2(params).enqueue(wrapCallback(maintenanceChangedResult));
    }

    /**
     * Sends to updateDetail and reports on commonResult.
     */
    public void saveCar(CommonParams params) {
        AddressResolver.getApi().updateDetail(params).enqueue(wrapCallback(commonResult));
    }

    /**
     * Passes both ids to delLabel. unpairLabel below takes the same arguments to a different
     * endpoint, and both report on commonResult.
     */
    public void deleteLabel(String labelId, String carId) {
        AddressResolver.getApi().delLabel(labelId, carId).enqueue(wrapCallback(commonResult));
    }

    public void unpairLabel(String labelId, String carId) {
        AddressResolver.getApi().unpairLabel(labelId, carId).enqueue(wrapCallback(commonResult));
    }

    /**
     * The caller's CommonParams goes to eventCenter, and the outcome goes to eventHandleResult.
     */
    public void handleEvent(CommonParams params) {
        AddressResolver.getApi().eventCenter(params).enqueue(wrapCallback(eventHandleResult));
    }

    /**
     * Starts two independent requests whose replies can arrive in either order.
     * loadCustomerBalance sends nothing when there is no current user, while loadChildStructures
     * always sends.
     */
    public void loadData() {
        loadCustomerBalance();
        loadChildStructures();
    }
}
