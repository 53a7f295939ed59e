// Hand-written view accessors for layout zb_aso_fragment_home_list (stand-in for the synthetic-properties compiler plugin).
package kotlinx.android.synthetic.main.zb_aso_fragment_home_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * requireView() throws without a view; the plugin gives null then and caches views.
 */
val Fragment.refresh: SmartRefreshLayout get() = requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
val Fragment.mRecyclerView: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
