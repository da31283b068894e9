package com.valrevan.immediateposition.presenter.list

import com.baseframe.presenter.BasePresenter
import com.valrevan.immediateposition.ui.activity.list.CarUserSelectListActivity

/**
 * No members of its own: the screen loads its data itself; the second type argument stays Any?.
 */
class CarUserSelectPresenter : BasePresenter<CarUserSelectListActivity?, Any?>()
