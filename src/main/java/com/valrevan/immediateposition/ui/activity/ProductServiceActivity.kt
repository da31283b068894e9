/*
 * Shows a product's versions as a swipeable card above a table comparing functions across those
 * versions. When a successful ProductService result arrives through the observer, the versions are
 * copied into a list and one is selected. The function tree is then flattened into header, group
 * and child items for the dictionary list. A mask view takes every touch: horizontal swipes past a
 * threshold change the selected version, vertical drags are replayed as synthetic events to the
 * NestedScrollView under the finger, and taps go to the left or right click areas. Page scrolling
 * fades the title bar and shows a header once the dictionary list reaches the title bar.
 */
package com.valrevan.immediateposition.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.data.entity.Result
import com.valrevan.immediateposition.data.entity.me.ProductChild
import com.valrevan.immediateposition.data.entity.me.ProductService
import com.valrevan.immediateposition.data.entity.me.TableData
import com.valrevan.immediateposition.data.entity.me.TableItem
import com.valrevan.immediateposition.data.entity.me.TableRow
import com.valrevan.immediateposition.data.entity.me.VersionInfo
import com.valrevan.immediateposition.databinding.ActivityProductServiceBinding
import com.valrevan.immediateposition.ui.adapter.TableAdapter
import com.valrevan.immediateposition.ui.adapter.TextAdapter
import kotlin.math.abs
import kotlin.math.min

class ProductServiceActivity : BaseVMActivity<ActivityProductServiceBinding>() {
    /**
     * Minimum movement in pixels before a move counts as a drag; it decides when the swipe
     * direction is fixed.
     */
    private val touchSlop by lazy { ViewConfiguration.get(this).scaledTouchSlop.toFloat() }
    /**
     * A swipe must cover 48dp in pixels, but never less than twice the touch slop. At density 3
     * with a slop of 24px, 48dp is 144px, which beats the floor of 48px.
     */
    private val swipeThresholdPx by lazy {
        SizeUtils.dp2px(48f).toFloat().coerceAtLeast(touchSlop * 2)
    }

    /**
     * True between a down and the following up or cancel; moves outside that window are consumed
     * and ignored.
     */
    private var tracking = false
    /**
     * Fixed on the first move past the slop and kept until resetTouchState runs.
     */
    private var swipeDirection = SwipeDirection.NONE
    /**
     * Allows at most one version switch per gesture.
     */
    private var versionSwitched = false

    /**
     * Screen coordinates of the down, used for swipe distances and for the synthetic down sent to
     * the scroll view.
     */
    private var downRawX = 0f

    private var downRawY = 0f
    /**
     * Copied from the real down so every synthetic event built later carries the same gesture
     * start time and modifier state.
     */
    private var downTime = 0L
    private var metaState = 0

    /**
     * Click area under the down point, or null. A tap fires it only if the up also lands inside
     * it.
     */
    private var touchedClickView: View? = null
    /**
     * Chosen at down time; every replayed vertical event for this gesture goes to it.
     */
    private var touchedScrollView: View? = null
    /**
     * Set once the synthetic down has been sent, so it is sent only once per gesture.
     */
    private var verticalScrollStarted = false


    private var scrollOffset = 0

    private var dictAdapter: TableAdapter? = null
    private var contentAdapter: TextAdapter? = null

    /**
     * selectedVersion and selectedIndex must refer to the same element of versions; selectVersion
     * changes both together with the select flags.
     */
    private var selectedVersion: VersionInfo? = null

    private var selectedIndex = 0


    private var tableItems = mutableListOf<TableItem>()
    /**
     * The order of this list decides which versions are left and right neighbours in navigation
     * and in the title labels.
     */
    private val versions = mutableListOf<VersionInfo>()
    private val versionHistory = mutableListOf<VersionInfo>()

