package com.jalvirex.redis.client;

import com.jalvirex.redis.connection.RedisConfigure;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.junit.After;
import org.junit.BeforeClass;

/**
 * Shared by the tests: the test configuration, a key prefix unique to each test, the removal of
 * that test's keys from the default data source, and a set of expected members. Needs the servers that scripts/redis-servers.sh starts.
 */
public abstract class CommandTestBase
{
	/**
	 * Unique per test instance, so tests that share the servers never touch each other's keys.
	 */
	protected String prefix = "cmd_" + UUID.randomUUID() + "_";

	protected JedisClient client = new JedisClient();

	/**
	 * Must run before the first getInstance, because the configuration is read only once per JVM.
	 */
	@BeforeClass
	public static void configure()
	{
		RedisConfigure.setConfigPath("src/test/resources/redis-test.xml");
	}

	@SafeVarargs
	protected static <T> Set<T> set(T... members)
	{
		return new HashSet<T>(Arrays.asList(members));
	}

	@After
	public void removeKeys()
	{
		// Uses whatever client the subclass set, so the cluster test cleans the cluster.
		for (String key : client.keys(prefix + "*"))
		{
			client.delete(key);
		}
	}
}
