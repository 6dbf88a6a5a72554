/*
 * RecyclerView adapter over one list and one row layout. Each row is inflated from layoutId
 * against the list without attaching. Binding hands the row's holder and the item at that position
 * to the subclass's convert.
 */
package com.melsanor.comm_core.rvadapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

abstract class CommonAdapter<T>(val mContext: Context, private val data: List<T>, private val layoutId: Int) :
    RecyclerView.Adapter<ViewHolder>() {

    abstract fun convert(holder: ViewHolder, t: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = convert(holder, data[position])

    override fun getItemCount() = data.size
}
