/*
 * Sets a named field on an object by reflection: it searches the object's class, then each
 * superclass below Object, lifts access checks if needed, and assigns the value.
 */
package com.syvidex.msdk.api;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class BeanUtils {
	private BeanUtils() {
	}

	protected static Field getDeclaredField(Class clazz, String fieldName) {
		// The nearest class wins, so a subclass field hides a superclass field of the same name;
		// Object's own fields are never searched.
		for (; clazz != Object.class; clazz = clazz.getSuperclass()) {
			try {
				return clazz.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
			}
		}
		return null;
	}

	protected static Field getDeclaredField(Object target, String fieldName) {
		return getDeclaredField(target.getClass(), fieldName);
	}

	protected static void makeAccessible(Field field) {
		// Access checks are lifted when the field or its declaring class is not public, or the
		// field is final.
		if (!Modifier.isPublic(field.getModifiers())
				|| !Modifier.isPublic(field.getDeclaringClass().getModifiers())
				|| Modifier.isFinal(field.getModifiers())) {
			field.setAccessible(true);
		}
	}

	public static void setFieldValue(Object target, String fieldName,
			Object value) {
		Field field = getDeclaredField(target, fieldName);

		// A null field means no class in the chain declares that name.
		if (field == null) {
			throw new IllegalArgumentException("Could not find field ["
					+ fieldName + "] on target [" + target + "]");
		}

		makeAccessible(field);

		try {
			field.set(target, value);
		} catch (IllegalAccessException e) {
		}
	}
}
