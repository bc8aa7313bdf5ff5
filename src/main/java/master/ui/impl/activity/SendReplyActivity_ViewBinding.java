/*
 * Binds the send button, the reply input and the root layout of the reply screen to the activity's
 * fields after the base binding runs, and clears them in unbind().
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.BarrageLayout;

public class SendReplyActivity_ViewBinding<T extends SendReplyActivity> extends BaseActivity_ViewBinding<T>
{
  @UiThread
  public SendReplyActivity_ViewBinding(T activity, View view)
  {
    super(activity, view);
    activity.mSend = Utils.findRequiredViewAsType(view, R.id.send, "field 'mSend'", TextView.class);
    activity.mReplyContent = Utils.findRequiredViewAsType(view, R.id.reply, "field 'mReplyContent'", EditText.class);
    activity.mRoot = Utils.findRequiredViewAsType(view, R.id.root, "field 'mRoot'", BarrageLayout.class);
  }

  @Override
  public void unbind()
  {
    // The activity is taken before super.unbind(), so these three fields are cleared on this
    // reference whatever the base call does.
    SendReplyActivity activity = (SendReplyActivity)this.target;
    super.unbind();
    activity.mSend = null;
    activity.mReplyContent = null;
    activity.mRoot = null;
  }
}
