/*
 * Serializes an object graph into a Parcel by reflection: writeToParcel hands the held object and
 * its factory map to writeFields. writeFields walks the object's declared fields, writes
 * primitives and primitive arrays through the analyzers map, skips fields declared as List or Map,
 * and recurses into every other field type. The analyzers and genericAnalyzers maps are filled
 * once in the static initializer and shared by every instance. Nothing is read back, because
 * CREATOR ignores the Parcel. The output carries no field names or type tags, so its layout
 * depends on field order and on which types have an analyzer.
 */
package com.uu.uunavi.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保持するオブジェクトのフィールドをリフレクションで Parcel へ書き出す
 * Parcelable プロキシクラス。
 */
@SuppressWarnings("unused")
public class ParcelableProxy implements Parcelable {
	
	/**
	 * Factory for a field's value. It is looked up by the field's declared type in the
	 * constructors map when that field currently holds null, and its result is then walked like
	 * any other nested object.
	 */
	@SuppressWarnings({ "rawtypes"})
	public static interface ParcelableConstructor<T> {
		
		public T create();
		
	}
	
	@SuppressWarnings("rawtypes")
	private static interface ParcelableGenericAnalyzer<T extends Object> {
		
	}
	
	/**
	 * Writes one value of type T. Instances are looked up by exact Class in analyzers, so a type
	 * with no entry is skipped rather than written.
	 */
	private static interface ParcelableAnalyzer<T> {

		public void write(Parcel out, T value);
		
	}
	
	private ParcelableProxy() {
		
	}
	
	/**
	 * Returns 0 because the written data holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null root writes nothing at all, so the Parcel stays empty.
		if (object != null) {
			ParcelableObjectAnalyzer.writeFields(dest, object, constructors);
		}
	}
	
	/** Parcel の内容は読まずに空のプロキシを生成する */
	public static final Parcelable.Creator<ParcelableProxy> CREATOR = new Parcelable.Creator<ParcelableProxy>() {
		
		@Override public ParcelableProxy[] newArray(int size) { return new ParcelableProxy[size]; }
		
		@Override public ParcelableProxy createFromParcel(Parcel source) { return new ParcelableProxy(); }
		
	};
	
	private static class ParcelableObjectAnalyzer {
		
