/*
 * Adds nothing but the call that applies its MaskView attributes once construction is done.
 */
package master.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import master.util.MaskViewHelper;

/**
 * TextView whose background comes from its MaskView attributes (solid and pressed colours,
 * corner radii, stroke), built by MaskViewHelper.
 */
public class MaskTextView extends AppCompatTextView {

    public MaskTextView(Context context) {
        // Chaining to the two-argument constructor sends views created in code through the same
        // helper call, with null attributes.
        this(context, null);
    }

    public MaskTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MaskViewHelper.applyMaskAttributes(this, attrs);
    }
}
