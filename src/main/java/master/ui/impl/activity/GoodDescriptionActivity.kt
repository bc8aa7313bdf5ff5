/*
 * Shows a list of entries, each a bold title over its content, loaded by a network request.
 * Tapping a title collapses or expands that entry's content. The activity gives one
 * RequestGoodInfoList to a NetworkListImpl as its loader, and the inner adapter reads its rows
 * from that same request's data.list. Collapse state lives in collapsedPositions, which is shared
 * by the holders' click handlers and onBindViewHolder, so a rebound row gets its state back.
 * getItemCount reports zero rows until the request succeeds.
 */
package master.ui.impl.activity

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
import master.network.impl.RequestGoodInfoList
import master.ui.base.BaseListActivity

class GoodDescriptionActivity : BaseListActivity() {

    /**
     * One instance is both the list model's loader and the adapter's data source, so the rows
     * always show what this request last loaded.
     */
    val goodList: RequestGoodInfoList = RequestGoodInfoList()
    // Adapter positions whose content is currently collapsed
    val collapsedPositions: ArrayList<Int> = ArrayList()
    /**
     * Builds the list model from the shared request and a new MyAdapter.
     */
    override fun createListModel(): ListModel {
        return object : NetworkListImpl(){
            override fun createLoader(): BaseRequest<*> {
                return goodList
            }

            override fun createAdapter(): RecyclerView.Adapter<*> {
                return MyAdapter()
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_good_description
    }

    /**
     * This is an inner class so it can read the activity's goodList and collapsedPositions.
     */
    inner class MyAdapter : RecyclerView.Adapter<MyAdapter.ViewHolder>(){

        /**
         * Holders are recycled, so visibility and the arrow are set again on every bind from
         * collapsedPositions, not carried over from a previous position.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val items = goodList.data.list
            val bean = items!![position]
            holder.title!!.text = bean.title
            // setFakeBoldText makes the paint draw the title bold.
            holder.title!!.paint.setFakeBoldText(true)
            holder.content!!.text = bean.content
            if(TextUtils.isEmpty(bean.content)){
                holder.content!!.visibility = View.GONE
            }else {
                holder.content!!.visibility = View.VISIBLE
            }
            // setState runs after the empty-content check and sets the content visibility again,
            // so the collapsed state decides the final visibility.
            if(collapsedPositions.contains(position)) {
                holder.setState(true)
            }else{
                holder.setState(false)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_good_desc,parent,false)
            return ViewHolder(view)
        }

        /**
         * RecyclerView binds only positions below this count, so the list in onBindViewHolder is
         * read only after a successful load.
         */
        override fun getItemCount(): Int {
            if(goodList.isSuccess()){
                val list = goodList.data.list
                return list!!.size
            }else{
                return 0
            }
        }
        inner class ViewHolder(view : View) : RecyclerView.ViewHolder(view){
            var title: TextView ?= null
            var content: TextView ?= null
            /**
             * This mirrors whether collapsedPositions holds the row this holder is showing.
             */
            var isCollapsed: Boolean = false

            /**
             * Collapsing hides the content and shows the down arrow; expanding shows it and shows
             * the up arrow. setBounds is needed because setCompoundDrawables draws a drawable
             * using the bounds it already has, and without them the arrow has no size.
             */
            fun setState(collapsed: Boolean){
                isCollapsed = collapsed
                if(isCollapsed){
                    content!!.visibility  = View.GONE
                    val drawable = this@GoodDescriptionActivity.resources.getDrawable(R.drawable.icon_green_arrow_down)
                    drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
                    title!!.setCompoundDrawables(null,null,drawable,null)
                }else{
                    content!!.visibility  = View.VISIBLE
                    val drawable = this@GoodDescriptionActivity.resources.getDrawable(R.drawable.icon_green_arrow_up)
                    drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
                    title!!.setCompoundDrawables(null,null,drawable,null)
                }
            }

            /**
             * Views are looked up and the click listener is attached once for each holder. The
             * listener reads adapterPosition when the click happens, so it follows whichever row
             * the holder is bound to at that moment.
             */
            init {
                title = view.findViewById(scrollviewpager.R.id.title) as TextView
                content = view.findViewById(R.id.content) as TextView
                title!!.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View) {
                        // Flipping the state also updates collapsedPositions by adapterPosition, so a
                        // recycled holder shows the right state when bound again.
                        isCollapsed = !isCollapsed
                        if(isCollapsed){
                            content!!.visibility  = View.GONE
                            val drawable = this@GoodDescriptionActivity.resources.getDrawable(R.drawable.icon_green_arrow_down)
                            drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
                            this@ViewHolder.title!!.setCompoundDrawables(null,null,drawable,null)
                            // For example, collapsing the row at position 3 adds 3, and the next
                            // bind of position 3 calls setState(true).
                            collapsedPositions!!.add(adapterPosition)
                        }else{
                            content!!.visibility  = View.VISIBLE
                            val drawable = this@GoodDescriptionActivity.resources.getDrawable(R.drawable.icon_green_arrow_up)
                            drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
                            this@ViewHolder.title!!.setCompoundDrawables(null,null,drawable,null)
                            // collapsedPositions holds Int values, so this removes the position by value,
                            // not by index.
                            collapsedPositions!!.remove(adapterPosition)
                        }
                    }
                })
            }

        }
    }

}
