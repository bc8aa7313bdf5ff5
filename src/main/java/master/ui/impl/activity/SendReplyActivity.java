/*
 * Shows a reply input over the current screen and posts the typed text as a ReplyData event on the
 * default EventBus. The intent may carry a "hint" for the input and a "tag" and an "extra" bundle
 * that are copied into the event. Sending non-blank text, tapping the root layout or the keyboard
 * hiding each close the screen with a fade. Fullscreen follows orientation: it is set at creation
 * for any orientation but portrait, then landscape turns it on and portrait turns it off.
 */
package master.ui.impl.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import de.greenrobot.event.EventBus;

import master.R;
import master.ui.base.BaseActivity;
import master.ui.widget.BarrageLayout;

public class SendReplyActivity extends BaseActivity
{
  @BindView(R.id.reply)
  EditText mReplyContent;

  @BindView(R.id.root)
  BarrageLayout mRoot;

  @BindView(R.id.send)
  TextView mSend;

  @Override
  protected int getLayoutId()
  {
    return R.layout.activity_send_reply;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // fullscreen unless in portrait
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0);
    // The orientation and the window flag are set before super.onCreate().
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    super.onCreate(savedInstanceState);
    // the status bar tint below needs its manager, which the base screen makes on some systems only
    tintStatusBar(Color.BLACK);
    // In fullscreen the status bar tint is transparent; otherwise it is opaque black.
    if ((WindowManager.LayoutParams.FLAG_FULLSCREEN & getWindow().getAttributes().flags) > 0)
    {
      // With the status bar fully transparent, the black tint is not applied.
      this.tintManager.setStatusBarAlpha(0.0F);
    }
    else
    {
      this.tintManager.setStatusBarAlpha(1.0F);
      this.tintManager.setStatusBarTintColor(Color.BLACK);
    }
    String hint = getIntent().getStringExtra("hint");
    // Without a "hint" extra, the input keeps the hint from the layout.
    if (hint != null)
      this.mReplyContent.setHint(hint);
    this.mSend.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        String text = SendReplyActivity.this.mReplyContent.getText().toString();
        // Blank input does nothing; "  " trims to an empty string and the screen stays open.
        if (text.trim().length() != 0)
        {
          Bundle extra = SendReplyActivity.this.getIntent().getBundleExtra("extra");
          String tag = SendReplyActivity.this.getIntent().getStringExtra("tag");
          EventBus eventBus = EventBus.getDefault();
          // The tag may be null when the intent has no "tag" extra; extras stay null when there is
          // no bundle.
          SendReplyActivity.ReplyData replyData = extra == null
                  ? new SendReplyActivity.ReplyData(tag, text)
                  : new SendReplyActivity.ReplyData(tag, text, extra);
          // The event is posted before the screen closes.
          eventBus.post(replyData);
          SendReplyActivity.this.supportFinishAfterTransition();
        }
      }
    });
    this.mRoot.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        SendReplyActivity.this.supportFinishAfterTransition();
      }
    });
    this.mRoot.setOnKeyboardListener(new BarrageLayout.KeyboardListener()
    {
      @Override
      public void onKeyboardStateChanged(int state)
      {
        // Hiding the keyboard counts as cancelling the reply.
        if (state == BarrageLayout.KEYBOARD_STATE_HIDE)
          SendReplyActivity.this.supportFinishAfterTransition();
      }
    });
  }

  /**
   * Android calls this only when the activity handles orientation changes itself; otherwise it is
   * recreated and onCreate sets the flag again.
   */
  @Override
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
    WindowManager.LayoutParams attributes;
    // Landscape sets the fullscreen bit and portrait clears it. Any other value leaves the flags
    // unchanged.
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      attributes = getWindow().getAttributes();
      attributes.flags = (WindowManager.LayoutParams.FLAG_FULLSCREEN | attributes.flags);
      getWindow().setAttributes(attributes);
    }
    else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
    {
      attributes = getWindow().getAttributes();
      attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
      getWindow().setAttributes(attributes);
    }
  }

  @Override
  public void finish()
  {
    super.finish();
    // Both ways of closing use the same fade.
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  @Override
  public void supportFinishAfterTransition()
  {
    super.supportFinishAfterTransition();
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  /**
   * Event posted when a reply is sent. The two-argument constructor leaves extras null, so
   * receivers must check it.
   */
  public static class ReplyData
  {
    public String tag;
    public String text;
    public Bundle extras;

    public ReplyData(String tag, String text)
    {
      this.tag = tag;
      this.text = text;
    }

    public ReplyData(String tag, String text, Bundle extras)
    {
      this.tag = tag;
      this.text = text;
      this.extras = extras;
    }
  }
}
