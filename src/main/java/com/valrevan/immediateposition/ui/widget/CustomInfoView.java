/*
 * Builds a vertical stack of rows, two info items per row, from a list of DictInfo entries.
 * setData and setListData both clear the old rows, hide the view on an empty list and slice the
 * list into pairs. setData fills each row from valueExample, while setListData shows getValue and
 * swaps in a lock icon and "--" for entries with versionControl set. Icons in both paths go
 * through loadIcon, which uses Glide.
 */
package com.valrevan.immediateposition.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.valrevan.immediateposition.data.entity.config.DictInfo;
import com.valrevan.immediateposition.databinding.ItemCustomInfoBinding;

import java.util.List;

/**
 * 车辆信息自定义显示view
 *
 */
public class CustomInfoView extends LinearLayout {

    public CustomInfoView(Context context) {
        this(context, null);
    }

    public CustomInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }


    /**
     * 添加两个图标及文字信息
     */
    private void addInfoRow(List<DictInfo> infoList) {
        // Callers pass one or two items; the first goes to the left slot.
        if (CollectionUtils.isEmpty(infoList)) return;
        ItemCustomInfoBinding binding = ItemCustomInfoBinding.inflate(LayoutInflater.from(getContext()));
        if (infoList.size() == 1) {
            // INVISIBLE rather than GONE keeps the empty second slot's space, so a lone last item
            // stays aligned with the first column of full rows.
            binding.llInfo2.setVisibility(INVISIBLE);
        } else {
            binding.llInfo2.setVisibility(VISIBLE);
            DictInfo info2 = infoList.get(1);
            binding.tvInfo2.setText(info2.valueExample);
            loadIcon(info2.iconUrl, binding.ivInfo2);
        }

        DictInfo info1 = infoList.get(0);
        binding.tvInfo1.setText(info1.valueExample);

        loadIcon(info1.iconUrl, binding.ivInfo1);

        // Inflated without a parent, so the row takes this layout's default layout params when it
        // is added.
        addView(binding.getRoot());
    }


    /**
     * 车辆信息
     */
    private void addInfoRowWithLock(List<DictInfo> infoList) {
        if (CollectionUtils.isEmpty(infoList)) return;
        ItemCustomInfoBinding binding = ItemCustomInfoBinding.inflate(LayoutInflater.from(getContext()));
        if (infoList.size() == 1) {
            binding.llInfo2.setVisibility(INVISIBLE);
        } else {
            binding.llInfo2.setVisibility(VISIBLE);
            DictInfo info2 = infoList.get(1);
            binding.tvInfo2.setText(info2.getValue());
            // Locked entries overwrite the value set just above with "--" and show the lock icon;
            // the icon still loads.
            if (info2.versionControl){
                binding.ivLock2.setVisibility(VISIBLE);
                binding.tvInfo2.setText("--");
            }
            loadIcon(info2.iconUrl, binding.ivInfo2);
        }

        DictInfo info1 = infoList.get(0);
        binding.tvInfo1.setText(info1.getValue());

        loadIcon(info1.iconUrl, binding.ivInfo1);

        if (info1.versionControl){
            binding.ivLock1.setVisibility(VISIBLE);
            binding.tvInfo1.setText("--");
        }

        addView(binding.getRoot());
    }

    private void loadIcon(String iconUrl, ImageView imageView) {
        // Skips the load when StringUtils.isEmpty rejects the URL or there is no target view.
        if (StringUtils.isEmpty(iconUrl) || imageView == null)  return;
        Context context = this.getContext();
        if (context instanceof Activity) {
            // Stops here when the hosting activity is finishing or destroyed, so no Glide request
            // is started for it.
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) return;
        }
        Glide.with(this.getContext()).load(iconUrl).into(imageView);
    }

    /**
     * Leaves the same end state as setData or setListData called with an empty list.
     */
    public void clearInfo() {
        removeAllViews();
        this.setVisibility(GONE);
    }

    /**
     * 显示车辆额外信息  按 key:1,2    key:3,4的顺序显示
     */
    public void setData(List<DictInfo> infoList) {
        removeAllViews();
        if (CollectionUtils.isEmpty(infoList)) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        int cur = 0;
        // Steps by two and clamps the end index; with five entries the rows get [0,1], [2,3] and
        // [4].
        while (cur < infoList.size()) {
            int next = cur + 2;
            addInfoRow(infoList.subList(cur, Math.min(next, infoList.size())));
            cur = next;
        }
    }

    public void setListData(List<DictInfo> infoList) {
        removeAllViews();
        if (CollectionUtils.isEmpty(infoList)) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        int cur = 0;
        // Same pairing as setData, but rows come from addInfoRowWithLock.
        while (cur < infoList.size()) {
            int next = cur + 2;
            addInfoRowWithLock(infoList.subList(cur, Math.min(next, infoList.size())));
            cur = next;
        }
    }
}
