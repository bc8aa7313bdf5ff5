/*
 * Shows a list of users in a RecyclerView through BaseListFragment. createListModel returns a
 * NetworkListImpl whose loader is this fragment's RequestUserList and whose adapter is MyAdapter,
 * built on that same request's dataList, so the rows show what the request has loaded. Each row
 * shows intro_0, intro_1, time and picture. newInstance packs two strings into the arguments, and
 * onCreate reads them back into mParam1 and mParam2.
 */
package master.ui.impl.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import master.R
import master.adapter.BaseQuickAdapter
import master.adapter.BaseViewHolder
import master.app.AppApplication
import master.listmodel.ListModel
import master.listmodel.NetworkListImpl
import master.network.base.BaseRequest
import master.network.impl.RequestUserList
import master.ui.base.BaseListFragment
import master.util.ImageLoader

/**
 * A simple [Fragment] subclass.
 */
class UserListFragment : BaseListFragment() {
// TODO: Rename and change types of parameters

    private var mParam1: String? = null
    private var mParam2: String? = null
    /**
     * Shared by the loader and the adapter, since MyAdapter is built on this request's dataList;
     * both must refer to the same instance.
     */
    var mRequestUserList = RequestUserList()
    override fun createListModel(): ListModel {
        return object : NetworkListImpl() {
            override fun createAdapter(): RecyclerView.Adapter<*> {
                return MyAdapter()
            }

            /**
             * Returns the existing field rather than a new request, which keeps the loader and
             * MyAdapter's data list in step.
             */
            override fun createLoader(): BaseRequest<*> {
                return mRequestUserList


            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            mParam1 = arguments?.getString(ARG_PARAM1)
            mParam2 = arguments?.getString(ARG_PARAM2)
        }
    }


    /**
     * Takes the request's dataList when the adapter is constructed and casts it to a List of
     * ItemBean.
     */
    inner class MyAdapter : BaseQuickAdapter<RequestUserList .ItemBean, BaseViewHolder>(R.layout.item_user_list, mRequestUserList .dataList as List<RequestUserList.ItemBean>) {

        override fun convert(helper: BaseViewHolder?, item: RequestUserList.ItemBean?) {
            helper?.setText(R.id.name_tv, item?.intro_0)
            helper?.setText(R.id.phone_tv, item?.intro_1)
            helper?.setText(R.id.time_tv, item?.time)
            // Unlike the safe calls above, which skip silently on null, this cast throws if helper
            // or the head_iv view is null.
            val view = helper?.getView<ImageView>(R.id.head_iv) as ImageView
            ImageLoader.with(AppApplication.getInstance()).load(item?.picture).into(view )

        }
    }

    companion object {
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"
        // TODO: Rename and change types and number of parameters
        fun newInstance(param1: String, param2: String): UserListFragment {
            val fragment = UserListFragment()
            val args = Bundle()

            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            // Arguments are set before the fragment is returned so that onCreate can read them,
            // including when the fragment is recreated.
            fragment.arguments = args
            return fragment
        }
    }


}
