/*
 * Shows the signed-in account's enterprise profile and lets the user edit it. Every onResume
 * outside personal mode reloads the enterprise details by AddressResolver.currentObjectId. The
 * observer stores the result in enterpriseInfo, copies it into AddressResolver.currentUser and
 * fills the rows. Each edit row opens ModifyInfoActivity with the serialized enterpriseInfo, a row
 * type code and the text shown now. Tapping the portrait asks for camera permission, then builds a
 * PhotoChoice whose picked path is previewed and uploaded; the upload result then reloads the
 * portrait from the returned data.
 */
package com.valrevan.immediateposition.ui.activity.me.personinfo

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.env.StringUtils
import com.valrevan.immediateposition.core.util.ui.PermissionDialogs
import com.valrevan.immediateposition.data.entity.me.EnterpriseInfoBean
import com.valrevan.immediateposition.data.entity.user.UserInformation
import com.valrevan.immediateposition.databinding.ActivityPersonInfoBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.user.ModifyPasswordActivity
import com.valrevan.immediateposition.ui.widget.pop.PhotoChoice
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import java.io.File

/**
 * 个人信息 Activity
 */
class PersonInfoActivity : BaseVMActivity<ActivityPersonInfoBinding>() {

    /**
     * Stays null until camera permission is granted for a user who is not a test user, so
     * onActivityResult forwards nothing before that.
     */
    private var photoChoice: PhotoChoice? = null

    /**
     * 用户信息model
     */
    private var userInfo: UserInformation? = null

    /**
     * 修改企业资料之前需要获取企业资料
     */
    private var enterpriseInfo: EnterpriseInfoBean? = null

    private val requestCode = 1

    /**
     * Only the camera permission is checked and requested.
     */
    private val permissions = arrayOf(
        Manifest.permission.CAMERA,
    )

    override fun init() {
        initData()
        initListener()
    }

    fun initData() {
        // The comparison is true only when currentUser is non-null and the flag is exactly false;
        // a null user, a null flag or true all hide the service provider row.
        if (AddressResolver.currentUser?.rootEntEmployee == false) {
            viewModel.loadUserInformation()
            mBinding.llServiceProvider.visibility = View.VISIBLE
        } else {
            mBinding.llServiceProvider.visibility = View.GONE
        }
    }

    fun initListener() {
        mBinding.lyTitle.flStart.setOnClickListener { finish() }
        mBinding.ivPortrait.setOnClickListener {
            // In personal mode a tap on the portrait does nothing.
            if (AppCommonUtils.isPersonalMode()) {
                return@setOnClickListener
            }
            cameraAndStorageTask()
        }

        mBinding.llName.setOnClickListener {
            if (AppCommonUtils.isPersonalMode()) {
                return@setOnClickListener
            }
            // Taps are ignored until the first enterprise detail response has set enterpriseInfo.
            if (enterpriseInfo == null) return@setOnClickListener
            val intent = Intent(this, ModifyInfoActivity::class.java)
            intent.putExtra("enterpriseInfo", GsonUtils.toJson(enterpriseInfo))
            // Type codes by row: 1 name, 2 contacts, 3 contact number, 4 email, 5 address;
            // "content" carries the text shown now.
            intent.putExtra("type", 1)
            intent.putExtra("content", mBinding.tvName.text.toString())
            startActivity(intent)
        }

        mBinding.llPassword.setOnClickListener {
            val intent = Intent(this, ModifyPasswordActivity::class.java)
            startActivity(intent)
        }

        // This row has no personal-mode check because hideEditIcons hides it in that mode, as it
        // does the number, email and address rows.
        mBinding.llContacts.setOnClickListener {
            if (enterpriseInfo == null) return@setOnClickListener
            val intent = Intent(this, ModifyInfoActivity::class.java)
            intent.putExtra("enterpriseInfo", GsonUtils.toJson(enterpriseInfo))
            intent.putExtra("type", 2)
            intent.putExtra("content", mBinding.tvContacts.text.toString())
            startActivity(intent)
        }

        mBinding.llContactsNumber.setOnClickListener {
            if (enterpriseInfo == null) return@setOnClickListener
            val intent = Intent(this, ModifyInfoActivity::class.java)
            intent.putExtra("enterpriseInfo", GsonUtils.toJson(enterpriseInfo))
            intent.putExtra("type", 3)
            intent.putExtra("content", mBinding.tvContactsNumber.text.toString())
            startActivity(intent)
        }

        mBinding.llEmail.setOnClickListener {
            if (enterpriseInfo == null) return@setOnClickListener
            val intent = Intent(this, ModifyInfoActivity::class.java)
            intent.putExtra("enterpriseInfo", GsonUtils.toJson(enterpriseInfo))
            intent.putExtra("type", 4)
            intent.putExtra("content", mBinding.tvEmail.text.toString())
            startActivity(intent)
        }

        mBinding.llAddress.setOnClickListener {
            if (enterpriseInfo == null) return@setOnClickListener
            val intent = Intent(this, ModifyInfoActivity::class.java)
            intent.putExtra("enterpriseInfo", GsonUtils.toJson(enterpriseInfo))
            intent.putExtra("type", 5)
            intent.putExtra("content", mBinding.tvAddress.text.toString())
            startActivity(intent)
        }

        mBinding.llServiceProvider.setOnClickListener {
            // userInfo is set only by the userInformation observer, whose load is started only for
            // non-root employees.
            val user = userInfo ?: return@setOnClickListener
            val intent = Intent(this, MyServiceProviderActivity::class.java)
            intent.putExtra("data", GsonUtils.toJson(user))
            startActivity(intent)
        }
    }

