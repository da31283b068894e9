/*
 * Lets the user pick one of fifteen icons for a device and saves the choice to the server.
 * onCreate binds the views, sets the labels, reads the device id and current icon code from the
 * launching intent, and highlights that code's icon. Each icon tap stores a fixed integer code in
 * selectedCarType and repaints the highlight. Confirm sends that code, the device id and the token
 * through a Retrofit call. On a successful result it copies the id and code into the shared
 * InfoPopData instance and closes the screen.
 */
package com.valrevan.immediateposition.ui.activity.monitor.info;

import com.valrevan.immediateposition.core.util.ClickUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.monitor.InfoPopData;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择车辆（设备）图标
 */
@Deprecated
public class CarLogoActivity extends MySwipBaseBackActivity {

    @BindView(R.id.logo_car)
    ImageView logo_car;
    @BindView(R.id.logo_taxi)
    ImageView logo_taxi;
    @BindView(R.id.logo_motor)
    ImageView logo_motor;
    @BindView(R.id.logo_mixer)
    ImageView logo_mixer;
    @BindView(R.id.logo_tractor)
    ImageView logo_tractor;
    @BindView(R.id.logo_bus)
    ImageView logo_bus;
    @BindView(R.id.logo_ship)
    ImageView logo_ship;
    @BindView(R.id.logo_train)
    ImageView logo_train;
    @BindView(R.id.logo_van)
    ImageView logo_van;
    @BindView(R.id.logo_wagon)
    ImageView logo_wagon;
    @BindView(R.id.logo_person)
    ImageView logo_person;
    @BindView(R.id.logo_police)
    ImageView logo_police;
    @BindView(R.id.logo_loader)
    ImageView logo_loader;
    @BindView(R.id.logo_excavator)
    ImageView logo_excavator;
    @BindView(R.id.logo_myself)
    ImageView logo_myself;
    /**
     * Save button. initViews makes it visible and sets its label. A tap on it reaches the
     * tv_confirm case in onViewClicked, which sends the update request.
     */
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    /**
     * Back arrow. initViews makes it visible, and its tap leaves the screen through onBackPressed
     * without saving.
     */
    @BindView(R.id.ivBack)
    ImageView backIv;
    /**
     * Screen title, filled in by initViews from a string resource.
     */
    @BindView(R.id.tvTitle)
    TextView titleTv;

    /**
     * Code of the chosen icon. Zero means nothing chosen yet, and the confirm branch refuses to
     * save in that state. Every logo tap sets a value from 1 to 15. A value from the intent is
     * kept exactly as received until a tap replaces it.
     */
    private int selectedCarType = 0;

    /**
     * Device id taken from the intent. It is never changed here; it is passed into the update
     * request and, on success, copied into InfoPopData.
     */
    private String selectedCarId;

    /**
     * Must run after the activity is created so getIntent returns the launching intent. onCreate
     * calls it before highlightLogo so the first highlight reflects the incoming code.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // getStringExtra yields null when the launcher put no "carId". That null is then passed
        // into the request unchanged.
        selectedCarId = intent.getStringExtra("carId");

        // A missing "carType" extra gives 0, the nothing-chosen state. highlightLogo still
        // highlights logo_car for 0 through its default branch. Confirm keeps refusing until a
        // logo is tapped.
        selectedCarType = intent.getIntExtra("carType", 0);
    }

    /**
     * Depends on the bound view fields, so it must follow ButterKnife.bind.
     */
    private void initViews() {

        // Makes the save button shown, so taps on it can reach the tv_confirm case of
        // onViewClicked.
        tv_confirm.setVisibility(View.VISIBLE);
        tv_confirm.setText(getResources().getString(R.raw.car_logo_save));

        // Makes the back arrow shown, so taps on it can reach the ivBack case.
        backIv.setVisibility(View.VISIBLE);
        titleTv.setText(getResources().getString(R.raw.car_logo_title));
    }

