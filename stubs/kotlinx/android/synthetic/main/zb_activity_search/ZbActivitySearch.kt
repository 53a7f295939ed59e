// Hand-written view accessors for layout zb_activity_search (stand-in for the synthetic-properties compiler plugin).
package kotlinx.android.synthetic.main.zb_activity_search

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Looked up anew on each access; the plugin caches views per activity.
 */
val Activity.mRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.mRecyclerView)
val Activity.mRefreshLayout: SmartRefreshLayout get() = findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
val Activity.btnDel: View get() = findViewById<View>(R.id.btnDel)
val Activity.btnMyBack: View get() = findViewById<View>(R.id.btnMyBack)
val Activity.btnCancel: View get() = findViewById<View>(R.id.btnCancel)
val Activity.etSearch: EditText get() = findViewById<EditText>(R.id.etSearch)
val Activity.btnSearch: View get() = findViewById<View>(R.id.btnSearch)
val Activity.flowLayout: ViewGroup get() = findViewById<ViewGroup>(R.id.flowLayout)
