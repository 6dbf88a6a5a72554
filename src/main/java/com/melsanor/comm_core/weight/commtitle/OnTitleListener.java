/*
 * Click callbacks for CommTitle's left view, title and right view.
 */
package com.melsanor.comm_core.weight.commtitle;

import android.view.View;

public interface OnTitleListener {

    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
