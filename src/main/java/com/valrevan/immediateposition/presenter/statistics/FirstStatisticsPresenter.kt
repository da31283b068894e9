/*
 * Empty presenter that binds PoliceStatisticsFragment as its view, with Any? as the second type
 * argument.
 */
package com.valrevan.immediateposition.presenter.statistics

import com.baseframe.presenter.BasePresenter
import com.valrevan.immediateposition.ui.fragment.statistics.PoliceStatisticsFragment

class FirstStatisticsPresenter : BasePresenter<PoliceStatisticsFragment?, Any?>()
