/*
 * Shows one tracked device's status badge, fix time, position type, distance from a reference
 * point and address, and passes taps on replay, more, navigation and street view to mListener.
 * Callers set the reference point with setLatLon, then call bindStatus; it stores the Status and
 * refreshes each field from it. setMachineRunStatus redraws only the badge from that stored
 * Status. When address lookup is enabled, each bind reverse-geocodes only if the coordinates
 * changed since the last request. When it is disabled, the address field shows a prompt and a tap
 * on it loads the address for the stored Status.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.location.Location
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.env.SimOperatorUtil
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.text.ParamTextUtils
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.net.AddressResolver

class TrackDeviceInfoView @JvmOverloads constructor(ctx: Context, attr: AttributeSet) :
    LinearLayout(ctx, attr) {
    /**
     * Reference point from setLatLon. distanceKm measures from the device to it, and it stays 0.0
     * until set.
     */
    private var lat = 0.0
    private var lon = 0.0
    /**
     * Last non-null Status given to bindStatus. The badge redraw and the address tap handler read
     * it, and it is null before the first bind.
     */
    private var status: Status? = null
    /**
     * Run-status override. 0 means the category comes from the Status itself, and other codes are
     * mapped in resolveStatusType.
     */
    private var machineRunStatus = 0
    private val tvDeviceStatus by lazy { this.findViewById<TextView>(R.id.tvDeviceStatus) }
    private val tvDistance by lazy { this.findViewById<TextView>(R.id.tvDistance) }
    private val tvTimeContent by lazy { this.findViewById<TextView>(R.id.tvTimeContent) }
    private val tvLocationContent by lazy { this.findViewById<TextView>(R.id.tvLocationContent) }
    private val llReplay by lazy { this.findViewById<LinearLayout>(R.id.llReplay) }
    private val llMore by lazy { this.findViewById<LinearLayout>(R.id.llMore) }
    private val llNavigation by lazy { this.findViewById<LinearLayout>(R.id.llNavigation) }
    private val tvNavigation by lazy { this.findViewById<TextView>(R.id.tvNavigation) }
    private val ivNavigationZh by lazy { this.findViewById<ImageView>(R.id.ivNavigationZh) }
    private val ivNavigationEn by lazy { this.findViewById<ImageView>(R.id.ivNavigationEn) }
    private val llStreetView by lazy { this.findViewById<LinearLayout>(R.id.llStreetView) }
    private val tvStreetView by lazy { this.findViewById<TextView>(R.id.tvStreetView) }
    private val ivStreetViewZh by lazy { this.findViewById<ImageView>(R.id.ivStreetViewZh) }
    private val ivStreetViewEn by lazy { this.findViewById<ImageView>(R.id.ivStreetViewEn) }
    private val tvPositionType by lazy { this.findViewById<TextView>(R.id.tvPositionType) }
    private val llDistance by lazy { this.findViewById<LinearLayout>(R.id.llDistance) }
    private val tvUnitTextView by lazy { this.findViewById<TextView>(R.id.tvUnitTextView) }
    var mListener: TrackDeviceInfoListener? = null
    /**
     * Read once at construction. It fixes for the view's lifetime whether addresses load on every
     * bind or only on tap.
     */
    private val showAddressLookup = EnvUtils.isAddressLookupEnabled()
    /**
     * Holds the coordinates of the last address request, so rebinding unchanged coordinates does
     * not start another lookup.
     */
    private val lastStatus = Status()

    init {
        // Must come before the three calls below, because the lazy view fields look up children of
        // this inflated layout.
        LayoutInflater.from(context).inflate(R.layout.layout_track_device_info, this)
        initTexts()
        bindClickListeners()
        applyLanguageVisibility()
    }

    /**
     * distanceBetween writes metres into results[0], and dividing by 1000 gives kilometres: 2500 m
     * becomes 2.5.
     */
    private fun distanceKm(latc: Double, lonc: Double): Double {
        val results = FloatArray(1)
        Location.distanceBetween(latc, lonc, lat, lon, results)
        return (results[0] / 1000).toDouble()
    }

    /**
     * Maps the device state to a badge type:
     * 1 parked, 2 offline, 3 loitering, 4 idle, 5 moving.
     */
    private fun resolveStatusType(status: Status): Int {
        // Offline wins over any override. With online 0 and machineRunStatus 3, the result is 2,
        // not 5.
        if (status.online != 1) return 2
        // Override codes map as 2 to loitering (3), 3 to moving (5) and 4 to idle (4). Any other
        // non-zero code means parked (1).
        return when (machineRunStatus) {
            0 -> AppCommonUtils.getRunStatusCategory(status)
            2 -> 3
            3 -> 5
            4 -> 4
            else -> 1
        }
    }

    /**
     * Each tap goes to mListener at the moment of the tap. Taps made while no listener is set are
     * dropped.
     */
    private fun bindClickListeners() {
        llReplay.setOnClickListener {
            mListener?.onReplay()
        }
        llMore.setOnClickListener {
            mListener?.onMore()
        }
        llNavigation.setOnClickListener {
            mListener?.onNavigate()
        }
        llStreetView.setOnClickListener {
            mListener?.onStreetView()
        }
    }

    private fun initTexts() {
        // Only in tap-to-load mode: the field shows a yellow prompt, and a tap resolves the
        // address for the stored Status. A tap before the first bind does nothing.
        if (!showAddressLookup) {
            tvLocationContent.text = StringUtils.getString(R.string.can_view_addresses_in_china)
            tvLocationContent.setTextColor(ColorUtils.getColor(R.color.yellow_ED9900))
            tvLocationContent.setOnClickListener {
                status?.let {
                    setAddress(it)
                }
            }
        }
        // The unit label is set once at construction and is not refreshed by later binds.
        tvUnitTextView.text = AppCommonUtils.getSpeedUnit(false)
    }

    /**
     * Chinese shows the Zh icons with their text labels. Otherwise the En icons show without
     * labels, so exactly one icon of each pair is visible.
     */
    private fun applyLanguageVisibility() {
        if (EnvUtils.isChineseLanguage()) {
            ivNavigationEn.visibility = GONE
            ivNavigationZh.visibility = VISIBLE
            tvNavigation.visibility = VISIBLE
            ivStreetViewEn.visibility = GONE
            ivStreetViewZh.visibility = VISIBLE
            tvStreetView.visibility = VISIBLE
        } else {
            ivNavigationEn.visibility = VISIBLE
            ivNavigationZh.visibility = GONE
            tvNavigation.visibility = GONE
            ivStreetViewEn.visibility = VISIBLE
            ivStreetViewZh.visibility = GONE
            tvStreetView.visibility = GONE
        }
    }

    private fun setStatusBadge(text: String, textColorRes: Int, backgroundRes: Int) {
        tvDeviceStatus.text = text
        tvDeviceStatus.setTextColor(ColorUtils.getColor(textColorRes))
        tvDeviceStatus.background = ResourceUtils.getDrawable(backgroundRes)
    }

    /**
     * A request is made only if any of the four coordinate values differs from lastStatus. Success
     * writes the address, and failure writes the position_acquisition text.
     */
    private fun setAddress(status: Status) {
        if (lastStatus.lat != status.lat || lastStatus.latc != status.latc
            || lastStatus.lon != status.lon || lastStatus.lonc != status.lonc
        ) {
            AddressResolver.reverseGeocode(
                status.lat, status.lon, status.latc, status.lonc, status.carId,
                110, object : AddressResolver.AddressCallback {
                    override fun onSuccess(address: String) =
                        setAddress(address)

                    override fun onFail() {
                        setAddress(
                            context.getString(R.string.position_acquisition)
                        )
                    }
                })
        }
        // Recorded whether or not the lookup succeeds. A failed lookup is therefore not retried by
        // later binds or taps at the same coordinates.
        lastStatus.lat = status.lat
        lastStatus.latc = status.latc
        lastStatus.lon = status.lon
        lastStatus.lonc = status.lonc
    }

    private fun setDeviceStatus(status: Status) {
        // An online device with no override and no fix gets the "not located" badge, skipping
        // resolveStatusType.
        if (status.online == 1 && machineRunStatus == 0
            && status.isNoLocation()
        ) {
            setStatusBadge(
                StringUtils.getString(R.string.not_located), R.color.green_00B078, R.drawable.corner_green
            )
            return
        }

        when (resolveStatusType(status)) {
            1 -> {
                // Parked shows how long ago staticTime was.
                val duration = DateUtils.formatTimeSince(status.staticTime)
                setStatusBadge(
                    "${StringUtils.getString(R.string.parked)}:$duration",
                    R.color.primary
                    , R.drawable.more_corner_radius_top_blue
                )
            }

            5 -> {
                val formatted = AppCommonUtils.formatIntSpeedWithUnit(status.speed, true)
                setStatusBadge(
                    "${StringUtils.getString(R.string.speed)}:$formatted",
                    R.color.cyan_00C4A0
                    , R.drawable.corner_green_validity
                )
            }

            3 -> {
                // Label and speed are joined with no colon, unlike the other badges.
                val text = StringUtils.getString(R.string.loitering) +
                        AppCommonUtils.formatIntSpeedWithUnit(status.speed, true)
                setStatusBadge(
                    text, R.color.red_FF5448, R.drawable.corner_red_validity
                )
            }

            4 -> {
                // Idle time comes from the idleTime param in exData. If it is empty, the badge
                // falls back to the parked form based on staticTime.
                val idleSec = ParamTextUtils.getParam(status.exData, "idleTime")
                if (StringUtils.isEmpty(idleSec)) {
                    val duration = DateUtils.formatTimeSince(status.staticTime)
                    setStatusBadge(
                        "${StringUtils.getString(R.string.parked)}:$duration",
                        R.color.primary,
                        R.drawable.more_corner_radius_top_blue
                    )
                } else {
                    val text = "${StringUtils.getString(R.string.idle)}: ${DateUtils.formatTimeSince(idleSec.toLong())}"
                    setStatusBadge(
                        text, R.color.orange_FFA800, R.drawable.more_corner_radius_top_yellow
                    )
                }
            }

            else -> {
                // Covers type 2 and any category not matched above, showing the time since
                // heartTime.
                val text = "${StringUtils.getString(R.string.offline)}: ${DateUtils.formatTimeSince(status.heartTime)}"
                setStatusBadge(text, R.color.gray_949494, R.drawable.corner_grey)
            }
        }
    }

    private fun setDistance(status: Status) {
        // Raw lat/lon are used by default. When SimOperatorUtil reports China, latc/lonc replace
        // them, and the reference point is compared to whichever pair is chosen.
        var distance = distanceKm(status.lat, status.lon)
        if (SimOperatorUtil.isInChina(PosApp.getInstance())) {
            distance = distanceKm(status.latc, status.lonc)
        }
        if (distance == -1.0) {
            llDistance.visibility = GONE
        } else {
            llDistance.visibility = VISIBLE
            tvDistance.text = AppCommonUtils.formatMileageValue(distance)
        }
    }

    private fun setPositionType(status: Status) {
        this.tvPositionType.text =
            ParamTextUtils.getDisplayText(context, status.pointType, status.pointTypeDes)
    }

    private fun setTime(updateTime: Long) {
        this.tvTimeContent.text = DateUtils.formatLocalDateTime(updateTime)
    }

    /**
     * A null status leaves the view unchanged. The status is stored first so that
     * setMachineRunStatus and the address tap see it. Addresses load here only when lookup is
     * enabled.
     */
    fun bindStatus(status: Status?, statusCode: Int) {
        if (status == null) return
        this.status = status
        setDeviceStatus(status)
        setTime(status.pointTime)
        setPositionType(status)
        setDistance(status)
        if (showAddressLookup) {
            setAddress(status)
        }
    }

    /**
     * Redraws just the badge. Before any bind, it only stores the value.
     */
    fun setMachineRunStatus(machineRunStatus: Int) {
        this.machineRunStatus = machineRunStatus
        status?.let {
            setDeviceStatus(it)
        }
    }

    /**
     * Does not redraw, so the cleared override shows only on the next bindStatus or
     * setMachineRunStatus.
     */
    fun resetMachineRunStatus() {
        this.machineRunStatus = 0
    }

    fun setStreetViewVisibility(visibility: Int) {
        llStreetView.visibility = visibility
    }

    /**
     * Does not recompute the distance, which updates on the next bindStatus.
     */
    fun setLatLon(lat: Double, lon: Double) {
        this@TrackDeviceInfoView.lat = lat
        this@TrackDeviceInfoView.lon = lon
    }

    /**
     * In tap-to-load mode, the yellow prompt colour is replaced by gray once a result arrives.
     * Otherwise only the text changes.
     */
    private fun setAddress(address: String) {
        if (!showAddressLookup) {
            tvLocationContent.text = address
            tvLocationContent.setTextColor(ColorUtils.getColor(R.color.gray_949494))
        } else {
            tvLocationContent.text = address
        }
    }

    /**
     * Callbacks for the four action rows, each called on the main thread from a click listener.
     */
    interface TrackDeviceInfoListener {
        fun onReplay()
        fun onStreetView()
        fun onMore()
        fun onNavigate()
    }
}
