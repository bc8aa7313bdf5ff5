/*
 * Binds a live-video card's holder: the preview image, title, name, button, viewer count, a
 * clickable card and the outer layout. Only the card gets a click listener, and it forwards to the
 * holder's OnClick. The raw card view is kept so unbind can detach that listener after clearing
 * the holder fields and before dropping the target.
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

public class FindClassNormalFragment$FindClassAdapter$VideoViewHolder_ViewBinding<T extends FindClassNormalFragment.FindClassAdapter.VideoViewHolder> implements Unbinder {
  protected T target;

  /**
   * Held apart from target.videoCard because unbind nulls the holder field first and still needs
   * this view to remove its listener.
   */
  private View viewVideoCard;

  @UiThread
  public FindClassNormalFragment$FindClassAdapter$VideoViewHolder_ViewBinding(final T target,
      View source) {
    this.target = target;

    View view;
    target.livingVideo = Utils.findRequiredViewAsType(source, R.id.living_video, "field 'livingVideo'", ImageView.class);
    target.livingTitle = Utils.findRequiredViewAsType(source, R.id.living_title, "field 'livingTitle'", TextView.class);
    target.livingName = Utils.findRequiredViewAsType(source, R.id.living_name, "field 'livingName'", TextView.class);
    // livingButton is bound but gets no listener here; within this binding, only the card at
    // R.id.video_card reacts to taps.
    target.livingButton = Utils.findRequiredViewAsType(source, R.id.living_button, "field 'livingButton'", ImageButton.class);
    target.livingPeople = Utils.findRequiredViewAsType(source, R.id.living_people, "field 'livingPeople'", TextView.class);
    // Found untyped first so the same view can be cast for the field and also receive the click
    // listener below.
    view = Utils.findRequiredView(source, R.id.video_card, "field 'videoCard' and method 'OnClick'");
    target.videoCard = Utils.castView(view, R.id.video_card, "field 'videoCard'", LinearLayout.class);
    viewVideoCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @CallSuper
  @Override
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

    viewVideoCard.setOnClickListener(null);
    viewVideoCard = null;

    this.target = null;
  }
}
