// Hand-written view accessors for layout zb_fragment_home (stand-in for the synthetic-properties compiler plugin).
package kotlinx.android.synthetic.main.zb_fragment_home

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * requireView() throws when the fragment has no view; the plugin gives null then and caches found
 * views.
 */
val Fragment.btnDismiss: View get() = requireView().findViewById<View>(R.id.btnDismiss)
val Fragment.boxTips: View get() = requireView().findViewById<View>(R.id.boxTips)
val Fragment.btnSearch: View get() = requireView().findViewById<View>(R.id.btnSearch)
val Fragment.btnTaskSearch: View get() = requireView().findViewById<View>(R.id.btnTaskSearch)
val Fragment.btnTaskSala: View get() = requireView().findViewById<View>(R.id.btnTaskSala)
val Fragment.btnTaskDemo: View get() = requireView().findViewById<View>(R.id.btnTaskDemo)
val Fragment.btnTaskGame: View get() = requireView().findViewById<View>(R.id.btnTaskGame)
val Fragment.btnMyOrder: View get() = requireView().findViewById<View>(R.id.btnMyOrder)
val Fragment.refresh: SmartRefreshLayout get() = requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
val Fragment.mRecyclerView: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
val Fragment.tvPrice: TextView get() = requireView().findViewById<TextView>(R.id.tvPrice)
val Fragment.tv_time_1: TextView get() = requireView().findViewById<TextView>(R.id.tv_time_1)
val Fragment.tv_time_2: TextView get() = requireView().findViewById<TextView>(R.id.tv_time_2)
val Fragment.tv_time_3: TextView get() = requireView().findViewById<TextView>(R.id.tv_time_3)
