/*
 * Declares the app's server calls as a Retrofit interface. Retrofit.create turns each abstract
 * method into a request: the annotation gives the verb and path, and the arguments become query
 * parameters, form fields, multipart parts, path segments, headers or a body serialized by the
 * converter. Relative paths resolve against the base URL of the Retrofit instance, while the
 * absolute map and geocoding addresses and the @Url argument bypass it. Most methods return a
 * Call, usually wrapping the payload in UResponse; a Call sends nothing until execute or enqueue
 * and runs only once. Two methods return RxJava Observables, a few return the raw ResponseBody,
 * and the string constants hold addresses for code that builds requests without Retrofit.
 */
package com.valrevan.immediateposition.net;

import com.valrevan.immediateposition.data.entity.CalendarData;
import com.valrevan.immediateposition.data.entity.SaleParams;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alarmstatistics.AlarmList;
import com.valrevan.immediateposition.data.entity.alter.AlarmNewMessage;
import com.valrevan.immediateposition.data.entity.alter.AlarmNotification;
import com.valrevan.immediateposition.data.entity.alter.AlarmSwitchState;
import com.valrevan.immediateposition.data.entity.alter.PushInfo;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;
import com.valrevan.immediateposition.data.entity.asset.AssetVersion;
import com.valrevan.immediateposition.data.entity.asset.PayResult;
import com.valrevan.immediateposition.data.entity.asset.TransferBody;
import com.valrevan.immediateposition.data.entity.car.Car;
import com.valrevan.immediateposition.data.entity.car.CarAndStatus;
import com.valrevan.immediateposition.data.entity.car.CarLastPoint;
import com.valrevan.immediateposition.data.entity.car.CorrelationCarBean;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.DeviceModel;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.car.MachineType;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.car.TemperatureAndHumidity;
import com.valrevan.immediateposition.data.entity.command.CarOrderLog;
import com.valrevan.immediateposition.data.entity.command.CarOrderQueryBody;
import com.valrevan.immediateposition.data.entity.command.Command;
import com.valrevan.immediateposition.data.entity.command.CommandParameter;
import com.valrevan.immediateposition.data.entity.command.CommandSend;
import com.valrevan.immediateposition.data.entity.command.ControlRes;
import com.valrevan.immediateposition.data.entity.command.FileUpload;
import com.valrevan.immediateposition.data.entity.command.Record;
import com.valrevan.immediateposition.data.entity.command.Voice;
import com.valrevan.immediateposition.data.entity.command.VoiceDelBody;
import com.valrevan.immediateposition.data.entity.command.VoiceMsgDetail;
import com.valrevan.immediateposition.data.entity.config.DictConfig;
import com.valrevan.immediateposition.data.entity.config.GeoKeyList;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.dealer.DealerImeiQueryCarids;
import com.valrevan.immediateposition.data.entity.dealer.DealerImportUser;
import com.valrevan.immediateposition.data.entity.dealer.DealerPlatfromInfo;
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchCustomer;
import com.valrevan.immediateposition.data.entity.dealer.RenewalResponseBean;
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerAddCustomerInfo;
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance;
import com.valrevan.immediateposition.data.entity.dealer.device.BatchSaleResponseBean;
import com.valrevan.immediateposition.data.entity.dealer.device.QueryCarStatusBean;
import com.valrevan.immediateposition.data.entity.device.MileageMaintenanceBean;
import com.valrevan.immediateposition.data.entity.device.MileageMaintenanceMsgBean;
import com.valrevan.immediateposition.data.entity.device.MileageMaintenanceV2Bean;
import com.valrevan.immediateposition.data.entity.event.EventCenterBean;
import com.valrevan.immediateposition.data.entity.event.EventFilterBean;
import com.valrevan.immediateposition.data.entity.fence.AddFence;
import com.valrevan.immediateposition.data.entity.fence.CreateFence;
import com.valrevan.immediateposition.data.entity.fence.UpdateFence;
import com.valrevan.immediateposition.data.entity.map.AdministrativeRegionBean;
import com.valrevan.immediateposition.data.entity.map.AreaLatLngBean;
import com.valrevan.immediateposition.data.entity.map.CacheGpsData;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.GaoDeAddress;
import com.valrevan.immediateposition.data.entity.map.GoogleGEO;
import com.valrevan.immediateposition.data.entity.map.History;
import com.valrevan.immediateposition.data.entity.map.MapBoxResponse;
import com.valrevan.immediateposition.data.entity.map.OpenStreetMapResponse;
import com.valrevan.immediateposition.data.entity.map.PickPointResponse;
import com.valrevan.immediateposition.data.entity.map.ShareType;
import com.valrevan.immediateposition.data.entity.map.SpecificGeoKeyBean;
import com.valrevan.immediateposition.data.entity.map.TencentResponse;
import com.valrevan.immediateposition.data.entity.map.VideoResp;
import com.valrevan.immediateposition.data.entity.map.gsearch.GSearchResults;
import com.valrevan.immediateposition.data.entity.me.AddEnterpriseResponse;
import com.valrevan.immediateposition.data.entity.me.CustomerProfileData;
import com.valrevan.immediateposition.data.entity.me.DealerDataOverviewBean;
import com.valrevan.immediateposition.data.entity.me.EnterpriseInfoBean;
import com.valrevan.immediateposition.data.entity.me.FunctionData;
import com.valrevan.immediateposition.data.entity.me.HeavyDuty;
import com.valrevan.immediateposition.data.entity.me.I18nLanguageBean;
import com.valrevan.immediateposition.data.entity.me.ParentUser;
import com.valrevan.immediateposition.data.entity.me.PersonInfoBean;
import com.valrevan.immediateposition.data.entity.me.PointCardRecordData;
import com.valrevan.immediateposition.data.entity.me.PointExpandAndIncomeData;
import com.valrevan.immediateposition.data.entity.me.ProductService;
import com.valrevan.immediateposition.data.entity.me.SingleCarData;
import com.valrevan.immediateposition.data.entity.me.UpdateEnterpriseBean;
import com.valrevan.immediateposition.data.entity.message.AddFeedbackBean;
import com.valrevan.immediateposition.data.entity.message.ArticleDetail;
import com.valrevan.immediateposition.data.entity.message.BandWidthBean;
import com.valrevan.immediateposition.data.entity.message.CustomRemindDetailBean;
import com.valrevan.immediateposition.data.entity.message.ExpireOverviewBean;
import com.valrevan.immediateposition.data.entity.message.HasNewInfoBean;
import com.valrevan.immediateposition.data.entity.message.HotQuestionBean;
import com.valrevan.immediateposition.data.entity.message.PlatformInformBean;
import com.valrevan.immediateposition.data.entity.message.RenewNotificationBean;
import com.valrevan.immediateposition.data.entity.message.SimCard;
import com.valrevan.immediateposition.data.entity.message.SimCardData;
import com.valrevan.immediateposition.data.entity.message.SystemAnnouncementBean;
import com.valrevan.immediateposition.data.entity.monitor.DeviceRelation;
import com.valrevan.immediateposition.data.entity.monitor.GroupidsSearchBean;
import com.valrevan.immediateposition.data.entity.monitor.HumitureInfo;
import com.valrevan.immediateposition.data.entity.monitor.MileageResponseBean;
import com.valrevan.immediateposition.data.entity.monitor.VehicleConditionData;
import com.valrevan.immediateposition.data.entity.motorcade.CarControlRes;
import com.valrevan.immediateposition.data.entity.motorcade.CarHomeTab;
import com.valrevan.immediateposition.data.entity.motorcade.CarListRequest;
import com.valrevan.immediateposition.data.entity.motorcade.CarMileageStatisticsData;
import com.valrevan.immediateposition.data.entity.motorcade.CarReportFence;
import com.valrevan.immediateposition.data.entity.motorcade.CarReportInfo;
import com.valrevan.immediateposition.data.entity.motorcade.CarStatusData;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.motorcade.DeviceCar;
import com.valrevan.immediateposition.data.entity.motorcade.DriverData;
import com.valrevan.immediateposition.data.entity.motorcade.DriverReportData;
import com.valrevan.immediateposition.data.entity.motorcade.ExpireCarData;
import com.valrevan.immediateposition.data.entity.motorcade.HistoryPosition;
import com.valrevan.immediateposition.data.entity.motorcade.LockFunction;
import com.valrevan.immediateposition.data.entity.motorcade.OilCut;
import com.valrevan.immediateposition.data.entity.params.AlarmRecordParamBean;
import com.valrevan.immediateposition.data.entity.params.AutoVoiceParamBean;
import com.valrevan.immediateposition.data.entity.params.VoiceParamBean;
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup;
import com.valrevan.immediateposition.data.entity.push.PushRequest;
import com.valrevan.immediateposition.data.entity.replay.TripRecordBean;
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
import com.valrevan.immediateposition.data.entity.sub.RequestLabelAlarmSwitchList;
import com.valrevan.immediateposition.data.entity.sub.RequestSuppleData;
import com.valrevan.immediateposition.data.entity.sub.SubTagsMainDevice;
import com.valrevan.immediateposition.data.entity.sub.SubTagsV2;
import com.valrevan.immediateposition.data.entity.user.ServiceInfo;
import com.valrevan.immediateposition.data.entity.user.SuperiorInfoBean;
import com.valrevan.immediateposition.data.entity.user.User;
import com.valrevan.immediateposition.data.entity.user.UserConfig;
import com.valrevan.immediateposition.data.entity.user.UserConfigResponse;
import com.valrevan.immediateposition.data.entity.user.UserInformation;
import com.valrevan.immediateposition.data.entity.user.perference.UserPerfence;
import com.valrevan.immediateposition.data.entity.video.MachineChannel;
import com.valrevan.immediateposition.data.entity.voice.VoiceDateBean;
import com.valrevan.immediateposition.data.entity.voice.VoiceDownLoad;
import com.valrevan.immediateposition.data.entity.voice.VoiceStatusBean;
import com.valrevan.immediateposition.net.converter.ResponseConverter;
import com.valrevan.immediateposition.ui.widget.pop.VoiceCalendarPop;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit parses a method's annotations the first time that method is invoked, unless the
 * instance validates eagerly, so an invalid combination throws then rather than at create time.
 * Overloads share a name but are separate endpoints: the argument list alone decides which path
 * and payload type are used.
 */
public interface ApiService {

    /**
     * Full addresses built on the base address, used outside of Retrofit (uploads and downloads).
     */
    String uploadAvatarUrl = AddressResolver.POSTFIX + "user-service/fleet/image/uploadAvatar";
    /**
     * Interface fields are implicitly public static final, so each concatenation is fixed once; a
     * later change to whatever AddressResolver.POSTFIX reads from is not reflected here. The path
     * matches the report that getDrivingStatisticsList fetches, with a Download suffix.
     */
    String drivingStatisticsListDownloadUrl = AddressResolver.POSTFIX + "location-service/fleet/position/drivingStatisticsListDownload";
    String statusStatisticsDownloadUrl = AddressResolver.POSTFIX + "location-service/fleet/position/statusStatisticsDownload";
    String downLoadPositionUrl = AddressResolver.POSTFIX + "location-service/fleet/position/downLoadPosition";
    /**
     * Pairs with mileageStatistics, whose path it repeats with a Download suffix; the other
     * download constants follow the same pattern for their list endpoints.
     */
    String getMileageStatisticsDownloadUrl = AddressResolver.POSTFIX + "location-service/fleet/position/mileageStatisticsDownload";
    String expireCarListDownloadUrl = AddressResolver.POSTFIX + "device-service/fleet/car/getExpireCarListDownload";
    String queryTempAndHumidExportUrl = AddressResolver.POSTFIX + "device-service/label/queryTempAndHumidExport";

