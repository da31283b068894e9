/*
 * Dialog fragment that lets the user pick one video channel from a list of channel names, then
 * reports the chosen index. setData must fill the names before the view is created: initView shows
 * the name at currentPosition (initially 0), and an empty list makes that lookup throw. Tapping
 * the name opens a list popup built on a copy of the names; choosing an entry updates the text,
 * the highlighted row and currentPosition. OK dismisses and passes currentPosition to the
 * listener, and Cancel only dismisses.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import com.valrevan.immediateposition.core.util.ListPopupHelper;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.video.MachineChannel;
import com.valrevan.immediateposition.ui.adapter.command.CommandSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CameraSelectDialog extends DialogFragment {

    Unbinder unbinder;
    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.oil_electricity_tv)
    TextView oilElectricityTv;

    @BindView(R.id.ok_btn)
    TextView okBtn;

    @BindView(R.id.cancel_btn)
    TextView cancelBtn;

    public OnPopListener mListener;
    private List<String> listData = new ArrayList<>();

    private String mCarId, mCutCommand, mReCommand;
    private int mDeviceType;

    /**
     * currentPosition indexes listData and starts at 0. It is kept between popup openings, so the
     * popup highlights the last choice.
     */
    private int currentPosition;

    public interface OnPopListener {

        void onResult(int result);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar is removed and the window background made transparent, so only the
        // layout's own drawing shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.camera_select_dialog, container, false);
        // Binding must come before initView, which uses the bound views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {

        titleTv.setText(getString(R.string.select_switching_video_channel));
        oilElectricityTv.setText(listData.get(currentPosition));
        oilElectricityTv.setOnClickListener(v->{
            CommandSpinnerAdapter adapter = new CommandSpinnerAdapter(getContext(), new ArrayList<>(listData));
            adapter.setSelectedPosition(currentPosition);
            // The size argument grows with the channel count, 45 per name plus 5, so three
            // channels give 140.
            ListPopupHelper.showListPopup(getContext(), oilElectricityTv, (listData.size() * 45) + 5, adapter,new ListPopupHelper.ItemClickListener() {
                @Override
                public void onClick(int position) {
                    oilElectricityTv.setText(listData.get(position));
                    adapter.setSelectedPosition(position);
                    currentPosition = position;
                }
            });
        });
    }

    public void setListener(OnPopListener listener) {
        this.mListener = listener;
    }

    public void setQueryParam(String carId, String cutCommand, String reCommand, int deviceType) {
        mCarId = carId;
        mCutCommand = cutCommand;
        mReCommand = reCommand;
        mDeviceType = deviceType;

    }
    /**
     * Replaces the names in place and should be called before the dialog is shown. The adapter
     * gets a copy when the popup opens, so a later call leaves an already open list unchanged.
     */
    public void setData(List<MachineChannel> list) {
        listData.clear();
        for (MachineChannel entity : list) {
            listData.add(entity.getChannelName());
        }
    }

    @OnClick({R.id.ok_btn, R.id.cancel_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ok_btn:

                dismiss();
                // mListener is called without a null check, so it must be set before OK is
                // pressed.
                mListener.onResult(currentPosition);
                break;

            case R.id.cancel_btn:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unbinding clears the bound view fields and button listeners. A second unbind on the same
        // Unbinder throws IllegalStateException.
        unbinder.unbind();
    }
}
