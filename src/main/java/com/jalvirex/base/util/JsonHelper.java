/*
 * Converts between objects and JSON text with one shared Jackson ObjectMapper; each direction
 * catches any exception, logs it and returns null instead of throwing.
 */
package com.jalvirex.base.util;

import org.apache.log4j.Logger;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON工具类
 */
public class JsonHelper
{
	private static Logger logger = Logger.getLogger(JsonHelper.class);

	private static final ObjectMapper MAPPER = new ObjectMapper();

	/**
	 * 对象转JSON字符串，失败时返回null
	 */
	public static String getJSONString(Object obj)
	{
		try
		{
			return MAPPER.writeValueAsString(obj);
		}
		catch (Exception e)
		{
			logger.error("", e);
			return null;
		}
	}

	/**
	 * JSON字符串转对象：JSON对象为Map，JSON数组为List，非JSON文本返回null
	 */
	public static Object getObjectByJSON(String json)
	{
		try
		{
			// Reading as Object.class lets Jackson pick the result type, so a bare JSON string or
			// number yields a String or a Number.
			return MAPPER.readValue(json, Object.class);
		}
		catch (Exception e)
		{
			logger.warn("not JSON: " + e.getMessage());
			return null;
		}
	}
}
