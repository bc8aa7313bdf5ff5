/*
 * Shows a contact dialog that offers to dial a support phone number. show displays the dialog only
 * once RequestConfig reports success; otherwise it starts that request and shows nothing, so the
 * caller must call show again later. The number comes from the "phone" argument, or from the
 * configured customer service phone when that argument is missing or empty. OK opens a dialer with
 * a tel: URI, and every click ends in dismiss.
 */
package master.ui.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import master.R;
import master.network.impl.RequestConfig;

public class ContactDialog extends DialogFragment implements View.OnClickListener {

    @BindView(scrollviewpager.R.id.title)
    TextView mTitle;
    @BindView(R.id.ok)
    TextView mOk;
    @BindView(R.id.cancel)
    TextView mCancel;

    /**
     * Shared configuration request from getInstance; both show and onViewCreated read its success
     * state.
     */
    RequestConfig requestConfig = RequestConfig.getInstance();
    String phone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_contact, container, false);
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if(!requestConfig.isSuccess()){
            requestConfig.execute();
        }else {
            super.show(manager, tag);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone");
        }
        // Example: with no arguments and a loaded config, the configured service number is used,
        // and an empty "phone" argument is treated like a missing one. With neither, the title
        // keeps its layout text.
        if((phone == null || phone.length() == 0) && requestConfig.isSuccess()){
            phone = requestConfig.getData().info.common.phone_custom_service;
        }
        if (phone != null && phone.length() != 0) {
            mTitle.setText(getString(R.string.contact_phone) + phone);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mOk) {
            try{
                Intent intent=new Intent(Intent.ACTION_DIAL);
                // Pins one specific dialer activity. If it is absent, any dialer that handles the
                // intent is used instead.
                intent.setClassName("com.android.contacts", "com.android.contacts.DialtactsActivity");
                intent.setData(Uri.parse("tel:" + phone));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException notFound) {
                    // Clearing the pinned component lets the system resolve ACTION_DIAL to
                    // whatever dialer handles it.
                    intent.setComponent(null);
                    startActivity(intent);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Runs for cancel and OK alike, even when dialing failed, because the outer catch only
        // logs.
        dismiss();
    }
}
