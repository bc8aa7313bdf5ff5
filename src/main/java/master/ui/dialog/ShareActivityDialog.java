/*
 * Shows a promotional share dialog with an image, a description and a share button. Its content
 * comes from the Serializable "data" argument, a RequestShareActivity data bean, which
 * onViewCreated reads along with a ShareHelper cached for the host activity. Back and outside
 * touches cannot close the dialog: the close icon dismisses it, and the OK button hands the bean's
 * fields to ShareHelper and then dismisses.
 */
package master.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import master.R;
import master.inject.ContextScopedCache;
import master.network.impl.RequestShareActivity;
import master.util.ImageLoader;
import master.util.ShareHelper;

public class ShareActivityDialog extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.image)
    ImageView mImage;
    @BindView(scrollviewpager.R.id.title)
    TextView mTitle;
    @BindView(R.id.ok)
    TextView mOk;

    ShareHelper shareHelper;
    RequestShareActivity.StructBean.DataBean shareData;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Both flags are off, so the dialog ends only through its own buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_activity, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        shareHelper = ContextScopedCache.getInstance(getActivity(), ShareHelper.class);
        mOk.setOnClickListener(this);
        mClose.setOnClickListener(this);

        // Reset first, so a view recreated without arguments does not keep an earlier bean.
        shareData = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            shareData = (RequestShareActivity.StructBean.DataBean) bundle.getSerializable("data");
        }

        if (shareData != null) {
            // Errors while filling the title or loading the picture are only logged, and the
            // dialog stays open with whatever was already set.
            try {
                mTitle.setText(shareData.desc);
                ImageLoader.with(getActivity()).load(shareData.picture).into(mImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mClose) {
            dismiss();
        } else if (v == mOk) {
            // Without a bean, OK does nothing and the dialog stays open; without a ShareHelper, it
            // dismisses without sharing.
            if (shareData != null) {
                if(shareHelper != null) {
                    // Called in this order: the link fields are passed to shareLink before
                    // showShareDialog is requested with the tvid and name.
                    shareHelper.shareLink(getActivity(), shareData.name, shareData.desc_share, shareData.course_photo, shareData.url);
                    shareHelper.showShareDialog(2, shareData.tvid, shareData.name);
                }
                dismiss();
            }
        }
    }
}
