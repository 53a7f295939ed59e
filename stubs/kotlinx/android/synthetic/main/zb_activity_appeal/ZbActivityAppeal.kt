// Hand-written view accessors for layout zb_activity_appeal (stand-in for the synthetic-properties compiler plugin).
package kotlinx.android.synthetic.main.zb_activity_appeal

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Each read calls findViewById again, unlike the synthetic plugin, which caches the view per
 * activity.
 */
val Activity.mRefreshLayout: SmartRefreshLayout get() = findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
val Activity.etSearch: EditText get() = findViewById<EditText>(R.id.etSearch)
val Activity.btnCancel: View get() = findViewById<View>(R.id.btnCancel)
val Activity.btnQueary: View get() = findViewById<View>(R.id.btnQueary)
val Activity.mRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.mRecyclerView)
