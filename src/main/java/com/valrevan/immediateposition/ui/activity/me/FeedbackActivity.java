/*
 * Collects a feedback form (title, contact, content, a category picked from a spinner, and up to
 * three photos) and posts it to the API service. Tapping a photo slot checks camera and storage
 * permissions on Android M and later, then opens a PhotoChoice. The chosen path is compressed and
 * uploaded right away by uploadImage, and the server path that comes back is stored in
 * uploadedImages under slot number 1 to 3. The submit click joins those stored paths and the text
 * fields into an AddFeedbackBean and sends it through submitFeedback. Upload callbacks and delete
 * clicks update the slot flags, pictureCount and the three slot layouts' visibility together.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.env.ImageSaver;
import com.valrevan.immediateposition.core.util.ui.PermissionDialogs;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.message.AddFeedbackBean;
import com.valrevan.immediateposition.databinding.ActivityFeedbackBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.command.SpinnerStringAdapter;
import com.valrevan.immediateposition.ui.widget.pop.PhotoChoice;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 意见反馈界面
 *
 */
@Route("feedback")
public class FeedbackActivity extends MySwipBaseBackActivity implements View.OnClickListener, TextWatcher {
    private ActivityFeedbackBinding binding;
    /**
     * Holds the server paths of uploaded photos by slot number. A TreeMap makes submit read the
     * slots in ascending order, whatever order the uploads finished in.
     */
    private Map<Integer, String> uploadedImages = new TreeMap<>();
    /**
     * Each flag becomes true when that slot's upload succeeds. The delete handlers read all three
     * to decide which slot layout to hide.
     */
    private boolean oneImageSet, twoImageSet, threeImageSet;
    /**
     * Shown as "n/3" in pictureNumTv.
     */
    private int pictureCount = 0;
    /**
     * A new one is created on each slot tap, and onActivityResult forwards results only to the
     * most recently created one.
     */
    private PhotoChoice photoChoice;
    /**
     * The spinner position, reapplied in initData when the spinner is set up.
     */
    private int recordingTimePosition = 0;
    /**
     * The category code sent as feedType, derived from the spinner position in initData.
     */
    private int feedbackType = 0;

