/*
 * Callback interface that hands back a ResultAdapter whose show and hide hooks do nothing unless
 * overridden.
 */
package master.util;

public interface ResultListener {

    /**
     * 防止每次都需要写空方法体的情况
     */
    class ResultAdapter {
        public void onShow() {

        }

        public void onHide() {

        }
    }

    void onResult(ResultAdapter success);
}
