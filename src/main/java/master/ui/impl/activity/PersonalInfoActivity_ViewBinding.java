/*
 * Butter Knife binding for PersonalInfoActivity: after the base binding, the constructor finds
 * each required header, course-list, empty-state and root view in source and assigns it to the
 * matching field on the target. unbind keeps its own reference to the target, calls the base
 * unbind, then nulls the same fields so the activity no longer holds those views. None of these
 * views get click listeners here.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.makeramen.RoundedImageView;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.InnerRecyclerView;

public class PersonalInfoActivity_ViewBinding<T extends PersonalInfoActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public PersonalInfoActivity_ViewBinding(T target, View source) {
    super(target, source);

    // findRequiredViewAsType fails if the id is missing or the view has the wrong type, and the
    // description string names the field in that failure.
    target.headerAvatar = Utils.findRequiredViewAsType(source, R.id.header_avatar, "field 'headerAvatar'", RoundedImageView.class);
    target.headerName = Utils.findRequiredViewAsType(source, R.id.header_name, "field 'headerName'", TextView.class);
    target.headerVip = Utils.findRequiredViewAsType(source, R.id.header_vip, "field 'headerVip'", ImageView.class);
    target.headerCertify = Utils.findRequiredViewAsType(source, R.id.header_certify, "field 'headerCertify'", ImageView.class);
    target.headerIdentity = Utils.findRequiredViewAsType(source, R.id.header_identity, "field 'headerIdentity'", TextView.class);
    target.listCourse = Utils.findRequiredViewAsType(source, R.id.list_course, "field 'listCourse'", InnerRecyclerView.class);
    target.toAuthentication = Utils.findRequiredViewAsType(source, R.id.to_authentication, "field 'toAuthentication'", Button.class);
    target.emptyOwn = Utils.findRequiredViewAsType(source, R.id.empty_own, "field 'emptyOwn'", RelativeLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    // This field uses the platform id android.R.id.list, not an app id.
    target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", RecyclerView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind so the fields can still be cleared after the base
    // class has run.
    T target = this.target;

    super.unbind();

    target.headerAvatar = null;
    target.headerName = null;
    target.headerVip = null;
    target.headerCertify = null;
    target.headerIdentity = null;
    target.listCourse = null;
    target.toAuthentication = null;
    target.emptyOwn = null;
    target.empty = null;
    target.list = null;
    target.root = null;
  }
}
