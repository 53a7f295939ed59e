// Hand-written view accessors for layout zb_activity_complaint_details (stand-in for the synthetic-properties compiler plugin).
package kotlinx.android.synthetic.main.zb_activity_complaint_details

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R

/**
 * Looked up anew on each access; the plugin caches views.
 */
val Activity.mRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.mRecyclerView)
val Activity.btnRevocation: View get() = findViewById<View>(R.id.btnRevocation)
val Activity.btnRevocation1: View get() = findViewById<View>(R.id.btnRevocation1)
val Activity.btnApplyPlatform: View get() = findViewById<View>(R.id.btnApplyPlatform)
val Activity.boxBottom: View get() = findViewById<View>(R.id.boxBottom)
