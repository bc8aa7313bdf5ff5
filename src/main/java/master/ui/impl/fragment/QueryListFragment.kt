/*
 * Shows a paged list of earnings records fetched through one RequestEarnList, with a header row
 * that shows a date range and money totals. createListModel hands NetworkListImpl the adapter and
 * that same request as its loader, and every successful result rewrites the header from the
 * request's data. Tapping either header date sets selectIndex and opens one shared date picker.
 * Its callback checks the new date against the other end of the range, resets the request, sets
 * both dates and refreshes the list. The header views are lateinit and only assigned in
 * onViewCreated, so a successful result delivered before then would throw.
 */
package master.ui.impl.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.jzxiang.pickerview.TimePickerDialog
import master.R
import master.adapter.BaseQuickAdapter
import master.adapter.BaseViewHolder
import master.listmodel.ListModel
import master.listmodel.NetworkListImpl
import master.network.base.BaseRequest
import master.network.base.NetworkRequest
import master.network.impl.RequestEarnList
import master.ui.base.BaseListFragment
import java.text.SimpleDateFormat
import java.util.Date

class QueryListFragment : BaseListFragment() {
    private var mParam1: String? = null
    private var mParam2: String? = null

    lateinit var headStartTime:TextView
    lateinit var headEndTime:TextView
    lateinit var moneyTvBig:TextView
    lateinit var totalMoneyTv:TextView
    lateinit var showKnowTv:TextView
    /**
     * 0 means the start date is being picked and 1 the end date; the click listeners set it before
     * showing the dialog, and onDateSet reads it.
     */
    var selectIndex=0

    var mDialogYearMonthDay : TimePickerDialog?=null


    /**
     * One instance serves as the adapter's data source, the list loader and the holder of the date
     * range that the picker callback changes.
     */
    val mRequestEarnList = RequestEarnList()

    var mAda  = MyAdapter()
    /**
     * The adapter is bound to mRequestEarnList.dataList when it is built, so it always shows
     * whatever that list holds. convert copies four fields of each item into the row's text views.
     */
    inner class  MyAdapter : BaseQuickAdapter<RequestEarnList.ItemBean,  BaseViewHolder > (  R.layout.item_earn_list, mRequestEarnList.dataList as List<RequestEarnList.ItemBean>){
        override fun convert(helper: BaseViewHolder?, item: RequestEarnList.ItemBean?) {
            helper?.setText(R.id.title, item?.getGoods_title())
            helper?.setText(R.id.enring_tv,item?.getShouyi_money())
            helper?.setText(R.id.total_price,item?.getOrder_money())
            helper?.setText(R.id.time,item?.getShouyi_time())
        }
    }

    override fun createListModel(): ListModel {

       return object : NetworkListImpl(){
           override fun createAdapter(): RecyclerView.Adapter<*> {
               return mAda
           }

           override fun createLoader(): BaseRequest<*> {
               return mRequestEarnList
           }

           /**
            * The cast holds because createLoader returns mRequestEarnList. On any status other
            * than Success, the header keeps its previous text.
            */
           override fun onRequestResult(request: NetworkRequest?, status: NetworkRequest.RequestStatus?, s: String?) {
               super.onRequestResult(request, status, s)
               if(status == NetworkRequest.RequestStatus.Success){
                    headStartTime.text = (request as RequestEarnList).data.startime
                    headEndTime.text =request.data.endtime
                    moneyTvBig.text =request.data.shouyi_money
                    totalMoneyTv.text =request.data.order_money
                    showKnowTv.text =request.data.str_notice
               }
           }
       }
    }

