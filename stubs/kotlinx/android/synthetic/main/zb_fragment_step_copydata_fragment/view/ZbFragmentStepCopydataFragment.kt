// Hand-written view accessors for layout zb_fragment_step_copydata_fragment (stand-in for the synthetic-properties compiler plugin).
package kotlinx.android.synthetic.main.zb_fragment_step_copydata_fragment.view

import android.view.View
import android.widget.TextView
import com.hjq.demo.R

val View.item_desc_content: TextView get() = findViewById<TextView>(R.id.item_desc_content)
val View.tvCopyText: View get() = findViewById<View>(R.id.tvCopyText)
