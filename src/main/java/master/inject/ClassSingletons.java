/*
 * Keeps one lazily created instance per Class in a map guarded by the sole ClassSingletons object.
 * Callers share that instance across the whole process.
 */
package master.inject;

import java.util.HashMap;
import java.util.Map;

public class ClassSingletons {
    private static final ClassSingletons instance = new ClassSingletons();
    private Map<Class, Object> instances = new HashMap<>();

    private ClassSingletons() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Class<T> clazz) {
        synchronized (instance) {
            if (!instance.instances.containsKey(clazz)) {
                T newInstance = null;
                try {
                    newInstance = clazz.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                instance.instances.put(clazz, newInstance);
            }
            return (T) instance.instances.get(clazz);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }
}
