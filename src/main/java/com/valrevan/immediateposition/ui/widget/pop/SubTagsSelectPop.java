/*
 * Bottom sheet of SubTags rows, capped at 90% of the screen height; tapping a row hands that tag
 * to OnSubTagsClickListener and closes the sheet. The constructor copies the given tags into the
 * popup's own list. onCreate binds the inflated layout and attaches an adapter over that same
 * list, and convert draws each row from the tag's isSelect flag. The sheet itself never changes
 * isSelect.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.core.BottomPopupView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.sub.SubTags;
import com.valrevan.immediateposition.databinding.PopSubTagSelectBinding;
import com.valrevan.immediateposition.ui.widget.view.CustomCheckBoxView;

import java.util.ArrayList;
import java.util.List;

public class SubTagsSelectPop extends BottomPopupView {

    private Context mContext;
    private OnSubTagsClickListener listener;
    private PopSubTagSelectBinding mBinding;
    private MyAdapter myAdapter;
    /**
     * The popup's own copy of the caller's tags. A null or empty input leaves it empty, so the
     * adapter shows empty_view.
     */
    private ArrayList<SubTags> subTagsArrayList = new ArrayList<>();

    public SubTagsSelectPop(@NonNull Context context, List<SubTags> list, OnSubTagsClickListener listener) {
        super(context);
        this.listener = listener;
        if (CollectionUtils.isNotEmpty(list)) {
            subTagsArrayList.clear();
            subTagsArrayList.addAll(list);
        }
        mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_sub_tag_select;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 90% of ScreenUtils.getScreenHeight(), truncated: 2000 gives 1800.
        return (int) (ScreenUtils.getScreenHeight() * .9);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        mBinding = PopSubTagSelectBinding.bind(getPopupImplView());
        myAdapter = new MyAdapter(subTagsArrayList);
        myAdapter.setEmptyView(R.layout.empty_view);
        mBinding.recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.recyclerview.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes subTagsArrayList directly, which lines up with the rows because the
            // adapter was built over this same list.
            listener.onItemClick(subTagsArrayList.get(position));
            dismiss();
        });
    }

    public interface OnSubTagsClickListener {
        void onItemClick(SubTags tags);
    }

    private static class MyAdapter extends BaseQuickAdapter<SubTags, BaseViewHolder> {

        public MyAdapter(@Nullable List<SubTags> data) {
            super(R.layout.list_car_select_tag_item, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, SubTags item) {
            TextView view = helper.getView(R.id.tv_label);
            view.setText(item.tagName);
            // isSelect picks colorCustom text on shape_bg_theme; otherwise the row gets text_140
            // text on shape_bg_fff_r5.
            if (item.isSelect) {
                helper.setGone(R.id.ll_check_state, true);
                view.setTextColor(ColorUtils.getColor(R.color.colorCustom));
                helper.getView(R.id.ll_content).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_theme));
            } else {
                view.setTextColor(ColorUtils.getColor(R.color.text_140));
                helper.setGone(R.id.ll_check_state, true);
                helper.getView(R.id.ll_content).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_fff_r5));
            }
            // The check box only mirrors isSelect. It is made non-clickable so that a tap reaches
            // the row's item click.
            CustomCheckBoxView checkBoxView = helper.getView(R.id.cb_check);
            checkBoxView.setChecked(item.isSelect);
            checkBoxView.setClickable(false);
        }
    }
}
