/*
 * Fills and checks a school-based authentication form. loadAuthItem copies the selected item's
 * name, class, school and two picture URLs into inherited views, and isInputInvalid decides
 * whether the form may be submitted. Both read inherited state (selectedItem, authInfo, the two
 * picked image files), so the form shows values only once selectedItem has been set.
 */
package master.ui.impl.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import master.R;
import master.util.ImageLoader;

public class SchoolAuthFragment extends BaseAuthFragment {
    private String param1;
    private String param2;

    /**
     * Builds the fragment with both strings stored in its arguments Bundle under "param1" and
     * "param2", so they survive the system recreating the fragment; onCreate reads them back.
     */
    public static SchoolAuthFragment newInstance(String param1, String param2) {
        SchoolAuthFragment fragment = new SchoolAuthFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is constructed directly rather than through
        // newInstance; the two fields then stay null.
        if (getArguments() != null) {
            this.param1 = getArguments().getString("param1");
            this.param2 = getArguments().getString("param2");
        }
    }

    // Returns true when a required field is missing.
    @Override
    public boolean isInputInvalid() {
        // Checks run in a fixed order and stop at the first failure, so only one toast appears;
        // e.g. an empty name and an empty class show only the name message.
        if (TextUtils.isEmpty(nameEt.getText())) {
            Toast.makeText(getContext(), getString(R.string.str_name_cont_emp), Toast.LENGTH_SHORT).show();
            return true;
        }
        if (TextUtils.isEmpty(classEt.getText())) {
            Toast.makeText(getContext(), getString(R.string.str_class_cont_emp), Toast.LENGTH_SHORT).show();
            return true;
        }
        if (TextUtils.isEmpty(schoolEt.getText())) {
            Toast.makeText(getContext(), getString(R.string.str_school_cont_emp), Toast.LENGTH_SHORT).show();
            return true;
        }
        // An existing uploaded picture or a newly picked file each satisfies the check.
        if (authInfo.isSuccess()) {
            if ((selectedItem == null || TextUtils.isEmpty(selectedItem.detail.picture1)) && cardImageFile == null) {
                Toast.makeText(getContext(), getString(R.string.str_card_cont_emp), Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        if (authInfo.isSuccess()) {
            if ((selectedItem == null || TextUtils.isEmpty(selectedItem.detail.picture2)) && schoolImageFile == null) {
                Toast.makeText(getContext(), getString(R.string.str_xxzm_cont_emp), Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadAuthItem() {
        // super runs first, and the fields below are set only when selectedItem is non-null; with
        // null the views keep whatever they already held.
        super.loadAuthItem();
        if (selectedItem != null) {
            nameEt.setText(selectedItem.detail.realname);
            classEt.setText(selectedItem.detail.classroom);
            schoolEt.setText(selectedItem.detail.school);
            // Empty or null URLs are skipped, so the image view keeps its current content instead
            // of receiving a load.
            if (!TextUtils.isEmpty(selectedItem.detail.picture1)) {
                ImageLoader.with(getContext())
                        .load(selectedItem.detail.picture1)
                        .into(cardIv);
            }
            if (!TextUtils.isEmpty(selectedItem.detail.picture2)) {
                ImageLoader.with(getContext())
                        .load(selectedItem.detail.picture2)
                        .into(schoolAuthIv);
            }
        }
    }
}
