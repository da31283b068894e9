/*
 * Profile card showing import and renewal counts of point cards, with two click areas that open
 * screens. init inflates the layout, sets the history label, binds the clicks and sets all four
 * counts to zero. Click behaviour depends on FunctionCache menu items and on state set later
 * through disableSelfUser and setTargetUser. The listeners read those fields at click time, so the
 * setters may be called after init. enableContentToast replaces the content click handler
 * entirely.
 */
package com.valrevan.immediateposition.ui.widget.me

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.util.FunctionCache
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.me.assetmanagement.AssetTransferActivity
import com.valrevan.immediateposition.ui.activity.me.assetmanagement.PointCardRecordActivity

class AssetManagementItemView @JvmOverloads constructor(
    ctx: Context, attr: AttributeSet
) : ConstraintLayout(ctx, attr) {

    private val clContainer by lazy { findViewById<ConstraintLayout>(R.id.cl_container) }

    private val containerTitle by lazy { findViewById<RelativeLayout>(R.id.container_title) }

    private val tvCardHistory by lazy { findViewById<TextView>(R.id.tv_card_history) }

    private val containerContent by lazy { findViewById<LinearLayout>(R.id.container_content) }

    private val tvOneYearImportCardCount by lazy { findViewById<TextView>(R.id.tv_one_year_import_card_count) }

    private val tvLifeTimeImportCardCount by lazy { findViewById<TextView>(R.id.tv_life_time_import_card_count) }

    private val tvOneYearRenewalCardCount by lazy { findViewById<TextView>(R.id.tv_one_year_renewal_card_count) }

    private val tvLifeTimeRenewalCardCount by lazy { findViewById<TextView>(R.id.tv_life_time_renewal_card_count) }

    /**
     * Only setTargetUser sets this to true and nothing clears it, so once a target is given every
     * later content click uses it.
     */
    private var hasTargetUser = false

    /**
     * While true, title clicks open records for the logged-in user. disableSelfUser switches them
     * to userIdCopy.
     */
    private var userId = true

    private var userName: String = "-"

    /**
     * Target user id as a string. It stays empty until setTargetUser runs, and while it is empty
     * both target branches skip opening a screen.
     */
    private var userIdCopy: String = ""

    private var userType: String = ""

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_asset_management_view, this)
        setCardHistoryText()

        bindClickListeners()

        resetCounts()
    }

    /**
     * 重置累计数字为0
     */
    private fun resetCounts() {
        tvOneYearImportCardCount.text = "0"
        tvLifeTimeImportCardCount.text = "0"
        tvOneYearRenewalCardCount.text = "0"
        tvLifeTimeRenewalCardCount.text = "0"
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        // The title click is wired only when menu item "2160" is present; otherwise clicking the
        // title does nothing.
        if(FunctionCache.hasMenuItem("2160")){
            containerTitle.setOnClickListener { view ->
                if (userId) {
                    // Falls back to 0L when AddressResolver.getCurrentUser() returns null.
                    PointCardRecordActivity.start(
                        context,
                        AddressResolver.getCurrentUser()?.userId ?: 0L,
                        userId
                    )
                } else if (!TextUtils.isEmpty(userIdCopy)) {
                    // toLong() throws NumberFormatException if userIdCopy is not a plain number.
                    PointCardRecordActivity.start(context, userIdCopy.toLong(), userId)

                }
                // Logged on every title click, including when neither branch opened a screen.
                ClickTracker.instance.trackClick("profile_pointcardrecord_tap")
            }
        }
        if(FunctionCache.hasMenuItem("2157")){
            containerContent.setOnClickListener { view ->
                if (hasTargetUser) {
                    // Even with a target user set, the transfer screen opens only when
                    // StringUtils.isEmpty(userIdCopy) is false.
                    if (!StringUtils.isEmpty(userIdCopy)) {
                        // Passes the name, id and type stored by setTargetUser.
                        AssetTransferActivity.start(context, userName, userIdCopy, userType)
                    }
                } else {
                    // With no target user set, the transfer screen opens in its target-free mode.
                    AssetTransferActivity.startWithoutTarget(context)
                }
                ClickTracker.instance.trackClick("profile_oneyearimportpoints_tap")
            }
        }
    }

    /**
     * 显示Toast
     */
    private fun showToast() {
        ToastUtils.showShort(R.string.cross_module_tips)
    }

    /**
     * 设置积分卡历史链接的文案
     */
    private fun setCardHistoryText() {
        if(FunctionCache.hasMenuItem("2160")){
            // Uses the same "2160" check as the title click, so the ">" suffix appears only when
            // the title is clickable.
            val textStr = context.getString(R.string.card_history) + ">"
            tvCardHistory.text = textStr
        }
    }

    /**
     * 启用卡片点击时的 Toast 提示
     */
    @JvmName("enableContentToast")
    fun enableContentToast() {
        // Replaces any listener bound in init, so after this call content clicks show only the
        // toast, open no screen and log nothing. It also makes the content clickable when menu
        // item "2157" is absent.
        containerContent.setOnClickListener { view -> showToast() }
    }

    /**
     * 设置累计导入积分卡数量
     * @param oneYearImport 一年积分卡数量
     * @param lifeTimeImport 终身积分卡数量
     */
    fun setImportCounts(oneYearImport: Int, lifeTimeImport: Int) {
        tvOneYearImportCardCount.text = oneYearImport.toString()
        tvLifeTimeImportCardCount.text = lifeTimeImport.toString()
    }

    /**
     * 标题点击时不再使用当前登录用户，改用目标用户
     */
    @JvmName("disableSelfUser")
    fun disableSelfUser() {
        userId = false
    }

    /**
     * 应用背景样式（容器背景、标题栏背景等）
     */
    @JvmName("applyBackgrounds")
    fun applyBackgrounds() {
        clContainer.background = ResourceUtils.getDrawable(R.drawable.shape_ffffff_c8)
        containerTitle.background = ResourceUtils.getDrawable(R.drawable.shape_ffffff_c8_t)
        containerContent.background = ResourceUtils.getDrawable(R.drawable.shape_ffffff_c8)
    }

    /**
     * 显示累计续费积分卡数量
     * @param oneYearRenewal 一年续费积分卡数量
     * @param lifeTimeRenewal 终身续费积分卡数量
     */
    fun setRenewalCounts(oneYearRenewal: Int, lifeTimeRenewal: Int) {
        tvOneYearRenewalCardCount.text = oneYearRenewal.toString()
        tvLifeTimeRenewalCardCount.text = lifeTimeRenewal.toString()
    }

    /**
     * 设置点击卡片时要传递的目标用户信息
     */
    fun setTargetUser(targetUserName: String, targetUserId: String, targetUserType: String) {
        // Only sets the flag and stores the values. Nothing on screen changes until the next
        // content or title click reads them.
        hasTargetUser = true
        this.userName = targetUserName
        this.userIdCopy = targetUserId
        this.userType = targetUserType
    }
}
