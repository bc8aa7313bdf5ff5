/*
 * Binds a teacher section row (header strip, title, 'more' text and the teacher list) and routes
 * clicks on the 'more' text to the holder's OnClick, passing the clicked view. unbind removes that
 * listener before dropping the view, and it throws if run twice.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;

public class DynamicFragment$DynamicAdapter$TeacherViewHolder_ViewBinding<T extends DynamicFragment.DynamicAdapter.TeacherViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener it installed.
   */
  private View titleMoreView;

  @UiThread
  public DynamicFragment$DynamicAdapter$TeacherViewHolder_ViewBinding(final T target,
      View source) {
    this.target = target;

    View view;
    target.titleColorLump = Utils.findRequiredView(source, R.id.title_color_lump, "field 'titleColorLump'");
    target.titleTitle = Utils.findRequiredViewAsType(source, R.id.title_title, "field 'titleTitle'", TextView.class);
    // The description string names both the field and the method, so a failed lookup reports both
    // users of this id.
    view = Utils.findRequiredView(source, R.id.title_more, "field 'titleMore' and method 'OnClick'");
    target.titleMore = Utils.castView(view, R.id.title_more, "field 'titleMore'", TextView.class);
    titleMoreView = view;
    // DynamicAdapter's onBindViewHolder sets a new click listener on titleMore on every bind, and
    // that listener replaces this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.recommendRv = Utils.findRequiredViewAsType(source, R.id.recommend_rv, "field 'recommendRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleColorLump = null;
    target.titleTitle = null;
    target.titleMore = null;
    target.recommendRv = null;

    titleMoreView.setOnClickListener(null);
    titleMoreView = null;

    this.target = null;
  }
}
