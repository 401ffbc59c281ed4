/*
 * Runs multi-key commands through a JedisClient on the cluster data source. The instance
 * initializer runs after CommandTestBase's field initializers, so it replaces their client and
 * prefix, and the inherited cleanup then removes this test's keys on the cluster.
 */
package com.jalvirex.redis.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import redis.clients.jedis.BitOP;

/**
 * The multi-key forms on the cluster data source. The keys share one hash tag, so that they lie
 * in one slot, as the cluster requires.
 */
public class JedisClientClusterTest extends CommandTestBase
{
	{
		client = new JedisClient("cluster");
		// For example "cmd_<uuid>_a" becomes "{cmd_<uuid>_}a", so only the braced part is hashed
		// and every key of the test maps to one slot.
		prefix = "{" + prefix + "}";
	}

	@Test
	public void multiKeyCommandsOnTheCluster()
	{
		String a = prefix + "a", b = prefix + "b", c = prefix + "c", d = prefix + "d";
		assertTrue(client.mset(a, "1", b, "2"));
		assertEquals(Arrays.asList("1", "2"), client.mget(a, b));
		assertEquals(Long.valueOf(2), client.exists(a, b, c));
		assertTrue(client.rename(a, c));
		assertEquals("1", client.getString(c));
		assertEquals(Long.valueOf(2), client.delete(b, c));
		assertFalse(client.exists(c));

		client.sadd(a, "x", "y");
		client.sadd(b, "y", "z");
		assertEquals(set("y"), client.sinter(a, b));
		assertEquals(set("x", "y", "z"), client.sunion(a, b));
		assertEquals(set("x"), client.sdiff(a, b));

		client.zadd(c, "x", 1);
		client.zadd(d, "y", 2);
		assertEquals(Long.valueOf(2), client.zunionstore(prefix + "zu", c, d));

		client.pfadd(prefix + "h1", "x", "y");
		client.pfadd(prefix + "h2", "y", "z");
		assertEquals(3, client.pfcount(prefix + "h1", prefix + "h2"));

		client.setbit(prefix + "b1", 1, true);
		client.setbit(prefix + "b2", 2, true);
		// Bits 1 and 2 both lie in the first byte, so the OR result is one byte long with two set
		// bits.
		assertEquals(Long.valueOf(1), client.bitop(BitOP.OR, prefix + "bo", prefix + "b1", prefix + "b2"));
		assertEquals(Long.valueOf(2), client.bitcount(prefix + "bo"));
		assertEquals(Long.valueOf(0), client.publish(prefix + "news", "nobody listens"));
	}
}
