/*
 * Empty presenter that binds SpeedingStoppingStatisticsFragment as its view, with Any? as the
 * second type argument.
 */
package com.valrevan.immediateposition.presenter.statistics

import com.baseframe.presenter.BasePresenter
import com.valrevan.immediateposition.ui.fragment.statistics.SpeedingStoppingStatisticsFragment

class FourthStatisticsPresenter : BasePresenter<SpeedingStoppingStatisticsFragment?, Any?>()
