/*
 * Reports every result twice: first to NetworkRequest's RequestListeners, then as a StructResult
 * to OnResultListeners. With T fixed to JavaBean, BaseRequest's getBeanType() takes the parse type
 * from a subclass's narrowed getData(). The list hook returns nothing unless it is overridden.
 */
package master.network.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import master.network.bean.JavaBean;

/**
 * A request that also reports its outcome to OnResultListeners; its list hook is optional. It is
 * not generic, as its Kotlin callers name it without a type argument: a subclass gives its bean
 * type by overriding getData() with that return type.
 */
public abstract class RequestStatusBase extends BaseListRequest<JavaBean> {

    public enum StructResult {
        Success,
        Failed
    }

    public interface OnResultListener {
        void onResult(RequestStatusBase struct, StructResult result, String reason);
    }

    /**
     * Kept separate from NetworkRequest's listeners, with null and duplicates ignored in the same
     * way.
     */
    private final List<OnResultListener> resultListeners = new CopyOnWriteArrayList<>();

    public void addListener(OnResultListener listener) {
        if (listener != null && !resultListeners.contains(listener)) {
            resultListeners.add(listener);
        }
    }

    public void removeListener(OnResultListener listener) {
        resultListeners.remove(listener);
    }

    @Override
    public List<?> getList(JavaBean bean) {
        return null;
    }

    @Override
    protected void notifyListeners(RequestStatus result, String message) {
        // Both listener kinds get the same message: the reply's msg on success, or the failure
        // text otherwise.
        super.notifyListeners(result, message);
        StructResult structResult = result == RequestStatus.Success ? StructResult.Success : StructResult.Failed;
        for (OnResultListener listener : resultListeners) {
            listener.onResult(this, structResult, message);
        }
    }
}
