/*
 * Shows a confirmation dialog with no title bar and no window frame, holding a close icon and a
 * buy button. The layout is inflated in onCreateView, and its views are bound in onViewCreated,
 * where both are routed to the single onClick. Close only dismisses. Buy posts an empty BuyEvent
 * on the default EventBus and then dismisses, so the confirmation reaches other code through
 * subscribers of that event type rather than through a callback.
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

public class BuyConfirmDialog extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.buy)
    TextView mBuy;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm_buy, container, false);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The feature is requested here because the fragment sets the dialog content later, and a
        // window feature cannot be requested once content is added. The transparent background
        // lets the layout's own shape show instead of the default window frame.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mClose.setOnClickListener(this);
        mBuy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mClose) {
            dismiss();
        } else if (v == mBuy) {
            de.greenrobot.event.EventBus.getDefault().post(new BuyEvent());
            dismiss();
        }
    }

    /**
     * Has no fields; its arrival alone signals that the user confirmed.
     */
    public static class BuyEvent {

    }
}
