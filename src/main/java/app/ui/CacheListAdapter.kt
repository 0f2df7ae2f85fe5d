/*
 * Lists cache entries in the platform's two-line row, with the entry's URL on the first line and
 * its timestamp and size on the second. items must be assigned before RecyclerView asks for a
 * count, or the lateinit read throws.
 */
package app.ui

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.laowang.forum.model.CacheInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CacheListAdapter : RecyclerView.Adapter<CacheViewHolder>() {
    lateinit var items: List<CacheInfo>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CacheViewHolder {
        // attachToRoot is false because RecyclerView attaches rows itself.
        val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false) as ViewGroup
        return CacheViewHolder(view)
    }

    override fun onBindViewHolder(holder: CacheViewHolder, position: Int) {
        val item = items[position]
        holder.text1View.setText(item.url)
        // Date reads timestamp as epoch milliseconds, and formatFileSize renders size in the
        // context's locale units.
        val text = "时间：" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(item.timestamp)) +
                " | 大小：" + Formatter.formatFileSize(holder.itemView.context, item.size)
        holder.text2View.setText(text)
    }

    override fun getItemCount(): Int = items.size
}
