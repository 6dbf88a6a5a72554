// Stand-in for BaseRecyclerViewAdapterHelper's holder (the library is not served).
package com.chad.library.adapter.base

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun setText(viewId: Int, value: CharSequence?) {
        itemView.findViewById<TextView>(viewId).text = value
    }
}
