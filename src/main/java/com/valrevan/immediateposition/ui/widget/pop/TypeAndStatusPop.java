/*
 * Shows a selection list that slides in with the bottom animation style, with three rows in type
 * mode or seven in state mode, labelled from the items array. Exactly one row is highlighted at a
 * time, with blue text and a visible icon. The constructor configures the window in init and then
 * binds the rows in initView, where the first row is highlighted to match the default mItem of
 * ITEM1. A row tap moves the highlight and updates mItem, but the choice is reported only when the
 * popup is dismissed, which passes the item and the mode to the OnClick listener. showPop places
 * the list below an anchor view, right-aligned to it.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TypeAndStatusPop extends PopupWindow implements View.OnClickListener {

    /**
     * Inflated layout root; every row, label and icon is looked up from it, and showPop measures
     * it.
     */
    private View mPopView;
    /**
     * Clickable row containers; rows 4 to 7 are shown only in state mode.
     */
    private RelativeLayout tyep1Rl, tyep2Rl, tyep3Rl, tyep4Rl, tyep5Rl, tyep6Rl, tyep7Rl;
    private ImageView type1Iv, type2Iv, type3Iv, type4Iv, type5Iv, type6Iv, type7Iv;
    private TextView type1Tv, type2Tv, type3Tv, type4Tv, type5Tv, type6Tv, type7Tv;

    /**
     * Row labels in display order; it must hold at least 3 entries, or at least 7 when type is
     * Type.STATE, or initView throws ArrayIndexOutOfBoundsException.
     */
    private String[] items;
    /**
     * Mode from Type. Any value other than Type.STATE is handled like Type.TYPE and shows three
     * rows. It is passed back unchanged in the dismiss callback.
     */
    private int type;
    private OnClick mOnClick;
    /**
     * Highlighted row. It starts at ITEM1 to match the initial highlight, so dismiss reports ITEM1
     * if no row was tapped.
     */
    private Item mItem = Item.ITEM1;

    public interface Type {
        int TYPE = 0;
        int STATE = 1;
    }

    /**
     * Row identifiers in display order, where ITEMn belongs to rl_typeN; type mode can only
     * produce ITEM1 to ITEM3.
     */
    public enum Item {
        ITEM1, ITEM2, ITEM3, ITEM4, ITEM5, ITEM6, ITEM7;
    }

    /**
     * Called once per dismissal with the final selection and the mode, not on each row tap.
     */
    public interface OnClick {
        void onClick(Item item, int type);
    }

    /**
     * init must run before initView, because initView reads mPopView and getContentView, and init
     * sets both.
     */
    public TypeAndStatusPop(Context context, String[] items, int type) {
        super(context);
        this.items = items;
        this.type = type;
        init(context);
        initView();
    }

    private void init(Context context) {
        // Inflated without a parent, so the root's layout_ attributes are not applied; the width
        // and height set below decide the size.
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_type_and_state, null);
        setContentView(mPopView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.bottom_dialog_style);
        setBackgroundDrawable(new ColorDrawable(0x80000000));

        // Because it is focusable and outside-touchable, a tap outside or the back key dismisses
        // it, and each such dismissal goes through dismiss and reports the current mItem.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
    }

    private void initView() {
        tyep1Rl = mPopView.findViewById(R.id.rl_type1);
        tyep1Rl.setOnClickListener(this);
        tyep2Rl = mPopView.findViewById(R.id.rl_type2);
        tyep2Rl.setOnClickListener(this);
        tyep3Rl = mPopView.findViewById(R.id.rl_type3);
        tyep3Rl.setOnClickListener(this);
        tyep4Rl = mPopView.findViewById(R.id.rl_type4);
        tyep4Rl.setOnClickListener(this);
        tyep5Rl = mPopView.findViewById(R.id.rl_type5);
        tyep5Rl.setOnClickListener(this);
        tyep6Rl = mPopView.findViewById(R.id.rl_type6);
        tyep6Rl.setOnClickListener(this);
        tyep7Rl = mPopView.findViewById(R.id.rl_type7);
        tyep7Rl.setOnClickListener(this);

        type1Tv = mPopView.findViewById(R.id.tv_one);
        type2Tv = mPopView.findViewById(R.id.tv_two);
        type3Tv = mPopView.findViewById(R.id.tv_three);
        type4Tv = mPopView.findViewById(R.id.tv_four);
        type5Tv = mPopView.findViewById(R.id.tv_five);
        type6Tv = mPopView.findViewById(R.id.tv_six);
        type7Tv = mPopView.findViewById(R.id.tv_seven);

        type1Iv = mPopView.findViewById(R.id.iv_one);
        type2Iv = mPopView.findViewById(R.id.iv_two);
        type3Iv = mPopView.findViewById(R.id.iv_three);
        type4Iv = mPopView.findViewById(R.id.iv_four);
        type5Iv = mPopView.findViewById(R.id.iv_five);
        type6Iv = mPopView.findViewById(R.id.iv_six);
        type7Iv = mPopView.findViewById(R.id.iv_seven);

        // Rows 1 to 3 are always labelled and shown, so indexes 0 to 2 must exist in items.
        type1Tv.setText(items[0]);
        type2Tv.setText(items[1]);
        type3Tv.setText(items[2]);

        // Initial look: row 1 blue with its icon visible, rows 2 and 3 dark with their icons gone,
        // consistent with mItem = ITEM1.
        type1Tv.setTextColor(getContentView().getResources().getColor(R.color.main_blue));
        type1Iv.setVisibility(View.VISIBLE);
        type2Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
        type2Iv.setVisibility(View.GONE);
        type3Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
        type3Iv.setVisibility(View.GONE);

        // State mode shows rows 4 to 7, labels them from items[3] to items[6] and gives them the
        // unselected style. Type mode hides them and never labels them.
        if (type == Type.STATE) {
            tyep4Rl.setVisibility(View.VISIBLE);
            tyep5Rl.setVisibility(View.VISIBLE);
            tyep6Rl.setVisibility(View.VISIBLE);
            tyep7Rl.setVisibility(View.VISIBLE);

            type4Tv.setText(items[3]);
            type5Tv.setText(items[4]);
            type6Tv.setText(items[5]);
            type7Tv.setText(items[6]);

            type4Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
            type4Iv.setVisibility(View.GONE);
            type5Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
            type5Iv.setVisibility(View.GONE);
            type6Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
            type6Iv.setVisibility(View.GONE);
            type7Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
            type7Iv.setVisibility(View.GONE);
        } else {
            tyep4Rl.setVisibility(View.GONE);
            tyep5Rl.setVisibility(View.GONE);
            tyep6Rl.setVisibility(View.GONE);
            tyep7Rl.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // Reports before super.dismiss, so the listener sees the selection while the popup is
        // still showing. This runs on every dismissal path, including outside taps and the back
        // key.
        mOnClick.onClick(mItem, type);
        super.dismiss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each case sets mItem and repaints the rows so exactly one is blue with its icon visible.
        // For example, tapping rl_type3 sets ITEM3, turns row 3 blue and hides icons 1, 2 and 4 to
        // 7. A tap does not close the popup.
        switch (view.getId()) {
            case R.id.rl_type1:
                mItem = Item.ITEM1;
                type1Iv.setVisibility(View.VISIBLE);
                type1Tv.setTextColor(getContentView().getResources().getColor(R.color.main_blue));
                type2Iv.setVisibility(View.GONE);
                type2Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type3Iv.setVisibility(View.GONE);
                type3Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));

                // Rows 4 to 7 are reset only in state mode; in type mode they are hidden and keep
                // their inflated state.
                if (type == Type.STATE) {
                    type4Iv.setVisibility(View.GONE);
                    type4Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                    type5Iv.setVisibility(View.GONE);
                    type5Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                    type6Iv.setVisibility(View.GONE);
                    type6Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                    type7Iv.setVisibility(View.GONE);
                    type7Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                }
                break;
            case R.id.rl_type2:
                mItem = Item.ITEM2;
                type1Iv.setVisibility(View.GONE);
                type1Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type2Iv.setVisibility(View.VISIBLE);
                type2Tv.setTextColor(getContentView().getResources().getColor(R.color.main_blue));
                type3Iv.setVisibility(View.GONE);
                type3Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));

                if (type == Type.STATE) {
                    type4Iv.setVisibility(View.GONE);
                    type4Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                    type5Iv.setVisibility(View.GONE);
                    type5Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                    type6Iv.setVisibility(View.GONE);
                    type6Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                    type7Iv.setVisibility(View.GONE);
                    type7Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                }
                break;
            case R.id.rl_type3:
                mItem = Item.ITEM3;
                type1Iv.setVisibility(View.GONE);
                type1Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type2Iv.setVisibility(View.GONE);
                type2Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type3Iv.setVisibility(View.VISIBLE);
                type3Tv.setTextColor(getContentView().getResources().getColor(R.color.main_blue));

                if (type == Type.STATE) {
                    type4Iv.setVisibility(View.GONE);
                    type4Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                    type5Iv.setVisibility(View.GONE);
                    type5Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                    type6Iv.setVisibility(View.GONE);
                    type6Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                    type7Iv.setVisibility(View.GONE);
                    type7Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                }
                break;
            // The cases for rows 4 to 7 reset all seven rows without a mode check, because those
            // rows are visible and clickable only in state mode.
            case R.id.rl_type4:
                mItem = Item.ITEM4;
                type1Iv.setVisibility(View.GONE);
                type1Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type2Iv.setVisibility(View.GONE);
                type2Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type3Iv.setVisibility(View.GONE);
                type3Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type4Iv.setVisibility(View.VISIBLE);
                type4Tv.setTextColor(getContentView().getResources().getColor(R.color.main_blue));
                type5Iv.setVisibility(View.GONE);
                type5Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type6Iv.setVisibility(View.GONE);
                type6Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type7Iv.setVisibility(View.GONE);
                type7Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                break;
            case R.id.rl_type5:
                mItem = Item.ITEM5;
                type1Iv.setVisibility(View.GONE);
                type1Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type2Iv.setVisibility(View.GONE);
                type2Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type3Iv.setVisibility(View.GONE);
                type3Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type4Iv.setVisibility(View.GONE);
                type4Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type5Iv.setVisibility(View.VISIBLE);
                type5Tv.setTextColor(getContentView().getResources().getColor(R.color.main_blue));
                type6Iv.setVisibility(View.GONE);
                type6Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type7Iv.setVisibility(View.GONE);
                type7Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                break;
            case R.id.rl_type6:
                mItem = Item.ITEM6;
                type1Iv.setVisibility(View.GONE);
                type1Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type2Iv.setVisibility(View.GONE);
                type2Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type3Iv.setVisibility(View.GONE);
                type3Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type4Iv.setVisibility(View.GONE);
                type4Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type5Iv.setVisibility(View.GONE);
                type5Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type6Iv.setVisibility(View.VISIBLE);
                type6Tv.setTextColor(getContentView().getResources().getColor(R.color.main_blue));
                type7Iv.setVisibility(View.GONE);
                type7Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                break;
            case R.id.rl_type7:
                mItem = Item.ITEM7;
                type1Iv.setVisibility(View.GONE);
                type1Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type2Iv.setVisibility(View.GONE);
                type2Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type3Iv.setVisibility(View.GONE);
                type3Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type4Iv.setVisibility(View.GONE);
                type4Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type5Iv.setVisibility(View.GONE);
                type5Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type6Iv.setVisibility(View.GONE);
                type6Tv.setTextColor(getContentView().getResources().getColor(R.color.text_color_dark));
                type7Iv.setVisibility(View.VISIBLE);
                type7Tv.setTextColor(getContentView().getResources().getColor(R.color.main_blue));
                break;
        }
        // Runs for every click, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Must be set before the popup can be dismissed, because dismiss calls this listener without a
     * null check.
     */
    public void setOnClick(OnClick onClick) {
        mOnClick = onClick;
    }

    /**
     * Positions the popup in screen coordinates, with its right edge aligned to the anchor's right
     * edge and its top 2 pixels below the anchor's bottom.
     */
    public void showPop(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int popWidth = mPopView.getWidth();
        // Before the first layout the root width is 0, so the root is measured with an unspecified
        // spec to get a usable width. After layout, the real width is used.
        if (popWidth == 0) {
            mPopView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popWidth = mPopView.getMeasuredWidth();
        }
        // Example: an anchor at screen x 500, y 200 with size 100 by 40 and a popup width of 300
        // gives x = 500 + 100 - 300 = 300 and y = 200 + 40 + 2 = 242. Gravity.NO_GRAVITY treats
        // these as offsets from the top-left.
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() - popWidth, location[1] + view.getHeight() + 2);
    }
}
