/*
 * Shows one car's details. After the view is built, it fetches the car by the carId field and the
 * global token, then fills the name, the plate and six labelled rows. The rows are bound as a
 * list, and the list order sets the index that setContent writes to. Tapping edit opens an edit
 * screen with a request code, and a RESULT_OK reply runs load again so the screen shows the saved
 * change. ButterKnife binds views in onCreateView and releases them in onDestroyView.
 */
package com.valrevan.immediateposition.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chenenyu.router.Router;
import com.valrevan.immediateposition.Glob;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.services.entities.Car;

import java.util.List;

/**
 * A simple {@link CarCenterBaseFragment} subclass.
 */
public class InfoFragment extends CarCenterBaseFragment {
    /**
     * Request code that tags the edit screen launch so onActivityResult can tell its reply apart.
     */
    private static final int REQUEST_EDIT_REMARK = 0;

    /**
     * Stores the id under the "carId" argument key, which must match the key used when the
     * argument is read.
     */
    public static InfoFragment newInstance(String carId) {
        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        args.putString("carId", carId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Row order matters because setContent indexes this list: 0 is SIM, 1 IMEI, 2 device type, 3
     * start, 4 end, 5 contact. Reordering the ids shifts which value lands in which row.
     */
    @BindViews({R.id.layout_car_sim, R.id.layout_imei, R.id.layout_device_type,
            R.id.layout_start_time, R.id.layout_end_time, R.id.layout_contact})
    List<ViewGroup> items;
    @BindView(R.id.layout_device_type)
    LinearLayout layoutDeviceType;
    @BindView(R.id.image_car_avatar)
    ImageView imageCarAvatar;
    @BindView(R.id.text_car_name)
    TextView textCarName;
    @BindView(R.id.text_address)
    TextView textAddress;
    @BindView(R.id.text_car_no)
    TextView textCarNo;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding happens here so the bound fields are live before onViewCreated calls load, and
        // the Unbinder is kept for onDestroyView.
        View view = inflater.inflate(R.layout.frargment_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load();
    }

    /**
     * Writes the fetched car into the views; the index arguments follow the order of items.
     */
    private void setupInfo(Car car) {
        textCarName.setText(car.machineName);
        textCarNo.setText(car.carNO);
        setContent(0, car.simNO);
        setContent(1, car.imei);
        // Maps machineType to a display model string; for example 2 gives "S05", and any value
        // other than 1 to 3 falls through to a fixed fallback label.
        switch (car.machineType) {
            case 1:
                setContent(2, "S15/S02F");
                break;
            case 2:
                setContent(2, "S05");
                break;
            case 3:
                setContent(2, "S06");
                break;
            default:
                setContent(2, "未知设备");
                break;
        }
        setContent(3, car.activeTime);
        setContent(4, car.serviceTime);
        setContent(5, car.driverName);
    }

    /**
     * Shows progress, then requests the car. On success it hides progress and fills the views;
     * errors go to the handler returned by commonProcessException(true). Runs from onViewCreated
     * and again after a successful edit.
     */
    private void load() {
        this.showProgress();
        commonRequest(positionService.getCar(carId, Glob.token))
                .subscribe(car -> {
                    hideProgress();
                    setupInfo(car);
                }, commonProcessException(true));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings after super, so the bound view fields stop pointing at
        // the destroyed view.
        unbinder.unbind();
    }

    /**
     * Sets the text of every child of the indexed row whose tag equals "content". An index outside
     * 0..size-1 is ignored, and a row with no such child stays unchanged. A tagged child that is
     * not a TextView makes the cast throw.
     */
    private void setContent(int index, String content) {
        if (index < items.size() && index >= 0) {
            ViewGroup vg = items.get(index);
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = vg.getChildAt(i);
                if ("content".equals(view.getTag())) {
                    ((TextView) view).setText(content);
                }
            }
        }
    }

    @OnClick({R.menu.menu_info_on_click, R.menu.menu_info_on_click_2, R.menu.menu_info_on_click_3, R.menu.menu_info_on_click_4, R.menu.menu_info_on_click_5, R.menu.menu_info_on_click_6, R.menu.menu_info_on_click_7, R.menu.menu_info_on_click_8,
            R.menu.menu_info, R.menu.menu_info_2, R.menu.menu_info_3, R.menu.menu_info_4})
    public void onViewClicked(View view) {
        // Dispatches by view id: back closes the host activity, edit opens the editor, phone opens
        // the dialer, and any other id does nothing.
        switch (view.getId()) {
            case R.id.image_back:
                getActivity().finish();
                break;
            case R.id.image_edit:
                // Passes the car id and the currently displayed plate and name as extras, and asks
                // for a result under REQUEST_EDIT_REMARK.
                Router.build("editInfo")
                        .with("carId", carId)
                        .with("carNo", textCarNo.getText().toString())
                        .with("machineName", textCarName.getText().toString())
                        .requestCode(REQUEST_EDIT_REMARK)
                        .go(this);
                break;
            case R.id.layout_phone:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Router.build(Uri.parse("tel:4001234567"))
                        .setAction(Intent.ACTION_DIAL)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .go(this);
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_EDIT_REMARK:
                // Reloads only when the editor reports RESULT_OK; a cancelled edit leaves the
                // shown data as it is.
                if (resultCode == Activity.RESULT_OK) {
                    load();
                }
                break;
            default:
                break;
        }
    }
}
