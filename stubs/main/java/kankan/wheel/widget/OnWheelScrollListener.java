/*
 * Stand-in for kankan.wheel.widget.OnWheelScrollListener (android-wheel, not served by any
 * registry): told when a drag on a WheelView starts and when the wheel has settled.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
