/*
 * Lets the user edit a list of sub-tag IDs, one per line, and send them to a device as a batch
 * command. onCreate reads the tag IDs and the command list as JSON from the intent and fills the
 * text field. A TextWatcher passes every edit through formatInput, which uppercases the text,
 * keeps at most ten lines and wraps lines longer than twelve characters. Scanned codes arrive
 * through onActivityResult and are added by appendScannedCode. The batch button sends the IDs with
 * sendCommand, and the outcome comes back through onCallbackResult, which shows a result popup.
 */
package com.valrevan.immediateposition.ui.activity.monitor.subtags

import com.valrevan.immediateposition.core.util.ui.PermissionLists
import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.command.Command
import com.valrevan.immediateposition.databinding.ActivitySubTagImportBinding
import com.valrevan.immediateposition.ui.activity.command.BaseCommandActivity
import com.valrevan.immediateposition.ui.widget.CommonTitleView
import com.valrevan.immediateposition.ui.widget.pop.NormalConfirmPopup
import com.valrevan.immediateposition.ui.widget.zxing.CaptureActivity
import java.util.HashMap
import java.util.Locale

class SubTagImportActivity : BaseCommandActivity() {

    private lateinit var binding: ActivitySubTagImportBinding
    /**
     * Caret position captured in beforeTextChanged, before the edit lands; formatInput clamps it
     * to the new length and restores it after setText.
     */
    private var cursorPosition: Int = 0
    private val maxLines = 10
    private val maxLineLength = 12
    /**
     * Re-entry guard: setText inside formatInput fires the watcher again, and this flag makes that
     * nested call return at once.
     */
    private var isFormatting = false
    /**
     * Parsed from the "command" extra; the batch button uses the first entry whose sort is 1.
     */
    private var commandList: List<Command> = mutableListOf()
    /**
     * Text before the latest edit; formatInput skips setText when its result equals this.
     */
    private var previousText = ""
    private var formattedText = ""
    /**
     * Registered with the clipboard service in onCreate and removed in onDestroy; both calls must
     * use this same instance for the removal to match.
     */
    private val clipChangedListener = ClipboardManager.OnPrimaryClipChangedListener {
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubTagImportBinding.inflate(layoutInflater)
        device = intent.getParcelableExtra<Device>("device")

        callbackEnabled = true

        val tagIds = intent.getStringExtra("tagId")
        val command = intent.getStringExtra("command")

        // The "tagId" extra is a JSON string array; Gson returns null for a null string, so a
        // missing extra becomes an empty list.
        val tagIdList: List<String> = Gson().fromJson(tagIds, object : TypeToken<List<String>>() {}.type) ?: emptyList()

        // Parsed only when non-empty; otherwise commandList stays empty, and the batch button
        // finds no command and sends nothing.
        if (!StringUtils.isEmpty(command)) {
            commandList = Gson().fromJson(command, object : TypeToken<List<Command>>() {}.type)
        }

        setContentView(binding.root)
        initView()
        // Runs after initView, so each append goes through the TextWatcher and formatInput. A
        // newline is added after every ID but the last, so ["A","B"] gives "A\nB" with no trailing
        // empty line.
        tagIdList?.forEachIndexed { index, s ->
            val sb = StringBuilder().apply {
                if (index != tagIdList.size - 1) {
                    appendLine(s)
                } else {
                    append(s)
                }
            }
            binding.etAssociation.append(sb)
        }

        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.addPrimaryClipChangedListener(clipChangedListener)
    }

    override fun onDestroy() {
        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .removePrimaryClipChangedListener(clipChangedListener)
        super.onDestroy()
    }

