/*
 * Fragment base that mirrors KTActivity's lazily created RequestModel and image-loading helper.
 * Its lifecycle subject is tied to attachment rather than view setup. Each onAttach creates a new
 * PublishSubject, and onDetach emits ON_DESTROY into it.
 */
package com.melsanor.intl.yingshi.base

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.melsanor.comm_core.base.DFragment
import com.melsanor.comm_core.utils.GlideUtils
import com.melsanor.intl.yingshi.ui.question.RequestModel
import io.reactivex.subjects.PublishSubject

abstract class KTFragment : DFragment() {

    lateinit var lifecycleSubject : PublishSubject<Lifecycle.Event>

    val requestModel by lazy { RequestModel() }

    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {

    }

    override fun initDataAfterView() {

    }

    override fun onClick(v: View?) {

    }

    override fun onAttach(context: Context?) {
        // Each attach creates a new subject, so anything subscribed to the previous one gets no
        // events after reattachment.
        lifecycleSubject = PublishSubject.create()
        super.onAttach(context)
    }

    fun ImageView.loadImg(url : String) {
        GlideUtils.loadImg(this,url)
    }

    override fun onDetach() {
        // ON_DESTROY is sent on detach, before super, while the host context is still set.
        lifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY)
        super.onDetach()
    }
}