    @POST("device-service/fleet/structure/getCarGroupAndStatus")
    Call<UResponse<List<Group>>> getCarGroupAndList(@Body CommonParams params);

    /**
     * The payload type is the same DealerImportUser that createOrders returns, so one model reads
     * both replies.
     */
    @POST("device-service/search/batchSalePreCheck")
    Call<UResponse<DealerImportUser>> batchSalePreCheck(@Body SaleParams saleParams);

    @FormUrlEncoded
    @POST("multimedia-service/voiceDownloadTask/deleteTask")
    Call<UResponse<VoiceDownLoad>> voiceDeleteTask(@Field("taskId") String taskId);

    /**
     * The reply is read straight into GeoKeyList with no UResponse envelope, the same unwrapped
     * type that getAvailableGeoKey returns.
     */
    @FormUrlEncoded
    @POST("user-service/geoKey/uploadGeoKeyClientLog")
    Call<GeoKeyList> uploadGeoKeyClientLog(@Field("data") String data);

    /**
     * The primitive entId, recursion and mapType are always in the form, with recursion written as
     * the text true or false. A null name or carFenceId is dropped. searchFenceCarWithStatus sends
     * the same five fields to the fleet variant of this path.
     */
    @FormUrlEncoded
    @POST("alarm-service/carFenceBound/searchCarWithStatus")
    Call<UResponse<List<Device>>> geoDeviceList(@Field("entId") long entId, @Field("name") String name, @Field("recursion") boolean recursion, @Field("mapType") int mapType, @Field("carFenceId") String carFenceId);

    /**
     * The group is removed through a GET, so the id travels in the query string, for example
     * carGroupId=42. Primitive long means it is always present.
     */
    @GET("device-service/carGroup/del")
    Call<UResponse<Object>> del(@Query("carGroupId") long carGroupId);

    @GET("multimedia-service/voiceDownloadTask/getTaskList")
    Call<UResponse<List<VoiceDownLoad>>> getVoiceTaskList(@Query("carId") String carId, @Query("taskId") String taskId);

    /**
     * times is sent as one string. Retrofit percent-encodes any character not allowed in a query,
     * so the caller passes the text unencoded.
     */
    @GET("location-service/position/existsByTimeV2")
    Call<UResponse<List<CalendarData>>> existsByTimeV2(@Query("carId") String carId, @Query("times") String times);

    /**
     * A null entId is omitted, which leaves a bare GET. The payload model is shared with
     * getPersonInfo, although that call reads from the user-service user path.
     */
    @GET("user-service/enterprise/get")
    Call<UResponse<EnterpriseInfoBean>> getEnterpriseInfo(@Query("entId") String entId);

    /**
     * This is the fleet variant of history: a serialized CommonParams body here, against the form
     * map that queryHistory posts to the non-fleet path. Both read List<History>.
     */
    @POST("location-service/fleet/position/queryHistory")
    Call<UResponse<List<History>>> getHistory(@Body CommonParams commonParams);

    @FormUrlEncoded
    @POST("alarm-service/carAlarm/getById")
    Call<UResponse<UserAlarm>> getAlarmById(@Field("id") String id, @Field("mapType") int mapType);

    /**
     * VideoResp is both the request body and the response payload. requestVideoStream and
     * videoOperation post the same type to startPull and pushControl.
     */
    @POST("multimedia-service/realVideo/startPullStatus")
    Call<UResponse<VideoResp>> realVideosBylastPtsTag(@Body VideoResp video);

    @POST("device-service/heavyDuty/getList")
    Call<UResponse<ArrayList<HeavyDuty>>> getHeavyDutyList(@Body CommonParams params);

    @GET("user-service/placeGroup/getByObject")
    Call<UResponse<List<PointInterestGroup>>> getPlaceGroupByObject(@Query("mapType") int mapType);

    @POST("user-service/customFieldManage/getUserConfigAndDict")
    Call<UResponse<List<DictConfig>>> getUserConfigAndDict(@Body CommonParams commonParams);

    @FormUrlEncoded
    @POST("device-service/carStatusSta/volSta")
    Call<UResponse<ArrayList<CarVoltageOverview>>> getVoltageStatistics(@FieldMap Map<String, Object> maps);

    @POST("device-service/fleet/car/getOilCutLogPage")
    Call<UResponse<List<OilCut>>> getOilCutLogPage(@Body CarListRequest request);

    /**
     * The map is serialized whole by the body converter, not form-encoded. scanQrLogin and
     * cancelQrLogin post the same shape to their qr-login paths.
     */
    @POST("user-service/qr-login/confirm")
    Call<UResponse<String>> confirmQrLogin(@Body Map<String, Object> maps);

    @GET("user-service/enterprise/delete")
    Call<UResponse<String>> enterpriseDelete(@Query("entId") String entId);

    /**
     * An absolute address, so Retrofit ignores the base URL for this call. Every argument is a
     * query parameter, so the POST carries an empty body and all values ride in the URL; a null
     * value is omitted. The ResponseConverter marker is among the method annotations Retrofit
     * hands to converter factories when it picks the reply converter.
     */
    @ResponseConverter("JSON")
    @POST("https://maps.googleapis.com/maps/api/place/nearbysearch/json")
    Call<GSearchResults> getPOIs(@Query("keyword") String keyword,
                                 @Query("location") String location,
                                 @Query("radius") String radius,
                                 @Query("key") String key);

    /**
     * Posts a typed RequestLabelAlarmSwitchList to the alarmLabel path. setLabelAlarmBatch instead
     * posts CommonParams to label/v2, so the two are not interchangeable.
     */
    @POST("alarm-service/alarmLabel/setLabelAlarmBatch")
    Call<UResponse<String>> setLabelAlarmBatchV1(@Body RequestLabelAlarmSwitchList params);

    @POST("alarm-service/eventCenter/app/pageList")
    Call<UResponse<List<EventCenterBean>>> pageList(@Body CommonParams params);

    @FormUrlEncoded
    @POST("device-service/accSta/queryDetail")
    Call<UResponse<List<OperationAccStatics>>> getAccStatus(@FieldMap Map<String, Object> searchMaps);

    /**
     * Counterpart of simRemindDetailList, which takes the detail filters as a query map and
     * returns the SimCard rows themselves.
     */
    @GET("device-service/renewalManage/sim/app/getRemindDetailCount")
    Call<UResponse<SimCardData>> simRemindDetailCount(@Query("detailId") String detailId);

