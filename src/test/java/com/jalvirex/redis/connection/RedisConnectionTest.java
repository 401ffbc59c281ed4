/*
 * Checks the data sources of the test configuration through JedisClient and RedisConnManager.
 * These are the default source, a named single source on one cluster node, the cluster, an unknown
 * id, and two cluster sources whose check threads are expected to rebuild the JedisCluster. The
 * rebuild tests poll getConnection until it returns a different object, which happens once
 * reBuildJedisCluster replaces the cached cluster.
 */
package com.jalvirex.redis.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalvirex.redis.client.CommandTestBase;
import com.jalvirex.redis.client.JedisClient;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import redis.clients.jedis.ScanResult;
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
		// The default source does not see the key written through node7000 and reports "".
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
		// keys is expected to gather matches from every node, and one scan call is expected to
		// finish with cursor "0".
		assertEquals(written, client.keys(prefix + "*"));
		ScanResult<String> scanned = client.scan("0");
		assertEquals("0", scanned.getStringCursor());
		assertTrue(scanned.getResult().containsAll(written));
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
			// An id missing from the configuration is expected to end in a JedisException with
			// this message.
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
		// Polls every 100 ms for at most 150 rounds, about 15 seconds.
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

	@Test
	public void checkGoesOnAfterARebuildFails() throws Exception
	{
		// the first check loses 7010 and fails on its clusterNodeTimeout; a later one finds it back
		Object first = RedisConnManager.getConnection("badtimeout");
		Thread.sleep(2500);
		ServerSocket node = new ServerSocket(7010, 50, InetAddress.getByName("127.0.0.1"));
		try
		{
			Object current = first;
			// After the 2.5-second pause, up to 80 more rounds of 100 ms, about 8 seconds.
			for (int i = 0; i < 80 && current == first; i++)
			{
				Thread.sleep(100);
				current = RedisConnManager.getConnection("badtimeout");
			}
			assertNotSame(first, current);
		}
		finally
		{
			node.close();
		}
	}

	@Test(timeout = 5000)
	public void nodeThatDropsConnectsIsFoundUnreachable() throws Exception
	{
		// a full accept queue drops further connects without an answer, as a host that is down can
		ServerSocket node = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// With a backlog of 1, these two connects fill the queue.
		Socket[] queued = { new Socket("127.0.0.1", node.getLocalPort()), new Socket("127.0.0.1", node.getLocalPort()) };
		try
		{
			// The check must report the node unreachable within the 5-second test timeout.
			assertFalse(JedisClusterCheckThread.connectServer("127.0.0.1", node.getLocalPort()));
		}
		finally
		{
			queued[0].close();
			queued[1].close();
			node.close();
		}
	}
}
