/*
 * Exercises the hash, list, set and sorted-set commands of a JedisClient on the default data
 * source, one test per structure. Every key starts with the random per-test prefix, and
 * CommandTestBase deletes those keys after each test, so the counts below assume fresh keys.
 */
package com.jalvirex.redis.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

import redis.clients.jedis.BinaryClient;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.SortingParams;
import redis.clients.jedis.Tuple;
import redis.clients.jedis.ZParams;
import redis.clients.jedis.params.sortedset.ZAddParams;

/**
 * Hashes, lists, sets and sorted sets on the default (single) data source.
 */
public class JedisClientCollectionsTest extends CommandTestBase
{
	@Test
	public void hashes()
	{
		String h = prefix + "h";
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("a", "1");
		fields.put("b", "2");
		assertTrue(client.hmset(h, fields));
		assertEquals(fields, client.hgetAll(h));
		assertEquals(Long.valueOf(1), client.hset(h, "c", "3"));
		assertEquals("3", client.hget(h, "c"));
		// A missing field is expected as "" here, while hmget below keeps null for each missing
		// field.
		assertEquals("", client.hget(h, "none"));
		assertEquals(Long.valueOf(0), client.hsetnx(h, "a", "x"));
		assertEquals(Long.valueOf(1), client.hsetnx(h, "d", "4"));
		assertTrue(client.hexists(h, "d"));
		assertFalse(client.hexists(h, "none"));
		assertEquals(set("a", "b", "c", "d"), client.hkeys(h));
		assertEquals(set("1", "2", "3", "4"), new HashSet<String>(client.hvals(h)));
		assertEquals(Long.valueOf(4), client.hlen(h));
		assertEquals(Arrays.asList("1", null), client.hmget(h, "a", "none"));
		// Field a goes from 1 to 6, and b from 2 to 2.5.
		assertEquals(Long.valueOf(6), client.hincrby(h, "a", 5));
		assertEquals(2.5, client.hincrByFloat(h, "b", 0.5), 0);
		assertEquals(Long.valueOf(2), client.hdelete(h, "c", "d"));
		// The pattern "a" has no wildcard, so only field a, now 6, is returned.
		assertEquals("[a=6]", client.hscan(h, "0", new ScanParams().match("a")).getResult().toString());
		// With no field names, hdelete is expected to clear the hash and report its two remaining
		// fields, a and b.
		assertEquals(Long.valueOf(2), client.hdelete(h));
		assertFalse(client.exists(h));
		client.set(prefix + "s", "not a hash");
		assertEquals(Long.valueOf(1), client.hdelete(prefix + "s"));
		assertFalse(client.exists(prefix + "s"));
	}

	@Test
	public void lists()
	{
		String l = prefix + "l", l2 = prefix + "l2";
		assertEquals(Long.valueOf(2), client.rpush(l, "a", "b"));
		assertEquals(Long.valueOf(3), client.lpush(l, "z"));
		assertEquals(Long.valueOf(4), client.rpush(l, "c".getBytes()));
		assertEquals(Long.valueOf(5), client.lpush(l, "y".getBytes()));
		assertEquals(Long.valueOf(0), client.lpushx(prefix + "none", "x"));
		assertEquals(Long.valueOf(6), client.rpushx(l, "d"));
		assertEquals(Long.valueOf(7), client.lpushx(l, "x"));
		// Without a position, linsert puts q before the pivot a: after the pushes the list is
		// x,y,z,a,b,c,d, so it becomes x,y,z,q,a,b,c,d.
		assertEquals(Long.valueOf(8), client.linsert(l, "a", "q"));
		assertEquals(Long.valueOf(9), client.linsert(l, BinaryClient.LIST_POSITION.AFTER, "a", "r"));
		assertTrue(client.lset(l, 1, "Y"));
		assertEquals(Arrays.asList("x", "Y", "z", "q", "a", "r", "b", "c", "d"), client.lrange(l, 0, -1));
		// Removing q and trimming the first and last elements leave Y,z,a,r,b,c; the pops then
		// take Y and c, leaving z,a,r,b.
		assertEquals(Long.valueOf(1), client.lrem(l, "q", 1));
		assertTrue(client.ltrim(l, 1, -2));
		assertEquals("Y", client.lpop(l));
		assertEquals("c", client.rpop(l));
		assertEquals("a", client.lindex(l, 1));
		assertEquals(Long.valueOf(4), client.llen(l));
		// b moves from the tail of l to the head of l2; then the blocking pops take z and r, and
		// brpoplpush moves a onto l2.
		assertEquals("b", client.rpoplpush(l, l2));
		assertEquals(Arrays.asList(l, "z"), client.blpop(1, l));
		assertEquals(Arrays.asList(l, "r"), client.brpop(1, l));
		assertEquals("a", client.brpoplpush(l, l2, 1));
		assertEquals(Arrays.asList("a", "b"), client.lrange(l2, 0, -1));
		// l is now empty, so each blocking pop waits out its one-second timeout and returns an
		// empty list; together they take at least 1900 ms.
		long start = System.currentTimeMillis();
		assertTrue(client.blpop(1, l).isEmpty());
		assertTrue(client.brpop(1, l).isEmpty());
		assertTrue(System.currentTimeMillis() - start >= 1900);
	}

