/*
 * Builds provider-specific map icons and controllers, choosing the implementation from
 * MapTypeUtils.getMapType() on every call. The icon factories wrap a Baidu descriptor for type 1,
 * a Google descriptor for type 4 and a drawable for any other type, all as MapIcon. The controller
 * factories split differently: createBasicController covers all three providers, while
 * createMapController and createMarkerController hand every type other than 1 to a Google
 * implementation. Views are measured and laid out before any bitmap conversion.
 */
package com.valrevan.immediateposition.map.core

import android.graphics.Bitmap
import android.view.View
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ResourceUtils
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.valrevan.immediateposition.core.util.map.MapTypeUtils
import com.valrevan.immediateposition.map.baidu.BaiduBitmapDescriptor
import com.valrevan.immediateposition.map.baidu.BaiduMapView
import com.valrevan.immediateposition.map.baidu.BaiduPanoramaController
import com.valrevan.immediateposition.map.google.GoogleMapDelegate
import com.valrevan.immediateposition.map.google.GoogleMapIcon
import com.valrevan.immediateposition.map.google.GoogleMapWrapper
import com.valrevan.immediateposition.map.google.GoogleStreetViewController
import com.valrevan.immediateposition.map.osm.DrawableDescriptor
import com.valrevan.immediateposition.map.osm.OsmMapImpl

/**
 * 提供不同地图源的地图控制器
 * 地图类型: 1 百度, 4 谷歌, 其他 OSM
 */
class MapViews {
    companion object {

        fun createIcon(res: Int): MapIcon {
            // The map type is read on each call rather than cached, so every icon matches the type
            // current when it is created.
            return when (MapTypeUtils.getMapType()) {
                1 -> {
                    BaiduBitmapDescriptor(com.baidu.mapapi.map.BitmapDescriptorFactory.fromResource(res))
                }

                4 -> {
                    GoogleMapIcon(BitmapDescriptorFactory.fromResource(res))
                }

                else -> {
                    // This branch wraps a Drawable loaded from the resource instead of a bitmap
                    // descriptor.
                    DrawableDescriptor(ResourceUtils.getDrawable(res))
                }
            }
        }

        /**
         * Ensure the view has been laid out before converting it to a bitmap.
         */
        private fun ensureMeasured(view: View) {
            // A view that is already laid out keeps its real size.
            if (view.width > 0 && view.height > 0) return
            val params = view.layoutParams ?: return
            // Params of MATCH_PARENT (-1) or WRAP_CONTENT (-2) fail this test, so such views stay
            // unmeasured and are converted with a width or height that is still 0.
            if (params.width <= 0 || params.height <= 0) return
            // EXACTLY forces the measured size to match the params; for example, params of 120 x
            // 80 px measure to 120 x 80.
            view.measure(
                    android.view.View.MeasureSpec.makeMeasureSpec(
                            params.width,
                            android.view.View.MeasureSpec.EXACTLY
                    ),
                    android.view.View.MeasureSpec.makeMeasureSpec(
                            params.height,
                            android.view.View.MeasureSpec.EXACTLY
                    )
            )
            // Measuring only sets measuredWidth and measuredHeight; layout assigns width and
            // height, which drawing the view into a bitmap relies on.
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }

        fun fromView(view: View): MapIcon {
            ensureMeasured(view)
            return when (MapTypeUtils.getMapType()) {
                1 -> {
                    // Baidu's factory takes the view itself, while the Google and OSM branches
                    // first draw it to a bitmap with ImageUtils.view2Bitmap.
                    BaiduBitmapDescriptor(com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(view))
                }

                4 -> {
                    GoogleMapIcon(BitmapDescriptorFactory.fromBitmap(ImageUtils.view2Bitmap(view)))
                }

                else -> {
                    DrawableDescriptor(ImageUtils.bitmap2Drawable(ImageUtils.view2Bitmap(view)))
                }
            }
        }

        fun fromBitmap(bitmap: Bitmap): MapIcon {
            return when (MapTypeUtils.getMapType()) {
                1 -> {
                    BaiduBitmapDescriptor(com.baidu.mapapi.map.BitmapDescriptorFactory.fromBitmap(bitmap))
                }

                4 -> {
                    GoogleMapIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
                }

                else -> {
                    DrawableDescriptor(ImageUtils.bitmap2Drawable(bitmap))
                }
            }
        }

        fun createIconFromAsset(asset: String): MapIcon? {
            return when (MapTypeUtils.getMapType()) {
                1 -> {
                    BaiduBitmapDescriptor(com.baidu.mapapi.map.BitmapDescriptorFactory.fromAsset(asset))
                }

                else -> {
                    // Asset icons exist only for Baidu; every other type gets null, so callers
                    // must handle it.
                    null
                }
            }
        }

        fun createMapController(
                supportFragmentManager: FragmentManager,
                rootView: View,
                stateSaverId: Int,
        ): MapController {
            return when (MapTypeUtils.getMapType()) {
                1 -> {
                    BaiduMapView(rootView, stateSaverId)
                }

                else -> {
                    // Any type other than 1, including those that createBasicController sends to
                    // OSM, gets the Google delegate, the only one here that takes the fragment
                    // manager.
                    GoogleMapDelegate(rootView, supportFragmentManager, stateSaverId)
                }
            }
        }

        /**
         * This is the only controller factory with a separate OSM branch, and it needs no fragment
         * manager.
         */
        fun createBasicController(rootView: View, stateSaverId: Int): MapController {
            return when (MapTypeUtils.getMapType()) {
                1 -> {
                    BaiduMapView(rootView, stateSaverId)
                }

                4 -> {
                    GoogleMapWrapper(rootView, stateSaverId)
                }

                else -> {
                    OsmMapImpl(rootView, stateSaverId)
                }
            }
        }

        fun createMarkerController(
                fragmentManager: FragmentManager,
                rootView: View,
                stateSaverId: Int,
                listener: PanoramaListener
        ): Positionable {
            return when (MapTypeUtils.getMapType()) {
                1 -> {
                    BaiduPanoramaController(rootView, stateSaverId, listener)
                }

                else -> {
                    // Every type other than 1 gets the Google street view controller.
                    GoogleStreetViewController(fragmentManager, stateSaverId, listener)
                }
            }
        }

    }

}
