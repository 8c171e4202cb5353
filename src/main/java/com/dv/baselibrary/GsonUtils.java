/*
 * Converts JSON text to Java objects and objects back to JSON using Gson, covering single values,
 * lists and serialisation. Most methods share one lazily created Gson obtained from getGson, while
 * the date-format methods build their own with a fixed date pattern. List methods parse the text
 * as a JSON array and convert each element in turn. Exceptions never reach callers: single-value
 * methods and plain list methods return null, and the NotNull methods return whatever list they
 * had built so far.
 */
package com.dv.baselibrary;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * GSON生成及解析工具
 * 
 */
public final class GsonUtils {

	/**
	 * Shared converter, set on the first getGson call and reused afterwards; volatile so other
	 * threads see the finished object.
	 */
	private static volatile Gson instance;

	/**
	 * Returns the shared instance, creating it on the first call; callers need no setup order.
	 */
	private synchronized static Gson getGson() {
		if (null == instance) {
			synchronized (Gson.class) {
				if (null == instance) {
					instance = new Gson();
				}
			}
		}
		return instance;
	}

	/**
	 * 根据json字串生成model
	 *
	 * @param jsonStr
	 *            json字串
	 * @param clazz
	 *            实体类class
	 * @return value
	 */
	public static <T> T getModel(String jsonStr, Class<T> clazz) {
		// Null or empty input returns null without parsing.
		if (TextUtils.isEmpty(jsonStr))
			return null;
		Gson gson = getGson();
		T entity = null;
		try {
			entity = gson.fromJson(jsonStr, clazz);
		} catch (Exception e) {
			// Parse or mapping errors are printed to standard output, and the method then returns
			// null.
			System.out.println(e.toString());
		}
		return entity;
	}

