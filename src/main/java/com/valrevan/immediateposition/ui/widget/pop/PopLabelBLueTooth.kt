/*
 * A bottom-sheet popup for entering a Bluetooth identifier, which is accepted only as exactly 12
 * uppercase hexadecimal digits. The Builder collects the title, starting content, tip and two
 * callbacks, and onCreate then binds the layout and wires the listeners. Every edit passes through
 * normalizeBluetoothInput, and then updateInputState resets the tip to its default look and
 * re-validates, which enables or disables Save. Save hands the input to the callback, and a
 * non-empty return is shown as an error. The scan icon only invokes permissionCallBack, and the
 * caller sends the scan text back through setScanResult, which works both before and after the
 * view is created.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.databinding.PopBluetoothEditBinding

class PopLabelBLueTooth private constructor(
    context: Context,
    private var title: String = "",
    private var content: String = "",
    private var tip: String = ""
) : BottomPopupView(context) {

    /**
     * Receives the validated input and returns an error message; an empty or null result leaves
     * the popup unchanged.
     */
    private var callback: ((content: String) -> String)? = null
    private var permissionCallBack: (() -> Unit)? = null


    private lateinit var binding: PopBluetoothEditBinding

    /**
     * Stays false until the first edit or loss of focus, so a short starting value disables Save
     * without showing red error text.
     */
    private var shouldShowValidation = false
    /**
     * Set while afterTextChanged rewrites the field itself, so the nested watcher call returns at
     * once instead of formatting again.
     */
    private var isFormattingText = false

    override fun getImplLayoutId(): Int = R.layout.pop_bluetooth_edit
    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView() {
        binding = PopBluetoothEditBinding.bind(popupImplView)
        // Content from the Builder or an early setScanResult is cleaned here too. For example,
        // "aa:bb" becomes "AABB".
        content = normalizeBluetoothInput(content)

        binding.apply {
            tvTitle.text = title
            tvTips.text = tip
            etName.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            etName.setText(content)
            etName.requestFocus()
            // Puts the caret at the end of the starting text.
            etName.setSelection(etName.text?.length ?: 0)
            tvCancel.setOnClickListener {
                dismiss()
            }
            tvSave.setOnClickListener {
                submitInput()
            }
            ivClear.setOnClickListener {
                etName.setText("")
            }
            ivScan.setOnClickListener {
                permissionCallBack?.invoke()
            }
            etName.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    validateInputOnBlur()
                }
            }
            etName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    if (isFormattingText) return
                    shouldShowValidation = true
                    val original = s?.toString().orEmpty()
                    // Typing "a1:b2" gives "A1B2". Because that differs from the original, the
                    // field is replaced and the caret moved to the end, and updateInputState then
                    // runs once with the formatted text.
                    val formatted = normalizeBluetoothInput(original)
                    if (formatted != original) {
                        isFormattingText = true
                        binding.etName.setText(formatted)
                        binding.etName.setSelection(formatted.length)
                        isFormattingText = false
                        updateInputState(formatted)
                    } else {
                        updateInputState(original)
                    }
                }
            })
            // Sets the starting state while validation is still silent: Save is enabled only if
            // the content already has 12 characters.
            updateInputState(content)
            // Posted to the view's message queue, so the keyboard request runs after initView has
            // finished.
            post { showKeyboard() }
        }
    }

    /**
     * Enables or disables the Save text and switches its color to match.
     */
    override fun setSaveEnabled(enabled: Boolean) {
        binding.tvSave.isEnabled = enabled
        val color = if (enabled) {
            ColorUtils.getColor(R.color.c_333333)
        } else ColorUtils.getColor(R.color.c_516792)
        binding.tvSave.setTextColor(color)
    }

    fun setCallBack(callBack: (content: String) -> String) {
        callback = callBack
    }

    /**
     * showDefaultState runs before validation, so an earlier error is cleared first and then shown
     * again only if the input still fails.
     */
    private fun updateInputState(content: String) {
        binding.ivClear.visibility = if (content.isEmpty()) View.GONE else View.VISIBLE
        showDefaultState()
        setSaveEnabled(validateBluetoothInput(content, shouldShowValidation))
    }

    /**
     * Only the length is checked, because the input has already been reduced to hex digits; 12
     * characters therefore means 12 hex digits.
     */
    private fun validateBluetoothInput(content: String, showError: Boolean): Boolean {
        return when {
            content.isEmpty() -> {
                if (showError) {
                    showErrorState(context.getString(R.string.please_input_bluetooth))
                }
                false
            }

            content.length != SCAN_RESULT_LENGTH -> {
                if (showError) {
                    showErrorState(context.getString(R.string.illegal_bluetooth))
                }
                false
            }

            else -> true
        }
    }

    private fun validateInputOnBlur() {
        shouldShowValidation = true
        updateInputState(currentInput())
    }

    private fun submitInput() {
        // The enabled state gates the click, and the input is checked again with errors shown
        // before the callback runs.
        if (!binding.tvSave.isEnabled) return
        val content = currentInput()
        if (!validateBluetoothInput(content, true)) return

        // With no callback set this gives an empty string, so nothing happens.
        val error = callback?.invoke(content).orEmpty()
        if (error.isNotEmpty()) {
            showErrorState(error)
            ToastUtils.showShort(error)
        }
    }

    private fun showDefaultState() {
        binding.clEditName.setBackgroundResource(R.drawable.shape_corners6_333333_stroke1)
        binding.tvTips.setTextColor(ColorUtils.getColor(R.color.c_516792))
        binding.tvTips.text = tip
    }

    private fun showErrorState(message: String) {
        binding.clEditName.setBackgroundResource(R.drawable.shape_corners6_propert_key_stroke1)
        binding.tvTips.setTextColor(ColorUtils.getColor(R.color.c_FF5050))
        binding.tvTips.text = message
    }

    private fun currentInput(): String = binding.etName.text?.toString().orEmpty()

    private fun showKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(binding.etName, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun hideKeyboard() {
        // Returns early if the popup was never created, since reading an unset lateinit binding
        // would throw.
        if (!::binding.isInitialized) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(binding.etName.windowToken, 0)
    }

    /**
     * Before creation the result is stored in content, which initView later loads. After creation
     * setText triggers the text watcher, which handles validation.
     */
    fun setScanResult(result: String) {
        if (!::binding.isInitialized) {
            content = extractScanBluetoothId(result)
            return
        }
        binding.etName.setText(extractScanBluetoothId(result))
        binding.etName.setSelection(binding.etName.text?.length ?: 0)
    }

    override fun onDismiss() {
        super.onDismiss()
        hideKeyboard()
    }

    /**
     * A back key press is handled on key down: the popup is dismissed and the event is consumed.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            return true
        }
        return super.dispatchKeyEvent(event)
    }


    class Builder(private val context: Context) {
        private var title: String = ""
        private var content: String = ""
        private var tip: String = ""

        private var callback: ((content: String) -> String)? = null
        private var permissionCallBack: (() -> Unit)? = null

        fun setCallBack(callback: (content: String) -> String): Builder {
            this.callback = callback
            return this
        }

        fun setPermissionCallBack(permissionCallBack: () -> Unit): Builder {
            this.permissionCallBack = permissionCallBack
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }


        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        fun setTip(tip: String): Builder {
            this.tip = tip
            return this
        }


        /**
         * The constructor has no callback parameters, so apply writes the Builder's callbacks into
         * the new popup's private fields.
         */
        fun build(): PopLabelBLueTooth {
            return PopLabelBLueTooth(context, title, content, tip).apply {
                callback = this@Builder.callback
                permissionCallBack = this@Builder.permissionCallBack
            }
        }
    }

    private companion object {
        /**
         * Extraction cuts scan text to MAX_BLUETOOTH_ID_LENGTH, while validation requires exactly
         * SCAN_RESULT_LENGTH characters.
         */
        const val MAX_BLUETOOTH_ID_LENGTH = 12
        const val SCAN_RESULT_LENGTH = 12
    }

    // Keeps only hexadecimal digits, with lowercase letters turned to uppercase.
    private fun normalizeBluetoothInput(input: String): String {
        return buildString(input.length) {
            input.forEach { char ->
                when (char) {
                    in '0'..'9',
                    in 'A'..'F' -> append(char)

                    in 'a'..'f' -> append(char.uppercaseChar())
                }
            }
        }
    }

    /**
     * "AA:BB:CC:DD:EE:FF:00" gives 14 hex digits, which are cut to "AABBCCDDEEFF". Shorter results
     * are kept as they are and then fail validation.
     */
    private fun extractScanBluetoothId(result: String): String {
        val normalized = normalizeBluetoothInput(result)
        return if (normalized.length > MAX_BLUETOOTH_ID_LENGTH) {
            normalized.take(MAX_BLUETOOTH_ID_LENGTH)
        } else {
            normalized
        }
    }
}
