package com.jalvirex.redis.client;

import com.jalvirex.redis.connection.RedisConfigure;

import java.util.UUID;

import org.junit.After;
import org.junit.BeforeClass;

/**
 * Shared by the command tests: the test configuration, a key prefix unique to each test and the
 * removal of that test's keys. Needs the servers that scripts/redis-servers.sh starts.
 */
public abstract class CommandTestBase
{
	protected String prefix = "cmd_" + UUID.randomUUID() + "_";

	protected JedisClient client = new JedisClient();

	@BeforeClass
	public static void configure()
	{
		RedisConfigure.setConfigPath("src/test/resources/redis-test.xml");
	}

	@After
	public void removeKeys()
	{
		for (String key : client.keys(prefix + "*"))
		{
			client.delete(key);
		}
	}
}
