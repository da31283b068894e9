// Stand-in for the kotlin-android-extensions synthetic views of layout activity_tile_replay (compiler plugin, gone after Kotlin 1.8).
package kotlinx.android.synthetic.main.activity_tile_replay

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.valrevan.immediateposition.R

val Activity.fl_back: View get() = requireViewById<View>(R.id.fl_back)
val Activity.tv_speed_green: TextView get() = requireViewById<TextView>(R.id.tv_speed_green)
val Activity.tv_speed_yellow: TextView get() = requireViewById<TextView>(R.id.tv_speed_yellow)
val Activity.tv_speed_red: TextView get() = requireViewById<TextView>(R.id.tv_speed_red)
