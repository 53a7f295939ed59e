// Hand-written view accessors for layout zb_item_appeal_chat (stand-in for the synthetic-properties compiler plugin).
package kotlinx.android.synthetic.main.zb_item_appeal_chat.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R

val View.tv_time: TextView get() = findViewById<TextView>(R.id.tv_time)
val View.ll_left: View get() = findViewById<View>(R.id.ll_left)
val View.ll_right: View get() = findViewById<View>(R.id.ll_right)
val View.iv_left_head: ImageView get() = findViewById<ImageView>(R.id.iv_left_head)
val View.iv_right_head: ImageView get() = findViewById<ImageView>(R.id.iv_right_head)
val View.tv_left_content: TextView get() = findViewById<TextView>(R.id.tv_left_content)
val View.tv_right_content: TextView get() = findViewById<TextView>(R.id.tv_right_content)
val View.mRecyclerView_left: RecyclerView get() = findViewById<RecyclerView>(R.id.mRecyclerView_left)
val View.mRecyclerView_right: RecyclerView get() = findViewById<RecyclerView>(R.id.mRecyclerView_right)
