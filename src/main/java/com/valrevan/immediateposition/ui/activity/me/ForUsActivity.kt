/*
 * Shows the About screen: the app version and release time, links to the privacy policy and the
 * service agreement, and a check for a newer release. Tapping the check asks the view model for
 * the latest version. The observer on appVersionResult compares that version with the installed
 * version name. It then either opens an AppVersionPop or shows a "latest version" tip, both
 * through showUpdateTip. The check and both links, with their divider lines, appear only when the
 * running package name equals the literal tested in init.
 */
package com.valrevan.immediateposition.ui.activity.me

import android.content.Intent
import android.view.Gravity
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.PrivacyUrls
import com.valrevan.immediateposition.core.util.env.StringUtils
import com.valrevan.immediateposition.data.entity.Result
import com.valrevan.immediateposition.databinding.ActivityForUsBinding
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.ui.activity.WebActivity
import com.valrevan.immediateposition.ui.widget.pop.AppVersionPop

class ForUsActivity : BaseVMActivity<ActivityForUsBinding>() {

    /**
     * Created on the first newer-version result and reused afterwards, so its text keeps the
     * version it was first built with.
     */
    private var versionPopup: AppVersionPop? = null

    /**
     * When curNewest is true, shows the "latest version" tip. When false, builds or reuses the
     * popup and shows it only if it is not already on screen, so repeated checks never stack
     * popups.
     */
    private fun showUpdateTip(curNewest: Boolean, newVersion: String) {
        if (curNewest) {
            val msg: String = getString(R.string.last_new_version)
            showFailTip(msg)
        } else {
            if (versionPopup == null) {
                val format: String =
                    String.format(getString(R.string.app_version_tip1), newVersion)
                versionPopup = AppVersionPop(this, format)
            }

            versionPopup?.run {
                if (!isShowing) {
                    // The popup is anchored to this window's decor view on every API level.
                    showAsDropDown(
                        window.decorView,
                        Gravity.CENTER,
                        0,
                        0
                    )
                }
            }
        }
    }

    private fun checkUpdate() {
        viewModel.checkLatestVersion()
    }

    /**
     * Compares dot-separated versions part by part, and a missing part counts as "0". The first
     * unequal part decides the result, and equal versions return false. For example, "2.1" against
     * "2.1.0" pads to equal parts and returns false, while "3.0" against "2.9.9" returns true at
     * the first part.
     */
    private fun isNewerVersion(remote: String, local: String): Boolean {
        val r = remote.split(".")
        val l = local.split(".")
        for (i in 0 until maxOf(r.size, l.size)) {
            val a = r.getOrNull(i)?.trim() ?: "0"
            val b = l.getOrNull(i)?.trim() ?: "0"
            val ai = a.toIntOrNull()
            val bi = b.toIntOrNull()
            // Parts that both parse as Int compare as numbers. Otherwise the parts compare as
            // strings, so "1a" against "2" is decided by string order and comes out smaller.
            val c = if (ai != null && bi != null) ai.compareTo(bi) else a.compareTo(b)
            if (c != 0) return c > 0
        }
        return false
    }

    override fun init() {
        binding.tvVersionRefresh.setOnClickListener {
            checkUpdate()
            ClickTracker.instance.trackClick("settings_aboutus_checkforupdates_tap")
        }
        binding.tvPrivacyPolicy.setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("title", getString(R.string.privacy_policy))
            intent.putExtra("url", PrivacyUrls.getPrivacyPolicyUrl(this))
            startActivity(intent)
            ClickTracker.instance.trackClick("settings_aboutus_privacypolicy_tap")
        }
        binding.tvServiceAgreement.setOnClickListener {
            WebActivity.start(this, PrivacyUrls.getServiceAgreementUrl(this), com.blankj.utilcode.util.StringUtils.getString(R.string.service_agreement))
            ClickTracker.instance.trackClick("settings_aboutus_serviceagreement_tap")
        }
        // Under any other package name, the update check, both links and their separators are
        // hidden. Only this exact package shows them.
        if (packageName != "com.valrevan.immediateposition") {
            binding.tvVersionRefresh.visibility = View.GONE
            binding.tvPrivacyPolicy.visibility = View.GONE
            binding.tvServiceAgreement.visibility = View.GONE
            binding.lineServiceAgreement.line.visibility = View.GONE
            binding.linePrivacyPolicy.line.visibility = View.GONE
            binding.lineVersionRefresh.line.visibility = View.GONE
        } else {
            binding.tvVersionRefresh.visibility = View.VISIBLE
            binding.tvPrivacyPolicy.visibility = View.VISIBLE
            binding.tvServiceAgreement.visibility = View.VISIBLE
            binding.lineServiceAgreement.line.visibility = View.VISIBLE
            binding.linePrivacyPolicy.line.visibility = View.VISIBLE
            binding.lineVersionRefresh.line.visibility = View.VISIBLE
        }
    }

    override fun initView() {
        // Shows the full installed version name, untrimmed, unlike the value the observer
        // compares.
        binding.tvAppVersion.text = String.format(
            getString(R.string.version),
            AppUtils.getAppVersionName()
        )
        binding.tvReleaseTime.text = getString(R.string.release_time)
        binding.title.tvTitle.setText(R.string.about)
        binding.title.flStart.setOnClickListener {
            finish()
        }
    }

    override fun initObservers() {
        // A failed result or an empty remote version always ends in the "latest version" tip and
        // never opens the popup.
        viewModel.appVersionResult.observe(this) { bean: Result<String> ->
            if (bean.isOk()) {
                val newVersion = bean.data as String
                if (StringUtils.isNotEmpty(newVersion)) {
                    var versionName: String = AppUtils.getAppVersionName()
                    if (versionName.isNotEmpty()) {
                        // Compare only the first three parts of a longer local version
                        val versionNames =
                            versionName.split(".").toTypedArray()
                        if (versionNames.size > 3) {
                            versionName = versionName.substring(0, versionName.lastIndexOf("."))
                        }
                    } else {
                        // With no local version name, the remote version is compared with itself,
                        // which gives false, so the user is told they are on the latest version.
                        versionName = newVersion
                    }
                    // Parts are compared one by one, numerically when both are numbers, so
                    // "2.10.0" is newer than "2.9.0".
                    if (isNewerVersion(newVersion, versionName)) {
                        showUpdateTip(false, newVersion)
                    } else {
                        showUpdateTip(true, "")
                    }
                } else {
                    showUpdateTip(true, "")
                }
            } else {
                showUpdateTip(true, "")
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
