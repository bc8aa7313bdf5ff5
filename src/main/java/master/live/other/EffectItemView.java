/*
 * Shows one gift-effect banner as a custom RelativeLayout: the constructors inflate the gift item
 * layout and cache its child views, and show() fills them with a sender name, head image and gift
 * icon, then chains three animations. The item slides in from the left, the slide-in's end starts
 * the wbNumber count, and the end callback registered on wbNumber slides the item back out. The
 * showing flag is set at the start of show() and cleared when the slide-out finishes, so
 * isShowing() covers the whole sequence.
 */
package master.live.other;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import master.R;
import master.ui.widget.MagicTextView;
import master.util.ImageLoader;

public class EffectItemView extends RelativeLayout {
    private Context context;
    private final String tag = "EffectsItemView";
    private View itemView;
    private TextView nameText, descText;
    private MagicTextView wbNumber;
    private ImageView headImage, wbImage;
    /**
     * Set in show() and cleared only in the slide-out's onAnimationEnd, so it stays true through
     * slide-in, count and slide-out.
     */
    private boolean showing = false;

    public EffectItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public EffectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public boolean isShowing() {
        return showing;
    }

    private void initViews() {
        // Inflates with attachToRoot false and then adds the view itself, so itemView is the
        // layout's own root and is the view the translation animations move, not this wrapper.
        itemView = LayoutInflater.from(context).inflate(R.layout.living_effect_gift_item, EffectItemView.this, false);
        headImage = (ImageView) itemView.findViewById(R.id.living_effect_head_iv);
        wbImage = (ImageView) itemView.findViewById(R.id.living_effect_wb_iv);
        nameText = (TextView) itemView.findViewById(R.id.living_effect_iv_name);
        descText = (TextView) itemView.findViewById(R.id.living_effect_iv_desc);
        wbNumber = (MagicTextView) itemView.findViewById(R.id.living_effect_wb_number);
        addView(itemView);
    }

    /**
     * Slides the item in from the left, runs the number animation and then slides it out again.
     */
    public void show(String name, String headIcon, int effectID, final int count) {
        showing = true;
        ImageLoader.with(context).load(headIcon).into(headImage);
        // The same wbNumber is reused on every call, so it is reset before the new listener and
        // count are applied.
        wbNumber.reset();
        nameText.setText(name);
        descText.setText("：送给老师");
        wbImage.setImageResource(getGiftIcon(effectID));
        // Registered before the slide-in starts, so it is in place by the time showNumber(count)
        // runs at the slide-in's end.
        wbNumber.setAnimEndInterface(new MagicTextView.AnimEndListener() {
            @Override
            public void onAnimEnd() {
                // Moves from the resting place to width plus 100 pixels to the left; a 600 px wide
                // item ends at -700, wholly outside its own bounds.
                ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "translationX", 0f, -itemView.getWidth() - 100);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showing = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.setDuration(500).start();
            }
        });

        // Reads getWidth() now; if itemView has not been laid out yet the width is 0 and the slide
        // starts only 100 px to the left.
        ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "translationX", -itemView.getWidth() - 100, 0f);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The count starts only once the item has fully slid in.
                wbNumber.showNumber(count);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(500).start();
    }



    /**
     * Maps a gift effect id to its drawable; ids 10006 to 10017 each have their own icon, and any
     * other id returns 0.
     */
    private int getGiftIcon(int id) {
        switch (id) {
            case 10006:
                return R.drawable.ic_gift_10006;
            case 10007:
                return R.drawable.ic_gift_10007;
            case 10008:
                return R.drawable.ic_gift_10008;
            case 10009:
                return R.drawable.ic_gift_10009;
            case 10010:
                return R.drawable.ic_gift_10010;
            case 10011:
                return R.drawable.ic_gift_10011;
            case 10012:
                return R.drawable.ic_gift_10012;
            case 10013:
                return R.drawable.ic_gift_10013;
            case 10014:
                return R.drawable.ic_gift_10014;
            case 10015:
                return R.drawable.ic_gift_10015;
            case 10016:
                return R.drawable.ic_gift_10016;
            case 10017:
                return R.drawable.ic_gift_10017;
        }
        return 0;
    }

}
