// Hand-written view accessors for layout zb_activity_browsing_history (stand-in for the synthetic-properties compiler plugin).
package kotlinx.android.synthetic.main.zb_activity_browsing_history

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R

/**
 * Looked up anew on each access; the plugin caches views.
 */
val Activity.mRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.mRecyclerView)
