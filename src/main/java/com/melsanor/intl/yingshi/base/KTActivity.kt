/*
 * Base activity that adds a lazily created RequestModel, a PublishSubject reporting stop and
 * destroy events, and extension helpers for image loading and click binding. The subject is
 * created in initDataBeforeView, and onStop and onDestroy push events into it. A main-thread
 * EventBus handler closes the activity when a LoginTimeOut event arrives.
 */
package com.melsanor.intl.yingshi.base

import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.melsanor.comm_core.base.DActivity
import com.melsanor.comm_core.entity.LoginTimeOut
import com.melsanor.comm_core.utils.GlideUtils
import com.melsanor.comm_core.utils.rx.RxBindingUtils
import com.melsanor.intl.yingshi.ui.question.RequestModel
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class KTActivity : DActivity() {

    val requestModel: RequestModel by lazy { RequestModel() }

    /**
     * Because it is lateinit, reading it before initDataBeforeView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lifecycleSubject : PublishSubject<Lifecycle.Event>

    override fun initDataBeforeView() {
        // It is assigned before super, so base setup that runs inside that call already finds the
        // subject ready.
        lifecycleSubject= PublishSubject.create()
        super.initDataBeforeView()
    }

    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {

    }

    override fun initDataAfterView() {

    }

    override fun onClick(v: View?) {

    }

    fun ImageView.loadImg(url : String) {
        GlideUtils.loadImg(this,url)
    }

    fun View.setOnClick(action : Consumer<Any>) {
        // The click binding's Disposable goes to addDisposable instead of being dropped.
        addDisposable(RxBindingUtils.setViewClicks(this, action))
    }


    override fun onDestroy() {
        // This emits before super.onDestroy, so current subscribers of the PublishSubject see
        // ON_DESTROY while the activity is still intact.
        lifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }

    override fun onStop() {
        lifecycleSubject.onNext(Lifecycle.Event.ON_STOP)
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginTimeOut(timeOut: LoginTimeOut?) {
        finish()
    }
}
