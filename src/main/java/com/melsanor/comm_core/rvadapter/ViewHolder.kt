/*
 * Row holder whose setText looks up the TextView under itemView on each call, then sets its text.
 */
package com.melsanor.comm_core.rvadapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setText(viewId: Int, text: String?) {
        itemView.findViewById<TextView>(viewId).text = text
    }
}
