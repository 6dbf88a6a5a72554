// Written by hand: the accessor that the kotlin-android-extensions plugin (Gradle-only, gone from
// Kotlin 1.8 on) would generate for dialog_q_change_layout, the view found by its id.
package kotlinx.android.synthetic.main.dialog_q_change_layout

import android.app.Dialog
import android.support.v7.widget.RecyclerView
import com.melsanor.intl.yingshi.R

val Dialog.rv_q_change: RecyclerView
    get() = findViewById(R.id.rv_q_change)
