/*
 * Base holder type that AbsRVAdapter requires of its subclasses' holders.
 */
package com.melsanor.intl.yingshi.ui.my.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AbsHolder extends RecyclerView.ViewHolder {

    public AbsHolder(View itemView) {
        super(itemView);
    }
}
