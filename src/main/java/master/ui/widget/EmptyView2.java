/*
 * Inflates an empty-state layout with a reason label and a retry label, and adds it as this
 * layout's child. Clicks on the retry label are passed to an optional RetryListener. The two
 * setters only change the labels' text. The listener can be set or replaced at any time, because
 * the click handler reads it on each click.
 */
package master.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import master.R;

public class EmptyView2 extends RelativeLayout {  
  
  
    /**
     * The constructor's context, kept so initViews can get an inflater from it.
     */
    private Context   context;  
  
    private TextView reasonView;
    private TextView retryView;  
  
    private RetryListener retryListener;  
    
    public void setmRetryClickListener(RetryListener mListener) {  
        this.retryListener = mListener;  
    }  
  
    public EmptyView2(Context context) {  
        super(context);  
        this.context = context;  
        initViews();  
    }  
  
    public EmptyView2(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        this.context = context;  
        initViews();  
    }  
  
    private void initViews() {  
        // Inflating with this as root but attachToRoot false builds layout params for a
        // RelativeLayout, and the view is added explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.empty_view_layout2, this, false);
        retryView   = (TextView) view.findViewById(R.id.retry_2);  
        reasonView  = (TextView) view.findViewById(R.id.reason_2);  
  
        retryView.setOnClickListener(new OnClickListener() {  
  
            @Override  
            public void onClick(View v) {  
            	// With no listener registered, clicks on the retry label are ignored.
            	if (retryListener != null) {  
            		retryListener.onRetry();  
                }  
            }  
        });  
        addView(view);  
    }  
  
    public void setErrReason(String reason) {  
        reasonView.setText(reason);  
    }  
    
	public void setmReatry(String retry) {
		this.retryView.setText(retry);
	}

    public interface RetryListener {  
  
        void onRetry();  
    }  
  
}