		/**
		 * Fields come from getDeclaredFields, so inherited fields are not written. Each field is
		 * handled inside its own try, so a reflective failure prints a stack trace and moves on to
		 * the next field, leaving no placeholder in the output. A null value throws
		 * NullPointerException at getClass before any field is written.
		 */
		public static void writeFields(Parcel out, Object value, Map<Class<?>, ParcelableConstructor> constructors) {
			Class<? extends Object> clazz = value.getClass();
			Field[] fields = clazz.getDeclaredFields();
			
			for (Field field : fields) {
				try {
					// Needed for private fields; without it field.get throws
					// IllegalAccessException and the field is dropped.
					field.setAccessible(true);
					
					Class<?> type = field.getType();
					
					// field.get boxes the primitive, so a short 7 arrives as Short 7. int, short,
					// long, float and double have entries, while boolean, byte and char find none
					// and write nothing.
					if (type.isPrimitive()) {
						ParcelableAnalyzer analyzer = analyzers.get(type);
						if (analyzer != null) {
							analyzer.write(out, field.get(value));
						}
					} else if (type.isArray() && (type.getComponentType().isPrimitive())) {
						// Only byte[], int[], float[], double[] and long[] are registered. Other
						// primitive arrays, and null arrays, write nothing, not even a length.
						ParcelableAnalyzer analyzer = analyzers.get(type);
						Object array = field.get(value);
						if (analyzer != null && array != null) {
							analyzer.write(out, array);
						}
					} else if (type.equals(List.class) || type.equals(Map.class)) {
						// List / Map は書き出さない
					} else {
						ParcelableConstructor constructor;
						// The field's current value is used; when it is null, a registered factory
						// takes precedence, and when that is absent or returns null, a public
						// no-argument constructor is required.
						Object object = field.get(value);
						object = (object != null) ? object : (constructors != null && (constructor = constructors.get(type)) != null) ? constructor.create() : null;
						// If the type has no public no-argument constructor, getConstructor throws
						// NoSuchMethodException, which is caught below, and the field is skipped.
						// An exception thrown inside the constructor surfaces as
						// InvocationTargetException and is handled the same way.
						object = (object != null) ? object : type.getConstructor().newInstance();
						// Recursion writes the fields of the field's current value, or of a freshly
						// built instance when it is null; a field whose type refers back to itself
						// recurses without end.
						objectAnalyzer.writeFields(out, object, constructors);
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Registered for int, short, Integer and Short. Taking Number lets a boxed Short go through
	 * intValue, so a short -5 is written as the full int -5.
	 */
	private static class ParcelableInteger implements ParcelableAnalyzer<Number> {
		@Override
		public void write(Parcel out, Number value) {
			out.writeInt(value.intValue());
		}
	}
	
	private static class ParcelableLong implements ParcelableAnalyzer<Long> {
		@Override
		public void write(Parcel out, Long value) {
			out.writeLong(value);
		}
	}
	
	private static class ParcelableFloat implements ParcelableAnalyzer<Float> {
		@Override
		public void write(Parcel out, Float value) {
			out.writeFloat(value);
		}
	}
	
	private static class ParcelableByte implements ParcelableAnalyzer<Byte> {
		@Override
		public void write(Parcel out, Byte value) {
			out.writeByte(value);
		}
	}
	
	private static class ParcelableDouble implements ParcelableAnalyzer<Double> {
		@Override
		public void write(Parcel out, Double value) {
			out.writeDouble(value);
		}
	}
	
	@SuppressWarnings("rawtypes")
	private static class ParcelableList implements ParcelableGenericAnalyzer<List> {
		
	}
	
	@SuppressWarnings("rawtypes")
	private static class ParcelableMap implements ParcelableGenericAnalyzer<Map> {
		
	}
	
	/**
	 * Each array writer puts an explicit int length before handing the array to the Parcel's own
	 * array write.
	 */
	private static class ParcelableByteArray implements ParcelableAnalyzer<byte[]> {
		@Override
		public void write(Parcel out, byte[] value) {
			out.writeInt(value.length);
			out.writeByteArray(value);
		}
	}
	
	private static class ParcelableFloatArray implements ParcelableAnalyzer<float[]> {
		@Override
		public void write(Parcel out, float[] value) {
			out.writeInt(value.length);
			out.writeFloatArray(value);
		}
	}
	
	private static class ParcelableDoubleArray implements ParcelableAnalyzer<double[]> {
		@Override
		public void write(Parcel out, double[] value) {
			out.writeInt(value.length);
			out.writeDoubleArray(value);
		}
	}
	
	private static class ParcelableIntArray implements ParcelableAnalyzer<int[]> {
		@Override
		public void write(Parcel out, int[] value) {
			out.writeInt(value.length);
			out.writeIntArray(value);
		}
	}
	
	private static class ParcelableLongArray implements ParcelableAnalyzer<long[]> {
		@Override
		public void write(Parcel out, long[] value) {
			out.writeInt(value.length);
			out.writeLongArray(value);
		}
	}
	
	private static final Map<Class<?>, ParcelableAnalyzer> analyzers = new HashMap<Class<?>, ParcelableAnalyzer>();
	private static final Map<Class<?>, ParcelableGenericAnalyzer> genericAnalyzers = new HashMap<Class<?>, ParcelableGenericAnalyzer>();
	static {
		final ParcelableInteger ParcelableInteger = new ParcelableInteger();
		analyzers.put(int.class, ParcelableInteger);
		analyzers.put(short.class, ParcelableInteger);
		analyzers.put(Integer.class, ParcelableInteger);
		analyzers.put(Short.class, ParcelableInteger);
		
		final ParcelableLong ParcelableLong = new ParcelableLong();
		analyzers.put(long.class, ParcelableLong);
		analyzers.put(Long.class, ParcelableLong);
		
		final ParcelableFloat ParcelableFloat = new ParcelableFloat();
		analyzers.put(float.class, ParcelableFloat);
		analyzers.put(Float.class, ParcelableFloat);
		
		final ParcelableDouble ParcelableDouble = new ParcelableDouble();
		analyzers.put(double.class, ParcelableDouble);
		analyzers.put(Double.class, ParcelableDouble);
		
		final ParcelableByteArray ParcelableByteArray = new ParcelableByteArray();
		analyzers.put(byte[].class, ParcelableByteArray);
		
		final ParcelableIntArray ParcelableIntArray = new ParcelableIntArray();
		analyzers.put(int[].class, ParcelableIntArray);
		
		final ParcelableFloatArray ParcelableFloatArray = new ParcelableFloatArray();
		analyzers.put(float[].class, ParcelableFloatArray);
		
		final ParcelableDoubleArray ParcelableDoubleArray = new ParcelableDoubleArray();
		analyzers.put(double[].class, ParcelableDoubleArray);

		final ParcelableLongArray ParcelableLongArray = new ParcelableLongArray();
		analyzers.put(long[].class, ParcelableLongArray);
		
		final ParcelableList ParcelableList = new ParcelableList();
		genericAnalyzers.put(List.class, ParcelableList);
		
		final ParcelableMap ParcelableMap = new ParcelableMap();
		genericAnalyzers.put(Map.class, ParcelableMap);
	}
	
	/**
	 * writeFields is static, so calls through this instance dispatch statically and the instance
	 * holds no state.
	 */
	private static final ParcelableObjectAnalyzer objectAnalyzer = new ParcelableObjectAnalyzer();
	
	/**
	 * Root whose fields writeToParcel writes; null means an empty Parcel.
	 */
	private Object object;
	
	/**
	 * Factories keyed by declared field type, consulted for fields that hold null. The map itself
	 * may be null, which writeFields checks.
	 */
	private Map<Class<?>, ParcelableConstructor> constructors;
	
}
