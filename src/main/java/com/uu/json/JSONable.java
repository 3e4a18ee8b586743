package com.uu.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.json.JSONObject;

/**
 * Base of the beans that {@link JsonSerializer} reads from and writes to JSON. A bean names its
 * JSON keys with {@link JSON} on public fields, on getters (written) and on one-argument setters
 * (read). Supported values: primitives and their wrappers, String, JSONObject/JSONArray as they
 * are, other beans, arrays and lists of these.
 */
public abstract class JSONable {

	/**
	 * Chooses the class to build from a JSON object. On a class marked with {@link JSONClass} the
	 * one-argument form picks the subclass from the object itself; for a value marked with
	 * {@link JSON#typeSelector()} the three-argument form picks it from the parent's JSON, the
	 * parent bean being filled and the value's key. Returning null leaves the declared type.
	 */
	public static interface JsonClassSelector {
		Class select(JSONObject json);

		Class select(JSONObject parentJson, Object parent, String name);
	}

	/**
	 * Marks a base class whose JSON objects are built as the subclass its selector picks.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public static @interface JSONClass {
		Class<?> selectorType();
	}

	/**
	 * How a value merges with one already held: replaced (COMBINE_OVERRIDE) or, for arrays,
	 * appended to (COMBINE_ADD).
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.FIELD, ElementType.METHOD })
	public static @interface CombineStrategy {
		public static final int COMBINE_OVERRIDE = 0;
		public static final int COMBINE_ADD = 1;

		int combine() default COMBINE_OVERRIDE;

		String name();
	}

	/**
	 * The JSON key of a field, getter or setter.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.FIELD, ElementType.METHOD })
	public static @interface JSON {
		/**
		 * Key of a setter that receives the whole JSON object, for keys the bean doesn't name.
		 */
		public static final String NAME_UNKNOWNTYPE = "name_unknown_data_type_by_pro";

		String name();

		/** Selector of the value's class; see {@link JsonClassSelector}. */
		Class<?> typeSelector() default void.class;

		/** False for values kept only on the device. */
		boolean isServerVisible() default true;
	}
}
