/*
 * Maps beans to and from org.json objects by reflection over public annotated members. Reading
 * creates the class, possibly swapped by a selector, then fills the fields and one-argument
 * setters whose keys are present. Each value is converted by its declared type, recursing for
 * nested objects, arrays and collections. Writing collects annotated fields and no-argument
 * getters and turns nested beans, arrays and iterables into nested JSON.
 */
package com.uu.json;

import com.uu.json.JSONable.JSON;
import com.uu.json.JSONable.JSONClass;
import com.uu.json.JSONable.JsonClassSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.TreeSet;

/**
 * Reads {@link JSONable} beans from JSON and writes them back, following their {@link JSON}
 * annotations.
 */
public class JsonSerializer {

	private JsonSerializer() {
	}

	/**
	 * Builds a bean of the type (or the subclass its selector picks) from the JSON text.
	 */
	public static Object read(String json, Class<?> type) throws JSONException {
		return read(new JSONObject(json), type);
	}

	/**
	 * Builds a bean of the type (or the subclass its selector picks) from the JSON object. Keys
	 * the bean doesn't name are ignored; missing keys leave the bean's defaults.
	 */
	public static Object read(JSONObject json, Class<?> type) throws JSONException {
		// The selector may change the class, so the instance and the members scanned belong to the
		// chosen subclass.
		Class<?> target = selectClass(json, type);
		Object bean;
		try {
			// Needs a no-argument constructor; any failure becomes a JSONException.
			bean = target.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new JSONException("can't create " + target.getName() + ": " + e);
		}
		for (Field f : target.getFields()) {
			JSON ann = f.getAnnotation(JSON.class);
			// Only public, non-static, non-final fields whose key is present are set, so absent
			// keys keep the constructor's values.
			if (ann != null && !Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && json.has(ann.name())) {
				Object value = readValue(json, ann, bean, f.getType(), f.getGenericType());
				try {
					f.set(bean, value);
				} catch (IllegalAccessException e) {
					throw new JSONException(e.toString());
				}
			}
		}
		// Setters run after fields, so a setter that shares a key with a field wins.
		for (Method m : target.getMethods()) {
			JSON ann = m.getAnnotation(JSON.class);
			if (ann == null || m.getParameterTypes().length != 1) {
				continue;
			}
			Object value;
			if (JSON.NAME_UNKNOWNTYPE.equals(ann.name())) {
				// This setter receives the whole object, whatever other keys it has.
				value = json;
			} else if (json.has(ann.name())) {
				value = readValue(json, ann, bean, m.getParameterTypes()[0], m.getGenericParameterTypes()[0]);
			} else {
				continue;
			}
			try {
				m.invoke(bean, value);
			} catch (Exception e) {
				throw new JSONException("can't set " + ann.name() + " of " + target.getName() + ": " + e);
			}
		}
		return bean;
	}

	/**
	 * Writes the bean's annotated public fields and getters as a JSON object.
	 */
	public static JSONObject write(Object bean) throws JSONException {
		JSONObject json = new JSONObject();
		Class<?> c = bean.getClass();
		for (Field f : c.getFields()) {
			JSON ann = f.getAnnotation(JSON.class);
			if (ann != null && !Modifier.isStatic(f.getModifiers())) {
				try {
					json.put(ann.name(), writeValue(f.get(bean)));
				} catch (IllegalAccessException e) {
					throw new JSONException(e.toString());
				}
			}
		}
		for (Method m : c.getMethods()) {
			JSON ann = m.getAnnotation(JSON.class);
			if (ann == null || m.getParameterTypes().length != 0 || m.getReturnType() == void.class) {
				continue;
			}
			Object value;
			try {
				value = m.invoke(bean);
			} catch (Exception e) {
				throw new JSONException("can't get " + ann.name() + " of " + c.getName() + ": " + e);
			}
			// The getter has already been invoked here; only its value is left out.
			if (JSON.NAME_UNKNOWNTYPE.equals(ann.name())) {
				continue;
			}
			// A getter with the same key as a field replaces that field's entry, because put
			// overwrites.
			json.put(ann.name(), writeValue(value));
		}
		return json;
	}

	private static Class<?> selectClass(JSONObject json, Class<?> type) {
		JSONClass ann = type.getAnnotation(JSONClass.class);
		if (ann == null) {
			return type;
		}
		// A new selector is built on every call and needs a no-argument constructor; a null choice
		// keeps the declared type.
		Class<?> selected = newSelector(ann.selectorType()).select(json);
		return selected != null ? selected : type;
	}

	private static JsonClassSelector newSelector(Class<?> selectorType) {
		try {
			return (JsonClassSelector) selectorType.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("can't create selector " + selectorType.getName(), e);
		}
	}

	private static Object readValue(JSONObject parentJson, JSON ann, Object parent, Class<?> type, Type genericType)
			throws JSONException {
		Object raw = parentJson.get(ann.name());
		// The member's selector is used only when the value is a JSON object; otherwise, or when
		// it returns null, normal conversion applies.
		if (ann.typeSelector() != void.class && raw instanceof JSONObject) {
			Class<?> selected = newSelector(ann.typeSelector()).select(parentJson, parent, ann.name());
			if (selected != null) {
				return read((JSONObject) raw, selected);
			}
		}
		return convert(raw, type, genericType);
	}

