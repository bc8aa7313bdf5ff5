/*
 * Holds a request's polled status and the listeners told of its outcome. Subclasses move the
 * status from Init to Fetching and then to Success or Failed, and then call notifyListeners() with
 * the matching result.
 */
package master.network.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A request's state and the listeners told of its outcome.
 */
public abstract class NetworkRequest {

    /**
     * What listeners are told, whereas Status is what callers can poll.
     */
    public enum RequestStatus {
        Success,
        Failed
    }

    public enum Status {
        Status_Init,
        Status_Fetching,
        Status_Success,
        Status_Failed
    }

    public interface RequestListener {
        void onRequestResult(NetworkRequest request, RequestStatus status, String message);
    }

    /**
     * Copy-on-write, so a listener may add or remove listeners, itself included, during
     * notifyListeners() without a ConcurrentModificationException.
     */
    private final List<RequestListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * volatile, so a status set on a network or main thread is seen by threads that poll it.
     */
    private volatile Status status = Status.Status_Init;

    public void addListener(RequestListener listener) {
        // Null and duplicate listeners are ignored, so each listener hears a result only once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RequestListener listener) {
        listeners.remove(listener);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return getStatus() == Status.Status_Success;
    }

    public boolean isFailed() {
        return getStatus() == Status.Status_Failed;
    }

    public boolean isLoading() {
        return getStatus() == Status.Status_Fetching;
    }

    public boolean isIdle() {
        return getStatus() == Status.Status_Init;
    }

    /** Done, either way. */
    public boolean isFinished() {
        return isSuccess() || isFailed();
    }

    protected void notifyListeners(RequestStatus result, String message) {
        // Listeners are called in the order they were added, on whichever thread finished the
        // request.
        for (RequestListener listener : listeners) {
            listener.onRequestResult(this, result, message);
        }
    }

    public abstract void execute();
}
