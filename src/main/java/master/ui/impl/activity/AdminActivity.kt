/*
 * Shows a network-loaded list of admin goods and lets the user act on each row. Tapping a row
 * opens the scan screen with that row's gid. Tapping the row's out_all view asks for confirmation,
 * then sends a bulk-out request for that gid and shows the wait view. The result callback hides
 * the wait view, reloads the list and shows the returned reason. onCreate depends on createAdapter
 * having already run inside super.onCreate, because it uses the lateinit adapter right away.
 */
package master.ui.impl.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import master.R
import master.adapter.BaseQuickAdapter
import master.adapter.BaseViewHolder
import master.listmodel.ListModel
import master.listmodel.NetworkListImpl
import master.network.base.BaseRequest
import master.network.base.RequestStatusBase
import master.network.impl.RequestAdminGoodList
import master.network.impl.RequestAllOut
import master.ui.base.BaseListActivity
import master.zxing.activity.CaptureActivity

class AdminActivity:BaseListActivity(),RequestStatusBase.OnResultListener{

    /**
     * Serves as the list loader and as the adapter's backing list through its dataList, so the
     * rows show whatever this request loaded.
     */
    val mRequestAdminGoodList=RequestAdminGoodList()
    /**
     * One instance is reused for every bulk-out, so reset() is called before each new gid and
     * execute.
     */
    val mRequestAllOut=RequestAllOut()
    override fun createListModel(): ListModel {
        return object:NetworkListImpl(){
            override fun createLoader(): BaseRequest<*> {
                return mRequestAdminGoodList
            }

            override fun createAdapter(): RecyclerView.Adapter<*> {
                // Keeps the adapter in a field so onCreate can attach click listeners to it after
                // the base class builds the list.
                this@AdminActivity.adapter= MyAdaper()
                return this@AdminActivity.adapter
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_admin

    lateinit var adapter:MyAdaper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the base class has not called createAdapter during super.onCreate, since
        // adapter is lateinit.
        adapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Row taps are ignored until the list request has succeeded, so getItem is only
                // read from loaded data.
                if(mRequestAdminGoodList.isSuccess()){
                    var data=mRequestAdminGoodList.getItem(position) as RequestAdminGoodList.ItemBean
                    var intent=Intent(this@AdminActivity,CaptureActivity::class.java)
                    // CaptureActivity receives the row's gid under the key "gid".
                    intent.putExtra("gid",data.gid)
                    startActivity(intent)
                }
            }

        })
        // Tapping the "out_all" child view asks for confirmation before sending the request
        adapter.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Each child click builds a new dialog and overwrites mDialog, so the button
                // handlers below dismiss the latest one.
                mDialog=AlertDialog.Builder(this@AdminActivity)
                        .setMessage(getString(R.string.exit_out_all))
                        .setPositiveButton(getString(R.string.btn_sure),object :DialogInterface.OnClickListener{
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                mRequestAllOut.reset()
                                // The gid is read from the list when the user confirms, using the
                                // position of the tapped row.
                                mRequestAllOut.setGid((mRequestAdminGoodList.dataList.get(position) as RequestAdminGoodList.ItemBean).gid)
                                mRequestAllOut.execute()
                                // The wait view stays up until onResult hides it.
                                listModel.showWaitView()
                                mDialog!!.dismiss()
                            }

                        })
                        .setNegativeButton(getString(R.string.cancel),object :DialogInterface.OnClickListener{
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                mDialog!!.dismiss()
                            }
                        })
                        .create()
                mDialog!!.show()
            }

        })
        // Registered here and removed in onDestroy, so results stop reaching a destroyed activity.
        mRequestAllOut.addListener(this)
    }

    var mDialog:AlertDialog?=null

    override fun onDestroy() {
        super.onDestroy()
        mRequestAllOut.removeListener(this)
    }

    inner class MyAdaper:BaseQuickAdapter<RequestAdminGoodList.ItemBean,BaseViewHolder> (R.layout.item_admin_good_info,mRequestAdminGoodList.dataList as List<RequestAdminGoodList.ItemBean>){
        override fun convert(helper: BaseViewHolder?, item: RequestAdminGoodList.ItemBean?) {
            helper?.setText(R.id.price,item?.price)
            helper?.setText(R.id.desc,item?.title)
            // The out_all check state mirrors is_show_exit_all; the !! throws if the item or that
            // flag is null.
            helper?.setChecked(R.id.out_all,item?.is_show_exit_all!!)
            // Marks out_all as a child-click view, so its taps reach onItemChildClick rather than
            // onItemClick.
            helper?.addOnClickListener(R.id.out_all)
        }

    }

    /**
     * Runs for any bulk-out outcome: the reason is shown whatever the result, and the refresh
     * reloads rows so their out_all states are current.
     */
    override fun onResult(struct: RequestStatusBase?, result: RequestStatusBase.StructResult?, reason: String?) {
        listModel.hideWaitView()
        listModel.refresh()
        Toast.makeText(this,reason,Toast.LENGTH_SHORT).show()
    }
}