    /**
     * The reply is handed over unparsed as ResponseBody. The caller must parse it and close it,
     * and can read it only once. Both paging ints are always sent.
     */
    @GET("multimedia-service/voice/message/overview")
    Call<ResponseBody> msgOverview(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * Reads the fleet structure path. getChildStruc asks the non-fleet structure path for the same
     * ChildStruc model.
     */
    @GET("user-service/fleet/structure/getDeviceCount")
    Call<UResponse<ChildStruc>> getFleetDeviceCount(@Query("id") String id);

    /**
     * labelId is a String here and in unpairLabel, but a boxed Long in getLabelDetail and a
     * primitive long in updateTag. All four end up as the same decimal text on the wire.
     */
    @GET("device-service/label/v2/del")
    Call<UResponse<String>> delLabel(@Query("labelId") String labelId, @Query("carId") String carId);

    @POST("device-service/fleet/car/getExpireCarList")
    Call<UResponse<ExpireCarData>> getCarExpireList(@Body CarListRequest carListRequest);

    /**
     * The token goes in the query string; a null token is simply omitted. UResponse is declared
     * without a payload type argument, so callers get no typed data.
     */
    @GET("user-service/user/logout")
    Call<UResponse> logout(@Query("token") String token);

    @POST("user-service/place/add")
    Call<UResponse<Object>> addPlace(@Body CommonParams params);

    @GET("user-service/fleet/placeGroup/query")
    Call<UResponse<List<PointInterestGroup>>> query(@QueryMap Map<String, Object> queryMaps);

    /**
     * The four primitives are always sent, and a null carId or version is omitted. An overload
     * further down takes a single query map for the same path, so passing a Map sends only that
     * map's entries.
     */
    @GET("alarm-service/carFence/getByEntIdPage")
    Call<UResponse<List<FenceManager>>> getByEntIdPage(@Query("carId") String carId, @Query("mapType") int mapType, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("fenceType") int fenceType, @Query("version") String version);

    @POST("user-service/userMsgDigest/getAllByPage")
    Call<UResponse<List<PlatformInformBean>>> getAllByPage(@Body CommonParams params);

    /**
     * Posts the same kind of filter map as getStaOverview, which reads a list of
     * RunOverviewDetailBean rather than one RunOverviewBean.
     */
    @FormUrlEncoded
    @POST("location-service/position/getStaOverviewData")
    Call<UResponse<RunOverviewBean>> getStaOverviewData(@FieldMap Map<String, Object> searchMaps);

    /**
     * The fleet enterprise update takes CommonParams. The non-fleet updateEnterprise posts a typed
     * UpdateEnterpriseBean instead.
     */
    @POST("user-service/fleet/enterprise/update")
    Call<UResponse<String>> updateFleetEnterprise(@Body CommonParams params);

    @POST("device-service/carGroup/update")
    Call<UResponse<Object>> groupUpdate(@Body CommonParams params);

    /**
     * The int argument goes out under the form key placeGroupId. delPlaceGroup sends the same key
     * to the non-fleet placeGroup path.
     */
    @FormUrlEncoded
    @POST("user-service/fleet/placeGroup/del")
    Call<UResponse<String>> placeGroupDel(@Field("placeGroupId") int id);

    /**
     * The reply is read as User, the same model that login returns.
     */
    @GET("user-service/enterprise/resetPassword")
    Call<UResponse<User>> resetPassword(@Query("entId") String entId);

    /**
     * Shares its path with getFleetCarAndStatus but reads the payload as DeviceCar instead of
     * CarAndStatus. The chosen method fixes the model the same JSON is bound to.
     */
    @GET("device-service/fleet/car/getCarAndStatus")
    Call<UResponse<DeviceCar>> getFleetCar(@Query("carId") String carId, @Query("mapType") int mapType);

    @POST("user-service/placeGroup/add")
    Call<UResponse<Object>> addPlaceGroup(@Body CommonParams params);

    /**
     * Returns the raw ResponseBody, like bind; the caller must close it. unBoundBody and
     * appPushboundBody are the JSON-body forms of the same push binding.
     */
    @FormUrlEncoded
    @POST("alarm-service/appPush/unBound")
    Call<ResponseBody> unBind(@Field("clientId") String clientId);

    /**
     * The boxed Boolean is sent as true or false, and null leaves the parameter out entirely.
     */
    @GET("device-service/rollCall/pointName")
    Call<UResponse<String>> getPointName(@Query("carId") String carId, @Query("isFirstRequest") Boolean isFirstRequest);

    @FormUrlEncoded
    @POST("location-service/position/queryHistory")
    Call<UResponse<List<History>>> queryHistory(@FieldMap Map<String, Object> filedMap);

    /**
     * An overload with the same name, taking a serial number and control type, posts to
     * device-service getRes and reads ControlRes. This one posts CommonParams to
     * multimedia-service and reads VideoResp.
     */
    @POST("multimedia-service/remoteControl/controlRes")
    Call<UResponse<VideoResp>> controlRes(@Body CommonParams params);

    @POST("multimedia-service/realVideo/startPull")
    Call<UResponse<VideoResp>> requestVideoStream(@Body VideoResp video);

    /**
     * Posts to label/v2, unlike setLabelAlarmBatchV1, which posts a typed list to alarmLabel.
     */
    @POST("alarm-service/label/v2/setLabelAlarmBatch")
    Call<UResponse<String>> setLabelAlarmBatch(@Body CommonParams params);

    /**
     * carIds is one string that the caller joins; Retrofit sends it as a single form field.
     * boundFleetBatch posts the same two fields to the fleet path.
     */
    @FormUrlEncoded
    @POST("alarm-service/carFenceBound/boundBatch")
    Call<UResponse<String>> boundBatch(@Field("carFenceId") String carFenceId, @Field("carIds") String carIds);

    @FormUrlEncoded
    @POST("device-service/car/delCustomCarType")
    Call<UResponse<String>> delCustomCarType(@FieldMap Map<String, Object> maps);

    /**
     * A null boxed targetUserId is omitted, and a null condition likewise.
     */
    @GET("device-service/label/getSubtagMsg")
    Call<UResponse<ArrayList<SubTagsV2>>> getSubtagMsg(@Query("targetUserId") Long targetUserId, @Query("condition") String condition);

    @GET("user-service/fleet/placeGroup/getByObject")
    Call<UResponse<List<PointInterestGroup>>> searchGroupPoint(@QueryMap Map<String, Object> searchMaps);

    /**
     * An overload with the same name posts CommonParams to user-service enterprise/transfer; this
     * one posts TransferBody to pointCard/transfer. The argument type alone decides which server
     * action runs.
     */
    @POST("user-service/pointCard/transfer")
    Call<UResponse<Object>> transfer(@Body TransferBody transferBody);

    @POST("device-service/fleet/car/getCarInfoList")
    Call<UResponse<List<DeviceCar>>> getCarInfoList(@Body CommonParams params);

    @POST("device-service/structure/v2/getMonitorCarGroups")
    Call<UResponse<List<Group>>> getMonitorCarGroupsV2(@Body CommonParams commonParams);

    /**
     * carIds arrives as one joined string, while mapType is always present.
     */
    @FormUrlEncoded
    @POST("device-service/carStatus/getByCarIds")
    Call<UResponse<List<Status>>> getStatusByCarIds(@Field("carIds") String carIds, @Field("mapType") int mapType);

    @FormUrlEncoded
    @POST("location-service/position/mileageStaByDay")
    Call<UResponse<List<MileageDayData>>> mileageDayData(@FieldMap Map<String, Object> searchMaps);

    /**
     * Both id lists are single form fields; a null one is omitted, so either list can be sent
     * alone.
     */
    @FormUrlEncoded
    @POST("user-service/userMsgDigest/deleteByIds")
    Call<UResponse<String>> deleteByIds(@Field("digestIds") String digestIds, @Field("kindAndDetailIds") String kindAndDetailIds);

    @POST("user-service/fleet/user/driveEdit")
    Call<UResponse<String>> driveEdit(@Body DriverData driverData);

    /**
     * Reads ExpireOverviewBean, the same model updateExpireOverView returns from the upgradeMsg
     * path.
     */
    @GET("device-service/car/expire/overviewSub")
    Call<UResponse<ExpireOverviewBean>> expire(@QueryMap Map<String, Object> maps);

    @FormUrlEncoded
    @POST("user-service/search/queryByName")
    Call<UResponse<List<DealerSearchCustomer>>> searchDealerCustomers(@FieldMap Map<String, Object> queryMaps);

    @POST("alarm-service/carAlarmSwitch/addOrUpdate")
    Call<UResponse<String>> updateAlarmSetting(@Body CommonParams params);

    @POST("user-service/enterprise/updatePassWord")
    Call<UResponse<String>> enterUpdatePassWord(@Body CommonParams params);

    /**
     * The part is added as given, with its own name and headers. A null part is skipped, and
     * OkHttp refuses to build a multipart body with no parts, throwing IllegalStateException. An
     * overload also sends a bizScenario part to this path.
     */
    @Multipart
    @POST("general-service/imageCommon/upload")
    Call<UResponse<FileUpload>> uploadPhoto(@Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("location-service/position/getOverSpeed")
    Call<UResponse<List<SpeedingDetial>>> getSpeeding(@FieldMap Map<String, Object> maps);

    @POST("location-service/fleet/position/queryHistoryPosition")
    Call<UResponse<HistoryPosition>> historyPosition(@Body CarListRequest carListRequest);

    @POST("general-service/helpCenter/getArticleById")
    Call<UResponse<ArticleDetail>> articleInfo(@Body CommonParams params);

    /**
     * An absolute address, so the base URL is bypassed, and the reply binds directly to
     * TencentResponse with no UResponse envelope. Unlike the Google calls, it carries no
     * ResponseConverter marker.
     */
    @GET("https://apis.map.qq.com/ws/geocoder/v1/")
    Call<TencentResponse> getTencentAddress(@Query("location") String location, @Query("key") String key);

    @POST("function-package-service/saas/versionManage/getList")
    Call<UResponse<List<AssetVersion>>> getAssetVersions(@Body CommonParams params);

    /**
     * voiceType and controlType are always sent; each null string parameter is dropped from the
     * form. control posts the same fields minus voiceType to device-service and returns an
     * Observable.
     */
    @FormUrlEncoded
    @POST("multimedia-service/remoteControl/control/voice")
    Call<UResponse<String>> voiceControl(@Field("carId") String carId,
                                         @Field("voiceType") int voiceType,
                                         @Field("controlType") int controlType,
                                         @Field("paramName") String paramName,
                                         @Field("paramValue") String paramValue,
                                         @Field("paramKv") String paramKv);

    /**
     * carId is a boxed Long here and in bindFences, but a String in the unbind pair. A null Long
     * is omitted from the form.
     */
    @FormUrlEncoded
    @POST("alarm-service/fleet/carFenceBound/boundBatchFence")
    Call<UResponse<String>> bindFencesEnterprise(@Field("carId") Long carId, @Field("carFenceIds") String carFenceIds);

    @POST("alarm-service/fleet/carAlarm/getByCarIdPage")
    Call<UResponse<List<UserAlarm>>> getFleetAlarmsByCarIdPage(@Body CarListRequest carListRequest);

    /**
     * Declared with a raw UResponse. The int id goes out under the form key placeGroupId.
     */
    @FormUrlEncoded
    @POST("user-service/fleet/placeGroup/update")
    Call<UResponse> placeGroupUpdate(@Field("placeGroupId") int id, @Field("name") String name);

    @FormUrlEncoded
    @POST("location-service/position/getLastPoint")
    Call<UResponse<CarLastPoint>> getLastPoint(@FieldMap Map<String, Object> map);

    /**
     * Takes its filters as a query map. getByObjectTypePage reads the same fence model from a form
     * POST.
     */
    @GET("alarm-service/fleet/carFence/getByObjectTypePage")
    Call<UResponse<List<FenceManager>>> getubDepartmentFence(@QueryMap Map<String, Object> searchMaps);

    /**
     * Each part in the list is added in order and null elements are skipped. An empty list, or one
     * with only nulls, yields a multipart body with no parts, which OkHttp rejects with
     * IllegalStateException.
     */
    @Multipart
    @POST("general-service/common/image/pri_upload")
    Call<UResponse<String>> getUploadImagePath(@Part List<MultipartBody.Part> photos);

    /**
     * The payload is read as a map of string keys to string values, so any non-string JSON value
     * depends on the converter's coercion.
     */
    @GET("user-service/entAuthConfig/getInfo")
    Call<UResponse<Map<String, String>>> getAuthConfig();

    /**
     * A PUT carrying only a query map: the entries go into the URL, and Retrofit sends an empty
     * request body because PUT requires one.
     */
    @PUT("device-service/carMaintenance/editTotalMileage")
    Call<UResponse<String>> updateCarData(@QueryMap Map<String, Object> params);

    /**
     * The car's total mileage in meters, as editTotalMileage stores it.
     */
    @GET("device-service/carMaintenance/getTotalMileage")
    Call<UResponse<String>> getTotalMileage(@Query("carId") String carId);

    /**
     * Shares VideoResp with requestVideoStream, so the object describing a stream can be posted
     * back with a control change.
     */
    @POST("multimedia-service/realVideo/pushControl")
    Call<UResponse<String>> videoOperation(@Body VideoResp videoResp);

    @GET("user-service/enterprise/getOwnerList")
    Call<UResponse<List<DeviceRelation>>> getOwnerList(@Query("carId") String carId);

    /**
     * pay, createOrders, confirmOrder and cancelOrder all post to function-package-service saas
     * endpoints; only createOrders takes a raw map instead of CommonParams.
     */
    @POST("function-package-service/saas/charge/pay")
    Call<UResponse<PayResult>> pay(@Body CommonParams params);

    @POST("user-service/qr-login/cancel")
    Call<UResponse<String>> cancelQrLogin(@Body Map<String, Object> maps);

    /**
     * Despite the parameter name, the body is a CommonParams, posted to getMonitorCars beside the
     * getMonitorCarGroups path of getMonitorCarGroupsV2.
     */
    @POST("device-service/structure/v2/getMonitorCars")
    Call<UResponse<List<Group>>> getGroupCars(@Body CommonParams carListRequest);

    @GET("user-service/proclamat/user/notRemind")
    Call<UResponse<String>> notRemind(@Query("proclamatId") String proclamatId);

    /**
     * The three ints are always in the form. lon and lat are caller-formatted strings, so their
     * precision is whatever text the caller builds, and null coordinates are omitted. The reply
     * binds straight to GeoKeyList.
     */
    @FormUrlEncoded
    @POST("user-service/geoKey/getAvailableGeoKey")
    Call<GeoKeyList> getAvailableGeoKey(@Field("clientType") int clientType, @Field("version") int version, @Field("businessType") int businessType,
                                        @Field("lon") String lon, @Field("lat") String lat);

    /**
     * Both parameters are nullable: a null level or parent is omitted, and passing null for both
     * sends a bare GET.
     */
    @GET("alarm-service/area/base/data")
    Call<UResponse<List<AdministrativeRegionBean>>> area(@Query("level") Integer level, @Query("parent") String parent);

    @POST("device-service/car/updateCustomCarType")
    Call<UResponse<String>> updateCustomCarType(@Body CommonParams params);

    /**
     * addFenceNew posts the same AddFence body to the fleet path, and both read CreateFence.
     */
    @POST("alarm-service/carFence/add")
    Call<UResponse<CreateFence>> addFence(@Body AddFence addFence);

    /**
     * Same path as the no-argument dealerPlatfromInfo; a null targetEntId here is omitted, which
     * makes the two requests identical.
     */
    @GET("user-service/user/overview/base/device")
    Call<UResponse<DealerPlatfromInfo>> dealerPlatfromInfo(@Query("targetEntId") String targetEntId);

    @Headers("Content-Type: application/json")
    @POST("device-service/orderLog/getList")
    Call<UResponse<List<CarOrderLog>>> orderLogGetList(@Body CarOrderQueryBody carOrderQueryBody);

    /**
     * The key is serNO. getOrderBySerNO sends serNo with a lower-case o, so the spelling must
     * follow each method.
     */
    @GET("device-service/fleet/car/getControlResult")
    Call<UResponse<CarControlRes>> getControlResult(@Query("serNO") String serNO);

    /**
     * The String carId differs from the Long taken by bindFences. Both end up as decimal text in
     * the form.
     */
    @FormUrlEncoded
    @POST("alarm-service/carFenceBound/unBoundBatchFence")
    Call<UResponse<String>> unbindFences(@Field("carId") String carId, @Field("carFenceIds") String carFenceIds);

    @FormUrlEncoded
    @POST("user-service/barCode/queryDetail")
    Call<UResponse<List<BarCodeBean>>> queryBarCodeDetail(@FieldMap Map<String, Object> maps);

    /**
     * The no-argument form of getChildUsers; it hits the same path without a targetEntId.
     */
    @GET("user-service/structure/getChildStruc")
    Call<UResponse<List<ChildStruc>>> getChildStructures();

    @POST("location-service/fleet/position/drivingStatisticsList")
    Call<UResponse<List<DriverReportData>>> getDrivingStatisticsList(@Body CarListRequest carListRequest);

    @GET("user-service/user/overview/base/device")
    Call<UResponse<DealerPlatfromInfo>> dealerPlatfromInfo();

    /**
     * Maintenance records are saved with a POST to saveV2, updated with a PUT to updateV2 and
     * deleted with a GET to delete.
     */
    @POST("device-service/carMaintenance/saveV2")
    Call<UResponse<String>> carSaveV2(@Body CommonParams params);

    @GET("device-service/machineFunction/getList/allMachine")
    Call<UResponse<List<FunctionData>>> getMachineFunction();

    @POST("user-service/proclamat/update/readAll")
    Call<UResponse<String>> updateReadRealAll(@Body CommonParams params);

    /**
     * A GET whose map entries carry the switch settings in the query string.
     * addOrUpdateUserAlarmSwitchBatch posts a map as a form to the batch path.
     */
    @GET("alarm-service/userCarAlarmSwitch/addOrUpdate")
    Call<UResponse<String>> addOrUpdateUserAlarmSwitch(@QueryMap Map<String, Object> maps);

    /**
     * addForTraceShare posts the same ShareType to addForTrackShare; both read the payload as a
     * String.
     */
    @POST("user-service/historyShare/addForTrack")
    Call<UResponse<String>> createShareLink(@Body ShareType shareType);

    @GET("user-service/proclamat/user/list")
    Call<UResponse<List<SystemAnnouncementBean>>> getSystemAnnouncement(@Query("platform") int platform, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * ids is one joined string. deleteFleetAlarmsByIds sends the same field to the fleet path.
     */
    @FormUrlEncoded
    @POST("alarm-service/carAlarm/deleteByIds")
    Call<UResponse<String>> deleteAlarmsByIds(@Field("ids") String ids);

    @GET("device-service/machineSetting/getAll")
    Call<UResponse<List<DeviceModel>>> getAllMachineSettings();

    /**
     * Reads HasNewInfoBean with no UResponse envelope, while getUserMsgStatus2 wraps its nested
     * DataBean in UResponse. The envelopes differ even though the paths differ only by the fleet
     * segment.
     */
    @GET("alarm-service/fleet/userMsg/getMsgStatus")
    Call<HasNewInfoBean> getFleetUserMsgStatus();

    @POST("device-service/carMaintenanceRecord/save")
    Call<UResponse<String>> carRecordSave(@Body CommonParams params);

    /**
     * An absolute address with every value in the query string, so the POST body is empty. A null
     * language omits the accept-language header altogether rather than sending it blank.
     */
    @ResponseConverter("JSON")
    @POST("https://maps.googleapis.com/maps/api/geocode/json")
    Call<GoogleGEO> getGoogleAddress(@Query("latlng") String latLng, @Query("key") String key, @Header("accept-language") String language);

    @POST("user-service/proclamat/update/read")
    Call<UResponse<String>> updateReadInformation(@Body CommonParams params);

    @POST("alarm-service/appPush/unBoundBody")
    Call<UResponse<String>> unBoundBody(@Body PushRequest pushInfo);

    @FormUrlEncoded
    @POST("multimedia-service/voice/message/deleteByImei")
    Call<UResponse<String>> deleteByImei(@Field("imeis") String imeis);

    @POST("multimedia-service/machineChannel/getInfoV2")
    Call<UResponse<List<MachineChannel>>> machineChannelV2(@Body CommonParams carListRequest);

    /**
     * Same path as getEnterparent, minus its entId query parameter.
     */
    @GET("user-service/enterprise/getParentEnt")
    Call<UResponse<UserInformation>> getParentEnt();

    @POST("function-package-service/saas/order/createOrders")
    Call<UResponse<DealerImportUser>> createOrders(@Body Map<String, Object> maps);

    @POST("alarm-service/fleet/carFence/update")
    Call<UResponse<String>> updateFleetCarFence(@Body UpdateFence updateFence);

    /**
     * Commands flow through getNormalOrderList to list them, getOrderParameterList for each one's
     * parameters and sendOrder to post a map. The reply's CommandSend type is shared with
     * terminalTextAudio and videoWakeUp.
     */
    @GET("device-service/remoteControl/getOrderParameterList")
    Call<UResponse<List<CommandParameter>>> getOrderParameterList(@Query("carId") String carId, @Query("orderId") String orderId);

    @GET("device-service/remoteControl/getNormalOrderList")
    Call<UResponse<List<Command>>> getNormalOrderList(@Query("clientType") String clientType, @Query("machineTypeId") String machineTypeId, @Query("carId") String carId);

    /**
     * The generic name hides that this removes a fleet fence; deleteFence sends the same
     * carFenceId field to the non-fleet path.
     */
    @FormUrlEncoded
    @POST("alarm-service/fleet/carFence/del")
    Call<UResponse<String>> delete(@Field("carFenceId") String id);

    @GET("user-service/fleet/structure/getChildStruc")
    Call<UResponse<List<ChildStruc>>> getFleetChildStruc();

    /**
     * head is primitive, so it is always sent as true or false.
     */
    @GET("user-service/user/info")
    Call<UResponse<EnterpriseInfoBean>> getPersonInfo(@Query("userId") String userId, @Query("head") boolean head);

    @POST("alarm-service/carFence/update")
    Call<UResponse<String>> updateFence(@Body UpdateFence updateFence);

    @FormUrlEncoded
    @POST("alarm-service/fleet/carAlarm/deleteByIds")
    Call<UResponse<String>> deleteFleetAlarmsByIds(@Field("ids") String ids);

    @POST("user-service/pointCard/pointCardStatistics")
    Call<UResponse<PointExpandAndIncomeData>> expandPointCard(@Body CommonParams params);

    /**
     * A RequestBody argument bypasses the converter and is sent as is, with its own media type.
     */
    @POST("multimedia-service/captureCenter/deleteAttachment")
    Call<UResponse<String>> deleteCaptureAttachment(@Body RequestBody body);

    /**
     * distanceSta posts the same CarListRequest to the path without the V2 suffix and reads the
     * same TripRecordBean list.
     */
    @POST("location-service/position/distanceStaV2")
    Call<UResponse<List<TripRecordBean>>> distanceStaV2(@Body CarListRequest carListRequest);

    /**
     * Retrofit uses the annotation's key, so the argument named phone goes out as name.
     * timeZoneSecond is primitive and always sent, and a null lang is omitted; setI18n and
     * uploadDeviceInfo send the same timeZoneSecond key.
     */
    @FormUrlEncoded
    @POST("user-service/user/login")
    Call<UResponse<User>> login(@Field("name") String phone,
                                @Field("password") String password,
                                @Field("timeZoneSecond") long timeZoneSecond,
                                @Field("lang") String lang);

    @POST("alarm-service/fleet/carFence/add")
    Call<UResponse<CreateFence>> addFenceNew(@Body AddFence addFence);

    @POST("user-service/proclamat/user/delete")
    Call<UResponse<String>> proclamatDelete(@Body CommonParams params);

    @FormUrlEncoded
    @POST("alarm-service/alarmSta/queryDetail")
    Call<UResponse<List<AlarmList>>> alarmSTA(@FieldMap Map<String, Object> maps);

    @GET("location-service/position/getStaOil")
    Call<UResponse<OilStatisticBean>> getStaOil(@QueryMap Map<String, Object> maps);

    @GET("device-service/search/car/querCarStatus")
    Call<UResponse<QueryCarStatusBean>> searchCarStatus(@QueryMap Map<String, Object> maps);

    /**
     * The map is serialized whole by the body converter. The reply's CommandSend type is shared
     * with terminalTextAudio and videoWakeUp.
     */
    @POST("device-service/remoteControl/sendOrder")
    Call<UResponse<CommandSend>> sendOrder(@Body Map<String, Object> maps);

    /**
     * A PUT with only query parameters: all four values, the new password included, travel in the
     * URL and the body is empty. The argument named userNameOrImeiOrEmail goes out under the key
     * userNameOrImei, the key verificationUuidAndEmail and findAccount use as well.
     */
    @PUT("user-service/user/captcha/resetPwdByEmail")
    Call<UResponse> resetPasswordByEmail(@Query("uuid") String uuid,
                                         @Query("code") String code,
                                         @Query("userNameOrImei") String userNameOrImeiOrEmail,
                                         @Query("password") String password);

    @Headers("Content-Type: application/json")
    @POST("user-service/feedback/addFeed")
    Call<UResponse<Object>> addFeedback(@Body AddFeedbackBean addFeedbackBean);

    @GET("device-service/car/getCarDiagnosis")
    Call<UResponse<VehicleConditionData>> getCarDiagnosis(@Query("carId") String carId);

    @POST("alarm-service/fleet/carFenceAlarm/fenceAlarmDetail")
    Call<UResponse<List<CarReportFence>>> fenceAlarmDetail(@Body CarListRequest carListRequest);

    /**
     * transferBatch posts the same GroupidsSearchBean to transferBatch but reads a String array
     * rather than BatchSaleResponseBean.
     */
    @POST("device-service/carManager/saleBatch")
    Call<UResponse<BatchSaleResponseBean>> saleBatch(@Body GroupidsSearchBean groupidsSearchBean);

    /**
     * An Observable needs an RxJava 2 call adapter registered on the Retrofit instance. Nothing is
     * sent until subscription, each new subscription sends the request again, and a non-2xx reply
     * reaches onError as an HttpException. state is always sent.
     */
    @FormUrlEncoded
    @POST("multimedia-service/voice/updateState")
    Observable<UResponse<String>> updateState(@Field("voiceId") String voiceId, @Field("state") int state);

    @POST("location-service/fleet/position/speedAndMileagesStatistics")
    Call<UResponse<List<CarReportInfo>>> speedAndMileagesStatistics(@Body CarListRequest carListRequest);

    @POST("device-service/carMaintenance/listByPageWithMileages")
    Call<UResponse<List<MileageMaintenanceV2Bean>>> listByPageWithMileages(@Body CommonParams params);

    /**
     * Same endpoint as listByPageWithMileages, read into the first maintenance screen's rows.
     */
    @POST("device-service/carMaintenance/listByPageWithMileages")
    Call<UResponse<List<MileageMaintenanceBean>>> listMileageMaintenances(@Body CommonParams params);

    /**
     * helpCenter reads the same ArrayList<HotQuestionBean> model from getAppTitle with no body at
     * all.
     */
    @POST("general-service/helpCenter/getArticleByTitle")
    Call<UResponse<ArrayList<HotQuestionBean>>> getArticleByTitle(@Body CommonParams params);

    /**
     * Reads the voltage series into History, the same model as the track history calls.
     */
    @GET("location-service/position/voltageAnalysis")
    Call<UResponse<List<History>>> getVoltageAnalysis(@QueryMap Map<String, Object> addressMap);

    @FormUrlEncoded
    @POST("alarm-service/fleet/carFenceBound/unBoundBatch")
    Call<UResponse<String>> unBoundFleetBatch(@Field("carFenceId") String carFenceId, @Field("carIds") String carIds);

    @GET("device-service/fleet/car/checkMachineTypeFunction")
    Call<UResponse<LockFunction>> checkMachineTypeFunction();

    /**
     * The payload is an array of strings rather than a list.
     */
    @POST("device-service/carManager/transferBatch")
    Call<UResponse<String[]>> transferBatch(@Body GroupidsSearchBean groupidsSearchBean);

    /**
     * The overload of controlRes that reads ControlRes. The key is serNO and controlType is always
     * sent.
     */
    @FormUrlEncoded
    @POST("device-service/remoteControl/getRes")
    Call<UResponse<ControlRes>> controlRes(@Field("serNO") String serNO,
                                           @Field("controlType") int controlType);

    @POST("multimedia-service/remoteControl/terminalTextAudio")
    Call<UResponse<CommandSend>> terminalTextAudio(@Body CommonParams params);

    /**
     * Same path as the no-argument getParentEnt; a null entId is omitted, so the two requests then
     * match.
     */
    @GET("user-service/enterprise/getParentEnt")
    Call<UResponse<UserInformation>> getEnterparent(@Query("entId") String entId);

    /**
     * The boxed Long labelId is omitted when null.
     */
    @GET("device-service/label/v2/getLabelDetail")
    Call<UResponse<SubTagsV2>> getLabelDetail(@Query("labelId") Long labelId, @Query("carId") String carId);

    @POST("user-service/fleet/placeGroup/add")
    Call<UResponse> addFleetPlaceGroup(@Body CommonParams params);

    @GET("user-service/structure/getDeviceCount")
    Call<UResponse<ChildStruc>> getChildStruc(@Query("id") String id);

    /**
     * driveAdd, driveEdit and driveDel post a DriverData body, while driveGet takes CommonParams
     * and reads a list of DriverData.
     */
    @POST("user-service/fleet/user/driveAdd")
    Call<UResponse<String>> driveAdd(@Body DriverData driverData);

    /**
     * A POST with no parameters sends an empty body; updateMsgDigestReadAll and updateAlarmReadAll
     * behave the same way.
     */
    @POST("user-service/user/getParentEnterpriseInfo")
    Call<UResponse<SuperiorInfoBean>> getParentEnterpriseInfo();

    @FormUrlEncoded
    @POST("user-service/user/groupAuthCheck")
    Call<UResponse> groupAuthCheck(@Field("parentId") String parentId);

    /**
     * An overload takes the whole form as a map for the same path. This version fixes the form to
     * carFenceId and carIds, each omitted when null.
     */
    @FormUrlEncoded
    @POST("alarm-service/carFenceBound/unBoundBatch")
    Call<UResponse<String>> unBoundBatch(@Field("carFenceId") String carFenceId, @Field("carIds") String carIds);

    /**
     * mileageDayData reads per-day rows and getMileageSta reads one car's figures; this call reads
     * the totals, from a filter map.
     */
    @FormUrlEncoded
    @POST("location-service/position/mileageStaData")
    Call<UResponse<MileageStatisticsTotalData>> mileageStaData(@FieldMap Map<String, Object> searchMaps);

    @GET("user-service/userMsgDigest/getRenewMsgByDetailId")
    Call<UResponse<List<RenewNotificationBean>>> getRenewMsgByDetailId(@Query("detailId") String detailId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @PUT("device-service/carMaintenance/updateV2")
    Call<UResponse<String>> carUpdateV2(@Body CommonParams params);

    /**
     * An absolute address, and the reply binds directly to GaoDeAddress with no envelope.
     */
    @GET("https://restapi.amap.com/v3/geocode/regeo")
    Call<GaoDeAddress> getGaoDeAddress(@Query("location") String location, @Query("key") String key);

    /**
     * importV2 reads the same ImportItem model from label/v2/import.
     */
    @POST("device-service/label/v2/switch")
    Call<UResponse<ImportItem>> switchLabel(@Body CommonParams params);

    @POST("alarm-service/carAlarm/getAllByPage")
    Call<UResponse<List<UserAlarm>>> getAlarmsByPage(@Body CarListRequest carListRequest);

    @POST("user-service/userMsgDigest/updateReadAll")
    Call<UResponse<String>> updateMsgDigestReadAll();

    @GET("device-service/label/v2/getHumitureInfo")
    Call<UResponse<ArrayList<HumitureInfo>>> getHumitureInfo(@Query("carId") String carId);

    @POST("device-service/fleet/car/carStatus")
    Call<UResponse<List<CarHomeTab>>> getCarStatus(@Body CommonParams params);

    /**
     * The same search path as search, which sends no entId field; a null entId here is also
     * omitted, so the two requests then match except for their return handling, which is
     * identical.
     */
    @FormUrlEncoded
    @POST("device-service/search/searchCarWithStatus")
    Call<UResponse<List<Device>>> searchTotalSS(@Field("entId") String entId, @Field("name") String name, @Field("recursion") boolean recursion, @Field("mapType") int mapType);

    @GET("user-service/user/captcha/sendCodeToEm")
    Call<UResponse> verificationUuidAndEmail(@Query("uuid") String uuid,
                                             @Query("userNameOrImei") String userNameOrImeiOrEmail);

    @GET("device-service/carRemindMsg/info")
    Call<UResponse<CustomRemindDetailBean>> customRemindDetail(@QueryMap Map<String, Object> maps);

    /**
     * The doubles go through String.valueOf, so 22.5 is sent as 22.5 while 0.0001 becomes 1.0E-4.
     * The absolute address bypasses the base URL.
     */
    @GET("https://api.pickpoint.io/v1/reverse/")
    Call<PickPointResponse<String>> getPickPointAddress(@Query("lat") double lat, @Query("lon") double lon, @Query("key") String key);

    @GET("user-service/userMsgDigest/updateReadByDetailId")
    Call<UResponse> markMessageRead(@Query("detailId") String detailId);

    @POST("location-service/fleet/position/distanceSta")
    Call<UResponse<List<TripRecordBean>>> distanceSta(@Body CarListRequest carListRequest);

    /**
     * Pairs with dealerPlatfromInfo on the same overview base path, reading the sub overview for a
     * target enterprise.
     */
    @GET("user-service/user/overview/base/sub")
    Call<UResponse<CustomerProfileData>> getCustomerProfile(@Query("targetEntId") String targetEntId);

    @POST("alarm-service/carAlarm/updateReadAll")
    Call<UResponse<String>> updateAlarmReadAll();

    /**
     * Reads PersonInfoBean from the fleet enterprise path. getEnterpriseInfo reads
     * EnterpriseInfoBean from the non-fleet one.
     */
    @GET("user-service/fleet/enterprise/get")
    Call<UResponse<PersonInfoBean>> getFleetEnterpriseInfo();

    /**
     * Same path as searchCarWithStatus, which fixes the form to four fields; here the caller's map
     * decides which fields are sent.
     */
    @FormUrlEncoded
    @POST("device-service/fleet/search/searchCarWithStatus")
    Call<UResponse<List<Device>>> searchFleetCarWithStatus(@FieldMap Map<String, Object> searchMaps);

    @POST("user-service/historyShare/addForTrackShare")
    Call<UResponse<String>> addForTraceShare(@Body ShareType shareType);

    @GET("device-service/label/v2/unpair")
    Call<UResponse<String>> unpairLabel(@Query("labelId") String labelId, @Query("carId") String carId);

    @Headers("Content-Type: application/json")
    @POST("multimedia-service/voice/auto/list")
    Call<UResponse<List<Voice>>> queryVoices(@Body AutoVoiceParamBean voiceParamBean);

    /**
     * Uses the uuid and userNameOrImei keys that verificationUuidAndEmail also sends.
     */
    @GET("user-service/user/findAccount")
    Call<UResponse<ParentUser>> findAccount(@Query("uuid") String uuid, @Query("userNameOrImei") String userNameOrImei);

    @POST("device-service/label/v2/edit")
    Call<UResponse<String>> editLabelV2(@Body CommonParams params);

    @GET("device-service/renewalManage/sim/app/getRemindDetail")
    Call<UResponse<ArrayList<SimCard>>> simRemindDetailList(@QueryMap Map<String, Object> maps);

    @FormUrlEncoded
    @POST("user-service/placeGroup/del")
    Call<UResponse<Object>> delPlaceGroup(@Field("placeGroupId") int placeGroupId);

    /**
     * Marking alarms read returns a list of AlarmNewMessage, as updateFleetAlarmReadByIds does for
     * the fleet path.
     */
    @FormUrlEncoded
    @POST("alarm-service/carAlarm/updateReadByIds")
    Call<UResponse<List<AlarmNewMessage>>> readAlarm(@Field("ids") String ids);

    /**
     * updatePushInfo posts a PushInfo back to appPush/update, so an object read here can be edited
     * and sent back.
     */
    @FormUrlEncoded
    @POST("alarm-service/appPush/getPushInfo")
    Call<UResponse<PushInfo>> getPushInfo(@Field("clientId") String clientId);

    @FormUrlEncoded
    @POST("alarm-service/fleet/carAlarm/updateReadByIds")
    Call<UResponse<List<AlarmNewMessage>>> updateFleetAlarmReadByIds(@Field("ids") String ids);

    /**
     * Both ids are primitive longs, so they are always sent.
     */
    @FormUrlEncoded
    @POST("user-service/perfence/queryByUserIdAndPId")
    Call<UResponse<UserPerfence>> queryByUserId(@Field("userId") long userId, @Field("perfenceId") long perfenceId);

    @GET("function-package-service/saas/versionManage/versionOverview")
    Call<UResponse<ProductService>> getVersionOverview();

    @FormUrlEncoded
    @POST("user-service/place/del")
    Call<UResponse<Object>> deletePlace(@Field("placeId") String placeId);

    @POST("alarm-service/eventCenter/handle")
    Call<UResponse<String>> eventCenter(@Body CommonParams params);

    @Headers("Content-Type: application/json")
    @POST("alarm-service/carAlarm/getByCarIdPage")
    Call<UResponse<List<AlarmList>>> getAlarmRecords(@Body AlarmRecordParamBean alarmRecordParamBean);

    /**
     * carGroupId and carIds are strings; carIds holds the ids already joined.
     */
    @FormUrlEncoded
    @POST("device-service/carGroup/moveCarToGroupBatch")
    Call<UResponse<Object>> updateGroupCars(@Field("carGroupId") String carGroupId, @Field("carIds") String carIds);

    @GET("device-service/car/getByCarId")
    Call<UResponse<Car>> getByCarId(@Query("carId") String carId);

    @POST("device-service/structure/v2/getCarGroupAndStatusV2")
    Call<UResponse<List<Group>>> queryGroups(@Body CommonParams params);

    /**
     * A form-encoded PUT: the fields go in the body, with id sent as labelId and name as tagName.
     */
    @FormUrlEncoded
    @PUT("device-service/label/updateTag")
    Call<UResponse<String>> updateTag(@Field("labelId") long id, @Field("tagName") String name);

    /**
     * carId is a primitive long here and in getMileageSta, unlike the String carId used by most
     * calls.
     */
    @GET("device-service/car/deviceDetail")
    Call<UResponse<MachineType>> getMachineType(@Query("carId") long carId);

    @Headers("Content-Type: application/json")
    @POST("multimedia-service/voice/message/history/list")
    Call<UResponse<List<VoiceMsgDetail>>> historyList(@Body VoiceParamBean voiceParamBean);

    @GET("user-service/proclamat/info")
    Call<UResponse<SystemAnnouncementBean>> proclamatinfo(@Query("proclamatId") String proclamatId);

    @GET("location-service/position/mileageSta")
    Call<UResponse<MileageResponseBean>> getMileageSta(@Query("carId") long carId);

    @FormUrlEncoded
    @POST("alarm-service/carFence/del")
    Call<UResponse<String>> deleteFence(@Field("carFenceId") String carFenceId);

    @FormUrlEncoded
    @POST("user-service/user/updatePsw")
    Call<UResponse<String>> updateUserPassword(@Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword);

    /**
     * Unlike getFleetUserMsgStatus, the payload is the nested DataBean wrapped in UResponse.
     */
    @GET("alarm-service/userMsg/getMsgStatus")
    Call<UResponse<HasNewInfoBean.DataBean>> getUserMsgStatus2();

    /**
     * Returns the raw ResponseBody, which the caller must close.
     */
    @FormUrlEncoded
    @POST("user-service/user/setI18n")
    Call<ResponseBody> setI18n(@Field("timeZoneSecond") long timeZoneSecond, @Field("lang") String lang);

    /**
     * getFleetCarAndStatus reads the same model from the fleet path.
     */
    @GET("device-service/car/getCarAndStatus")
    Call<UResponse<CarAndStatus>> getCarAndStatus(@Query("carId") String carId, @Query("mapType") int mapType);

    @GET("alarm-service/alarmSta/overview/alarmType")
    Call<UResponse<ArrayList<AlarmOverviewAlarmTypeBean>>> getAlarmOverviewAlarmType(@QueryMap Map<String, Object> params);

    @GET("device-service/label/v2/getLabelList")
    Call<UResponse<ArrayList<SubTagsV2>>> getSubLabelList(@Query("carId") String carId);

    @GET("device-service/car/info")
    Call<UResponse<Car>> getCarInfo(@Query("carId") String carId);

    @GET("alarm-service/userCarAlarmSwitch/query")
    Call<UResponse<List<AlarmSwitchState>>> getAlarmSwitchStates();

    /**
     * Like updateState, this needs the RxJava 2 call adapter and sends only when subscribed.
     * controlType is always present, and null parameter strings are dropped from the form.
     */
    @FormUrlEncoded
    @POST("device-service/remoteControl/control")
    Observable<UResponse<String>> control(@Field("carId") String carId,
                                          @Field("controlType") int controlType,
                                          @Field("paramName") String paramName,
                                          @Field("paramValue") String paramValue,
                                          @Field("paramKv") String paramKv);

    @POST("device-service/car/updateDetail")
    Call<UResponse<String>> updateDetail(@Body CommonParams params);

    @POST("user-service/enterprise/transfer")
    Call<UResponse<Object>> transfer(@Body CommonParams params);

    @FormUrlEncoded
    @POST("alarm-service/carAlarmSwitch/getByCarId")
    Call<UResponse<List<AlarmNotification>>> getAlarmNotifications(@FieldMap Map<String, Object> searchMaps);

    /**
     * entId is sent under the key targetEntId. Both paging ints and subFlag are always present.
     */
    @GET("device-service/upgradeMsg/overviewSub")
    Call<UResponse<ExpireOverviewBean>> updateExpireOverView(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("targetEntId") String entId, @Query("subFlag") int subFlag);

    @FormUrlEncoded
    @POST("device-service/search/queryByImeiBatch")
    Call<UResponse<List<DealerImeiQueryCarids>>> queryByImeiBatch(@Field("imeis") String imeis);

    /**
     * The same VoiceDownLoad type is the request body and each element of the reply list;
     * voiceAddTask also posts it.
     */
    @POST("multimedia-service/voice/voiceShare")
    Call<UResponse<List<VoiceDownLoad>>> convertVoiceUrls(@Body VoiceDownLoad voiceShareBean);

    @POST("device-service/remoteControl/videoWakeUp")
    Call<UResponse<CommandSend>> videoWakeUp(@Body CommonParams params);

    @GET("device-service/label/getLabelMsgByCarId")
    Call<UResponse<SubTagsMainDevice>> getLabelMsgByCarId(@Query("carId") String carId);

    @FormUrlEncoded
    @POST("alarm-service/fleet/carFenceBound/unBoundBatchFence")
    Call<UResponse<String>> unbindFencesEnterprise(@Field("carId") String carId, @Field("carFenceIds") String carFenceIds);

    /**
     * queryTempAndHumidExportUrl targets the matching export path outside Retrofit.
     */
    @POST("device-service/label/queryTempAndHumid")
    Call<UResponse<TemperatureAndHumidity>> queryTemperatureAndHumidity(@Body CommonParams params);

    @POST("device-service/car/getVideoStatus")
    Call<UResponse<ArrayList<Device>>> queryDevices(@Body CommonParams params);

    @GET("general-service/app/version/last")
    Call<UResponse<String>> checkVersionUpdate();

    @GET("alarm-service/fleet/carAlarm/getAllByPage")
    Call<UResponse<List<UserAlarm>>> getAlarmListPage(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize,
                                                      @Query("searchValue") String searchValue, @Query("startTime") String startTime, @Query("endTime") String endTime,
                                                      @Query("alarmTypeArray") ArrayList<Integer> alarmTypeArray, @Query("mapType") int mapType);

    @POST("function-package-service/saas/order/cancelOrder")
    Call<UResponse<String>> cancelOrder(@Body CommonParams params);

    @POST("location-service/position/singleCar/view")
    Call<UResponse<SingleCarData>> fleetCar(@Body CommonParams params);

    @POST("general-service/helpCenter/getAppTitle")
    Call<UResponse<ArrayList<HotQuestionBean>>> helpCenter();

    @POST("alarm-service/appPush/update")
    Call<UResponse<String>> updatePushInfo(@Body PushInfo pushInfo);

    @POST("device-service/carGroup/add")
    Call<UResponse<String>> groupAdd(@Body CommonParams params);

    @POST("user-service/activity/updateRead")
    Call<UResponse<String>> updateRead(@Body CommonParams params);

    @GET("alarm-service/alarmSta/getStaCountByDay")
    Call<UResponse<ArrayList<AlarmCountByDay>>> getStaCountByDay(@QueryMap Map<String, Object> maps);

    @POST("location-service/fleet/position/reportStatistics")
    Call<UResponse<List<CarStatusData>>> reportStatistics(@Body CarListRequest carListRequest);

    @POST("user-service/qr-login/scan")
    Call<UResponse<String>> scanQrLogin(@Body Map<String, Object> maps);

    /**
     * The map overload of unBoundBatch: every entry becomes a form field, so a null value throws
     * instead of being skipped as in the fixed-field form.
     */
    @FormUrlEncoded
    @POST("alarm-service/carFenceBound/unBoundBatch")
    Call<UResponse<String>> unBoundBatch(@FieldMap Map<String, Object> maps);

    /**
     * A PUT with a serialized body, used for a page query.
     */
    @PUT("device-service/carMaintenanceRecord/pageList")
    Call<UResponse<List<MileageMaintenanceMsgBean>>> carRecordPageList(@Body CommonParams params);

    @POST("device-service/label/v2/import")
    Call<UResponse<ImportItem>> importV2(@Body CommonParams commonParams);

    @FormUrlEncoded
    @POST("device-service/car/getImage")
    Call<UResponse<FileUpload>> getDeleteUrl(@FieldMap Map<String, Object> searchMaps);

    /**
     * getCarGroupAndStatus posts a map to the non-fleet V2 path and reads the same Group list.
     */
    @FormUrlEncoded
    @POST("alarm-service/fleet/carFenceBound/V2/getCarGroupAndStatus")
    Call<UResponse<List<Group>>> getFleetCarGroupAndStatus(@FieldMap Map<String, Object> searchMaps);

    @FormUrlEncoded
    @POST("user-service/fleet/search/queryByName")
    Call<UResponse<List<UserInformation>>> queryByNames(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("location-service/position/getStopDetail")
    Call<UResponse<List<OperationStay>>> getStopDetail(@FieldMap Map<String, Object> searchMaps);

    @GET("user-service/placeGroup/query")
    Call<UResponse<List<PointInterestGroup>>> placeGroup(@Query("name") String name, @Query("mapType") int mapType);

    @POST("user-service/perfence/add")
    Call<UResponse<Object>> savePreference(@Body CommonParams commonParams);

    /**
     * Deletion goes through a GET with the id in the query string.
     */
    @GET("device-service/carMaintenance/delete")
    Call<UResponse<String>> carDelete(@Query("maintenanceId") String maintenanceId);

    /**
     * The argument named userNameOrImeiOrEmail goes out as userNameOrImei.
     */
    @GET("user-service/user/captcha/resetPwdByISP")
    Call<UResponse<ServiceInfo>> resetPasswordByISP(@Query("userNameOrImei") String userNameOrImeiOrEmail);

    @POST("user-service/fleet/user/driveDel")
    Call<UResponse<String>> driveDel(@Body DriverData driverData);

    /**
     * The three ints are always sent; a null entId is omitted.
     */
    @GET("user-service/activity/user/list")
    Call<UResponse<List<SystemAnnouncementBean>>> userList(@Query("platform") int platform, @Query("entId") String entId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("location-service/position/getStaOverViewByDay")
    Call<UResponse<ArrayList<RunOverviewByDayBean>>> getStaOverviewByDay(@QueryMap Map<String, Object> searchMaps);

    @POST("alarm-service/appPush/boundBody")
    Call<UResponse<String>> appPushboundBody(@Body PushRequest pushInfo);

    @POST("device-service/fleet/car/update")
    Call<UResponse<DeviceCar>> updateFleetCar(@Body CommonParams params);

    /**
     * bizScenario is sent as a named form-data part carrying the RequestBody's content. A null
     * scenario is skipped, leaving only the file part as in the single-argument overload.
     */
    @Multipart
    @POST("general-service/imageCommon/upload")
    Call<UResponse<FileUpload>> uploadPhoto(@Part MultipartBody.Part file, @Part("bizScenario") RequestBody scenario);

    @GET("multimedia-service/remoteControl/voice/getVoiceStatus")
    Call<UResponse<VoiceStatusBean>> getVoiceStatus(@Query("carId") String carId);

    @POST("user-service/activity/updateReadAll")
    Call<UResponse<String>> updateReadAll(@Body CommonParams params);

    /**
     * pageSize is a String here, so the caller formats it; a null value is omitted like the other
     * fields.
     */
    @FormUrlEncoded
    @POST("alarm-service/alarmSta/queryGroupByDay")
    Call<UResponse<List<SingleDeviceAlarmCounts>>> alarmStaQueryGroupByDay(@Field("carId") String carId, @Field("startTime") String startTime, @Field("endTime") String endTime, @Field("pageSize") String pageSize);

    /**
     * The key here is serNo, unlike the serNO of getControlResult and controlRes.
     */
    @GET("device-service/orderLog/getBySerNO")
    Call<UResponse<Record>> getOrderBySerNO(@Query("serNo") String serNo);

    /**
     * Same path as the overload taking entId; a null entId there sends this exact request.
     */
    @GET("user-service/pointCard/getByEntId")
    Call<UResponse<DealerCustomerBalance>> getPointCardByEntId();

    @FormUrlEncoded
    @POST("alarm-service/carFenceBound/boundBatchFence")
    Call<UResponse<String>> bindFences(@Field("carId") Long carId, @Field("carFenceIds") String carFenceIds);

    @GET("alarm-service/eventCenter/getAlarmType")
    Call<UResponse<ArrayList<EventFilterBean>>> getAlarmType();

    @GET("user-service/activity/info")
    Call<UResponse<SystemAnnouncementBean>> activityInfo(@Query("activityId") String activityId);

    @GET("device-service/fleet/car/getCarInfo")
    Call<UResponse<DeviceCar>> getFleetCarInfo(@Query("carId") String carId, @Query("mapType") int mapType);

    /**
     * Checks voice messages with a carId query. existVoive posts a JSON ParamsBean to a different
     * exist path and reads the same VoiceDateBean list.
     */
    @GET("multimedia-service/voice/message/exist")
    Call<UResponse<List<VoiceDateBean>>> existVoiceMessage(@Query("carId") String carId);

    @FormUrlEncoded
    @POST("location-service/position/getStaOverview")
    Call<UResponse<List<RunOverviewDetailBean>>> getStaOverview(@FieldMap Map<String, Object> searchMaps);

    @POST("device-service/label/addTagData")
    Call<UResponse<String>> addTagData(@Body RequestSuppleData requestSuppleData);

    @POST("user-service/customFieldManage/saveUserConfig")
    Call<UResponse<String>> saveUserConfig(@Body CommonParams commonParams);

    @GET("alarm-service/alarmSta/alarmCount/rank")
    Call<UResponse<List<AlarmCountRank>>> getAlarmCountRank(@QueryMap Map<String, Object> maps);

    @GET("device-service/fleet/car/getCarAndStatus")
    Call<UResponse<CarAndStatus>> getFleetCarAndStatus(@Query("carId") String carId, @Query("mapType") int mapType);

    @POST("user-service/fleet/user/driveGet")
    Call<UResponse<List<DriverData>>> driveGet(@Body CommonParams params);

    @Headers("Content-Type: application/json")
    @POST("multimedia-service/voice/message/del")
    Call<UResponse<Object>> deleteVoiceMessages(@Body VoiceDelBody voiceParamBean);

    /**
     * The boxed clientType is omitted when null. The reply is the raw ResponseBody, to be closed
     * by the caller.
     */
    @FormUrlEncoded
    @POST("alarm-service/appPush/bound")
    Call<ResponseBody> bind(@Field("clientType") Integer clientType, @Field("clientId") String clientId);

    @POST("user-service/activity/user/delete")
    Call<UResponse<String>> deleteActivity(@Body CommonParams params);

    @GET("user-service/user/userConfig")
    Call<UResponse<UserConfigResponse>> getUserConfig(@Query("userId") long userId);

    /**
     * Primitive mapType, pageIndex, pageSize and fenceType are always sent; a null carId or version
     * is left out of the form.
     */
    @FormUrlEncoded
    @POST("alarm-service/fleet/carFence/getByObjectTypePage")
    Call<UResponse<List<FenceManager>>> getByObjectTypePage(@Field("carId") String carId, @Field("mapType") int mapType, @Field("pageIndex") int pageIndex,
                                                            @Field("pageSize") int pageSize, @Field("fenceType") int fenceType, @Field("version") String version);

    @FormUrlEncoded
    @POST("alarm-service/fleet/carFenceBound/searchCarWithStatus")
    Call<UResponse<List<Device>>> searchFenceCarWithStatus(@Field("entId") long entId, @Field("name") String name,
                                                           @Field("recursion") boolean recursion, @Field("mapType") int mapType, @Field("carFenceId") String carFenceId);

    /**
     * The body type is a nested class of VoiceCalendarPop, so the request shape is defined
     * alongside that popup.
     */
    @Headers("Content-Type: application/json")
    @POST("multimedia-service/voice/exist")
    Call<UResponse<List<VoiceDateBean>>> existVoive(@Body VoiceCalendarPop.ParamsBean voiceParamBean);

    /**
     * String values only. Null keys or values still throw IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("multimedia-service/remoteControl/getVideoListRes")
    Call<UResponse<VideoResp>> getVideoListRes(@FieldMap Map<String, String> maps);

    @GET("device-service/search/getUserParentId")
    Call<UResponse<ArrayList<String>>> getUserParentId(@Query("targetEntId") String targetEntId);

    @GET("device-service/fleet/car/getOilCutStatus")
    Call<UResponse<OilCut>> getOilCutStatus(@Query("carId") String carId);

    /**
     * The arguments go out under the keys keyword and displayLang; a null value is omitted.
     */
    @GET("general-service/i18n/languages")
    Call<UResponse<List<I18nLanguageBean>>> getI18nLanguage(@Query("keyword") String word, @Query("displayLang") String lan);

    /**
     * The path value is substituted into the relative template, so abc becomes
     * lib/file/fence/abc.json under the base URL. Retrofit percent-encodes the value, turning a
     * slash into %2F, and a null value throws.
     */
    @GET("lib/file/fence/{path}.json")
    Call<AreaLatLngBean> getAreaLatLng(@Path("path") String path);

    /**
     * The same path that uploadAvatarUrl spells out for uploads outside Retrofit.
     */
    @Multipart
    @POST("user-service/image/uploadAvatar")
    Call<UResponse<String>> uploadAvatarImage(@Part MultipartBody.Part file);

    @POST("multimedia-service/captureCenter/queryCaptureList")
    Call<UResponse<List<CaptureStatistic>>> queryCaptureList(@Body CommonParams params);

    @GET("user-service/user/overview/base/appData")
    Call<UResponse<DealerDataOverviewBean>> getEnterpriseOverview();

    @POST("user-service/pointCard/queryLog")
    Call<UResponse<List<PointCardRecordData>>> integral(@Body CommonParams params);

    @GET("user-service/topic/detailUrl")
    Call<UResponse<String>> getDetailUrl(@Query("topicId") String topicId);

    @FormUrlEncoded
    @POST("user-service/fleet/place/del")
    Call<UResponse<String>> deleteFleetPlace(@Field("placeId") String placeId);

    /**
     * Same path as getChildStructures; a null targetEntId makes them identical.
     */
    @GET("user-service/structure/getChildStruc")
    Call<UResponse<List<ChildStruc>>> getChildUsers(@Query("targetEntId") String targetEntId);

    @POST("user-service/enterprise/update")
    Call<UResponse<String>> updateEnterprise(@Body UpdateEnterpriseBean updateEnterpriseBean);

    /**
     * The ints are always sent; a null time bound is omitted, leaving the range open on that side.
     */
    @FormUrlEncoded
    @POST("multimedia-service/voice/queryPage")
    Call<UResponse<List<Voice>>> queryVoicePage(@Field("carId") String carId, @Field("pageIndex") int pageIndex,
                                                @Field("pageSize") int pageSize, @Field("startTime") String startTime, @Field("endTime") String endTime);

    /**
     * Declared POST, but every value is a query parameter, so the body is empty. The reply binds
     * to SpecificGeoKeyBean without an envelope.
     */
    @POST("user-service/geoKey/getSpecificGeoKey")
    Call<SpecificGeoKeyBean> getSpecificGeoKey(@Query("clientType") int clientType, @Query("parsePlatform") int parsePlatform,
                                               @Query("carId") String carId);

    @POST("device-service/data/msgPageList")
    Call<UResponse<ArrayList<BandWidthBean>>> msgPageList(@Body CommonParams params);

    /**
     * The payload is a single Integer.
     */
    @GET("alarm-service/alarmSta/getAlarmCount")
    Call<UResponse<Integer>> getAlarmCount(@QueryMap Map<String, Object> maps);

    @POST("multimedia-service/voiceDownloadTask/addTask")
    Call<UResponse<VoiceDownLoad>> voiceAddTask(@Body VoiceDownLoad voiceDownLoad);

    @GET("device-service/carmaintenance/msg/info")
    Call<UResponse<MileageMaintenanceV2Bean>> maintenanceMsgInfo(@Query("detailId") String detailId);

    /**
     * The relative gpsapi path resolves against the same base URL as the service paths. The
     * ResponseConverter marker reaches the converter factories with the method annotations.
     */
    @ResponseConverter("JSON")
    @POST("gpsapi/cache/gps/save")
    Call<UResponse<Object>> addAddressCache(@Body CacheGpsData cacheGpsData);

    /**
     * setOilCut, getOilCutStatus and getOilCutLogPage all read the OilCut model.
     */
    @POST("device-service/fleet/car/setOilCut")
    Call<UResponse<OilCut>> setOilCut(@Body CommonParams params);

    @POST("user-service/enterprise/create")
    Call<UResponse<AddEnterpriseResponse>> addCustomer(@Body DealerAddCustomerInfo dealerAddCustomerInfo);

    @GET("user-service/perfence/getByUserId")
    Call<UResponse<List<UserPerfence>>> getByUserIdNative(@Query("userId") long userId);

    @GET("device-service/label/listLabelByUserId")
    Call<UResponse<ArrayList<SubTagsV2>>> listLabelByUserId(@Query("targetUserId") Long targetUserId);

    @POST("device-service/data/queryMachineDataUsage")
    Call<UResponse<ArrayList<Device>>> queryMachineDataUsage(@Body CommonParams params);

    @FormUrlEncoded
    @POST("user-service/user/valid/password")
    Call<UResponse<String>> validPassword(@Field("password") String password);

    /**
     * Overloads the four-argument form. Here only the map entries are sent, and a null entry
     * throws instead of being skipped.
     */
    @GET("alarm-service/carFence/getByEntIdPage")
    Call<UResponse<List<FenceManager>>> getByEntIdPage(@QueryMap Map<String, Object> maps);

    /**
     * Shares its path with searchFleetCarWithStatus. recursion and mapType are always sent.
     */
    @FormUrlEncoded
    @POST("device-service/fleet/search/searchCarWithStatus")
    Call<UResponse<List<Device>>> searchCarWithStatus(@Field("entId") String entId, @Field("name") String name, @Field("recursion") boolean recursion, @Field("mapType") int mapType);

    /**
     * Reaches the same path as searchTotalSS without an entId field.
     */
    @FormUrlEncoded
    @POST("device-service/search/searchCarWithStatus")
    Call<UResponse<List<Device>>> search(@Field("name") String name, @Field("recursion") boolean recursion, @Field("mapType") int mapType);

    /**
     * systemTime is sent as effectiveTime; both ints are always present.
     */
    @GET("user-service/proclamat/popUp")
    Call<UResponse<SystemAnnouncementBean>> alartPopUp(@Query("proclamaType") int proclamaType, @Query("platform") int platform, @Query("effectiveTime") String systemTime);

    @FormUrlEncoded
    @POST("alarm-service/carFenceBound/V2/getCarGroupAndStatus")
    Call<UResponse<List<Group>>> getCarGroupAndStatus(@FieldMap Map<String, Object> searchMaps);

    @FormUrlEncoded
    @POST("alarm-service/userCarAlarmSwitch/addOrUpdateBatch")
    Call<UResponse<String>> addOrUpdateUserAlarmSwitchBatch(@FieldMap Map<String, Object> maps);

    @FormUrlEncoded
    @POST("location-service/position/statisticDriveSapn")
    Call<UResponse<List<PersonalCarStatistics>>> statisticDriveSpan(@Field("carId") String carId, @Field("timeSpans") String timeSpans);

    @GET("multimedia-service/voice/message/first")
    Call<UResponse<String>> firstMessageVoice(@Query("carId") String carId);

    @GET("user-service/pointCard/getByEntId")
    Call<UResponse<DealerCustomerBalance>> getPointCardByEntId(@Query("entId") String entId);

    /**
     * mapType is a String here, unlike the int used elsewhere, so the caller supplies its text
     * form.
     */
    @GET("location-service/map/getAddressCache")
    Call<UResponse<String>> getAddressCache(@Query("lat") String lat,
                                            @Query("lon") String lon,
                                            @Query("mapType") String mapType);

    @POST("user-service/place/update")
    Call<UResponse<Object>> updatePointPlace(@Body CommonParams params);

    /**
     * Each double fills a path placeholder through String.valueOf, so lon 113.9 and lat 22.5
     * produce 113.9,22.5.json. A null query value is omitted.
     */
    @GET("https://api.mapbox.com/geocoding/v5/mapbox.places/{lon},{lat}.json")
    Call<MapBoxResponse> getMapBoxAddress(@Path("lon") double lon, @Path("lat") double lat, @Query("access_token") String access_token, @Query("cachebuster") String cachebuster, @Query("autocomplete") String autocomplete);

    @GET
    Call<OpenStreetMapResponse> getOSMAddress(@Url String finalUrl);

    @POST("location-service/fleet/position/mileageStatistics")
    Call<UResponse<ArrayList<CarMileageStatisticsData>>> mileageStatistics(@Body CarListRequest carListRequest);

    /**
     * Declared with a raw UResponse, so the payload is untyped.
     */
    @FormUrlEncoded
    @POST("device-service/car/resetPsw")
    Call<UResponse> setResetPsw(@Field("carId") String carId, @Field("password") String password);

    @POST("alarm-service/fleet/carAlarm/setCarMoveAlarm")
    Call<UResponse<String>> carMoveAlarm(@Body CommonParams commonParams);

    @POST("alarm-service/doorContact/pageListStat")
    Call<UResponse<ArrayList<DoorMagnetBean>>> getDoorContactStatistics(@Body CommonParams params);

    @GET("user-service/combine/app/preLoad")
    Call<UResponse<UserConfig>> preloadCombine();

    /**
     * Marks all voice messages read through a GET with no parameters.
     */
    @GET("multimedia-service/voice/message/updateReadAll")
    Call<UResponse<String>> updateVoiceMessageReadAll();

    @POST("user-service/placeGroup/update")
    Call<UResponse<Object>> updatePlaceGroup(@Body CommonParams params);

    @FormUrlEncoded
    @POST("alarm-service/fleet/carFenceBound/boundBatch")
    Call<UResponse<String>> boundFleetBatch(@Field("carFenceId") String carFenceId, @Field("carIds") String carIds);

    @GET("alarm-service/carFenceBound/getBoundGroupV2")
    Call<UResponse<List<CorrelationCarBean>>> getBoundGroupV2(@QueryMap Map<String, Object> params);

    @POST("alarm-service/eventCenter/detail")
    Call<UResponse<EventCenterBean>> eventCenterBean(@Body CommonParams params);

    /**
     * value is sent as orderValue, and the raw ResponseBody must be closed by the caller.
     */
    @FormUrlEncoded
    @POST("device-service/orderLog/getLastLog")
    Call<ResponseBody> getOrderLastLog(@Field("carId") String carId, @Field("orderValue") String value);

    /**
     * timeZoneSecond is always present; a null deviceId is omitted.
     */
    @FormUrlEncoded
    @POST("user-service/user/uploadDeviceInfo")
    Call<ResponseBody> uploadDeviceInfo(@Field("timeZoneSecond") long timeZoneSecond, @Field("deviceId") String deviceId);

    @GET("alarm-service/carAlarm/getByCarIdAndType")
    Call<UResponse<List<UserAlarm>>> getAlarmList(@Query("keyword") String keyword, @Query("alarmType") String alarmType, @Query("carId") String carId);

    /**
     * pageIndex is always sent and a null condition is omitted.
     */
    @FormUrlEncoded
    @POST("user-service/search/queryUser")
    Call<UResponse<List<UserInformation>>> searchUsers(@Field("condition") String condition, @Field("pageIndex") int pageIndex);

    /**
     * The token is sent as a form field, not as a header or query parameter.
     */
    @FormUrlEncoded
    @POST("device-service/car/updateCarLogo")
    Call<UResponse<String>> updateCarLogo(@Field("carType") int carType, @Field("carId") String carId, @Field("token") String token);

    /**
     * renewalYears is always in the form; a null renewalType is left out.
     */
    @FormUrlEncoded
    @POST("device-service/renewalManage/renew")
    Call<UResponse<RenewalResponseBean>> renewDevice(@Field("carId") String carId, @Field("renewalYears") int renewalYears, @Field("renewalType") String renewalType);

    @GET("device-service/car/carType")
    Call<UResponse<String>> carType(@Query("carTypeId") String carTypeId);

    @POST("function-package-service/saas/order/confirmOrder")
    Call<UResponse<String>> confirmOrder(@Body CommonParams params);

    @POST("general-service/platform/commonInfo")
    Call<UResponse<String>> getPlatformCommonInfo(@Body CommonParams params);

    @POST("general-service/platform/config")
    Call<UResponse<String>> getPlatformConfig(@Body CommonParams params);

    @GET("device-service/remoteControl/getRemoteSetting")
    Call<UResponse<String>> getRemoteSetting(@Query("imei") String imei);

    /**
     * getServiceTreeV2 sends the same two keys to the v2 structure path.
     */
    @GET("user-service/structure/getServiceTree")
    Call<UResponse<String>> getServiceTree(@Query("isSub") String isSub, @Query("entId") String entId);

    @GET("user-service/structure/v2/getServiceTree")
    Call<UResponse<String>> getServiceTreeV2(@Query("isSub") String isSub, @Query("entId") String entId);

    /**
     * processCarV2 posts the same carId field to the v2 path.
     */
    @FormUrlEncoded
    @POST("device-service/car/process")
    Call<UResponse<String>> processCar(@Field("carId") String carId);

    @FormUrlEncoded
    @POST("device-service/car/v2/process")
    Call<UResponse<String>> processCarV2(@Field("carId") String carId);

    @GET("device-service/car/getCarParams")
    Call<UResponse<String>> requestCarParams();

    /**
     * saveGlobalSettings, updateSettings and submitSettings post CommonParams to three separate
     * user-service paths and all read a String.
     */
    @POST("user-service/user/saveGlobalSettings")
    Call<UResponse<String>> saveGlobalSettings(@Body CommonParams params);

    @POST("user-service/user/updateSettings")
    Call<UResponse<String>> updateSettings(@Body CommonParams params);

    @POST("user-service/user/submitSettings")
    Call<UResponse<String>> submitSettings(@Body CommonParams params);

    @POST("device-service/remoteControl/sendInstruction")
    Call<UResponse<String>> sendInstruction(@Body CommonParams params);

    /**
     * The map becomes the whole form, so its keys must match the server's field names exactly.
     */
    @FormUrlEncoded
    @POST("device-service/car/submit")
    Call<UResponse<String>> submitCar(@FieldMap Map<String, Object> maps);

    @FormUrlEncoded
    @POST("device-service/car/updateLocation")
    Call<UResponse<String>> updateCarLocation(@Field("carId") String carId, @Field("type") String type);

    /**
     * updateCarStateV2 sends the same two fields to the v2 path.
     */
    @FormUrlEncoded
    @POST("device-service/car/updateState")
    Call<UResponse<String>> updateCarState(@Field("carId") String carId, @Field("stateId") String stateId);

    @FormUrlEncoded
    @POST("device-service/car/v2/updateState")
    Call<UResponse<String>> updateCarStateV2(@Field("carId") String carId, @Field("stateId") String stateId);

    @FormUrlEncoded
    @POST("device-service/car/verifyCaptcha")
    Call<UResponse<String>> verifyCaptcha(@Field("carId") String carId, @Field("captcha") String captcha);

    /**
     * A GET with the id in the query string; a null id sends no parameter.
     */
    @GET("user-service/userMsg/updateRead")
    Call<UResponse<String>> updateMessage(@Query("id") String id);
}
