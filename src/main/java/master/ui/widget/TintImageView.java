/*
 * setTintColor applies a colour filter in SRC_IN mode: every pixel keeps the image's alpha and
 * takes the given colour, so transparent areas stay transparent.
 */
package master.ui.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView whose image is painted in one colour (the image's shape in that colour).
 */
public class TintImageView extends AppCompatImageView {

    public TintImageView(Context context) {
        super(context);
    }

    public TintImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTintColor(int color) {
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
