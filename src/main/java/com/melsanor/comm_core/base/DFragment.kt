/*
 * Base fragment. onCreateView inflates getLayoutId's layout against the container without
 * attaching it, then runs findView and initDataAfterView on that view before returning it. Both
 * therefore run before the fragment manager attaches the view.
 */
package com.melsanor.comm_core.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class DFragment : Fragment(), View.OnClickListener {

    abstract fun getLayoutId(): Int

    abstract fun findView(inflateView: View?, savedInstanceState: Bundle?)

    abstract fun initDataAfterView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflateView = inflater.inflate(getLayoutId(), container, false)
        findView(inflateView, savedInstanceState)
        initDataAfterView()
        return inflateView
    }
}
