/*
 * Verification screen that loads the list of verification types, fills a spinner with their
 * titles, and shows the form fragment for the chosen type in the content container. onCreate
 * registers as listener, runs the request and shows the loading view. onRequestResult hides the
 * loading view and, on success, calls loadAuthTypes, which opens the first type's form.
 * showAuthFragment maps a list position to a fragment through that entry's type code.
 */
package master.ui.impl.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;

import java.util.ArrayList;

import master.R;
import master.inject.ClassSingletons;
import master.network.base.NetworkRequest;
import master.network.impl.RequestStudentAuthInfo;
import master.ui.base.BaseActivity;
import master.ui.impl.fragment.CertAuthFragment;
import master.ui.impl.fragment.DrivingLicenseAuthFragment;
import master.ui.impl.fragment.SchoolAuthFragment;
import master.ui.impl.fragment.TaxiAuthFragment;
import master.ui.impl.fragment.WorkAuthFragment;
import master.ui.widget.LoadingProgress;
import master.ui.widget.nicespinner.NiceSpinner;

public class StudentAuthActivity extends BaseActivity implements NetworkRequest.RequestListener {
    //整个布局的父容器，用来放置各个fragment的container.
    @BindView(R.id.content)
    FrameLayout contet;
    @BindView(R.id.spinner)
    NiceSpinner spinner;
    @BindView(com.master.teach.me.R.id.wait)
    LoadingProgress wait;
    /**
     * Obtained through ClassSingletons instead of being constructed here. Its listener is added in
     * onCreate and removed in onDestroy.
     */
    RequestStudentAuthInfo authRequest = ClassSingletons.getInstance(RequestStudentAuthInfo.class);
    FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_auth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        setActionBarTitle(getString(R.string.str_xxrz));
        authRequest.addListener(this);
        authRequest.execute();
        wait.show();
    }

    /**
     * 加载认证类型，并且显示学校学生认证
     */
    private void loadAuthTypes() {
        ArrayList<String> titles = new ArrayList<>();
        for (RequestStudentAuthInfo.ItemBean i : authRequest.getData().info) {
            titles.add(i.title);
        }
        spinner.attachDataSource(titles);
        spinner.setOnItemClickListener(StudentAuthItemClickListener.create(this));
        // Starts on the school form and passes it the first entry's type; get(0) needs at least
        // one entry in the list.
        fragmentManager.beginTransaction().replace(R.id.content,
                SchoolAuthFragment.newInstance(authRequest.getData().info.get(0).type, "")).commit();
    }

    final void showAuthFragment(int position) {
        // Does nothing until the request has succeeded. position indexes the same info list whose
        // titles fill the spinner, so position 2, for example, uses the third entry's type.
        if (authRequest.isSuccess()) {
            String type = authRequest.getData().info.get(position).type;
            // Type codes "1" to "5" each pick a form; any other code leaves the current fragment
            // in place.
            switch (type) {
                case "1":
                    fragmentManager.beginTransaction().replace(R.id.content, SchoolAuthFragment.newInstance(type, "")).commit();
                    break;
                case "2":
                    fragmentManager.beginTransaction().replace(R.id.content, DrivingLicenseAuthFragment.newInstance(type, "")).commit();
                    break;
                case "3":
                    fragmentManager.beginTransaction().replace(R.id.content, CertAuthFragment.newInstance(type, "")).commit();
                    break;
                case "4":
                    fragmentManager.beginTransaction().replace(R.id.content, TaxiAuthFragment.newInstance(type, "")).commit();
                    break;
                case "5":
                    fragmentManager.beginTransaction().replace(R.id.content, WorkAuthFragment.newInstance(type, "")).commit();
                    break;
            }
        }
    }


    //认证信息请求的结果
    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String message) {
        // Hidden for every result, whether it succeeded or not.
        wait.hide();
        if (request == authRequest) {
            if (status == NetworkRequest.RequestStatus.Success) {
                onAuthLoaded();
            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 加载完成认证内容之后，需要进行的操作
     */
    private void onAuthLoaded() {
        loadAuthTypes();
    }

    @Override
    protected void onDestroy() {
        authRequest.removeListener(this);
        super.onDestroy();
    }
}
