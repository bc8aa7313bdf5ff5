/*
 * Hosts three tabs whose fragments are created on first visit and afterwards hidden or shown
 * rather than replaced. Each fragment is tagged with its tab index as a string, so it can be found
 * again through findFragmentByTag. lastTab records the visible tab, is saved in the instance
 * state, and drives the switch after re-creation.
 */
package master.ui.impl.activity

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import master.R
import master.ui.base.BaseActivity
import master.ui.impl.fragment.QRRegisterFragment
import master.ui.impl.fragment.QueryListFragment
import master.ui.impl.fragment.UserListFragment

class FranchiseeActivity:BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_franchisee

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            lastTab = savedInstanceState.getInt("lastTab", 0)
        }
        initView()
        // The explicit turnToTab after select() makes sure the fragment appears even when the tab
        // is already selected and no selection callback fires.
        tab_layout.getTabAt(lastTab)?.select()
        turnToTab(lastTab,lastTab)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("lastTab", lastTab)
    }
    lateinit var tab_layout: TabLayout
    private var lastTab:Int=0
    private fun initView() {
        tab_layout=findViewById(R.id.tab_layout) as TabLayout
        tab_layout.addTab(tab_layout.newTab().setText(getString(R.string.str_user_list)))
        tab_layout.addTab(tab_layout.newTab().setText(getString(R.string.str_earnings_list)))
        tab_layout.addTab(tab_layout.newTab().setText(getString(R.string.str_qr_reg)))
        tab_layout.addOnTabSelectedListener(object:TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab gives a null position, which matches no branch and leaves the view
                // unchanged.
                var integer=tab?.getPosition()
                if (integer == 0) {
                    turnToTab(lastTab,0)
                    lastTab = 0
                } else if (integer == 1) {
                    turnToTab(lastTab,1)
                    lastTab = 1
                } else if (integer == 2) {
                    turnToTab(lastTab,2)
                    lastTab = 2
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

        })
    }


    /**
     * For example, turnToTab(0, 2) hides the fragment tagged "0". It adds QRRegisterFragment under
     * "2" on the first visit and only shows it on later visits.
     */
    internal fun turnToTab(lastIndex:Int ,index:Int){
        val lastTag=lastIndex.toString()
        val tag=index.toString()
        var lastFragment: Fragment? = supportFragmentManager.findFragmentByTag(lastTag)
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        val transaction = supportFragmentManager.beginTransaction()
        // When lastIndex equals index, both lookups give the same fragment, so it is not hidden
        // before being shown.
        if (lastFragment != null && lastFragment !== fragment) {
            transaction.hide(lastFragment)
        }
        if (fragment == null) {
            try {
                // newInstance needs a public no-argument constructor; if it fails, nothing is
                // added but the transaction is still committed.
                transaction.add(R.id.content, getFragmentClass(index).newInstance(), tag)
            } catch (e: InstantiationException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        } else {
            transaction.show(fragment)
        }
        // Allowing state loss lets a switch go through even after the state has been saved, at the
        // cost of that switch possibly not being restored.
        transaction.commitAllowingStateLoss()
    }
    /**
     * Only indices 0 to 2 are mapped; any other index leaves c null, and the cast then throws.
     */
    internal fun getFragmentClass(index:Int):Class<out Fragment>{
        var c:Class<out Fragment>?=null
        when(index){
            0-> c=UserListFragment::class.java
            1-> c=QueryListFragment::class.java
            2-> c=QRRegisterFragment::class.java
        }
        return c as Class<out Fragment>
    }

}
