/*
 * Popup that offers three fence types: circle, polygon and area. The constructor inflates and
 * binds the layout, sets window options, and hides the area option unless area fences are enabled.
 * It then labels the options from a string array. A click on an option passes its label and type
 * number to the listener and closes the popup.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrevan.immediateposition.R;

public class FenceTypeChoosePop extends PopupWindow {
    @BindView(R.id.tv_circle)
    TextView circleTv;
    @BindView(R.id.tv_poly)
    TextView polyTv;
    @BindView(R.id.tv_area)
    TextView areaTv;

    private FenceTypeCreatePopListener listener;
    private View mPopView;

    public FenceTypeChoosePop(Context context, FenceTypeCreatePopListener listener){
        super(context);
        this.listener = listener;
        // initView must run first, because ButterKnife.bind there fills the text view fields that
        // initData writes to.
        initView(context);
        initData(context);
    }

    /**
     * 描述：加载UI数据
     */
    private void initData(Context context) {
        // The array needs at least three entries; their order gives the circle, polygon and area
        // labels.
        String[] titles = context.getResources().getStringArray(R.array.fence_direction_choose);
        circleTv.setText(titles[0]);
        polyTv.setText(titles[1]);
        areaTv.setText(titles[2]);
    }

    private void initView(Context context) {
        //设置contentView
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_window_add_fence,null);
        setContentView(mPopView);
        ButterKnife.bind(this,mPopView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background leaves only the layout visible.
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context,R.color.transparent)));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);

        //需要判断区域围栏是否显示
        if(!EnvUtils.isAreaFenceEnabled()){
            // The area option is hidden unless EnvUtils enables area fences.
            areaTv.setVisibility(View.GONE);
        }
    }

    public interface FenceTypeCreatePopListener{
        /**
         * 描述：点击围栏类型
         * @param type 0：圆形 1：多边形 2：区域
         */
        void onClick(String text ,int type);
    }

    @OnClick({R.id.tv_circle, R.id.tv_poly, R.id.tv_area})
    public void onViewClicked(View view) {
        // The type numbers match the interface: 0 circle, 1 polygon, 2 area. The listener is
        // called without a null check, so the constructor must receive a non-null one.
        switch (view.getId()) {
            case R.id.tv_circle:    //添加圆形围栏
                listener.onClick(circleTv.getText().toString(),0);
                dismiss();
                break;
            case R.id.tv_poly:  //添加多边形围栏
                listener.onClick(polyTv.getText().toString(),1);
                dismiss();
                break;
            case R.id.tv_area:
                listener.onClick(areaTv.getText().toString(),2);
                dismiss();
                break;
            default:
                break;
        }
    }


}