    /**
     * Picks the version whose defaultDisplay is 1 and marks it selected; if none has it, index 0
     * is used. It then redraws the title views.
     */
    private fun initVersionSelection(){
        if (versions.isEmpty()) return

        versions.forEachIndexed {i,version ->
            if (version.defaultDisplay==1){
                version.select =true
                selectedIndex =i
                selectedVersion =version
            }
        }
        // 没有默认显示的，就选第一个
        if(selectedVersion==null){
            selectedVersion=versions[0]
            selectedVersion?.select = true
            selectedIndex = 0
        }
        updateTitleViews()
    }

    /**
     * Clears the old version's select flag before setting the new one. An index out of range is
     * ignored, so requests past either end do nothing.
     */
    private fun selectVersion(index: Int){
        if(index in versions.indices){
            selectedVersion?.select=false
            selectedIndex =index
            selectedVersion =versions[index]
            selectedVersion?.select =true
            updateTitleViews()
        }
    }


    private fun getSwipeThreshold(): Float {
        return swipeThresholdPx
    }

    private enum class SwipeDirection { NONE, HORIZONTAL, VERTICAL }

    /**
     * Only starts the load; the result comes back through productService, observed in
     * initObservers.
     */
    override fun init() {
        viewModel.loadProductService()
    }


    override fun initView() {

        // 监听滚动
        var lastScrollY = 0
        // The 73dp value is replaced by the measured title background height on the first scroll
        // event.
        var titleHeight = SizeUtils.dp2px(73f)


        binding.nvScroll.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            // 1) 产品字典是否进入屏幕范围
            val dictLoc = IntArray(2)
            // Compares screen positions. Once the top of the dictionary list reaches the bottom of
            // the title background, the header with the column tabs and its shadow is shown; above
            // that it is hidden.
            binding.rvProductDictionary.getLocationOnScreen(dictLoc)
            val tTemp = IntArray(2)
            binding.vTitleBackground.getLocationOnScreen(tTemp)
            val barBottom = tTemp[1] + binding.vTitleBackground.height

            if (dictLoc[1] <= barBottom) {
                showHeader()
            } else {
                hideHeader()
            }


            // 2) 根据滚动距离渐变标题栏
            titleHeight = binding.vTitleBackground.height
            // The fade is recalculated while the previous or current scrollY is under the title height.
            // With a height of 200 and scrollY 100, progress is 0.5: background alpha 127 and
            // title gray 127.
            if (lastScrollY < titleHeight || scrollY < titleHeight) {
                scrollOffset = min(titleHeight, scrollY)
                if (scrollOffset > titleHeight) scrollOffset = titleHeight
                // All three updaters get the same 0..1 progress. With a title height of 200,
                // lastScrollY 150 and scrollY 300, the offset is clamped to 200 and the progress
                // is 1: opaque white bar, black text and icon.
                updateTitleBackgroundAlpha(scrollOffset.toFloat() / titleHeight)
                updateTitleTextColor(scrollOffset.toFloat() / titleHeight)
                updateBackIconTint(scrollOffset.toFloat() / titleHeight)
            }
            // Keeping the previous value means a jump from below the title height to far past it
            // still gets one last update at full progress.
            lastScrollY = scrollY
        }

        dictAdapter = TableAdapter()
        binding.rvProductDictionary.layoutManager = LinearLayoutManager(this)
        binding.rvProductDictionary.adapter = dictAdapter


        // Holds the text lines of the selected version's content; updateTitleViews refills it.
        contentAdapter = TextAdapter()
        binding.rvContent.layoutManager = LinearLayoutManager(this)
        binding.rvContent.adapter = contentAdapter


        // 启用 NestedScrolling
        binding.svView.isNestedScrollingEnabled = true

