/*
 * Base for titled list screens on DActivity's lifecycle. findView runs initView, then
 * initListener. initView writes getTitleText into the common title and keeps the recycler view.
 */
package com.melsanor.intl.yingshi.common

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.melsanor.comm_core.base.DActivity
import com.melsanor.comm_core.weight.commtitle.CommTitle
import com.melsanor.intl.yingshi.R

/**
 * A titled list screen: initView finds the views, then initListener wires them.
 */
abstract class CommonActivity<T> : DActivity() {

    /**
     * Set in initView. An override that skips super leaves it uninitialized, and reading it then
     * throws.
     */
    lateinit var mRecyclerView: RecyclerView

    abstract fun getTitleText(): String

    open fun initView(inflateView: View?, savedInstanceState: Bundle?) {
        findViewById<CommTitle>(R.id.common_title).titleView.text = getTitleText()
        mRecyclerView = findViewById(R.id.recycler_view)
    }

    open fun initListener() {

    }

    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {
        initView(inflateView, savedInstanceState)
        initListener()
    }

    override fun initDataAfterView() {

    }

    override fun onClick(v: View) {

    }
}
