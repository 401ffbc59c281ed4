/*
 * Hands out connections by data-source id through the RedisConfigure singleton: a Jedis borrowed
 * from the pool for a single source, or the shared JedisCluster itself for a cluster.
 * getSingleConns instead opens one fresh Jedis per configured node, outside any pool.
 */
package com.jalvirex.redis.connection;

import com.jalvirex.base.util.StringHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * redis连接管理：按数据源取得连接（single为连接池中的Jedis，cluster为当前的JedisCluster）并归还
 */
public class RedisConnManager
{
	/**
	 * @return 默认数据源的连接
	 */
	public static Object getConnection()
	{
		return getConnection(RedisConfigure.getInstance().getDefaultId());
	}

	/**
	 * @return 数据源的连接，配置文件中没有该数据源时为null
	 */
	public static Object getConnection(String id)
	{
		Object source = RedisConfigure.getInstance().getConnectionSource(id);
		if (source instanceof JedisPool)
		{
			return ((JedisPool)source).getResource();
		}
		return source;
	}

	/**
	 * 归还连接：连接池中的Jedis正常时归还，否则作为损坏连接归还；JedisCluster不做处理
	 * 
	 * @param id
	 *            数据源标识，为空时为默认数据源
	 */
	public static void returnJedis(Object jedis, String id, boolean success)
	{
		if (!(jedis instanceof Jedis))
		{
			return;
		}
		// The pool is looked up again by id, so the id must name the source the Jedis was borrowed
		// from.
		JedisPool pool = (JedisPool)RedisConfigure.getInstance().getConnectionSource(dataSourceId(id));
		if (success)
		{
			pool.returnResource((Jedis)jedis);
		}
		else
		{
			pool.returnBrokenResource((Jedis)jedis);
		}
	}

	/**
	 * @return 直接连接数据源各节点的Jedis，每个节点一个
	 */
	public static List<Jedis> getSingleConns(String id)
	{
		List<Jedis> conns = new ArrayList<Jedis>();
		Set<HostAndPort> nodes = RedisConfigure.getInstance().getNodes(dataSourceId(id));
		// An unknown id gives an empty list.
		if (nodes != null)
		{
			for (HostAndPort node : nodes)
			{
				conns.add(new Jedis(node.getHost(), node.getPort()));
			}
		}
		return conns;
	}

	private static String dataSourceId(String id)
	{
		// A null or zero-length id falls back to the default data source.
		return StringHelper.isEmpty(id) ? RedisConfigure.getInstance().getDefaultId() : id;
	}
}
