/*
 * Presents the same three-map list in a BaseWindow popup over one fixed point, held in the app's
 * own LatLng type. Listeners are attached once in init. A tap checks that the chosen app's package
 * is installed, then launches a scheme URI built from the raw coordinates and dismisses the popup.
 * If the package is missing, it shows a short toast instead. No coordinate conversion or click
 * tracking happens here.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.net.AddressResolver

class NavigatorMapWindow(
    private val mContext: Activity,
    private val sourceLatLng: LatLng
) : BaseWindow(mContext), View.OnClickListener {

    /**
     * Sets the shared list layout, then wires all four rows of mainView to this popup as their
     * single listener. onClick separates the rows by view id.
     */
    init {
        setLayout(R.layout.pop_navigation_map_list)
        mainView.findViewById<TextView>(R.id.tv_baidu).setOnClickListener(this)
        mainView.findViewById<TextView>(R.id.tv_google).setOnClickListener(this)
        mainView.findViewById<TextView>(R.id.tv_gaud).setOnClickListener(this)
        mainView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
    }

    /**
     * Passes sourceLatLng's coordinates into the baidumap navi URI unchanged, latitude before
     * longitude, for example location=39.9,116.4.
     */
    private fun gotoBaiduMap() {//判断是否安装了百度地图

        if (AddressResolver.isPackageInstalled(mContext, "com.baidu.BaiduMap")) {//百度地图URl协议
            //驾车导航
            val s =
                "baidumap://map/navi?location=" + sourceLatLng.latitude + "," + sourceLatLng.longitude
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.parse(s)
            mContext.startActivity(intent)
            // Runs only when the package check passed; the else branch leaves the popup open after
            // its toast.
            dismiss()
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.navigation_no_google), Toast.LENGTH_SHORT).show()
        }
    }

    private fun gotoGaudMap() {

        // Latitude and longitude go straight from sourceLatLng into lat and lon, and the package
        // is pinned below so only that app receives the intent.
        if (AddressResolver.isPackageInstalled(mContext, "com.autonavi.minimap")) {//第三方需要以下参数
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("androidamap://navi?sourceApplication=appname&lat=" + sourceLatLng.latitude + "&lon=" + sourceLatLng.longitude + "&dev=0&style=2")
            )
            intent.setPackage("com.autonavi.minimap")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
            dismiss()
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.navigation_no_baidu), Toast.LENGTH_SHORT).show()
        }
    }

    private fun gotoGoogleMap() {

        if (AddressResolver.isPackageInstalled(mContext, "com.google.android.apps.maps")) { //导航
            // Coordinates are used unconverted, so latitude 39.9 and longitude 116.4 give
            // google.navigation:q=39.9,116.4.
            val uri = Uri.parse("google.navigation:q=" + sourceLatLng.latitude + "," + sourceLatLng.longitude)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage("com.google.android.apps.maps")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
            dismiss()
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.navigation_no_amap), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A null view gives a null id, which matches none of the four branches, so nothing happens.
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
}
