package com.valrevan.immediateposition.presenter.statistics

import com.baseframe.presenter.BasePresenter
import com.valrevan.immediateposition.ui.activity.me.statistics.OverviewChartFullScreenActivity

/**
 * No members of its own: the screen loads its data itself; the second type argument stays Any?.
 */
class OverviewPresenter : BasePresenter<OverviewChartFullScreenActivity?, Any?>()
