/*
 * Makes the left and title clicks no-ops, so subclasses handle only the rest.
 */
package com.melsanor.comm_core.weight.commtitle

import android.view.View

abstract class OnTitleRightListener : OnTitleListener {

    override fun onLeftClick(v: View) {

    }

    override fun onTitleClick(v: View) {

    }

}
