/*
 * Click listener tied to one fragment and one dialog. Each click passes that fragment, that dialog
 * and the clicked view to BaseAuthFragment.access$3500.
 */
package master.ui.impl.fragment;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class AuthDialogTapHandler implements View.OnClickListener {
  private final BaseAuthFragment fragment;
  private final AlertDialog dialog;

  private AuthDialogTapHandler(BaseAuthFragment fragment, AlertDialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  /**
   * Stands in for the private constructor. Each call returns a new listener holding the given
   * pair.
   */
  public static View.OnClickListener create(BaseAuthFragment fragment, AlertDialog dialog) {
    return new AuthDialogTapHandler(fragment, dialog);
  }

  @Override
  public void onClick(View view) {
    BaseAuthFragment.access$3500(fragment, dialog, view);
  }
}