	@Test
	public void sets()
	{
		String s1 = prefix + "s1", s2 = prefix + "s2", s3 = prefix + "s3", d = prefix + "d";
		assertEquals(Long.valueOf(3), client.sadd(s1, "a", "b", "c"));
		client.sadd(s2, "b", "c", "d");
		client.sadd(s3, "c", "e");
		assertEquals(Long.valueOf(0), client.srem(s1, "none"));
		assertEquals(Long.valueOf(3), client.scard(s1));
		assertTrue(client.sismember(s1, "a"));
		assertFalse(client.sismember(s1, "d"));
		assertEquals(set("a", "b", "c"), client.smembers(s1));
		assertTrue(client.sismember(s1, client.srandmember(s1)));
		assertEquals(2, client.srandmember(s1, 2).size());
		// With s1={a,b,c}, s2={b,c,d} and s3={c,e}, the two-set results are {a}, {b,c} and
		// {a,b,c,d}.
		assertEquals(set("a"), client.sdiff(s1, s2));
		assertEquals(set("b", "c"), client.sinter(s1, s2));
		assertEquals(set("a", "b", "c", "d"), client.sunion(s1, s2));
		assertEquals(set("a"), client.sdiff(s1, s2, s3));
		assertEquals(set("c"), client.sinter(s1, s2, s3));
		assertEquals(set("a", "b", "c", "d", "e"), client.sunion(s1, s2, s3));
		// Each store replaces d, so its sizes go 1, 2, 4.
		assertEquals(Long.valueOf(1), client.sdiffstore(d, s1, s2));
		assertEquals(Long.valueOf(2), client.sinterstore(d, s1, s2));
		assertEquals(Long.valueOf(4), client.sunionstore(d, s1, s2));
		assertEquals(Long.valueOf(1), client.smove(s1, s3, "a"));
		assertEquals(set("a", "c", "e"), client.smembers(s3));
		assertEquals(Arrays.asList("a", "c", "e"), client.sort(s3, new SortingParams().alpha()));
		// Sorting with a destination overwrites d with a list, which is why lrange can read it
		// next.
		assertEquals(Long.valueOf(3), client.sort(s3, new SortingParams().alpha().desc(), d));
		assertEquals(Arrays.asList("e", "c", "a"), client.lrange(d, 0, -1));
		client.sadd(prefix + "n", "10", "2", "33");
		// Without alpha the sort is numeric, so 2 comes before 10.
		assertEquals(Arrays.asList("2", "10", "33"), client.sort(prefix + "n"));
		assertEquals(Long.valueOf(3), client.sort(prefix + "n", d));
		assertEquals(set("b", "c"), new HashSet<String>(client.sscan(s1, "0").getResult()));
		assertTrue(set("b", "c").contains(client.spop(s1)));
		// After smove and one spop a single member is left, so asking for five returns one.
		assertEquals(1, client.spop(s1, 5).size());
		assertEquals(Long.valueOf(0), client.scard(s1));
	}

