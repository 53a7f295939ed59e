// Hand-written view accessors for layout zb_activity_task_search (stand-in for the synthetic-properties compiler plugin).
package kotlinx.android.synthetic.main.zb_activity_task_search

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R

/**
 * Looked up anew on each access; the plugin caches views.
 */
val Activity.mRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.mRecyclerView)
