/*
 * A bottom sheet with two share buttons. Each tap posts a share through the supplied social
 * service, reports the result to the supplied listener, and closes the dialog.
 */
package master.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import master.R;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private final SocializeListeners.SnsPostListener postListener;
    private final UMSocialService socialService;
    TextView friendButton;
    TextView circleButton;

    public ShareDialog(Context context, UMSocialService socialService, SocializeListeners.SnsPostListener postListener) {
        super(context, R.style.DialogBottom);
        this.context = context;
        this.socialService = socialService;
        this.postListener = postListener;
    }

    /**
     * Called from onCreate after super. It makes the window span the full display width, wrap its
     * content height and sit at the bottom centre.
     */
    protected void setupWindow() {
        setContentView(R.layout.dialog_share_live);
        // The transparent window background means only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        getWindow().getAttributes().width = m.getDefaultDisplay().getWidth();
        getWindow().getAttributes().gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        friendButton = (TextView) findViewById(R.id.share_weixin_friend);
        circleButton = (TextView) findViewById(R.id.share_weixin_circle);
        friendButton.setOnClickListener(this);
        circleButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // WEIXIN_CIRCLE is also the fallback for any view id other than the two buttons.
        SHARE_MEDIA mMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        switch (v.getId()) {
            case R.id.share_weixin_friend:
                mMedia = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.share_weixin_circle:
                mMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
        }
        socialService.postShare(context, mMedia, postListener);
        // The dialog closes right after posting; the outcome reaches only postListener.
        dismiss();
    }
}
