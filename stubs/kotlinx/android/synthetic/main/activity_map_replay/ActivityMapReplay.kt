// Stand-in for the kotlin-android-extensions synthetic views of layout activity_map_replay (compiler plugin, gone after Kotlin 1.8).
package kotlinx.android.synthetic.main.activity_map_replay

import android.app.Activity
import android.view.View
import com.valrevan.immediateposition.R

val Activity.fl_back: View get() = requireViewById<View>(R.id.fl_back)
