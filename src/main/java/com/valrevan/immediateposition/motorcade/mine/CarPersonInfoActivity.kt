/*
 * Shows the fleet enterprise profile: name, email and portrait, fetched from the server each time
 * the screen resumes, with rows that open CarModifyInfoActivity for editing. Tapping the portrait
 * first checks camera permission through EasyPermissions. It then builds a PhotoChoice whose
 * callback previews the picked image and uploads it as multipart, and a successful upload reloads
 * the profile. loadPersonInfo also copies the response into AddressResolver.currentUser and, in
 * personal mode, makes the screen read-only. Test users get a can-not-edit popup instead of an
 * upload.
 */
package com.valrevan.immediateposition.motorcade.mine

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.env.ImageSaver
import com.valrevan.immediateposition.core.util.env.StringUtils
import com.valrevan.immediateposition.core.util.ui.PermissionDialogs
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.me.PersonInfoBean
import com.valrevan.immediateposition.databinding.ActivityPersonInfoCarBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.net.ApiService
import com.valrevan.immediateposition.ui.activity.me.personinfo.CarModifyInfoActivity
import com.valrevan.immediateposition.ui.widget.pop.PhotoChoice
import com.valrevan.immediateposition.ui.widget.pop.PopCanNotEdit
import java.io.File
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import retrofit2.Call
import retrofit2.Callback

