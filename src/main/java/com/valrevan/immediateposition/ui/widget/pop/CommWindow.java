/*
 * Shows a window with an optional title, a content line and three controls, built on BaseWindow's
 * mainView. button_1 reports 1 to the listener and board_2 reports 2. button_3 only closes the
 * window. While isDimiss is true, every click closes the window before it is handled.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommWindow extends BaseWindow implements View.OnClickListener {

   public interface CommWindowListener{
       /**
        * @param num 1为button_1被点击,2为board_2被点击
        */
        void onClick(int num);
    }

    CommWindowListener listener = null;

    TextView text1;

    TextView text2;

    LinearLayout board_2;

    /**
     * Defaults to true, so clicks close the window unless setDimiss(false) is called.
     */
    boolean isDimiss = true;

    public CommWindow(Activity activity, String title, String content, CommWindowListener listener){
        super(activity);
        setLayout(R.layout.act_comm_pop);
        // Must run before the title and content are applied, because it looks up text1, text2 and
        // board_2.
        initView();

        this.listener = listener;

        // The title is shown only when non-null; otherwise text1 keeps the visibility it has in
        // the layout.
        if(text1 != null && title != null){
            text1.setText(title);
            text1.setVisibility(View.VISIBLE);
        }

        if(text2 != null){
            text2.setText(content);
        }

        // A null content hides board_2, so the listener can then only ever receive 1.
        if(content == null){
            board_2.setVisibility(View.GONE);
        }

    }

    private void initView(){
        text1 = mainView.findViewById(R.id.text_1);
        text2 = mainView.findViewById(R.id.text_2);
        findViewById(R.id.button_1).setOnClickListener(this);
        board_2 = mainView.findViewById(R.id.board_2);
        board_2.setOnClickListener(this);
        findViewById(R.id.button_3).setOnClickListener(this);

        fullScreen(mainView);
    }

    public void setDimiss(boolean dimiss) {
        isDimiss = dimiss;
    }

    @Override
    @SensorsDataInstrumented
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {

        // The window closes before the listener is called.
        if(isDimiss){
            dismiss();
        }

        switch (v.getId()){
            case R.id.button_1:
                if(listener != null){
                    listener.onClick(1);
                }
                break;
            case R.id.board_2:
                if(listener != null){
                    listener.onClick(2);
                }
                break;
            case R.id.button_3:
                // button_3 closes the window even when isDimiss is false, and it never reaches the
                // listener.
                dismiss();
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
