package com.valrevan.immediateposition.core.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chenenyu.router.Router;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lzf.easyfloat.EasyFloat;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.map.BearingCalculator;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.core.util.net.NetworkUtils;
import com.valrevan.immediateposition.core.util.text.ParamTextUtils;
import com.valrevan.immediateposition.data.constant.DeviceTypes;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.CarAndStatus;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.MPListData;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.car.TempHumiData;
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchCustomer;
import com.valrevan.immediateposition.data.entity.event.EventCenterBean;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.me.FunctionData;
import com.valrevan.immediateposition.data.entity.monitor.DeviceLogoEntity;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.data.entity.statistics.AlarmTypeBean;
import com.valrevan.immediateposition.data.entity.statistics.OilStatisticBean;
import com.valrevan.immediateposition.data.entity.statistics.RefuelData;
import com.valrevan.immediateposition.data.entity.statistics.RefuelDayData;
import com.valrevan.immediateposition.data.entity.user.User;
import com.valrevan.immediateposition.data.entity.user.UserInformation;
import com.valrevan.immediateposition.data.entity.video.BackDate;
import com.valrevan.immediateposition.data.entity.video.MachineChannel;
import com.valrevan.immediateposition.data.entity.voice.VoiceDownLoad;
import com.valrevan.immediateposition.data.event.PushMessageEvent;
import com.valrevan.immediateposition.databinding.ViewToastBinding;
import com.valrevan.immediateposition.map.overlay.MarkerOverlay;
import com.valrevan.immediateposition.motorcade.CarMainActivity;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.net.HeaderInterceptor;
import com.valrevan.immediateposition.net.LogInterceptor;
import com.valrevan.immediateposition.net.ParamsInterceptor;
import com.valrevan.immediateposition.net.TokenInterceptor;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.activity.SplashActivity;
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity;
import com.valrevan.immediateposition.ui.activity.message.AnnouncementActivity;
import com.valrevan.immediateposition.ui.activity.message.BandWidthMessageActivity;
import com.valrevan.immediateposition.ui.activity.message.CustomRemindActivity;
import com.valrevan.immediateposition.ui.activity.message.ExpirationReminderActivity;
import com.valrevan.immediateposition.ui.activity.message.FeedbackReplayDetailActivity;
import com.valrevan.immediateposition.ui.activity.message.MaintenanceRemindActivity;
import com.valrevan.immediateposition.ui.activity.message.RecordDetailActivity;
import com.valrevan.immediateposition.ui.activity.message.UpdateReminderActivity;
import com.valrevan.immediateposition.ui.activity.message.VoiceMsgSecondaryActivity;
import com.valrevan.immediateposition.ui.activity.monitor.more.MileageMaintenanceV2Activity;
import com.valrevan.immediateposition.ui.activity.monitor.subtags.SubMainV2Activity;
import com.valrevan.immediateposition.ui.activity.monitor.track.AlarmRecordActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.CalendarSelectActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.MoreDeviceInfoActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.TrackActivity;
import com.valrevan.immediateposition.ui.activity.monitor.video.DeviceFeaturesActivity;
import com.valrevan.immediateposition.ui.dialogfragment.GlobalHintDialogHelper;
import com.valrevan.immediateposition.ui.dialogfragment.ShareDialogFragment;
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryInfoPop;
import com.valrevan.immediateposition.ui.widget.pop.NavigationMapListWindow;
import com.valrevan.immediateposition.ui.widget.pop.SelectMapPop;
import com.valrevan.immediateposition.ui.widget.pop.ShareLocationPop;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用级通用工具类：导航/地图拉起、弹窗/Toast、文本/格式化、权限/厂商判断、车辆特征过滤、统计构建等。
 */
public class AppCommonUtils {
	/**
	 * Time in milliseconds of the last click that isDoubleClick accepted; clicks it rejects do not
	 * move it.
	 */
	private static long lastClickTime;
	/**
	 * Toast currently shown by showToast; it is cancelled before the next one is created, so rapid
	 * calls replace the visible toast rather than queue behind it.
	 */
	private static Toast currentToast;
	/**
	 * Root of the toast layout, inflated once on the first showToast call with that call's context
	 * and then reused for every later toast.
	 */
	private static View toastView;
	/**
	 * This icon view and the text view on the next line sit inside toastView; they are captured
	 * when it is inflated and rewritten before each show.
	 */
	private static ImageView toastIcon;
	private static TextView toastText;
	/**
	 * Marker bitmap cache, null until getBitmapDescriptorCache first runs; being static, its
	 * entries live as long as the process.
	 */
	private static Map<String, BitmapDescriptor> bitmapDescriptorCache;

	// ==================================================================================
	// 车辆状态与判断 (Calculation & Judgment)
	// ==================================================================================

	public static boolean isSpecialErrorCode(String errCode) {
		// Three server error codes whose messages getErrorMessage suppresses; the comparison is
		// made on the constants, so a null code simply matches none of them.
		return "40005".equals(errCode) || "40008".equals(errCode) ||
				"30080".equals(errCode);
	}

	/**
	 * 判断两组经纬度（保留6位小数）是否相同
	 */
	public static Boolean isSameCoordinate(double baiduLongitude, double baiduLatitude ,double googleLongitude, double googleLatitude) {
		// new BigDecimal(double) keeps the exact binary value, and rounding each coordinate
		// HALF_UP to six places makes values that differ only beyond the sixth decimal compare
		// equal, e.g. 116.4000001 and 116.4000004 both become 116.400000.
		BigDecimal baiduLong = new BigDecimal(baiduLongitude).setScale(6, RoundingMode.HALF_UP);
		BigDecimal baiduLat = new BigDecimal(baiduLatitude).setScale(6, RoundingMode.HALF_UP);
		BigDecimal googleLong = new BigDecimal(googleLongitude).setScale(6, RoundingMode.HALF_UP);
		BigDecimal googleLat = new BigDecimal(googleLatitude).setScale(6, RoundingMode.HALF_UP);
		// BigDecimal.equals also compares scale; that is harmless here because all four values
		// were set to scale 6 above.
		return baiduLong.equals(googleLong) && baiduLat.equals(googleLat);
	}

	/**
	 * 判断车辆是否处于怠速状态
	 * @param status 车辆状态对象
	 * @return true表示车辆在怠速状态，false表示不在
	 */
	public static boolean isIdleStatus(Status status) {
		if (status == null) {
			return false;
		}
		// Idle means exData is non-empty and holds a non-empty idleTime parameter; the parameter's
		// value itself is never read. Any exception while extracting the parameter is logged and
		// treated as not idle.
		try {
			// 解析扩展数据中的idleTime参数
			String idleTime = ParamTextUtils.getParam(status.exData, "idleTime");
			return StringUtils.isNotEmpty(status.exData) && StringUtils.isNotEmpty(idleTime);
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
			return false;
		}
	}

	/**
	 * True when the application context reports an available network; the same check decides
	 * whether getNetworkErrorMessage returns any text.
	 */
	public static boolean isNetworkConnected() {
		return NetworkUtils.isNetworkAvailable(PosApp.getInstance());
	}

	/**
	 * 获取网络状况
	 * @return 网络错误提示信息 如果网络连接正常，返回空字符串""
	 */
	public static String getNetworkErrorMessage() {
		// The empty string for a connected device is the signal showNetworkError uses to stay
		// silent; otherwise the localized unavailable-network string is returned.
		boolean isNetworkConnected = NetworkUtils.isNetworkAvailable(PosApp.getInstance());
		if (isNetworkConnected) {
			return ""; // 网络连接正常，无错误消息
		} else {
			return com.blankj.utilcode.util.StringUtils.getString(R.string.network_unavailable); // 无网络提示文本
		}
	}


	/**
	 * 获取车辆图标资源
	 */
	public static int getCarIconRes(Device device) {
		// A missing device or status gets the same default icon that getDeviceIconRes gives the
		// offline code 2.
		if (device == null || device.carStatus == null) {
			return R.drawable.ic_app_common_utils;
		}
		return getDeviceIconRes(getDeviceStatusCode(device));
	}

	public static int getIconResByLevel(int level) {
		// Levels 2 to 7 each have their own icon; level 1, zero, negatives and anything above 7
		// fall through to the base icon set here.
		int iconRes = R.mipmap.ic_app_common_utils_icon_res;
		switch (level) {
			case 2:
				iconRes = R.mipmap.ic_app_common_utils_icon_res_2;
				break;
			case 3:
				iconRes = R.mipmap.ic_app_common_utils_icon_res_3;
				break;
			case 4:
				iconRes = R.mipmap.ic_app_common_utils_icon_res_4;
				break;
			case 5:
				iconRes = R.mipmap.ic_app_common_utils_icon_res_5;
				break;
			case 6:
				iconRes = R.mipmap.ic_app_common_utils_icon_res_6;
				break;
			case 7:
				iconRes = R.mipmap.ic_app_common_utils_icon_res_7;
				break;
			default:
				break;
		}
		return iconRes;
	}

	public static int getDeviceStatusCode(Device device) {
		// Without a status object the device is reported with code 2, the same code the status
		// checks give an offline device.
		if (device != null && device.carStatus != null) {
			return getRunStatusCode(device.carStatus);
		} else {
			return 2;
		}
	}

	/**
	 * 计算两个坐标点之间的距离，并支持特定设备类型的处理
	 */
	public static float calculateDistance(LatLng start, LatLng end, int machineType) {
		// Machine types listed by isExcludedType always get distance 0, whatever the two points
		// are.
		if (isExcludedType(machineType)) {
			return 0.0F;
		} else {
			// Map type 4 measures directly on the raw coordinates with getLinearDistance; every
			// other map type converts both points with MapUtils.convertLatLng and uses
			// getDistance, whose double result is narrowed to float.
			return 4 == MapTypeUtils.getMapType() ? BearingCalculator.getLinearDistance(start, end) : (float) BearingCalculator.getDistance(MapUtils.convertLatLng(start), MapUtils.convertLatLng(end));
		}
	}

	public static boolean isAdvancedDeviceType(int machineType) {
		// Nine machine types; isExcludedType adds type 1 to them, and excluded types get no
		// distance in calculateDistance and no marker rotation in applyOverlayZoom.
		return 2 == machineType ||
				22 == machineType ||
				23 == machineType ||
				24 == machineType ||
				33 == machineType ||
				34 == machineType ||
				35 == machineType ||
				36 == machineType ||
				16 == machineType;
	}

	public static boolean isExcludedType(int machineType) {
		return 1 == machineType || isAdvancedDeviceType(machineType);
	}

	/**
	 * 根据车辆状态获取设备状态码
	 */
	public static int getRunStatusCode(Status status) {
		// Offline or missing status gives 2. An online device with a non-zero runStatus, or
		// without a location, is classified by runStatus; only an online, located device with
		// runStatus 0 is classified by speed. For example, runStatus 0 with no location reaches
		// getRunStatusCategory and comes back as 4.
		if (status == null || status.online != 1) return 2;
		return (status.runStatus != 0 || status.isNoLocation()) ?
				getRunStatusCategory(status) :
				getSpeedStatusCode(status);
	}

	/**
	 * 根据速度获取在线车辆状态码
	 */
	public static int getSpeedStatusCode(Status status) {
		// Checks run in order and the first match wins: speed above 120 gives 5, any positive
		// speed gives 3, a stopped device with idle data gives 4, other stopped devices give 1,
		// and offline or null gives 2. A speed of exactly 120 therefore gives 3.
		if (status != null && status.online == 1) {
			int speed = status.speed;
			if (speed > 120) {
				return 5;
			}
			if (speed > 0) {
				return 3;
			}
			if (isIdleStatus(status)) {
				return 4;
			}
			return 1;
		}
		return 2;
	}

	/**
	 * 根据运行状态获取车辆状态码
	 */
	public static int getRunStatusCategory(Status status) {
		// runStatus maps as 0 to 4, 2 to 3, 3 to 5, 4 to 4, and any other value, such as 1 or 5,
		// to 1; offline or null gives 2. Both this and getSpeedStatusCode produce codes from the
		// same set 1 to 5 that getDeviceIconRes consumes.
		if (status != null && status.online == 1) {
			int runStatus = status.runStatus;
			if (runStatus != 0) {
				if (runStatus != 2) {
					if (runStatus != 3) {
						if (runStatus != 4) {
							return 1;
						}
						return 4;
					}
					return 5;
				}
				return 3;
			}
			return 4;
		}
		return 2;
	}


	// ==================================================================================
	// 权限检查 (Permissions)
	// ==================================================================================

