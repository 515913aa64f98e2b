package com.talnerex.licaifan.tools;

/**
 * Gives the implementation of an engine interface: engine.X -> engine.imp.XImp, a new instance
 * each call.
 */
public class BeanFactory {

	public static <T> T getImpl(Class<T> clazz) {
		String name = clazz.getPackage().getName() + ".imp." + clazz.getSimpleName() + "Imp";
		try {
			return clazz.cast(Class.forName(name).newInstance());
		} catch (Exception e) {
			throw new IllegalArgumentException("no implementation " + name, e);
		}
	}
}
