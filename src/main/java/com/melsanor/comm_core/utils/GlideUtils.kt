/*
 * Loads an image from a URL into the given ImageView through Glide.
 */
package com.melsanor.comm_core.utils

import android.widget.ImageView
import com.bumptech.glide.Glide

object GlideUtils {

    fun loadImg(view: ImageView, url: String) {
        Glide.with(view).load(url).into(view)
    }
}
