// Hand-written view accessors for layout zb_fragment_step_img_text (stand-in for the synthetic-properties compiler plugin).
package kotlinx.android.synthetic.main.zb_fragment_step_img_text.view

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.hjq.demo.R

val View.tvCurrentPage: TextView get() = findViewById<TextView>(R.id.tvCurrentPage)
val View.tvSumPage: TextView get() = findViewById<TextView>(R.id.tvSumPage)
val View.imgViewPager: ViewPager get() = findViewById<ViewPager>(R.id.imgViewPager)