        initListener()

    }

    private fun initListener() {
        binding.apply {
            // 版本切换：点击左右图标
            vLeftClick.setOnClickListener {
                // Moves to the previous version; nothing happens at the first one.
                if (selectedIndex > 0) selectVersion(selectedIndex - 1)
            }
            vRightClick.setOnClickListener {
                if (selectedIndex < versions.size - 1) selectVersion(selectedIndex + 1)
            }



            // Every branch of handleTouchEvent returns true, so the mask keeps receiving the whole
            // gesture and views under it get only what is forwarded by hand.
            vSwipeMask.setOnTouchListener { _, event ->
                handleTouchEvent(event)
            }

            // 返回按钮
            ivBack.setOnClickListener {
                finish()
            }
        }
    }

    /**
     * 遮罩层触摸处理
     * 横向滑动切换版本，纵向滑动转发给滚动视图，点击转发给左右切换区域
     */
    @SuppressLint("RestrictedApi", "ClickableViewAccessibility")
    private fun handleTouchEvent(event: MotionEvent): Boolean {
        return when (event.actionMasked) {
            // Stops the parent from intercepting, records the start point, time and meta state,
            // and picks the click and scroll targets under the finger.
            MotionEvent.ACTION_DOWN -> {
                tracking = true
                verticalScrollStarted = false
                binding.vSwipeMask.parent?.requestDisallowInterceptTouchEvent(true)
                downRawX = event.rawX
                downRawY = event.rawY
                downTime = event.downTime
                metaState = event.metaState
                swipeDirection = SwipeDirection.NONE
                versionSwitched = false
                touchedClickView = findClickTargetAt(event.rawX, event.rawY)
                touchedScrollView = findScrollTargetAt(event.rawX, event.rawY)
                true
            }

            MotionEvent.ACTION_MOVE -> {

                if (!tracking) return true

                // The direction is fixed on the first move where either axis goes past the slop;
                // the larger axis wins and a tie counts as vertical. With a slop of 24, dx 30 and
                // dy 10 gives HORIZONTAL, while dx 20 and dy 20 stays NONE.
                if (swipeDirection == SwipeDirection.NONE) {
                    val diffX = event.rawX - downRawX
                    val diffY = event.rawY - downRawY
                    LogUtils.e(diffX, diffY)
                    if (abs(diffX) > touchSlop || abs(diffY) > touchSlop) {
                        swipeDirection = if (abs(diffX) > abs(diffY)) SwipeDirection.HORIZONTAL else SwipeDirection.VERTICAL
                        LogUtils.e("swipeDirection", swipeDirection)
                    }
                }

                when (swipeDirection) {
                    // A horizontal move only keeps the parent from intercepting; whether the
                    // version changes is decided on up.
                    SwipeDirection.HORIZONTAL -> {
                        binding.vSwipeMask.parent?.requestDisallowInterceptTouchEvent(true)
                    }

                    SwipeDirection.VERTICAL -> {
                        binding.vSwipeMask.parent?.requestDisallowInterceptTouchEvent(true)
                        // The first vertical move sends the synthetic down, then each move is
                        // replayed to the scroll view in that view's own coordinates.
                        cancelVerticalTouch()
                        dispatchTouchToScroll(
                            event = event,
                            action = event.actionMasked,
                            rawX = event.rawX,
                            rawY = event.rawY,
                            eventTime = event.eventTime
                        )
                    }

                    SwipeDirection.NONE -> Unit
                }
                true
            }

            // A vertical gesture ends by replaying the up or cancel so the scroll view can finish
            // its drag or fling. Otherwise an up either switches version or counts as a tap; a
            // cancel only resets.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!tracking) {
                    resetTouchState()
                    return true
                }
                binding.vSwipeMask.parent?.requestDisallowInterceptTouchEvent(true)

                when {
                    swipeDirection == SwipeDirection.VERTICAL || verticalScrollStarted -> {
                        cancelVerticalTouch()
                        dispatchTouchToScroll(
                            event = event,
                            action = event.actionMasked,
                            rawX = event.rawX,
                            rawY = event.rawY,
                            eventTime = event.eventTime
                        )
                    }

                    else -> {
                        val diffX = event.rawX - downRawX
                        val diffY = event.rawY - downRawY
                        if (event.actionMasked == MotionEvent.ACTION_UP) {
                            if(!shouldSwitchVersion(diffX, diffY)) performClickAt(event.rawX, event.rawY)
                        }


                    }
                }

                // Releases the parent's intercept lock before the touch state is cleared.
                binding.vSwipeMask.parent?.requestDisallowInterceptTouchEvent(false)
                resetTouchState()
                true
            }

            else -> true
        }

    }

    private fun hideHeader() {
        binding.apply {
            htLayout.visibility = View.GONE
            vShadow.visibility = View.GONE
        }

    }

    private fun showHeader() {
        binding.apply {
            htLayout.visibility = View.VISIBLE
            vShadow.visibility = View.VISIBLE
        }

    }
    /**
     * Hit test in screen coordinates with inclusive edges. For a view at (100, 400) sized 200x50,
     * the point (300, 450) on its bottom-right corner counts as inside.
     */
    private fun isPointInView(rawX: Float, rawY: Float, target: View): Boolean {
        val location = IntArray(2)
        target.getLocationOnScreen(location)
        val left = location[0].toFloat()
        val top = location[1].toFloat()
        val right = left + target.width
        val bottom = top + target.height
        return rawX in left..right && rawY in top..bottom
    }

    /**
     * The left area is checked first, so it wins if the two areas overlap.
     */
    private fun findClickTargetAt(rawX: Float, rawY: Float): View? {
        return when {
            isPointInView(rawX, rawY, binding.vLeftClick) -> binding.vLeftClick
            isPointInView(rawX, rawY, binding.vRightClick) -> binding.vRightClick
            else -> null
        }
    }
    /**
     * Falls back to the outer nvScroll when the point is not inside svView, so a target always
     * exists.
     */
    private fun findScrollTargetAt(rawX: Float, rawY: Float): NestedScrollView {
        return when {
            isPointInView(rawX, rawY, binding.svView) -> binding.svView
            else -> binding.nvScroll
        }
    }

    /**
     * Clicks only when the up point is still inside the view touched at down.
     */
    private fun performClickAt(rawX: Float, rawY: Float): Boolean {
        val target = touchedClickView ?: return false
        if (!isPointInView(rawX, rawY, target)) return false
        target.performClick()
        return true
    }

    // 首次进入纵向滑动时，向滚动视图补发一次按下事件
    private fun cancelVerticalTouch() {
        // The synthetic down uses the original down position and time, so the scroll view sees a
        // drag that started where the finger first landed and can measure the distance already
        // moved.
        if (verticalScrollStarted) return
        verticalScrollStarted = true
        dispatchTouchToScroll(
            event = null,
            action = MotionEvent.ACTION_DOWN,
            rawX = downRawX,
            rawY = downRawY,
            eventTime = downTime
        )

    }

    /**
     * Turns screen coordinates into the target's local ones and sends a one-pointer event sharing
     * the gesture's downTime. A target at screen y 300 with rawY 820 gets localY 520. With no
     * event, the defaults give a cancel at the down point. The copy is recycled after delivery.
     */
    private fun dispatchTouchToScroll(
        event: MotionEvent? = null,
        action: Int = event?.actionMasked ?: MotionEvent.ACTION_CANCEL,
        rawX: Float = event?.rawX ?: downRawX,
        rawY: Float = event?.rawY ?: downRawY,
        eventTime: Long = event?.eventTime ?: System.currentTimeMillis()
    ) {
        val target = touchedScrollView ?: binding.nvScroll

        val location = IntArray(2)
        target.getLocationOnScreen(location)
        val localX = rawX - location[0]
        val localY = rawY - location[1]

        val clone = MotionEvent.obtain(
            downTime,
            eventTime,
            action,
            localX,
            localY,
            metaState
        )
        target.onTouchEvent(clone)
        clone.recycle()
    }




    /**
     * The down coordinates and time are left as they are; the next down overwrites them.
     */
    private fun resetTouchState() {
        tracking =false
        verticalScrollStarted =false
        swipeDirection = SwipeDirection.NONE
        versionSwitched =false
        touchedClickView =null
        touchedScrollView =null
    }

    /**
     * 版本选择
     */
    private fun switchVersionByDiff(diffX: Float): Boolean {
        // Moving the finger right (positive diffX) goes to the previous version, otherwise to the
        // next. From index 2 with diffX -150 the target is 3. At either end it returns false
        // without setting versionSwitched.
        if (versionSwitched) return false // 防抖
        val targetIndex = when {
            diffX > 0 -> selectedIndex - 1
            else -> selectedIndex + 1
        }
        if (targetIndex !in versions.indices) {
            // 已到第一个或最后一个版本
            return false
        }
        versionSwitched = true
        selectVersion(targetIndex)
        return true
    }




    /**
     * Three checks must all pass: the direction is horizontal, horizontal distance is more than
     * 1.2 times the vertical, and it reaches the threshold. With a threshold of 144, dx -160 and
     * dy 100 switches to the next version; dx -160 and dy 140 fails (160 < 168) and the up is
     * handled as a tap.
     */
    private fun shouldSwitchVersion(diffX: Float, diffY: Float): Boolean {
        // 判断是否满足版本切换阈值与方向
        return if (
            swipeDirection == SwipeDirection.HORIZONTAL &&
            abs(diffX) > abs(diffY) * 1.2f &&
            abs(diffX) >= getSwipeThreshold()
        ) {
            switchVersionByDiff(diffX)
        } else {
            false
        }
    }



    override fun initObservers() {
        // Only successful results with non-null data are applied; other results change nothing.
        viewModel.productService.observe(this, Observer<Result<ProductService>> { res ->
            res.takeIf { it.isOk }?.data?.let {
                onProductServiceLoaded(it)
            }
        })
    }

    /**
     * Replaces the versions and selects one, then rebuilds the table items and passes the same
     * column titles, fixed first column included, to the header tabs.
     */
    fun onProductServiceLoaded(response: ProductService) {
        versions.clear()
        versions.addAll(response.versionList)
        initVersionSelection()

        val tableData = buildTableData(response)
        tableItems = buildTableItems(tableData)
        dictAdapter?.setNewInstance(tableItems)

        binding.htLayout.setTabs(tableData.columnTitles)
    }

    /**
     * The columns are a fixed function-type column followed by each version in API order. The tree
     * is flattened two levels deep: one group row per top-level node, then one row per child, each
     * row with one cell per version. No versions gives an empty table; no function tree gives
     * titles only.
     */
    fun buildTableData(apiResult: ProductService): TableData {
        if (apiResult.versionList.isNullOrEmpty()) {
            return TableData(emptyList(), emptyList())
        }

        // 组合 列头 = 固定列 + 版本
        val apiVersions = apiResult.versionList

         // The placeholder column sets only the function-type label; every other field is empty or
         // zero.
         val columnTitles = mutableListOf<VersionInfo>().apply {
         // 第0列固定
        add(VersionInfo(
            "",
            StringUtils.getString(R.string.function_type),
            "",
            0,
            emptyList(),
            0,
            "",
            "",
            0,
            0
        ))
            addAll(apiVersions) // 直接用原列表的版本信息
        }


        // 构建 rows（树形打平）
        val rows = mutableListOf<TableRow>()
        if (apiResult.functionTreeList.isNullOrEmpty()) {
            return TableData(columnTitles, rows)
        }
        apiResult.functionTreeList.forEach { funcNode ->
            val cellsForGroup = mutableListOf<ProductChild>()
            apiVersions.forEach{version ->
                    cellsForGroup.add(ProductChild(0,"", version.deepColor, true))
            }

            rows.add(TableRow(funcNode.funcName, cellsForGroup, true))
            if (!funcNode.children.isNullOrEmpty()) {
                // 子行
                funcNode.children.forEach { child ->
                    val cells = mutableListOf<ProductChild>()
                    apiVersions.forEach { v ->
                        val markVo = child.markVoMap[v.versionId]
                        // A child without a mark for a version gets includeFlag 0 and an empty
                        // remark.
                        val includeFlag = markVo?.includeFlag ?: 0
                        val remark = markVo?.remark ?: ""
                        cells.add(
                            ProductChild(
                                includeFlag,
                                remark,
                                v.deepColor
                            )
                        )
                    }
                    rows.add(TableRow(child.funcName, cells, false))
                }
            }
        }

        return TableData(columnTitles, rows)
    }

    /**
     * Puts the header item (type 0) first, then group rows as type 2 and child rows as type 1, in
     * row order. One group with two children gives the types 0, 2, 1, 1.
     */
    fun buildTableItems(tableData: TableData): MutableList<TableItem> {
        val items = mutableListOf<TableItem>()
        items.add(TableItem(type = 0, header = tableData.columnTitles))
        tableData.rows.forEach { row ->
            if (row.isGroup) {
                items.add(TableItem(type = 2, row = row))
            } else {
                items.add(TableItem(type = 1, row = row))
            }
        }
        return items
    }
    /** 更新标题栏背景透明度（0~1） */
    fun updateTitleBackgroundAlpha(progress: Float) {
        // The alpha goes in the top byte over white. Progress 0.5 gives alpha 127, so the colour
        // is 0x7FFFFFFF, half-transparent white.
        val alpha = (progress * 255).toInt().coerceIn(0, 255)
        binding.vTitleBackground.setBackgroundColor((alpha shl 24) or 0xFFFFFF)
    }

    /** 更新标题文字颜色（0~1） */
    fun updateTitleTextColor(progress: Float) {
        // The gray level falls from 255 (white) at progress 0 to 0 (black) at progress 1, always
        // fully opaque.
        val textAlpha = ((1 - progress.coerceIn(0f, 1f)) * 255).toInt().coerceIn(0, 255)
        binding.tvTitle.setTextColor(Color.argb(255, textAlpha, textAlpha, textAlpha))
    }

    /** 更新返回图标颜色（0~1） */
    fun updateBackIconTint(progress: Float) {
        val iconAlpha = ((1 - progress.coerceIn(0f, 1f)) * 255).toInt().coerceIn(0, 255)
        val color = Color.rgb(iconAlpha, iconAlpha, iconAlpha)
        // SRC_IN keeps the icon's shape and replaces its colour with the same gray as the title.
        binding.ivBack.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    /** 更新标题栏版本名称及当前版本相关视图 */
    fun updateTitleViews() {
        // Clears all three labels first, so the side labels stay blank when there is no neighbour.
        // The selector image has its own picture for a single version, for the first and last
        // positions, and for positions in between.
        if (versions.isEmpty()) {
            return
        }
        binding.run {
            tvTitleLeft.text = ""
            tvTitleCenter.text =""
            tvTitleRight.text =""

            selectedVersion?.let { tvTitleCenter.text = it.versionName }
            if (selectedIndex >0){
                versions[selectedIndex -1].versionName.let { tvTitleLeft.text = it }
            }
            if (selectedIndex < versions.size -1){
                versions[selectedIndex +1].versionName.let { tvTitleRight.text = it }
            }

            if (versions.size ==1){
                ivSelector.setImageResource(R.drawable.icon_product_selector_none)
            }else{
                when(selectedIndex){
                    0 ->  ivSelector.setImageResource(R.drawable.icon_product_selector_left)
                    versions.size -1 -> ivSelector.setImageResource(R.drawable.icon_product_selector_right)
                    else -> ivSelector.setImageResource(R.drawable.icon_product_selector)
                }
            }

            // Only deepColor 0 or 1 changes the card background; other values leave the previous
            // image.
            if (selectedIndex <versions.size) when(versions[selectedIndex].deepColor){
                0 -> ivBg.setImageResource(R.drawable.pic_card_style_0_12)
                1 -> ivBg.setImageResource(R.drawable.pic_card_style_1_12)
            }
            tvProductName.text = selectedVersion?.versionName
            tvSubTitle.text = selectedVersion?.versionTitle

            // Passes the selected version's content lines to the content list, or null when no
            // version is selected.
            val content = selectedVersion?.versionContent as MutableList<String>?
            contentAdapter?.setNewInstance(content)
        }

    }


}