	/**
	 * 检查是否允许悬浮窗
	 */
	public static boolean hasFloatWindowPermission(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// Below API 23, only devices whose ROM matches one of the four RomUtils checks need
			// the app-op lookup with op code 24; all others are taken to have the permission. From
			// API 23 on, hasOverlayPermission decides.
			return !RomUtils.isXiaomi() && !RomUtils.isMeizu() && !RomUtils.isHuawei() && !RomUtils.is360() ? true : checkAppOp(context, 24);
		} else {
			return hasOverlayPermission(context);
		}
	}

	/**
	 * 检查是否是车企用户
	 */
	public static boolean isEnterpriseCarUser() {
		// Enterprise car user means userType 1 with entType 2; a missing user is not one. The same
		// test picks the fleet main page in openMainPage and getMainIntent and the V2 API in
		// isNewApi.
		if (AddressResolver.getCurrentUser() != null && 1 == AddressResolver.getCurrentUser().userType && 2 == AddressResolver.getCurrentUser().entType) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 个人用户（单设备账号，userType 2）登录
	 */
	public static boolean isPersonalMode() {
		User user = AddressResolver.getCurrentUser();
		// Only userType 2 counts; with no user loaded this is false, so the title buttons stay
		// visible before login.
		return user != null && 2 == user.userType;
	}

	/**
	 * 车队首页标题栏的搜索、切换客户按钮：个人用户（单设备账号）没有下级客户，隐藏
	 */
	public static boolean shouldHideTitleButtons() {
		return isPersonalMode();
	}

	/**
	 * 车队列表的状态图标：状态类型按车辆详情页的对应关系换成车辆状态码（1→3, 3→5, 4→4, 2→1，其余 2），
	 * 再取该状态码的图标；没有状态类型时不显示图标（0）。
	 */
	public static int getStatusTextRes(Integer statusType) {
		if (statusType == null) {
			return 0;
		}
		int statusCode;
		if (1 == statusType) {
			statusCode = 3;
		} else if (3 == statusType) {
			statusCode = 5;
		} else if (4 == statusType) {
			statusCode = 4;
		} else if (2 == statusType) {
			statusCode = 1;
		} else {
			statusCode = 2;
		}
		return getDeviceIconRes(statusCode);
	}

	/**
	 * 车企用户走 V2（车队）接口
	 */
	public static boolean isNewApi() {
		return isEnterpriseCarUser();
	}

	/**
	 * 判断是否是平台管理员
	 */
	public static boolean isPlatformAdmin() {
		// Platform admin means userType 1 with entType 0, or userType 1 with isSuperAdmin true; an
		// enterprise car user (entType 2) who is a super admin therefore counts as both.
		if (AddressResolver.getCurrentUser() != null && 1 == AddressResolver.getCurrentUser().userType && (0 == AddressResolver.getCurrentUser().entType || AddressResolver.getCurrentUser().isSuperAdmin())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检查应用操作权限
	 */
	public static boolean checkAppOp(Context context, int permission) {
		try {
			// checkOp(int, int, String) is looked up by reflection on AppOpsManager and called
			// with the op code, Binder.getCallingUid() and this package. A result of 0
			// (AppOpsManager.MODE_ALLOWED) means allowed; any other mode, or any reflection
			// failure, returns false.
			AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			Class managerClass = AppOpsManager.class;
			Class[] parameterTypes = new Class[]{Integer.TYPE, Integer.TYPE, String.class};
			Method checkOp = managerClass.getDeclaredMethod("checkOp", parameterTypes);
			Object result = checkOp.invoke(appOpsManager, permission, Binder.getCallingUid(), context.getPackageName());
			return (Integer) result == 0;
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
		return false;
	}

	/**
	 * 获取常用告警类别
	 */
	public static List<AlarmTypeBean> getCoreAlarmTypes() {
		// Builds a fresh list on every call, resolving labels in the current language; these three
		// ids reuse the same label resources as ids 3, 26 and 27 in getAllAlarmTypes.
		List<AlarmTypeBean> alarmTypes = new ArrayList<>();
		alarmTypes.add(new AlarmTypeBean(3, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_3_2)));
		alarmTypes.add(new AlarmTypeBean(26, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_26)));
		alarmTypes.add(new AlarmTypeBean(27, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_27)));
		return alarmTypes;
	}

	public static List<AlarmTypeBean> getPrimaryAlarmTypes() {
		// Ids 1 to 3 with their own label set; getSecondaryAlarmTypes uses the same ids with
		// different labels, so an id alone does not tell which list an entry came from.
		List<AlarmTypeBean> alarmTypes = new ArrayList<>();
		alarmTypes.add(new AlarmTypeBean(1, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_1)));
		alarmTypes.add(new AlarmTypeBean(2, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_2_2)));
		alarmTypes.add(new AlarmTypeBean(3, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_3)));
		return alarmTypes;
	}

	public static List<AlarmTypeBean> getSecondaryAlarmTypes() {
		// Same ids 1 to 3 as getPrimaryAlarmTypes but different labels; getSecondaryAlarmTypeName
		// returns these same labels by id.
		List<AlarmTypeBean> alarmTypes = new ArrayList<>();
		alarmTypes.add(new AlarmTypeBean(1, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_1_2)));
		alarmTypes.add(new AlarmTypeBean(2, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_2_4)));
		alarmTypes.add(new AlarmTypeBean(3, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_3_4)));
		return alarmTypes;
	}

	public static String getSecondaryAlarmTypeName(int type) {
		// Reads as 1 to the first secondary label, 2 to the second, 3 to the third, and anything
		// else to the empty string, matching getSecondaryAlarmTypes entry for entry.
		return type != 1 ? type != 2 ? type != 3 ? "" : com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_3_4) : com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_2_4) : com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_1_2);
	}

	/**
	 * 获取扩展告警类型
	 */
	public static List<AlarmTypeBean> getExtendedAlarmTypes() {
		// Ten entries with ids 2 through 12 except 8, so past id 7 a list position is no longer
		// the id minus 2 and callers must search by id.
		List<AlarmTypeBean> alarmTypes = new ArrayList<>();
		alarmTypes.add(new AlarmTypeBean(2, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_2)));
		alarmTypes.add(new AlarmTypeBean(3, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_3_3)));
		alarmTypes.add(new AlarmTypeBean(4, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_4)));

		alarmTypes.add(new AlarmTypeBean(5, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_5)));
		alarmTypes.add(new AlarmTypeBean(6, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_6)));
		alarmTypes.add(new AlarmTypeBean(7, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_7)));
		alarmTypes.add(new AlarmTypeBean(9, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_9)));

		alarmTypes.add(new AlarmTypeBean(10, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_10_2)));
		alarmTypes.add(new AlarmTypeBean(11, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_11)));
		alarmTypes.add(new AlarmTypeBean(12, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_12)));
		return alarmTypes;
	}

	/**
	 * 获取全部告警
	 */
	public static List<AlarmTypeBean> getAllAlarmTypes() {
		// The order here is the display order and is not sorted by id, e.g. 90 follows 21 and 114
		// follows 27; a caller looking up a type must search the list rather than index it.
		List<AlarmTypeBean> alarmTypes = new ArrayList<>();
		alarmTypes.add(new AlarmTypeBean(1, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_1_3)));
		alarmTypes.add(new AlarmTypeBean(2, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_2_3)));
		alarmTypes.add(new AlarmTypeBean(3, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_3_2)));
		alarmTypes.add(new AlarmTypeBean(4, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_4_2)));
		alarmTypes.add(new AlarmTypeBean(5, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_5_2)));
		alarmTypes.add(new AlarmTypeBean(7, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_7_2)));
		alarmTypes.add(new AlarmTypeBean(10, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_10)));
		alarmTypes.add(new AlarmTypeBean(21, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_21)));

		alarmTypes.add(new AlarmTypeBean(90, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_90)));
		alarmTypes.add(new AlarmTypeBean(25, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_25)));
		alarmTypes.add(new AlarmTypeBean(26, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_26)));
		alarmTypes.add(new AlarmTypeBean(27, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_27)));

		alarmTypes.add(new AlarmTypeBean(114, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_114)));
		alarmTypes.add(new AlarmTypeBean(30, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_30)));
		alarmTypes.add(new AlarmTypeBean(125, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_125)));
		alarmTypes.add(new AlarmTypeBean(31, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_31)));
		alarmTypes.add(new AlarmTypeBean(32, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_32)));
		alarmTypes.add(new AlarmTypeBean(33, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_33)));
		alarmTypes.add(new AlarmTypeBean(40, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_40)));

		alarmTypes.add(new AlarmTypeBean(45, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_45)));
		alarmTypes.add(new AlarmTypeBean(50, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_50)));
		alarmTypes.add(new AlarmTypeBean(55, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_55)));
		alarmTypes.add(new AlarmTypeBean(60, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_60)));
		alarmTypes.add(new AlarmTypeBean(70, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_70)));
		alarmTypes.add(new AlarmTypeBean(71, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_71)));
		alarmTypes.add(new AlarmTypeBean(72, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_72)));
		alarmTypes.add(new AlarmTypeBean(141, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_141)));
		alarmTypes.add(new AlarmTypeBean(73, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_73)));
		alarmTypes.add(new AlarmTypeBean(74, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_74)));
		alarmTypes.add(new AlarmTypeBean(76, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_76)));
		alarmTypes.add(new AlarmTypeBean(132, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_132)));

		alarmTypes.add(new AlarmTypeBean(77, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_77)));
		alarmTypes.add(new AlarmTypeBean(78, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_78)));
		alarmTypes.add(new AlarmTypeBean(79, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_79)));
		alarmTypes.add(new AlarmTypeBean(80, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_80)));
		alarmTypes.add(new AlarmTypeBean(81, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_81)));
		alarmTypes.add(new AlarmTypeBean(82, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_82)));
		alarmTypes.add(new AlarmTypeBean(83, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_83)));
		alarmTypes.add(new AlarmTypeBean(91, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_91)));
		alarmTypes.add(new AlarmTypeBean(85, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_85)));
		alarmTypes.add(new AlarmTypeBean(86, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_86)));
		alarmTypes.add(new AlarmTypeBean(87, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_87)));
		alarmTypes.add(new AlarmTypeBean(88, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_88)));
		alarmTypes.add(new AlarmTypeBean(89, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_89)));
		alarmTypes.add(new AlarmTypeBean(92, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_92)));
		alarmTypes.add(new AlarmTypeBean(93, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_93)));
		alarmTypes.add(new AlarmTypeBean(94, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_94)));
		alarmTypes.add(new AlarmTypeBean(95, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_95)));
		alarmTypes.add(new AlarmTypeBean(96, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_96)));
		alarmTypes.add(new AlarmTypeBean(97, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_97)));
		alarmTypes.add(new AlarmTypeBean(101, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_101)));
		alarmTypes.add(new AlarmTypeBean(107, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_107)));
		alarmTypes.add(new AlarmTypeBean(108, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_108)));
		alarmTypes.add(new AlarmTypeBean(109, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_109)));
		alarmTypes.add(new AlarmTypeBean(111, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_111)));
		alarmTypes.add(new AlarmTypeBean(116, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_116)));
		alarmTypes.add(new AlarmTypeBean(117, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_117)));
		alarmTypes.add(new AlarmTypeBean(118, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_118)));
		alarmTypes.add(new AlarmTypeBean(121, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_121)));
		alarmTypes.add(new AlarmTypeBean(122, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_122)));
		alarmTypes.add(new AlarmTypeBean(123, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_123)));
		alarmTypes.add(new AlarmTypeBean(124, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_124)));
		alarmTypes.add(new AlarmTypeBean(127, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_127)));
		alarmTypes.add(new AlarmTypeBean(128, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_128)));
		alarmTypes.add(new AlarmTypeBean(134, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_134)));
		alarmTypes.add(new AlarmTypeBean(136, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_136)));
		alarmTypes.add(new AlarmTypeBean(137, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_137)));
		alarmTypes.add(new AlarmTypeBean(138, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_138)));
		alarmTypes.add(new AlarmTypeBean(139, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_139)));
		alarmTypes.add(new AlarmTypeBean(140, com.blankj.utilcode.util.StringUtils.getString(R.string.alarm_type_140)));
		return alarmTypes;
	}

	/**
	 * 根据加油区间标记每日油量数据中的加油点
	 */
	public static void markRefuelPoints(OilStatisticBean bean) {
		// Only acts when both the refuel intervals and the day points are non-empty; otherwise the
		// bean is left as it was.
		if (bean != null && !CollectionUtils.isEmpty(bean.getRefuelIntervals())
				&& !CollectionUtils.isEmpty(bean.getOilStas())) {
			// Day points are indexed by their exact pointDt string, so an interval time must match
			// character for character; if two points share a pointDt, the later one in the list is
			// the one marked.
			Map<String, RefuelDayData> dayDataMap = new HashMap<>();
			for (RefuelDayData dayData : bean.getOilStas()) {
				dayDataMap.put(dayData.getPointDt(), dayData);
			}
			RefuelData previous = null;
			for (RefuelData interval : bean.getRefuelIntervals()) {
				// Only status-2 intervals are applied, and previous is advanced only by them, so a
				// skipped interval never counts as the earlier neighbour in the same-time check
				// below.
				if (interval.getStatus() != 2) {
					continue;
				}
				String startTime = interval.getStartTime();
				String endTime = interval.getEndTime();
				RefuelDayData endData = dayDataMap.get(endTime);
				if (endData != null) {
					endData.setOilNum(interval.getOilNum());
					endData.setAmount(true);
					// Tank number 2 stores its volume in the auxiliary field and any other tank
					// number in the main field, so two tanks refilled at the same point keep both
					// volumes.
					if (interval.getOilNum() == 2) {
						endData.setFuelAmountAux(interval.getVolume());
					} else {
						endData.setFuelAmount(interval.getVolume());
					}
					// 两个油箱在同一时间点加油
					if (previous != null && previous.getEndTime().equals(endTime)) {
						// Example: two status-2 intervals end at the same time, the first for tank
						// 1 and the second for tank 2. The first sets oilNum 1 and fuelAmount; the
						// second sets oilNum 2 and fuelAmountAux, then finds the previous end
						// equal and overrides oilNum with 3.
						endData.setOilNum(3);
					}
					endData.setAmountEndTime(true);
				}
				// The start point only gets a start flag and is looked up independently, so a
				// start is flagged even when its end time has no matching point.
				RefuelDayData startData = dayDataMap.get(startTime);
				if (startData != null) {
					startData.setAmountStartTime(true);
				}
				previous = interval;
			}
		}
	}

	/**
	 * 获取设备 Logo 列表
	 */
	public static List<DeviceLogoEntity> getDeviceLogoList() {
		// Maps machine-type ids to logo images in display order, with the third constructor
		// argument false for every entry; a new list of new objects is built on each call.
		List<DeviceLogoEntity> logos = new ArrayList<>();
		logos.add(new DeviceLogoEntity(3, R.mipmap.ic_app_common_utils_device_logo_entity_24, false));
		logos.add(new DeviceLogoEntity(9, R.mipmap.ic_app_common_utils_device_logo_entity_30, false));
		logos.add(new DeviceLogoEntity(10, R.mipmap.ic_app_common_utils_device_logo_entity, false));
		logos.add(new DeviceLogoEntity(17, R.mipmap.ic_app_common_utils_device_logo_entity_7, false));
		logos.add(new DeviceLogoEntity(18, R.mipmap.ic_app_common_utils_device_logo_entity_8, false));
		logos.add(new DeviceLogoEntity(19, R.mipmap.ic_app_common_utils_device_logo_entity_9, false));
		logos.add(new DeviceLogoEntity(5, R.mipmap.ic_app_common_utils_device_logo_entity_26, false));
		logos.add(new DeviceLogoEntity(6, R.mipmap.ic_app_common_utils_device_logo_entity_27, false));
		logos.add(new DeviceLogoEntity(20, R.mipmap.ic_app_common_utils_device_logo_entity_11, false));
		logos.add(new DeviceLogoEntity(25, R.mipmap.ic_app_common_utils_device_logo_entity_16, false));
		logos.add(new DeviceLogoEntity(8, R.mipmap.ic_app_common_utils_device_logo_entity_29, false));
		logos.add(new DeviceLogoEntity(21, R.mipmap.ic_app_common_utils_device_logo_entity_12, false));
		logos.add(new DeviceLogoEntity(11, R.mipmap.ic_app_common_utils_device_logo_entity_2, false));
		logos.add(new DeviceLogoEntity(14, R.mipmap.ic_app_common_utils_device_logo_entity_5, false));
		logos.add(new DeviceLogoEntity(26, R.mipmap.ic_app_common_utils_device_logo_entity_17, false));
		logos.add(new DeviceLogoEntity(7, R.mipmap.ic_app_common_utils_device_logo_entity_28, false));
		logos.add(new DeviceLogoEntity(13, R.mipmap.ic_app_common_utils_device_logo_entity_4, false));
		logos.add(new DeviceLogoEntity(15, R.mipmap.ic_app_common_utils_device_logo_entity_6, false));
		logos.add(new DeviceLogoEntity(27, R.mipmap.ic_app_common_utils_device_logo_entity_18, false));
		logos.add(new DeviceLogoEntity(12, R.mipmap.ic_app_common_utils_device_logo_entity_3, false));
		logos.add(new DeviceLogoEntity(4, R.mipmap.ic_app_common_utils_device_logo_entity_25, false));
		logos.add(new DeviceLogoEntity(1, R.mipmap.ic_app_common_utils_device_logo_entity_10, false));
		logos.add(new DeviceLogoEntity(23, R.mipmap.ic_app_common_utils_device_logo_entity_14, false));
		logos.add(new DeviceLogoEntity(36, R.mipmap.ic_app_common_utils_device_logo_entity_23, false));
		logos.add(new DeviceLogoEntity(24, R.mipmap.ic_app_common_utils_device_logo_entity_15, false));
		logos.add(new DeviceLogoEntity(33, R.mipmap.ic_app_common_utils_device_logo_entity_20, false));
		logos.add(new DeviceLogoEntity(34, R.mipmap.ic_app_common_utils_device_logo_entity_21, false));
		logos.add(new DeviceLogoEntity(35, R.mipmap.ic_app_common_utils_device_logo_entity_22, false));
		logos.add(new DeviceLogoEntity(22, R.mipmap.ic_app_common_utils_device_logo_entity_13, false));
		logos.add(new DeviceLogoEntity(2, R.mipmap.ic_app_common_utils_device_logo_entity_19, false));
		return logos;
	}

	public static List<DeviceLogoEntity> getSpecialDeviceLogos() {
		// The three entries reuse the same ids and images as those entries in getDeviceLogoList.
		List<DeviceLogoEntity> logos = new ArrayList<>();
		logos.add(new DeviceLogoEntity(22, R.mipmap.ic_app_common_utils_device_logo_entity_13, false));
		logos.add(new DeviceLogoEntity(33, R.mipmap.ic_app_common_utils_device_logo_entity_20, false));
		logos.add(new DeviceLogoEntity(34, R.mipmap.ic_app_common_utils_device_logo_entity_21, false));
		return logos;
	}

	/**
	 * 格式化，最多保留两位小数
	 */
	public static String formatTwoDecimals(Double value) {
		// Pattern 0.## keeps at least one integer digit and drops trailing zeros, e.g. 2.0 gives 2
		// and 1.236 gives 1.24; the decimal separator follows the default locale, unlike
		// formatDecimal, which pins its symbols.
		return new DecimalFormat("0.##").format(value);
	}

	/**
	 * 格式化显示数字
	 */
	public static String formatOptionalDecimals(String value) {
		// Empty input returns the empty string; text that does not parse as a number is returned
		// unchanged, e.g. "abc" stays "abc" while "3.50" becomes 3.5.
		if (com.blankj.utilcode.util.StringUtils.isEmpty(value)) {
			return "";
		} else {
			NumberFormat format = new DecimalFormat("0.##");
			try {
				return format.format(Double.parseDouble(value));
			} catch (Exception e) {
				LogUtils.e(e.getMessage());
			}
			return value;
		}
	}

	/**
	 * 除以100
	 */
	public static double scaleByHundred(int value) {
		// Divides by 100.0 so the result keeps its fraction: 1234 gives 12.34. buildLineDataSets
		// applies it to every chart value.
		return value / 100.0;
	}

	/**
	 * 获取指定颜色文字
	 */
	public static SpannableString highlightKeyword(Context context, String fullText, String keyword, int colorRes) {
		// Empty full text yields an empty spannable, and an empty keyword leaves the text
		// unstyled.
		if (TextUtils.isEmpty(fullText)) return new SpannableString("");
		
		SpannableString spannable = new SpannableString(fullText);
		if (TextUtils.isEmpty(keyword)) return spannable;

		try {
			// 鲁棒性：忽略大小写且正则转义
			Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
			// Every occurrence gets its own span, e.g. keyword "car" in "Car car" colours 0 to 3
			// and 4 to 7. Matches from find() never overlap, so "aa" in "aaa" colours only the
			// first two characters.
			Matcher matcher = pattern.matcher(fullText);
			while (matcher.find()) {
				int start = matcher.start();
				int end = matcher.end();
				int color = ContextCompat.getColor(context, colorRes);
				spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
		return spannable;
	}

	/**
	 * 判断单行文本是否能完整显示
	 */
	public static boolean isTextFullyVisible(TextView view) {
		boolean fullyVisible = false;
		// Only single-line views are measured; a multi-line or null view reports false. The text
		// width is compared with the width inside the padding, so before layout, when getWidth()
		// is 0, any non-empty text reports false.
		if (view != null && view.getMaxLines() == 1) {
			float textWidth = view.getPaint().measureText(view.getText().toString());
			if (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight() >= textWidth) {
				fullyVisible = true;
			}
		}
		return fullyVisible;
	}

	public static boolean isFeatureAvailable() {
		// Fixed true; getFeatureList therefore drops type 16 and showQueryInfoPop always shows its
		// popup.
		return true;
	}

	public static boolean isFeatureDisabled() {
		// Fixed false, so getDefaultFeatures never adds type 16.
		return false;
	}

	/**
	 * 获取车辆功能列表
	 */
	public static List<BackDate.Feature> getFeatureList(Device device) {
		// A null device gets an empty list, without the card-functions entry that every other call
		// appends.
		if (device == null) {
			return new ArrayList<>();
		}
		// A saved ordering under user_sort_show_1 replaces the default list; it is parsed with
		// parseJsonList, which throws if the saved text is not a JSON array, and that exception is
		// not caught here.
		String sortJson = SharedPrefsHelper.getString("user_sort_show_1");
		List<BackDate.Feature> features;
		if (!com.blankj.utilcode.util.StringUtils.isEmpty(sortJson)) {
			features = parseJsonList(sortJson, BackDate.Feature.class);
		} else {
			features = getDefaultFeatures();
		}

		// First filter: each listed feature type needs its menu code from FunctionCache, and types
		// without a case, such as 15, pass through. Each iteration removes at most once, as
		// Iterator.remove requires.
		if (CollectionUtils.isNotEmpty(features)) {
			Iterator<BackDate.Feature> iterator = features.iterator();
			while (iterator.hasNext()) {
				switch (iterator.next().getType()) {
					case 1:
						if (!FunctionCache.hasMenuItem("2070")) {
							iterator.remove();
						}
						break;
					case 2:
						if (!FunctionCache.hasMenuItem("2069")) {
							iterator.remove();
						}
						break;
					case 3:
						if (!FunctionCache.hasMenuItem("2068")) {
							iterator.remove();
						}
						break;
					case 5:
						if (!FunctionCache.hasMenuItem("2073")) {
							iterator.remove();
						}
						break;
					case 6:
						if (!FunctionCache.hasMenuItem("2074")) {
							iterator.remove();
						}
						break;
					case 7:
						if (!FunctionCache.hasMenuItem("2075")) {
							iterator.remove();
						}
						break;
					case 8:
						if (!FunctionCache.hasMenuItem("2076")) {
							iterator.remove();
						}
						break;
					case 9:
						if (!FunctionCache.hasMenuItem("2077")) {
							iterator.remove();
						}
						break;
					case 10:
						if (!FunctionCache.hasMenuItem("2078")) {
							iterator.remove();
						}
						break;
					case 11:
						if (!FunctionCache.hasMenuItem("2079")) {
							iterator.remove();
						}
						break;
					case 12:
						if (!FunctionCache.hasMenuItem("2071")) {
							iterator.remove();
						}
						break;
					case 13:
						if (!FunctionCache.hasMenuItem("2072")) {
							iterator.remove();
						}
						break;
					case 14:
						if (!FunctionCache.hasMenuItem("2080")) {
							iterator.remove();
						}
						break;
					case 16:
						// Because isFeatureAvailable returns true, type 16 is removed here and its
						// menu code 2081 is never consulted.
						if (isFeatureAvailable()) {
							iterator.remove();
						} else if (!FunctionCache.hasMenuItem("2081")) {
							iterator.remove();
						}
						break;
					case 17:
						if (!FunctionCache.hasMenuItem("2082")) {
							iterator.remove();
						}
						break;
					case 18:
						if (!FunctionCache.hasMenuItem("2083")) {
							iterator.remove();
						}
						break;
					case 19:
						// Type 19 needs both its menu code and machine-type support from
						// DeviceTypes.supportsFeature19.
						if (!FunctionCache.hasMenuItem("2204") || !DeviceTypes.supportsFeature19(device.machineType)) {
							iterator.remove();
						}
						break;
					default:
						break;
				}
			}
		}

		// Second filter: when FunctionCache holds a function list for this machine type, that list
		// decides; otherwise fixed machine-type rules do.
		List<FunctionData.Function> functions = FunctionCache.getMachineFunctions(device.machineType);
		if (CollectionUtils.isNotEmpty(functions)) {
			filterFeaturesByFunction(device, features, functions);
		} else {
			filterFeaturesByMachineType(device, features);
		}

		// Card functions (type 15) is appended after all filtering with its label resolved now, so
		// no filter above can remove it and it always ends the list.
		features.add(new BackDate.Feature(PosApp.getInstance().getString(R.string.feature_card_functions), 15));
		return features;
	}

	/**
	 * 按设备功能列表过滤车辆功能
	 */
	private static void filterFeaturesByFunction(Device device, List<BackDate.Feature> features, List<FunctionData.Function> functions) {
		// Runs only when both lists are non-empty. Iterator.remove may be called only once per
		// next(), so an element removed by one check must not reach another removal; the continue
		// statements, and each test targeting a different type, keep that.
		if (!CollectionUtils.isEmpty(features) && !CollectionUtils.isEmpty(functions)) {
			Iterator<BackDate.Feature> iterator = features.iterator();
			while (iterator.hasNext()) {
				int type = iterator.next().getType();
				// contains is called with a freshly built FunctionData.Function, so that class's
				// equals decides the match. Machine type 256 keeps types 12 and 13 even without
				// functions 15 and 20.
				if (!functions.contains(new FunctionData.Function(15)) && device.machineType != 256 && 12 == type) {
					iterator.remove();
				}

				if (!functions.contains(new FunctionData.Function(20)) && device.machineType != 256 && 13 == type) {
					iterator.remove();
				}

				if (!DeviceTypes.supportsFeature14(device.machineType) && 14 == type) {
					iterator.remove();
					continue;
				}

				// Type 16 is also removed for test users, whatever the machine type supports.
				if ((!DeviceTypes.supportsFeature16(device.machineType) || AddressResolver.isTestUser()) && 16 == type) {
					iterator.remove();
					continue;
				}

				if (!DeviceTypes.supportsFeature17(device.machineType) && 17 == type) {
					iterator.remove();
					continue;
				}

				if (!DeviceTypes.supportsFeature18(device.machineType) && 18 == type) {
					iterator.remove();
					continue;
				}

				if (!DeviceTypes.supportsFeature19(device.machineType) && 19 == type) {
					iterator.remove();
				}

				// Devices with machineTypeAscription 1 lose types 8, 10, 14, 16, 17 and 18 even
				// when the checks above kept them.
				if (device.machineTypeAscription == 1) {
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

					if (8 == type) {
						iterator.remove();
					}

					if (14 == type) {
						iterator.remove();
					}
				}
			}
		}
	}

	/**
	 * 按设备类型过滤车辆功能
	 */
	private static void filterFeaturesByMachineType(Device device, List<BackDate.Feature> features) {
		// Without a function list, types 12 and 13 stand or fall together on
		// supportsFeature12And13. Each later rule makes its own pass over the list, so every pass
		// removes any element at most once.
		if (!DeviceTypes.supportsFeature12And13(device.machineType) && CollectionUtils.isNotEmpty(features)) {
			Iterator<BackDate.Feature> iterator = features.iterator();
			while (iterator.hasNext()) {
				int type = iterator.next().getType();
				if (12 != type && 13 != type) {
					continue;
				}
				iterator.remove();
			}
		}

		if (!DeviceTypes.supportsFeature14(device.machineType) && CollectionUtils.isNotEmpty(features)) {
			Iterator<BackDate.Feature> iterator = features.iterator();
			while (iterator.hasNext()) {
				if (14 == iterator.next().getType()) {
					iterator.remove();
				}
			}
		}

		// As in filterFeaturesByFunction, type 16 is removed for test users as well.
		if (!DeviceTypes.supportsFeature16(device.machineType) || AddressResolver.isTestUser()) {
			Iterator<BackDate.Feature> iterator = features.iterator();
			while (iterator.hasNext()) {
				if (16 == iterator.next().getType()) {
					iterator.remove();
				}
			}
		}

		if (!DeviceTypes.supportsFeature17(device.machineType)) {
			Iterator<BackDate.Feature> iterator = features.iterator();
			while (iterator.hasNext()) {
				if (17 == iterator.next().getType()) {
					iterator.remove();
				}
			}
		}

		if (!DeviceTypes.supportsFeature18(device.machineType)) {
			Iterator<BackDate.Feature> iterator = features.iterator();
			while (iterator.hasNext()) {
				if (18 == iterator.next().getType()) {
					iterator.remove();
				}
			}
		}

		if (!DeviceTypes.supportsFeature19(device.machineType)) {
			Iterator<BackDate.Feature> iterator = features.iterator();
			while (iterator.hasNext()) {
				if (19 == iterator.next().getType()) {
					iterator.remove();
				}
			}
		}

		// For machineTypeAscription 1 this pass removes 10, 14, 16, 17 and 18; unlike
		// filterFeaturesByFunction it leaves type 8 in place.
		if (device.machineTypeAscription == 1) {
			Iterator<BackDate.Feature> iterator = features.iterator();
			while (iterator.hasNext()) {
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
	}

	public static List<BackDate.Feature> getDefaultFeatures() {
		// Default order used when nothing is saved; type 15 is not listed here, since
		// getFeatureList appends it after filtering.
		List<BackDate.Feature> featureList = new ArrayList<>();
		featureList.add(new BackDate.Feature(3));
		featureList.add(new BackDate.Feature(2));
		featureList.add(new BackDate.Feature(1));
		featureList.add(new BackDate.Feature(12));
		featureList.add(new BackDate.Feature(13));
		featureList.add(new BackDate.Feature(5));
		featureList.add(new BackDate.Feature(6));
		featureList.add(new BackDate.Feature(7));
		featureList.add(new BackDate.Feature(8));
		featureList.add(new BackDate.Feature(9));
		featureList.add(new BackDate.Feature(10));
		featureList.add(new BackDate.Feature(11));
		featureList.add(new BackDate.Feature(14));
		featureList.add(new BackDate.Feature(17));
		featureList.add(new BackDate.Feature(18));
		featureList.add(new BackDate.Feature(19));
		if (isFeatureDisabled()) {
			featureList.add(new BackDate.Feature(16));
		}

		return featureList;
	}

	/**
	 * 获取功能图标资源
	 */
	public static int getFeatureIconRes(int type, int style) {
		// Type 3 is the only type with a style variant, where style 2 picks the alternate image.
		// Types without a case, including 4, return -1, which callers must check before using the
		// value as a resource id.
		int iconRes;
		switch (type) {
			case 1:
				iconRes = R.drawable.ic_app_common_utils_icon_res_19;
				break;
			case 2:
				iconRes = R.drawable.ic_app_common_utils_icon_res_13;
				break;
			case 3:
				iconRes = style == 2 ? R.drawable.ic_app_common_utils_4 : R.drawable.ic_app_common_utils_5;
				break;
			case 5:
				iconRes = R.drawable.ic_app_common_utils_icon_res_6;
				break;
			case 6:
				iconRes = R.drawable.ic_app_common_utils_icon_res_7;
				break;
			case 7:
				iconRes = R.drawable.ic_app_common_utils_icon_res_12;
				break;
			case 8:
				iconRes = R.drawable.ic_app_common_utils_icon_res_17;
				break;
			case 9:
				iconRes = R.drawable.ic_app_common_utils_icon_res_5;
				break;
			case 10:
				iconRes = R.drawable.ic_app_common_utils_icon_res_9;
				break;
			case 11:
				iconRes = R.drawable.ic_app_common_utils_icon_res_16;
				break;
			case 12:
				iconRes = R.drawable.ic_app_common_utils_icon_res_21;
				break;
			case 13:
				iconRes = R.drawable.ic_app_common_utils_icon_res_15;
				break;
			case 14:
				iconRes = R.drawable.ic_app_common_utils_icon_res_20;
				break;
			case 15:
				iconRes = R.drawable.ic_app_common_utils_icon_res_10;
				break;
			case 16:
				iconRes = R.drawable.ic_app_common_utils_icon_res_14;
				break;
			case 17:
				iconRes = R.drawable.ic_app_common_utils_icon_res_11;
				break;
			case 18:
				iconRes = R.drawable.ic_app_common_utils_icon_res_8;
				break;
			case 19:
				iconRes = R.drawable.ic_app_common_utils_icon_res_18;
				break;
			default:
				iconRes = -1;
				break;
		}
		return iconRes;
	}

	/**
	 * 获取功能名称资源
	 */
	public static int getFeatureNameRes(int type) {
		// Covers the same type set as getFeatureIconRes, with -1 for anything else; type 15's
		// label is also the one getFeatureList attaches to the card-functions entry.
		int nameRes;
		switch (type) {
			case 1:
				nameRes = R.string.feature_tracking;
				break;
			case 2:
				nameRes = R.string.feature_track_replay;
				break;
			case 3:
				nameRes = R.string.feature_details;
				break;
			case 5:
				nameRes = R.string.device_name_type_5;
				break;
			case 6:
				nameRes = R.string.feature_fence;
				break;
			case 7:
				nameRes = R.string.feature_navigate;
				break;
			case 8:
				nameRes = R.string.feature_statistics;
				break;
			case 9:
				nameRes = R.string.feature_alarms;
				break;
			case 10:
				nameRes = R.string.feature_maintenance;
				break;
			case 11:
				nameRes = R.string.feature_share;
				break;
			case 12:
				nameRes = R.string.feature_video_playback;
				break;
			case 13:
				nameRes = R.string.feature_live_video;
				break;
			case 14:
				nameRes = R.string.device_name_type_14;
				break;
			case 15:
				nameRes = R.string.feature_card_functions;
				break;
			case 16:
				nameRes = R.string.feature_voice_messages;
				break;
			case 17:
				nameRes = R.string.feature_listen_in;
				break;
			case 18:
				nameRes = R.string.feature_intercom;
				break;
			case 19:
				nameRes = R.string.feature_sub_tags;
				break;
			default:
				nameRes = -1;
				break;
		}
		return nameRes;
	}

	/**
	 * 点击车辆功能后跳转对应页面
	 */
	public static void openFeature(Context context, Device device, int featureType) {
		// Routes a feature type to its page. Branches 3, 8, 15, 16 and 19 read device fields
		// without a null check, and 16 also reads device.carStatus, so callers must pass a
		// non-null device; 7 returns quietly without a status, and 9 and 10 open their pages
		// without extras when device is null.
		switch (featureType) {
			case 1:
				TrackActivity.Companion.launch(context, device);
				break;
			case 2:
				// Only this branch checks context; the others pass it on or call startActivity on
				// it directly.
				if (context != null) {
					Intent intent = new Intent(context, CalendarSelectActivity.class);
					intent.putExtra("device", device);
					context.startActivity(intent);
				}
				break;
			case 3:
				MoreDeviceInfoActivity.Companion.start(context, device.carId);
				break;
			case 5:
				DeviceActionHelper.openCommandList(context, device);
				break;
			case 6:
				Router.build("fenceManager").with("device", device).go(context);
				break;
			case 7:
				// Navigation needs the last known position; without a status the method returns
				// and nothing is shown. The map SDK LatLng takes latitude first, then longitude.
				if (device != null && device.carStatus != null) {
					Status carStatus = device.carStatus;
					com.baidu.mapapi.model.LatLng latLng = new com.baidu.mapapi.model.LatLng(carStatus.lat, carStatus.lon);
					new NavigationMapListWindow(ActivityUtils.getTopActivity(), latLng).show();
					break;
				}
				return;
			case 8: {
				Bundle bundle = new Bundle();
				bundle.putString("machineName", device.machineName);
				bundle.putString("carId", device.carId);
				bundle.putInt("machineType", device.machineType);
				bundle.putString("deviceImei", device.imei);
				Router.build("StatisticPagerActivity").with(bundle).go(context);
				break;
			}
			case 9: {
				Intent intent = new Intent(context, AlarmRecordActivity.class);
				if (device != null) {
					intent.putExtra("carId", device.carId);
					intent.putExtra("machineName", device.machineName);
				}
				context.startActivity(intent);
				break;
			}
			case 10: {
				Intent intent = new Intent(context, MileageMaintenanceV2Activity.class);
				if (device != null) {
					intent.putExtra("carId", device.carId);
					intent.putExtra("car_name", device.machineName);
					intent.putExtra("imei", device.imei);
				}
				context.startActivity(intent);
				break;
			}
			case 11:
				showShareLocationPop(device);
				break;
			case 12:
				DeviceActionHelper.ensureVideoPlayback(context, device);
				break;
			case 13:
				DeviceActionHelper.ensureVideoMonitor(context, device);
				break;
			case 14:
				DeviceActionHelper.openVehicleCondition(context, device);
				break;
			case 15: {
				Intent intent = new Intent(context, DeviceFeaturesActivity.class);
				// The whole device is put under the key machine_tyoe_ascription, and the receiving
				// page must read that exact key.
				intent.putExtra("machine_tyoe_ascription", device);
				context.startActivity(intent);
				break;
			}
			case 16:
				VoiceMsgSecondaryActivity.start(context, device.carId, device.carStatus.online, device.machineName);
				break;
			case 17:
				// The top activity is cast to AppCompatActivity, so this branch needs one on top.
				DeviceActionHelper.showCarInfoPopup((AppCompatActivity) ActivityUtils.getTopActivity(), device);
				break;
			case 18: {
				Activity activity = ActivityUtils.getTopActivity();
				// Type 18 acts only when MainActivity is on top; otherwise nothing happens.
				if (activity instanceof MainActivity) {
					((MainActivity) activity).handleDeviceSelected(device);
				}
				break;
			}
			case 19:
				SubMainV2Activity.Companion.launch(context, device.carId, device, device.machineName);
				break;
			default:
				break;
		}
	}

	public static List<MachineChannel> getChannelList(Device device, int type) {
		// Returns null, not an empty list, when the device is null or nothing is saved for this
		// user, device and type.
		if (device == null) {
			return null;
		}
		// The key format is "<currentUserId>-<carId>-<type>" and must match the one built in
		// saveChannelList.
		String json = SharedPrefsHelper.getString(PosApp.getInstance().currentUserId + "-" + device.carId + "-" + type);
		return StringUtils.isEmpty(json) ? null : parseJsonList(json, MachineChannel.class);
	}

	public static void saveChannelList(Device device, List<MachineChannel> channels, int type) {
		if (device == null) {
			return;
		}

		// Channels are stored as JSON per user, car and type, overwriting any earlier list for the
		// same key; a null device stores nothing.
		SharedPrefsHelper.putString(PosApp.getInstance().currentUserId + "-" + device.carId + "-" + type, GsonUtils.toJson(channels));
	}

	public static boolean isMachineType256Or129(Device info) {
		// Each predicate from here on is false for a null device and otherwise compares
		// machineType with fixed ids.
		return info != null && (info.machineType == 256 || info.machineType == 129);
	}

	public static boolean isMachineType265Or266(Device info) {
		return info != null && (info.machineType == 265 || info.machineType == 266);
	}

	public static boolean isMachineType200(Device info) {
		return info != null && info.machineType == 200;
	}

	public static boolean isMachineType201(Device info) {
		return info != null && info.machineType == 201;
	}

	public static boolean isMachineType202(Device info) {
		return info != null && info.machineType == 202;
	}

	public static boolean isMachineType203(Device info) {
		return info != null && info.machineType == 203;
	}

	public static boolean isMachineType203Variant(Device info) {
		return info != null && info.machineType == 203;
	}

	public static boolean isMachineType265Or393(Device info) {
		return info != null && (info.machineType == 265 || info.machineType == 393);
	}

	/**
	 * 203 类型设备的 1 号通道
	 */
	public static boolean isType203FirstChannel(Device device, MachineChannel channel) {
		if (device != null && device.machineType == 203) {
			// Precondition: channel must be non-null when the device is of type 203; for other
			// types it is never read.
			int channelNumber = channel.getChannelNumber();
			if (channelNumber == 1) {
				return true;
			}
		}
		return false;
	}

	public static int getUserEntType() {
		// Defaults to 1 for a missing user and for every userType other than 3; only userType 3
		// reports its own entType.
		User user = AddressResolver.getCurrentUser();
		if (user == null) {
			return 1;
		}
		return 3 == user.userType ? user.entType : 1;
	}

	private static void showShareLocationPop(Device device) {
		// The top activity must be a FragmentActivity. The chosen share option goes to
		// handleShareOption, which holds this activity and device until the popup calls back.
		FragmentActivity activity = (FragmentActivity) ActivityUtils.getTopActivity();
		ShareLocationPop pop = new ShareLocationPop(activity, action -> handleShareOption(activity, device, action));
		pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private static void handleShareOption(FragmentActivity activity, Device device, int action) {
		// Option 1 opens a map picker whose choice goes to navigateToExternalMap; any other option
		// shows the share dialog at once with showNow.
		if (action == 1) {
			SelectMapPop pop = new SelectMapPop(activity, mapIndex -> onMapSelected(device, mapIndex));
			pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		} else {
			ShareDialogFragment dialogFragment = new ShareDialogFragment();
			dialogFragment.setDevice(device);
			dialogFragment.showNow(activity.getSupportFragmentManager(), null);
		}
	}

	private static void onMapSelected(Device device, int mapIndex) {
		navigateToExternalMap(device, mapIndex);
	}

	/**
	 * 调用指定地图 (1: 百度地图, 2: Google地图, 3: 高德地图)
	 */
	private static void navigateToExternalMap(Device device, int mapIndex) {
		// Precondition: device.carStatus is non-null, since its coordinates are read directly. Map
		// index 1, 2 and 3 pick the external map as listed in the doc comment, and any other index
		// does nothing.
		Status carStatus = device.carStatus;
		com.baidu.mapapi.model.LatLng latLng = new com.baidu.mapapi.model.LatLng(carStatus.lat, carStatus.lon);
		switch (mapIndex) {
			case 1:
				NavigationMapListWindow.Companion.gotoBaiduMapLocation(ActivityUtils.getTopActivity(), latLng);
				break;
			case 2:
				NavigationMapListWindow.Companion.gotoGoogleMapLocation(ActivityUtils.getTopActivity(), latLng);
				break;
			case 3:
				NavigationMapListWindow.Companion.gotoGaudMapLocation(ActivityUtils.getTopActivity(), latLng);
		}

	}

	/**
	 * 获取车辆图标状态
	 */
	public static int getDeviceIconRes(int statusCode) {
		// Codes 1, 3, 4 and 5 each have an icon; 2 and every other value get the default icon.
		int iconRes;
		if (4 == statusCode) {
			iconRes = R.drawable.ic_app_common_utils_icon_res_3;
		} else if (3 == statusCode) {
			iconRes = R.drawable.ic_app_common_utils_icon_res_2;
		} else if (1 == statusCode) {
			iconRes = R.drawable.ic_app_common_utils_icon_res;
		} else if (5 == statusCode) {
			iconRes = R.drawable.ic_app_common_utils_icon_res_4;
		} else {
			iconRes = R.drawable.ic_app_common_utils;
		}

		return iconRes;
	}

	// ==================================================================================
	// 日期和时间 (Time & Date)
	// ==================================================================================

	/**
	 * 安全地解析长整数，若失败返回 -1L。
	 *
	 * @param time 待解析的字符串
	 * @return 解析成功的长整数值或 -1L
	 */
	public static long parseLongOrMinusOne(String time) {
		return parseSafeLong(time, -1L);
	}

	/**
	 * 安全地解析长整数，若失败返回默认值。
	 *
	 * @param value        待解析的字符串
	 * @param defaultValue 失败时的默认值
	 * @return 解析成功的长整数值或默认值
	 */
	public static long parseSafeLong(String value, long defaultValue) {
		// Null or empty returns the default without logging; malformed text such as " 5" or "5.0"
		// is logged and also returns the default. A leading + or - is accepted, as Long.parseLong
		// allows.
		if (value == null || value.isEmpty()) return defaultValue;
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			LogUtils.e("parseSafeLong error: " + value, e);
			return defaultValue;
		}
	}

	/**
	 * 安全地解析浮点数，若失败返回默认值。
	 *
	 * @param value        待解析的字符串
	 * @param defaultValue 失败时的默认值
	 * @return 解析成功的浮点数值或默认值
	 */
	public static float parseFloatOrDefault(String value, float defaultValue) {
		if (value == null || value.isEmpty()) return defaultValue;
		try {
			// 简单校验：防止输入类似 abc123 这种
			if (!value.matches("^[-+]?[0-9]*\\.?[0-9]+([eE][-+]?[0-9]+)?$")) return defaultValue;
			// The pattern above needs at least one digit after any decimal point and allows an
			// exponent: ".5" and "1e3" pass, while "1.", "NaN", "Infinity", "1f" and " 1", all
			// accepted by Float.parseFloat, return the default.
			return Float.parseFloat(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 安全地解析整数，若失败返回默认值。
	 *
	 * @param value        待解析的字符串
	 * @param defaultValue 失败时的默认值
	 * @return 解析成功的整数值或默认值
	 */
	public static int parseIntOrDefault(String value, int defaultValue) {
		if (value == null || value.isEmpty()) return defaultValue;
		try {
			// Unlike parseSafeLong, a failed parse is not logged.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 防止重复点击：1秒内再次点击返回 true
	 */
	public static boolean isDoubleClick() {
		// Uses wall-clock time, so the throttle follows changes to System.currentTimeMillis.
		long now = System.currentTimeMillis();
		long interval = now - lastClickTime;
		// A click within 1000 ms after the last accepted one returns true and does not reset the
		// window, so steady tapping is accepted about once a second. An interval of 0 or less,
		// from two calls in the same millisecond or a clock set back, counts as a new click.
		if (0L < interval && interval < 1000L) {
			return true;
		} else {
			lastClickTime = now;
			return false;
		}
	}

	/**
	 * 空实现
	 */
	public static void doNothing() {
	}

	/**
	 * 小时数字符串转为秒
	 */
	public static long hoursToSeconds(String hours) {
		try {
			if (StringUtils.isEmpty(hours)) {
				return 0L;
			}
			// BigDecimal reads the text exactly; zero or negative hours give 0. Example: "1.5"
			// gives 5400, and "0.0003" gives 1.08, which rounds half up to 1. Non-numeric text
			// throws inside the try and gives 0.
			BigDecimal value = new BigDecimal(hours);
			if (value.compareTo(BigDecimal.ZERO) <= 0) {
				return 0L;
			}
			return value.multiply(new BigDecimal("3600")).setScale(0, RoundingMode.HALF_UP).longValue();
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
			return 0L;
		}
	}

	/**
	 * 距离字符串（公里/英里）转为米
	 */
	public static long distanceToMeters(String distance) {
		try {
			if (StringUtils.isEmpty(distance)) {
				return 0L;
			}
			// Zero, negative, empty or non-numeric input all give 0.
			BigDecimal value = new BigDecimal(distance);
			if (value.compareTo(BigDecimal.ZERO) <= 0) {
				return 0L;
			}
			// When useMetricUnits is false, the input is read as miles and turned into kilometres
			// before scaling to metres. Example: "2" gives 2 × 1.609344 × 1000 = 3218.688, which
			// rounds to 3219. In metric, "1.5" gives 1500.
			return (!PosApp.getInstance().useMetricUnits ? value.multiply(new BigDecimal("1.609344")) : value)
					.multiply(new BigDecimal("1000")).setScale(0, RoundingMode.HALF_UP).longValue();
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
			return 0L;
		}
	}

	// ==================================================================================
	// 文本处理 (Text Manipulation)
	// ==================================================================================

	/**
	 * 超过15个字符的行在第15个字符处换行
	 */
	public static void wrapLongLines(Editable editable, EditText editText) {
		try {
			// Each line longer than 15 characters is broken once after its 15th character, so a
			// 40-character line becomes 15 and 25 characters in one call.
			String text = editable.toString();
			if (StringUtils.isEmpty(text)) {
				return;
			}

			// split drops trailing empty strings, so text ending in one or more newlines is
			// rebuilt without them; the rebuilt text then differs and is written back.
			String[] lines = text.split("\n");
			StringBuilder builder = new StringBuilder();

			for (String line : lines) {
				if (line.length() > 15) {
					builder.append(line.substring(0, 15)).append("\n").append(line.substring(15));
				} else {
					builder.append(line);
				}

				builder.append("\n");
			}

			// Removes the separator appended after the last line.
			if (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
				builder.setLength(builder.length() - 1);
			}

			// Writing only on change avoids resetting unchanged text, and the caret is then moved
			// to the end of the new text.
			if (!builder.toString().equals(text)) {
				editText.setText(builder.toString());
				editText.setSelection(builder.length());
			}
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}

	}

	/**
	 * 给字符串追加冒号
	 */
	public static String appendColon(String text) {
		// A null input gives the empty string rather than a lone colon.
		return text != null ? text + ":" : "";
	}

	// ==================================================================================
	// 单位转换与格式化 (Unit Conversion & Formatting) - 合并里程/速度类
	// ==================================================================================

	/**
	 * 根据 useMetricUnits 决定显示公制还是英制单位
	 */
	public static String formatMileageString(String value) {
		boolean metric = PosApp.getInstance().useMetricUnits;
		// Empty input gives "0"; otherwise metric formats the number as given, and imperial
		// divides it by 1.609344 through formatKmAsMiles, e.g. "10" gives 6.21.
		return StringUtils.isEmpty(value) ? "0" : (metric ? formatStringDecimal(value) : formatKmAsMiles(value));
	}

	/**
	 * 获取里程单位
	 */
	public static String getMileageUnitName() {
		// Localized unit name chosen by the same useMetricUnits flag as the formatters.
		return PosApp.getInstance().useMetricUnits ? com.blankj.utilcode.util.StringUtils.getString(R.string.unit_km) : com.blankj.utilcode.util.StringUtils.getString(R.string.unit_mile);
	}

	/**
	 * 英制单位下静止阈值默认取较小的速度（5 而非 10）
	 */
	public static boolean useSmallDefaultSpeed() {
		return !PosApp.getInstance().useMetricUnits;
	}

	/**
	 * 归属账号名：设备列表中选中的账号，未选或 loginUserOnly 时为登录用户
	 */
	public static String getAscriptionName(boolean loginUserOnly) {
		// With currentUserName empty, or loginUserOnly true, the logged-in user's userName is
		// used; with no user either, the result is the empty string.
		String name = PosApp.getInstance().currentUserName;
		User user = AddressResolver.getCurrentUser();
		if (loginUserOnly || com.blankj.utilcode.util.StringUtils.isEmpty(name)) {
			name = user != null ? user.userName : null;
		}
		return name == null ? "" : name;
	}

	public static String getMileageUnitTitle() {
		// Appends the fixed suffix (km) or (mi) to the localized title.
		return PosApp.getInstance().useMetricUnits ? com.blankj.utilcode.util.StringUtils.getString(R.string.mileage_title) + "(km)" : com.blankj.utilcode.util.StringUtils.getString(R.string.mileage_title) + "(mi)";
	}

	/**
	 * 判断地图类型是否为 1 或 4
	 */
	public static boolean isDomesticMap() {
		// isNotDomesticMap returns the exact negation of this check and reads the map type only
		// once.
		return MapTypeUtils.getMapType() == 1 || MapTypeUtils.getMapType() == 4;
	}

	/**
	 * 判断地图类型既不是 1 也不是 4
	 */
	public static boolean isNotDomesticMap() {
		int mapType = MapTypeUtils.getMapType();
		return 1 != mapType && 4 != mapType;
	}


	// ==================================================================================
	// 单位转换与格式化 (Unit Conversion & Formatting) - 合并速度类
	// ==================================================================================
	public static String formatDecimal(double value) {
		try {
			// Locale.CHINA symbols pin the decimal separator to a dot whatever the device locale.
			// The pattern keeps at most two decimals and drops trailing zeros, e.g. 3.456 gives
			// 3.46 and 3.0 gives 3; a formatting failure gives "0".
			DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.CHINA);
			DecimalFormat format = new DecimalFormat("##.##", symbols);
			return format.format(value);
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
			return "0";
		}
	}

	public static String formatStringDecimal(String value) {
		try {
			DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.CHINA);
			DecimalFormat format = new DecimalFormat("##.##", symbols);
			// Same output as formatDecimal after parsing; text that is not a number, or null, is
			// logged and gives "0".
			return format.format(Double.parseDouble(value));
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
			return "0";
		}
	}

	public static String formatSpeedValue(double value) {
		boolean metric = PosApp.getInstance().useMetricUnits;
		// In imperial mode the value is multiplied by 1.609344 through formatMilesAsKm, e.g. 10
		// gives 16.09; in metric it is formatted as given.
		return value == 0.0 ? "0" : (metric ? formatDecimal(value) : formatMilesAsKm(value));
	}

	public static String formatIntSpeedWithUnit(int value, boolean withSpeed) {
		boolean metric = PosApp.getInstance().useMetricUnits;
		// Zero gives "0" plus the unit; imperial divides by 1.609344 through formatMilesValue,
		// e.g. 100 with withSpeed true gives 62.14mi/h, with no space before the unit.
		return value == 0 ? "0" + getSpeedUnit(withSpeed) : (metric ? formatDecimal(value) + getSpeedUnit(withSpeed) : formatMilesValue(value) + getSpeedUnit(withSpeed));
	}

	public static String formatFloatSpeedWithUnit(float value, boolean withSpeed) {
		boolean metric = PosApp.getInstance().useMetricUnits;
		// Same rules as formatIntSpeedWithUnit, with the float widened to double before
		// formatting.
		return value == 0.0F ? "0" + getSpeedUnit(withSpeed) : (metric ? formatDecimal(value) + getSpeedUnit(withSpeed) : formatMilesValue(value) + getSpeedUnit(withSpeed));
	}

	public static String formatDecimalSimple(double value) {
		// Uses the default-locale decimal symbols, so its separator may differ from
		// formatDecimal's; zero or a failure gives "0".
		if (value == 0.0) {
			return "0";
		} else {
			try {
				DecimalFormat format = new DecimalFormat("##.##");
				return format.format(value);
			} catch (Exception e) {
				LogUtils.e(e.getMessage());
				return "0";
			}
		}
	}

	public static String formatFuelConsumption(double value) {
		// The double is first turned into text, which for tiny or huge values is exponent form
		// such as "1.0E-5"; formatSafeTwoDecimals parses that form as well.
		return formatSafeTwoDecimals(String.valueOf(value));
	}

	/**
	 * 保留两位小数，负数返回 "0"，无法解析返回 "-"
	 */
	public static String formatSafeTwoDecimals(String value) {
		// Null, empty or unparsable text gives "-", negatives give "0", and anything else shows
		// exactly two decimals with a dot because of Locale.US, e.g. "3" gives 3.00 and "1.239"
		// gives 1.24.
		if (value != null && !value.isEmpty()) {
			try {
				double number = Double.parseDouble(value);

				// 如果小于0，返回 "0"
				if (number < 0) {
					return "0";
				}

				// 否则正常保留两位小数
				return String.format(Locale.US, "%.2f", number);
			} catch (NumberFormatException e) {
				return "-";
			}
		} else {
			return "-";
		}
	}

	public static String formatIntegerMileage(double meters) {
		// Zero or negative metres give "0". Metres are divided by 1000 to six places, then by
		// 1.609344 in imperial mode, and the result is a whole number rounded half up, e.g. 1500 m
		// gives 2 in metric and 1 in imperial (0.932057 mi).
		if (meters <= 0.0) {
			return "0";
		} else {
			try {
				// 转换为千米并统一精度
				BigDecimal distance = BigDecimal.valueOf(meters).divide(new BigDecimal("1000"), 6, RoundingMode.HALF_UP);

				// 英制转换
				if (!PosApp.getInstance().useMetricUnits) {
					distance = distance.divide(new BigDecimal("1.609344"), 6, RoundingMode.HALF_UP);
				}

				BigDecimal rounded = distance.setScale(0, RoundingMode.HALF_UP);
				BigDecimal fraction = distance.subtract(rounded); // 计算小数部分

				// 判断小数部分是否可忽略（阈值随单位动态调整）
				BigDecimal threshold = PosApp.getInstance().useMetricUnits ? new BigDecimal("0.000001") : new BigDecimal("0.001"); // 英制允许稍大误差
				if (fraction.compareTo(threshold) <= 0) { // 可忽略小数
					return rounded.toPlainString();
				} else {
					return distance.setScale(0, RoundingMode.HALF_UP).toPlainString();
				}
			} catch (Exception e) {
				LogUtils.e(e.getMessage());
				return "0";
			}
		}
	}

	/**
	 * 将秒数显示为小时，最多两位小数
	 */
	public static String formatHoursLabel(double seconds) {
		// Example: 5400 seconds gives 1.5h.
		return formatHoursDecimal(seconds) + "h";
	}

	public static String formatHoursDecimal(double seconds) {
		// Seconds are divided by 3600 to six places and passed to formatDecimal, so 5400 gives 1.5
		// and 4000 gives 1.11; negative input keeps its sign.
		if (seconds == 0.0) {
			return "0";
		} else {
			try {
				return formatDecimal(BigDecimal.valueOf(seconds).divide(new BigDecimal("3600"), 6, RoundingMode.HALF_UP).doubleValue());
			} catch (Exception e) {
				LogUtils.e(e.getMessage());
				return "0";
			}
		}
	}

	public static String formatSecondsAsHours(double seconds) {
		return formatSecondsToHours(seconds) + "h";
	}

	public static String formatSecondsToHours(double seconds) {
		// Unlike formatHoursDecimal, this rounds to whole hours half up and gives "0" for
		// negatives too: 5400 seconds gives 2, 5000 gives 1.
		if (seconds <= 0.0) {
			return "0";
		} else {
			try {
				BigDecimal hours = BigDecimal.valueOf(seconds).divide(new BigDecimal("3600"), 6, RoundingMode.HALF_UP);
				return hours.setScale(0, RoundingMode.HALF_UP).toPlainString();
			} catch (Exception e) {
				LogUtils.e(e.getMessage());
				return "0";
			}
		}
	}

	public static String formatMileageValue(double value) {
		// Treats the value as kilometres: imperial divides by 1.609344 through formatMilesValue,
		// while metric formats it unchanged.
		boolean metric = PosApp.getInstance().useMetricUnits;
		return value == 0.0 ? "0" : (metric ? formatDecimal(value) : formatMilesValue(value));
	}

	/**
	 * 米转为公里/英里显示
	 */
	public static String formatMetersAsDistance(double meters) {
		boolean metric = PosApp.getInstance().useMetricUnits;
		// Zero returns "0.00", while non-zero results drop trailing zeros, e.g. 2500 m gives 2.5
		// in metric and 1.55 in imperial.
		if (meters == 0.0) {
			return "0.00";
		}
		double kilometers = meters / 1000.0;
		return metric ? formatDecimal(kilometers) : formatMilesValue(kilometers);
	}

	/**
	 * 米转为公里/英里显示并带单位
	 */
	public static String formatMetersWithUnit(double meters, boolean withSpeed) {
		boolean metric = PosApp.getInstance().useMetricUnits;
		// Same conversion as formatMetersAsDistance, but zero gives "0" with the unit, e.g. 2500 m
		// with withSpeed false gives 2.5km in metric.
		if (meters == 0.0) {
			return "0" + getSpeedUnit(withSpeed);
		}
		double kilometers = meters / 1000.0;
		return metric ? formatDecimal(kilometers) + getSpeedUnit(withSpeed) : formatMilesValue(kilometers) + getSpeedUnit(withSpeed);
	}

	public static String formatMileageWithUnit(String value, boolean withSpeed) {
		boolean metric = PosApp.getInstance().useMetricUnits;
		// Empty input gives "0" with the unit; otherwise the text is read as kilometres, formatted
		// as given in metric or divided by 1.609344 in imperial, and text that is not a number
		// formats as "0" before the unit is added.
		return StringUtils.isEmpty(value) ? "0" + getSpeedUnit(withSpeed) : (metric ? formatStringDecimal(value) + getSpeedUnit(withSpeed) : formatKmAsMiles(value) + getSpeedUnit(withSpeed));
	}

	public static String formatIntegerDistanceWithUnit(double meters, boolean withSpeed) {
		// Whole-number distance from formatIntegerMileage followed by the unit; withSpeed true
		// appends km/h or mi/h.
		return formatIntegerMileage(meters) + getSpeedUnit(withSpeed);
	}

	public static String formatDecimalDistanceWithUnit(double meters, boolean withSpeed) {
		// Distance with up to two decimals from formatDecimalMileage, followed by the unit.
		return formatDecimalMileage(meters) + getSpeedUnit(withSpeed);
	}

	public static String formatSpeedWithUnit(double value, boolean withSpeed) {
		boolean metric = PosApp.getInstance().useMetricUnits;
		return value == 0.0 ? "0" + getSpeedUnit(withSpeed) : (metric ? formatDecimal(value) + getSpeedUnit(withSpeed) : formatMilesValue(value) + getSpeedUnit(withSpeed));
	}

	public static String formatLongValue(long value) {
		boolean metric = PosApp.getInstance().useMetricUnits;
		// The long is treated as kilometres and formatted like formatMileageValue.
		return value == 0L ? "0" : (metric ? formatDecimal(value) : formatMilesValue(value));
	}

	/**
	 * 计算时间差的天数，含首日
	 */
	public static int daysBetween(long startMillis, long endMillis) {
		// Floors the difference in whole days and adds one so both ends count: equal times give 1,
		// 36 hours give 2, and an end 12 hours before the start gives floor(-0.5) + 1 = 0.
		int days = (int) Math.floor((endMillis - startMillis) / 1000.0 / 60.0 / 60.0 / 24.0);
		return days + 1;
	}

	/**
	 * 获取距离/速度单位
	 */
	public static String getSpeedUnit(boolean withSpeed) {
		// The unit text is fixed ASCII, not localized, and the WithUnit helpers append it with no
		// space.
		if (PosApp.getInstance().useMetricUnits) {
			return withSpeed ? "km/h" : "km";
		} else {
			return withSpeed ? "mi/h" : "mi";
		}
	}

	/**
	 * 公里转英里
	 */
	public static String formatMilesValue(double kilometers) {
		if (kilometers == 0.0) {
			return "0";
		} else {
			try {
				// new BigDecimal(double) keeps the exact binary value; dividing by 1.609344 rounds
				// half up to two places, e.g. 10 km gives 6.21, and the pattern drops trailing
				// zeros, so 16.09344 km gives 10.
				BigDecimal miles = (new BigDecimal(kilometers)).divide(new BigDecimal("1.609344"), 2, RoundingMode.HALF_UP);
				DecimalFormat format = new DecimalFormat("##.##");
				return format.format(miles);
			} catch (Exception e) {
				LogUtils.e(e.getMessage());
				return "0";
			}
		}
	}

	/**
	 * 英里转公里
	 */
	public static String formatMilesAsKm(double miles) {
		if (miles == 0.0) {
			return "0";
		} else {
			try {
				// The product is not rounded before DecimalFormat, which applies its default
				// half-even rounding to two places: 10 miles gives 16.09.
				BigDecimal kilometers = new BigDecimal(miles);
				kilometers = kilometers.multiply(new BigDecimal("1.609344"));
				DecimalFormat format = new DecimalFormat("##.##");
				return format.format(kilometers);
			} catch (Exception e) {
				LogUtils.e(e.getMessage());
				return "0";
			}
		}
	}

	/**
	 * 公里转英里
	 */
	public static String formatKmAsMiles(String kilometers) {
		try {
			if (StringUtils.isEmpty(kilometers)) {
				return "0";
			}

			// The text is parsed as a double first, so "NaN" or "Infinity" reaches new BigDecimal,
			// throws there and lands in the catch with "0".
			double value = Double.parseDouble(kilometers);
			if (value == 0.0) {
				return "0";
			}

			BigDecimal decimal = new BigDecimal(value);
			BigDecimal ratio = new BigDecimal("1.609344");
			BigDecimal miles = decimal.divide(ratio, 2, RoundingMode.HALF_UP);
			DecimalFormat format = new DecimalFormat("##.##");
			return format.format(miles);
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
			return "0";
		}
	}

	/**
	 * The address of the shared-track page of one device and time range, on the platform that the
	 * app talks to; the share request carries it so that the link opens that page.
	 */
	public static String getShareUrl(String carId, String startTime, String endTime) {
		return AddressResolver.baseUrl + "share/track?carId=" + Uri.encode(carId)
				+ "&startTime=" + Uri.encode(startTime) + "&endTime=" + Uri.encode(endTime);
	}

	/**
	 * 获取间隔秒数
	 */
	public static String getStopIntervalSeconds() {
		try {
			// The saved index picks one of the second values below, defaulting to index 3 (180
			// seconds); an index outside 0 to 13 throws inside the try and gives "120".
			int index = SPUtils.getInstance().getInt("stopLogo", 3);
			int[] intervals = new int[]{0, 60, 120, 180, 240, 300, 600, 900, 1200, 1800, 2700, 3600, 21600, 43200};
			return String.valueOf(intervals[index]);
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
			return "120";
		}
	}

	public static String formatDecimalMileage(double meters) {
		// Zero gives "0"; negatives keep their sign. Metric divides metres by 1000 and uses
		// formatDecimal, e.g. 1234 m gives 1.23. Imperial divides the kilometres by 1.609344,
		// rounding half up to two places, e.g. 5000 m gives 3.11.
		if (meters == 0.0) {
			return "0";
		} else {
			try {
				BigDecimal distance = BigDecimal.valueOf(meters).divide(new BigDecimal("1000"), 6, RoundingMode.HALF_UP);
				if (PosApp.getInstance().useMetricUnits) {
					return formatDecimal(distance.doubleValue());
				} else {
					distance = distance.divide(new BigDecimal("1.609344"), 2, RoundingMode.HALF_UP);
					DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.CHINA);
					DecimalFormat format = new DecimalFormat("##.##", symbols);
					return format.format(distance);
				}
			} catch (Exception e) {
				LogUtils.e(e.getMessage());
				return "0";
			}
		}
	}

	public static List<String> getDisplayOptionsFull() {
		// Positions 0 to 3 are today, yesterday, last 7 days and custom; getDisplayOptionsShort is
		// the same list without the last, custom entry.
		List<String> options = new ArrayList<>();
		options.add(com.blankj.utilcode.util.StringUtils.getString(R.string.display_option_today));
		options.add(com.blankj.utilcode.util.StringUtils.getString(R.string.display_option_yesterday));
		options.add(com.blankj.utilcode.util.StringUtils.getString(R.string.display_option_last_7_days));
		options.add(com.blankj.utilcode.util.StringUtils.getString(R.string.display_option_custom));
		return options;
	}

	public static List<String> getDisplayOptionsShort() {
		List<String> options = new ArrayList<>();
		options.add(com.blankj.utilcode.util.StringUtils.getString(R.string.display_option_today));
		options.add(com.blankj.utilcode.util.StringUtils.getString(R.string.display_option_yesterday));
		options.add(com.blankj.utilcode.util.StringUtils.getString(R.string.display_option_last_7_days));
		return options;
	}

	/**
	 * 取最后一个;之后的内容
	 */
	public static String getLastSegment(String url) {
		try {
			if (TextUtils.isEmpty(url)) {
				return "";
			}
			// "a;b;c" gives "c". A string with no ';' or ending in ';', such as "a;b;", is
			// returned whole.
			int index = url.lastIndexOf(';');
			return index == -1 || index == url.length() - 1 ? url : url.substring(index + 1);
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
			return "";
		}
	}

	/**
	 * 根据语音地址查找转换后的语音地址
	 */
	public static String findConvertUrl(String voiceUrl, List<VoiceDownLoad> downloads) {
		String convertUrl = "";
		// Returns the converted address of the first download whose voiceUrl equals the given one,
		// or the empty string when nothing matches or either input is empty.
		if (!CollectionUtils.isEmpty(downloads) && !StringUtils.isEmpty(voiceUrl)) {
			Iterator<VoiceDownLoad> iterator = downloads.iterator();

			while (iterator.hasNext()) {
				VoiceDownLoad download = iterator.next();
				if (voiceUrl.equals(download.getVoiceUrl())) {
					convertUrl = download.getVoiceConvertUrl();
					break;
				}
			}

			return convertUrl;
		} else {
			return "";
		}
	}

	/**
	 * 比较两个日期字符串，并返回较早的日期
	 */
	public static String getEarlierDate(String first, String second) {
		// When exactly one date is empty, the other is returned as given, without parsing or
		// reformatting.
		if (StringUtils.isEmpty(first) && StringUtils.isEmpty(second)) {
			return "";
		} else if (StringUtils.isEmpty(second)) {
			return first;
		} else if (StringUtils.isEmpty(first)) {
			return second;
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

			// Both dates are parsed as yyyy-MM-dd and the earlier is reformatted in that pattern,
			// so any trailing time text on the input is dropped; text that cannot be parsed gives
			// the empty string.
			try {
				Date firstDate = format.parse(first);
				Date secondDate = format.parse(second);
				if (firstDate == null) {
					return format.format(secondDate);
				} else if (secondDate == null) {
					return format.format(firstDate);
				} else {
					long earliest = Math.min(firstDate.getTime(), secondDate.getTime());
					return format.format(new Date(earliest));
				}
			} catch (Exception e) {
				LogUtils.e(e.getMessage());
				return "";
			}
		}
	}

	/**
	 * 如果时间间隔大于 10 分钟，则插入间隔中间时间点的数据补齐
	 */
	public static List<TempHumiData> fillTempGaps(List<TempHumiData> source) {
		// Works on a new list built from source, which must be non-null, and fills it until no two
		// neighbours are more than 10 whole minutes apart.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		List<TempHumiData> result = new ArrayList<>(source);

		int index = 0;
		// After a filler is inserted, the loop compares the same point with that filler again, so
		// a long gap is halved repeatedly. Example: points at minutes 0 and 40 get fillers at 20
		// and then 10, later 30, ending with 0, 10, 20, 30, 40.
		while (index < result.size() - 1) {
			try {
				Date current = format.parse(result.get(index).pointDt);
				int next = index + 1;
				Date nextDate = format.parse(result.get(next).pointDt);
				// The gap is counted in whole minutes by integer division, so 10 minutes 59
				// seconds is not over 10 and gets no filler.
				if ((nextDate.getTime() - current.getTime()) / 60000L > 10L) {
					String middleTime = format.format(new Date(current.getTime() + (nextDate.getTime() - current.getTime()) / 2L));
					// The filler copies the earlier point's readings and coordinates; only its
					// time is new.
					TempHumiData filler = new TempHumiData();
					filler.tempCount = result.get(index).tempCount;
					filler.latc = result.get(index).latc;
					filler.lonc = result.get(index).lonc;
					filler.pointDt = middleTime;
					filler.temperature = result.get(index).temperature;
					filler.humidity = result.get(index).humidity;
					filler.temperature1 = result.get(index).temperature1;
					filler.temperature2 = result.get(index).temperature2;
					filler.temperature3 = result.get(index).temperature3;
					result.add(next, filler);
					continue;
				}
				index = next;
			} catch (Exception e) {
				LogUtils.e(e.getMessage());
				// A point whose time cannot be parsed stops the filling; fillers already added
				// stay, and the rest of the list is returned unfilled.
				break;
			}
		}

		return result;
	}

	public static List<RefuelDayData> fillMissingRefuelPoints(List<RefuelDayData> source, int intervalMinutes) {
		// Lists with fewer than two points are returned as the same object, not a copy; longer
		// lists produce a new list.
		if (source != null && source.size() >= 2) {
			// The step is at least one minute, whatever intervalMinutes holds.
			long stepMillis = clampMinOne(intervalMinutes) * 60L * 1000L;
			List<RefuelDayData> result = new ArrayList<>();
			Date date = new Date();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			RefuelDayData previous = null;

			for (RefuelDayData current : source) {
				if (previous != null) {
					long previousTime = parseDateTime(previous.getPointDt(), format);
					long currentTime = parseDateTime(current.getPointDt(), format);
					// Points whose time is missing or unparsable give -1 and are kept, but no
					// fillers go next to them.
					if (previousTime > 0L && currentTime > 0L) {
						long gap = currentTime - previousTime;
						// Only gaps longer than 30 minutes are filled. count = gap / step, and
						// fillers go at previous + i × step for i from 1 to count - 1. Example: a
						// 45-minute gap with a 10-minute step gives count 4 and fillers at +10,
						// +20 and +30 minutes.
						if (gap > 1800000L) {
							int count = (int) (gap / stepMillis);

							for (int i = 1; i < count; ++i) {
								date.setTime(i * stepMillis + previousTime);
								String pointDt = format.format(date);
								// Fillers repeat the previous point's acc status, oil readings and
								// speed, carry its oil calibration and are marked fake so they can
								// be told from real readings.
								RefuelDayData filler = new RefuelDayData(previous.getAccStatus(), previous.getOil(), previous.getOil1(), pointDt, previous.getSpeed());
								filler.setFake(true);
								filler.setOilCalibration(previous.getOilCalibration());
								result.add(filler);
							}
						}
					}
				}

				result.add(current);
				previous = current;
			}

			return result;
		} else {
			return source;
		}
	}

	private static long parseDateTime(String time, SimpleDateFormat format) {
		try {
			// Returns -1 for empty or unparsable text, which fillMissingRefuelPoints treats as
			// having no time.
			return com.blankj.utilcode.util.StringUtils.isEmpty(time) ? -1L : format.parse(time).getTime();
		} catch (Exception e) {
			LogUtils.e("Date parse failed: " + time, e);
			return -1L;
		}
	}

	private static int clampMinOne(int value) {
		return Math.max(1, value);
	}

	// ==================================================================================
	// 状态判断 (External Apps & State)
	// ==================================================================================

	/**
	 * 跳转至系统设置
	 */
	private static void openSystemSettings(Context context) {
		// Falls back to a short toast with a fixed message when no activity can open the settings
		// screen.
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (canResolveIntent(context, intent)) {
			context.startActivity(intent);
		} else {
			ToastUtils.showShort("\u65e0\u6cd5\u6253\u5f00\u8bbe\u7f6e\u9875\u9762");
		}
	}

	private static boolean canResolveIntent(Context context, Intent intent) {
		// True when some activity can handle the intent; resolveActivity returns null otherwise.
		PackageManager packageManager = context.getPackageManager();
		return intent.resolveActivity(packageManager) != null;
	}

	public static void openAppDetailSettings(Activity activity) {
		// Starts without FLAG_ACTIVITY_NEW_TASK, so it depends on being given an Activity; a
		// failure to start is logged and otherwise ignored.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
		intent.setData(uri);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}

	}

	/**
	 * 打开系统-应用详情设置页
	 */
	public static void openAppSettings(Context context) {
		// With a plain Context the new-task flag is needed to start an activity; if nothing
		// handles the details screen, the general settings screen is tried.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", context.getPackageName(), null);
		intent.setData(uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (canResolveIntent(context, intent)) {
			context.startActivity(intent);
		} else {
			openSystemSettings(context);
		}
	}

	/**
	 * 打开系统-通知权限设置页
	 */
	public static void openNotificationSettings(Context context) {
		if (context == null) return;
		try {
			// API 26 and up use the public notification-settings action with EXTRA_APP_PACKAGE.
			// API 22 to 25 use the same action string with the extras app_package and app_uid.
			// Older versions, an unresolvable intent or any exception go to the app details
			// screen.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
				intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				if (canResolveIntent(context, intent)) {
					context.startActivity(intent);
				} else {
					openAppSettings(context);
				}
			} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
				Intent intent = new Intent();
				intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
				intent.putExtra("app_package", context.getPackageName());
				intent.putExtra("app_uid", context.getApplicationInfo().uid);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				if (canResolveIntent(context, intent)) {
					context.startActivity(intent);
				} else {
					openAppSettings(context);
				}
			} else {
				openAppSettings(context);
			}
		} catch (Exception e) {
			openAppSettings(context);
			LogUtils.e("NotificationSettings", "打开通知设置失败: " + e.getMessage());
		}
	}

	/**
	 * 安全注册广播接收器
	 */
	public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (receiver != null && filter != null && context != null) {
			int sdkInt = Build.VERSION.SDK_INT;
			// API 33 and up register as not exported; API 26 to 32 pass
			// RECEIVER_VISIBLE_TO_INSTANT_APPS; older versions use the flagless call. A null
			// context, receiver or filter registers nothing and reports nothing.
			if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else if (sdkInt >= Build.VERSION_CODES.O) {
				context.registerReceiver(receiver, filter, Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);
			} else {
				context.registerReceiver(receiver, filter);
			}
		}
	}

	/**
	 * 读取 AndroidManifest 中的 meta-data 配置
	 */
	public static String getMetaDataValue(String key) {
		try {
			// Returns the empty string when the app has no meta-data or the lookup fails, but null
			// when meta-data exists without the key, since BaseBundle.getString returns null for a
			// missing key.
			Context context = PosApp.getInstance();
			BaseBundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null) {
				return metaData.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e("\u83b7\u53d6\u914d\u7f6e\u5931\u8d25\uff1a" + e.getMessage());
		}
		return "";
	}

	/**
	 * 检查是否允许悬浮窗
	 */
	public static boolean hasOverlayPermission(Context context) {
		// On the one ROM checked first the app-op check is used; elsewhere
		// Settings.canDrawOverlays is called by reflection, and any reflection failure counts as
		// no permission.
		if (RomUtils.isMeizu()) {
			return checkAppOp(context, 24);
		} else {
			try {
				Method canDrawOverlays = Settings.class.getDeclaredMethod("canDrawOverlays", Context.class);
				return (Boolean) canDrawOverlays.invoke(null, context);
			} catch (Exception e) {
				LogUtils.e(e.getMessage());
				return false;
			}
		}
	}

	/**
	 * 检查对讲/首页悬浮窗是否正在显示
	 */
	public static boolean checkFloatWindowShowing() {
		// The talk window is checked first, so when both are showing only its message appears.
		// True means a floating window is already up.
		if (EasyFloat.isShow("talk")) {
			ToastUtils.showShort(R.string.talk_window_open);
			return true;
		} else if (EasyFloat.isShow("home")) {
			ToastUtils.showShort(R.string.float_window_open);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 跳转悬浮窗权限设置页
	 */
	public static void openOverlayPermissionSettings(Activity activity) {
		try {
			// Opens the overlay-permission screen for this package; a failure to start is logged
			// and otherwise ignored.
			Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}

	}

	// ==================================================================================
	// 推送跳转 (Navigation)
	// ==================================================================================

	public static void jumpToPushPage(Context context, PushMessageEvent pushEvent) {
		// A null context or event, or an empty type, does nothing.
		if (context == null || pushEvent == null || com.blankj.utilcode.util.StringUtils.isEmpty(pushEvent.type)) {
			return;
		}
		try {
			// 未登录时先打开启动页
			if (com.blankj.utilcode.util.StringUtils.isEmpty(AddressResolver.getToken())) {
				// Logged out: the splash screen gets the type as msg and the parameter as paramA,
				// and the event is not posted on EventBus.
				Intent intent = new Intent(context, SplashActivity.class);
				intent.putExtra("msg", pushEvent.type);
				intent.putExtra("paramA", pushEvent.param);
				context.startActivity(intent);
				return;
			}
			// Posting comes before routing, so subscribers get the event even when the type is
			// unknown or the routing below fails.
			EventBus.getDefault().post(pushEvent);

			// The type must be decimal text; a non-number throws and is logged. Types 4 and 5 also
			// parse param as int and long; types outside 0 to 10 only post the event. Types 8 and
			// 9 open the same page with the extra values 7 and 8.
			switch (Integer.parseInt(pushEvent.type)) {
				case 0:
					AlarmMapNewActivity.start(context, pushEvent.param);
					break;
				case 1:
					RecordDetailActivity.start(context, pushEvent.param);
					break;
				case 2:
					VoiceMsgSecondaryActivity.startFromPush(context, pushEvent.param);
					break;
				case 3:
					ExpirationReminderActivity.start(context, true);
					break;
				case 4:
					BandWidthMessageActivity.Companion.startActivity(context, Integer.parseInt(pushEvent.param));
					break;
				case 5:
					FeedbackReplayDetailActivity.start(context, Long.parseLong(pushEvent.param));
					break;
				case 6:
					MaintenanceRemindActivity.start(context, pushEvent.param);
					break;
				case 7:
					CustomRemindActivity.startActivity(context, pushEvent.param);
					break;
				case 8:
					AnnouncementActivity.Companion.startActivity(context, pushEvent.param, 7);
					break;
				case 9:
					AnnouncementActivity.Companion.startActivity(context, pushEvent.param, 8);
					break;
				case 10:
					UpdateReminderActivity.Launcher.start(context);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			LogUtils.e("jumToPushPage", "跳转失败: " + e.getMessage());
		}
	}

	/**
	 * 打开告警地图页
	 */
	public static void openAlarmMap(Context context, EventCenterBean bean, String title) {
		// bean must be non-null. The alarm's coordinates are also written into the shared
		// OperationStatics instance, the same values into both lat/lon and latc/lonc, and
		// isMoveAlarmMap is set true before the page starts.
		Intent intent = new Intent(context, AlarmMapNewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("carId", bean.getCarId());
		intent.putExtra("address", bean.getAddress());
		intent.putExtra("locationTime", bean.getAlarmTime());
		intent.putExtra("speed", bean.getSpeed());
		OperationStatics.instance().lat = bean.getLat();
		OperationStatics.instance().lon = bean.getLon();
		OperationStatics.instance().latc = bean.getLat();
		OperationStatics.instance().lonc = bean.getLon();
		OperationStatics.instance().isMoveAlarmMap = true;
		context.startActivity(intent);
	}

	// ==================================================================================
	// 网络与设备厂商 (Network & Brand)
	// ==================================================================================

	/**
	 * 登录凭证是否为空
	 */
	public static boolean isTokenEmpty() {
		// True when no login token is held; jumpToPushPage applies the same test to send
		// logged-out users to the splash screen.
		return com.blankj.utilcode.util.StringUtils.isEmpty(AddressResolver.getToken());
	}

	public static boolean isLoginTypeThree() {
		return 3 == PosApp.getInstance().loginType;
	}

	public static boolean isLoginTypeTwo() {
		return 2 == PosApp.getInstance().loginType;
	}

	/**
	 * 用户名以该值结尾时保存到本地
	 */
	public static void saveSinglePasswordIfMatched(String value) {
		User user = AddressResolver.getCurrentUser();
		// Stores value only for login type 2, when the current user's name is non-empty and ends
		// with value; otherwise nothing is saved and any older value stays.
		if (user != null && isLoginTypeTwo() && StringUtils.isNotEmpty(user.userName) && user.userName.endsWith(value)) {
			SharedPrefsHelper.putString("key_single_password", value);
		}
	}

	/**
	 * 添加网络请求拦截器
	 */
	public static void addInterceptors(OkHttpClient.Builder builder) {
		// OkHttp runs application interceptors in the order added, so headers, then parameters,
		// then the token are applied before LogInterceptor sees the request.
		builder.addInterceptor(new HeaderInterceptor());
		builder.addInterceptor(new ParamsInterceptor());
		builder.addInterceptor(new TokenInterceptor());
		builder.addInterceptor(new LogInterceptor());
	}

	/**
	 * 是否华为设备
	 */
	public static boolean isHuaweiDevice() {
		// Every brand check compares Build.BRAND ignoring case, so the case of the names passed
		// here does not matter.
		return isBrand("HUAWEI") || isBrand("NOVA");
	}

	/**
	 * 是否荣耀设备
	 */
	public static boolean isHonorDevice() {
		return isBrand("HONOR");
	}

	/**
	 * 是否小米及其子品牌(含Redmi, Poco)
	 */
	public static boolean isXiaomiBrand() {
		return isBrand("XIAOMI") || isBrand("Redmi") || isBrand("POCO");
	}

	/**
	 * 是否OPPO及其子品牌(含OnePlus, Realme)
	 */
	public static boolean isOppoBrand() {
		return isBrand("OPPO") || isBrand("OnePlus") || isBrand("REALME");
	}

	/**
	 * 是否VIVO及其子品牌(含IQOO)
	 */
	public static boolean isVivoBrand() {
		return isBrand("VIVO") || isBrand("IQOO");
	}

	/**
	 * 是否为国内主流手机品牌
	 */
	public static boolean isDomesticPhoneBrand() {
		// True when any of the five brand groups above matches; getPushToken uses it to choose
		// where the push token comes from.
		return isHuaweiDevice() || isXiaomiBrand() || isOppoBrand() || isVivoBrand() || isHonorDevice();
	}

	/**
	 * 当前设备品牌是否为指定品牌（忽略大小写）
	 */
	public static boolean isBrand(String brand) {
		String currentBrand = getBrand();
		return currentBrand.equalsIgnoreCase(brand);
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	// ==================================================================================
	// 定位与地图 (Location & Map)
	// ==================================================================================

	/**
	 * 获取定位权限
	 */
	public static String[] getLocationPermissions() {
		// Coarse and fine location, in that order.
		return new String[]{
				"android.permission.ACCESS_COARSE_LOCATION",
				"android.permission.ACCESS_FINE_LOCATION"
		};
	}

	public static float getDistanceBetween(LatLng start, LatLng end) {
		// Same measurement as calculateDistance, without the machine-type exclusion.
		return 4 == MapTypeUtils.getMapType() ? BearingCalculator.getLinearDistance(start, end) : (float) BearingCalculator.getDistance(MapUtils.convertLatLng(start), MapUtils.convertLatLng(end));
	}

	/**
	 * 非固定朝向的设备类型才更新覆盖物角度
	 */
	public static void applyOverlayZoom(MarkerOverlay overlay, float value, int machineType) {
		// A null overlay is ignored.
		if (overlay == null) {
			return;
		}

		// The value is applied as the marker's rotation, and only for machine types that
		// isExcludedType does not list; excluded types keep their current rotation.
		if (!isExcludedType(machineType)) {
			overlay.setRotation(value);
		}
	}

	/**
	 * 获取导航栏高度
	 */
	public static int getNavigationBarHeight(Context context) {
		Resources resources = context.getResources();
		// Reads the platform dimen navigation_bar_height. If the platform has no such dimen,
		// getIdentifier returns 0 and getDimensionPixelSize throws Resources.NotFoundException.
		return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
	}

	/**
	 * 判断导航栏是否显示
	 */
	public static boolean isNavigationBarShowing(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point realSize = new Point();
		display.getRealSize(realSize);
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int navigationBarHeight = getNavigationBarHeight(context);
		// The app area plus the bar height fitting within the real screen height counts as the bar
		// being shown. Example: real height 2400, app height 2244 and bar height 132 give 2376 ≤
		// 2400, so true.
		return metrics.heightPixels + navigationBarHeight <= realSize.y;
	}

	/**
	 * 为 TextView 设置左侧图标
	 */
	public static void setLeftDrawable(TextView view, int drawableRes) {
		Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(PosApp.getInstance(), drawableRes);
		if (drawable != null) {
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first; a drawable that cannot be loaded leaves the view unchanged.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			view.setCompoundDrawables(drawable, null, null, null);
		}
	}

	// ==================================================================================
	// 图表 (Chart)
	// ==================================================================================

	public static List<ILineDataSet> buildLineDataSets(List<MPListData> dataList, String label, int colorRes, float fillLine,
			YAxis.AxisDependency dependency) {
		// x is the index in dataList and y is num / 100, e.g. 1234 plots as 12.34. An empty list
		// gives an empty result; otherwise the result holds a single line data set.
		List<ILineDataSet> dataSets = new LinkedList<>();
		ArrayList<Entry> entries = new ArrayList<>();
		for (int i = 0; i < dataList.size(); i++) {
			double value = scaleByHundred(dataList.get(i).getNum());
			entries.add(new Entry(i, (float) value));
		}
		if (dataList.isEmpty()) {
			return dataSets;
		}
		dataSets.add(createLineDataSet(entries, dataList, label, ColorUtils.getColor(colorRes), fillLine, dependency));
		return dataSets;
	}

	private static LineDataSet createLineDataSet(ArrayList<Entry> entries, List<MPListData> dataList, String label, int color, float fillLine,
			YAxis.AxisDependency dependency) {
		LineDataSet dataSet = new LineDataSet(entries, label);
		ArrayList<Integer> colors = new ArrayList<>();
		// One colour per data point, in the same order as the entries, so fake points are drawn
		// transparent while real ones take the given colour.
		for (MPListData data : dataList) {
			// 补齐的数据点使用透明色
			if (data.isFake()) {
				colors.add(Color.TRANSPARENT);
				continue;
			}
			colors.add(color);
		}
		dataSet.setAxisDependency(dependency);
		dataSet.setCubicIntensity(0.2F);
		dataSet.setDrawFilled(false);
		dataSet.setDrawCircles(false);
		dataSet.setDrawCircleHole(false);
		dataSet.setLineWidth(1.0F);
		dataSet.setCircleColors(colors);
		dataSet.setHighLightColor(Color.parseColor("#999999"));
		dataSet.setValueTextColors(colors);
		dataSet.setColors(colors);
		dataSet.setDrawHorizontalHighlightIndicator(false);
		dataSet.setMode(LineDataSet.Mode.LINEAR);
		dataSet.setCubicIntensity(0.2F);
		// The fill formatter reports the fixed fillLine value as the fill position for every
		// point.
		dataSet.setFillFormatter((set, provider) -> getFillLinePosition(fillLine, set, provider));
		return dataSet;
	}

	private static float getFillLinePosition(float fillLine, ILineDataSet set, LineDataProvider provider) {
		return fillLine;
	}

	/**
	 * Integer.MAX_VALUE 表示缺失值，用上一个有效值补齐并标记为补齐数据
	 */
	public static List<MPListData> toMPListData(List<Integer> values) {
		List<MPListData> result = new ArrayList<>();
		// Example: 5, MAX, MAX, 8 gives 5, 5 fake, 5 fake, 8. A missing value before any valid one
		// stays Integer.MAX_VALUE and is still marked fake, which createLineDataSet draws
		// transparent.
		Integer lastValid = null;
		for (int i = 0; i < values.size(); i++) {
			int value = values.get(i);
			boolean fake;
			if (value == Integer.MAX_VALUE) {
				if (lastValid != null) {
					value = lastValid;
				}
				fake = true;
			} else {
				lastValid = value;
				fake = false;
			}
			result.add(new MPListData(value, fake));
		}
		return result;
	}

	// ==================================================================================
	// 通知与弹窗 (Dialogs & Toasts)
	// ==================================================================================

	/**
	 * 重置 Activity 的屏幕方向
	 */
	private static void clearOrientationLock(Activity activity) {
		try {
			// Reads the private mActivityInfo field of Activity by reflection.
			Field field = Activity.class.getDeclaredField("mActivityInfo");
			field.setAccessible(true);
			ActivityInfo info = (ActivityInfo) field.get(activity);
			if (info != null) {
				// The value is written into the activity's private ActivityInfo by reflection. Any
				// reflection failure is logged and leaves the orientation as it was.
				info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
			}
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}

	}

	/**
	 * 显示查询信息弹窗
	 */
	public static void showQueryInfoPop(Context context, String content, GeneralQueryInfoPop.OnPopListener listener) {
		GeneralQueryInfoPop pop;
		try {
			// isFeatureAvailable is fixed true, so the popup is always shown and the other branch,
			// which would report an empty result to the listener, is not taken. Any exception
			// while building the popup is logged and the listener is not called.
			if (isFeatureAvailable()) {
				pop = new GeneralQueryInfoPop(context);
				pop.setTvConfirm(com.blankj.utilcode.util.StringUtils.getString(R.string.dialog_ok));
				pop.setListener(listener);
				pop.showPop(com.blankj.utilcode.util.StringUtils.getString(R.string.dialog_tip), content);
			} else {
				if (listener != null) {
					listener.onResult("");
				}
			}
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}

	}

	/**
	 * 显示带图标的 Toast
	 */
	public static void showToastWithIcon(int tips) {
		// Resolves the string now and shows it over the top activity with this icon; showToastRes
		// and showToastMessage use a different icon.
		showToast(ActivityUtils.getTopActivity(), com.blankj.utilcode.util.StringUtils.getString(tips), R.drawable.ic_app_common_utils_3);
	}

	/**
	 * 显示自定义 Toast（字符串资源）
	 */
	public static void showToastRes(int tips) {
		showToast(ActivityUtils.getTopActivity(), com.blankj.utilcode.util.StringUtils.getString(tips), R.drawable.ic_app_common_utils_2);
	}

	/**
	 * 显示自定义 Toast
	 */
	public static void showToastMessage(String tips) {
		showToast(ActivityUtils.getTopActivity(), tips, R.drawable.ic_app_common_utils_2);
	}

	/**
	 * 安全弹出Toast，复用同一个自定义视图
	 */
	public static void showToast(Context context, String message, int resId) {
		// A null context, or an activity that is finishing or destroyed, shows nothing.
		if (context == null) return;

		boolean isActivity = context instanceof Activity;
		if (isActivity) {
			Activity activity = (Activity) context;
			if (activity.isFinishing() || activity.isDestroyed()) {
				return;
			}
		}

		try {
			// 取消旧的
			if (currentToast != null) {
				// Cancelling first means a new message replaces the visible one instead of waiting
				// behind it.
				currentToast.cancel();
			}

			// The view is inflated once, with the first caller's context, and shared by every
			// later toast.
			if (toastView == null) {
				ViewToastBinding binding = ViewToastBinding.inflate(LayoutInflater.from(context), null, false);
				toastView = binding.getRoot();
				toastIcon = binding.ivIcon;
				toastText = binding.tvContent;
			}

			// 更新 UI 内容
			toastIcon.setImageResource(resId);
			toastText.setText(message);

			// A new Toast is built on each call with the application context, while its view is
			// the shared one.
			currentToast = new Toast(context.getApplicationContext());

			// 设置展示形式
			currentToast.setDuration(Toast.LENGTH_SHORT);
			currentToast.setGravity(Gravity.CENTER, 0, 0);
			currentToast.setView(toastView);
			currentToast.show();
		} catch (Exception e) {
			// On failure, a plain toast is shown only when the context was an activity and there
			// is a message; otherwise the failure is silent.
			if (isActivity && message != null) {
				ToastUtils.showShort(message);
			}
		}
	}

	// ==================================================================================
	// 其他杂项 (Others)
	// ==================================================================================


	/**
	 * 获取推送 Token：国内主流品牌使用本地保存的厂商 Token，否则使用极光注册 ID
	 */
	public static String getPushToken() {
		// Devices in the brand groups of isDomesticPhoneBrand read the vendor token saved under
		// push_type_token, with the empty string when none is saved; all other devices use the
		// JPush registration ID.
		if (isDomesticPhoneBrand()) {
			String token = SharedPrefsHelper.getString("push_type_token");
			if (token != null) {
				return token;
			}
			return "";
		}
		return JPushInterface.getRegistrationID(PosApp.getInstance());
	}

	/**
	 * 保存推送 Token
	 */
	public static void savePushToken(String token) {
		// Saved under the same key that getPushToken reads.
		SharedPrefsHelper.putString("push_type_token", token);
	}

	/**
	 * 获取推送类型，未设置时返回 0
	 */
	public static int getPushType() {
		int type = SharedPrefsHelper.getInt("push_type");
		// A -1 from the preferences helper is reported as 0.
		return type == -1 ? 0 : type;
	}

	/**
	 * 保存推送类型
	 */
	public static void savePushType(int type) {
		SharedPrefsHelper.putInt("push_type", type);
	}

	/**
	 * 将 DealerSearchCustomer 转换为 UserInformation
	 *
	 * @param customer 要转换的 DealerSearchCustomer 实例
	 * @return 转换后的 UserInformation 实例
	 */
	public static UserInformation convertToUserInformation(DealerSearchCustomer customer) {
		// 检查输入参数是否为空
		if (customer == null) {
			return null;
		}

		// 创建并填充 UserInformation 实例
		UserInformation userInformation = new UserInformation();
		// Copies field by field; parentId and userType become their String.valueOf text, and every
		// other field is copied as it is.
		userInformation.address = customer.address;
		userInformation.email = customer.email;
		userInformation.joinTime = customer.joinTime;
		userInformation.linkMan = customer.linkMan;
		userInformation.linkPhone = customer.linkPhone;
		userInformation.major = customer.major;
		userInformation.mobileNumbers = customer.mobileNumbers;
		userInformation.name = customer.name;
		userInformation.parentId = String.valueOf(customer.parentId);
		userInformation.password = customer.password;
		userInformation.postcode = customer.postcode;
		userInformation.rechargeURL = customer.rechargeURL;
		userInformation.remark = customer.remark;
		userInformation.subAlarm = customer.subAlarm;
		userInformation.updateTime = customer.updateTime;
		userInformation.userId = customer.userId;
		userInformation.userName = customer.userName;
		userInformation.userType = String.valueOf(customer.userType);
		userInformation.id = customer.id;

		return userInformation;
	}

	/**
	 * 将 CarAndStatus 转换为 Device
	 */
	public static Device toDevice(CarAndStatus carAndStatus) {
		if (carAndStatus == null) {
			return null;
		}
		try {
			// carType, machineType and serviceState are parsed as decimal integers; if any is null
			// or not a number, the whole conversion returns null instead of a partial device.
			// wireless becomes true only for the text true in any letter case.
			Device device = new Device();
			device.carId = carAndStatus.carId;
			device.machineName = carAndStatus.machineName;
			device.imei = carAndStatus.imei;
			device.carNO = carAndStatus.carNO;
			device.carStatus = carAndStatus.carStatus;
			device.carType = Integer.parseInt(carAndStatus.carType);
			device.machineType = Integer.parseInt(carAndStatus.machineType);
			device.machineTypeAscription = carAndStatus.machineTypeAscription;
			device.serviceState = Integer.parseInt(carAndStatus.serviceState);
			device.serviceTime = carAndStatus.serviceTime;
			device.entId = carAndStatus.entId;
			device.customCarTypeUrl = carAndStatus.customCarTypeUrl;
			device.wireless = Boolean.parseBoolean(carAndStatus.wireless);
			device.activeTime = carAndStatus.activeTime;
			return device;
		} catch (Exception e) {
			LogUtils.e(e);
			return null;
		}
	}

	/**
	 * 获取缓存
	 */
	public static Map<String, BitmapDescriptor> getBitmapDescriptorCache() {
		// Created on the first call; later calls return the same map, so entries added by one
		// caller are seen by all.
		if (bitmapDescriptorCache == null) {
			bitmapDescriptorCache = new HashMap<>();
		}
		return bitmapDescriptorCache;
	}

	/**
	 * 判断设备是否处于怠速状态
	 */
	public static boolean isIdleDevice(Device device) {
		if (device == null) return false;
		try {
			// Delegates to isIdleStatus; a null device is not idle.
			return isIdleStatus(device.carStatus);
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
			return false;
		}
	}

	public static <T> List<T> parseJsonList(String json, Class<T> clazz) {
		List<T> list = new ArrayList<>();
		// json must be a JSON array; other text makes Gson throw, and the exception reaches the
		// caller. Each element is converted to clazz with its own Gson instance.
		for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
			list.add(new Gson().fromJson(element, clazz));
		}

		return list;
	}

	public static void fixOrientationForOreo(Activity activity) {
		// Acts only on API 26 itself, and only for translucent or floating activities, whose
		// requested orientation is then cleared.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentActivity(activity)) {
			clearOrientationLock(activity);
		}

	}

	private static boolean isTranslucentActivity(Activity activity) {
		boolean isTranslucentStyle = false;
		try {
			// Reads the internal Window styleable and calls the hidden
			// ActivityInfo.isTranslucentOrFloating by reflection; any failure gives false, so the
			// orientation is left alone.
			Class styles = Class.forName("com.android.internal.R$styleable");
			Field windowField = styles.getField("Window");
			int[] styleableArray = (int[]) windowField.get(null);
			TypedArray typedArray = activity.obtainStyledAttributes(styleableArray);
			Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
			method.setAccessible(true);
			isTranslucentStyle = (Boolean) method.invoke(null, typedArray);
			method.setAccessible(false);
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}

		return isTranslucentStyle;
	}

	public static void openMainPage(Context context) {
		if (isEnterpriseCarUser()) {
			// 新任务栈并清空原有任务
			Router.build("carMain").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).go(context);
		} else {
			// Only enterprise car users get a cleared task. Others keep the back stack. A push opened
			// while logged out reached the splash with "msg" and "paramA": the main page opens it.
			Router.build("main").with(context instanceof Activity ? ((Activity) context).getIntent().getExtras() : null).go(context);
		}
	}

	public static Intent getMainIntent(Context pContext) {
		Intent intent;
		// Same choice as openMainPage, but the intent is returned without flags or extras so the
		// caller decides how to start it.
		if (isEnterpriseCarUser()) {
			intent = new Intent(pContext, CarMainActivity.class);
		} else {
			intent = new Intent(pContext, MainActivity.class);
		}

		return intent;
	}

	public static int calcDelayMillis(int index) {
		// Grows linearly from 200 ms: index 0 gives 200 and index 4 gives 1000.
		return 200 * (index + 1);
	}

	public static <T> boolean isSuccessResponse(retrofit2.Response<UResponse<T>> response){
		// Success needs a response, a body and isOk() on that body.
		return response != null && response.body() != null && response.body().isOk();
	}

	public static <T> boolean isDialogError(retrofit2.Response<UResponse<T>> response) {
		// True when the body asks for its message to be shown as a dialog; showErrorToast and
		// showResponseError branch on it.
		return response != null && response.body() != null && response.body().dialog;
	}

	public static <T> boolean isErrorCodeResponse(retrofit2.Response<UResponse<T>> response) {
		return response != null && response.body() != null && isSpecialErrorCode(response.body().getErrCode());
	}

	/**
	 * 获取接口错误提示，401/404/500/504 及特定错误码不提示
	 */
	public static <T> String getErrorMessage(retrofit2.Response<UResponse<T>> response) {
		if (response == null) {
			return "";
		}
		// Status 401, 404, 500 and 504 give no message, nor do the special error codes, a missing
		// body or an empty body message; otherwise the body's message is returned. The empty
		// string tells both display methods below to stay silent.
		int code = response.code();
		if (401 == code) {
			return "";
		}
		if (504 != code && 500 != code && 404 != code) {
			if (isErrorCodeResponse(response)) {
				return "";
			}
			UResponse body = response.body();
			if (body == null) {
				return "";
			}
			String message = body.message;
			if (com.blankj.utilcode.util.StringUtils.isEmpty(message)) {
				return "";
			}
			return message;
		}
		return "";
	}

	public static <T> void showErrorToast(retrofit2.Response<UResponse<T>> response) {
		String errorMessage = getErrorMessage(response);
		if (com.blankj.utilcode.util.StringUtils.isEmpty(errorMessage)) {
			return;
		}

		// The dialog flag picks a global hint dialog; otherwise a plain ToastUtils toast is shown.
		if (isDialogError(response)) {
			GlobalHintDialogHelper.showHintDialog(errorMessage);
		} else {
			ToastUtils.showShort(errorMessage);
		}
	}

	public static <T> void showResponseError(retrofit2.Response<UResponse<T>> response) {
		String errorMessage = getErrorMessage(response);
		if (com.blankj.utilcode.util.StringUtils.isEmpty(errorMessage)) {
			return;
		}

		// Same as showErrorToast except that the toast is the custom icon toast from
		// showToastMessage.
		if (isDialogError(response)) {
			GlobalHintDialogHelper.showHintDialog(errorMessage);
		} else {
			showToastMessage(errorMessage);
		}
	}

	public static <T> boolean hasResponseData(retrofit2.Response<UResponse<T>> response){
		// Success plus non-null data; a successful body whose data is null gives false.
		return isSuccessResponse(response) && response.body().getData() != null;
	}

	public static <T> boolean isEqual(T first, T second) {
		// first must be non-null.
		return first.equals(second);
	}

	public static void showNetworkError() {
		// Shows nothing when the network is available, because getNetworkErrorMessage then returns
		// the empty string.
		String errorMessage = getNetworkErrorMessage();
		if (com.blankj.utilcode.util.StringUtils.isEmpty(errorMessage)) {
			return;
		}
		ToastUtils.showShort(errorMessage);
	}
}