	@Test
	public void sortedSets()
	{
		String z = prefix + "z", z2 = prefix + "z2", d = prefix + "d";
		assertEquals(Long.valueOf(1), client.zadd(z, "a", 1));
		// NX does not update an existing member, so a keeps score 1.
		assertEquals(Long.valueOf(0), client.zadd(z, "a", 5, ZAddParams.zAddParams().nx()));
		Map<String, Double> more = new HashMap<String, Double>();
		more.put("b", 2d);
		more.put("c", 3d);
		assertEquals(Long.valueOf(2), client.zadd(z, more));
		more.put("d", 4d);
		// Of b, c and d only d is new, so NX adds one; z is now a=1, b=2, c=3, d=4.
		assertEquals(Long.valueOf(1), client.zadd(z, more, ZAddParams.zAddParams().nx()));
		assertEquals(Long.valueOf(0), client.zrem(z, "none"));
		assertEquals(Long.valueOf(1), client.zrank(z, "b"));
		assertEquals(Long.valueOf(2), client.zrevrank(z, "b"));
		assertEquals("[a, b, c, d]", client.zrange(z).toString());
		assertEquals("[d, c, b, a]", client.zrevrange(z).toString());
		assertEquals("[b, c]", client.zrange(z, 1, 2).toString());
		assertEquals("[b, c]", client.zrangebyscore(z, 2, 3).toString());
		assertEquals("[c, b]", client.zrevrangebyscore(z, 3, 2).toString());
		assertEquals("[c, d]", client.zrangebyscore(z, "(2", "+inf").toString());
		// Descending from 4 to 1 gives d,c,b,a; offset 1 and count 1 leave c.
		assertEquals("[c]", client.zrevrangebyscore(z, 4, 1, 1, 1).toString());
		assertEquals(set(new Tuple("a", 1d), new Tuple("b", 2d)), client.zrangebyscorewithscores(z, 1, 2));
		assertEquals(set(new Tuple("d", 4d)), client.zrevrangewithscores(z, 0, 0));
		assertEquals(Long.valueOf(3), client.zcount(z, 2, 4));
		assertEquals(Long.valueOf(4), client.zcard(z));
		assertEquals(3d, client.zscore(z, "c"), 0);
		assertEquals(13d, client.zincrby(z, "c", 10), 0);
		client.zadd(z2, "b", 1);
		client.zadd(z2, "x", 1);
		// Only b is in both sets, and its scores 2 and 1 sum to 3; the MAX union below covers
		// a,b,c,d,x and gives b the score 2.
		assertEquals(Long.valueOf(1), client.zinterstore(d, z, z2));
		assertEquals(3d, client.zscore(d, "b"), 0);
		assertEquals(Long.valueOf(5), client.zunionstore(d, new ZParams().aggregate(ZParams.Aggregate.MAX), z, z2));
		assertEquals(2d, client.zscore(d, "b"), 0);
		// Rank 0 removes a; then scores 2 to 4 remove b and d, leaving c at 13.
		assertEquals(Long.valueOf(1), client.zremrangebyrank(z, 0, 0));
		assertEquals(Long.valueOf(2), client.zremrangebyscore(z, 2, 4));
		assertEquals("[c]", client.zrange(z).toString());
		assertEquals(1, client.zscan(z, "0").getResult().size());

		String lex = prefix + "lex";
		for (String member : Arrays.asList("a", "b", "c", "d"))
		{
			// All scores are 0, so the lex commands order members by their bytes.
			client.zadd(lex, member, 0);
		}
		assertEquals(Long.valueOf(3), client.zlexcount(lex, "[b", "+"));
		assertEquals("[b, c]", client.zrangeByLex(lex, "[b", "(d").toString());
		// Over all four members, offset 2 and count 1 select c.
		assertEquals("[c]", client.zrangeByLex(lex, "-", "+", 2, 1).toString());
		assertEquals("[d, c]", client.zrevrangeByLex(lex, "+", "[c").toString());
		assertEquals(Long.valueOf(2), client.zremrangeByLex(lex, "[a", "[b"));
		assertEquals("[c, d]", client.zrange(lex).toString());
	}
}
