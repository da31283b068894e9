/*
 * Shows a bottom-sheet dialog that lists three external map apps and sends one fixed point to
 * whichever app the user taps. The companion object offers static helpers that do the same from
 * any Context without the dialog. Every path first checks that the app's package is installed and
 * builds a scheme URI from the point. The Baidu paths and both navi paths for com.autonavi.minimap
 * convert the point first. The path then asks the PackageManager whether any activity handles the
 * URI, and either starts it or shows a short toast. The dialog's own handlers also dismiss on
 * success and record a per-app code with ClickTracker.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.CoordinateConverter
import com.baseframe.ui.dialog.BaseDialog
import com.blankj.utilcode.util.ToastUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.util.map.CoordinateConverter2
import com.valrevan.immediateposition.net.AddressResolver

/**
 * Holds the Activity used for package checks and launches, and the point that every handler sends.
 * The point is fixed at construction, so a different destination needs a new dialog.
 */
class NavigationMapListWindow(
    private val mContext: Activity,
    private val sourceLatLng: LatLng
) : BaseDialog(mContext), View.OnClickListener {

    /**
     * Converts the GPS-typed point with the Baidu SDK converter, then builds a baidumap navi URI
     * from the converted latitude and longitude, in that order. The intent sets no package, so
     * resolution depends on the baidumap scheme alone.
     */
    private fun gotoBaiduMap() {
        //判断是否安装了百度地图
        if (AddressResolver.isPackageInstalled(mContext, "com.baidu.BaiduMap")) {
            //百度地图URl协议
            //驾车导航
            val gcjLatLng = CoordinateConverter()
                .from(CoordinateConverter.CoordType.GPS)
                .coord(sourceLatLng)
                .convert()
            val s =
                "baidumap://map/navi?location=" + gcjLatLng.latitude + "," + gcjLatLng.longitude
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.parse(s)
            // A null result means no installed app accepts the URI. Checking first avoids the
            // ActivityNotFoundException that startActivity would throw, and the dialog stays open
            // on failure so another map can be chosen.
            if (intent.resolveActivity(mContext.packageManager) != null) {
                mContext.startActivity(intent)
                dismiss()
            } else {
                ToastUtils.showShort(R.string.navigation_no_google)
            }
        } else {
            ToastUtils.showShort(R.string.navigation_no_google)
        }
        // Runs after either branch, so code 1 is recorded even when the app is missing or the URI
        // does not resolve. The Gaud and Google handlers pass 2 and 4.
        ClickTracker.instance.trackMapSelection(1)
    }

    private fun gotoGaudMap() {

        if (AddressResolver.isPackageInstalled(mContext, "com.autonavi.minimap")) {
            // The convert call takes longitude first, and its result is read the same way: index 0
            // as lon and index 1 as lat. For example, a result of [116.40, 39.91] yields
            // lat=39.91&lon=116.40 in the URI below.
            val gcjLatLng = CoordinateConverter2.convert(sourceLatLng.longitude, sourceLatLng.latitude)

            

            //第三方需要以下参数
            val intent = Intent(
                "android.intent.action.VIEW",
                Uri.parse("androidamap://navi?sourceApplication=appname&lat=" + gcjLatLng[1] + "&lon=" + gcjLatLng[0] + "&dev=0&style=2")
            )
            // Pinning the package means resolveActivity succeeds only if that app itself handles
            // the androidamap navi URI.
            intent.setPackage("com.autonavi.minimap")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent.resolveActivity(mContext.packageManager) != null) {
                mContext.startActivity(intent)
                dismiss()
            } else {
                ToastUtils.showShort(R.string.navigation_no_baidu)
            }
        } else {
            ToastUtils.showShort(R.string.navigation_no_baidu)
        }
        ClickTracker.instance.trackMapSelection(2)
    }

    private fun gotoGoogleMap() {
        // The raw point goes into the URI with no conversion, so latitude 39.9 and longitude 116.4
        // give google.navigation:q=39.9,116.4.
        if (AddressResolver.isPackageInstalled(mContext, "com.google.android.apps.maps")) {
            //导航
            val uri = Uri.parse("google.navigation:q=" + sourceLatLng.latitude + "," + sourceLatLng.longitude)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage("com.google.android.apps.maps")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent.resolveActivity(mContext.packageManager) != null) {
                mContext.startActivity(intent)
                dismiss()
            } else {
                ToastUtils.showShort(R.string.navigation_no_amap)
            }
        } else {
            ToastUtils.showShort(R.string.navigation_no_amap)
        }
        ClickTracker.instance.trackMapSelection(4)
    }

    /**
     * NavigatorMapWindow inflates the same layout, so both classes depend on it containing
     * tv_baidu, tv_google, tv_gaud and tv_cancel.
     */
    override fun getLayoutRes(): Int = R.layout.pop_navigation_map_list

    override fun initView() {
    }

    /**
     * findViewById is typed non-null here, so an id missing from the layout fails at this call.
     * All four rows share this one listener, and onClick tells them apart by id.
     */
    override fun initListener() {
        findViewById<TextView>(R.id.tv_baidu).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_google).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_gaud).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
    }

    override fun initData() {
    }

    /**
     * v is nullable, so a null view yields a null id that matches no branch, and the click is
     * ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_baidu -> {
                gotoBaiduMap()
            }

            R.id.tv_gaud -> {
                gotoGaudMap()
            }

            R.id.tv_google -> {
                gotoGoogleMap()
            }

            R.id.tv_cancel -> {
                dismiss()
            }
        }
    }

    /**
     * Anchors the dialog to the bottom edge at full width and content height. It also clears the
     * window background so only the layout's own drawing shows.
     */
    override fun setWindowManager() {
        super.setWindowManager()
        val window = window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setBackgroundDrawable(ColorDrawable(0x00000000))
        }
    }

    companion object {
        /**
         * Shows a point instead of routing to it, using Baidu's geocoder URI with the same GPS
         * conversion. Unlike the dialog's methods, it neither dismisses anything nor records a
         * click.
         */
        fun gotoBaiduMapLocation(mContext: Context, sourceLatLng: LatLng) {
            //判断是否安装了百度地图
            if (AddressResolver.isPackageInstalled(mContext, "com.baidu.BaiduMap")) {
                //百度地图URl协议
                //地址搜索
                val gcjLatLng = CoordinateConverter()
                    .from(CoordinateConverter.CoordType.GPS)
                    .coord(sourceLatLng)
                    .convert()
                val s =
                    "baidumap://map/geocoder?location=" + gcjLatLng.latitude + "," + gcjLatLng.longitude + "&src=andr.baidu.openAPIdemo"
                val intent = Intent()
                // A caller may pass a non-Activity Context, and starting an activity from one
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.data = Uri.parse(s)
                if (intent.resolveActivity(mContext.packageManager) != null) {
                    mContext.startActivity(intent)
                } else {
                    ToastUtils.showShort(R.string.navigation_no_google)
                }
            } else {
                ToastUtils.showShort(R.string.navigation_no_google)
            }
        }

        /**
         * Uses the same URI and checks as the dialog's own gotoBaiduMap but without dismiss and
         * tracking, so a change to one should be mirrored in the other.
         */
        fun gotoBaiduMap(mContext: Context, sourceLatLng: LatLng) {
            //判断是否安装了百度地图
            if (AddressResolver.isPackageInstalled(mContext, "com.baidu.BaiduMap")) {
                //百度地图URl协议
                //驾车导航
                val gcjLatLng = CoordinateConverter()
                    .from(CoordinateConverter.CoordType.GPS)
                    .coord(sourceLatLng)
                    .convert()

                val s =
                    "baidumap://map/navi?location=" + gcjLatLng.latitude + "," + gcjLatLng.longitude
                val intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.data = Uri.parse(s)
                if (intent.resolveActivity(mContext.packageManager) != null) {
                    mContext.startActivity(intent)
                } else {
                    ToastUtils.showShort(R.string.navigation_no_google)
                }
            } else {
                ToastUtils.showShort(R.string.navigation_no_google)
            }
        }

        /**
         * Opens a point view through the viewReGeo URI, built from sourceLatLng's own latitude and
         * longitude with dev=1. The package is pinned the same way as for navigation.
         */
        fun gotoGaudMapLocation(mContext: Context, sourceLatLng: LatLng) {
            //第三方需要以下参数
            if (AddressResolver.isPackageInstalled(mContext, "com.autonavi.minimap")) {
                val gcjLatLng = CoordinateConverter2.convert(
                    sourceLatLng.longitude,
                    sourceLatLng.latitude
                )
                val intent =
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("androidamap://viewReGeo?sourceApplication=ljdw&lat=" + sourceLatLng.latitude + "&lon=" + sourceLatLng.longitude + "&dev=1")
                    )
                intent.setPackage("com.autonavi.minimap")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (intent.resolveActivity(mContext.packageManager) != null) {
                    mContext.startActivity(intent)
                } else {
                    ToastUtils.showShort(R.string.navigation_no_baidu)
                }
            } else {
                ToastUtils.showShort(R.string.navigation_no_baidu)
            }
        }

        /**
         * Static copy of the dialog's navi launch for this package, reading the converted pair the
         * same way: index 1 for lat and index 0 for lon.
         */
        fun gotoGaudMap(mContext: Context, sourceLatLng: LatLng) {

            if (AddressResolver.isPackageInstalled(mContext, "com.autonavi.minimap")) {
                val gcjLatLng =
                    CoordinateConverter2.convert(sourceLatLng.longitude, sourceLatLng.latitude)
                
                //第三方需要以下参数
                val intent = Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("androidamap://navi?sourceApplication=appname&lat=" + gcjLatLng[1] + "&lon=" + gcjLatLng[0] + "&dev=0&style=2")
                )
                intent.setPackage("com.autonavi.minimap")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (intent.resolveActivity(mContext.packageManager) != null) {
                    mContext.startActivity(intent)
                } else {
                    ToastUtils.showShort(R.string.navigation_no_baidu)
                }
            } else {
                ToastUtils.showShort(R.string.navigation_no_baidu)
            }
        }

        /**
         * The geo URI carries the point twice, once as the map centre and once as the q query that
         * asks the map to mark that spot. For example, latitude 39.9 and longitude 116.4 give
         * geo:39.9,116.4?q=39.9,116.4.
         */
        fun gotoGoogleMapLocation(mContext: Context, sourceLatLng: LatLng) {
            if (AddressResolver.isPackageInstalled(mContext, "com.google.android.apps.maps")) {
                //搜索
                val uri =
                    Uri.parse("geo:" + sourceLatLng.latitude + "," + sourceLatLng.longitude + "?q=" + sourceLatLng.latitude + "," + sourceLatLng.longitude)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.setPackage("com.google.android.apps.maps")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (intent.resolveActivity(mContext.packageManager) != null) {
                    mContext.startActivity(intent)
                } else {
                    ToastUtils.showShort(R.string.navigation_no_amap)
                }
            } else {
                ToastUtils.showShort(R.string.navigation_no_amap)
            }
        }

        /**
         * Identical to the dialog's gotoGoogleMap, except that it neither dismisses nor tracks the
         * click.
         */
        fun gotoGoogleMap(mContext: Context, sourceLatLng: LatLng) {
            if (AddressResolver.isPackageInstalled(mContext, "com.google.android.apps.maps")) {
                //导航
                val uri =
                    Uri.parse("google.navigation:q=" + sourceLatLng.latitude + "," + sourceLatLng.longitude)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.setPackage("com.google.android.apps.maps")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (intent.resolveActivity(mContext.packageManager) != null) {
                    mContext.startActivity(intent)
                } else {
                    ToastUtils.showShort(R.string.navigation_no_amap)
                }
            } else {
                ToastUtils.showShort(R.string.navigation_no_amap)
            }
        }
    }
}
