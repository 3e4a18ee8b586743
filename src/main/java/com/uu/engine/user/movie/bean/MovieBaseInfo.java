/*
 * Bean for one movie record, mapped to and from JSON by the @JSON names on its accessors. The JSON
 * key "uid" reads and writes film_id, while the separate uid field, like actor, director, state,
 * type and all_info, has no annotated accessor. The list fields start as empty ArrayLists, but
 * their setters store whatever they are given, null included. getName and getUid replace a null
 * with "" and store it, so those two getters never return null; the other String getters can.
 */
package com.uu.engine.user.movie.bean;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 电影基础信息
 * 
 */
public class MovieBaseInfo extends JSONable {

	/**
	 * The status values 1, 2, 4 and 8 are distinct powers of two, so each occupies its own bit of
	 * a byte.
	 */
	public static final byte DATA_STATUS_APPEND = 2;
	public static final byte DATA_STATUS_DELETE = 8;
	
	public static final byte DATA_STATUS_MODIFY = 4;
	
	public static final byte DATA_STATUS_NORMAL = 1;
	
	/**
	 * dimension defaults to "", which matches none of these three strings until it is set.
	 */
	public static final String MOVIE_DIMENSION_2D = "2D";
	public static final String MOVIE_DIMENSION_3D = "3D";
	public static final String MOVIE_DIMENSION_IMAX = "IMAX";
	/**
	 * These match is_remind. Its default of 0 equals MOVIE_TIP_NOT_REMIND, so an unset movie reads
	 * as having no reminder.
	 */
	public static final int MOVIE_TIP_IS_REMIND = 1;
	public static final int MOVIE_TIP_NOT_REMIND = 0;
	
	private String all_info;// 全部影片详情

	/**
	 * This is a raw List with no element type; it starts empty rather than null.
	 */
	private List actor = new ArrayList();// 影片演员
	
	/**
	 * Defaults to 0.0 when the JSON has no "grade".
	 */
	private double grade;// 评分

	private List director = new ArrayList();// 影片导演

	private List state = new ArrayList();// 影片状态；普通,上热映,
											// 热,推荐,明星,特
	
	private int cinema_count;// 影院数

	private String cinemas;// 影院ID列表

	private int is_remind;// 该影片是否已经设置选场提醒

	private int length;// 影片长度

	private String logo = "";// Logo地址

	private String name = "";// 影片名称

	private String release_date;// 上映日期

	private int sales_count;// 售票数

	private int store_count;// 库存数

	private double time;// 影片分析时间

	private String trailer;// 影片预告页

	private List type = new ArrayList();// 影片分类
	
	/**
	 * This is kept apart from film_id. The JSON key "uid" goes to film_id, and this field is
	 * reached only through getUid and setUid.
	 */
	private String uid = "";
	
	private String film_info;// 影片详情

	private String film_short_info;// 影片简介
	
	private String film_id = ""; // 影片ID
	
	/**
	 * Until it is set, it holds 0, which matches none of the DATA_STATUS constants.
	 */
	private byte send_status;// 发送状态
	
	private String dimension = ""; // 格式
	
	/**
	 * Returns the stored list itself, so a caller's changes alter this object.
	 */
	public List getActor()
	{
		return actor;
	}
	
	public String getAll_info()
	{
		return all_info;
	}
	
	@JSON(name = "cinema_count")
	public int getCinema_count()
	{
		return cinema_count;
	}
	
	@JSON(name = "cinemas")
	public String getCinemas()
	{
		return cinemas;
	}
	
	@JSON(name = "dimension")
	public String getDimension()
	{
		return dimension;
	}
	
	public List getDirector()
	{
		return director;
	}
	
	/**
	 * The JSON name "uid" is bound to film_id, not to the uid field.
	 */
	@JSON(name = "uid")
	public String getFilm_id()
	{
		return film_id;
	}
	
	@JSON(name = "film_info")
	public String getFilm_info()
	{
		return film_info;
	}
	
	@JSON(name = "film_short_info")
	public String getFilm_short_info()
	{
		return film_short_info;
	}
	
	@JSON(name = "grade")
	public double getGrade()
	{
		return grade;
	}
	
	@JSON(name = "is_remind")
	public int getIs_remind()
	{
		return is_remind;
	}
	
