/*
 * Binds a video card row onto its holder: five display views (image, title, name, button, viewer
 * count), the card container and an outer layout. Only the card container gets a click listener,
 * and it forwards the clicked view to the holder's OnClick. The card view is also kept in this
 * binding so unbind can remove that listener after clearing the holder's fields.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;

public class HomeFragment$FindClassAdapter$VideoViewHolder_ViewBinding<T extends HomeFragment.FindClassAdapter.VideoViewHolder> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can call setOnClickListener(null) after target.videoCard has already been
   * nulled.
   */
  private View videoCardView;

  @UiThread
  public HomeFragment$FindClassAdapter$VideoViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.livingVideo = Utils.findRequiredViewAsType(source, R.id.living_video, "field 'livingVideo'", ImageView.class);
    target.livingTitle = Utils.findRequiredViewAsType(source, R.id.living_title, "field 'livingTitle'", TextView.class);
    target.livingName = Utils.findRequiredViewAsType(source, R.id.living_name, "field 'livingName'", TextView.class);
    // livingButton is bound as an ImageButton but gets no listener here, so clicks on it are not
    // routed through this binding.
    target.livingButton = Utils.findRequiredViewAsType(source, R.id.living_button, "field 'livingButton'", ImageButton.class);
    target.livingPeople = Utils.findRequiredViewAsType(source, R.id.living_people, "field 'livingPeople'", TextView.class);
    // The card is looked up untyped first so the same view can be cast into the field and also
    // take the listener; castView throws if it is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.video_card, "field 'videoCard' and method 'OnClick'");
    target.videoCard = Utils.castView(view, R.id.video_card, "field 'videoCard'", LinearLayout.class);
    videoCardView = view;
    // The debounced listener passes through only the first of several clicks that arrive before
    // the earlier one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.livingVideo = null;
    target.livingTitle = null;
    target.livingName = null;
    target.livingButton = null;
    target.livingPeople = null;
    target.videoCard = null;
    target.layout = null;

    // Detaching the listener breaks the link from the card view to the captured target, so a
    // recycled card cannot call into a cleared holder.
    videoCardView.setOnClickListener(null);
    videoCardView = null;

    this.target = null;
  }
}
