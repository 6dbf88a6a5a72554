/*
 * Lesson details passed between screens as an Intent extra, hence Serializable.
 */
package com.melsanor.intl.yingshi.bean

import java.io.Serializable

class CourseEnterResponse : Serializable {
    var subjectId = 0
    var title: String? = null
    var subjectName: String? = null
    var dateTime: String? = null
    var roomId = 0
    var lastProgress = 0
}
