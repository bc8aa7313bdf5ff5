/*
 * Layout that closes its host activity when tapped. It registers itself as its own click listener
 * on construction.
 */
package master.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 点击结束当前activity的小工具，可以设置任意位置，点击后结束当前activity
 */
public class FinishOnClickLayout extends RelativeLayout implements View.OnClickListener {

	public FinishOnClickLayout(Context context) {
		this(context, null);
	}

	public FinishOnClickLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FinishOnClickLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		registerClick();
	}

	private void registerClick() {
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// FragmentActivity uses supportFinishAfterTransition so an exit transition can run, and a
		// plain Activity is finished directly. Any other context leaves the click without effect.
		if(getContext() instanceof FragmentActivity){
			((FragmentActivity)getContext()).supportFinishAfterTransition();
		}else if(getContext() instanceof Activity){
			((Activity)getContext()).finish();
		}
	}

}