class CarPersonInfoActivity :
    BaseVMActivity<ActivityPersonInfoCarBinding>() {

    /**
     * Stays null until camera permission is granted, so activity results that arrive before then
     * are not forwarded anywhere.
     */
    private var photoChoice: PhotoChoice? = null

    /** 为 true 时名称不可修改，邮箱行隐藏 */
    private var readOnly = false

    /**
     * Attaches the popup to the current top activity rather than to this one, and only when that
     * activity is a ComponentActivity. If a popup is already showing, the method returns without
     * creating a second one. Any exception is only logged.
     */
    @Synchronized
    private fun showCanNotEditDialog() {
        try {
            val topActivity = ActivityUtils.getTopActivity()
            if (topActivity is ComponentActivity) {
                if (canNotEditDialog!= null && canNotEditDialog!!.isShowing) {
                    return
                }
                canNotEditDialog = PopCanNotEdit(topActivity)
                // Registering the popup as an observer lets it receive the top activity's
                // lifecycle events.
                topActivity.lifecycle.addObserver(canNotEditDialog!!)
                if (!dialogShown) {
                    canNotEditDialog!!.show()
                }
            }
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }

    /**
     * While this is true, the method still creates and registers a new popup, but does not show
     * it.
     */
    private var dialogShown = false

    private var canNotEditDialog: PopCanNotEdit?=null
    override fun initObservers() {

    }

    override fun init() {

    }

    override fun initView() {
        binding.title.tvTitle.text = getString(R.string.personal_detail)
        binding.title.flStart.setOnClickListener { finish() }
        binding.ivPortrait.setOnClickListener { cameraAndStorageTask() }
        // Name editing is ignored in read-only mode. Type 1 marks a name edit, and the current
        // label text is passed along, even when that text is the not_gotten placeholder.
        binding.llName.setOnClickListener {
            if (readOnly) return@setOnClickListener
            Intent(this, CarModifyInfoActivity::class.java).run {
                putExtra("type", 1)
                putExtra("content", binding.tvName.text.toString())
                startActivity(this)
            }
        }

        // This click has no read-only check. In read-only mode the row is hidden instead.
        binding.llEmail.setOnClickListener {
            Intent(this, CarModifyInfoActivity::class.java).run {
                putExtra("type", 4)
                putExtra("content", binding.tvEmail.text.toString())
                startActivity(this)
            }
        }
    }

    private val requestCode = 1
    private val permissions: Array<String> = arrayOf(Manifest.permission.CAMERA)

    private fun initPhotoChoice() {
        photoChoice = PhotoChoice(
            this
        ) { thumbPath ->
            // 头像保存的路径
            val newIcon = "file://$thumbPath"
            Glide.with(this)
                .load(newIcon)
                .placeholder(R.mipmap.head_portrait)
                .into(binding.ivPortrait)
            uploadPortrait(thumbPath)
        }
    }

    /**
     * The preview has already been set before the test-user check. A test user therefore sees the
     * picked image, without any upload, until the next loadPersonInfo replaces it.
     */
    private fun uploadPortrait(path: String) {
        if (AddressResolver.isTestUser){
            showCanNotEditDialog();
            return
        }
        val file = File(ImageSaver.resolvePath(path))
        // Sends a multipart POST with the image in the "file" part, carrying the language and
        // token headers.
        OkGo.post<String>(ApiService.uploadAvatarUrl)
            .headers("Accept-Language", EnvUtils.getLanguage())
            .headers("token", AddressResolver.token)
            .params("file", file, file.name)
            .isMultipart(true)
            .execute(object : com.lzy.okgo.callback.StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // Reloading pulls imageUrl from the server, which replaces the local preview.
                    loadPersonInfo()
                    showMessageTip(getString(R.string.head_portrait_update_success))
                }

                override fun onError(response: Response<String>?) {
                    showMessageTip(getString(R.string.unknown_mistake))
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding is required so PhotoChoice receives the camera or gallery result it started.
        photoChoice?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions needs the grant result passed to it before it can trigger the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @AfterPermissionGranted(1)
    private fun cameraAndStorageTask() {
        if (!EasyPermissions.hasPermissions(this, *permissions)) {
            AppCommonUtils.showQueryInfoPop(
                this,
                getString(R.string.apply_for_permission_call)
            ) {
                EasyPermissions.requestPermissions(
                    this, PermissionDialogs.getPermissionTip(
                        this, permissions.toList()
                    ), requestCode, *permissions
                )
            }
        } else {
            initPhotoChoice()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up changes saved in CarModifyInfoActivity once that
        // screen closes.
        loadPersonInfo()
    }

    private fun loadPersonInfo() {
        AddressResolver.apiService
            .getFleetEnterpriseInfo()
            .enqueue(object : Callback<UResponse<PersonInfoBean>> {
                // A network failure leaves the screen and currentUser unchanged.
                override fun onFailure(call: Call<UResponse<PersonInfoBean>>, t: Throwable) {

                }

                override fun onResponse(
                    call: Call<UResponse<PersonInfoBean>>,
                    response: retrofit2.Response<UResponse<PersonInfoBean>>
                ) {
                    // An unsuccessful response or a null data payload also returns without
                    // touching the UI.
                    if (!AppCommonUtils.isSuccessResponse(response)) {
                        return
                    }
                    val personInfoBean = response.body()?.data ?: return
                    AddressResolver.currentUser.nickName = personInfoBean.entName
                    AddressResolver.currentUser.userName = personInfoBean.userName
                    AddressResolver.currentUser.linkMan = personInfoBean.linkMan
                    AddressResolver.currentUser.linkPhone = personInfoBean.linkPhone
                    AddressResolver.currentUser.email = personInfoBean.email
                    AddressResolver.currentUser.address = personInfoBean.address
                    // The account name is updated only when the response belongs to the user who
                    // is logged in.
                    if (PosApp.getInstance().currentUserId == personInfoBean.userId) {
                        PosApp.getInstance().currentAccountName = personInfoBean.name
                    }
                    setTextOrHint(binding.tvName, personInfoBean.entName)
                    setTextOrHint(binding.tvEmail, personInfoBean.email)
                    if (StringUtils.isNotEmpty(personInfoBean.imageUrl)) {
                        Glide.with(this@CarPersonInfoActivity).load(personInfoBean.imageUrl)
                            .placeholder(R.mipmap.head_portrait)
                            .into(binding.ivPortrait)
                    } else {
                        binding.ivPortrait.setImageResource(R.mipmap.head_portrait)
                    }

                    // readOnly is only ever set to true here and is never reset, so it persists
                    // for this activity instance.
                    if (AppCommonUtils.isPersonalMode()) {
                        readOnly = true
                        applyRestrictedView(readOnly)
                    }
                }
            })
    }

    /** 有值时显示内容；空白时清空并显示提示；为 null 时直接显示提示文字 */
    private fun setTextOrHint(textView: TextView, value: String?) {
        // Three cases: a value such as "Fleet A" is shown as text. A blank value such as "  "
        // clears the text and shows not_gotten as a grey hint. A null value puts not_gotten into
        // the text itself, in the normal text color.
        if (value != null) {
            if (value.isNotEmpty() && !value.isBlank()) {
                textView.text = value
            } else {
                textView.text = ""
                textView.hint = getString(R.string.not_gotten)
                textView.setHintTextColor(ColorUtils.getColor(R.color.color_969696))
            }
        } else {
            textView.text = getString(R.string.not_gotten)
        }
    }

    /** 只读时隐藏名称编辑图标和邮箱行 */
    private fun applyRestrictedView(readOnly: Boolean) {
        if (!readOnly) return
        // INVISIBLE keeps the icon's space in the row, while GONE removes the email row from the
        // layout entirely.
        binding.ivName.visibility = View.INVISIBLE
        binding.llEmail.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
    }
}
