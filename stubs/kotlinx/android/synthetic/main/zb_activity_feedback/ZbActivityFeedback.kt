// Hand-written view accessors for layout zb_activity_feedback (stand-in for the synthetic-properties compiler plugin).
package kotlinx.android.synthetic.main.zb_activity_feedback

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hjq.demo.R

/**
 * Looked up anew on each access; the plugin caches views.
 */
val Activity.etReason: EditText get() = findViewById<EditText>(R.id.etReason)
val Activity.tv_tips: TextView get() = findViewById<TextView>(R.id.tv_tips)
val Activity.btnCommit: View get() = findViewById<View>(R.id.btnCommit)
