/*
 * Binds WatchReLiveActivity's views: the constructor finds each required view in source by id,
 * casts it to the field's type and stores it in the target, and unbind releases the base binding
 * and then nulls those same fields.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import master.R;
import master.player.MediaControllerReLive;
import master.player.VideoView;
import master.ui.base.BaseActivity_ViewBinding;

public class WatchReLiveActivity_ViewBinding<T extends WatchReLiveActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public WatchReLiveActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Each quoted string names the field in the error raised when the id is missing or the
        // view has the wrong type.
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideoView'", VideoView.class);
        target.mController = Utils.findRequiredViewAsType(source, R.id.controller, "field 'mController'", MediaControllerReLive.class);
        target.mVideoArea = Utils.findRequiredView(source, R.id.video_area, "field 'mVideoArea'");
        target.head_icon = Utils.findRequiredViewAsType(source, R.id.head_icon, "field 'head_icon'", ImageView.class);
        target.member_count = Utils.findRequiredViewAsType(source, R.id.member_counts, "field 'member_count'", TextView.class);
        target.heart_count = Utils.findRequiredViewAsType(source, R.id.heart_counts, "field 'heart_count'", TextView.class);
        target.textname = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textname'", TextView.class);
    }

    @Override
    public void unbind() {
        // target is copied to a local before super.unbind, so the fields can still be cleared even
        // if the base unbind drops its own reference.
        T target = this.target;

        super.unbind();

        // Every field set in the constructor is nulled here, so the activity keeps no references
        // to views from the unbound layout.
        target.mVideoView = null;
        target.mController = null;
        target.mVideoArea = null;
        target.head_icon = null;
        target.member_count = null;
        target.heart_count = null;
        target.textname = null;
    }
}