    /**
     * Paints exactly one logo with color resource R.color.logo_selected_bg and the other fourteen white. Every
     * branch sets all fifteen views, so one call fully replaces the previous highlight without
     * tracking what was marked before. A branch that skipped a view would leave that view's old
     * color on screen.
     */
    private void highlightLogo(int logoType) {
        // Cases key on the codes onViewClicked assigns. There is no case 3, so the car code 3
        // falls to default, which highlights logo_car. Default also catches 0, negatives and
        // anything above 15. For example, an intent code of 20 highlights logo_car while
        // selectedCarType stays 20 until a tap.
        switch (logoType) {
            // Code 1, set by a tap on logo_myself.
            case 1:
                logo_myself.setBackgroundColor(getResources().getColor(R.color.logo_selected_bg));
                logo_car.setBackgroundColor(getResources().getColor(R.color.white));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.white));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.white));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.white));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.white));
                logo_train.setBackgroundColor(getResources().getColor(R.color.white));
                logo_van.setBackgroundColor(getResources().getColor(R.color.white));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.white));
                logo_person.setBackgroundColor(getResources().getColor(R.color.white));
                logo_police.setBackgroundColor(getResources().getColor(R.color.white));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.white));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Code 2, set by a tap on logo_person.
            case 2:
                logo_myself.setBackgroundColor(getResources().getColor(R.color.white));
                logo_car.setBackgroundColor(getResources().getColor(R.color.white));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.white));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.white));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.white));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.white));
                logo_train.setBackgroundColor(getResources().getColor(R.color.white));
                logo_van.setBackgroundColor(getResources().getColor(R.color.white));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.white));
                logo_person.setBackgroundColor(getResources().getColor(R.color.logo_selected_bg));
                logo_police.setBackgroundColor(getResources().getColor(R.color.white));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.white));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Code 4, set by a tap on logo_motor.
            case 4:
                logo_myself.setBackgroundColor(getResources().getColor(R.color.white));
                logo_car.setBackgroundColor(getResources().getColor(R.color.white));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.white));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.logo_selected_bg));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.white));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.white));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.white));
                logo_train.setBackgroundColor(getResources().getColor(R.color.white));
                logo_van.setBackgroundColor(getResources().getColor(R.color.white));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.white));
                logo_person.setBackgroundColor(getResources().getColor(R.color.white));
                logo_police.setBackgroundColor(getResources().getColor(R.color.white));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.white));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Code 5, set by a tap on logo_van.
            case 5:
                logo_myself.setBackgroundColor(getResources().getColor(R.color.white));
                logo_car.setBackgroundColor(getResources().getColor(R.color.white));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.white));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.white));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.white));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.white));
                logo_train.setBackgroundColor(getResources().getColor(R.color.white));
                logo_van.setBackgroundColor(getResources().getColor(R.color.logo_selected_bg));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.white));
                logo_person.setBackgroundColor(getResources().getColor(R.color.white));
                logo_police.setBackgroundColor(getResources().getColor(R.color.white));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.white));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Code 6, set by a tap on logo_wagon.
            case 6:
                logo_myself.setBackgroundColor(getResources().getColor(R.color.white));
                logo_car.setBackgroundColor(getResources().getColor(R.color.white));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.white));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.white));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.white));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.white));
                logo_train.setBackgroundColor(getResources().getColor(R.color.white));
                logo_van.setBackgroundColor(getResources().getColor(R.color.white));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.logo_selected_bg));
                logo_person.setBackgroundColor(getResources().getColor(R.color.white));
                logo_police.setBackgroundColor(getResources().getColor(R.color.white));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.white));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Code 7, set by a tap on logo_bus.
            case 7:
                logo_myself.setBackgroundColor(getResources().getColor(R.color.white));
                logo_car.setBackgroundColor(getResources().getColor(R.color.white));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.white));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.white));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.logo_selected_bg));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.white));
                logo_train.setBackgroundColor(getResources().getColor(R.color.white));
                logo_van.setBackgroundColor(getResources().getColor(R.color.white));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.white));
                logo_person.setBackgroundColor(getResources().getColor(R.color.white));
                logo_police.setBackgroundColor(getResources().getColor(R.color.white));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.white));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Code 8, set by a tap on logo_mixer.
            case 8:
                logo_myself.setBackgroundColor(getResources().getColor(R.color.white));
                logo_car.setBackgroundColor(getResources().getColor(R.color.white));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.white));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.logo_selected_bg));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.white));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.white));
                logo_train.setBackgroundColor(getResources().getColor(R.color.white));
                logo_van.setBackgroundColor(getResources().getColor(R.color.white));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.white));
                logo_person.setBackgroundColor(getResources().getColor(R.color.white));
                logo_police.setBackgroundColor(getResources().getColor(R.color.white));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.white));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Code 9, set by a tap on logo_taxi.
            case 9:
                logo_myself.setBackgroundColor(getResources().getColor(R.color.white));
                logo_car.setBackgroundColor(getResources().getColor(R.color.white));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.logo_selected_bg));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.white));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.white));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.white));
                logo_train.setBackgroundColor(getResources().getColor(R.color.white));
                logo_van.setBackgroundColor(getResources().getColor(R.color.white));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.white));
                logo_person.setBackgroundColor(getResources().getColor(R.color.white));
                logo_police.setBackgroundColor(getResources().getColor(R.color.white));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.white));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Code 10, set by a tap on logo_police.
            case 10:
                logo_myself.setBackgroundColor(getResources().getColor(R.color.white));
                logo_car.setBackgroundColor(getResources().getColor(R.color.white));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.white));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.white));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.white));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.white));
                logo_train.setBackgroundColor(getResources().getColor(R.color.white));
                logo_van.setBackgroundColor(getResources().getColor(R.color.white));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.white));
                logo_person.setBackgroundColor(getResources().getColor(R.color.white));
                logo_police.setBackgroundColor(getResources().getColor(R.color.logo_selected_bg));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.white));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Code 11, set by a tap on logo_tractor.
            case 11:
                logo_myself.setBackgroundColor(getResources().getColor(R.color.white));
                logo_car.setBackgroundColor(getResources().getColor(R.color.white));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.white));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.white));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.logo_selected_bg));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.white));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.white));
                logo_train.setBackgroundColor(getResources().getColor(R.color.white));
                logo_van.setBackgroundColor(getResources().getColor(R.color.white));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.white));
                logo_person.setBackgroundColor(getResources().getColor(R.color.white));
                logo_police.setBackgroundColor(getResources().getColor(R.color.white));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.white));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Code 12, set by a tap on logo_ship.
            case 12:
                logo_myself.setBackgroundColor(getResources().getColor(R.color.white));
                logo_car.setBackgroundColor(getResources().getColor(R.color.white));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.white));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.white));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.white));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.logo_selected_bg));
                logo_train.setBackgroundColor(getResources().getColor(R.color.white));
                logo_van.setBackgroundColor(getResources().getColor(R.color.white));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.white));
                logo_person.setBackgroundColor(getResources().getColor(R.color.white));
                logo_police.setBackgroundColor(getResources().getColor(R.color.white));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.white));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Code 13, set by a tap on logo_train.
            case 13:
                logo_myself.setBackgroundColor(getResources().getColor(R.color.white));
                logo_car.setBackgroundColor(getResources().getColor(R.color.white));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.white));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.white));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.white));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.white));
                logo_train.setBackgroundColor(getResources().getColor(R.color.logo_selected_bg));
                logo_van.setBackgroundColor(getResources().getColor(R.color.white));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.white));
                logo_person.setBackgroundColor(getResources().getColor(R.color.white));
                logo_police.setBackgroundColor(getResources().getColor(R.color.white));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.white));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Code 14, set by a tap on logo_loader.
            case 14:
                logo_myself.setBackgroundColor(getResources().getColor(R.color.white));
                logo_car.setBackgroundColor(getResources().getColor(R.color.white));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.white));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.white));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.white));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.white));
                logo_train.setBackgroundColor(getResources().getColor(R.color.white));
                logo_van.setBackgroundColor(getResources().getColor(R.color.white));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.white));
                logo_person.setBackgroundColor(getResources().getColor(R.color.white));
                logo_police.setBackgroundColor(getResources().getColor(R.color.white));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.logo_selected_bg));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Code 15, set by a tap on logo_excavator.
            case 15:
                logo_myself.setBackgroundColor(getResources().getColor(R.color.white));
                logo_car.setBackgroundColor(getResources().getColor(R.color.white));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.white));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.white));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.white));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.white));
                logo_train.setBackgroundColor(getResources().getColor(R.color.white));
                logo_van.setBackgroundColor(getResources().getColor(R.color.white));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.white));
                logo_person.setBackgroundColor(getResources().getColor(R.color.white));
                logo_police.setBackgroundColor(getResources().getColor(R.color.white));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.white));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.logo_selected_bg));
                break;
            // Reached for code 3 from a car tap, and for any code with no case of its own,
            // including the initial 0. In every such case logo_car is the highlighted icon.
            default:
                logo_myself.setBackgroundColor(getResources().getColor(R.color.white));
                logo_car.setBackgroundColor(getResources().getColor(R.color.logo_selected_bg));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.white));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.white));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.white));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.white));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.white));
                logo_train.setBackgroundColor(getResources().getColor(R.color.white));
                logo_van.setBackgroundColor(getResources().getColor(R.color.white));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.white));
                logo_person.setBackgroundColor(getResources().getColor(R.color.white));
                logo_police.setBackgroundColor(getResources().getColor(R.color.white));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.white));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * The order of steps here matters. Layout, then binding, then labels, then intent values, then
     * the highlight; each step reads what the one before it set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Base class setup runs first so its state is ready before this screen touches views or
        // loading indicators.
        super.onCreate(savedInstanceState);

        // The layout must be inflated before binding, or ButterKnife finds none of the ids and the
        // view fields stay empty.
        setContentView(R.layout.activity_car_logo);

        // Fills every @BindView field and wires the @OnClick handler. Touching any view field
        // before this line would hit null.
        ButterKnife.bind(this);

        initViews();

        // Reads intent extras after binding but before highlighting. Swapping this with the next
        // line would always paint the default logo_car highlight first.
        readIntentExtras();

        // Paints the initial highlight from the intent code. With no code this is the default
        // branch, so logo_car is shown selected while selectedCarType is still 0.
        highlightLogo(selectedCarType);
    }

    /**
     * One handler serves seventeen ids: the fifteen logos, the back arrow and the save button. A
     * view missing from this list gets no click handling from this method.
     */
    @OnClick({R.id.logo_car, R.id.logo_taxi, R.id.logo_motor, R.id.logo_mixer, R.id.logo_tractor, R.id.logo_bus,
            R.id.logo_ship, R.id.logo_train, R.id.logo_van, R.id.logo_wagon, R.id.logo_person, R.id.logo_police,
            R.id.logo_loader, R.id.logo_excavator, R.id.logo_myself, R.id.ivBack, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // When ClickUtils reports a fast click the whole tap is dropped, including back and
        // confirm. A quick second confirm tap therefore sends no second request.
        if (ClickUtils.isFastClick()) return;

        // Logo branches only record a code and repaint; nothing is sent until the tv_confirm
        // branch. A later tap overwrites an earlier one, so only the last chosen code is saved.
        switch (view.getId()) {
            // Leaves without saving. The local selection is dropped and InfoPopData is not
            // touched.
            case R.id.ivBack:
                onBackPressed();
                break;

            // Code 3 has no case of its own in highlightLogo. The car highlight comes from its
            // default branch.
            case R.id.logo_car:
                selectedCarType = 3;
                highlightLogo(selectedCarType);
                break;

            // Logo code assignments below each pair a view with the same number its highlightLogo
            // case uses. Changing a number here without the matching case breaks the highlight.
            case R.id.logo_taxi:
                selectedCarType = 9;
                highlightLogo(selectedCarType);
                break;

            case R.id.logo_motor:
                selectedCarType = 4;
                highlightLogo(selectedCarType);
                break;

            case R.id.logo_mixer:
                selectedCarType = 8;
                highlightLogo(selectedCarType);
                break;

            case R.id.logo_tractor:
                selectedCarType = 11;
                highlightLogo(selectedCarType);
                break;

            case R.id.logo_bus:
                selectedCarType = 7;
                highlightLogo(selectedCarType);
                break;

            case R.id.logo_ship:
                selectedCarType = 12;
                highlightLogo(selectedCarType);
                break;

            case R.id.logo_train:
                selectedCarType = 13;
                highlightLogo(selectedCarType);
                break;

            case R.id.logo_van:
                selectedCarType = 5;
                highlightLogo(selectedCarType);
                break;

            case R.id.logo_wagon:
                selectedCarType = 6;
                highlightLogo(selectedCarType);
                break;

            // Code 2 matches the highlightLogo case that highlights logo_person.
            case R.id.logo_person:
                selectedCarType = 2;
                highlightLogo(selectedCarType);
                break;

            case R.id.logo_police:
                selectedCarType = 10;
                highlightLogo(selectedCarType);
                break;

            case R.id.logo_loader:
                selectedCarType = 14;
                highlightLogo(selectedCarType);
                break;

            case R.id.logo_excavator:
                selectedCarType = 15;
                highlightLogo(selectedCarType);
                break;

            // Code 1 matches the highlightLogo case that highlights logo_myself.
            case R.id.logo_myself:
                selectedCarType = 1;
                highlightLogo(selectedCarType);
                break;

            // Saving happens only here. It is guarded by the nothing-chosen check and by the
            // fast-click check at the top of the method.
            case R.id.tv_confirm:
                // Zero is reachable only when the intent gave 0 or no code and no logo has been
                // tapped since. In that case the user gets a prompt and the screen stays open.
                if (selectedCarType == 0) {
                    Toast.makeText(this, getResources().getString(R.raw.car_logo_choose_first), Toast.LENGTH_LONG).show();
                } else {
                    // Shows progress before the asynchronous call. Both callbacks below call
                    // hideLoading first, so the indicator is cleared on every outcome.
                    showLoading();

                    // Sends the chosen code, the device id and the current token. enqueue returns
                    // at once, and the outcome arrives in one of the two callbacks below.
                    AddressResolver.getApiService().updateCarLogo(selectedCarType, selectedCarId, AddressResolver.getToken()).enqueue(new Callback<UResponse<String>>() {
                        // Runs when no HTTP response arrives at all. It only clears the loading
                        // indicator, with no message and no navigation, so the screen stays open
                        // with the selection kept and confirm can be tapped again.
                        @Override
                        public void onFailure(Call<UResponse<String>> call, Throwable throwable) {
                            hideLoading();
                        }

                        // Runs for any HTTP response, successful or not. Retrofit leaves body()
                        // null for a non-success status, so such responses take the failure branch
                        // below.
                        @Override
                        public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                            hideLoading();
                            // Success requires both a parsed body and a result code of exactly 1.
                            // A null body or any other code, such as 0, shows the save-failed
                            // message.
                            if (response.body() == null || response.body().getResultCode() != 1) {
                                Toast.makeText(CarLogoActivity.this, getString(R.raw.car_logo_save_failed), Toast.LENGTH_LONG).show();
                            } else {
                                // These three writes happen only on success, and before
                                // onBackPressed below. The shared instance therefore already holds
                                // the new id, code and isShowDevice flag by the time this screen
                                // closes.
                                InfoPopData.instance().deviceCarId = selectedCarId;
                                InfoPopData.instance().deviceType = selectedCarType;
                                InfoPopData.instance().isShowDevice = true;
                            }
                            // Closes the screen for any HTTP response, whether it reported success
                            // or failure. Only onFailure leaves the user on this screen.
                            onBackPressed();
                        }
                    });
                }
                // Without this break, control would fall into the end of the switch. No case after
                // it exists today, but a case added below would also run on confirm.
                break;
        }
    }
}
