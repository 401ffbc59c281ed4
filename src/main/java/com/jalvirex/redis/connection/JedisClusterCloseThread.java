/*
 * Closes the given JedisCluster on its own thread six seconds after the thread starts, and logs
 * any failure instead of throwing it.
 */
package com.jalvirex.redis.connection;

import org.apache.log4j.Logger;

import redis.clients.jedis.JedisCluster;

/**
 * JedisCluster关闭线程
 */
class JedisClusterCloseThread extends Thread
{
	private static Logger logger = Logger.getLogger(JedisClusterCloseThread.class);

	private JedisCluster jedisCluster;

	public JedisClusterCloseThread(JedisCluster jedisCluster)
	{
		this.jedisCluster = jedisCluster;
	}

	@Override
	public void run()
	{
		try
		{
			Thread.sleep(6000); // 延迟6秒后再关闭
			jedisCluster.close();
		}
		catch (Exception e)
		{
			logger.error("", e);
		}
	}
}
