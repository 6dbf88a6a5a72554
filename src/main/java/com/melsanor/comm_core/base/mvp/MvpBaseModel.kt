/*
 * Base for request models. The API object comes from initApi once, lazily, on the first getApi
 * call. deploy runs one request and routes its single result to MVPModelCallbacks on the main
 * thread.
 */
package com.melsanor.comm_core.base.mvp

import android.arch.lifecycle.Lifecycle
import com.blankj.utilcode.util.ToastUtils
import com.melsanor.comm_core.entity.LoginTimeOut
import com.melsanor.comm_core.net.MVPModelCallbacks
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException

abstract class MvpBaseModel<API> {

    private val service: API by lazy { initApi() }

    abstract fun initApi(): API

    fun getApi(): API = service

    /**
     * Runs the request off the main thread and answers on it, until the subject emits ON_DESTROY.
     */
    fun <T> deploy(
        observable: Observable<T>,
        lifecycleSubject: PublishSubject<Lifecycle.Event>,
        callbacks: MVPModelCallbacks<T>,
        isShowToast: Boolean = true
    ) {
        // On failure, a 401 HttpException is posted as LoginTimeOut first, whatever the callbacks
        // do with errors. Any failure then shows its message unless isShowToast is false, and
        // reaches onError. Once ON_DESTROY arrives, neither callback runs.
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .takeUntil(lifecycleSubject.filter { it == Lifecycle.Event.ON_DESTROY })
            .subscribe({ callbacks.onSuccess(it) }, { e ->
                if (e is HttpException && e.code() == 401) EventBus.getDefault().post(LoginTimeOut())
                if (isShowToast) ToastUtils.showShort(e.message)
                callbacks.onError(e)
            })
    }
}
