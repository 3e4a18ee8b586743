package com.uu.common.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 所有需要序列化的实体类都需要从此类继承。<br>
 * 支持的数据类型为:<br>
 * 基本类型:
 * {@link Integer}、{@link Float}、{@link Double}、
 * {@link Boolean}、{@link Character}、{@link Byte}、{@link Short}、{@link Long}
 * <br>
 * 复杂数据类型或用户自定义类型:<br>
 * 提供JSONable基类的类型及其子类型<br>
 * 数组类型:<br>
 * 提供T[]型，T最好继承自JSONable基类，如果其继承自Object时需提供{@link CombineStrategy}<br>
 * 集合类型:<br>
 * 仅支持
 * {@link ArrayList}、{@link LinkedList}、{@link TreeSet}、{@link HashSet}<br>
 * 其他集合类型暂不提供支持
 */
public abstract class JSONable
{
	/**
	 * 定义序列化类型选择器，所有需要自定义继承关系选择策略的类都必须继承自
	 * {@link JSONable} 基类，然后需要实现 {@link JsonClassSelector}
	 * 接口，其功能为根据一个JsonObject（JSONObject）对象类选择一个合适的类进行实例化<br>
	 * <坑s><b>注意事项：需保证所有的继承类都提供了相同的构造函数，防动态反射实例化类时出错</b></坑s>
	 */
	public static interface JsonClassSelector
	{
		/**
		 * Class to instantiate when the JSON matches the known shape.
		 */
		public Class<?> getKnownClass();

		/**
		 * Class to instantiate when the JSON does not match the known shape.
		 */
		public Class<?> getUnknownClass();

	}

