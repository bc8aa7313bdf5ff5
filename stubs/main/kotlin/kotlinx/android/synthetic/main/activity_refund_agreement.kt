// Stand-in for the Kotlin Android Extensions synthetic views of layout activity_refund_agreement
// (that Gradle plugin has no Maven form): each property finds its view by id.
package kotlinx.android.synthetic.main.activity_refund_agreement

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import master.R

/**
 * The !! throws at access; the plugin yields null.
 */
val Activity.actionbar_title: TextView get() = findViewById<TextView>(R.id.actionbar_title)!!
val Activity.tv_content: TextView get() = findViewById<TextView>(R.id.tv_content)!!
val Activity.btn_sure: Button get() = findViewById<Button>(R.id.btn_sure)!!
