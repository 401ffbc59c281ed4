/*
 * Checks JedisLock through the lock key it leaves in Redis: the key exists while a lock is held
 * and is gone after unlock. The tests cover a second lock waiting out its wait time, a lock taken
 * over once the holder's time has passed, and the data-source constructor placing the key on the
 * cluster rather than the default source.
 */
package com.jalvirex.redis.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The lock on the default data source, and on the cluster through the data-source constructor.
 */
public class JedisLockTest extends CommandTestBase
{
	@Test
	public void lockIsHeldUntilUnlocked() throws Exception
	{
		JedisLock first = new JedisLock(prefix + "order");
		assertTrue(first.lock());
		assertTrue(client.exists(first.getLockKey()));
		JedisLock second = new JedisLock(prefix + "order", 300);
		long start = System.currentTimeMillis();
		assertFalse(second.lock());
		assertTrue(System.currentTimeMillis() - start >= 300);
		first.unlock();
		assertFalse(client.exists(first.getLockKey()));
		assertTrue(second.lock());
		second.unlock();
	}

	@Test
	public void expiredLockIsTakenOver() throws Exception
	{
		JedisLock holder = new JedisLock(prefix + "job", 0, 500);
		assertTrue(holder.lock());
		assertFalse(new JedisLock(prefix + "job", 0).lock());
		Thread.sleep(700);
		JedisLock next = new JedisLock(prefix + "job", 0);
		assertTrue(next.lock());
		// The stored value is a millisecond time more than 50 seconds past now.
		assertTrue(Long.parseLong(client.getString(next.getLockKey())) > System.currentTimeMillis() + 50000);
		holder.unlock();
		// After the stale holder's unlock, the lock still counts as held by next, so a new attempt
		// fails.
		assertFalse(new JedisLock(prefix + "job", 0).lock());
		next.unlock();
		assertFalse(client.exists(next.getLockKey()));
	}

	@Test
	public void dataSourceConstructorLocksOnThatSource() throws Exception
	{
		JedisLock lock = new JedisLock("cluster", prefix + "report");
		assertTrue(lock.lock());
		JedisClient cluster = new JedisClient("cluster");
		assertTrue(cluster.exists(lock.getLockKey()));
		assertFalse(client.exists(lock.getLockKey()));
		assertFalse(new JedisLock("cluster", prefix + "report", 0).lock());
		lock.unlock();
		assertFalse(cluster.exists(lock.getLockKey()));
	}
}
