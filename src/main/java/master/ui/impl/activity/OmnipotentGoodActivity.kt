/*
 * Shows goods from a RequestGood request as a two-column grid and opens GoodDetailsActivity when
 * an item is tapped. The activity gives one shared goodInfo instance to the list model as its
 * loader, and the adapter reads that same instance. As a result, the rows always reflect whatever
 * data that request currently holds. getItemCount reports zero until the request succeeds. Binding
 * and click handling cast its data to RequestGood.DataBean and index the list by adapter position.
 */
package master.ui.impl.activity

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import master.R
import master.listmodel.ListModel
import master.listmodel.NetworkListImpl
import master.network.base.BaseRequest
import master.network.impl.RequestGood
import master.ui.base.BaseListActivity

class OmnipotentGoodActivity : BaseListActivity() {

    /**
     * Shared by the list model's loader and the adapter, so the adapter keeps no copy of the
     * goods.
     */
    val goodInfo: RequestGood = RequestGood()
    override fun getLayoutId(): Int {
        return R.layout.activity_omnipotent_good
    }

    override fun createListModel(): ListModel {
        return object : NetworkListImpl() {
            override fun createLayoutManager(context: Context): RecyclerView.LayoutManager {
                // Two columns per row.
                return GridLayoutManager(context, 2)
            }

            override fun createItemDecoration(): RecyclerView.ItemDecoration? {
                // No item decoration is supplied for the grid.
                return null
            }

            override fun createLoader(): BaseRequest<*> {
                return goodInfo
            }

            override fun createAdapter(): RecyclerView.Adapter<*> {
                return MyAdapter()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    inner class MyAdapter : RecyclerView.Adapter<MyAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_good_info, parent, false)
            return ViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Rows exist only after isSuccess() is true (see getItemCount), so the cast and list
            // access assume loaded data.
            val data = goodInfo.getData() as RequestGood.DataBean
            val good = data.list!![position]
            holder.desc!!.setText(good.title)
            holder.priceOld?.paint?.isAntiAlias = true
            // Old price is shown struck through
            holder.priceOld?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
            // Both branches set visibility because holders are recycled: without the VISIBLE
            // branch, a row hidden for a null or empty old price would stay hidden when reused for
            // a good that has one.
            if (TextUtils.isEmpty(good.old_price)) {
                holder.priceOld?.visibility = View.GONE
            } else {
                holder.priceOld?.visibility = View.VISIBLE
                holder.priceOld?.text = good.old_price
            }
            holder.priceNow?.text = good.price

        }

        override fun getItemCount(): Int {
            // Before success, or after a failure, the grid is empty rather than reading data that
            // is not there.
            return if (goodInfo.isSuccess()) {
                val data = goodInfo.getData() as RequestGood.DataBean
                data.list!!.size
            } else {
                0
            }
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

            var priceNow: TextView? = null
            var priceOld: TextView? = null
            var desc: TextView? = null

            init {
                priceNow = view.findViewById(R.id.price_now) as TextView
                priceOld = view.findViewById(R.id.price_old) as TextView
                desc = view.findViewById(R.id.desc) as TextView
                // The holder handles taps on the whole item view.
                view.setOnClickListener(this)
            }

            override fun onClick(v: View) {
                val intent = Intent(this@OmnipotentGoodActivity, GoodDetailsActivity::class.java)
                val data = goodInfo.getData() as RequestGood.DataBean
                // getOrNull means a position of -1 or one past the end yields a null gid extra
                // instead of throwing.
                intent.putExtra("gid", data.list?.getOrNull(adapterPosition)?.gid)
                intent.putExtra("fromlist", true)
                startActivity(intent)
            }

        }

    }

}
