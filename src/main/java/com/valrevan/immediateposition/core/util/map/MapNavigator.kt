/*
 * Opens a coordinate in an external map app. Each public method first checks whether its target
 * app is installed, by package name. If it is, the method sends an ACTION_VIEW intent pinned to
 * that package, with lat and lon in the URI. If it is not, the method shows a long toast saying
 * the app is missing.
 */
package com.valrevan.immediateposition.core.util.map

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast

import com.valrevan.immediateposition.R

object MapNavigator {

    fun navigateWithAmap(ctx: Context, lat: Double, lon: Double) {
        if (isPackageInstalled(ctx, "com.autonavi.minimap")) {
            val uri: Uri =
                Uri.parse("androidamap://showTraffic?sourceApplication=softname&poiid=BGVIS1&lat=${lat}&lon=${lon}&level=10&dev=0")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // setPackage makes only that app handle the intent, and no other app that accepts the
            // URI.
            intent.setPackage("com.autonavi.minimap")
            ctx.startActivity(intent)
        } else {
            Toast.makeText(ctx, ctx.getString(R.string.amap_not_installed), Toast.LENGTH_LONG)
                .show()
        }
    }

    fun navigateWithGoogleMaps(ctx: Context, lat: Double, lon: Double) {
        if (isPackageInstalled(ctx, "com.google.android.apps.maps")) {
            // The geo: URI carries latitude first, then longitude, as the standard scheme expects.
            val tempUri = Uri.parse("geo:$lat,$lon")
            val mapIntent = Intent(Intent.ACTION_VIEW, tempUri).apply {
                setPackage("com.google.android.apps.maps")
            }
            ctx.startActivity(mapIntent)
        } else {
            Toast.makeText(ctx, ctx.getString(R.string.google_maps_not_installed), Toast.LENGTH_LONG)
                .show()
        }
    }

    private fun isPackageInstalled(context: Context, targetPackage: String): Boolean {
        val packageManager: PackageManager = context.packageManager
        // Every installed package is listed on each call, and the list is searched by exact name.
        val packageList: MutableList<PackageInfo> = packageManager.getInstalledPackages(0)
        val packageNames = packageList.map { it.packageName }
        return packageNames.contains(targetPackage)
    }
}
