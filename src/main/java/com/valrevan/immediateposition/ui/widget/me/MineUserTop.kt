/*
 * Inflates the profile header layout into itself, wires its taps, and shows whatever user name,
 * account and avatar the caller passes in; the view stores no user data of its own. The init block
 * inflates first and then binds listeners, so every lazy view lookup happens after the child views
 * exist. Avatar, settings and login taps start activities straight from the view's context and log
 * most taps through ClickTracker. Scan taps are debounced and then handed to the listener
 * registered with setScanListener. The customer-service icon's visibility is decided once, at
 * construction.
 */
package com.valrevan.immediateposition.ui.widget.me

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.util.ClickUtils
import com.valrevan.immediateposition.core.util.DeviceActionHelper
import com.valrevan.immediateposition.core.util.FunctionCache
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.me.SettingActivity
import com.valrevan.immediateposition.ui.activity.me.personinfo.PersonInfoActivity
import com.valrevan.immediateposition.ui.activity.user.LoginActivity

class MineUserTop(
    context: Context,
    attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet) {

    /**
     * Stays null until setScanListener is called, so scan taps do nothing until then.
     */
    private var scanClickListener: OnScanClickListener? = null

    /**
     * Each lazy lookup runs on first access; reading one before init inflates the layout would
     * fail, since findViewById would return null into a non-null type.
     */
    private val flNormalUserAvatar: FrameLayout by lazy { findViewById(R.id.fl_normal_user_avatar) }
    private val ivNormalUserAvatar: ImageView by lazy { findViewById(R.id.iv_normal_user_avatar) }
    private val tvNormalUserName: TextView by lazy { findViewById(R.id.tv_normal_user_name) }
    private val tvNormalUserAccount: TextView by lazy { findViewById(R.id.tv_normal_user_account) }
    private val tvLogin: TextView by lazy { findViewById(R.id.tv_login) }
    private val ivNormalUserSetting: ImageView by lazy { findViewById(R.id.iv_normal_user_setting) }
    private val ivNormalCustomerService: ImageView by lazy { findViewById(R.id.iv_normal_customer_service) }
    private val ivScanLogin: ImageView by lazy { findViewById(R.id.iv_scan_login) }

    init {
        // With attachToRoot true, the layout's views become direct children of this
        // ConstraintLayout, which is what the lazy lookups search.
        LayoutInflater.from(context).inflate(R.layout.mine_user_top, this, true)
        bindListeners()
        setupLoginLink()
    }

    private fun bindListeners() {
        flNormalUserAvatar.setOnClickListener {
            // The tap is logged whether or not the menu check passes; only opening
            // PersonInfoActivity depends on it.
            if (FunctionCache.hasMenuItem("2138")) {
                context.startActivity(Intent(context, PersonInfoActivity::class.java))
            }
            ClickTracker.trackClick("profile_customeravatar_tap")
        }

        ivNormalUserSetting.setOnClickListener {
            context.startActivity(Intent(context, SettingActivity::class.java))
            ClickTracker.trackClick("profile_settings_tap")
        }

        tvLogin.setOnClickListener {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }

        // Checked only once, while the view is built, so later changes to region or FunctionCache
        // are not reflected until the view is recreated.
        if (PosApp.getInstance().isChinaRegion && FunctionCache.hasMenuItem("2103")) {
            ivNormalCustomerService.visibility = View.VISIBLE
            ivNormalCustomerService.setOnClickListener {
                DeviceActionHelper.openSupport(context)

                ClickTracker.trackClick("profile_onlinesupport_tap")
            }
        } else {
            ivNormalCustomerService.visibility = View.GONE
        }

        ivScanLogin.setOnClickListener {
            // 防抖判断
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // Runs only for taps that got past the debounce check.
            scanClickListener?.onScanClick()
        }
    }

    private fun setupLoginLink() {
        // Assigning flags replaces every existing paint flag with just the underline flag, which
        // is why anti-aliasing is turned back on by the next line.
        tvLogin.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvLogin.paint.isAntiAlias = true
    }

    /**
     * Shares the name TextView: the not-logged-in text replaces any name shown earlier.
     */
    private fun showLoggedOutState() {
        tvNormalUserAccount.visibility = View.GONE
        tvLogin.visibility = View.VISIBLE
        tvNormalUserName.text = context.resources.getString(R.string.not_logged_in)
        tvLogin.text = context.resources.getString(R.string.click_login)
    }

    /**
     * Test users always get the logged-out state, and name and account are ignored; otherwise
     * account "abc" renders as the account string, a full-width colon, then "abc".
     */
    fun showUserInfo(name: String, account: String) {
        if (AddressResolver.isTestUser()) {
            showLoggedOutState()
        } else {
            tvLogin.visibility = View.GONE
            tvNormalUserAccount.visibility = View.VISIBLE
            tvNormalUserName.text = name
            val prefix = if (EnvUtils.isCustomEnv()) {
                context.resources.getString(R.string.account)
            } else {
                context.resources.getString(R.string.account)
            }
            tvNormalUserAccount.text = "$prefix：$account"
        }
    }

    fun setScanListener(listener: OnScanClickListener?) {
        scanClickListener = listener
    }

    /**
     * A null url leaves the current image untouched; a failed load shows user_avatar_dark, and
     * loaded images are cropped to a circle.
     */
    fun setUserAvatar(url: String?) {
        url?.let {
            Glide.with(context).load(it).circleCrop().error(R.mipmap.user_avatar_dark)
                .into(ivNormalUserAvatar)
        }
    }

    /**
     * Implemented by the host so it can decide what a debounced scan tap does.
     */
    interface OnScanClickListener {
        fun onScanClick()
    }

}
