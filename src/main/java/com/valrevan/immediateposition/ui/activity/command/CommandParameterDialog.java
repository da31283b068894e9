/*
 * Builds a dialog that turns a Command's parameter list into one input view per parameter, stacked
 * in a height-capped scroll container. Every view is bound to the same paramValues map, so entered
 * values collect there. On OK each view checks itself and, if all pass, the map goes to the
 * confirm listener and the dialog closes. A switch parameter with children can show or hide the
 * dependent views through onStateChanged. setFragmentManager must be called before the view is
 * created, because the time and date views take the manager while they are built. The listener is
 * read only when OK is pressed.
 */
package com.valrevan.immediateposition.ui.activity.command;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.data.entity.command.Command;
import com.valrevan.immediateposition.data.entity.command.CommandParameter;
import com.valrevan.immediateposition.ui.widget.view.command.BaseCommandView;
import com.valrevan.immediateposition.ui.widget.view.command.DateLimitInputView;
import com.valrevan.immediateposition.ui.widget.view.command.MultipleChoiceView;
import com.valrevan.immediateposition.ui.widget.view.command.MyTimePickerView;
import com.valrevan.immediateposition.ui.widget.view.command.PasswordInputView;
import com.valrevan.immediateposition.ui.widget.view.command.PullDownView;
import com.valrevan.immediateposition.ui.widget.view.command.SingleInputView;
import com.valrevan.immediateposition.ui.widget.view.command.SwitchCompatView;
import com.valrevan.immediateposition.ui.widget.view.command.TextArrayInputView;
import com.valrevan.immediateposition.ui.widget.view.command.TextInputUnitView;
import com.valrevan.immediateposition.ui.widget.view.command.TextInputView;
import com.valrevan.immediateposition.ui.widget.view.command.TimeArrayInputView;
import com.valrevan.immediateposition.ui.widget.view.command.TimeLimitInputView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandParameterDialog extends DialogFragment implements View.OnClickListener, SwitchCompatView.CheckedChangeListener {

    private TextView titleText;
    private LinearLayout parameterContainer;
    /**
     * Result map, created fresh in initView and shared by every bound view; hidden type-11
     * parameters are written into it directly by addParameterView.
     */
    private Map<String, Object> paramValues;
    private OnCommandConfirmListener listener;

    /**
     * Set only by the one-argument constructor; with the no-argument constructor it stays null and
     * initView stops after wiring the two buttons.
     */
    private Command command;
    private LayoutInflater inflater;
    /**
     * Handed to the picker views in cases 6, 7, 12 and 14; null unless setFragmentManager ran
     * before onCreateView.
     */
    private FragmentManager fragmentManager;

    public CommandParameterDialog() {
    }

    public CommandParameterDialog(Command command) {
        this.command = command;
    }

    private void addParameterView(CommandParameter parameter) {
        // Views are inflated without a parent and appended in list order, which is also the order
        // validateAll checks them. Types with no case here, such as 8 or 13, add no view and write
        // nothing to the map.
        if (parameter == null) return;
        // 根据参数类型，选择不同的View
        switch (parameter.getParameterType()) {
            case 0: { // 下拉框
                PullDownView pullDownView = (PullDownView) inflater.inflate(R.layout.layout_pull_down_view, null);
                pullDownView.bindParameter(parameter, paramValues);
                parameterContainer.addView(pullDownView);
                break;
            }
            case 1: { // 开关
                SwitchCompatView switchView = (SwitchCompatView) inflater.inflate(R.layout.layout_switch_view, null);
                switchView.bindParameter(parameter, paramValues);
                // 联动子View，添加监听
                if (CollectionUtils.isNotEmpty(parameter.getChildParameterList())) {
                    // The listener is attached only when this switch has children, so toggling a
                    // switch without children never calls onStateChanged.
                    switchView.setCheckedListener(this);
                }
                parameterContainer.addView(switchView);
                break;
            }
            case 2: { // 单个输入框，开关未打开时隐藏
                SingleInputView singleInputView = (SingleInputView) inflater.inflate(R.layout.layout_single_input_view, null);
                singleInputView.bindParameter(parameter, paramValues);
                // Starts hidden only when the parameter is flagged onShow and its parent's echo
                // value is not the string 1, that is, when the controlling switch starts off.
                if (parameter.getOnShow() && !"1".equals(parameter.getParentEchoValue())) {
                    singleInputView.setVisibility(View.GONE);
                }
                parameterContainer.addView(singleInputView);
                break;
            }
            case 3: { // 带单位的输入框
                TextInputUnitView inputUnitView = (TextInputUnitView) inflater.inflate(R.layout.layout_input_unit_view, null);
                inputUnitView.bindParameter(parameter, paramValues);
                parameterContainer.addView(inputUnitView);
                break;
            }
            case 4: { // 单个文本输入框
                TextInputView textInputView = (TextInputView) inflater.inflate(R.layout.layout_text_input_view, null);
                textInputView.bindParameter(parameter, paramValues);
                if (parameter.isRequired()) {
                    Drawable drawable = ResourceUtils.getDrawable(R.drawable.ic_command_parameter_drawable);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first; without this the marker would not be sized.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textInputView.getTvNameView().setCompoundDrawables(drawable, null, null, null);
                    textInputView.getTvNameView().setCompoundDrawablePadding(5);
                }
                parameterContainer.addView(textInputView);
                break;
            }
            case 5: { // 多个文本输入框
                TextArrayInputView textArrayInputView = (TextArrayInputView) inflater.inflate(R.layout.layout_text_array_input_view, null);
                textArrayInputView.bindParameter(parameter, paramValues);
                parameterContainer.addView(textArrayInputView);
                break;
            }
            case 6: { // 单个时间点设置
                MyTimePickerView timePicker = (MyTimePickerView) inflater.inflate(R.layout.layout_time_picker, null);
                timePicker.bindParameter(parameter, paramValues);
                timePicker.setFragmentManager(fragmentManager);
                parameterContainer.addView(timePicker);
                break;
            }
            case 7: { // 多个时间点设置
                TimeArrayInputView timeArrayInput = (TimeArrayInputView) inflater.inflate(R.layout.layout_time_array_input, null);
                timeArrayInput.bindParameter(parameter, paramValues);
                timeArrayInput.setFragmentManager(fragmentManager);
                parameterContainer.addView(timeArrayInput);
                break;
            }
            case 9: { // 多选
                MultipleChoiceView multipleChoiceView = (MultipleChoiceView) inflater.inflate(R.layout.layout_multiple_choice_view, null);
                multipleChoiceView.bindParameter(parameter, paramValues);
                parameterContainer.addView(multipleChoiceView);
                break;
            }
            case 10: { // 密码输入框
                PasswordInputView passwordInputView = (PasswordInputView) inflater.inflate(R.layout.layout_password_input_view, null);
                passwordInputView.bindParameter(parameter, paramValues);
                parameterContainer.addView(passwordInputView);
                break;
            }
            case 11: { // 不显示控件，直接记录回显值
                String paramKey = parameter.getParameterKey();
                String echoValue = parameter.getEchoValue();
                // No view is added, so validateAll never checks this value. It is stored only when
                // both key and echo value are non-empty; otherwise the key is missing from the
                // result.
                if (StringUtils.isNotEmpty(paramKey) && StringUtils.isNotEmpty(echoValue)) {
                    paramValues.put(paramKey, echoValue);
                }
                break;
            }
            case 12: { // 时间范围设置
                TimeLimitInputView pickTimeLimit = (TimeLimitInputView) inflater.inflate(R.layout.layout_pick_time_limit, null);
                pickTimeLimit.bindParameter(parameter, paramValues);
                pickTimeLimit.setFragmentManager(fragmentManager);
                parameterContainer.addView(pickTimeLimit);
                break;
            }
            case 14: { // 日期设置
                DateLimitInputView pickDateLimit = (DateLimitInputView) inflater.inflate(R.layout.layout_pick_date_limit, null);
                pickDateLimit.bindParameter(parameter, paramValues);
                pickDateLimit.setFragmentManager(fragmentManager);
                parameterContainer.addView(pickDateLimit);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 验证所有参数输入
     */
    private boolean validateAll() {
        int count = parameterContainer.getChildCount();
        // An empty container passes. Example: with three views where the second fails, the loop
        // returns false at index 1 and never checks the third.
        if (count == 0) return true;
        for (int i = 0; i < count; i++) {
            // The cast requires every child of parameterContainer to be a BaseCommandView;
            // addParameterView adds only such views.
            BaseCommandView child = (BaseCommandView) parameterContainer.getChildAt(i);
            if (!child.checkParameter()) return false; // 其中一个条件不满足，即为false；
        }

        return true;
    }

    private void initView(View view) {
        TextView okText;
        TextView cancelText;
        paramValues = new HashMap<>();
        inflater = LayoutInflater.from(getContext());
        okText = view.findViewById(R.id.okBtn);
        titleText = view.findViewById(R.id.titleTv_2);
        parameterContainer = view.findViewById(R.id.parameterContainer);
        TextView txtNotes = view.findViewById(R.id.txtNotes);
        cancelText = view.findViewById(R.id.cancelDeleteIv);
        MyScrollView scrollView = view.findViewById(R.id.scrollView);
        // 13 * 20 is 260, which MyScrollView converts from dp to pixels before using it as the
        // height cap.
        scrollView.setMaxHeight(13 * 20);

        okText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        // The buttons are wired before this check, so the dialog can still be closed when there is
        // no command.
        if (command == null) return;
        String name = command.getOrderName();
        if (StringUtils.isNotEmpty(name)) {
            if(titleText != null) {
                titleText.setText(name);
            }
        }
        List<CommandParameter> paramList = command.getParameters();

        if (CollectionUtils.isEmpty(paramList)) return;
        // Example: a single switch parameter S with children c1 and c2 becomes [S, c1, c2] in the
        // command's own list, giving three views. setHasAddChild(true) stops a later opening of
        // the same Command from appending c1 and c2 again. With two or more parameters, children
        // are never appended here.
        if (paramList.size() == 1) {
            CommandParameter param = paramList.get(0);
            if (param.getParameterType() == 1 && !param.getHasAddChild()) {
                List<CommandParameter> childList = param.getChildParameterList();
                if (CollectionUtils.isNotEmpty(childList)) {
                    paramList.addAll(childList);
                    param.setHasAddChild(true);
                }
            }
        }

        // Clears any views left in the container before it is rebuilt from paramList.
        parameterContainer.removeAllViews();

        if (command.getControlType() == 4) {
            txtNotes.setVisibility(View.VISIBLE);
        } else {
            txtNotes.setVisibility(View.GONE);
        }
        for (CommandParameter param : paramList) {
            addParameterView(param);
        }
    }

    @Override
    public void onStateChanged(boolean isChecked) {
        //关联显示
        int count = parameterContainer.getChildCount();
        if (count == 0) return;
        for (int i = 0; i < count; i++) {
            BaseCommandView child = (BaseCommandView) parameterContainer.getChildAt(i);
            // Each view's tag is read as its CommandParameter. Untagged views are skipped, and
            // views whose parameter is not onShow keep their visibility. Every onShow view in the
            // dialog follows the switch, not only that switch's own children.
            CommandParameter param = (CommandParameter) child.getTag();
            if (param == null) continue;
            if (param.getOnShow()) {
                child.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 设置FragmentManager
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setConfirmListener(OnCommandConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.okBtn == viewId) {
            // A failed check keeps the dialog open without calling the listener. On success the
            // listener receives the live paramValues map, then the dialog closes.
            if (validateAll()) {
                if (listener != null) {
                    listener.onConfirm(paramValues);
                }
                dismiss();
            }
        } else if (R.id.cancelDeleteIv == viewId) {
            // Cancel closes the dialog without calling the listener.
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // 去除标题栏
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets the layout's own background show.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        View view = inflater.inflate(R.layout.pop_command_parameter, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
