/*
 * A dialog for sending live-stream gifts. It shows a paged set of gifts with a circle indicator,
 * the viewer's balance, and a recharge button that opens ChargeActivity. onCreate finds the views,
 * so it must run before showGifts uses them. The pager adapter is built only on the first
 * showGifts call; its click callback starts a flight animation of the tapped icon towards the goal
 * icon and then forwards the click to the caller's listener. Later calls keep the first gifts and
 * listener, reattach the indicator and refresh the balance.
 */
package master.ui.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import master.R;
import master.live.manager.LiveManager;
import master.live.other.GiftPagerAdapter;
import master.network.impl.RequestLiveGiftList;
import master.ui.impl.activity.ChargeActivity;

import scrollviewpager.indicator.CirclePageIndicator;

public class LiveGiftDialog extends Dialog {

    private CirclePageIndicator indicator;
    private TextView moneyView;
    private ViewPager giftPager;
    private TextView rechargeButton;
    private ImageView goalIcon;
    private RelativeLayout rootLayout;
    private Context context;
    private PathMeasure pathMeasure;
    /**
     * getPosTan writes into this buffer on every animation frame.
     */
    private float[] position = new float[2];
    private int animatedCount = 0;

    public LiveGiftDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LiveGiftDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_gift_bottom_sheet);
        goalIcon = (ImageView) findViewById(R.id.goal_iv);
        rootLayout = (RelativeLayout) findViewById(R.id.rl);
        giftPager = (ViewPager) findViewById(R.id.gift_pager);
        moneyView = (TextView) findViewById(R.id.money);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        rechargeButton = (TextView) findViewById(R.id.chongzhi);
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ChargeActivity.class));
            }
        });

    }

    public void showGifts(ArrayList<RequestLiveGiftList.GiftBean> gifts, GiftPagerAdapter.GiftClickListener clickListener) {
        // Once an adapter exists, the gifts and clickListener passed to later calls are not used.
        if (giftPager.getAdapter() == null) {
            giftPager.setAdapter(new GiftPagerAdapter(gifts, context, new GiftPagerAdapter.GiftClickListener() {
                @Override
                public void onGiftClick(RequestLiveGiftList.GiftBean giftBean, ImageView giftIcon) {
                    // The flight starts before the caller's listener is told about the click.
                    flyGiftToGoal(giftIcon);
                    clickListener.onGiftClick(giftBean, giftIcon);
                }
            }));
        }
        indicator.setViewPager(giftPager);
        // "#.##" keeps at most two decimals and drops trailing zeros: 12.0 shows "12", 12.5 shows
        // "12.5", 3.456 shows "3.46".
        moneyView.setText(new DecimalFormat("#.##").format(LiveManager.getInstance().getBalance()));
    }

    // Animates a copy of the gift icon along a curve towards the goal icon
    private void flyGiftToGoal(ImageView giftIcon) {
        final ImageView flyIcon = new ImageView(context);
        flyIcon.setImageDrawable(giftIcon.getDrawable());
        // The 100 by 100 pixel copy sits at the layout's top-left, so translations alone place it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(100, 100);
        rootLayout.addView(flyIcon, layoutParams);
        int[] myLocation = new int[2];
        // All three locations are in window coordinates. Subtracting rootLayout's origin turns
        // them into the layout's own coordinates, which the translations use.
        rootLayout.getLocationInWindow(myLocation);
        int[] sourceLocation = new int[2];
        giftIcon.getLocationInWindow(sourceLocation);
        int[] goalLocation = new int[2];
        goalIcon.getLocationInWindow(goalLocation);
        // The flight starts at the gift icon's centre. For example, an icon at window (300, 900)
        // with size 120, inside a root at (0, 600), gives a start of (360, 360).
        float startX = sourceLocation[0] - myLocation[0] + giftIcon.getWidth() / 2;
        float startY = sourceLocation[1] - myLocation[1] + giftIcon.getHeight() / 2;
        // The goal point is one fifth of the way across the goal icon's top edge.
        float goalX = goalLocation[0] - myLocation[0] + goalIcon.getWidth() / 5;
        float goalY = goalLocation[1] - myLocation[1];
        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point sits halfway across at the start's height, so the curve leaves
        // horizontally and then bends towards the goal.
        path.quadTo((startX + goalX) / 2, startY, goalX, goalY);
        pathMeasure = new PathMeasure(path, false);
        // The animator runs the distance along the path from 0 to its length in 1000 ms, linearly,
        // so the icon moves at constant speed.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // No tangent is needed. The point found moves the copy's top-left corner, not its
                // centre, along the path.
                pathMeasure.getPosTan(value, position, null);
                flyIcon.setTranslationX(position[0]);
                flyIcon.setTranslationY(position[1]);
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Each copy is removed when its flight ends, so repeated taps do not leave icons
                // behind.
                rootLayout.removeView(flyIcon);
                animatedCount++;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

}
