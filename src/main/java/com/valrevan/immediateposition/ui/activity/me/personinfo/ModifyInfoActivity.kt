/*
 * Edits one field of an enterprise record, selected by the "type" extra: 1 name, 2 contact, 3
 * contact number, 4 email, 5 address. The full record arrives as JSON in "enterpriseInfo" and the
 * current value in "content". submit copies every field of that record into an
 * UpdateEnterpriseBean, overwrites only the selected one and passes it to
 * viewModel.updateEnterprise, so untouched fields are resent as they were. The updateResult
 * observer shows a toast and finishes on success. For the name, a text watcher switches the submit
 * button between its enabled and disabled look.
 */
package com.valrevan.immediateposition.ui.activity.me.personinfo

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ToastUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.text.InputValidator
import com.valrevan.immediateposition.core.util.text.TextCompareUtils
import com.valrevan.immediateposition.core.util.text.TextHelper
import com.valrevan.immediateposition.data.entity.me.EnterpriseInfoBean
import com.valrevan.immediateposition.data.entity.me.UpdateEnterpriseBean
import com.valrevan.immediateposition.databinding.ActivityModifyInfoBinding

/**
 * 企业邮箱联系地址编辑
 */
class ModifyInfoActivity : BaseVMActivity<ActivityModifyInfoBinding>() {
    private var type = 1
    /**
     * The value the screen opened with; the name checks compare against it.
     */
    private var originalContent = ""
    /**
     * This is lateinit, so submit depends on initView having parsed it first. It supplies every
     * field that is not being edited.
     */
    private lateinit var myEnterpriseBean: EnterpriseInfoBean


    override fun init() {
        initListener()
    }

    override fun initView() {
        type = intent.getIntExtra("type", 1)
        myEnterpriseBean = GsonUtils.fromJson(intent.getStringExtra("enterpriseInfo"), EnterpriseInfoBean::class.java)
        val value = intent.getStringExtra("content") ?: ""
        bindContent(type, value)
    }

    override fun initObservers() {
        viewModel.updateResult?.observe(this) {
            if (it.isOk()) {
                onUpdateResult(true)
            } else {
                onUpdateResult(false)
            }
        }
    }



    fun initListener() {
        binding.title.flStart.setOnClickListener {
            finish()
        }

        showSubmitButton()

        binding.ivDelete.setOnClickListener { binding.etContent.setText("") }
    }


    private fun bindContent(type: Int, content: String) {
        // Stored before the field is filled, so it keeps the intent value while the text is
        // edited.
        originalContent = content
        if (content.isEmpty()) binding.etContent.hint = getString(R.string.empty_title)
        else {
            binding.etContent.setText(content)
            binding.etContent.setSelection(content.length)
        }

        when (type) {
            1 -> {
                binding.title.tvTitle.text = getString(R.string.modify_enterprise_name)
                // Only the name type gets the watcher; the other types keep the button enabled.
                addContentWatcher()
            }
            2 -> binding.title.tvTitle.text = getString(R.string.modify_contact)
            3 -> binding.title.tvTitle.text = getString(R.string.modify_contact_number)
            4 -> binding.title.tvTitle.text = getString(R.string.email)
            5 -> binding.title.tvTitle.text = getString(R.string.contact_address)
        }
    }

    private fun submit(type: Int) {
        val update = UpdateEnterpriseBean(
            myEnterpriseBean.accountManagerId,
            myEnterpriseBean.address,
            myEnterpriseBean.email,
            myEnterpriseBean.entId,
            myEnterpriseBean.entName,
            myEnterpriseBean.linkMan,
            myEnterpriseBean.phone,
            myEnterpriseBean.remark
        )

        // The raw text is kept next to the trimmed one because the name checks and the saved name
        // use the raw form, while the other fields are saved trimmed.
        val content = binding.etContent.text.toString()
        val con = content.trim()

        when (type) {
            1 -> {
                // Blocks a blank name unless it is the unchanged original. An original of "" with
                // input "   " is rejected here; an original of "  " left as it is passes and
                // reaches the sameness check.
                if (con.isEmpty() && (content != originalContent || originalContent.isEmpty())) {
                    showToast(getString(R.string.enterprise_name_empty))
                    return
                }
                // A name that TextCompareUtils.isSame reports as matching the original is refused,
                // so that name is not sent.
                if (TextCompareUtils.isSame(content, originalContent)) {
                    ToastUtils.showShort(R.string.new_company_name_must_be_different_from_original)
                    return
                }
                // Saved untrimmed, so leading and trailing spaces stay in the name.
                update.entName = content
            }
            2 -> {
                update.linkMan = con
            }
            3 -> {
                // An empty number is accepted and clears the phone; a non-empty one must pass
                // TextHelper.isValidLength.
                if (con.isNotEmpty() && !TextHelper.isValidLength(con)) {
                    showToast(getString(R.string.phone_num_illegal))
                    return
                }
                update.phone = con
            }
            4 -> {
                // A blank email is allowed and sent as empty; otherwise
                // InputValidator.isValidEmail must accept it.
                if (!TextUtils.isEmpty(con)) if (!InputValidator.isValidEmail(con)) {
                    showToast(getString(R.string.email_illegal))
                    return
                }
                update.email = con
            }
            5 -> {
                update.address = con
            }
        }
        viewModel.updateEnterprise(update)
    }


    fun onUpdateResult(data: Boolean) {
        if (data) {
            showToast(getString(R.string.edit_success))
            finish()
        } else {
            showToast(getString(R.string.edit_failure))
        }
    }


    private fun addContentWatcher() {
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                if (!TextUtils.isEmpty(binding.etContent.text.toString())) showSubmitButton()
                else hideSubmitButton()
            }
        })
    }


    private fun showSubmitButton() {
        binding.tvSubmit.background = ResourceUtils.getDrawable(R.drawable.shape_btn_blue)
        binding.tvSubmit.setOnClickListener {
            submit(type)
        }
    }

    private fun hideSubmitButton() {
        binding.tvSubmit.background = ResourceUtils.getDrawable(R.drawable.shape_btn_disabled)
        // The empty listener keeps a click on the disabled-looking button from submitting.
        binding.tvSubmit.setOnClickListener {
        }
    }

}
