/*
 * Converts objects to Java-serialization bytes and back; serializing fails with
 * IllegalArgumentException, while deserializing logs any failure and returns null.
 */
package com.jalvirex.redis.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.log4j.Logger;

/**
 * Java序列化工具类
 */
public class SerializeHelper
{
	private static Logger logger = Logger.getLogger(SerializeHelper.class);

	/**
	 * 序列化对象；对象不可序列化时抛出IllegalArgumentException，不会写入redis
	 */
	public static byte[] serialize(Object obj)
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes))
		{
			out.writeObject(obj);
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Could not serialize " + obj, e);
		}
		// The bytes are taken only after try-with-resources has closed the stream, which flushes
		// the block data ObjectOutputStream still buffers.
		return bytes.toByteArray();
	}

	/**
	 * 反序列化对象，失败时返回null
	 */
	public static Object unserialize(byte[] bytes)
	{
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes)))
		{
			return in.readObject();
		}
		catch (Exception e)
		{
			logger.error("", e);
			return null;
		}
	}
}
