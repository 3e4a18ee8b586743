/*
 * Converts between Java objects and org.json values by reflection, driven by the JSON annotation
 * on public fields and public methods. Serializing walks a live object: scalars pass through,
 * enums become ordinals, arrays and iterables become JSONArrays, and other objects become
 * JSONObjects keyed by each annotation's name. Deserializing goes the other way and builds a
 * per-class cache of annotated fields and one-argument methods, held in a static map shared by all
 * threads. A class-level JSONClass selector can redirect deserialization to a different concrete
 * class. Reflection failures reach callers only as JSONException from the two public entry points.
 */
package com.uu.common.json;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSerializer extends JSONable {
	/**
	 * Lets readFieldValue and readArray switch on a primitive class, which Java cannot switch on
	 * directly.
	 */
	enum PriType {
		Double, Float, Byte, Short, Integer, Long, Character, Boolean
	};

	/**
	 * Maps each of the eight non-void primitive classes to its PriType; it is filled once in the
	 * static block and only read afterwards.
	 */
	static HashMap<Class<?>, PriType> primitiveTypes;
	static {
		primitiveTypes = new HashMap<Class<?>, PriType>();
		primitiveTypes.put(double.class, PriType.Double);
		primitiveTypes.put(float.class, PriType.Float);
		primitiveTypes.put(byte.class, PriType.Byte);
		primitiveTypes.put(short.class, PriType.Short);
		primitiveTypes.put(int.class, PriType.Integer);
		primitiveTypes.put(long.class, PriType.Long);
		primitiveTypes.put(char.class, PriType.Character);
		primitiveTypes.put(boolean.class, PriType.Boolean);
	}

	/**
	 * Holds one JsonTypeCache per class asked for in deserialization, so each class's annotations
	 * are scanned once; a ConcurrentHashMap lets several threads fill it.
	 */
	static ConcurrentHashMap<Class<?>, JsonTypeCache> typeCache = new ConcurrentHashMap<Class<?>, JsonTypeCache>();

	/**
	 * name is the JSON key, and valueType is the field type or the single parameter type of a
	 * setter method. When selector is set, its known class is read instead of valueType.
	 */
	static class JsonValueCache {
		public String name;
		public Class<?> valueType;
		public JsonClassSelector selector;
	}

	static class JsonFieldCache extends JsonValueCache {
		public Field field;
	}

	static class JsonMethodCache extends JsonValueCache {
		public Method method;
	}

	/**
	 * Only one side is ever filled: either selector, for a class carrying JSONClass, or the two
	 * lists, for every other class.
	 */
	static class JsonTypeCache {
		public JsonClassSelector selector;
		public ArrayList<JsonFieldCache> fieldCaches;
		public ArrayList<JsonMethodCache> methodCaches;
	}

	/**
	 * Builds the cache without a lock, so two threads may each build one for the same class.
	 * putIfAbsent keeps the first in the map, but each caller returns the instance it built
	 * itself.
	 */
	private static JsonTypeCache getTypeCache(Class<?> c)
			throws InstantiationException, IllegalAccessException {
		JsonTypeCache typeCache = JsonSerializer.typeCache.get(c);
		if (typeCache == null) {
			typeCache = new JsonTypeCache();
			JSONClass jsonClass = c.getAnnotation( JSONClass.class);
			// A class-level selector replaces member scanning completely; its fields and methods
			// are looked at only for the class the selector picks.
			if (jsonClass != null) {
				typeCache.selector = (JsonClassSelector) jsonClass.selectorType().newInstance();
			} else {
				typeCache.fieldCaches = new ArrayList<JsonFieldCache>();
				typeCache.methodCaches = new ArrayList<JsonMethodCache>();
				for (Field f : c.getFields()) {
					JSON annJson = f
							.getAnnotation( JSON.class);
					if (annJson != null) {
						JsonFieldCache fieldCache = new JsonFieldCache();
						fieldCache.name = annJson.name();
						fieldCache.field = f;
						fieldCache.valueType = f.getType();
						// A typeSelector of void.class means the member has no selector; any other
						// class is instantiated through its no-argument constructor.
						if (annJson.typeSelector() != null
								&& !annJson.typeSelector()
										.equals(void.class)) {
							fieldCache.selector = (JsonClassSelector) (annJson
									.typeSelector().newInstance());
						}
						typeCache.fieldCaches.add(fieldCache);
					}
				}
				for (Method m : c.getMethods()) {
					JSON annJson = m.getAnnotation(JSON.class);
					if (annJson != null) {
						Class<?>[] paraTypes = m.getParameterTypes();
						// Only methods with exactly one parameter are kept as setters; annotated
						// getters, which take none, are used only when serializing.
						if (paraTypes.length == 1) {
							JsonMethodCache methodCache = new JsonMethodCache();
							methodCache.name = annJson.name();
							methodCache.method = m;
							methodCache.valueType = paraTypes[0];
							if (annJson.typeSelector() != null
									&& !annJson.typeSelector()
											.equals(void.class)) {
								annJson.typeSelector();
								methodCache.selector = (JsonClassSelector) (annJson
										.typeSelector().newInstance());
							}
							typeCache.methodCaches.add(methodCache);
						}
					}
				}
			}
			JsonSerializer.typeCache.putIfAbsent(c, typeCache);
		}
		return typeCache;
	}

	/**
	 * Each element is serialized by its own runtime class rather than a declared type, so a list
	 * can hold mixed kinds of elements.
	 */
	private static JSONArray serializeIterable(Object value, boolean serverOnly)
			throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, NoSuchMethodException,
			SecurityException, JSONException {
		JSONArray jsonArr = new JSONArray();
		Iterable<Object> iterable = (Iterable<Object>) value;
		for (Object item : iterable) {
			Object jValue = serializeValue(item, item.getClass(), serverOnly);
			jsonArr.put(jValue);
		}
		return jsonArr;
	}

	/**
	 * type is the declared type and decides the primitive, String and enum cases; arrays,
	 * iterables and other objects are decided by the runtime class of value.
	 */
	private static Object serializeValue(Object value, Class<?> type,
			boolean serverOnly) throws JSONException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException,
			NoSuchMethodException, SecurityException {

		Object jValue = null;
		// These values go to the JSON library as they are, and a null value stays null whatever
		// its declared type.
		if (value == null || type.isPrimitive() || type.equals(String.class)
				|| value instanceof Number || value instanceof Boolean
				|| value instanceof Character) {
			jValue = value;
		} else if (type.isEnum()) {
			// An enum is written as its ordinal, so a constant declared third is written as 2.
			Integer ordinalInt = (Integer) type.getMethod("ordinal").invoke(
					value);
			jValue = ordinalInt;
		} else {
			Class<?> c = value.getClass();
			if (c.isArray()) {
				JSONArray jsonArr = new JSONArray();
				jValue = jsonArr;
				// value是数组
				int len = Array.getLength(value);
				// Elements use the array's component type as their declared type, so an int[] {1,
				// 2} gives the JSON array [1, 2].
				Class<?> componentType = c.getComponentType();
				for (int j = 0; j < len; ++j) {
					jsonArr.put(serializeValue(Array.get(value, j),
							componentType, serverOnly));
				}
			} else if (Iterable.class.isAssignableFrom(c)) {
				// Iterable object
				jValue = serializeIterable(value, serverOnly);
			} else {
				jValue = serializeObject(value, serverOnly);
			}
		}
		return jValue;
	}

	/**
	 * Reads public fields first and then public annotated methods. When serverOnly is false every
	 * annotated member is written. When it is true, only members whose annotation has
	 * isServerVisible are written.
	 */
	private static JSONObject serializeObject(Object target, boolean serverOnly)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException, NoSuchMethodException,
			SecurityException, JSONException {
		Class<?> c = target.getClass();
		JSONObject jsonObj = new JSONObject();
		for (Field f : c.getFields()) {
			JSON annJson = f.getAnnotation(JSON.class);
			if (annJson != null) {
				Object value = f.get(target);
				if (serverOnly == false) {
					jsonObj.put(annJson.name(),
							serializeValue(value, f.getType(), serverOnly));
				} else {
					if (serverOnly == true && annJson.isServerVisible()) {
						jsonObj.put(annJson.name(),
								serializeValue(value, f.getType(), serverOnly));
					}
				}
			}
		}
		for (Method m : c.getMethods()) {
			JSON annJson = m.getAnnotation(JSON.class);
			if (annJson != null) {
				Class<?> rvt = m.getReturnType();
				// Only methods that return a value are invoked, with no arguments; setters with a
				// void return are skipped here.
				if (rvt != null && !rvt.equals(void.class)) {
					Object value = m.invoke(target);
					if (serverOnly == false
							|| (serverOnly == true && annJson.isServerVisible())) {
						// A getter with this exact name makes its return value, cast to
						// JSONObject, the whole result. Anything already put and all later members
						// are dropped.
						if (annJson.name()
								.equals("name_unknown_data_type_by_pro")) {
							jsonObj = (JSONObject) value;
							return jsonObj;
						}
						jsonObj.put(annJson.name(),
								serializeValue(value, rvt, serverOnly));
					}
				}
			}
		}
		return jsonObj;
	}

	/**
	 * 将给定的目标对象转换成JSON对象
	 * 
	 * @param target
	 *            要序列化的对象
	 * @return 对象序列化之后的JSONObject
	 * @throws JSONException
	 *             序列化，或者反序列化的错误
	 */
	public static JSONObject toJsonObject(Object target) throws JSONException {
		// Each reflection exception is printed and rethrown as a JSONException carrying only its
		// message.
		try {
			return serializeObject(target, false);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new JSONException(e.getMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new JSONException(e.getMessage());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new JSONException(e.getMessage());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new JSONException(e.getMessage());
		} catch (SecurityException e) {
			e.printStackTrace();
			throw new JSONException(e.getMessage());
		}
	}

	/**
	 * Reads one key as valueType. For primitives, a missing key or a JSON null gives a default of
	 * zero, false or an empty string instead of an exception.
	 */
	private static Object readFieldValue(JSONObject json, String jsonFieldName,
			Class<?> valueType) throws InstantiationException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, JSONException {
		Object jFieldValue = null;

		if (valueType.isPrimitive()) {
			switch (primitiveTypes.get(valueType)) {
			case Double: {
				jFieldValue = (json.isNull(jsonFieldName)) ? 0d : json
						.getDouble(jsonFieldName);
				break;
			}
			case Float: {
				jFieldValue = (json.isNull(jsonFieldName)) ? 0f : ((float) json
						.getDouble(jsonFieldName));
				break;
			}
			case Byte: {
				// The value is narrowed by a plain cast, so 300 becomes 44 (300 minus 256); the
				// short case likewise turns 70000 into 4464.
				jFieldValue = (json.isNull(jsonFieldName)) ? (Object) Integer.valueOf(0)
						: (Object) Byte.valueOf((byte) json.getInt(jsonFieldName));
				break;
			}
			case Short: {
				jFieldValue = (json.isNull(jsonFieldName)) ? (Object) Integer.valueOf(0)
						: (Object) Short.valueOf((short) json.getInt(jsonFieldName));
				break;
			}
			case Integer: {
				jFieldValue = (json.isNull(jsonFieldName)) ? 0 : (int) json
						.getInt(jsonFieldName);
				break;
			}
			case Long: {
				jFieldValue = (json.isNull(jsonFieldName)) ? (Object) Integer.valueOf(0)
						: (Object) Long.valueOf(json.getLong(jsonFieldName));
				break;
			}
			case Character: {
				// Only the first character of the JSON string is kept, so "abc" gives 'a'.
				jFieldValue = (json.isNull(jsonFieldName)) ? ""
						: json.getString(jsonFieldName).charAt(0);
				break;
			}
			case Boolean: {
				jFieldValue = (json.isNull(jsonFieldName)) ? false : json
						.getBoolean(jsonFieldName);
				break;
			}
			default: {
				throw new JSONException(String.format("未在类型表中找到给定的类型%s",
						valueType.toString()));
			}
			}
		} else if (valueType.equals(String.class)) {
			// String
			jFieldValue = (String) json.getString(jsonFieldName);
		} else if (valueType.isEnum()) {
			// Enum members are always read as null; the ordinal written by serializeValue is not
			// read back.
			jFieldValue = null;
		} else {
			// A null or missing key leaves the result null for arrays and objects; otherwise it
			// recurses by the declared type.
			if (!json.isNull(jsonFieldName)) {
				if (valueType.isArray()) {
					jFieldValue = readArray(
							json.getJSONArray(jsonFieldName), valueType);
				} else {
					jFieldValue = deserializeObject(
							json.getJSONObject(jsonFieldName), valueType);
				}
			}
		}
		return jFieldValue;
	}

	/**
	 * Needs a no-argument constructor on the final target type. Members whose key
	 * JsonHelper.hasValue rejects are left at the values the constructor gave them.
	 */
	private static Object deserializeObject(JSONObject json, Class<?> targetType)
			throws InstantiationException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException, JSONException {
		 JsonTypeCache cache = getTypeCache(targetType);
		// The selector decides the concrete class, and that class's own cache then supplies the
		// members to fill.
		if (cache.selector != null) {
			// JSONClass里面配置了类型选择器，由它给出实际要创建的类型
			targetType = cache.selector.getKnownClass();
			cache = getTypeCache(targetType);
		}
		Object target = targetType.newInstance();
		// All fields are assigned before any setter runs, so setters can see field values already
		// read from the same JSON.
		for (JsonFieldCache fieldCache : cache.fieldCaches) {
			if (JsonHelper.hasValue(json, fieldCache.name)) {
				Object jFieldValue;
				if (fieldCache.selector == null) {
					jFieldValue = readFieldValue(json, fieldCache.name,
							fieldCache.valueType);
				} else {
					jFieldValue = readFieldValue(json, fieldCache.name,
							fieldCache.selector.getKnownClass());
				}
				fieldCache.field.set(target, jFieldValue);
			}
		}
		for (JsonMethodCache methodCache : cache.methodCaches) {
			// A setter with this exact name is handed the whole JSONObject, whether or not such a
			// key exists.
			if (methodCache.name
					.equals("name_unknown_data_type_by_pro")) {
				methodCache.method.invoke(target, json);
			} else {
				if (JsonHelper.hasValue(json, methodCache.name)) {
					Object jFieldValue;
					if (methodCache.selector == null) {
						jFieldValue = readFieldValue(json, methodCache.name,
								methodCache.valueType);
					} else {
						jFieldValue = readFieldValue(json, methodCache.name,
								methodCache.selector.getKnownClass());
					}
					methodCache.method.invoke(target, jFieldValue);
				}
			}
		}
		return target;
	}

	/**
	 * Builds an array of the JSON array's length, converting each element to the component type
	 * before storing it.
	 */
	private static Object readArray(JSONArray json, Class<?> arrayType)
			throws InstantiationException, IllegalAccessException,
			JSONException, IllegalArgumentException, InvocationTargetException {
		int len = json.length();
		Class<?> componentType = arrayType.getComponentType();
		Object arr = Array.newInstance(componentType, len);
		for (int i = 0; i < len; ++i) {
			Object jArrItem = json.get(i);
			// Double, Integer, Long and Boolean elements pass through unchanged, because Array.set
			// unwraps and widens them; an Integer 3 stored into a double[] becomes 3.0.
			if (componentType.isPrimitive()) {
				switch (primitiveTypes.get(componentType)) {
				case Double: {
					break;
				}
				// Float needs an explicit conversion; any element that is neither Double nor
				// Integer, such as a Long, raises a JSONException.
				case Float: {
					if (jArrItem.getClass().equals(Double.class)) {
						jArrItem = (float) (double) (Double) jArrItem;
					} else if (jArrItem.getClass().equals(Integer.class)) {
						jArrItem = (float) (int) (Integer) jArrItem;
					} else {
						throw new JSONException(String.format(
								"%s这个类型无法转换为float",
								componentType.toString()));
					}
					break;
				}
				case Byte: {
					// Byte and short elements are cast from Integer, so 200 stored into a byte[]
					// becomes -56.
					jArrItem = (byte) (int) (Integer) jArrItem;
					break;
				}
				case Short: {
					jArrItem = (short) (int) (Integer) jArrItem;
					break;
				}
				case Integer: {
					break;
				}
				case Long: {
					break;
				}
				case Character: {
					jArrItem = ((String) jArrItem).charAt(0);
					break;
				}
				case Boolean: {
					break;
				}
				default: {
					throw new JSONException(String.format("未在类型表中找到给定的类型%s",
							componentType.toString()));
				}
				}
			} else if (componentType.isEnum()) {
				jArrItem = null;
			} else {
				// JSONObject.NULL becomes a Java null before the String check, so a null element
				// is not turned into the text of NULL.
				if (jArrItem == JSONObject.NULL) {
					jArrItem = null;
				} else if (componentType.equals(String.class)) {
					// toString turns any element into text, so the number 5 in a String[] becomes
					// "5".
					jArrItem = jArrItem.toString();
				} else if (componentType.isArray()) {
					jArrItem = readArray((JSONArray) jArrItem, componentType);
				} else {
					jArrItem = deserializeObject((JSONObject) jArrItem,
							componentType);
				}
			}
			// Array.set stores the converted element and does the final unwrapping for primitive
			// arrays.
			Array.set(arr, i, jArrItem);
		}
		return arr;
	}

	/**
	 * 将指定的JSONObject解析为特定的对象。
	 * 
	 * @param jsonObj
	 *            包含数据的JSONObject
	 * @param type
	 *            要解析成的对象的类。对象必须是有默认构造函数的。
	 * @return 解析成的类的实例
	 * @throws JSONException
	 *             解析出错。
	 */
	public static <T> T parseJsonObject(JSONObject jsonObj, Class<T> type) throws JSONException {
		// The cast to T is unchecked. A JSONClass selector on type can produce an instance of a
		// class that is not T, which then fails at the caller's assignment.
		try {
			return (T) deserializeObject(jsonObj, type);
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new JSONException(e.getMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new JSONException(e.getMessage());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new JSONException(e.getMessage());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new JSONException(e.getMessage());
		}
	}
}