    override fun getLayoutId() = R.layout.query_order_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mParam1 = it.getString(ARG_PARAM1)
            mParam2 = it.getString(ARG_PARAM2)
        }
    }


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listModel.recyclerView
        // Built once per view and reused for both ends of the range; which end it edits depends on
        // selectIndex at the moment it is shown.
        mDialogYearMonthDay = TimePickerDialog.Builder()
                .setType(com.jzxiang.pickerview.data.Type.YEAR_MONTH_DAY)
                .setCancelStringId(getString(R.string.cancel))
                .setSureStringId(getString(R.string.btn_sure))
                .setTitleStringId(getString(R.string.timer_picker))
                .setYearText(getString(R.string.str_year))
                .setMonthText(getString(R.string.str_month))
                .setDayText(getString(R.string.str_day))
                .setThemeColor(resources.getColor(R.color.colorPrimary))
                .setCallBack(object : com.jzxiang.pickerview.listener.OnDateSetListener {
                    override fun onDateSet(dialog: TimePickerDialog, l: Long) {

                        when(selectIndex){
                            0 ->{
                                // Picking the date already shown does nothing, so the list is not
                                // fetched again.
                                if (getDateToString(l) != headStartTime.text) {
                                    // A start later than the shown end only shows a toast and
                                    // returns, leaving the request and the header unchanged.
                                    if (l > getYMD2Long(headEndTime.text.toString())) {
                                        Toast.makeText(activity, getString(R.string.str_stm_sm_endtime), Toast.LENGTH_SHORT).show()
                                        return
                                    }
                                    // The request is reset before the new range is set and the
                                    // list refreshed. The end date is taken from the header text,
                                    // so the header must hold the current range.
                                    mRequestEarnList.reset()
                                    mRequestEarnList.setStartTime(getDateToString(l))
                                    mRequestEarnList.setEndTime( headEndTime.text.toString())
                                    listModel.refresh()
                                    headStartTime.text =getDateToString(l)
                                }
                            }
                            1 ->{
                                if (getDateToString(l) != headEndTime.text) {
                                    // An end earlier than the shown start is rejected with the
                                    // same message as an out-of-range start.
                                    if (l < getYMD2Long(headStartTime.text.toString())) {
                                        Toast.makeText(activity, getString(R.string.str_stm_sm_endtime), Toast.LENGTH_SHORT).show()
                                        return
                                    }
                                    mRequestEarnList.reset()
                                    mRequestEarnList.setStartTime( headStartTime.text.toString())
                                    mRequestEarnList.setEndTime(getDateToString(l) )
                                    listModel.refresh()
                                    headEndTime.text =getDateToString(l)
                                }
                            }
                        }

                    }
                })
                .build()


        // The header is inflated against the RecyclerView's parent only for layout params
        // (attachToRoot is false) and then added to the adapter as its header.
        var view = LayoutInflater.from(activity)?.inflate(R.layout.earn_list_header,listModel.recyclerView.parent as ViewGroup, false);
        headStartTime =view?.findViewById(R.id.start_time) as TextView
        headEndTime = view?.findViewById(R.id.end_time) as TextView
        moneyTvBig = view?.findViewById(R.id.money_tv) as TextView
        totalMoneyTv=view?.findViewById(R.id.total_order_tv) as TextView
        showKnowTv=view?.findViewById(R.id.show_know_tv) as TextView
        mAda.setHeaderView(view)

        headStartTime.setOnClickListener {
            selectIndex=0
            mDialogYearMonthDay?.show(childFragmentManager, "ymd");
        }

        headEndTime.setOnClickListener {
            selectIndex = 1
            mDialogYearMonthDay?.show(childFragmentManager, "ymd");
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    /**
    将时间戳转换为时间
     */
    fun getDateToString(time: Long): String {
        // Formats in the default time zone at day precision, so any time of day is dropped.
        val d = Date(time)
        val sf = SimpleDateFormat("yyyy-MM-dd")
        return sf.format(d)
    }

    fun getYMD2Long(ymd:String):Long{
        val sf = SimpleDateFormat("yyyy-MM-dd")
        // Returns midnight of that day. parse throws ParseException if the text is not in
        // yyyy-MM-dd form, so header dates from the server must follow that pattern.
        val d = sf.parse(ymd)
        return d.time
    }

    companion object {

        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"

        /**
         * Puts both values in the fragment's arguments, which onCreate reads back, so they are
         * still there after the fragment is recreated.
         */
        fun newInstance(param1: String, param2: String): QueryListFragment {
            val fragment = QueryListFragment()
            val bundle = Bundle()
            bundle.putString(ARG_PARAM1, param1)
            bundle.putString(ARG_PARAM2, param2)
            fragment.arguments = bundle
            return fragment
        }
    }
}
