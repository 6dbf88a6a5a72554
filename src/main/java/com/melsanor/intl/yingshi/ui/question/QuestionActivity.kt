package com.melsanor.intl.yingshi.ui.question

import com.melsanor.intl.yingshi.base.KTActivity

/**
 * The question screen is not part of this project; its question types are.
 */
abstract class QuestionActivity : KTActivity() {

    companion object {
        /** Chapter practice; any other type is a mock exam. */
        const val Q_TYPE_ZJLX = 1
    }
}
