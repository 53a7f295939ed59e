// Hand-written view accessors for layout zb_activity_my_attention (stand-in for the synthetic-properties compiler plugin).
package kotlinx.android.synthetic.main.zb_activity_my_attention

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Looked up anew on each access; the plugin caches views.
 */
val Activity.mRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.mRecyclerView)
val Activity.mRefreshLayout: SmartRefreshLayout get() = findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
