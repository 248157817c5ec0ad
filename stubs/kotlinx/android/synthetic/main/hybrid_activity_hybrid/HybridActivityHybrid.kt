// Stand-in for what the Kotlin Android Extensions plugin generated for the layout
// hybrid_activity_hybrid (the plugin can't run under Maven): one findViewById property per view id.
package kotlinx.android.synthetic.main.hybrid_activity_hybrid

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dramevik.hybrid.R
import com.dramevik.hybrid.core.HybridWebView

val Activity.web_view: HybridWebView get() = findViewById(R.id.web_view)
val Activity.aiv_back: ImageView get() = findViewById(R.id.aiv_back)
val Activity.atv_finish: TextView get() = findViewById(R.id.atv_finish)
val Activity.atv_title: TextView get() = findViewById(R.id.atv_title)
val Activity.toolbar: View get() = findViewById(R.id.toolbar)
