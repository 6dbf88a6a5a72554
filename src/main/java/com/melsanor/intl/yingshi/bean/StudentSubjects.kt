/*
 * Response of RestApi.getStudentSubjects: the subjects as id and name pairs.
 */
package com.melsanor.intl.yingshi.bean

class StudentSubjects {

    var list: List<ListBean> = ArrayList()

    class ListBean {
        var id = 0
        var name: String? = null
    }
}
