// Stand-in for the Kotlin Android Extensions synthetic views of layout activity_good_details
// (that Gradle plugin has no Maven form): each property finds its view by id.
package kotlinx.android.synthetic.main.activity_good_details

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import master.R
import master.ui.widget.LoadingProgress

/**
 * Every access here calls findViewById anew and throws on a missing id, whereas the plugin caches
 * each view and returns null instead.
 */
val Activity.scroll_view: ScrollView get() = findViewById<ScrollView>(R.id.scroll_view)!!
val Activity.head_iv: ImageView get() = findViewById<ImageView>(R.id.head_iv)!!
val Activity.title_tv: TextView get() = findViewById<TextView>(R.id.title_tv)!!
val Activity.teachername_tv: TextView get() = findViewById<TextView>(R.id.teachername_tv)!!
val Activity.pricenow_tv: TextView get() = findViewById<TextView>(R.id.pricenow_tv)!!
val Activity.priceold_tv: TextView get() = findViewById<TextView>(R.id.priceold_tv)!!
val Activity.course_detali_long_tv: TextView get() = findViewById<TextView>(R.id.course_detali_long_tv)!!
val Activity.teacher_detali_long_tv: TextView get() = findViewById<TextView>(R.id.teacher_detali_long_tv)!!
val Activity.fab_top: Button get() = findViewById<Button>(R.id.fab_top)!!
val Activity.wait: LoadingProgress get() = findViewById<LoadingProgress>(R.id.wait)!!
val Activity.other_course_btn: Button get() = findViewById<Button>(R.id.other_course_btn)!!
val Activity.buy_now_btn: Button get() = findViewById<Button>(R.id.buy_now_btn)!!
