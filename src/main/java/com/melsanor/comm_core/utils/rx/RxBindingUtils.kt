/*
 * Subscribes to a view's clicks through RxBinding and calls a Consumer, or an OnClickListener with
 * the view. Disposing the returned Disposable stops delivery.
 */
package com.melsanor.comm_core.utils.rx

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

object RxBindingUtils {

    fun setViewClicks(view: View, action: Consumer<Any>): Disposable = RxView.clicks(view).subscribe(action)

    fun setOnClickListener(view: View, listener: View.OnClickListener): Disposable =
        RxView.clicks(view).subscribe { listener.onClick(view) }
}