    private fun initView() {
        binding.titleView.apply {
            setTitle(getString(R.string.sub_tag_import_edit))
            setRightImage(R.drawable.zxing)
            setRightImageClickListener(object : CommonTitleView.OnTickClickListener {
                override fun onTickClick() {
                    openScanner()
                }
            })
        }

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
            // The chosen command supplies the orderId for the request.
            currentCommand = commandList.firstOrNull { it.sort == 1 }
            // 每行一个标签，去掉空行
            val tagIds = binding.etAssociation.text.toString().split("\n")
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .toMutableList()
            // Every trimmed non-blank line must be exactly 12 characters, and any other length
            // blocks sending. An empty list also passes all().
            if (tagIds.all { it.length == 12 }) {
                if (currentCommand != null) {
                    val map: MutableMap<String, Any> = HashMap()
                    map["orderId"] = currentCommand.orderId
                    // sendCommand sends the map, and the device's answer is delivered later to
                    // onCallbackResult.
                    map["num"] = tagIds
                    sendCommand(map)
                }
            } else {
                ToastUtils.showShort(R.raw.sub_tag_import_failed)
            }
        }
    }

    /**
     * Rewrites the field so that it has uppercase text, at most maxLines lines, and lines no
     * longer than maxLineLength, then puts the caret back near where the user was typing.
     */
    private fun formatInput(editable: Editable?) {
        var input = editable?.toString() ?: return

        // Only the local copy is cut: 135 characters become the first 129.
        if (input.length >= 130) {
            input = input.substring(0, 129)
        }

        // Placed after the cut so that a nested call from setText returns before it changes
        // anything.
        if (isFormatting) return

        isFormatting = true

        // 分割成行
        val lines = input.uppercase(Locale.getDefault()).split("\n")

        // 检查是否超过最大行数
        if (lines.isNotEmpty() && lines.size > maxLines) {
            // Only the first ten lines are kept; the extra line and anything after it are dropped.
            input = input.split("\n").take(maxLines).joinToString("\n")
            // With more than ten lines, the raw, non-uppercased text is cut to its first ten
            // lines, so an eleventh line is dropped. The flag is cleared here because this path
            // returns before the end of the method.
            binding.etAssociation.setText(input)
            cursorPosition = cursorPosition.coerceAtMost(input.length)
            binding.etAssociation.setSelection(cursorPosition)
            isFormatting = false
            return
        }

        val formatted = StringBuilder()
        var hasFormatted = false

        // A line longer than 12 is split once: "ABCDEFGHIJKLMN" becomes "ABCDEFGHIJKL\nMN". A
        // longer remainder is not split again in this pass.
        for (i in lines.indices) {
            val line = lines[i]
            if (line.length > maxLineLength) {
                val firstPart = line.substring(0, maxLineLength)
                formatted.append(firstPart).append("\n")
                val secondPart = line.substring(maxLineLength)
                formatted.append(secondPart)
                hasFormatted = true
            } else {
                formatted.append(line)
            }
            formatted.append("\n")
        }

        // Every line got a trailing newline, so the last one is removed: "A\nB\n" becomes "A\nB".
        if (formatted.isNotEmpty() && formatted.last() == '\n') {
            formatted.setLength(formatted.length - 1)
        }

        val newText = formatted.toString()

        LogUtils.e(newText.length.toString())

        // Skipping an unchanged result avoids resetting the text and caret. A 129-character
        // result, which is the length the cut above produces, is written back even when it
        // matches.
        if (newText == previousText && newText.length != 129) {
            isFormatting = false
            return
        }
        formattedText = newText

        // This fires the watcher again, but the nested call returns at the isFormatting guard.
        binding.etAssociation.setText(newText)
        try {
            cursorPosition = cursorPosition.coerceAtMost(newText.length)
            // A split inserts a newline, so the caret moves one past the captured position. For
            // example, a capture of 12 becomes 13, which is just after the inserted newline.
            if (hasFormatted) {
                binding.etAssociation.setSelection(cursorPosition + 1)
            } else {
                binding.etAssociation.setSelection(cursorPosition)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            isFormatting = false
        }

        isFormatting = false

    }

    /**
     * The scan result comes back to onActivityResult with request code 1. When camera permissions
     * are missing, the dialog leads to a request handled in onRequestPermissionsResult.
     */
    private fun openScanner() {
        val permissions = PermissionLists.getMissingCameraPermissions(this)
        if (permissions == null || permissions.isEmpty()) {
            val intent = Intent(this, CaptureActivity::class.java)
            startActivityForResult(intent, 1)
        } else {
            showPermissionDialog()
        }
    }

    // 处理扫描结果
    private fun appendScannedCode(code: String) {
        // Uppercased only for the checks; the code is appended to the end of the current last line
        // without a newline, and formatInput then wraps that line if it exceeds 12 characters.
        val currentText = binding.etAssociation.text.toString()
        val lines = currentText.uppercase(Locale.getDefault()).split("\n")

        // 检查是否达到最大行数
        if (lines.size == maxLines) {
            // 如果是最后一行，检查是否已达到maxLineLength
            val lastLine = lines.last()
            // With ten lines and a full last line, the scan is dropped.
            if (lastLine.length >= maxLineLength) {
                return
            }
        }
        // Keeps only the last 12 characters, so a 20-character code adds characters 9 to 20.
        // onActivityResult passes only codes longer than 12, which keeps this index positive.
        binding.etAssociation.append(code.substring(code.length - maxLineLength))
    }

    override fun showPermissionDialog() {
        QMUIDialog.MessageDialogBuilder(this).setTitle(
            R.string.request_permission
        ).setCanceledOnTouchOutside(
            false
        ).setMessage(
            """
            ${resources.getString(R.string.camera_question)}
            ${resources.getString(R.string.camera_question2)}
            """.trimIndent()
        ).addAction(
            R.string.cancel
        ) { dialog, _ ->
            dialog.dismiss()
        }.addAction(
            R.string.go_to_set
        ) { dialog, _ ->
            dialog.dismiss()
            // Request code 100 is matched in onRequestPermissionsResult, which then opens the
            // scanner.
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.CAMERA), 100
            )
        }.show()
    }

    /**
     * The popup text is chosen by resultCode. A value of 10 means success and 1 means timeout, and
     * both close the screen with RESULT_OK 500 ms after confirmation. Values 11 and 2 show
     * failure, and any other value shows timeout; those popups leave the screen open.
     */
    protected fun showImportResult(success: Boolean, type: Int) {
        val normalConfirmPopup = NormalConfirmPopup(this, false)
        if (10 == resultCode) {
            val string = StringUtils.getString(R.string.import_sub_success)
            normalConfirmPopup.setTitleText(string)
            normalConfirmPopup.setCallBack {
                // The delay is posted on a view so that finish runs on the main thread after the
                // popup callback.
                binding.tvBatchSettings.postDelayed({
                    setResult(RESULT_OK)
                    finish()
                }, 500)
            }
            XPopup.Builder(this).isDestroyOnDismiss(false).asCustom(normalConfirmPopup).show()
        } else if (11 == resultCode) {
            val string = StringUtils.getString(R.string.import_sub_fail)
            normalConfirmPopup.setTitleText(string)
            XPopup.Builder(this).isDestroyOnDismiss(false).asCustom(normalConfirmPopup).show()
        } else if (2 == resultCode) {
            val string = StringUtils.getString(R.string.import_sub_fail)
            normalConfirmPopup.setTitleText(string)
            XPopup.Builder(this).isDestroyOnDismiss(false).asCustom(normalConfirmPopup).show()
        } else if (1 == resultCode) {
            val string = StringUtils.getString(R.string.toast_send_command_timeout)
            normalConfirmPopup.setTitleText(string)
            normalConfirmPopup.setCallBack {
                binding.tvBatchSettings.postDelayed({
                    setResult(RESULT_OK)
                    finish()
                }, 500)
            }
            XPopup.Builder(this).isDestroyOnDismiss(false).asCustom(normalConfirmPopup).show()
        } else {
            val string = StringUtils.getString(R.string.toast_send_command_timeout)
            normalConfirmPopup.setTitleText(string)
            XPopup.Builder(this).isDestroyOnDismiss(false).asCustom(normalConfirmPopup).show()
        }
    }

    /**
     * Called with the outcome of the command sent from the batch button.
     */
    override fun onCallbackResult(success: Boolean, type: Int) {
        showImportResult(success, type)
    }

    /**
     * The request code is not checked; only the extras decide what happens. result_type 1 carries
     * a scanned string, and 2 reports a failed scan.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data ?: return
        val extras = data.extras ?: return
        when (extras.getInt("result_type")) {
            1 -> {
                val result = extras.getString("result_string")
                //扫描结果
                if (result != null && result.isNotEmpty() && result.length > maxLineLength) {
                    appendScannedCode(result)
                }
            }
            2 -> {
                Toast.makeText(
                    this@SubTagImportActivity,
                    getString(R.string.scan_failed),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // When the camera permission is granted, this launches the scanner the same way
        // openScanner does.
        if (requestCode == 100 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            val intent = Intent(this, CaptureActivity::class.java)
            startActivityForResult(intent, 1)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }

}
