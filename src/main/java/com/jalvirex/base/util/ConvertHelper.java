/*
 * Parses a long from text, accepting only what Long.parseLong accepts once the text is trimmed.
 */
package com.jalvirex.base.util;

/**
 * 类型转换工具类
 */
public class ConvertHelper
{
	/**
	 * 字符串转long，前后空白忽略；非数字时抛出NumberFormatException
	 */
	public static long strToLong(String str)
	{
		return Long.parseLong(str.trim());
	}
}