	@JSON(name = "length")
	public int getLength()
	{
		return length;
	}
	
	@JSON(name = "logo")
	public String getLogo()
	{
		return logo;
	}
	
	@JSON(name = "name")
	public String getName()
	{
		// Lazy normalisation writes back into the field, so after setName(null) the first getName
		// call stores "" and returns it.
		if (name == null)
		{
			name = "";
		}
		return name;
	}
	
	@JSON(name = "release_date")
	public String getRelease_date()
	{
		return release_date;
	}
	
	@JSON(name = "sales_count")
	public int getSales_count()
	{
		return sales_count;
	}
	
	@JSON(name = "send_status")
	public byte getSend_status()
	{
		return send_status;
	}
	
	public List getState()
	{
		return state;
	}
	
	@JSON(name = "store_count")
	public int getStore_count()
	{
		return store_count;
	}
	
	@JSON(name = "time")
	public double getTime()
	{
		return time;
	}
	
	@JSON(name = "trailer")
	public String getTrailer()
	{
		return trailer;
	}
	
	public List getType()
	{
		return type;
	}
	
	/**
	 * This does the same null-to-"" replacement as getName, but carries no JSON annotation.
	 */
	public String getUid()
	{
		if (uid == null)
		{
			uid = "";
		}
		return uid;
	}
	
	/**
	 * Stores the caller's list reference, so later changes to that list show here; null is
	 * accepted.
	 */
	public void setActor(List actor)
	{
		this.actor = actor;
	}
	
	public void setAll_info(String all_info)
	{
		this.all_info = all_info;
	}
	
	@JSON(name = "cinema_count")
	public void setCinema_count(int cinema_count)
	{
		this.cinema_count = cinema_count;
	}
	
	@JSON(name = "cinemas")
	public void setCinemas(String cinemas)
	{
		this.cinemas = cinemas;
	}
	
	@JSON(name = "dimension")
	public void setDimension(String dimension)
	{
		this.dimension = dimension;
	}
	
	public void setDirector(List director)
	{
		this.director = director;
	}
	
	/**
	 * This receives the JSON "uid" value and stores it in film_id.
	 */
	@JSON(name = "uid")
	public void setFilm_id(String film_id)
	{
		this.film_id = film_id;
	}
	
	@JSON(name = "film_info")
	public void setFilm_info(String film_info)
	{
		this.film_info = film_info;
	}
	
	@JSON(name = "film_short_info")
	public void setFilm_short_info(String film_short_info)
	{
		this.film_short_info = film_short_info;
	}
	
	@JSON(name = "grade")
	public void setGrade(double grade)
	{
		this.grade = grade;
	}
	
	@JSON(name = "is_remind")
	public void setIs_remind(int is_remind)
	{
		this.is_remind = is_remind;
	}
	
	@JSON(name = "length")
	public void setLength(int length)
	{
		this.length = length;
	}
	
	@JSON(name = "logo")
	public void setLogo(String logo)
	{
		this.logo = logo;
	}
	
	/**
	 * Accepts null; getName turns it into "" on the next read.
	 */
	@JSON(name = "name")
	public void setName(String name)
	{
		this.name = name;
	}
	
	@JSON(name = "release_date")
	public void setRelease_date(String release_date)
	{
		this.release_date = release_date;
	}
	
	@JSON(name = "sales_count")
	public void setSales_count(int sales_count)
	{
		this.sales_count = sales_count;
	}
	
	@JSON(name = "send_status")
	public void setSend_status(byte send_status)
	{
		// No check is made that the byte is one of the DATA_STATUS values.
		this.send_status = send_status;
	}
	
	public void setState(List state)
	{
		this.state = state;
	}
	
	@JSON(name = "store_count")
	public void setStore_count(int store_count)
	{
		this.store_count = store_count;
	}
	
	@JSON(name = "time")
	public void setTime(double time)
	{
		this.time = time;
	}
	
	@JSON(name = "trailer")
	public void setTrailer(String trailer)
	{
		this.trailer = trailer;
	}
	
	public void setType(List type)
	{
		this.type = type;
	}
	
	/**
	 * Accepts null, which getUid later replaces with "".
	 */
	public void setUid(String uid)
	{
		this.uid = uid;
	}
	
}
