package com.zenrilix.helper;

import java.lang.reflect.Method;

/**
 * Looks up the device enums by the int code they store (their getCode()).
 */
public class EnumHelper {

    /**
     * The constant of enumClass whose getCode() is code, or null when none has it.
     */
    public static <E extends Enum<E>> E getTypeWithCode(Class<E> enumClass, int code) {
        for (E constant : enumClass.getEnumConstants()) {
            if (code == (Integer) call(constant, "getCode")) {
                return constant;
            }
        }
        return null;
    }

    /**
     * The getDescription() of the constant with that code, or "" when none has it.
     */
    public static String getDescriptionWithCode(Class<? extends Enum<?>> enumClass, int code) {
        for (Enum<?> constant : enumClass.getEnumConstants()) {
            if (code == (Integer) call(constant, "getCode")) {
                return String.valueOf(call(constant, "getDescription"));
            }
        }
        return "";
    }

    private static Object call(Enum<?> constant, String methodName) {
        try {
            Method method = constant.getDeclaringClass().getMethod(methodName);
            return method.invoke(constant);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(constant.getDeclaringClass().getName() + " has no " + methodName + "()", e);
        }
    }
}
