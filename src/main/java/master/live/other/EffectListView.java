/*
 * A vertical RecyclerView that lists gift effects through its own EffectsAdapter and ignores user
 * touches; effects are appended through addEffect.
 */
package master.live.other;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import master.live.c.EffectInfo;

public class EffectListView extends RecyclerView {

    private final Context context;
    EffectsAdapter adapter;

    public EffectListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public EffectListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Creates the adapter before installing it; calling init() again would replace the adapter and
     * add a second touch listener.
     */
    public void init() {
        adapter = new EffectsAdapter(context);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // swallow all touch events so the list cannot be scrolled or clicked
        addOnItemTouchListener(new OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                // Returning true routes every gesture to this listener's empty onTouchEvent, so
                // neither child views nor scrolling receive it.
                return true;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        setAdapter(adapter);
    }

    public void addEffect(EffectInfo info) {
        // The adapter appends the effect and notifies an insertion at the last position.
        adapter.addItem(info);
    }

}
