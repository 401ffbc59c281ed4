package com.jalvirex.redis.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import com.jalvirex.redis.client.CommandTestBase;
import com.jalvirex.redis.client.JedisClient;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import redis.clients.jedis.exceptions.JedisException;

/**
 * The data sources of the test configuration, and the cluster's rebuild.
 */
public class RedisConnectionTest extends CommandTestBase
{
	@Test
	public void defaultDataSourceSetsAndGets()
	{
		client.set(prefix + "a", "value a");
		assertEquals("value a", client.getString(prefix + "a"));
	}

	@Test
	public void namedSingleDataSourceReachesItsOwnServer()
	{
		// {b} hashes to slot 3300, which the cluster node on 7000 serves
		String key = "{b}" + prefix;
		JedisClient node = new JedisClient("node7000");
		node.set(key, "on 7000");
		assertEquals("on 7000", node.getString(key));
		assertEquals("", client.getString(key));
		node.delete(key);
	}

	@Test
	public void clusterDataSourceWritesReadsAndFindsKeysOnAllNodes()
	{
		JedisClient client = new JedisClient("cluster");
		Set<String> written = new HashSet<String>();
		for (int i = 0; i < 20; i++)
		{
			client.set(prefix + i, "v" + i);
			written.add(prefix + i);
		}
		for (int i = 0; i < 20; i++)
		{
			assertEquals("v" + i, client.getString(prefix + i));
		}
		assertEquals(written, client.keys(prefix + "*"));
		for (String key : written)
		{
			client.delete(key);
		}
	}

	@Test
	public void unknownDataSourceEndsInJedisException()
	{
		try
		{
			new JedisClient("no_such_source").set(prefix, "x");
			fail();
		}
		catch (JedisException e)
		{
			assertEquals("Could not get a resource from the pool", e.getMessage());
		}
	}

	@Test
	public void clusterIsRebuiltWhenANodeIsUnreachable() throws Exception
	{
		Object first = RedisConnManager.getConnection("rebuild");
		Object current = first;
		for (int i = 0; i < 150 && current == first; i++)
		{
			Thread.sleep(100);
			current = RedisConnManager.getConnection("rebuild");
		}
		assertNotSame(first, current);
		JedisClient client = new JedisClient("rebuild");
		client.set(prefix + "rebuilt", "after rebuild");
		assertEquals("after rebuild", client.getString(prefix + "rebuilt"));
		client.delete(prefix + "rebuilt");
	}
}
