/*
 * Draws a two-option toggle, centred horizontally on the canvas: a background bitmap across the
 * content box, a thumb bitmap over one half, and the two labels. The content size comes from the
 * longer label and dimension resources, and onDraw, setCheck and selectAndNotify each recompute
 * it. onDraw also stores the half sizes and canvas width that onTouchEvent uses to hit-test taps.
 * Taps and selectAndNotify report the chosen index (0 left, 1 right) to the listener, while
 * setCheck changes it silently; onDraw reads the labels, so setTexts should come first.
 */
package master.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import master.R;
import master.util.Logger;

public class CustomRadioGroup2 extends View {

	public  CustomRadioGroup2(Context context) {
		super(context);
	}

	public  CustomRadioGroup2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public  CustomRadioGroup2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	int viewWidth;
	
	int viewHeight;
	
	int halfHeight;
	
	int contentHeight;
	
	int halfWidth;
	
	int contentWidth;
	
	int screenWidth;
	
	/**
	 * Left edge of the thumb inside the content box: 0 for the left option, about half the content
	 * width for the right.
	 */
	int thumbOffset=0;
	
	int reserved;
	
	int checkedIndex=0;
	
	boolean touchDown = false;
	
	String leftText;
	
	String rightText;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap bg 		=BitmapFactory.decodeResource(getResources(), R.drawable.radio_bg);
		
		Bitmap selected = BitmapFactory.decodeResource(getResources(), R.drawable.radio_check);
		
		int textSize = getResources().getDimensionPixelSize(R.dimen.text_14);
		int textTopSpace = getResources().getDimensionPixelSize(R.dimen.space_5dp);
		
		if(leftText!=null && rightText!=null){
			int maxStringSize = leftText.trim().length()>=rightText.trim().length()?
					leftText.trim().length():rightText.trim().length();
			int sourceSpace = getResources().getDimensionPixelSize(R.dimen.space_5dp);
			int sourceHeight = getResources().getDimensionPixelSize(R.dimen.space_30dp);
			// Allows two text-size units per character of the longer trimmed label, plus four
			// spacing units; e.g. a 4-character label, textSize 28 and space 10 give 4*28*2+40 =
			// 264 px.
			contentWidth = maxStringSize*textSize*2+sourceSpace*4;
			contentHeight = sourceHeight;
		}
		// If either label is null, the previous content size is reused, and it starts at 0.
		RectF rfBg 		= new RectF(0,0,contentWidth,contentHeight);
		RectF rfCheck 	= new RectF(thumbOffset,0,thumbOffset+contentWidth/2,contentHeight);
		
		viewWidth		=	contentWidth;
		viewHeight		=	contentHeight;
		halfWidth		=	contentWidth/2;
		halfHeight		=	contentHeight/2;
		// This is the canvas width, not the display width; onTouchEvent centres its hit regions on
		// it.
		screenWidth		=   canvas.getWidth();
		
		// Centres the content box; e.g. a 720 px canvas and 264 px content shift the origin right
		// by 360-132 = 228.
		canvas.translate(canvas.getWidth()/2-halfWidth, 0);
		canvas.drawBitmap(bg, null, rfBg, paint);
		canvas.drawBitmap(selected, null, rfCheck, paint);
		
