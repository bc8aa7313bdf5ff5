/*
 * Passes a dialog's positive-button click to HomeFragment.dialogPositively with the same dialog
 * and button; the constructor is private, so instances come only from create.
 */
package master.ui.impl.fragment;

import android.content.DialogInterface;

final class HomeDialogPositiveListener implements DialogInterface.OnClickListener {
    private final HomeFragment fragment;

    private HomeDialogPositiveListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(HomeFragment fragment) {
        return new HomeDialogPositiveListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dialogPositively(dialog, which);
    }
}
