package io.dcloud.common.util;

import java.lang.reflect.Field;

/**
 * Stand-in for the uni-app host's reflection helper.
 */
public class ReflectUtils {

    /** The value of a static field of the named class, private ones included. */
    public static Object getStaticObjectField(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(null);
    }
}