		// The label outside the thumb is drawn in white, and the next block draws the label under
		// the thumb in blue.
		if(checkedIndex==0){
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(10);
			paint.setTextSize(textSize);
			// E.g. viewWidth 264, a 4-character right label at textSize 28: textOffset = 264-112 =
			// 152, x = 152-(152-132)/2 = 142.
			int textOffset = viewWidth-rightText.length()*textSize;
			canvas.drawText(rightText,textOffset-(textOffset-viewWidth/2)/2, viewHeight/2+textTopSpace, paint);
		}else if(checkedIndex==1){
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(10);
			paint.setTextSize(textSize);
			int textOffset 	= halfWidth-leftText.length()*textSize;
			canvas.drawText(leftText,textOffset/2, viewHeight/2+textTopSpace, paint);
		}
		
		
		if(checkedIndex==0){
			int colorNormal=Color.parseColor("#008bc3");
			paint.setColor(colorNormal);
			paint.setStrokeWidth(10);
			paint.setTextSize(textSize);
			// Offsets include thumbOffset, so this label moves with the thumb.
			int textOffset 	= thumbOffset+halfWidth-leftText.length()*textSize;
			canvas.drawText(leftText,textOffset/2, viewHeight/2+textTopSpace, paint);
		}else{
			int colorNormal=Color.parseColor("#008bc3");
			paint.setColor(colorNormal);
			paint.setStrokeWidth(10);
			paint.setTextSize(textSize);
			int textOffset 	= thumbOffset+halfWidth-rightText.length()*textSize;
			canvas.drawText(rightText,textOffset-(textOffset-thumbOffset)/2, viewHeight/2+textTopSpace, paint);
		}
		
	}
	
	/**
	 * Stores both labels and requests a redraw, which recomputes the content size from them.
	 */
	public void setTexts(String leftText,String rightText){
		this.rightText = rightText;
		this.leftText  = leftText;
		postInvalidate();
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int cx = (int)event.getX();
		int cy = (int)event.getY();
		switch (event.getAction()) {
		// There is no break, so a press within viewHeight falls into the ACTION_UP branch and
		// changes the selection on the press itself. touchDown is then cleared, so the matching
		// release does nothing.
		case MotionEvent.ACTION_DOWN:
			if(cy<=viewHeight) touchDown = true;
		case MotionEvent.ACTION_UP:
			if(touchDown){
				// The hit regions are the two halves of the centred box: left is
				// [screenWidth/2-halfWidth, screenWidth/2) and right is [screenWidth/2,
				// screenWidth/2+halfWidth]. Taps outside both only cause a redraw.
				if(cx<screenWidth/2&&cx>=screenWidth/2-halfWidth){	//left
					thumbOffset = 0;
					if(checkedIndex!=0){
						checkedIndex=0;
						// The listener fires only when the index actually changes.
						checkListener.onCheckChanged(0);
					}
				}if(cx>=screenWidth/2&&cx<=screenWidth/2+halfWidth){	//right
					// This equals halfWidth for an even width and the larger half for an odd one.
					thumbOffset = viewWidth-halfWidth;
					if(checkedIndex!=1){
						checkedIndex=1;
						checkListener.onCheckChanged(1);
					}
				}
				postInvalidate();
				touchDown = false;
			}
			break;

		default:
			break;
		}
		// Returns the base View's result, which decides whether later events of the gesture reach
		// this view.
		return super.onTouchEvent(event);
	}
	
	
	/**
	 * Recomputes the content size as onDraw does, so the right-hand thumbOffset is valid before
	 * the first draw. It sets the index without notifying the listener, and any position other
	 * than 0 or 1 is stored but leaves thumbOffset unchanged.
	 */
	public void setCheck(int postion){
		int textSize = getResources().getDimensionPixelSize(R.dimen.text_14);
		if(leftText!=null && rightText!=null){
			int maxStringSize = leftText.trim().length()>=rightText.trim().length()?
					leftText.trim().length():rightText.trim().length();
			int sourceSpace = getResources().getDimensionPixelSize(R.dimen.space_5dp);
			int sourceHeight = getResources().getDimensionPixelSize(R.dimen.space_30dp);
			contentWidth = maxStringSize*textSize*2+sourceSpace*4;
			contentHeight = sourceHeight;
		}
		checkedIndex = postion;
		switch (postion) {
		case 0:
			thumbOffset = 0;
			break;
		case 1:
			thumbOffset = contentWidth/2;
			break;
		default:
			break;
		}
		
		Logger.debug("aaaaaaaaaa_postion", thumbOffset+"");
		Logger.debug("aaaaaaaaaa_width1", viewWidth+"");
		
		
		postInvalidate();
		
	}
	
	OnRadioCheckListener checkListener;
	
	public void setOnRadioCheckListener(OnRadioCheckListener checkListener){
		this.checkListener = checkListener;
	}
	
	/**
	 * Receives 0 or 1, the index of the newly selected option.
	 */
	public static interface OnRadioCheckListener{
		public void onCheckChanged(int postion);
	}

	/**
	 * Works like setCheck but also calls the listener for 0 or 1, even when the index is
	 * unchanged, so a listener must be set before such calls.
	 */
	public void selectAndNotify(int postion) {
		int textSize = getResources().getDimensionPixelSize(R.dimen.text_14);
		if(leftText!=null && rightText!=null){
			int maxStringSize = leftText.trim().length()>=rightText.trim().length()?
					leftText.trim().length():rightText.trim().length();
			int sourceSpace = getResources().getDimensionPixelSize(R.dimen.space_5dp);
			int sourceHeight = getResources().getDimensionPixelSize(R.dimen.space_30dp);
			contentWidth = maxStringSize*textSize*2+sourceSpace*4;
			contentHeight = sourceHeight;
		}
		checkedIndex = postion;
		switch (postion) {
		case 0:
			thumbOffset = 0;
			checkListener.onCheckChanged(0);
			break;
		case 1:
			thumbOffset = contentWidth/2;
			checkListener.onCheckChanged(1);
			break;
		default:
			break;
		}
		
		Logger.debug("aaaaaaaaaa_postion", thumbOffset+"");
		Logger.debug("aaaaaaaaaa_width1", viewWidth+"");
		
		
		postInvalidate();
	}
}
