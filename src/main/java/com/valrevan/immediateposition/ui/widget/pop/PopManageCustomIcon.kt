package com.valrevan.immediateposition.ui.widget.pop

import android.content.Context
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bumptech.glide.Glide
import com.lxj.xpopup.core.BottomPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.RemoteFileUtils
import com.valrevan.immediateposition.databinding.PopManageCustomIconBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Bottom popup that previews a custom icon, shows its file size and whether it is
 * currently in use, and offers re-upload and delete actions.
 */
class PopManageCustomIcon(
    context: Context,
    private val imageUrl: String?,
    private val fileName: String?,
    private val fileSizeText: String?,
    private val isCurrentInUse: Boolean
) : BottomPopupView(context) {

    private lateinit var mBinding: PopManageCustomIconBinding
    private var mReuploadCallback: (() -> Unit)? = null
    private var mDeleteCallback: (() -> Unit)? = null

    override fun getImplLayoutId() = R.layout.pop_manage_custom_icon

    override fun onCreate() {
        super.onCreate()
        // The binding exists only from here on, so bindFileSize must not run before onCreate.
        mBinding = PopManageCustomIconBinding.bind(popupImplView)
        initView()
    }

    private fun initView() {
        // Extra bottom padding (12dp) added on top of the system inset.
        val contentMargin = (12 * context.resources.displayMetrics.density).toInt()
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.root) { v, insets ->
            val navInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // The bottom padding is set, not added, from the current inset on each dispatch, so
            // repeated inset passes never stack. The other three sides keep their values.
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, navInset + contentMargin)
            insets
        }

        // Show the given size right away; fetch it remotely only when none was given.
        bindFileSize(fileSizeText)
        // A null or empty size hides the label at first. It is filled in later only if the remote
        // lookup returns a positive length.
        if (fileSizeText.isNullOrEmpty()) {
            loadRemoteFileSizeIfNeeded()
        }

        mBinding.tvStatus.visibility = if (isCurrentInUse) View.VISIBLE else View.GONE

        Glide.with(context)
            .load(imageUrl)
            .error(R.drawable.ic_customize_car_grid_placeholder)
            .into(mBinding.ivIconPreview)

        mBinding.ivClose.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mBinding.tvReupload.setOnClickListener {
            // The popup is dismissed before the callback runs. An unset callback just closes the
            // popup.
            dismiss()
            mReuploadCallback?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mBinding.tvDelete.setOnClickListener {
            dismiss()
            mDeleteCallback?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /** Binds [text] to the size label, hiding the label when there's nothing to show. */
    private fun bindFileSize(text: String?) {
        if (text.isNullOrEmpty()) {
            mBinding.tvFileSize.visibility = View.GONE
        } else {
            mBinding.tvFileSize.visibility = View.VISIBLE
            mBinding.tvFileSize.text = text
        }
    }

    /** Looks up the file size of [imageUrl] and shows it if the popup is still showing. */
    private fun loadRemoteFileSizeIfNeeded() {
        RemoteFileUtils
            .getContentLength(context, imageUrl) { bytes ->
                if (!isShow) return@getContentLength
                // The lookup can finish after the popup is closed; the isShow check drops late
                // results. A null or non-positive length hides the label again.
                bindFileSize(formatFileSize(bytes))
            }
    }

    /** Invoked after the popup is dismissed by the re-upload action. */
    fun setReuploadCallback(callback: () -> Unit) {
        mReuploadCallback = callback
    }

    /** Invoked after the popup is dismissed by the delete action. */
    fun setDeleteCallback(callback: () -> Unit) {
        mDeleteCallback = callback
    }

    companion object {
        /** Human-readable file size, e.g. "860KB" / "1.2MB" / "320B". Returns null when the size is null or not positive. */
        fun formatFileSize(bytes: Long?): String? {
            // A zero, negative or unknown size yields null, which callers treat as "hide the
            // label".
            if (bytes == null || bytes <= 0) return null
            return when {
                bytes < 1024L -> "${bytes}B"
                // Integer division truncates: 1536 bytes gives "1KB", 1048575 gives "1023KB".
                // Larger sizes use one decimal, e.g. 1572864 gives "1.5MB", formatted in the
                // default locale.
                bytes < 1024L * 1024L -> "${bytes / 1024}KB"
                else -> "%.1fMB".format(bytes / 1024f / 1024f)
            }
        }
    }
}
