/*
 * Hosts a single InfoBaseFragment in R.id.container. onCreate looks for a fragment already tagged
 * "tag" and creates a new InfoBaseFragment only when none is found. It then replaces the
 * container's content with that fragment.
 */
package master.ui.impl.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import master.R;
import master.ui.base.BaseActivity;
import master.ui.impl.fragment.InfoBaseFragment;

public class PersonlnfoActivity extends BaseActivity {

    FragmentManager fragmentManager;
    Fragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personlnfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentManager = getSupportFragmentManager();
        fragment = fragmentManager.findFragmentByTag("tag");
        if (fragment == null) {
            fragment = new InfoBaseFragment();
        }
        fragmentManager.beginTransaction().replace(R.id.container,fragment).commit();


    }
}
