package com.jalvirex.redis.client;

import com.jalvirex.base.util.StringHelper;

/**
 * redis分布式锁<br>
 */
public class JedisLock
{
	private JedisClient redisTemplate;

	private static final int DEFAULT_ACQUIRY_RESOLUTION_MILLIS = 100;

	private String lockKey;

	// 锁超时时间，防止线程在入锁以后，无限的执行等待
	private int expireMsecs = 60 * 1000;

	// 锁等待时间，防止线程饥饿
	private int timeoutMsecs = 10 * 1000;

	private volatile boolean locked = false;

	// 本实例加锁时写入的值，解锁时只删除仍为该值的锁
	private String lockValue;

	/**
	 * 构造分布式锁对象
	 * 
	 * @param lockKey
	 *            分布式锁名称
	 */
	public JedisLock(String lockKey)
	{
		redisTemplate = new JedisClient();
		this.lockKey = lockKey + "_lock";
	}

	/**
	 * 构造分布式锁对象
	 * 
	 * @param lockKey
	 *            分布式锁名称
	 * @param timeoutMsecs
	 *            锁等待时间
	 */
	public JedisLock(String lockKey, int timeoutMsecs)
	{
		this(lockKey);
		this.timeoutMsecs = timeoutMsecs;
	}

	/**
	 * 构造分布式锁对象
	 * 
	 * @param lockKey
	 *            分布式锁名称
	 * @param timeoutMsecs
	 *            锁等待时间
	 * @param expireMsecs
	 *            锁超时时间
	 */
	public JedisLock(String lockKey, int timeoutMsecs, int expireMsecs)
	{
		this(lockKey, timeoutMsecs);
		this.expireMsecs = expireMsecs;
	}

	/**
	 * 构造分布式锁对象
	 * 
	 * @param dataSourceId
	 *            数据源标识
	 * @param lockKey
	 *            分布式锁名称
	 */
	public JedisLock(String dataSourceId, String lockKey)
	{
		redisTemplate = new JedisClient(dataSourceId);
		this.lockKey = lockKey + "_lock";
	}

	/**
	 * 构造分布式锁对象
	 * 
	 * @param dataSourceId
	 *            数据源标识
	 * @param lockKey
	 *            分布式锁名称
	 * @param timeoutMsecs
	 *            锁等待时间
	 */
	public JedisLock(String dataSourceId, String lockKey, int timeoutMsecs)
	{
		this(dataSourceId, lockKey);
		this.timeoutMsecs = timeoutMsecs;
	}

	/**
	 * 构造分布式锁对象
	 * 
	 * @param dataSourceId
	 *            数据源标识
	 * @param lockKey
	 *            分布式锁名称
	 * @param timeoutMsecs
	 *            锁等待时间
	 * @param expireMsecs
	 *            锁超时时间
	 */
	public JedisLock(String dataSourceId, String lockKey, int timeoutMsecs, int expireMsecs)
	{
		this(dataSourceId, lockKey, timeoutMsecs);
		this.expireMsecs = expireMsecs;
	}

	/**
	 * 获取锁名称
	 * 
	 * @return 锁名称
	 */
	public String getLockKey()
	{
		return lockKey;
	}

	/**
	 * 加锁<br>
	 * 锁的值为其过期时间（now+expire）。加锁失败时，若已有锁的过期时间已到，
	 * 则用getSet强制写入新的过期时间，写入前的值未被他人改动时加锁成功。<br>
	 * 超过锁等待时间仍未加上锁则结束等待。
	 * 
	 * @return 是否加锁成功
	 * @throws InterruptedException
	 */
	public synchronized boolean lock() throws InterruptedException
	{
		// 剩余等待时间
		int timeout = timeoutMsecs;
		// One retry every 100 ms until the wait budget is spent: timeoutMsecs 10000 gives about
		// 101 attempts, and a negative budget makes no attempt at all.
		while (timeout >= 0)
		{
			// 锁超时时间
			long expires = System.currentTimeMillis() + expireMsecs + 1;
			String expiresStr = String.valueOf(expires);

			// 加锁
			if (redisTemplate.setnx(lockKey, expiresStr) > 0)
			{
				lockValue = expiresStr;
				locked = true;
				return true;
			}

			// 已有锁过期时尝试抢占
			String currentValueStr = redisTemplate.getString(lockKey);
			// A non-numeric value under the key makes parseLong throw NumberFormatException out of
			// lock().
			if (StringHelper.isNotBlank(currentValueStr) && Long.parseLong(currentValueStr) < System.currentTimeMillis())
			{
				// getSet writes our deadline even when another client wins the race; only the
				// client that reads back the expired value it saw takes the lock.
				String oldValueStr = redisTemplate.getSet(lockKey, expiresStr);
				if (StringHelper.isNotBlank(oldValueStr) && oldValueStr.equals(currentValueStr))
				{
					lockValue = expiresStr;
					locked = true;
					return true;
				}
			}

			timeout -= DEFAULT_ACQUIRY_RESOLUTION_MILLIS;

			// 延时
			Thread.sleep(DEFAULT_ACQUIRY_RESOLUTION_MILLIS);
		}
		return false;
	}

	public synchronized void unlock()
	{
		// Only deletes the key when this instance's last lock() succeeded and the key still holds
		// the value it wrote: once the lock has expired, another client may have taken it over.
		if (locked)
		{
			if (lockValue.equals(redisTemplate.getString(lockKey)))
			{
				redisTemplate.delete(lockKey);
			}
			locked = false;
		}
	}
}
