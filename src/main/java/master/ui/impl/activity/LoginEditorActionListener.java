/*
 * Editor-action handler for a TextView of LoginActivity: each action passes the view, action id
 * and key event to the static LoginActivity.onLoginEditorAction and returns its boolean, which
 * tells TextView whether the action was consumed.
 */
package master.ui.impl.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener {
  private final LoginActivity activity;

  private LoginEditorActionListener(LoginActivity activity) {
    this.activity = activity;
  }

  public static TextView.OnEditorActionListener create(LoginActivity activity) {
    return new LoginEditorActionListener(activity);
  }

  @Override
  public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
    return LoginActivity.onLoginEditorAction(activity, textView, i, keyEvent);
  }
}
