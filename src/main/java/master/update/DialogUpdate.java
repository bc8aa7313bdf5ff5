/*
 * Presents an update or install prompt built from the fragment's arguments: a "version_name" line
 * placed between two string resources, a "version_desc" body, and a "force" flag that stops
 * outside touches from cancelling. The OK and cancel buttons call the listener passed to onResult,
 * if any, with onShow or onHide and then dismiss, so onResult must be set before the user clicks
 * for the choice to reach anyone.
 */
package master.update;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import master.R;
import master.ui.base.LazyFragment;
import master.util.ResultListener;

public class DialogUpdate extends LazyFragment implements ResultListener {

    @BindView(R.id.content) TextView content;
    @BindView(R.id.info) TextView info;

    private ResultAdapter listener;

    public DialogUpdate() {
        // Set in the constructor so the style is in place before the dialog is created.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onResult(ResultAdapter listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_update;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        // Without arguments, the texts keep whatever the layout defines and the dialog's
        // cancel-on-touch behaviour is left as it is.
        if (args != null) {
            info.setText(
                    getString(R.string.str_last_ver) + args.getString("version_name") + "\n"
                            + getString(R.string.str_update_con));
            content.setText(args.getString("version_desc"));
            getDialog().setCanceledOnTouchOutside(!args.getBoolean("force"));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @OnClick(R.id.ok)
    public void onClickOk() {
        if (listener != null) {
            listener.onShow();
        }
        dismiss();
    }

    @OnClick(R.id.cancel)
    public void onClickCancel() {
        if (listener != null) {
            listener.onHide();
        }
        dismiss();
    }
}
