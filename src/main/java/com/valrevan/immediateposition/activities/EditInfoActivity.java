/*
 * Screen for editing a vehicle's number and machine name. It fills two text fields from router
 * parameters and sends the edited values with carId through modifyCar. On success it shows a tip
 * and closes with RESULT_OK after a short delay.
 */
package com.valrevan.immediateposition.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.InjectParam;
import com.chenenyu.router.annotation.Route;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.base.BaseActivity;
import com.valrevan.immediateposition.util.RxUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

@Route("editInfo")
public class EditInfoActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.edit_car_no)
    EditText editCarNo;
    @BindView(R.id.edit_machine_name)
    EditText editMachineName;

    @InjectParam(key = "carId")
    String carId;
    @InjectParam(key = "carNo")
    String carNo = "";
    @InjectParam(key = "machineName")
    String machineName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        // Views are bound before the fields are filled, and injectParams runs before carNo and
        // machineName are read; extras that are absent leave both as empty strings.
        ButterKnife.bind(this);
        Router.injectParams(this);
        initTopBar();
        editCarNo.setText(carNo);
        editMachineName.setText(machineName);
    }

    private void initTopBar() {
        topbar.addLeftBackImageButton().setOnClickListener(v -> onBackPressed());
        topbar.setTitle("设备名称");
    }

    @OnClick(R.id.button)
    public void onViewClicked() {
        String carNo = editCarNo.getText().toString();
        String carName = editMachineName.getText().toString();
        // Submission is refused only when both fields are empty; one filled field is enough to
        // send the request.
        if (TextUtils.isEmpty(carNo) && TextUtils.isEmpty(carName)) {
            showErrorTip("输入有误");
            return;
        }
        // The edited values and carId are added to the map that requestMap returns.
        Map<String, String> map = requestMap();
        map.put("carNO", carNo);
        map.put("machineName", carName);
        map.put("carId", carId);
        // noticeSucceedAndClose is the completion callback, so it runs only when the request
        // finishes without an error.
        commonRequest(positionService.modifyCar(map))
                .subscribe(RxUtils.emptyOnNext(),
                        commonProcessException(true),
                        this::noticeSucceedAndClose);
    }

    /**
     * 通知成功并且关闭页面
     */
    final void noticeSucceedAndClose() {
        showSuccessTip("修改成功");
        // Waits 1500 ms after the tip, then switches to the main thread before calling setResult
        // and finish on the activity.
        Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                            setResult(RESULT_OK);
                            finish();
                        }
                        , Throwable::printStackTrace);
    }
}
