/*
 * Binds the five views of a live row in the search result screen to its holder's fields, and
 * clears them again. The constructor looks each view up by id inside the row view, and unbind()
 * nulls the same five fields and then the target, so a second unbind() throws.
 */
package master.ui.impl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.RoundedImageView;

import master.R;

public class SearchResultActivity$StreamLiveAdapter$TypeViewHolder_ViewBinding<T extends SearchResultActivity.StreamLiveAdapter.TypeViewHolder>
  implements Unbinder
{
  /**
   * The holder being bound; it is null once unbind() has run.
   */
  protected T target;

  @UiThread
  public SearchResultActivity$StreamLiveAdapter$TypeViewHolder_ViewBinding(T target, View view)
  {
    this.target = target;
    // Each lookup throws, naming the field, if the id is absent from the row or the view has
    // another type.
    target.stream1Title = Utils.findRequiredViewAsType(view, R.id.stream_1_title, "field 'stream1Title'", TextView.class);
    target.stream1Content = Utils.findRequiredViewAsType(view, R.id.stream_1_content, "field 'stream1Content'", TextView.class);
    target.stream1Name = Utils.findRequiredViewAsType(view, R.id.stream_1_name, "field 'stream1Name'", TextView.class);
    target.stream1Avatar = Utils.findRequiredViewAsType(view, R.id.stream_1_avatar, "field 'stream1Avatar'", RoundedImageView.class);
    target.stream1 = Utils.findRequiredViewAsType(view, R.id.stream_1, "field 'stream1'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.stream1Title = null;
    target.stream1Content = null;
    target.stream1Name = null;
    target.stream1Avatar = null;
    target.stream1 = null;
    // Dropping the target last makes any later unbind() fail the check above.
    this.target = null;
  }
}
