// Stand-in for the Kotlin Android Extensions synthetic views of layout activity_refund
// (that Gradle plugin has no Maven form): each property finds its view by id.
package kotlinx.android.synthetic.main.activity_refund

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import master.R
import master.ui.widget.LoadingProgress

/**
 * No view cache here: each read searches the layout again, unlike the plugin.
 */
val Activity.tv_goodname: TextView get() = findViewById<TextView>(R.id.tv_goodname)!!
val Activity.et_refund_desc: EditText get() = findViewById<EditText>(R.id.et_refund_desc)!!
val Activity.up_pic_iv: ImageView get() = findViewById<ImageView>(R.id.up_pic_iv)!!
val Activity.iv_upload: ImageView get() = findViewById<ImageView>(R.id.iv_upload)!!
val Activity.tv_commit_xieyi: TextView get() = findViewById<TextView>(R.id.tv_commit_xieyi)!!
val Activity.tv_xieyi: TextView get() = findViewById<TextView>(R.id.tv_xieyi)!!
val Activity.wait_view: LoadingProgress get() = findViewById<LoadingProgress>(R.id.wait_view)!!