	/**
	 * 根据json字串生成model
	 *
	 * @param jsonStr json字串
	 * @param clazz   实体类class
	 * @return value
	 */
	public static <T> T getModelFormatDate(String jsonStr, Class<T> clazz) {
		if (TextUtils.isEmpty(jsonStr))
			return null;
		// A new Gson is built on each call so Date fields are read with the year-month-day
		// hour:minute:second pattern; the shared instance stays unconfigured.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		T entity = null;
		try {
			entity = gson.fromJson(jsonStr, clazz);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return entity;
	}

	/**
	 * 根据json字串生成model
	 *
	 * @param jsonStr json字串
	 * @param clazz   实体类class
	 * @return value
	 */
	public static <T> List<T> getModelArrayFormatDateNotNull(String jsonStr, Class<T> clazz) {
		// The list is created before parsing so every failure returns a list, never null. If the
		// third element fails to convert, the returned list holds the first two.
		List<T> entityList = new ArrayList<>();
		try {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			// The top-level value must be a JSON array; an object, or null input, throws inside
			// the try and ends the loop.
			JsonArray jsonArray = new JsonParser().parse(jsonStr).getAsJsonArray();
			for (JsonElement ele : jsonArray) {
				T entity = gson.fromJson(ele, clazz);
				entityList.add(entity);
			}
		} catch (Exception e) {
		}
		return entityList;
	}

	/**
	 * 根据json字串生成model
	 *
	 * @param jsonStr
	 *            json字串
	 * @param typeOfT
	 *            {@link TypeToken#getType()}
	 * @return value
	 */
	public static <T> T getModel(String jsonStr, Type typeOfT) {
		// Takes a Type rather than a Class so generic targets such as typed lists can be built.
		if (TextUtils.isEmpty(jsonStr))
			return null;
		Gson gson = getGson();
		T obj = null;
		try {
			obj = gson.fromJson(jsonStr, typeOfT);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return obj;
	}

	/**
	 * 根据json字串生成model
	 * @param jsonStr json字串
	 * @param clazz 实体类class
	 * @return value
	 */
	public static <T> List<T> getModelArray(String jsonStr, Class<T> clazz) {
		// Unlike the NotNull variants, empty input and any failure return null, discarding any
		// elements already converted.
		if (TextUtils.isEmpty(jsonStr))
			return null;
		List<T> entityList = new ArrayList<>();
		try {
			Gson gson = getGson();
			JsonArray jsonArray = new JsonParser().parse(jsonStr).getAsJsonArray();
			for (JsonElement ele : jsonArray) {
				T entity = gson.fromJson(ele, clazz);
				entityList.add(entity);
			}
		} catch (Exception e) {
			return null;
		}
		return entityList;
	}

	/**
	 * 根据json字串生成model
	 * @param jsonStr json字串
	 * @param type {@link TypeToken#getType()}
	 * @return value
	 */
	public static <T> List<T> getModelArray(String jsonStr, Type type) {
		if (TextUtils.isEmpty(jsonStr))
			return null;
		List<T> entityList = new ArrayList<>();
		try {
			Gson gson = getGson();
			JsonArray jsonArray = new JsonParser().parse(jsonStr).getAsJsonArray();
			for (JsonElement ele : jsonArray) {
				// The Type describes one element, not the whole list.
				T entity = gson.fromJson(ele, type);
				entityList.add(entity);
			}
		} catch (Exception e) {
			return null;
		}
		return entityList;
	}

	/**
	 * 根据json字串生成model
	 *
	 * @param jsonStr json字串
	 * @param clazz   实体类class
	 * @return value
	 */
	public static <T> List<T> getModelArrayNotNull(String jsonStr, Class<T> clazz) {
		// Never returns null; input that isn't an array, or a failing element, leaves the list as
		// built up to that point.
		List<T> entityList = new ArrayList<>();
		try {
			Gson gson = getGson();
			JsonArray jsonArray = new JsonParser().parse(jsonStr).getAsJsonArray();
			for (JsonElement ele : jsonArray) {
				T entity = gson.fromJson(ele, clazz);
				entityList.add(entity);
			}
		} catch (Exception e) {
		}
		return entityList;
	}

	/**
	 * 根据json字串生成model
	 *
	 * @param jsonStr json字串
	 * @param type    {@link TypeToken#getType()}
	 * @return value
	 */
	public static <T> List<T> getModelArrayNotNull(String jsonStr, Type type) {
		List<T> entityList = new ArrayList<>();
		try {
			Gson gson = getGson();
			JsonArray jsonArray = new JsonParser().parse(jsonStr).getAsJsonArray();
			for (JsonElement ele : jsonArray) {
				T entity = gson.fromJson(ele, type);
				entityList.add(entity);
			}
		} catch (Exception e) {
		}
		return entityList;
	}

	/**
	 * 根据json字串生成model
	 * @param jsonStr json字串
	 * @param clazz 实体类class
	 * @return value
	 */
	public static <T> ArrayList<T> getModelArrayList(String jsonStr, Class<T> clazz) {
		// Same null rules as getModelArray, but returns the concrete ArrayList type.
		if (TextUtils.isEmpty(jsonStr))
			return null;
		ArrayList<T> entityList = new ArrayList<>();
		try {
			Gson gson = getGson();
			JsonArray jsonArray = new JsonParser().parse(jsonStr).getAsJsonArray();
			for (JsonElement ele : jsonArray) {
				T entity = gson.fromJson(ele, clazz);
				entityList.add(entity);
			}
		} catch (Exception e) {
			return null;
		}
		return entityList;
	}

	/**
	 * 根据json字串生成model
	 * @param jsonStr json字串
	 * @param type {@link TypeToken#getType()}
	 * @return value
	 */
	public static <T> ArrayList<T> getModelArrayList(String jsonStr, Type type) {
		if (TextUtils.isEmpty(jsonStr))
			return null;
		ArrayList<T> entityList = new ArrayList<>();
		try {
			Gson gson = getGson();
			JsonArray jsonArray = new JsonParser().parse(jsonStr).getAsJsonArray();
			for (JsonElement ele : jsonArray) {
				T entity = gson.fromJson(ele, type);
				entityList.add(entity);
			}
		} catch (Exception e) {
			return null;
		}
		return entityList;
	}

	/**
	 * 将对象转换为json字串
	 * @param object Object类型数据
	 * @return value
	 */
	public static <T> String objectToJson(T object) {
		// A null object returns null rather than the JSON text for null.
		if (object == null)
			return null;
		Gson gson = getGson();
		String jsonStr = null;
		try {
			jsonStr = gson.toJson(object);
		} catch (Exception e) {
			// Serialisation errors are printed and the method returns null.
			System.out.println(e.toString());
		}
		return jsonStr;
	}
}
