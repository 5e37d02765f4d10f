/*
 * Reads and writes fields and finds methods by name through reflection, bypassing access checks.
 * Each search starts at the given class and walks up through its superclasses, stopping before
 * Object. Failures are caught, logged through LogUtil.warn or ignored, and reported to the caller
 * as null. LogUtil in turn uses findMethod and invokeMethod to reach android.util.Log.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils {
    static final String TAG = "ReflectionUtils";

    public static Object setStaticField(Class<?> clazz, String field,
            Object value) {
        try {
            Class<?> refClass = clazz;
            // Object itself is never searched. A field that is not declared on the current class
            // throws, the exception is logged, and the search moves on to the superclass.
            while (refClass != Object.class) {
                try {
                    Field f = refClass.getDeclaredField(field);
                    if (f != null) {
                        f.setAccessible(true);
                        // The previous value is returned. A null result therefore means either
                        // that the old value was null or that no field was found.
                        Object oldValue = f.get(null);
                        f.set(null, value);
                        return oldValue;
                    }
                } catch (Exception e) {
                    LogUtil.warn(TAG, e.getMessage() + "");
                }

                refClass = refClass.getSuperclass();
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, e.getMessage() + "");
        }
        return null;
    }

    /**
     * Works like setStaticField but on an instance. The search starts at object's runtime class,
     * and the value is read and written on object.
     */
    public static Object setField(Object object, String field, Object value) {
        try {
            Class<?> refClass = object.getClass();
            while (refClass != Object.class) {
                try {
                    Field f = refClass.getDeclaredField(field);
                    if (f != null) {
                        f.setAccessible(true);
                        Object oldValue = f.get(object);
                        f.set(object, value);
                        return oldValue;
                    }
                } catch (Exception e) {
                    LogUtil.warn(TAG, e.getMessage() + "");
                }

                refClass = refClass.getSuperclass();
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, e.getMessage() + "");
        }
        return null;
    }

    /**
     * Only static methods can be called this way, because the receiver is always null. A null
     * method, or any failure during the call, gives null.
     */
    public static Object invokeMethod(Method method, Object... params) {
        Object result = null;
        try {
            if (method != null) {
                method.setAccessible(true);
                result = method.invoke(null, params);
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, e.getMessage() + "");
        }
        return result;
    }

    /**
     * A signature that is missing at one level is ignored without logging and the search continues
     * upward. The first match is returned already made accessible, or null when there is none.
     */
    public static Method findMethod(Class<?> clazz, String methodName,
            Class<?>[] types) {
        try {
            Class<?> refclazz = clazz;
            while (refclazz != Object.class) {
                try {
                    Method method = refclazz.getDeclaredMethod(methodName,
                            types);
                    if (method != null) {
                        method.setAccessible(true);
                        return method;
                    }
                } catch (Exception e) {
                }
                refclazz = refclazz.getSuperclass();
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, e.getMessage() + "");
        }
        return null;
    }
}