	/**
	 * Converts a JSON value to the declared Java type.
	 */
	static Object convert(Object raw, Class<?> type, Type genericType) throws JSONException {
		if (raw == null || raw == JSONObject.NULL) {
			// JSON null gives zero, false or the null character for primitives, and null for other
			// types.
			return type.isPrimitive() ? defaultOf(type) : null;
		}
		if (type == String.class) {
			// Any value is accepted as text, so the number 5 becomes "5" and an object becomes its
			// JSON text.
			return raw.toString();
		}
		if (type == int.class || type == Integer.class) {
			// Numbers are narrowed, so 3.9 read as an int gives 3. Strings are trimmed and parsed,
			// so " 42 " gives 42, and text that does not parse throws NumberFormatException rather
			// than JSONException.
			return raw instanceof Number ? ((Number) raw).intValue() : Integer.parseInt(raw.toString().trim());
		}
		if (type == long.class || type == Long.class) {
			return raw instanceof Number ? ((Number) raw).longValue() : Long.parseLong(raw.toString().trim());
		}
		if (type == double.class || type == Double.class) {
			return raw instanceof Number ? ((Number) raw).doubleValue() : Double.parseDouble(raw.toString().trim());
		}
		if (type == float.class || type == Float.class) {
			return raw instanceof Number ? ((Number) raw).floatValue() : Float.parseFloat(raw.toString().trim());
		}
		if (type == short.class || type == Short.class) {
			return raw instanceof Number ? ((Number) raw).shortValue() : Short.parseShort(raw.toString().trim());
		}
		if (type == byte.class || type == Byte.class) {
			return raw instanceof Number ? ((Number) raw).byteValue() : Byte.parseByte(raw.toString().trim());
		}
		if (type == boolean.class || type == Boolean.class) {
			// For values that are not booleans, only true in any case and the text 1 count as
			// true. The number 1 gives true, but 1.0 gives false because its text is 1.0.
			return raw instanceof Boolean ? raw : Boolean.valueOf("true".equalsIgnoreCase(raw.toString()) || "1".equals(raw.toString()));
		}
		if (type == char.class || type == Character.class) {
			String s = raw.toString();
			return s.length() > 0 ? s.charAt(0) : '\0';
		}
		if (type == JSONObject.class || type == JSONArray.class || type == Object.class) {
			return raw;
		}
		if (type.isArray()) {
			// The raw value must be a JSON array; each element is converted with the component
			// type, so nested arrays recurse.
			JSONArray array = (JSONArray) raw;
			Class<?> component = type.getComponentType();
			Object result = Array.newInstance(component, array.length());
			for (int i = 0; i < array.length(); i++) {
				Array.set(result, i, convert(array.get(i), component, component));
			}
			return result;
		}
		if (Collection.class.isAssignableFrom(type)) {
			JSONArray array = (JSONArray) raw;
			// The element class comes from the declared type parameter; a wildcard or a raw type
			// gives Object, which leaves the elements as raw JSON values.
			Class<?> element = elementClass(genericType);
			Collection<Object> result = newCollection(type);
			for (int i = 0; i < array.length(); i++) {
				result.add(convert(array.get(i), element, element));
			}
			return result;
		}
		if (raw instanceof JSONObject) {
			// Any other type needs a JSON object and is read as a nested bean, its own selector
			// included.
			return read((JSONObject) raw, type);
		}
		throw new JSONException("can't read " + raw + " as " + type.getName());
	}

	private static Object defaultOf(Class<?> type) {
		if (type == boolean.class) {
			return Boolean.FALSE;
		}
		if (type == char.class) {
			return '\0';
		}
		return Array.get(Array.newInstance(type, 1), 0);
	}

	private static Class<?> elementClass(Type genericType) {
		if (genericType instanceof ParameterizedType) {
			Type arg = ((ParameterizedType) genericType).getActualTypeArguments()[0];
			if (arg instanceof Class) {
				return (Class<?>) arg;
			}
			if (arg instanceof ParameterizedType) {
				// A nested generic such as List<Map<String, Integer>> yields its raw type, here
				// Map.
				return (Class<?>) ((ParameterizedType) arg).getRawType();
			}
		}
		return Object.class;
	}

	@SuppressWarnings("unchecked")
	private static Collection<Object> newCollection(Class<?> type) throws JSONException {
		// A concrete class is built directly; interfaces and abstract types use the fallbacks
		// below.
		if (!type.isInterface() && !Modifier.isAbstract(type.getModifiers())) {
			try {
				return (Collection<Object>) type.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new JSONException("can't create " + type.getName());
			}
		}
		if (Set.class.isAssignableFrom(type)) {
			// A plain Set gets a HashSet; SortedSet or NavigableSet, which HashSet does not
			// implement, gets a TreeSet.
			return type.isAssignableFrom(HashSet.class) ? new HashSet<Object>() : new TreeSet<Object>();
		}
		// List, Collection and AbstractList get an ArrayList; others such as Queue or Deque get a
		// LinkedList.
		if (type.isAssignableFrom(ArrayList.class)) {
			return new ArrayList<Object>();
		}
		return new LinkedList<Object>();
	}

	private static Object writeValue(Object value) throws JSONException {
		if (value == null) {
			// Null becomes JSON null, so the key is still written.
			return JSONObject.NULL;
		}
		if (value instanceof String || value instanceof Number || value instanceof Boolean
				|| value instanceof JSONObject || value instanceof JSONArray) {
			return value;
		}
		if (value instanceof Character) {
			return value.toString();
		}
		if (value.getClass().isArray()) {
			JSONArray array = new JSONArray();
			int n = Array.getLength(value);
			for (int i = 0; i < n; i++) {
				array.put(writeValue(Array.get(value, i)));
			}
			return array;
		}
		if (value instanceof Iterable) {
			JSONArray array = new JSONArray();
			for (Object item : (Iterable<?>) value) {
				array.put(writeValue(item));
			}
			return array;
		}
		return write(value);
	}
}
