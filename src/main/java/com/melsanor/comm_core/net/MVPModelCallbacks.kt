/*
 * Result sink for MvpBaseModel.deploy: one success value or the failure.
 */
package com.melsanor.comm_core.net

interface MVPModelCallbacks<T> {

    fun onSuccess(data: T)

    fun onError(e: Throwable)
}
