/*
 * Builds a work-certification form on BaseAuthFragment and fills it from the shared
 * RequestStudentAuthInfo result. loadAuthItem matches the entry whose type equals the first
 * argument, labels the two picture slots for work and household documents, and shows the stored
 * name, pictures and review state. isInputInvalid requires a name and treats each picture as
 * present if the server copy has a URL or the user picked a file. The argument has to be read in
 * onCreate before loadAuthItem runs.
 */
package master.ui.impl.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import master.R;
import master.inject.ClassSingletons;
import master.network.impl.RequestStudentAuthInfo;
import master.util.ImageLoader;

public class WorkAuthFragment extends BaseAuthFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;

    /**
     * Obtained through ClassSingletons by class, so loading and validation share this one request
     * object.
     */
    RequestStudentAuthInfo authInfoRequest = ClassSingletons.getInstance(RequestStudentAuthInfo.class);
    /**
     * Remains null when no entry's type matches param1; validation then insists on newly picked
     * files for both pictures.
     */
    RequestStudentAuthInfo.ItemBean typeItem=null;

    public static WorkAuthFragment newInstance(String param1, String param2) {
        WorkAuthFragment fragment = new WorkAuthFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, param1 stays null, so no entry can match and the form stays unfilled.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected boolean isInputInvalid() {
        // Each branch shows one toast and falls through to return true, so only the first problem
        // is reported. Example: with a name entered, no server picture2 and no school image
        // picked, the second-picture toast appears. If the info request did not succeed, only the
        // name is checked.
        if (TextUtils.isEmpty(nameEt.getText())) {
            Toast.makeText(getContext(), getString(R.string.str_name_cont_emp), Toast.LENGTH_SHORT).show();
        } else if (authInfoRequest.isSuccess() && (typeItem == null || TextUtils.isEmpty(typeItem.detail.picture1)) && cardImageFile == null) {
            Toast.makeText(getContext(), getString(R.string.str_zj_1_emp), Toast.LENGTH_SHORT).show();
        } else if (authInfoRequest.isSuccess() && (typeItem == null || TextUtils.isEmpty(typeItem.detail.picture2)) && schoolImageFile == null) {
            Toast.makeText(getContext(), getString(R.string.str_zj_2_emp), Toast.LENGTH_SHORT).show();
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void loadAuthItem() {
        super.loadAuthItem();
        // Requires getData() to be non-null when this runs; the loop keeps the last entry with a
        // matching type.
        List<RequestStudentAuthInfo.ItemBean> items = authInfoRequest.getData().info;
        for (RequestStudentAuthInfo.ItemBean item : items) {
            if (item.type.equals(param1)) {
                typeItem = item;
            }
        }
        if (typeItem != null) {
            nameEt.setText(typeItem.detail.realname);
            // The school and class rows are hidden, and the card labels changed, only when an
            // entry was found.
            lineSchool.setVisibility(View.GONE);
            lineClass.setVisibility(View.GONE);
            card1Desc.setText(getString(R.string.str_work_zheng));
            card2Desc.setText(getString(R.string.str_huji_zheng));
            // A picture is loaded only when its URL is non-empty, so an empty slot keeps its
            // current image.
            if (!TextUtils.isEmpty(typeItem.detail.picture1)) {
                ImageLoader.with(getActivity())
                        .load(typeItem.detail.picture1)
                        .into(cardIv);
            }
            if (!TextUtils.isEmpty(typeItem.detail.picture2)) {
                ImageLoader.with(getActivity())
                        .load(typeItem.detail.picture2)
                        .into(schoolAuthIv);
            }

            // A process value of 2 only greys the commit button and relabels it; the click
            // behaviour comes from the base class.
            if(typeItem.detail.process==2){
                commitBtn.setBackgroundResource(R.color.colorGray3);
                commitBtn.setText(getString(R.string.str_audit_pass));
            }
        }
    }
}
