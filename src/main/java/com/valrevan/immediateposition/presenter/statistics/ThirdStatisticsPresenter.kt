/*
 * Empty presenter that binds MileageStatisticsFragment as its view, with Any? as the second type
 * argument.
 */
package com.valrevan.immediateposition.presenter.statistics

import com.baseframe.presenter.BasePresenter
import com.valrevan.immediateposition.ui.fragment.statistics.MileageStatisticsFragment

class ThirdStatisticsPresenter : BasePresenter<MileageStatisticsFragment?, Any?>()