    /**
     * Sends the assembled bean. On a successful response the activity finishes; otherwise an error
     * toast built from the response is shown and the form stays open.
     */
    private void submitFeedback(AddFeedbackBean addFeedbackBean) {
        AddressResolver.getApiService().addFeedback(addFeedbackBean).enqueue(new Callback<UResponse<Object>>() {
            @Override
            public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                hideLoading();
                if (AppCommonUtils.isSuccessResponse(response)) {
                    showSuccessTip(getString(R.string.feedback_sent));
                    finish();
                } else AppCommonUtils.showErrorToast(response);
            }

            @Override
            public void onFailure(Call<UResponse<Object>> call, Throwable t) {
                // Network failure hides loading and shows a message.
                hideLoading();
                showMessageTip(getString(R.string.submit_failed));
            }
        });
    }

    /**
     * Called from the upload success path after the map insert, so uploadedImages.size() already
     * counts the new slot. Example: the first upload to slot 1 gives size 1 and count 0, so the
     * count becomes 1; uploading slot 1 again keeps size 1, so the count stays at 1.
     */
    private void incrementPictureCount() {
        // A re-upload into a filled slot adds no picture, so the count never passes the uploads.
        if (pictureCount >= uploadedImages.size()) return;
        pictureCount++;
        binding.pictureNumTv.setText(pictureCount + "/3");
    }

    /**
     * Every click target is dispatched by view id in onClick; the text watcher drives the content
     * length counter.
     */
    private void bindClickListeners() {
        binding.subTv.setOnClickListener(this);
        binding.oneImageLv.setOnClickListener(this);
        binding.twoImageLv.setOnClickListener(this);
        binding.threeImageLv.setOnClickListener(this);
        binding.oneDeleteIv.setOnClickListener(this);
        binding.twoDeleteIv.setOnClickListener(this);
        binding.threeDeleteIv.setOnClickListener(this);

        binding.contentEt.addTextChangedListener(this);
    }

    private File onePhotoFile;

    /**
     * EasyPermissions calls this method again under request code 123 once all PERMISSIONS are
     * granted. When any are missing, it shows an explanation popup whose callback starts the
     * request with that same code.
     */
    @AfterPermissionGranted(123)
    private void cameraAndStorageTask() {
        if (!EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            AppCommonUtils.showQueryInfoPop(this,  getString(R.string.feedback_camera_permission),  path -> askCameraAndStorage(path));
        }
    }

    /**
     * All three are checked together, so a single missing permission brings up the popup.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * 请求相机和存储权限
     */
    private void askCameraAndStorage(String path) {
        // The request code has to match the @AfterPermissionGranted value, so that a grant routes
        // back to cameraAndStorageTask.
        EasyPermissions.requestPermissions(this,
                PermissionDialogs.getPermissionTip(this, Arrays.asList(PERMISSIONS)),
                123,
                PERMISSIONS);
    }

    /**
     * Keeps the compressed file for upload and passes on the original path for the local preview.
     */
    private void uploadOnePhoto(String path) {
        onePhotoFile = new File(ImageSaver.compressImage(path));
        uploadImage(1, onePhotoFile, path);
    }

    private File twoPhotoFile;

    private void uploadTwoPhoto(String path) {
        twoPhotoFile = new File(ImageSaver.compressImage(path));
        uploadImage(2, twoPhotoFile, path);
    }

    private File threePhotoFile;

    private void uploadThreePhoto(String path) {
        threePhotoFile = new File(ImageSaver.compressImage(path));
        uploadImage(3, threePhotoFile, path);
    }

    /**
     * Called by the delete handlers. Unlike incrementPictureCount, it lowers the counter without
     * consulting uploadedImages.
     */
    private void decrementPictureCount() {
        pictureCount--;
        binding.pictureNumTv.setText(pictureCount + "/3");
    }

    /**
     * 上传图片
     *
     * @param index       记录上传图片的第几个 1 第一张  2 第二张  3 第三张
     * @param uploadImage 图片文件
     * @param imagePath   显示本地图片路径
     */
    private void uploadImage(int index, File uploadImage, String imagePath) {
        // The compressed file becomes the body of a single form part named "file". The multipart
        // body is built only so its parts list can be passed to the API call.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), uploadImage);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("file", uploadImage.getName(), requestFile);

        List<MultipartBody.Part> parts = builder.build().parts();

        AddressResolver.getApiService().getUploadImagePath(parts).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                String localImageSrc = "file://" + imagePath;
                // A non-success response changes nothing: no map entry, no preview and no counter
                // update.
                if (AppCommonUtils.isSuccessResponse(response)) {
                    // Storing the path before incrementPictureCount lets that method's size check
                    // count this slot.
                    uploadedImages.put(index, response.body().getData());
                    switch (index) {
                        case 1: {
                            com.bumptech.glide.Glide.with(FeedbackActivity.this).load(localImageSrc).into(binding.onePictureIv);
                            oneImageSet = true;
                            binding.oneDeleteIv.setVisibility(View.VISIBLE);
                            // Filling slot 1 reveals slot 2 as the next empty add target; case 2
                            // does the same for slot 3.
                            binding.twoImageLv.setVisibility(View.VISIBLE);
                            incrementPictureCount();
                            break;
                        }
                        case 2: {
                            com.bumptech.glide.Glide.with(FeedbackActivity.this).load(localImageSrc).into(binding.twoPictureIv);
                            twoImageSet = true;
                            binding.twoDeleteIv.setVisibility(View.VISIBLE);
                            binding.threeImageLv.setVisibility(View.VISIBLE);
                            incrementPictureCount();
                            break;
                        }
                        case 3: {
                            com.bumptech.glide.Glide.with(FeedbackActivity.this).load(localImageSrc).into(binding.threePictureIv);
                            threeImageSet = true;
                            binding.threeDeleteIv.setVisibility(View.VISIBLE);
                            // Slot 1's layout may have been hidden by its delete handler. Filling
                            // slot 3 brings it back as an empty placeholder with no delete icon,
                            // so another photo can go there.
                            if (binding.oneImageLv.getVisibility() == View.GONE) {
                                binding.oneImageLv.setVisibility(View.VISIBLE);
                                binding.onePictureIv.setImageResource(R.drawable.ic_feedback_binding);
                                binding.oneDeleteIv.setVisibility(View.GONE);
                            }
                            incrementPictureCount();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                // This tip appears only on transport failures; a server-side rejection is handled
                // in onResponse and shows nothing.
                showMessageTip(getString(R.string.feedback_recording_too_short));
            }
        });
    }

    /**
     * Fills the spinner from a string-array resource and turns the chosen position into the
     * feedback category.
     */
    private void initData() {
        String[] recordingTimeArray = getResources().getStringArray(R.array.array_feedback_recording_time_array);
        SpinnerStringAdapter spinnerStringAdapter = new SpinnerStringAdapter(this, Arrays.asList(recordingTimeArray));
        binding.recordingTimeSpinner.setAdapter(spinnerStringAdapter);
        binding.recordingTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                recordingTimePosition = position;
                spinnerStringAdapter.setSelectedPosition(position);
                // 将下拉选项位置转换为反馈类型
                switch (position) {
                    case 0:
                        feedbackType = 0;
                        break;
                    case 1:
                        feedbackType = 1;
                        break;
                    case 2:
                        feedbackType = 2;
                        break;

                    case 3:
                        feedbackType = 3;
                        break;
                    // Positions 0 to 3 map to the same code, and position 4 maps to 7. Any other
                    // position leaves the previous feedbackType in place.
                    case 4:
                        feedbackType = 7;
                        break;
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Applies the stored position, which is 0 at first, so the adapter highlight and
        // feedbackType match the starting selection.
        binding.recordingTimeSpinner.setSelection(recordingTimePosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // photoChoice stays null until a slot is tapped, so results that arrive earlier are not
        // forwarded.
        if (photoChoice != null) photoChoice.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        // The binding has to be inflated before bindClickListeners and initData, because both
        // dereference it.
        binding = ActivityFeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Router.injectParams(FeedbackActivity.class);

        bindClickListeners();
        // Starts the counter at "0/3" to match the initial pictureCount.
        binding.pictureNumTv.setText("0/3");
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which then drives onPermissionsGranted,
        // onPermissionsDenied and the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A rapid repeat click is still tracked for analytics but otherwise ignored.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.subTv://提交
                // The title and content must be non-blank after trimming.
                if (binding.feedbackTitleEt.getText().toString().trim().length() <= 0) {
                    showMessageTip(getString(R.string.feedback_title_empty));
                    break;
                }
                if (binding.contentEt.getText().toString().trim().length() <= 0) {
                    showMessageTip(getString(R.string.feedback_content_empty));
                    break;
                }
                AddFeedbackBean addFeedbackBean = new AddFeedbackBean();
                // Uploaded paths are joined in slot order with ";", and the trailing separator is
                // then cut off. Example: slots 1 and 3 holding "a" and "c" give "a;c;", which
                // becomes "a;c". With no uploads, the images field is never set.
                StringBuilder images = new StringBuilder();
                if (!uploadedImages.isEmpty()) {
                    for (Integer index : uploadedImages.keySet()) {
                        images.append(uploadedImages.get(index)).append(";");
                    }
                }
                if (!TextUtils.isEmpty(images)) {
                    addFeedbackBean.setImages(images.substring(0, images.length() - 1));
                }
                addFeedbackBean.setTitle(binding.feedbackTitleEt.getText().toString().trim());
                addFeedbackBean.setContact(binding.contactEt.getText().toString().trim());
                addFeedbackBean.setContent(binding.contentEt.getText().toString().trim());
                // Platform is sent as the constant 0.
                addFeedbackBean.setPlatform(0);
                addFeedbackBean.setFeedType(feedbackType);
                submitFeedback(addFeedbackBean);
                break;
            case R.id.oneImageLv://添加第一张照片
                // Permissions are checked only on M and later. PhotoChoice is created right after,
                // whether or not they were granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    cameraAndStorageTask();
                }
                photoChoice = new PhotoChoice(this, path -> uploadOnePhoto(path));
                break;
            case R.id.oneDeleteIv: //删除第一张照片
                uploadedImages.remove(1);
                binding.oneDeleteIv.setVisibility(View.GONE);
                binding.onePictureIv.setImageResource(R.drawable.ic_feedback_binding);
                // If any slot is still unset, one layout is hidden so the form shows one fewer
                // slot. With only slot 1 filled, slot 2 is visible and empty, so slot 2 is hidden
                // and slot 1 becomes the empty add target again. When slot 2 holds a photo, slot 1
                // itself is hidden.
                if (!oneImageSet || !twoImageSet || !threeImageSet) {
                    if (binding.twoImageLv.getVisibility() == View.VISIBLE && !twoImageSet) {
                        binding.twoImageLv.setVisibility(View.GONE);
                    } else {
                        binding.oneImageLv.setVisibility(View.GONE);
                    }
                    decrementPictureCount();
                } else {
                    // When all three slots were filled, no layout is hidden. Slot 1's flag is
                    // cleared, the slot stays visible as an empty add target, and the counter is
                    // not lowered in this branch.
                    oneImageSet = false;
                }
                break;
            case R.id.twoImageLv: //添加第二张照片
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    cameraAndStorageTask();
                }
                photoChoice = new PhotoChoice(this, path -> uploadTwoPhoto(path));
                break;
            case R.id.twoDeleteIv: //删除第二张照片
                uploadedImages.remove(2);
                binding.twoDeleteIv.setVisibility(View.GONE);
                binding.twoPictureIv.setImageResource(R.drawable.ic_feedback_binding);
                // Mirrors the slot 1 rule one position later: an empty visible slot 3 is hidden,
                // otherwise slot 2's own layout is hidden.
                if (!oneImageSet || !twoImageSet || !threeImageSet) {
                    if (binding.threeImageLv.getVisibility() == View.VISIBLE && !threeImageSet) {
                        binding.threeImageLv.setVisibility(View.GONE);
                    } else {
                        binding.twoImageLv.setVisibility(View.GONE);
                    }
                    decrementPictureCount();
                } else {
                    // With all three filled, only slot 2's flag clears, and it stays as an empty
                    // add target.
                    twoImageSet = false;
                }
                break;
            case R.id.threeImageLv://添加第三张照片
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    cameraAndStorageTask();
                }
                photoChoice = new PhotoChoice(this, path -> uploadThreePhoto(path));
                break;
            case R.id.threeDeleteIv: //删除第三张照片
                uploadedImages.remove(3);
                binding.threeDeleteIv.setVisibility(View.GONE);
                binding.threePictureIv.setImageResource(R.drawable.ic_feedback_binding);
                if (!oneImageSet || !twoImageSet || !threeImageSet) {
                    // Slot 3 is hidden only when slot 1 or slot 2 was set; otherwise it stays
                    // visible as the add target.
                    if ((oneImageSet || twoImageSet)) {
                        binding.threeImageLv.setVisibility(View.GONE);
                    }
                    decrementPictureCount();
                } else {
                    // With all three filled, only slot 3's flag clears, and the layout stays
                    // visible.
                    threeImageSet = false;
                }
                break;
        }
        // Each click that passes the fast-click check is tracked once, after its action runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the current content length out of 500; this watcher itself does not truncate the
        // text.
        String string = s.toString();
        binding.contentNumTv.setText(string.length() + "/500");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
