package camera;

import java.lang.reflect.Method;

// A flash switch reached by reflection: receiver and method stay null when the device offers none.
public final class ReflectionCall {
    public static Object receiver;
    public static Method method;

    public static Object invoke(Method method, Object receiver, Object[] args) {
        try {
            return method.invoke(receiver, args);
        } catch (Exception e) {
            return null;
        }
    }
}
