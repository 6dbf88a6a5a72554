/*
 * Supplies empty title and right-click handlers, so subclasses override only the callbacks they
 * need.
 */
package com.melsanor.comm_core.weight.commtitle

import android.view.View

abstract class OnTitleLeftListener : OnTitleListener {

    override fun onTitleClick(v: View?) {

    }

    override fun onRightClick(v: View?) {

    }

}
