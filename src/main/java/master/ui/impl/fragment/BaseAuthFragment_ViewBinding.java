/*
 * Connects a BaseAuthFragment to its form views and routes taps on its two image views and the
 * commit button to the fragment's click method. The constructor stores each required view in its
 * field and keeps the three clickable views locally. unbind nulls every field, removes the three
 * listeners and clears the target. A second unbind throws.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;
import master.ui.widget.LoadingProgress;

public class BaseAuthFragment_ViewBinding<T extends BaseAuthFragment> implements Unbinder {
  protected T target;

  /**
   * These references exist only so that unbind can detach the listeners after the fragment's
   * fields have been cleared.
   */
  private View cardIvView;

  private View schoolAuthIvView;

  private View commitBtnView;

  @UiThread
  public BaseAuthFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.classEt = Utils.findRequiredViewAsType(source, R.id.clossroom_et, "field 'classEt'", EditText.class);
    target.schoolEt = Utils.findRequiredViewAsType(source, R.id.school_et, "field 'schoolEt'", EditText.class);
    // All three clickable views call the same click(View) with the tapped view. The fragment's
    // switch on the view id then picks the action, so these ids must match the cases there.
    view = Utils.findRequiredView(source, R.id.card_iv, "field 'cardIv' and method 'click'");
    target.cardIv = Utils.castView(view, R.id.card_iv, "field 'cardIv'", ImageView.class);
    cardIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_auth_iv, "field 'schoolAuthIv' and method 'click'");
    target.schoolAuthIv = Utils.castView(view, R.id.school_auth_iv, "field 'schoolAuthIv'", ImageView.class);
    schoolAuthIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'click'");
    target.commitBtn = Utils.castView(view, R.id.commit_btn, "field 'commitBtn'", Button.class);
    commitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // This id comes from com.master.teach.me.R rather than master.R, matching the fragment's
    // @BindView, so the layout must contain a view with that id.
    target.wait = Utils.findRequiredViewAsType(source, com.master.teach.me.R.id.wait, "field 'wait'", LoadingProgress.class);
    target.lineName = Utils.findRequiredViewAsType(source, R.id.line_name, "field 'lineName'", LinearLayout.class);
    target.lineSchool = Utils.findRequiredViewAsType(source, R.id.line_school, "field 'lineSchool'", LinearLayout.class);
    target.lineClass = Utils.findRequiredViewAsType(source, R.id.line_class, "field 'lineClass'", LinearLayout.class);
    target.card1Desc = Utils.findRequiredViewAsType(source, R.id.card1_desc, "field 'card1Desc'", TextView.class);
    target.lineCard1 = Utils.findRequiredViewAsType(source, R.id.line_card1, "field 'lineCard1'", LinearLayout.class);
    target.card2Desc = Utils.findRequiredViewAsType(source, R.id.card2_desc, "field 'card2Desc'", TextView.class);
    target.lineCard2 = Utils.findRequiredViewAsType(source, R.id.line_card2, "field 'lineCard2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end, so this check makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameEt = null;
    target.classEt = null;
    target.schoolEt = null;
    target.cardIv = null;
    target.schoolAuthIv = null;
    target.commitBtn = null;
    target.wait = null;
    target.lineName = null;
    target.lineSchool = null;
    target.lineClass = null;
    target.card1Desc = null;
    target.lineCard1 = null;
    target.card2Desc = null;
    target.lineCard2 = null;

    // Detaching the listeners drops their references to the fragment held through the anonymous
    // classes.
    cardIvView.setOnClickListener(null);
    cardIvView = null;
    schoolAuthIvView.setOnClickListener(null);
    schoolAuthIvView = null;
    commitBtnView.setOnClickListener(null);
    commitBtnView = null;

    this.target = null;
  }
}
