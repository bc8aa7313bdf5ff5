/*
 * Attaches the single rounded course image of a course tile to CourseInfoAdapter.ViewHolder and
 * detaches it on unbind. The view is found by id inside the tile's root and must be a
 * RoundedImageView. Unbind nulls it and the holder reference, so calling it again throws.
 */
package master.ui.impl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.RoundedImageView;

import master.R;

public class PersonalInfoActivity$CourseInfoAdapter$ViewHolder_ViewBinding<T extends PersonalInfoActivity.CourseInfoAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PersonalInfoActivity$CourseInfoAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.course = Utils.findRequiredViewAsType(source, R.id.course_iv, "field 'course'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.course = null;

    this.target = null;
  }
}
