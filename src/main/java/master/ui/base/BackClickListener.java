package master.ui.base;

import android.view.View;

/**
 * finishes the activity when the action bar back view is clicked
 */
 final class BackClickListener implements View.OnClickListener {

   /**
    * Strong reference to the activity. Unlike the home menu item, this path finishes without
    * hiding the soft keyboard.
    */
   private final BaseActivity activity;

    private BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

     public static View.OnClickListener create(BaseActivity activity) {
         return new BackClickListener(activity);
     }

    @Override
    public void onClick(View v) {
        activity.supportFinishAfterTransition();
    }
}
