package com.melsanor.comm_core.net

/**
 * Errors do nothing, so subclasses handle only successes.
 */
abstract class MVPModelSuccessCallbacks<T> : MVPModelCallbacks<T> {

    override fun onError(e: Throwable) {

    }
}
