package com.melsanor.intl.yingshi.helper

import android.content.Context
import com.google.gson.Gson
import com.melsanor.intl.yingshi.util.Utils

/**
 * Reads the user that the login flow saved as JSON under "user_info"; an empty user when none is.
 */
object LoginUserInfoHelper {

    class UserInfo {
        var userId = 0
        var stuId = 0
    }

    fun getInstance() = this

    fun getUserInfo(): UserInfo {
        val json = Utils.getApp().getSharedPreferences("login_user", Context.MODE_PRIVATE).getString("user_info", null)
        return Gson().fromJson(json, UserInfo::class.java) ?: UserInfo()
    }
}
