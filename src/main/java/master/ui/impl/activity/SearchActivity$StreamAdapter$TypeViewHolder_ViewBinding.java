/*
 * Binds the four views of a recommended-course tile holder by id and clears them again in unbind:
 * the cover image, the status label, the type label and the live/video icon. The constructor
 * throws, naming the field, if a view is missing or not of the declared class.
 */
package master.ui.impl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.RoundedImageView;

import master.R;

public class SearchActivity$StreamAdapter$TypeViewHolder_ViewBinding<T extends SearchActivity.StreamAdapter.TypeViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SearchActivity$StreamAdapter$TypeViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The layout must declare search_bg_iv as this RoundedImageView class, or the type check
        // fails.
        target.searchBgIv = Utils.findRequiredViewAsType(source, R.id.search_bg_iv, "field 'searchBgIv'", RoundedImageView.class);
        target.searchLiving = Utils.findRequiredViewAsType(source, R.id.search_living, "field 'searchLiving'", TextView.class);
        target.searchWitchType = Utils.findRequiredViewAsType(source, R.id.search_witch_type, "field 'searchWitchType'", TextView.class);
        target.isLiveOrTv = Utils.findRequiredViewAsType(source, R.id.is_live_or_tv, "field 'isLiveOrTv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind nulls target last, so a second call reaches this guard and throws
        // IllegalStateException.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.searchBgIv = null;
        target.searchLiving = null;
        target.searchWitchType = null;
        target.isLiveOrTv = null;

        this.target = null;
    }
}
