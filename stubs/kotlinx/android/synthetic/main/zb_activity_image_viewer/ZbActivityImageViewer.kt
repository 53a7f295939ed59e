// Hand-written view accessors for layout zb_activity_image_viewer (stand-in for the synthetic-properties compiler plugin).
package kotlinx.android.synthetic.main.zb_activity_image_viewer

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.hjq.demo.R

/**
 * Looked up anew on each access; the plugin caches views.
 */
val Activity.tv_notes: TextView get() = findViewById<TextView>(R.id.tv_notes)
val Activity.viewPager: ViewPager get() = findViewById<ViewPager>(R.id.viewPager)
val Activity.tv_current_page: TextView get() = findViewById<TextView>(R.id.tv_current_page)
val Activity.iv_left: ImageView get() = findViewById<ImageView>(R.id.iv_left)
val Activity.iv_right: ImageView get() = findViewById<ImageView>(R.id.iv_right)