	/**
	 * Marks a type with the class that selects which subclass to build; kept at runtime so it can
	 * be found by reflection.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	protected static @interface JSONClass
	{
		/**
		 * 选择器类型
		 * 
		 * @return
		 */
		Class<?> selectorType();
	}

	/**
	 * 定义Json类中属性合并时的合并策略<br>
	 * <b>注</b>：允许合并的基本数据类型有:{@link Integer}、{@link Float}
	 * 、{@link Double}、{@link String}
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ElementType.FIELD, ElementType.METHOD})
	protected static @interface CombineStrategy
	{
		/**
		 * 合并策略，默认是覆盖合并
		 * 
		 * @return
		 */
		int combine() default COMBINE_OVERRIDE;

		/**
		 * JSON中的字段名称
		 */
		String name();

		/**
		 * 覆盖合并策略，直接使用新Json文件中的值赋给实体对象中相同名字的属性值<br>
		 * 
		 * <pre>
		 * 例如：	新Json文件为 	{ k: 1 }<br>
		 * 		当前对象属性值 	{ k: 2 }<br>
		 * 		合并后对象属性值	{ k: 1 }<br>
		 * </pre>
		 * 
		 */
		public static final int COMBINE_OVERRIDE = 0;

		/**
		 * 叠加合并策略<br>
		 * 单纯的基本数据类型字段直接使用覆盖合并策略，而基本数据类型的数组则使用叠加合并策略<br>
		 * 例如：<br>
		 * <blockquote>
		 * 
		 * <pre>
		 * <b><font color=green>public class A extends JSONable<br>
		 *	{<br>
		 *     <font color=red>@JSON(name = "num")</font><br>
		 *     public int _int;<br>
		 * <br>
		 *     <font color=red>@CombineStrategy(name = "num", combine=CombineStrategy.COMBINE_ADD)</font><br>
		 *     <font color=red>@JSON(name = "nums") </font><br>
		 *     public String[] _strings;<br>
		 * }</font>
		 * 	其中_string字段使用叠加策略进行合并，而_int字段使用覆盖策略进行合并<br>
		 * 输入文件：{ "num": 200, "nums":["a", "b"], "classB": { "num" : 100} }<br>
		 * 当前对象属性值：<br>
		 * <font color=blue>_int: 201<br>
		 * _strings: String[] {"d"}<br>
		 * classB: ClassB{ _classBInt: 101 }<br>
		 * </font>
		 * 合并后的属性值为：<br>
		 * <font color=blue>_int = 200<br>
		 *   _strings ["d", "a", "b"]<br>
		 *   classB: ClassB{ _classBInt: 100 }</font>
		 * </pre>
		 * 
		 * </blockquote>
		 * 
		 */
		public static final int COMBINE_ADD = 1;

	}

	/**
	 * JSON多态性概念：<br>
	 * 一个类对应的JSON数据格式只允许有一种，且该JSON数据中的所有字段名字及其类型必须在JAVA类中对应的属性名字一致。
	 * 而属性可以继承自基类，属性包含的字段名字和类型可以不完全一致，在此条件下就提出了JSON多态性的概念。<br>
	 * 例如特征点的属性可以为：<br>
	 * <blockquote>
	 * 
	 * <pre>
	 * 	class PointParams{ ... };<br>
	 * <br>
	 * 	// 圆的属性<br>
	 * 	class CircleParams extends PointParams { <br>
	 * 		// 圆的中心点坐标<br>
	 * 		float center.x;<br>
	 * 		float center.y;<br>
	 * 		// 圆的半径长<br>
	 * 		float radius;<br>
	 * 	};<br>
	 * 	// 椭圆的属性<br>
	 * 	class EclipseParams extends PointParams {<br>
	 * 		// 椭圆的中心点坐标 <br>
	 * 		float center.x;<br>
	 * 		float center.y;<br>
	 * 		// 椭圆的长轴长<br>
	 * 		float longAxis;<br>
	 * 		// 椭圆的短轴长<br>
	 * 		float shortAxis;<br>
	 * 	};<br>
	 * </pre>
	 * 
	 * </blockquote>
	 * {@link PointParams} 包含{@link CircleParams}以及 {@link EclipseParams}。<br>
	 * <b>注：JSON数据的多态性在JAVA类中仅支持使用继承关系，而该JAVA
	 * 类继承的基类不一定必须为{@code Object}类，而是通过 {@link JsonClassSelector}
	 * 提供的基类的两种关系的子类进行继承进行表示，这两种关系为<br>
	 * knownClass , unknownClass，为了能使JSON中的某个字段能够在不同名字且类型不同的情况下找到一个JAVA中统一的继承对象来表示，在JAVA类中必须使用复杂度对象继承关系来实现</b>。<br>
	 * 例如以上例子为：<br>
	 * <blockquote>
	 * 
	 * <pre>
	 * <font color=green>
	 * 	class PointParams implements JsonClassSelector{ 
	 * 		public Class<?> getKnownClass(){return CircleParams.class; }；
	 * 		public Class<?> getUnknownClass(){return EllipseParams.class; }; 
	 * 	};<br>
	 * <br>
	 * 	// 圆的属性<br>
	 * 	class CircleParams extends PointParams { <br>
	 * 		// 圆的中心点坐标<br>
	 * 		@JSON(name=&quot;c&quot;)<br>
	 * 		PointF mCenter;<br>
	 * 		// 圆的半径长<br>
	 * 		@JSON(name=&quot;r&quot;)<br>
	 * 		float mRadius;<br>
	 * 	};<br>
	 * <br>
	 * 	// 椭圆的属性<br>
	 * 	class EclipseParams extends PointParams {<br>
	 * 		// 椭圆的中心点坐标 <br>
	 * 		@JSON(name=&quot;c&quot;)<br>
	 * 		PointF mCenter;<br>
	 * 		// 椭圆的长轴长<br>
	 * 		@JSON(name=&quot;l&quot;)<br>
	 * 		float mLongAxis;<br>
	 * 		// 椭圆的短轴长<br>
	 * 		@JSON(name=&quot;s&quot;)<br>
	 * 		float mShortAxis;<br>
	 * 	};
	 * <br>
	 * 	class MyElement extends JSONable<br>
	 * 	{<br>
	 * 		// 特征点的属性定义<br>
	 * 		@JSON(name=&quot;p&quot;, typeSelector=PoinParams.class)<br>
	 * 		PointParams mParams;
	 * 	};
	 * </font>
	 * </pre>
	 * 
	 * </blockquote>
	 * 
	 */

	/**
	 * 所有字段值序列化的声明。<br>
	 * 所有需要进行序列化的字段都必须使用该注解进行申明，否则不会按预期得到序列化。<br>
	 * 例如：<br>
	 * 
	 * <pre>
	 * 	<font color=green>@JSON(name=&quot; a&quot;)<br>
	 * 	int k;</font>
	 * </pre>
	 * 
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ElementType.FIELD, ElementType.METHOD})
	protected static @interface JSON
	{
		/**
		 * JSON中的字段名称，有助于避免Java类中字段名字混淆并减少序列化后JSON的长度。<br>
		 * <br>
		 * <b>注：此值不能为空！</b>
		 * 
		 * @return
		 */
		String name();

		/**
		 * 用于在序列化其属性是基类时自动生成对应的子类指定该字段，以便可以找到对应的实体类。<br>
		 * 例如<br>
		 * 
		 * <pre>
		 * <font color=green>
		 * <b><i>// classB是SuperB基类的子类</i></b><br>
		 * class A<br>
		 * {<br>
		 * 		<font color=red>@JSON(name=&quot; t&quot;, )</font><br>
		 * 		<font color=red>@CombineStrategy(name=&quot;t&quot;, combine=CombineStrategy.COMBINE_OVERRIDE)</font><br>
		 * 		SuperB t;<br>
		 * }
		 * </font>
		 * </pre>
		 * 
		 * <b>注：必须在 class SuperB 中实现 {@link JsonClassSelector}定义序列化类型选择策略，否则无法进行序列化处理</b>。
		 * <b><s>集合类以及数组类型暂不支持该特性</s></b>
		 * 
		 * @return
		 */

		Class<?> typeSelector() default void.class;
		
		/**
		 * 该字段是否对服务器可见。<br/>
		 * 只在客户端需要使用的字段应该应用该属性， 防止因某些原因该字段值被修改掉。<br/>
		 * 其值默认为true，当该字段比较重要，不想被服务器端用来覆盖字段值时，设置为false
		 * @return
		 */
		boolean isServerVisible() default true;

		/**
		 * 已知类型的字段，有助于避免Java类中的static和final字段的进行序列化
		 * 
		 * @return
		 */
		boolean isKnownFiled() default true;

		/**
		 * JSON中一个没有声明但实际存在的字段名称
		 * 
		 */
		public static final String NAME_UNKNOWNTYPE = "name_unknown_data_type_by_pro";
	}

}
