/*
 * Ride-hailing form built on BaseAuthFragment, following the same pattern as the driving-licence
 * form. The type argument picks an entry from the shared RequestStudentAuthInfo data, and that
 * entry fills in the name and both pictures. isInputInvalid checks the name and the pictures.
 * Unlike the driving-licence form, this one hides the school and class lines and replaces both
 * card captions only when a matching entry exists.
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
 * 网约车认证
 */
public class TaxiAuthFragment extends BaseAuthFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1_KEY = "param1";
    private static final String ARG_PARAM2_KEY = "param2";

    private String type;
    private String extra;

    /**
     * Puts item1 (the type to match) and item2 (extra) in the arguments bundle, which onCreate
     * reads back. Without arguments, type stays null and no entry can match.
     */
    public static TaxiAuthFragment newInstance(String item1, String item2) {
        TaxiAuthFragment fragment = new TaxiAuthFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1_KEY, item1);
        args.putString(ARG_PARAM2_KEY, item2);
        fragment.setArguments(args);
        return fragment;
    }

    public TaxiAuthFragment() {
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
    protected boolean isInputInvalid() {
        // Shows a toast and returns true for the first failing check. The picture checks are
        // skipped unless authInfoRequest succeeded. A slot passes if the matched entry holds a
        // stored picture or a file was chosen: cardImageFile for the first slot, schoolImageFile
        // for the second.
        if (TextUtils.isEmpty(nameEt.getText())) {
            Toast.makeText(getContext(), getString(R.string.str_name_cont_emp), Toast.LENGTH_SHORT).show();
        } else if(authInfoRequest.isSuccess()&&(typeItem == null || TextUtils.isEmpty(typeItem.detail.picture1))&&cardImageFile==null) {
            Toast.makeText(getContext(), getString(R.string.str_zj_1_emp), Toast.LENGTH_SHORT).show();
        } else if(authInfoRequest.isSuccess()&&(typeItem == null || TextUtils.isEmpty(typeItem.detail.picture2))&&schoolImageFile==null) {
            Toast.makeText(getContext(), getString(R.string.str_zj_2_emp), Toast.LENGTH_SHORT).show();
        } else return false;
        return true;
    }


    RequestStudentAuthInfo.ItemBean typeItem = null;


    /**
     * Obtained from ClassSingletons when the fragment is constructed. loadAuthItem reads its
     * getData().
     */
    RequestStudentAuthInfo authInfoRequest = ClassSingletons.getInstance(RequestStudentAuthInfo.class);

    @Override
    protected void loadAuthItem() {
        super.loadAuthItem();
        RequestStudentAuthInfo.StructBean struct = authInfoRequest.getData();
        // If several items share the type, the last one wins. If none match, typeItem stays
        // null and the form keeps the base layout.
        for (RequestStudentAuthInfo.ItemBean it : struct.info) {
            if (it.type.equals(type)) {
                typeItem = it;
            }
        }
        if (typeItem != null) {
            nameEt.setText(typeItem.detail.realname);
            lineSchool.setVisibility(View.GONE);
            lineClass.setVisibility(View.GONE);
            card1Desc.setText(getString(R.string.str_taxi_zheng));
            card2Desc.setText(getString(R.string.str_huji_zheng));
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
