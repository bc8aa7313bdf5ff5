/*
 * Caches one lazily created instance per class for each Context. All access is synchronized on the
 * single ContextScopedCache object.
 */
package master.inject;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ContextScopedCache {
    private static final ContextScopedCache instance = new ContextScopedCache();
    /**
     * Weak keys let a Context's whole map be dropped once that Context is no longer strongly
     * reachable. When that happens, release is not called on its objects.
     */
    private WeakHashMap<Context, Map<Class, Object>> cache = new WeakHashMap<Context, Map<Class, Object>>();

    private ContextScopedCache() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Context context, Class<T> clazz) {
        synchronized (instance) {
            if (!instance.cache.containsKey(context)) {
                instance.cache.put(context, new HashMap<Class, Object>());
            }
            Map<Class, Object> objMap = instance.cache.get(context);
            if (!objMap.containsKey(clazz)) {
                T newInstance = null;
                try {
                    newInstance = clazz.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                objMap.put(clazz, newInstance);
            }
            return (T) objMap.get(clazz);
        }
    }

    /**
     * Calls release on each cached Releasable for this Context, then removes the Context's map. A
     * later getInstance with the same Context builds fresh instances.
     */
    public static void release(Context context) {
        synchronized (instance) {
            if (instance.cache.containsKey(context)) {
                for (Map.Entry<Class, Object> entry : instance.cache.get(context).entrySet()) {
                    Object obj = entry.getValue();
                    if (obj != null && obj instanceof Releasable)
                        ((Releasable) obj).release();
                }
                instance.cache.remove(context);
            }
        }
    }

    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * Cached objects implement this to free resources when their Context is released.
     */
    public static interface Releasable {
        public void release();
    }

}
