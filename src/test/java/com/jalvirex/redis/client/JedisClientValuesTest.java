/*
 * Covers plain strings, values stored in structured form, key management and counters of a
 * JedisClient on the default data source. The asserts pin how the client reports results: booleans
 * for SET-style replies, counts for NX and delete forms, and "" or null for absent values,
 * depending on the command.
 */
package com.jalvirex.redis.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;
import redis.clients.jedis.exceptions.JedisDataException;

/**
 * Strings, structured values, keys and counters on the default (single) data source.
 */
public class JedisClientValuesTest extends CommandTestBase
{
	@Test
	public void strings()
	{
		String a = prefix + "a", b = prefix + "b", c = prefix + "c";
		assertTrue(client.set(a, "Hello World"));
		// NX fails on the existing key a, and XX fails on the missing key b; both report false.
		assertFalse(client.set(a, "x", "NX", "EX", 100));
		assertFalse(client.set(b, "x", "XX", "EX", 100));
		assertTrue(client.set(b, "b1", "NX", "PX", 100000));
		// b was set with a 100000 ms expiry, so the bound of 90000 allows for elapsed time.
		assertTrue(client.pttl(b) > 90000);
		assertTrue(client.set(b, "b2", "XX"));
		assertEquals("b2", client.getString(b));
		assertTrue(client.set(c, "c1", 100));
		assertTrue(client.setex(c, "c2", 200));
		assertTrue(client.ttl(c) > 100);
		assertTrue(client.psetex(c, 5000, "c3"));
		assertTrue(client.pttl(c) <= 5000);
		assertEquals("c3", client.getSet(c, "c4"));
		assertEquals("", client.getSet(prefix + "new", "n"));
		assertEquals(Long.valueOf(0), client.setnx(c, "x"));
		assertEquals(Long.valueOf(1), client.setnx(prefix + "nx", "x"));
		// Writing "Redis" at offset 6 turns "Hello World" into "Hello Redis", still 11 characters;
		// appending "!!" then gives 13.
		assertEquals(Long.valueOf(11), client.setrange(a, 6, "Redis"));
		assertEquals("Hello", client.getrange(a, 0, 4));
		assertEquals("Redis", client.substr(a, 6, 10));
		assertEquals(Long.valueOf(11), client.strlen(a));
		assertEquals(Long.valueOf(13), client.append(a, "!!"));
		assertTrue(client.mset(a, "1", b, "2"));
		assertEquals(Arrays.asList("1", "2", null), client.mget(a, b, prefix + "none"));
		// msetnx sets nothing when any key exists, so m stays unset and the next call can set both
		// m and n.
		assertEquals(Long.valueOf(0), client.msetnx(a, "x", prefix + "m", "y"));
		assertEquals(Long.valueOf(1), client.msetnx(prefix + "m", "y", prefix + "n", "z"));
		assertEquals("z", client.getString(prefix + "n"));
	}

	@Test
	public void structuredValues()
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", "jalvirex");
		map.put("age", "3");
		assertTrue(client.set(prefix + "map", map));
		assertEquals(map, client.getMap(prefix + "map"));
		List<Map<String, String>> list = Arrays.asList(map, Collections.singletonMap("k", "v"));
		assertTrue(client.set(prefix + "list", list));
		assertEquals(list, client.getList(prefix + "list"));
		assertTrue(client.set(prefix + "obj", new Person()));
		assertEquals("dddxxxxxxd", ((Person) client.getObject(prefix + "obj")).name);
		// The array includes a zero byte and 255, which must come back unchanged.
		byte[] bytes = { 0, 1, (byte) 255 };
		assertTrue(client.set(prefix + "bytes", bytes));
		assertArrayEquals(bytes, client.getBytes(prefix + "bytes"));
		client.set(prefix + "text", "not json");
		// Text that is not JSON is expected to give null, not the raw string.
		assertNull(client.getMap(prefix + "text"));
	}

	@Test
	public void keys()
	{
		String a = prefix + "a", b = prefix + "b", c = prefix + "c";
		client.mset(a, "1", b, "2");
		client.rpush(c, "x");
		assertEquals("string", client.type(a));
		assertEquals("list", client.type(c));
		assertTrue(client.exists(a));
		assertEquals(Long.valueOf(3), client.exists(a, b, c, prefix + "none"));
		assertEquals(set(a, b, c), client.keys(prefix + "*"));
		Set<String> scanned = new HashSet<String>();
		// The scan starts and ends at cursor "0"; pages may be empty or repeat keys, so results
		// are gathered into a set until the cursor returns to "0".
		String cursor = "0";
		do
		{
			ScanResult<String> page = client.scan(cursor, new ScanParams().match(prefix + "*").count(100));
			scanned.addAll(page.getResult());
			cursor = page.getStringCursor();
		}
		while (!"0".equals(cursor));
		assertEquals(client.keys(prefix + "*"), scanned);
		assertFalse(client.randomKey().isEmpty());
		assertEquals("ping", client.echo("ping"));

		assertTrue(client.rename(a, prefix + "a2"));
		assertEquals("1", client.getString(prefix + "a2"));
		// b exists, so renamenx refuses; a is free after the rename, so the second call succeeds.
		assertEquals(Long.valueOf(0), client.renamenx(prefix + "a2", b));
		assertEquals(Long.valueOf(1), client.renamenx(prefix + "a2", a));

		assertEquals(Long.valueOf(1), client.expire(a, 100));
		assertTrue(client.ttl(a) > 90);
		assertEquals(Long.valueOf(1), client.pexpire(a, 5000));
		assertTrue(client.pttl(a) <= 5000);
		// Five minutes ahead gives a ttl above 290 seconds; persist then removes it, and ttl
		// reports -1.
		assertEquals(Long.valueOf(1), client.expireAt(a, new Date(System.currentTimeMillis() + 300000)));
		assertTrue(client.ttl(a) > 290);
		assertEquals(Long.valueOf(1), client.persist(a));
		assertEquals(Long.valueOf(-1), client.ttl(a));

		// the expiry goes with the key to database 1, so it does not stay there
		client.expire(b, 60);
		assertEquals(Long.valueOf(1), client.move(b, 1));
		assertFalse(client.exists(b));
		assertEquals(Long.valueOf(1), client.delete(a));
		// Only existing keys are counted, so c counts and the missing key does not.
		assertEquals(Long.valueOf(1), client.delete(c, prefix + "none"));
		assertFalse(client.exists(c));
	}

	@Test
	public void counters()
	{
		String n = prefix + "n";
		// The missing key starts at 0: 1, then +5 is 6, -1 is 5, -2 is 3 and +0.5 is 3.5.
		assertEquals(Long.valueOf(1), client.incr(n));
		assertEquals(Long.valueOf(6), client.incrby(n, 5));
		assertEquals(Long.valueOf(5), client.decr(n));
		assertEquals(Long.valueOf(3), client.decrby(n, 2));
		assertEquals(3.5, client.incrByFloat(n, 0.5), 0);
		client.set(prefix + "text", "abc");
		try
		{
			client.incr(prefix + "text");
			fail();
		}
		catch (JedisDataException e)
		{
			assertTrue(e.getMessage().contains("not an integer"));
		}
		// A fresh key m still counts from 0.
		assertEquals(Long.valueOf(1), client.incr(prefix + "m"));
	}
}
