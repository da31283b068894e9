/*
 * Bottom-sheet popup for editing a single text value, used in three modes: a name capped at a
 * fixed length, a numeric value with at most two decimals and an optional inclusive range (the
 * temperature-alarm mode), or plain text. Builder collects the settings and writes them into the
 * popup, and onCreate binds the views. Every text change goes through the TextWatcher, which may
 * trim extra decimals, and then through updateInputState. That method resets the tip, enables or
 * disables Save, and shows any error. Save calls submitInput, which hands the text to the callback
 * and closes only if the callback returns an empty warning.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.core.BottomPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.databinding.PopSubTagsEditNameBinding
import java.math.RoundingMode

class PopSubTagsEdit private constructor(
    context: Context,
    var title: String = "",
    var content: String = "",
    var tip: String = "",
    var isAllowEmpty: Boolean = false,
    var hint: String = "",
    var isTemperatureAlarm: Boolean = false,
    var isName: Boolean = false,
    /**
     * 单位
     */
    var unit: String = ""

) : BottomPopupView(context) {
    /**
     * Bound in initView; methods that can run before onCreate check isInitialized first.
     */
    private lateinit var binding: PopSubTagsEditNameBinding
    /**
     * Receives the submitted text and returns a warning; an empty string, or no callback at all,
     * means the input is accepted.
     */
    private var callback: ((String) -> String)? = null
    /**
     * Stays false until the user edits or leaves the field, so an empty name opened in name mode
     * disables Save without showing a red error.
     */
    private var shouldShowNameValidation: Boolean = false
    /**
     * Set while the watcher rewrites the text itself, so the resulting nested afterTextChanged
     * call returns at once.
     */
    private var isFormattingText: Boolean = false
    /**
     * The range applies only when both bounds are set; a single bound is ignored by
     * isNumericInputValid.
     */
    private var minValue: Double? = null
    private var maxValue: Double? = null

    private var inputType: Int = InputType.TYPE_CLASS_TEXT

    /**
     * Safe to call before or after the views exist; before onCreate the value is stored and
     * applied in initView.
     */
    fun setInputType(inputType: Int) {
        this.inputType = inputType
        if (::binding.isInitialized) {
            binding.etName.inputType = inputType
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_sub_tags_edit_name
    }

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    /**
     * Back dismisses the popup directly instead of passing the key on to the superclass.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * The soft keyboard is hidden after every dismissal, whether by Cancel, Back or a successful
     * save.
     */
    override fun onDismiss() {
        super.onDismiss()
        hideKeyboard()
    }

    private fun hideKeyboard() {
        if (!::binding.isInitialized) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(binding.etName.windowToken, 0)
    }

    private fun initView() {
        binding = PopSubTagsEditNameBinding.bind(popupImplView)
        binding.apply {
            tvTitle.text = title
            tvTips.text = tip
            etName.inputType = this@PopSubTagsEdit.inputType
            etName.setText(content)
            etName.setHint(hint)
            etName.requestFocus()
            // Puts the cursor after the prefilled content.
            etName.setSelection(etName.text?.length ?: 0)

            if (!StringUtils.isEmpty(unit)) {
                tvUnit.text = unit
                tvUnit.visibility = VISIBLE
            }
            tvCancel.setOnClickListener {
                dismiss()
            }
            tvSave.setOnClickListener {
                submitInput()
            }
            ivClear.setOnClickListener {
                etName.setText("")
            }

            // In name mode, losing focus turns on error display and re-runs validation.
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
                // Any edit in name mode turns on error display, so later empty or too-long names
                // show red feedback.
                override fun afterTextChanged(s: Editable?) {
                    if (isFormattingText) return

                    if (isName) {
                        shouldShowNameValidation = true
                    }

                    val input = s?.toString().orEmpty()
                    // For example, "12.345" in temperature mode becomes "12.34"; the cursor moves
                    // to the end and state is updated from the trimmed text.
                    val formattedInput = formatDecimalInput(input)
                    if (formattedInput != null && formattedInput != input) {
                        isFormattingText = true
                        etName.setText(formattedInput)
                        etName.setSelection(formattedInput.length)
                        isFormattingText = false
                        updateInputState(formattedInput)
                        return
                    }

                    updateInputState(input)
                }

            })
            // Sets the initial Save state and error display for the prefilled content.
            updateInputState(content)
        }
        // Posted so the keyboard request runs after the popup has been laid out with the field
        // focused.
        post { showKeyboard() }
    }

    private fun currentInput(): String = binding.etName.text?.toString().orEmpty()

    /**
     * Returns null when nothing needs changing: outside temperature mode, with no dot, with a
     * trailing dot, or with two or fewer decimals. Extra digits are truncated toward zero, so
     * "-1.239" becomes "-1.23".
     */
    private fun formatDecimalInput(input: String): String? {
        if (!isTemperatureAlarm || !input.contains(".") || input.endsWith(".")) {
            return null
        }

        val decimalDigits = input.substringAfter(".", "").length
        if (decimalDigits <= MAX_DECIMAL_LENGTH) {
            return null
        }

        // Text that is not a decimal number, such as "1.2.345", throws here and yields null,
        // leaving the text as typed.
        return runCatching {
            input.toBigDecimal()
                .setScale(MAX_DECIMAL_LENGTH, RoundingMode.DOWN)
                .toPlainString()
        }.getOrNull()
    }

    /**
     * An empty name fails, and so does one longer than MAX_NAME_LENGTH characters; a 21-character
     * name fails with the length message.
     */
    private fun validateNameInput(input: String, showError: Boolean): Boolean {
        if (input.isEmpty()) {
            if (showError) {
                showErrorState(context.getString(R.string.please_input_label_name))
            }
            return false
        }

        val isValid = input.length <= MAX_NAME_LENGTH
        if (!isValid && showError) {
            showErrorState(context.getString(R.string.limit_length, MAX_NAME_LENGTH))
        }
        return isValid
    }

    private fun canSubmitNameInput(input: String): Boolean {
        return validateNameInput(input, shouldShowNameValidation)
    }

    /**
     * Empty text passes only when isAllowEmpty is set; otherwise it must parse and fall inside the
     * range.
     */
    private fun validateNumericInput(input: String): Boolean {
        if (input.isEmpty()) return isAllowEmpty
        return isNumericInputValid(input)
    }

    private fun showDefaultState() {
        binding.apply {
            clEditName.setBackgroundResource(R.drawable.pop_edit_input_bg)
            tvTips.setTextColor(ColorUtils.getColor(R.color.disable_text))
            tvTips.text = tip
        }
    }

    private fun showErrorState(message: String) {
        binding.apply {
            clEditName.setBackgroundResource(R.drawable.pop_edit_input_bg_red)
            tvTips.setTextColor(ColorUtils.getColor(R.color.red_bg))
            tvTips.text = message
        }
    }

    /**
     * Name rules run with errors shown, then the empty check, then the callback; a non-empty
     * warning keeps the popup open with the red state and a toast.
     */
    private fun submitInput() {
        // The Enter path and the button share this check, so a disabled Save never submits.
        if (!binding.tvSave.isEnabled) return

        val input = currentInput()
        if (isName && !validateNameInput(input, true)) {
            return
        }
        if (!isAllowEmpty && input.isEmpty()) {
            ToastUtils.showShort(context.getString(R.string.name_cannot_empty))
            return
        }

        val warning = callback?.invoke(input) ?: ""
        if (warning.isNotEmpty()) {
            showErrorState(warning)
            ToastUtils.showShort(warning)
        } else {
            dismiss()
        }
    }

    /**
     * Only name mode reacts to blur; the other modes validate on each change.
     */
    private fun validateInputOnBlur() {
        if (!isName) return
        shouldShowNameValidation = true
        updateInputState(currentInput())
    }

    /**
     * The default state is restored first, so an error only stays visible when the current input
     * still fails.
     */
    private fun updateInputState(input: String) {
        binding.ivClear.visibility = if (input.isEmpty()) INVISIBLE else VISIBLE
        showDefaultState()

        // Temperature mode takes priority if isName is also set.
        val shouldEnableSave = when {
            isTemperatureAlarm -> validateNumericInput(input)
            isName -> canSubmitNameInput(input)
            else -> input.isNotEmpty() || isAllowEmpty
        }
        setSaveEnabled(shouldEnableSave)

        // Invalid numeric text shows the tip itself in red, so the tip is expected to describe the
        // allowed range.
        if (isTemperatureAlarm && input.isNotEmpty() && !isNumericInputValid(input)) {
            showErrorState(tip)
        }
    }

    /**
     * 校验数值输入是否有效，并且在设置的范围内
     */
    private fun isNumericInputValid(input: String): Boolean {
        // Partial entries such as "-" or "5." keep Save disabled while the user is still typing.
        if (input == "-" || input == "." || input == "-." || input.endsWith(".")) {
            return false
        }

        val value = input.toDoubleOrNull() ?: return false
        val minValue = minValue
        val maxValue = maxValue
        // The range is inclusive: with min -40 and max 125, "125" passes and "125.01" fails.
        return if (minValue == null || maxValue == null) true else value in minValue..maxValue
    }

    fun setCallBack(callBack: (String) -> String) {
        callback = callBack
    }

    /**
     * Re-validates the current text right away if the views already exist.
     */
    fun setInputRange(min: Double, max: Double) {
        minValue = min
        maxValue = max
        if (::binding.isInitialized) {
            updateInputState(currentInput())
        }
    }

    private fun showKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(binding.etName, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Drives the Save label's enabled flag and its color, blue when enabled and grey when
     * disabled.
     */
    override fun setSaveEnabled(enabled: Boolean) {
        binding.tvSave.apply {
            isEnabled = enabled
            val colorRes = if (enabled) R.color.blue_brand else R.color.disable_text
            setTextColor(ColorUtils.getColor(colorRes))
        }
    }

    /**
     * Collects settings so they reach the popup before onCreate reads them.
     */
    class Builder(private val context: Context) {

        private var title: String = ""
        private var content: String = ""
        private var tip: String = ""
        private var isAllowEmpty: Boolean = false
        private var hint: String = ""
        private var isTemperatureAlarm: Boolean = false
        private var min: Double? = null
        private var max: Double? = null
        private var callback: ((String) -> String)? = null
        private var isName: Boolean = false
        private var inputType: Int = InputType.TYPE_CLASS_TEXT
        private var unit: String = ""

        fun setTitle(title: String) = apply {
            this.title = title
        }

        fun setContent(content: String) = apply {
            this.content = content
        }

        fun setHint(hint: String) = apply {
            this.hint = hint
        }

        fun setTip(tip: String) = apply {
            this.tip = tip
        }

        fun setIsAllowEmpty(isAllowEmpty: Boolean) = apply {
            this.isAllowEmpty = isAllowEmpty
        }

        fun setIsName(isName: Boolean) = apply {
            this.isName = isName
        }

        fun setIsTemperatureAlarm(isTemperatureAlarm: Boolean) = apply {
            this.isTemperatureAlarm = isTemperatureAlarm
        }

        fun setInputType(inputType: Int) = apply {
            this.inputType = inputType
        }

        fun setInputRange(min: Double, max: Double) = apply {
            this.min = min
            this.max = max
        }

        fun setCallBack(callback: (String) -> String) = apply {
            this.callback = callback
        }

        fun setUnit(unit: String) = apply {
            this.unit = unit
        }

        /**
         * The input type, range and callback are written straight into the popup's private fields
         * after construction. The range is copied only when both bounds were given.
         */
        fun build(): PopSubTagsEdit {
            return PopSubTagsEdit(
                context = context,
                title = title,
                content = content,
                tip = tip,
                isAllowEmpty = isAllowEmpty,
                hint = hint,
                isTemperatureAlarm = isTemperatureAlarm,
                isName = isName,
                unit = unit
            ).apply {
                inputType = this@Builder.inputType
                if (min != null && max != null) {
                    minValue = min as? Double
                    maxValue = max as? Double
                }
                callback = this@Builder.callback
            }
        }
    }

    private companion object {
        const val MAX_NAME_LENGTH = 20
        const val MAX_DECIMAL_LENGTH = 2
    }
}
