/*
 * Base screen. onCreate inflates getLayoutId's layout, makes it the content and registers with the
 * default EventBus. It then calls initDataBeforeView, findView with the inflated root, and
 * initDataAfterView, in that order. Subclasses hand their Rx work to addDisposable, and onDestroy
 * unregisters and disposes all of it before the framework's own teardown.
 */
package com.melsanor.comm_core.base

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException

abstract class DActivity : AppCompatActivity(), View.OnClickListener {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so the lifecycle callbacks it dispatches
        // (XUtils's title setup) find the screen's views.
        val inflateView = layoutInflater.inflate(getLayoutId(), null)
        setContentView(inflateView)
        super.onCreate(savedInstanceState)
        try {
            EventBus.getDefault().register(this)
        } catch (e: EventBusException) {
            // A screen without @Subscribe methods has nothing to receive.
        }
        initDataBeforeView()
        findView(inflateView, savedInstanceState)
        initDataAfterView()
    }

    abstract fun getLayoutId(): Int

    open fun initDataBeforeView() {

    }

    abstract fun findView(inflateView: View?, savedInstanceState: Bundle?)

    abstract fun initDataAfterView()

    /**
     * Every disposable added here is disposed together in onDestroy. One added after that is
     * disposed at once, as a disposed CompositeDisposable does.
     */
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun startActivity(clazz: Class<*>) {
        startActivity(Intent(this, clazz))
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        disposables.dispose()
        super.onDestroy()
    }
}
