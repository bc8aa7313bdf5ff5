/*
 * Passes a dialog's negative-button click to HomeFragment.dialogNegative with the same dialog and
 * button; the constructor is private, so instances come only from create.
 */
package master.ui.impl.fragment;

import android.content.DialogInterface;

final class HomeDialogNegativeListener implements DialogInterface.OnClickListener {
    private final HomeFragment fragment;

    private HomeDialogNegativeListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(HomeFragment fragment) {
        return new HomeDialogNegativeListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dialogNegative(dialog, which);
    }
}
