package com.valrevan.immediateposition.presenter.statistics

import com.baseframe.presenter.BasePresenter

/**
 * No members of its own: the temperature and humidity chart screens load their data themselves,
 * so the view is either screen; the second type argument stays Any?.
 */
class TemperatureChartPresenter : BasePresenter<Any?, Any?>()