    /**
     * Runs on every resume, so the fields are refetched after returning from the edit screens.
     */
    override fun onResume() {
        super.onResume()
        if (!AppCommonUtils.isPersonalMode()) {
            viewModel.loadEnterpriseDetailByKey(AddressResolver.currentObjectId)
        }
    }

    private fun initPhotoChoice() {
        // The callback gets a file path; it shows a local preview only if the file exists but
        // uploads the path in every case.
        photoChoice = PhotoChoice(this) {
            val file = File(it)
            if (file.exists()) {
                val bitmap = BitmapFactory.decodeFile(it)
                mBinding.ivPortrait.setImageBitmap(bitmap)
            }
            viewModel.uploadPicture(it)
        }
    }

    @AfterPermissionGranted(1)
    private fun cameraAndStorageTask() {
        if (!EasyPermissions.hasPermissions(this, *permissions)) {
            // An explanation popup comes first, and the system request is made only from its
            // confirm callback.
            AppCommonUtils.showQueryInfoPop(
                this,
                getString(R.string.query_camera_permission)
            ) {
                EasyPermissions.requestPermissions(
                    this, PermissionDialogs.getPermissionTip(this, listOf(*permissions)),
                    requestCode, *permissions
                )
            }
        } else {
            // For test users no PhotoChoice is created, so the tap has no further effect.
            if (!AddressResolver.isTestUser) {
                initPhotoChoice()
            }
        }
    }

    override fun initView() {
        setupStatusBar()
        mBinding.lyTitle.tvTitle.text = getString(R.string.personal_detail)

        // Personal mode fills name and account from currentUser, which the non-null assertion
        // requires to be set.
        if (AppCommonUtils.isPersonalMode()) {
            hideEditIcons()
            mBinding.tvName.text = AddressResolver.currentUser!!.nickName
            mBinding.tvAccount.text = AddressResolver.currentUser!!.userName
        }
    }

    override fun initObservers() {
        // The safe call skips observation when the LiveData is null.
        viewModel.enterpriseDetail?.observe(this) {
            if (it.isOk()) {
                showEnterpriseInfo(it.data)
            }
        }

        // In this screen commonResult is the portrait upload result; on success its data is loaded
        // as the new image, replacing the local preview.
        viewModel.commonResult?.observe(this) {
            if (it.isOk()) {
                showToast(getString(R.string.modify_portrait_success))
                Glide.with(this)
                    .load(it.data)
                    .circleCrop()
                    .error(R.drawable.icon_head_portrait_default)
                    .into(mBinding.ivPortrait)
            } else {
                showToast(getString(R.string.connection_failure))
            }
        }

        viewModel.userInformation?.observe(this) {
            if (it.isOk()) {
                userInfo = it.data
                userInfo?.let {
                    mBinding.tvServiceProvider.text = it.entName
                }
            }
        }
    }

    /**
     * Null sets the "not configured" string as text. Empty or blank text clears the field and
     * shows that string as a black3 hint instead. For example "  " is blank, so it gets the hint.
     * Any other text is shown as given.
     */
    private fun setTextOrPlaceholder(textView: TextView, text: String?) {
        if (text != null) {
            if (text.isNotEmpty() && !text.isBlank()) {
                textView.text = text
            } else {
                textView.text = ""
                textView.hint = getString(R.string.dont_configured)
                textView.setHintTextColor(ColorUtils.getColor(R.color.black3))
            }
        } else {
            textView.text = getString(R.string.dont_configured)
        }
    }

    /**
     * Hides only the name row's icon, but hides the contact, number, email and address rows
     * entirely.
     */
    private fun hideEditIcons() {
        mBinding.ivName.visibility = View.GONE
        mBinding.llContacts.visibility = View.GONE
        mBinding.llContactsNumber.visibility = View.GONE
        mBinding.llEmail.visibility = View.GONE
        mBinding.llAddress.visibility = View.GONE
    }

    private fun showEnterpriseInfo(result: EnterpriseInfoBean) {
        enterpriseInfo = result
        // Writes the fresh values into the shared current user so that readers of
        // AddressResolver.currentUser see them; the non-null assertion throws if no user is set.
        AddressResolver.currentUser!!.apply {
            nickName = result.entName
            userName = result.userName
            linkMan = result.linkMan
            linkPhone = result.phone
            email = result.email
            address = result.address
        }

        setTextOrPlaceholder(mBinding.tvName, result.entName)
        setTextOrPlaceholder(mBinding.tvAccount, result.userName)
        setTextOrPlaceholder(mBinding.tvContacts, result.linkMan)
        setTextOrPlaceholder(mBinding.tvContactsNumber, result.phone)
        setTextOrPlaceholder(mBinding.tvEmail, result.email)
        setTextOrPlaceholder(mBinding.tvAddress, result.address)

        // An empty URL and a failed load both end with the default portrait.
        if (StringUtils.isNotEmpty(result.imageUrl)) {
            Glide.with(this)
                .load(result.imageUrl)
                .circleCrop()
                .error(R.mipmap.icon_head_portrait_default)
                .into(mBinding.ivPortrait)
        } else {
            mBinding.ivPortrait.setImageResource(R.mipmap.icon_head_portrait_default)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result of the camera or gallery screen to PhotoChoice; nothing is forwarded
        // if it was never created.
        photoChoice?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions invokes the matching @AfterPermissionGranted method once every requested
        // permission is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPause() {
        super.onPause()
    }
}
