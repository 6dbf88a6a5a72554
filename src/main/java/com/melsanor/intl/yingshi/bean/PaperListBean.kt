package com.melsanor.intl.yingshi.bean

/** One page of papers. */
class PaperListBean {

    var list: List<ListBean> = ArrayList()

    class ListBean {
        var id = 0
        var name: String? = null
    }
}
