package com.melsanor.intl.yingshi.bean

/** An opened submission and the ids of its questions. */
class QuestionLEntetBean {
    var submissionId = 0
    var questionIds: List<Int> = ArrayList()
}
