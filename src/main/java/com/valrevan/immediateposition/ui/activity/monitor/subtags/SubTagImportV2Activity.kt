/*
 * Lets the user enter sub-tag IDs for one device, typed or scanned, one 12-character ID per line,
 * and submits them through the view model's bindTags. init reads the device and its already linked
 * tags, and updateTagLimit shrinks the number of editable lines to the slots that remain. A
 * TextWatcher runs formatInput after every edit to uppercase, cap and wrap the text. Scanning
 * checks the camera permission, asks for it through a dialog when it is missing, and feeds the
 * scanned code into the same field. The importItem observer turns per-tag failures into a grouped
 * message, or closes the screen on full success.
 */
package com.valrevan.immediateposition.ui.activity.monitor.subtags

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.ui.PermissionLists
import com.valrevan.immediateposition.data.entity.Result
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.sub.ChannelLimitConfig
import com.valrevan.immediateposition.data.entity.sub.FailItem
import com.valrevan.immediateposition.data.entity.sub.ImportItem
import com.valrevan.immediateposition.databinding.ActivitySubTagImportBinding
import com.valrevan.immediateposition.ui.widget.CommonTitleView
import com.valrevan.immediateposition.ui.widget.pop.NormalConfirmPopup
import com.valrevan.immediateposition.ui.widget.zxing.CaptureActivity
import java.util.Locale

class SubTagImportV2Activity : BaseVMActivity<ActivitySubTagImportBinding>() {
    private var device: Device? = null
    /**
     * Replaced in updateTagLimit by the channel limit minus existing tags, so it can reach zero or
     * go below it when the device already has as many tags as its limit allows.
     */
    private var maxTags = 10 // 允许绑定的最大标签数
    private val lineWidth = 12 // 每行最大字符数
    /**
     * Captured in beforeTextChanged; formatInput compares its output with this pre-edit text, not
     * with the text currently in the field.
     */
    private var previousText = ""
    /**
     * Reentry guard: the setText calls inside formatInput fire the watcher again, and that nested
     * call must return without reformatting.
     */
    private var isFormatting = false
    private val tagIds: MutableList<String> = arrayListOf() // 已有的标签lids
    /**
     * Caret offset taken before the edit, then reused to restore the selection after setText has
     * replaced the whole text.
     */
    private var cursorPosition = 0
    private var formattedText = "" // 保存格式化后的文本

    override fun init() {
        device = intent.getParcelableExtra("device")

        val associatedTagsStr = intent.getStringExtra("tagId")
        // The fallback below covers a null result, which Gson returns when the extra is missing.
        val associatedTags = Gson().fromJson<List<String>>(associatedTagsStr, object : TypeToken<List<String>>() {}.type)
        tagIds.addAll(associatedTags ?: emptyList())
        // Must run after tagIds is filled, because the remaining limit subtracts its size.
        updateTagLimit()
    }

