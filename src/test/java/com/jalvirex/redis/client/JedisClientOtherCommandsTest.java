/*
 * Covers the publish/subscribe, bit, HyperLogLog and geo commands of a JedisClient on the default
 * data source. The pub/sub test runs subscribe and psubscribe on their own threads, since each
 * call blocks until its Listener unsubscribes. It waits on latches so that publishing happens only
 * after both subscriptions are confirmed.
 */
package com.jalvirex.redis.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import redis.clients.jedis.BitOP;
import redis.clients.jedis.BitPosParams;
import redis.clients.jedis.GeoCoordinate;
import redis.clients.jedis.GeoRadiusResponse;
import redis.clients.jedis.GeoUnit;
import redis.clients.jedis.JedisPubSub;
import redis.clients.jedis.params.geo.GeoRadiusParam;

/**
 * Pub/sub, bits, HyperLogLog and geo on the default (single) data source.
 */
public class JedisClientOtherCommandsTest extends CommandTestBase
{
	/** Keeps the first message and then unsubscribes, which ends the blocking call. */
	private static class Listener extends JedisPubSub
	{
		/**
		 * Released by either subscription callback, which suits a listener used for one kind of
		 * subscription only.
		 */
		final CountDownLatch subscribed = new CountDownLatch(1);

		volatile String message;

		@Override
		public void onSubscribe(String channel, int count)
		{
			subscribed.countDown();
		}

		@Override
		public void onPSubscribe(String pattern, int count)
		{
			subscribed.countDown();
		}

		@Override
		public void onMessage(String channel, String message)
		{
			this.message = message;
			unsubscribe();
		}

		@Override
		public void onPMessage(String pattern, String channel, String message)
		{
			// The channel is kept with the text so the test can tell which channel the pattern
			// matched.
			this.message = channel + ":" + message;
			punsubscribe();
		}
	}

	@Test
	public void publishReachesSubscribeAndPsubscribe() throws Exception
	{
		final String channel = prefix + "news";
		final Listener plain = new Listener(), pattern = new Listener();
		Thread subscriber = new Thread(() -> client.subscribe(plain, channel));
		Thread psubscriber = new Thread(() -> client.psubscribe(pattern, prefix + "*"));
		subscriber.start();
		psubscriber.start();
		assertTrue(plain.subscribed.await(5, TimeUnit.SECONDS));
		assertTrue(pattern.subscribed.await(5, TimeUnit.SECONDS));
		// One plain subscriber and one pattern subscriber matching prefix* receive it, hence 2.
		assertEquals(Long.valueOf(2), client.publish(channel, "hello"));
		subscriber.join(5000);
		psubscriber.join(5000);
		// join with a timeout does not fail by itself, so a thread still running is caught here.
		assertFalse(subscriber.isAlive() || psubscriber.isAlive());
		assertEquals("hello", plain.message);
		assertEquals(channel + ":hello", pattern.message);
	}

	@Test
	public void bits()
	{
		String k = prefix + "bits", k2 = prefix + "bits2", d = prefix + "and";
		// setbit returns the previous bit; bits count from the high end of each byte, so bits 6
		// and 7 fall in byte 0 and bit 8 falls in byte 1.
		assertFalse(client.setbit(k, 7, true));
		assertFalse(client.setbit(k, 6, "1"));
		assertTrue(client.setbit(k, 6, "1"));
		client.setbit(k, 8, true);
		assertTrue(client.getbit(k, 6));
		assertFalse(client.getbit(k, 5));
		assertEquals(Long.valueOf(3), client.bitcount(k));
		// The byte range 1 to 1 holds only bit 8.
		assertEquals(Long.valueOf(1), client.bitcount(k, 1, 1));
		assertEquals(Long.valueOf(6), client.bitpos(k, true));
		assertEquals(Long.valueOf(8), client.bitpos(k, true, new BitPosParams(1)));
		// Byte 0, with bits 6 and 7 set, reads as the unsigned value 3.
		assertEquals(Arrays.asList(3L), client.bitfield(k, "GET", "u8", "0"));
		client.setbit(k2, 7, true);
		// BITOP stores a result as long as the longest input, two bytes here; bit 7 is set in both
		// keys, bit 6 only in k.
		assertEquals(Long.valueOf(2), client.bitop(BitOP.AND, d, k, k2));
		assertTrue(client.getbit(d, 7));
		assertFalse(client.getbit(d, 6));
	}

	@Test
	public void hyperLogLog()
	{
		String h1 = prefix + "h1", h2 = prefix + "h2", h3 = prefix + "h3";
		assertEquals(Long.valueOf(1), client.pfadd(h1, "a", "b", "c"));
		assertEquals(Long.valueOf(0), client.pfadd(h1, "a"));
		client.pfadd(h2, "c", "d");
		assertEquals(3, client.pfcount(h1));
		assertEquals(4, client.pfcount(h1, h2));
		assertTrue(client.pfmerge(h3, h1, h2));
		assertEquals(4, client.pfcount(h3));
	}

	@Test
	public void geo()
	{
		String g = prefix + "geo";
		assertEquals(Long.valueOf(1), client.geoadd(g, 13.361389, 38.115556, "Palermo"));
		assertEquals(Long.valueOf(1),
				client.geoadd(g, Collections.singletonMap("Catania", new GeoCoordinate(15.087269, 37.502669))));
		// Without a unit the distance is in meters; the KM form is the same value divided by 1000.
		assertEquals(166274.15, client.geodist(g, "Palermo", "Catania"), 0.01);
		assertEquals(166.27, client.geodist(g, "Palermo", "Catania", GeoUnit.KM), 0.01);
		assertEquals(Arrays.asList("sqc8b49rny0"), client.geohash(g, "Palermo"));
		assertEquals(15.087269, client.geopos(g, "Catania").get(0).getLongitude(), 0.0001);
		assertEquals(2, client.georadius(g, 15, 37, 200, GeoUnit.KM).size());
		// Sorted ascending with distances, the nearest member, Catania, comes first.
		List<GeoRadiusResponse> near = client.georadius(g, 15, 37, 200, GeoUnit.KM,
				GeoRadiusParam.geoRadiusParam().withDist().sortAscending());
		assertEquals("Catania", near.get(0).getMemberByString());
		assertEquals(56.44, near.get(0).getDistance(), 0.01);
		// Catania lies more than 100 km from Palermo, so only Palermo itself is within the radius.
		List<GeoRadiusResponse> byMember = client.georadiusByMember(g, "Palermo", 100, GeoUnit.KM);
		assertEquals(1, byMember.size());
		assertEquals("Palermo", byMember.get(0).getMemberByString());
	}
}
