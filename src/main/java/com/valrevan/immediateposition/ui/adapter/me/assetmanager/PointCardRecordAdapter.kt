/*
 * Renders point-card change records in a two-level ExpandableListView, with one header row per
 * group and record rows beneath it. The caller loads two parallel lists through setGroupList and
 * setItemList: groupList[g] supplies the header and itemList[g] supplies that header's children.
 * getChildView reads the wrapped record and uses operaType and pointCardType to pick an icon and a
 * two-part styled label. userId decides whether the operator is the viewer, which changes the text
 * order. getDockingState serves the docking list, which pins a header, and reads expansion state
 * from the same ExpandableListView. Neither setter refreshes the list, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.valrevan.immediateposition.ui.adapter.me.assetmanager

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.env.DimenUtils
import com.valrevan.immediateposition.data.entity.me.PointCardRecordGroupCompareBean
import com.valrevan.immediateposition.ui.widget.view.dockingexpandablelistview.DockingListAdapter

/**
 * listView is used only by getDockingState to ask whether a group is expanded. userId is compared
 * with each record's operaEmployeeId to choose between the own-operation and other-operator
 * wording.
 */
class PointCardRecordAdapter(
    private val context: Context,
    private val listView: ExpandableListView,
    private val userId: Long
) : BaseExpandableListAdapter(),
    DockingListAdapter {

    /** 分组集合 */
    private val groupList = ArrayList<PointCardRecordGroupCompareBean>()

    /**
     * Kept parallel to groupList: itemList[g] holds the children of group g, so both lists must
     * have the same length and order. getChildrenCount(g) throws IndexOutOfBoundsException if
     * itemList has fewer entries than groupList.
     */
    private val itemList = ArrayList<ArrayList<PointCardRecordGroupCompareBean>>()

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // Returns the wrapper object, not its inner bean; getChildView reaches the record itself
        // through the bean property.
        return itemList[groupPosition][childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // The id is the child's position, so ids change whenever the list changes; this matches
        // hasStableIds returning false.
        return childPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // A recycled row is reused as-is, so each field must be rewritten on every call. If
        // operaType is not 1 to 4, the icon and type text keep whatever the recycled row last
        // showed.
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.point_card_record_item, parent, false)
        val pointCardRecordGroupCompareBean = itemList[groupPosition][childPosition]
        val pointCardRecordBean = pointCardRecordGroupCompareBean.bean
        val tvDate = view.findViewById<TextView>(R.id.tvDate)
        val tvVariableNum = view.findViewById<TextView>(R.id.tvVariableNum)
        val tvPointCardNum = view.findViewById<TextView>(R.id.tvPointCardNum)
        val ivTypeIcon = view.findViewById<ImageView>(R.id.ivTypeIcon)
        val tvTypeText = view.findViewById<TextView>(R.id.tvTypeText)

        tvDate.text = pointCardRecordBean.createTime
        // A type of 0 is shown as a decrease with a minus sign in the dark colour, and every other
        // value as an increase in green. For example, type 0 with changePointCardCount 5 shows
        // "-5", and type 1 shows "+5".
        if (pointCardRecordBean.type == 0) {
            tvVariableNum.text = "-" + pointCardRecordBean.changePointCardCount
            tvVariableNum.setTextColor(ColorUtils.getColor(R.color.color_33333C))
        } else {
            tvVariableNum.text = "+" + pointCardRecordBean.changePointCardCount
            tvVariableNum.setTextColor(ColorUtils.getColor(R.color.color_08B181))
        }
        // The string resource acts as the format pattern, and newPointCardCount fills its
        // placeholder. The format call uses the default locale.
        val pointCardNumTip = String.format(
            StringUtils.getString(R.string.point_card_record_tip5),
            pointCardRecordBean.newPointCardCount
        )
        tvPointCardNum.text = pointCardNumTip
        // operaType selects the icon and the label builder. 1 uses icon 1 with the new-generation
        // wording, 2 uses import or renew wording, 3 uses icon 4 with the transfer wording, and 4
        // uses icon 5 with the name-plus-card-kind label.
        when (pointCardRecordBean.operaType) {
            1 -> {
                setTypeIcon(ivTypeIcon, 1)
                setNewGenerationTip(
                    tvTypeText,
                    pointCardRecordBean.pointCardType,
                    pointCardRecordBean.operaEmployeeId,
                    pointCardRecordBean.operaEmployeeName,
                    pointCardRecordBean.targetEntName,
                )
            }

            2 -> {
                // pointCardType 1 and 2 share icon 2 and the import tips; every other value falls
                // to icon 3. Only types 3 and 4 then set a renew tip, so other values keep the
                // previous text.
                if (pointCardRecordBean.pointCardType == 1 || pointCardRecordBean.pointCardType == 2) {
                    setTypeIcon(ivTypeIcon, 2)
                    if (pointCardRecordBean.pointCardType == 1) {
                        val typeText =
                            context.resources.getString(R.string.point_operator_import_tip1)
                        // Each branch puts the tip first in the large dark style and the target
                        // enterprise name after it in the small grey style.
                        setLargeThenSmallText(
                            tvTypeText,
                            typeText,
                            pointCardRecordBean.targetEntName
                        )
                    } else if (pointCardRecordBean.pointCardType == 2) {
                        val typeText =
                            context.resources.getString(R.string.point_operator_import_tip2)
                        setLargeThenSmallText(
                            tvTypeText,
                            typeText,
                            pointCardRecordBean.targetEntName
                        )
                    }
                } else {
                    setTypeIcon(ivTypeIcon, 3)
                    if (pointCardRecordBean.pointCardType == 3) {
                        val typeText =
                            context.resources.getString(R.string.point_operator_renew_tip1)
                        setLargeThenSmallText(
                            tvTypeText,
                            typeText,
                            pointCardRecordBean.targetEntName
                        )
                    } else if (pointCardRecordBean.pointCardType == 4) {
                        val typeText =
                            context.resources.getString(R.string.point_operator_renew_tip2)
                        setLargeThenSmallText(
                            tvTypeText,
                            typeText,
                            pointCardRecordBean.targetEntName
                        )
                    }
                }
            }

            3 -> {
                setTypeIcon(ivTypeIcon, 4)
                // The same four pointCardType values and the same self or other-operator split as
                // the new-generation case apply, but with the transfer strings.
                setOperatorTransferTip(
                    tvTypeText,
                    pointCardRecordBean.pointCardType,
                    pointCardRecordBean.operaEmployeeId,
                    pointCardRecordBean.operaEmployeeName,
                    pointCardRecordBean.targetEntName,
                )
            }

            4 -> {
                setTypeIcon(ivTypeIcon, 5)
                // Unlike the other cases, this branch ignores operaEmployeeId: the operator's name
                // always comes first, whoever performed the action.
                setTypeText(tvTypeText, pointCardRecordBean.pointCardType, pointCardRecordBean.operaEmployeeName)
            }
        }
        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // The child count comes straight from the parallel list, so an empty inner list gives a
        // group with no rows.
        return itemList[groupPosition].size
    }

    override fun getGroup(groupPosition: Int): Any {
        return groupList[groupPosition]
    }

    override fun getGroupCount(): Int {
        return groupList.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong();
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.point_card_record_group_layout, parent, false)
        val pointCardRecordGroupCompareBean = groupList[groupPosition]
        val tvGroupMonth = view.findViewById<TextView>(R.id.tvGroupMonth)
        val ivArrow = view.findViewById<ImageView>(R.id.ivArrow)
        tvGroupMonth.text = pointCardRecordGroupCompareBean.localMonthString
        // The arrow follows the bean's isExpand flag, not listView.isGroupExpanded. Whoever
        // expands or collapses a group must update the flag and refresh the list to keep the arrow
        // in step.
        if (pointCardRecordGroupCompareBean.isExpand) {
            ivArrow.setBackgroundResource(R.mipmap.ic_arrows_up)
        } else {
            ivArrow.setBackgroundResource(R.mipmap.ic_arrow_down)
        }
        return view
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Every child is reported as not selectable, so record rows are display-only as far as this
     * adapter is concerned.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

    /**
     * Copies the entries into the adapter's own list and replaces any earlier content. Later
     * changes to the caller's list do not affect the adapter.
     */
    fun setGroupList(list: ArrayList<PointCardRecordGroupCompareBean>) {
        groupList.clear()
        groupList.addAll(list)
    }

    /**
     * Returns the live internal list rather than a copy. Changing it, such as flipping isExpand,
     * changes what the adapter shows after the next refresh.
     */
    fun getGroupList(): ArrayList<PointCardRecordGroupCompareBean> {
        return groupList
    }

    /**
     * Replaces the children for all groups at once. It should be called together with setGroupList
     * so the two lists stay aligned by index.
     */
    fun setItemList(list: ArrayList<ArrayList<PointCardRecordGroupCompareBean>>) {
        itemList.clear()
        itemList.addAll(list)
    }

    /**
     * 返回悬停分组头的状态：1 表示分组未展开，2 表示当前为最后一个子项，3 表示其他子项。
     * @param firstVisibleGroup the first visible group of expandableListView.
     * @param firstVisibleChild the first visible child of expandableListView.
     * firstVisibleChild == -1 means this group has no child,or it was not expanded.
     *
     * @return group status.
     */
    override fun getDockingState(firstVisibleGroup: Int, firstVisibleChild: Int): Int {
        // Returns 1 when no child is visible and the group is collapsed. Returns 2 when the first
        // visible child is the group's last one; for example, child 4 of 5 gives 2 and child 1 of
        // 5 gives 3. An expanded group with no children reports child -1 and count 0, so -1 equals
        // 0 - 1 and the result is 2.
        if (firstVisibleChild == -1 && !listView.isGroupExpanded(firstVisibleGroup)) {
            return 1;
        } else if (firstVisibleChild == getChildrenCount(firstVisibleGroup) - 1) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * 大号在前小号在后 需要传值
     */
    private fun setLargeThenSmallText(textView: TextView, largeText: String, smallText: String) {
        // The single space is joined after the large part, so its index falls inside the small
        // span. For example, "AB" and "XYZ" build "AB XYZ": the large style covers 0 to 2 and the
        // small style covers 2 to 6.
        val stringBuilder = StringBuilder(largeText);
        stringBuilder.append(" ");
        stringBuilder.append(smallText);
        val spannableStringBuilder = SpannableStringBuilder(stringBuilder);
        // Both sizes pass through DimenUtils.toPx because AbsoluteSizeSpan built with one argument
        // takes its size in pixels.
        val largeTextSize = DimenUtils.toPx(context, 14)
        val smallTextSize = DimenUtils.toPx(context, 11)
        // INCLUSIVE_EXCLUSIVE only matters if text is later inserted at a span edge. The builder
        // is not edited after styling, so the ranges stay as set.
        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(largeTextSize),
            0,
            largeText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(smallTextSize),
            largeText.length,
            stringBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        val largeTextColor = ColorUtils.getColor(R.color.color_33333C);
        val smallTextColor = ColorUtils.getColor(R.color.color_8A8A99);
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(largeTextColor),
            0, largeText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(smallTextColor),
            largeText.length, stringBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        // The size and colour spans cover the same two ranges, so each part carries both its size
        // and its colour.
        textView.text = spannableStringBuilder;
    }

    /**
     * 小号在前大号在后 需要传值
     */
    private fun setSmallThenLargeText(textView: TextView, smallText: String, largeText: String) {
        // This mirrors setLargeThenSmallText with the parts swapped: the small grey part comes
        // first and the space falls inside the large dark span. For example, "Li" and "Tip" style
        // 0 to 2 small and 2 to 6 large.
        val stringBuilder = StringBuilder(smallText);
        stringBuilder.append(" ");
        stringBuilder.append(largeText);
        val spannableStringBuilder = SpannableStringBuilder(stringBuilder);
        val largeTextSize = DimenUtils.toPx(context, 14)
        val smallTextSize = DimenUtils.toPx(context, 11)
        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(smallTextSize),
            0, smallText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(largeTextSize),
            smallText.length,
            stringBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        val largeTextColor = ColorUtils.getColor(R.color.color_33333C);
        val smallTextColor = ColorUtils.getColor(R.color.color_8A8A99);
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(smallTextColor),
            0, smallText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(largeTextColor),
            smallText.length, stringBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        textView.text = spannableStringBuilder;
    }

    /**
     * 设置类型图标
     */
    private fun setTypeIcon(
        ivTypeIcon: ImageView,
        type: Int
    ) {
        // Only the values 1 to 5 map to a drawable. Any other value leaves the ImageView's
        // previous background in place. The icon is set as the background, not the image source.
        when (type) {
            1 -> {
                ivTypeIcon.background = context.getDrawable(R.mipmap.ic_me_account_new_tip)
            }

            2 -> {
                ivTypeIcon.background = context.getDrawable(R.mipmap.ic_me_account_reduce_tip)
            }

            3 -> {
                ivTypeIcon.background = context.getDrawable(R.mipmap.ic_me_account_successor_tip)
            }

            4 -> {
                ivTypeIcon.background = context.getDrawable(R.mipmap.ic_me_account_transfer_tip)
            }

            5 -> {
                ivTypeIcon.background = context.getDrawable(R.mipmap.ic_me_account_null_tip)
            }
        }
    }

    /**
     * 设置文字内容
     */
    private fun setTypeText(
        tvTypeText: TextView,
        type: Int,
        operaEmployeeName: String
    ) {
        // Builds the operator name small and grey, then a space, then the card-kind label large
        // and dark. The second argument to setFontSize marks the size as sp, and create() applies
        // the result to tvTypeText. A type outside 1 to 4 leaves the text unchanged.
        when (type) {
            1 -> {
                SpanUtils.with(tvTypeText).append(operaEmployeeName)
                    .setFontSize(11, true).setForegroundColor(ColorUtils.getColor(R.color.color_8A8A99))
                    .append(" ").append(StringUtils.getString(R.string.business_point_card))
                    .setFontSize(14, true).setForegroundColor(ColorUtils.getColor(R.color.color_33333C))
                    .create()
            }
            2 -> {
                SpanUtils.with(tvTypeText).append(operaEmployeeName)
                    .setFontSize(11, true).setForegroundColor(ColorUtils.getColor(R.color.color_8A8A99))
                    .append(" ").append(StringUtils.getString(R.string.point_card))
                    .setFontSize(14, true).setForegroundColor(ColorUtils.getColor(R.color.color_33333C))
                    .create()
            }
            3 -> {
                SpanUtils.with(tvTypeText).append(operaEmployeeName)
                    .setFontSize(11, true).setForegroundColor(ColorUtils.getColor(R.color.color_8A8A99))
                    .append(" ").append(StringUtils.getString(R.string.legal_person_point_card))
                    .setFontSize(14, true).setForegroundColor(ColorUtils.getColor(R.color.color_33333C))
                    .create()
            }
            4 -> {
                SpanUtils.with(tvTypeText).append(operaEmployeeName)
                    .setFontSize(11, true).setForegroundColor(ColorUtils.getColor(R.color.color_8A8A99))
                    .append(" ").append(StringUtils.getString(R.string.operate_point_card))
                    .setFontSize(14, true).setForegroundColor(ColorUtils.getColor(R.color.color_33333C))
                    .create()
            }
        }
    }

    /**
     * 设置新增点数卡文案
     */
    private fun setNewGenerationTip(
        tvTypeText: TextView,
        type: Int,
        operaEmployeeId: Long,
        operaEmployeeName: String,
        targetEntName: String
    ) {

        // When the current user did the operation, the label shows the tip large and then the
        // target enterprise name small. Otherwise it shows the operator's name small and then the
        // tip large. For example, with userId 7, operaEmployeeId 7 and type 2, it shows
        // new_generation_tip2 followed by targetEntName.
        val isSelfChecked = operaEmployeeId == userId
        // pointCardType 1 to 4 selects new_generation_tip1 to tip4 for the viewer's own operations
        // and tip5 to tip8 for other operators. Any other type leaves the text unchanged.
        when (type) {
            1 -> {
                if (isSelfChecked) {
                    val generationBigPointCardNullTip =
                        context.resources.getString(R.string.point_operator_new_generation_tip1)
                    setLargeThenSmallText(
                        tvTypeText,
                        generationBigPointCardNullTip,
                        targetEntName
                    )
                } else {
                    val generationBigPointCardTip =
                        context.resources.getString(R.string.point_operator_new_generation_tip5)
                    setSmallThenLargeText(
                        tvTypeText,
                        operaEmployeeName,
                        generationBigPointCardTip
                    )
                }
            }
            2 -> {
                if (isSelfChecked) {
                    val generationPointCardNullText =
                        context.resources.getString(R.string.point_operator_new_generation_tip2)
                    setLargeThenSmallText(
                        tvTypeText,
                        generationPointCardNullText,
                        targetEntName
                    )
                } else {
                    val generationPointCardTip =
                        context.resources.getString(R.string.point_operator_new_generation_tip6)
                    setSmallThenLargeText(
                        tvTypeText,
                        operaEmployeeName,
                        generationPointCardTip
                    )
                }
            }
            3 -> {
                if (isSelfChecked) {
                    val generationBigOperatePointCardTip =
                        context.resources.getString(R.string.point_operator_new_generation_tip3)
                    setLargeThenSmallText(
                        tvTypeText,
                        generationBigOperatePointCardTip,
                        targetEntName
                    )
                } else {
                    val generationBigOperatePointTip =
                        context.resources.getString(R.string.point_operator_new_generation_tip7)
                    setSmallThenLargeText(
                        tvTypeText,
                        operaEmployeeName,
                        generationBigOperatePointTip
                    )
                }
            }
            4 -> {
                if (isSelfChecked) {
                    val generationOperatePointCardNullTip =
                        context.resources.getString(R.string.point_operator_new_generation_tip4)
                    setLargeThenSmallText(
                        tvTypeText,
                        generationOperatePointCardNullTip,
                        targetEntName
                    )
                } else {
                    val generationOperatePointTip =
                        context.resources.getString(R.string.point_operator_new_generation_tip8)
                    setSmallThenLargeText(
                        tvTypeText,
                        operaEmployeeName,
                        generationOperatePointTip
                    )
                }
            }
        }
    }

    /**
     * 运营传递点数卡文案
     */
    private fun setOperatorTransferTip(
        tvTypeText: TextView,
        type: Int,
        operaEmployeeId: Long,
        operaEmployeeName: String,
        targetEntName: String
    ) {
        // The logic matches setNewGenerationTip: being the operator puts the tip first with the
        // target enterprise name. Otherwise the operator's name comes first with the tip.
        val isSelf = operaEmployeeId == userId
        // pointCardType 1 to 4 selects transfer_tip1 to tip4 for the viewer and transfer_tip5 to
        // tip8 for others. Unmatched types leave the recycled row's previous text in place.
        when (type) {
            1 -> {
                if (isSelf) {
                    val operatorReducePointCardNullTip =
                        context.resources.getString(R.string.point_operator_transfer_tip1)
                    setLargeThenSmallText(
                        tvTypeText,
                        operatorReducePointCardNullTip,
                        targetEntName
                    )
                } else {
                    val operatorReducePointCardTip =
                        context.resources.getString(R.string.point_operator_transfer_tip5)
                    setSmallThenLargeText(
                        tvTypeText,
                        operaEmployeeName,
                        operatorReducePointCardTip
                    )
                }
            }
            2 -> {
                if (isSelf) {
                    val operatorReducePointNullTip =
                        context.resources.getString(R.string.point_operator_transfer_tip2)
                    setLargeThenSmallText(
                        tvTypeText,
                        operatorReducePointNullTip,
                        targetEntName
                    )
                } else {
                    val operatorReducePointTip =
                        context.resources.getString(R.string.point_operator_transfer_tip6)
                    setSmallThenLargeText(
                        tvTypeText,
                        operaEmployeeName,
                        operatorReducePointTip
                    )
                }
            }
            3 -> {
                if (isSelf) {
                    val operatorReduceBigOperatePointNullTip =
                        context.resources.getString(R.string.point_operator_transfer_tip3)
                    setLargeThenSmallText(
                        tvTypeText,
                        operatorReduceBigOperatePointNullTip,
                        targetEntName
                    )
                } else {
                    val operatorReduceBigOperatePointTip =
                        context.resources.getString(R.string.point_operator_transfer_tip7)
                    setSmallThenLargeText(
                        tvTypeText,
                        operaEmployeeName,
                        operatorReduceBigOperatePointTip
                    )
                }
            }
            4 -> {
                if (isSelf) {
                    val operatorReduceOperatePointNullTip =
                        context.resources.getString(R.string.point_operator_transfer_tip4)
                    setLargeThenSmallText(
                        tvTypeText,
                        operatorReduceOperatePointNullTip,
                        targetEntName
                    )
                } else {
                    val operatorReduceOperatePointTip =
                        context.resources.getString(R.string.point_operator_transfer_tip8)
                    setSmallThenLargeText(
                        tvTypeText,
                        operaEmployeeName,
                        operatorReduceOperatePointTip
                    )
                }
            }
        }
    }
}
