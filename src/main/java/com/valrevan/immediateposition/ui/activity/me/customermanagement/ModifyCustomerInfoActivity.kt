/*
 * Lets the user edit one field of an enterprise record, chosen by the integer "type" extra, with
 * the title set per type from 1 (affiliated customer name) to 6 (remark). initView decodes the
 * "data" JSON into enterpriseInfo and pre-fills the editor from "content", which it also keeps as
 * originalContent. On submit, saveField validates the text for that type and writes it into the
 * matching property. submitUpdate then sends the whole record through viewModel.updateEnterprise.
 * The updateResult observer hides loading, shows a toast, and closes the screen on success.
 */
package com.valrevan.immediateposition.ui.activity.me.customermanagement

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.text.InputValidator
import com.valrevan.immediateposition.core.util.text.TextCompareUtils
import com.valrevan.immediateposition.data.entity.me.EnterpriseInfoBean
import com.valrevan.immediateposition.data.entity.me.UpdateEnterpriseBean
import com.valrevan.immediateposition.databinding.ActivityModifyCustomerInfoBinding

/**
 * 字段编辑界面
 */
class ModifyCustomerInfoActivity :
    BaseVMActivity<ActivityModifyCustomerInfoBinding>() {

    /**
     * Stays null when the "data" extra is missing, and then saveField ignores every submit.
     */
    private var enterpriseInfo: EnterpriseInfoBean? = null
    /**
     * Defaults to 1 when the intent has no "type".
     */
    private var editType: Int = 1
    /**
     * Text the editor started with, compared in saveField to catch empty or unchanged customer
     * names.
     */
    private var originalContent: String = ""

    override fun init() {
        initListener()
    }

    fun initListener() {
        binding.lyTitle.ivBack.setOnClickListener {
            finish()
        }
        // The same handler that setSubmitEnabledState reinstalls; for type 1 the text watcher
        // swaps it as the text changes.
        binding.tvSubmit.setOnClickListener {
            saveField(editType)
        }
        // For type 1, clearing the text runs the watcher, which turns submit into a no-op.
        binding.ivDelete.setOnClickListener {
            binding.etContent.setText("")
        }
    }

    override fun initView() {
        setupStatusBar()
        editType = intent.getIntExtra("type", 1)

        val dataJson = intent.getStringExtra("data")
        if (dataJson != null) {
            enterpriseInfo = GsonUtils.fromJson(dataJson, EnterpriseInfoBean::class.java)
        }
        // A missing "content" gives an empty editor that shows only the please-enter hint.
        showContent(editType, intent.getStringExtra("content") ?: "")
    }

    override fun initObservers() {
        // With a safe call, a null updateResult means no observer is attached and onUpdateResult
        // never runs.
        viewModel.updateResult?.observe(this) { result ->
            if (result.isOk()) {
                onUpdateResult(true)
            } else {
                onUpdateResult(false)
            }
        }
    }

    /**
     * Installs an empty click handler instead of disabling the view, so taps are consumed and
     * nothing is saved.
     */
    private fun setSubmitDisabledState() {
        binding.tvSubmit.background = ResourceUtils.getDrawable(R.drawable.btn_submit_bg1)
        binding.tvSubmit.setOnClickListener { }
    }

    private fun setSubmitEnabledState() {
        binding.tvSubmit.background = ResourceUtils.getDrawable(R.drawable.common_btn_selector_dark)
        binding.tvSubmit.setOnClickListener {
            saveField(editType)
        }
    }

    private fun showContent(type: Int, content: String) {
        originalContent = content
        if (content.isEmpty()) {
            binding.etContent.hint = getString(R.string.please_enter)
        } else {
            binding.etContent.setText(content)
            // Puts the cursor after the prefilled text.
            binding.etContent.setSelection(content.length)
        }
        // Only type 1 watches text to toggle the submit state; an unknown type leaves the title as
        // it is.
        when (type) {
            1 -> {
                binding.lyTitle.tvTitle.text = getString(R.string.affiliated_customer_name)
                // Registered after the setText above, so the prefill does not run the watcher; the
                // button keeps its layout state until the first edit.
                addTextWatcher()
            }

            2 -> binding.lyTitle.tvTitle.text = getString(R.string.name)
            3 -> binding.lyTitle.tvTitle.text = getString(R.string.phone)
            4 -> binding.lyTitle.tvTitle.text = getString(R.string.email)
            5 -> binding.lyTitle.tvTitle.text = getString(R.string.address)
            6 -> binding.lyTitle.tvTitle.text = getString(R.string.remark)
        }

    }

    private fun saveField(type: Int) {
        if (enterpriseInfo == null) return
        val content = binding.etContent.text.toString()
        // This trimmed copy is validated and stored for every type except 1, which stores the raw
        // text with its spaces.
        val tempContent = binding.etContent.text.toString().trim()

        when (type) {
            1 -> {
                // Example: original "Acme" edited to "  " gives an empty trimmed text and a
                // changed content, so the edit is rejected; a blank original left untouched falls
                // through to the same-text check.
                if (tempContent.isEmpty() && (content != originalContent || originalContent.isEmpty())) {
                    showToast(
                        getString(R.string.affiliated_customer_name_not_null)
                    )
                    return
                }
                if (TextCompareUtils.isSameText(content, originalContent)) {
                    ToastUtils.showShort(R.string.affiliated_customer_name_no_update)
                    return
                }
                enterpriseInfo?.entName = content
            }

            // Types 2, 3, 5 and 6 accept any text, including empty, which clears the field.
            2 -> enterpriseInfo?.linkMan = tempContent
            3 -> {
                enterpriseInfo?.phone = tempContent
            }

            4 -> {
                // An empty email is allowed; only non-empty text must pass isValidEmail.
                if (!TextUtils.isEmpty(tempContent) && !InputValidator.isValidEmail(tempContent)) {
                    showToast(
                        getString(R.string.input_email_hint)
                    )
                    return
                }
                enterpriseInfo?.email = tempContent
            }

            5 -> enterpriseInfo?.address = tempContent
            6 -> enterpriseInfo?.remark = tempContent
        }

        // An unknown type matches no branch and still submits the unchanged record.
        submitUpdate()
    }

    private fun submitUpdate() {
        // Checked explicitly because Kotlin won't smart-cast a mutable property; the !! below
        // relies on this check.
        if (enterpriseInfo == null) {
            ToastUtils.showLong(StringUtils.getString(R.string.data_exception))
            return
        }
        showLoading()
        val info = enterpriseInfo!!
        // Every property is sent, so the fields that were not edited go back as they were decoded
        // from "data".
        val entity = UpdateEnterpriseBean(
            info.accountManagerId,
            info.address,
            info.email,
            info.entId,
            info.entName,
            info.linkMan,
            info.phone,
            info.remark,
            info.status
        )
        viewModel.updateEnterprise(entity)
    }

    /**
     * On failure the screen stays open with the edited text, so the user can submit again.
     */
    fun onUpdateResult(success: Boolean) {
        hideLoading()
        // The same messages are shown whatever field type was edited.
        if (success) {
            showToast(getString(R.string.affiliated_customer_name_update_success))
            finish()
        } else {
            showToast(getString(R.string.affiliated_customer_name_update_failed))
        }
    }
    private fun addTextWatcher() {
        binding.etContent.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                // Follows the raw text, so whitespace-only input enables submit and saveField then
                // rejects it.
                if (!TextUtils.isEmpty(binding.etContent.text.toString())) {
                    setSubmitEnabledState()
                } else {
                    setSubmitDisabledState()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
