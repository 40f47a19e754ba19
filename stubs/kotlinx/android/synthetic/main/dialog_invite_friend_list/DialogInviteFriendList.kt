// Stand-in for the Kotlin Android Extensions view accessors of layout dialog_invite_friend_list: each finds its view by id in the fragment's view.
package kotlinx.android.synthetic.main.dialog_invite_friend_list

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yy.mobile.plugin.pluginteampk.R

/**
 * Looked up on each call, unlike the plugin, which caches views.
 */
val Fragment.refreshLayout: SmartRefreshLayout
    get() = requireView().findViewById(R.id.refreshLayout)

val Fragment.empty_layout: View
    get() = requireView().findViewById(R.id.empty_layout)

val Fragment.friend_list: RecyclerView
    get() = requireView().findViewById(R.id.friend_list)

val Fragment.ll_neighbor_info: View
    get() = requireView().findViewById(R.id.ll_neighbor_info)

val Fragment.tv_neighbor_name: TextView
    get() = requireView().findViewById(R.id.tv_neighbor_name)
