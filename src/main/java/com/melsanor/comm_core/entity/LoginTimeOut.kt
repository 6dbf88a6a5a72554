package com.melsanor.comm_core.entity

/** Posted on EventBus when the server answers 401. */
class LoginTimeOut