    override fun initView() {
        binding.titleView.setTitle(getString(R.string.sub_tag_import_edit))
        binding.titleView.showTickIcon()
        binding.titleView.setRightImage(R.drawable.icon_scan_qrcorde)
        binding.titleView.setRightImageClickListener(object : CommonTitleView.OnTickClickListener {
            override fun onTickClick() {
                onScanClick()
            }
        })
        binding.etAssociation.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                cursorPosition = binding.etAssociation.selectionStart
                previousText = s?.toString() ?: ""
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                formatInput(s)
            }
        })
        binding.tvBatchSettings.setOnClickListener {
            val s = binding.etAssociation.text.toString()
            // Blank lines are dropped and repeated IDs collapsed, so "ABC…\n\nABC…" submits one
            // entry; a single line that is not exactly 12 characters blocks the whole submission.
            val tagIds = s.split("\n").map { it.trim() }
                .filter { it.isNotEmpty() }
                .distinct()
                .toMutableList()

            if (tagIds.all { it.length == 12 }) {
                submitTags(tagIds)
            } else {
                ToastUtils.showShort(R.string.sub_tag_all_max_is_12)
            }
        }
    }


    /**
     * 提交标签
     */
    private fun submitTags(list: List<String>) {
        val tagIds = ArrayList(list) // 创建一个新的、可变的列表，而不是使用不可变的视图
        // An empty list can arrive here when the field holds only blank lines, since all() is true
        // for an empty list.
        if (CollectionUtils.isEmpty(tagIds)) {
            ToastUtils.showShort(R.string.prompt_cannot_empty)
            return
        }

        // With no device, an empty car ID is sent; the outcome comes back through importItem in
        // initObservers.
        viewModel.bindTags(device?.carId ?: "", tagIds)
    }

    private fun formatInput(s: Editable?) {
        if (s == null) return

        var formatted = s.toString()
        // Keeps the text below maxTags full lines plus their separating newlines: with maxTags 10
        // the cap is 10*13-1 = 129 characters, and with maxTags 0 or less the text becomes empty.
        if (formatted.length >= maxTags * (lineWidth + 1)) {
            formatted = formatted.substring(0, (maxTags * (lineWidth + 1) - 1).coerceAtLeast(0))
        }
        // The guard sits after the truncation, so a nested call triggered by setText returns
        // before touching the field.
        if (isFormatting) return // 避免递归调用

        isFormatting = true
        // Uppercasing happens before the line split, so every stored ID is uppercase whatever was
        // typed or pasted.
        val lines = formatted.uppercase(Locale.getDefault()).split("\n")

        if (lines.isNotEmpty()) {
            // When there are more lines than maxTags, the field is reset to the first maxTags
            // lines and formatting stops here.
            if (lines.size > maxTags) {
                val substring = lines.take(maxTags.coerceAtLeast(0)).joinToString("\n")

                binding.etAssociation.setText(substring)
                // The clamp keeps the restored caret inside the shortened text.
                cursorPosition = substring.length.coerceAtMost(cursorPosition)
                binding.etAssociation.setSelection(cursorPosition)
                isFormatting = false
                return
            }
        }

        val stringBuilder = StringBuilder()
        var isTriggered = false

        // Lines of 12 characters or fewer pass through unchanged, and a longer line is split once
        // at lineWidth. For example, a typed 13th character turns "ABCDEFGHIJKLM" into
        // "ABCDEFGHIJKL" and "M".
        for (line in lines) {
            if (line.length > lineWidth) {
                things(line, stringBuilder)
                isTriggered = true
            } else {
                stringBuilder.append(line)
            }
            stringBuilder.append("\n")
        }

        // 移除最后多余的换行符
        if (stringBuilder.isNotEmpty() && stringBuilder[stringBuilder.length - 1] == '\n') {
            stringBuilder.setLength(stringBuilder.length - 1)
        }
        val string = stringBuilder.toString()
        LogUtils.e(string.length.toString())
        // 只有当内容真正改变时才更新文本
        if (string != previousText || string.length == ((maxTags) * (lineWidth + 1) - 1)) {
            formattedText = string
            binding.etAssociation.setText(formattedText)

            try {
                // 确保游标位置在有效范围内
                cursorPosition = cursorPosition.coerceAtMost(formattedText.length)

                // When a split inserted a newline, the caret moves one further to step past it; a
                // selection beyond the text throws, which the catch below absorbs.
                if (isTriggered) {
                    binding.etAssociation.setSelection(cursorPosition + 1)
                } else {
                    binding.etAssociation.setSelection(cursorPosition)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                isFormatting = false
            }
        }
        isFormatting = false
    }

    /**
     * Appends the first lineWidth characters, a newline, then the whole rest of the line; the
     * caller adds the line's trailing newline.
     */
    private fun things(
        line: String,
        stringBuilder: StringBuilder
    ) {
        val segment1 = line.substring(0, lineWidth)
        stringBuilder.append(segment1).append("\n")
        val segment2 = line.substring(lineWidth)
        stringBuilder.append(segment2)
    }


    override fun initObservers() {
        // Only results where isOk() is true are handled; any other result leaves the screen
        // unchanged.
        viewModel.importItem.observe(this, Observer<Result<ImportItem>> {
            if (it.isOk()) {
                var content = buildErrorSummary(it.data.failList)
                if (StringUtils.isEmpty(content)) {
                    content = getString(R.string.import_sub_success)
                }
                // An empty summary was replaced by the success string above, so this branch covers
                // a fail list that is null, empty or holds only unhandled codes.
                if (content == getString(R.string.import_sub_success)) {
                    ToastUtils.showShort(R.string.add_success)
                    finish()
                    return@Observer
                }

                XPopup.Builder(this).asCustom(
                    NormalConfirmPopup(
                        this,
                        false,
                        content
                    ).apply {
                        setTitleText(StringUtils.getString(R.string.reminder))
                    }
                ).show()
            }
        })
    }

    private fun buildErrorSummary(failList: List<FailItem>?): String {
        val grouped = groupByErrorCode(failList)
        val builder = StringBuilder()
        // Each handled code adds one line listing its tag IDs joined by "、"; codes not listed
        // below, including "UNKNOWN", add nothing to the summary.
        for ((code, items) in grouped) {
            val ids = items.joinToString("、") { "${it.tagId}" }
            when (code) {
                "C05016" -> {
                    builder.append(
                        getString(R.string.not_in_push_list, ids)
                    ).append('\n')
                }

                "C05015" -> {
                    builder.append(
                        getString(R.string.already_assigned_to_device, ids)
                    ).append('\n')
                }

                "C05018" -> {
                    builder.append(
                        getString(R.string.already_exists, ids)
                    ).append('\n')
                }

                "C05019" -> {
                    builder.append(
                        getString(R.string.bind_error, ids)
                    ).append('\n')
                }
                // 如需处理更多错误码，可在此添加
            }
        }
        // trim removes the newline after the last entry.
        return builder.toString().trim()
    }

    fun groupByErrorCode(failList: List<FailItem>?): Map<String, List<FailItem>> {
        // Null or empty input gives an empty map, which makes the summary empty.
        if (failList.isNullOrEmpty()) return emptyMap()
        // errorCode 可能为 null，这里用一个哨兵分组以避免丢失
        return failList.groupBy { it.errorCode ?: "UNKNOWN" }
    }

    private fun onScanClick() {
        val missingPermissions = PermissionLists.getMissingCameraPermissions(this)
        // Any missing camera permission routes to the explanation dialog first instead of
        // requesting it directly.
        if (missingPermissions.isNullOrEmpty().not()) {
            // 显示权限说明对话框
            showPermissionDialog()
        } else {
            // 权限已授予，直接启动扫码
            startScanActivity()
        }
    }

    private fun updateTagLimit() {
        device?.let {
            val carModel = it.machineType
            val limit = ChannelLimitConfig.getChannelLimit(carModel)
            // For example, a limit of 10 with 3 existing tags leaves 7 editable lines, and both
            // the title text and maxLines use that 7.
            maxTags = limit - tagIds.size
            binding.associationTitle.text =
                getString(R.string.subtag_armlimit, maxTags.toString(), tagIds.size.toString())
            binding.etAssociation.maxLines = maxTags
        } ?: ToastUtils.showShort(getString(R.string.order_name_describe))
    }

    private fun startScanActivity() {
        val intent = Intent(this@SubTagImportV2Activity, CaptureActivity::class.java)
        intent.putExtra("scanType", 2)
        // onActivityResult below reads the extras without checking this request code.
        startActivityForResult(intent, 1)
    }

    /**
     * The first action only closes the dialog; the second closes it and requests CAMERA with code
     * 100, which onRequestPermissionsResult handles.
     */
    override fun showPermissionDialog() {
        // 使用支持多行文本的对话框
        val dialog = QMUIDialog.MessageDialogBuilder(this)
            .setTitle(R.string.device_permission_camera)
            .setCanceledOnTouchOutside(false)
            .setMessage(
                """
            ${resources.getString(R.string.device_permission_camera_des_all)}
            ${resources.getString(R.string.device_permission_camera_des_all_2)}
            """.trimIndent()
            )
            .addAction(
                R.string.common_text_notify
            ) { dialog, index -> dismissDialog(dialog, index) }
            .addAction(
                R.string.reset_tourists_need_login
            ) { dialog, index -> requestCameraPermission(dialog, index) }
            .show()
    }

    private fun dismissDialog(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }

    private fun requestCameraPermission(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.CAMERA),
            100
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val extras = data?.extras
        if (extras == null) return

        // A result_type of 1 carries the scanned text and 2 reports a failed scan; any other value
        // is ignored.
        if (extras.getInt("result_type") == 1) {
            val tagId = extras.getString("result_string")
            // Codes shorter than 12 characters are dropped, and longer ones keep only their last
            // 12 characters in appendScannedTag.
            if (tagId?.isNotEmpty() == true && tagId.length >= 12) {
                appendScannedTag(tagId)
            }
        } else if (extras.getInt("result_type") == 2) {
            Toast.makeText(
                this@SubTagImportV2Activity,
                getString(R.string.qrcode_scan_failed),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun appendScannedTag(tagId: String) {
        val current = binding.etAssociation.text.toString()
        val lines = current.uppercase(Locale.getDefault()).split("\n")

        // Nothing is added once the last allowed line is already full.
        if (lines.size == maxTags && lines.last().length >= lineWidth) return

        // The code is appended without a newline, so the watcher's split moves any overflow onto
        // its own line. For example, "ABC" followed by a 12-character scan becomes "ABC" plus its
        // first 9 characters, then a new line holding the last 3.
        binding.etAssociation.append(tagId.substring(tagId.length - 12))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Code 100 matches requestCameraPermission; once the permission is granted, the scanner
        // opens without the user tapping again.
        if (requestCode == 100) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限被授予，可以执行原始操作
                startScanActivity()
            }
        }
    }
}
