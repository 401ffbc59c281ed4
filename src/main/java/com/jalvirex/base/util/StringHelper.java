/*
 * Null-tolerant text checks: isEmpty treats only null and zero length as empty, isNotEmpty is its
 * plain negation, and isNotBlank also rejects whitespace-only text.
 */
package com.jalvirex.base.util;

/**
 * 字符串工具类
 */
public class StringHelper
{
	/**
	 * @return 字符串为null或""时为true
	 */
	public static boolean isEmpty(String str)
	{
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str)
	{
		return !isEmpty(str);
	}

	/**
	 * @return 字符串不为null且不全是空白字符时为true
	 */
	public static boolean isNotBlank(String str)
	{
		return str != null && str.trim().length() > 0;
	}
}
