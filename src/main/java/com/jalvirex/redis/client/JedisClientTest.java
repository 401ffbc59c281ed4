/*
 * Loops forever against the Redis setup named in redis.xml, storing a new random UUID under the
 * key test_string each pass and logging the value read back.
 */
package com.jalvirex.redis.client;

import com.jalvirex.redis.connection.RedisConfigure;

import java.util.UUID;

import org.apache.log4j.Logger;

public class JedisClientTest
{
	private static Logger logger = Logger.getLogger(JedisClientTest.class);

	public static void main(String[] args)
	{
		RedisConfigure.setConfigPath("redis.xml");
		JedisClient jedisClient = new JedisClient();
		while (true)
		{
			jedisClient.set("test_string", UUID.randomUUID().toString());
			logger.info("测试存储字符串------>" + jedisClient.getString("test_string"));
		}
	}
}
