/*
 * Driving-licence form built on BaseAuthFragment. The type argument picks an entry from the shared
 * RequestStudentAuthInfo data, and that entry fills in the stored name and pictures.
 * isInputInvalid checks the form field by field. loadAuthItem always hides the class and school
 * lines, whether or not an entry matches.
 */
package master.ui.impl.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import master.R;
import master.inject.ClassSingletons;
import master.network.impl.RequestStudentAuthInfo;
import master.util.ImageLoader;

/**
 * 驾照认证
 */
public class DrivingLicenseAuthFragment extends BaseAuthFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1_KEY = "param1";
    private static final String ARG_PARAM2_KEY = "param2";

    private String type;
    private String extra;


    /**
     * Stores item1 as the type to match and item2 as extra under the param keys. onCreate reads
     * them back. Without arguments, type stays null and no entry can match.
     */
    public static DrivingLicenseAuthFragment newInstance(String item1, String item2) {
        DrivingLicenseAuthFragment fragment = new DrivingLicenseAuthFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1_KEY, item1);
        args.putString(ARG_PARAM2_KEY, item2);
        fragment.setArguments(args);
        return fragment;
    }

    public DrivingLicenseAuthFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(ARG_PARAM1_KEY);
            extra = getArguments().getString(ARG_PARAM2_KEY);
        }
    }

    @Override
    public boolean isInputInvalid() {
        // Shows a toast and returns true for the first problem found: empty name, then missing
        // first picture, then missing second picture. The picture checks apply only once
        // authInfoRequest has succeeded. A slot passes if the matched entry already holds that
        // picture or a new file was chosen for it.
        if (TextUtils.isEmpty(nameEt.getText())) {
            Toast.makeText(getContext(), getString(R.string.str_name_cont_emp), Toast.LENGTH_SHORT).show();
        } else if(authInfoRequest.isSuccess()&&(typeItem == null || TextUtils.isEmpty(typeItem.detail.picture1))&&cardImageFile==null) {
            Toast.makeText(getContext(), getString(R.string.str_zj_1_emp), Toast.LENGTH_SHORT).show();
        } else if(authInfoRequest.isSuccess()&&(typeItem == null || TextUtils.isEmpty(typeItem.detail.picture2))&&schoolImageFile==null) {
            Toast.makeText(getContext(), getString(R.string.str_zj_2_emp), Toast.LENGTH_SHORT).show();
        } else return false;
        return true;
    }

    /**
     * Shared instance from ClassSingletons, obtained when the fragment is constructed.
     * loadAuthItem reads its getData().
     */
    RequestStudentAuthInfo authInfoRequest = ClassSingletons.getInstance(RequestStudentAuthInfo.class);
    RequestStudentAuthInfo.ItemBean typeItem = null;

    @Override
    protected void loadAuthItem() {
        super.loadAuthItem();
        lineClass.setVisibility(View.GONE);
        lineSchool.setVisibility(View.GONE);
        RequestStudentAuthInfo.StructBean struct = authInfoRequest.getData();
        // The last item with a matching type wins; no match leaves typeItem null.
        for (RequestStudentAuthInfo.ItemBean it : struct.info) {
            if (it.type.equals(type)) {
                typeItem = it;
            }
        }
        // With no matching entry, the fields stay as the base class left them, but the two lines
        // are already hidden.
        if (typeItem != null) {
            nameEt.setText(typeItem.detail.realname);
            card1Desc.setText(getString(R.string.str_zj_jsz));
            if (!TextUtils.isEmpty(typeItem.detail.picture1)) {
                ImageLoader.with(getActivity()).load(typeItem.detail.picture1).into(cardIv);
            }
            if (!TextUtils.isEmpty(typeItem.detail.picture2)) {
                ImageLoader.with(getActivity()).load(typeItem.detail.picture2).into(schoolAuthIv);
            }
            // A process value of 2 greys the commit button and labels it with str_audit_pass.
            if (typeItem.detail.process == 2) {
                commitBtn.setBackgroundResource(R.color.colorGray3);
                commitBtn.setText(getString(R.string.str_audit_pass));
            }
        }
    }
}
