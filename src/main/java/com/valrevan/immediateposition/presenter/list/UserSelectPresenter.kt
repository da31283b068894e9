package com.valrevan.immediateposition.presenter.list

import com.baseframe.presenter.BasePresenter
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity

/**
 * No members of its own: the screen loads its data itself; the second type argument stays Any?.
 */
class UserSelectPresenter : BasePresenter<UserSelectListActivity?, Any?>()
