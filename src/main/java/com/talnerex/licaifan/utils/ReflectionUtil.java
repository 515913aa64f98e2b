/*
 * Both accessors find the field by name with findField and report failure by returning null or
 * doing nothing instead of throwing.
 */
package com.talnerex.licaifan.utils;

import java.lang.reflect.Field;

/**
 * 通过反射读写对象的（私有）字段，字段可声明在对象的任一父类中。
 */
public class ReflectionUtil {

    /**
     * 字段不存在或不可读时返回 null
     */
    public static Object getFieldValue(Object object, String fieldName) {
        Field field = findField(object.getClass(), fieldName);
        if (field == null) {
            return null;
        }
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 字段不存在或不可写时不做任何修改
     */
    public static void setFieldValue(Object object, String fieldName, Object value) {
        Field field = findField(object.getClass(), fieldName);
        if (field == null) {
            return;
        }
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static Field findField(Class<?> clazz, String fieldName) {
        // Walks from the runtime class up to Object, and the first class that declares the name
        // wins, so a subclass field hides a same-named field higher up.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                // setAccessible lets get and set reach private and protected fields.
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // 继续在父类中查找
            }
        }
        // Logged once, only after the whole class chain has been searched.
        LogUtils.w("ReflectionUtil", "找不到字段：" + clazz.getName() + "." + fieldName);
        return null;
    }
}
