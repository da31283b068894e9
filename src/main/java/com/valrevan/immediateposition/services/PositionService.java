/*
 * Declares the server's HTTP API for Retrofit: each method but checkNewVersion is a relative path
 * under ClientApiModule.BASE_URL, and each form-encoded method posts its annotated parameters as
 * body fields. Every other method returns an RxJava Observable of a UResponse wrapper, the input
 * type NetworkMapper unwraps. Methods without a token field carry only the login cookie that the
 * shared client's jar attaches for BASE_URL's host. Four paths are each reached by two methods
 * that send different field sets.
 */
package com.valrevan.immediateposition.services;

import com.valrevan.immediateposition.net.converter.ResponseConverter;
import com.valrevan.immediateposition.services.entities.AlarmSwitchState;
import com.valrevan.immediateposition.services.entities.Car;
import com.valrevan.immediateposition.services.entities.CarGroup;
import com.valrevan.immediateposition.services.entities.ChildStruc;
import com.valrevan.immediateposition.services.entities.ControlRes;
import com.valrevan.immediateposition.services.entities.DeviceType;
import com.valrevan.immediateposition.services.entities.Fence;
import com.valrevan.immediateposition.services.entities.History;
import com.valrevan.immediateposition.services.entities.LatLng;
import com.valrevan.immediateposition.services.entities.Position;
import com.valrevan.immediateposition.services.entities.Status;
import com.valrevan.immediateposition.services.entities.TreeNode;
import com.valrevan.immediateposition.services.entities.UResponse;
import com.valrevan.immediateposition.services.entities.Update;
import com.valrevan.immediateposition.services.entities.User;
import com.valrevan.immediateposition.services.entities.UserAlarm;
import com.valrevan.immediateposition.services.entities.UserTree;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface PositionService {

    /**
     * Posts name and password; PositionCookieJar keeps the cookies from this exact response as the
     * login session.
     */
    @FormUrlEncoded
    @POST("user/login.do")
    Observable<UResponse<User>> signIn(@Field("name") String name,
                                       @Field("password") String password);

    /**
     * Sends only the new password with no token field; modifyPassword posts to the same path with
     * oldPassword, newPassword and token.
     */
    @FormUrlEncoded
    @POST("user/updatePsw.do")
    Observable<UResponse<String>> changePassword(@Field("password") String password);

    @FormUrlEncoded
    @POST("user/updatePsw.do")
    Observable<UResponse<String>> modifyPassword(@Field("oldPassword") String oldPassword,
                                                 @Field("newPassword") String newPassword,
                                                 @Field("token") String token);

    @FormUrlEncoded
    @POST("user/getByUserId.do")
    Observable<UResponse<User>> getUserInfo(@Field("token") String token);


    /**
     * Each map entry becomes a form field; Retrofit throws IllegalArgumentException on a null key
     * or value.
     */
    @FormUrlEncoded
    @POST("user/update.do")
    Observable<UResponse<String>> updateUserInfo(@FieldMap Map<String, String> params);

    /**
     * type goes out as mapType; a null targetUserId is dropped from the body, since Retrofit skips
     * null field values.
     */
    @FormUrlEncoded
    @POST("carStatus/getByUserId.do")
    Observable<UResponse<List<Status>>> getCarStatus(@Field("mapType") int type,
                                                     @Field("targetUserId") String targetUserId,
                                                     @Field("token") String token);

    /**
     * Overload on another path with carIds as one string and no token; its TreeNode is the
     * services.entities type, not the tree-view TreeNode the binders use.
     */
    @FormUrlEncoded
    @POST("carStatus/getByCarIds.do")
    Observable<UResponse<TreeNode>> getCarStatus(@Field("carIds") String carIds, @Field("mapType") int mapType);

    @FormUrlEncoded
    @POST("carAlarm/getNotReadByUser.do")
    Observable<UResponse<List<UserAlarm>>> getUserAlarms(@Field("token") String token);


    /**
     * Token-only form; the overload below adds targetUserId on the same path.
     */
    @FormUrlEncoded
    @POST("structure/getCarGroup.do")
    Observable<UResponse<UserTree>> getCarGroup(@Field("token") String token);

    @FormUrlEncoded
    @POST("structure/getCarGroup.do")
    Observable<UResponse<UserTree>> getCarGroup(@Field("token") String token, @Field("targetUserId") String targetUserId);

    /**
     * Returns ChildStruc, the type that EndNode and ParentNode hold; the overload below adds
     * targetUserId.
     */
    @FormUrlEncoded
    @POST("structure/getChildStruc.do")
    Observable<UResponse<List<ChildStruc>>> getChildStruc(@Field("token") String token);

    @FormUrlEncoded
    @POST("structure/getChildStruc.do")
    Observable<UResponse<List<ChildStruc>>> getChildStruc(@Field("token") String token, @Field("targetUserId") String targetUserId);


    /**
     * Java and wire names differ: searchRoot is sent as targetUserId, carTag as name, and
     * recursion as the text true or false.
     */
    @FormUrlEncoded
    @POST("search/searchByName.do")
    Observable<UResponse<UserTree>> getCarByName(@Field("targetUserId") String searchRoot,
                                                 @Field("name") String carTag,
                                                 @Field("recursion") boolean recursion);

    /**
     * Same path and fields as getCarByName, plus token.
     */
    @FormUrlEncoded
    @POST("search/searchByName.do")
    Observable<UResponse<UserTree>> search(@Field("targetUserId") String searchRoot,
                                           @Field("name") String carTag,
                                           @Field("recursion") boolean recursion,
                                           @Field("token") String token);

    /**
     * type is sent under the field name mapType.
     */
    @FormUrlEncoded
    @POST("geo/getByCarId.do")
    Observable<UResponse<Fence>> getFence(@Field("carId") String carId, @Field("token") String token,@Field("mapType") int type);

    /**
     * points is a single string field, so any set of points must already be joined into it by the
     * caller.
     */
    @FormUrlEncoded
    @POST("geo/add.do")
    Observable<UResponse<String>> addFence(@Field("carId") String carId,
                                           @Field("type") int type,
                                           @Field("radius") int radius,
                                           @Field("points") String points,
                                           @Field("token") String token,
                                           @Field("mapType") int mapType);

    /**
     * Same fields as addFence, sent to the update path.
     */
    @FormUrlEncoded
    @POST("geo/update.do")
    Observable<UResponse<String>> updateFence(@Field("carId") String carId,
                                              @Field("type") int type,
                                              @Field("radius") int radius,
                                              @Field("points") String points,
                                              @Field("token") String token,
                                              @Field("mapType") int mapType);

    /**
     * Identified by userId, not token.
     */
    @FormUrlEncoded
    @POST("carGroup/getByUserId.do")
    Observable<UResponse<CarGroup>> getGroup(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("carGroup/add.do")
    Observable<UResponse<String>> addGroup(@Field("userId") String userId,
                                           @Field("name") String name);

    /**
     * groupId is sent as carGroupId, as in deleteGroup.
     */
    @FormUrlEncoded
    @POST("carGroup/update.do")
    Observable<UResponse<String>> updateGroup(@Field("carGroupId") String groupId,
                                              @Field("name") String name);

    @FormUrlEncoded
    @POST("carGroup/del.do")
    Observable<UResponse<String>> deleteGroup(@Field("carGroupId") String groupId);

    /**
     * addCar and modifyCar send whatever field map the caller builds, under the same null rules as
     * updateUserInfo.
     */
    @FormUrlEncoded
    @POST("car/add.do")
    Observable<UResponse<String>> addCar(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("car/update.do")
    Observable<UResponse<String>> modifyCar(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("car/getByCarId.do")
    Observable<UResponse<Car>> getCar(@Field("carId") String carId, @Field("token") String token);

    @POST("machineType/getAll.do")
    Observable<UResponse<List<DeviceType>>> getDeviceType();

    /**
     * startTime and endTime are passed as plain strings, so their format is entirely the caller's.
     */
    @FormUrlEncoded
    @POST("position/queryHistory.do")
    Observable<UResponse<List<History>>> getHistory(@Field("carId") String carId,
                                                    @Field("mapType") int mapType,
                                                    @Field("startTime") String startTime,
                                                    @Field("endTime") String endTime,
                                                    @Field("token") String token);

    /**
     * Like the carIds overload of getCarStatus, it sends no token field.
     */
    @FormUrlEncoded
    @POST("position/getLastPosition.do")
    Observable<UResponse<Position>> getLastPosition(@Field("carIds") String carIds, @Field("mapType") int toMapType);

    /**
     * The doubles are sent as their decimal text, so 31.5 and 121.25 go out as lat=31.5 and
     * lon=121.25.
     */
    @FormUrlEncoded
    @POST("map/getAddress.do")
    Observable<UResponse<String>> getAddressDesc(@Field("lat") double latitude,
                                                 @Field("lon") double longitude,
                                                 @Field("token") String token);

    /**
     * alarmCode is sent as type and alarmValue as value; isOpen goes out as true or false.
     */
    @FormUrlEncoded
    @POST("carAlarmSwitch/addOrUpdate.do")
    Observable<UResponse<String>> setCarAlarm(@Field("carId") String carId,
                                              @Field("type") int alarmCode,
                                              @Field("isOpen") boolean isOpen,
                                              @Field("token") String token,
                                              @Field("value") String alarmValue);

    /**
     * Same type and isOpen fields as setCarAlarm, but without carId or value.
     */
    @FormUrlEncoded
    @POST("userCarAlarmSwitch/addOrUpdate.do")
    Observable<UResponse<String>> setUserAlarms(@Field("type") int alarmCode,
                                                @Field("isOpen") boolean isOpen,
                                                @Field("token") String token);

    @FormUrlEncoded
    @POST("appPush/updateSwitch.do")
    Observable<UResponse<String>> switchPush(@Field("isOpen") boolean isOpen, @Field("token") String token);

    @FormUrlEncoded
    @POST("appPush/bound.do")
    Observable<UResponse<String>> bindPush(@Field("clientType") String clientType, @Field("clientId") String clientId,
                                           @Field("token") String token);

    /**
     * Its absolute URL replaces BASE_URL, and its host differs from the login host, so
     * PositionCookieJar adds no cookies. It returns a bare Update rather than a UResponse, and the
     * custom ResponseConverter annotation tags it with xml.
     */
    @ResponseConverter("xml")
    @GET("http://203.0.113.10/version/android/version_Ljdw.xml")
    Observable<Update> checkNewVersion();

    /**
     * type goes out as controlType, name as paramName and value as paramValue; the result is a
     * String.
     */
    @FormUrlEncoded
    @POST("remoteControl/control.do")
    Observable<UResponse<String>> remoteControl(@Field("carId") String carId,
                                                @Field("controlType") int type,
                                                @Field("paramName") String name,
                                                @Field("paramValue") String value,
                                                @Field("token") String token);

    /**
     * serNO is passed through under the same field name.
     */
    @FormUrlEncoded
    @POST("remoteControl/getRes.do")
    Observable<UResponse<ControlRes>> getControlRes(@Field("serNO") String serNO,
                                                    @Field("token") String token);

    @FormUrlEncoded
    @POST("carAlarmSwitch/getByCarId.do")
    Observable<UResponse<List<AlarmSwitchState>>> getCarAlarmSettings(@Field("carId") String carId,
                                                                      @Field("token") String token);

    @FormUrlEncoded
    @POST("userCarAlarmSwitch/getByUserId.do")
    Observable<UResponse<List<AlarmSwitchState>>> getUserAlarmSettings(@Field("token") String token);

    /**
     * fromType is sent as from and toType as to; x and y are strings, so the caller sets their
     * number format.
     */
    @FormUrlEncoded
    @POST("calibrate/commonOriginal.do")
    Observable<UResponse<LatLng>> calibrate(@Field("from") int fromType,
                                            @Field("to") int toType,
                                            @Field("x") String x,
                                            @Field("y") String y);


}
