/*
 * Polls a fixed set of cluster nodes once a second by opening a TCP connection to each one, and
 * rebuilds the data source's JedisCluster when the set of reachable nodes changes. The nodes field
 * never changes after construction, while prevNodes holds the reachable set from the last check
 * and starts out as all configured nodes. A pure gain of nodes triggers a rebuild at once. Any
 * other change first waits clusterNodeTimeout milliseconds, read from the data source's XML
 * settings and defaulting to 5000. The loop ends only when the thread is interrupted.
 */
package com.jalvirex.redis.connection;

import com.jalvirex.base.util.ConvertHelper;
import com.jalvirex.base.util.StringHelper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Protocol;

/**
 * JedisCluster检查线程
 */
class JedisClusterCheckThread extends Thread
{
	private static Logger logger = Logger.getLogger(JedisClusterCheckThread.class);

	private Set<HostAndPort> nodes = new HashSet<HostAndPort>();

	/**
	 * Reachable set from the previous check; each new check is compared with it, and it is what
	 * gets passed to the rebuild.
	 */
	private Set<HostAndPort> prevNodes = new HashSet<HostAndPort>();

	private String dataSourceId;

	public JedisClusterCheckThread(Set<HostAndPort> nodes, String dataSourceId)
	{
		this.nodes.addAll(nodes);
		this.prevNodes.addAll(nodes);
		this.dataSourceId = dataSourceId;
	}

	@Override
	public void run()
	{
		while (true)
		{
			try
			{
				Thread.sleep(1000);
				Set<HostAndPort> currentNodes = new HashSet<HostAndPort>();
				for (HostAndPort node : nodes)
				{
					if (connectServer(node.getHost(), node.getPort()))
					{
						currentNodes.add(node);
					}
				}
				// Equal sets mean no change, whatever the order, so {A,B} followed by {B,A} does
				// nothing.
				if (!(currentNodes.size() == prevNodes.size() && currentNodes.containsAll(prevNodes)))
				{
					// A strict superset, such as {A} to {A,B}, rebuilds without waiting. A loss or
					// swap, such as {A,B} to {A} or {A} to {B}, takes the delayed branch.
					if (currentNodes.size() > prevNodes.size() && currentNodes.containsAll(prevNodes))
					{
						this.prevNodes = currentNodes;
						RedisConfigure.getInstance().reBuildJedisCluster(dataSourceId, prevNodes);
					}
					else
					{
						// Recorded before the rebuild, so if the rebuild throws, it is not tried
						// again until the reachable set changes again.
						this.prevNodes = currentNodes;
						HashMap<String, String> propMap = RedisConfigure.getInstance().getDbConnXmlMap(dataSourceId);
						if (propMap != null)
						{
							String clusterNodeTimeout = propMap.get("clusterNodeTimeout");
							if (StringHelper.isEmpty(clusterNodeTimeout))
							{
								clusterNodeTimeout = "5000";
							}
							Thread.sleep(ConvertHelper.strToLong(clusterNodeTimeout)); // 重建前等待clusterNodeTimeout毫秒
						}
						RedisConfigure.getInstance().reBuildJedisCluster(dataSourceId, prevNodes);
					}
				}
			}
			catch (InterruptedException e)
			{
				// Interruption ends the checks.
				logger.error("", e);
				return;
			}
			catch (Exception e)
			{
				// A failed check or rebuild is logged, and the next check goes on.
				logger.error("", e);
			}
		}
	}

	/**
	 * 测试连接
	 * 
	 * @param server
	 *            redis服务地址
	 * @param port
	 *            redis服务端口
	 * @return 是否可以连接
	 */
	public static boolean connectServer(String server, int port)
	{
		SocketChannel channel = null;
		boolean isAlive = false;
		try
		{
			channel = SocketChannel.open();
			SocketAddress address = new InetSocketAddress(server, port);
			channel.configureBlocking(true);
			// SO_TIMEOUT affects reads, not connect(), so the connect gets the timeout that Jedis
			// itself connects with.
			channel.socket().setSoTimeout(10);
			channel.socket().connect(address, Protocol.DEFAULT_TIMEOUT);
			isAlive = channel.isConnected();
		}
		catch (Exception ex)
		{
			// Any failure to open or connect, including the connect timeout, counts as
			// unreachable.
			logger.info(ex.getMessage());
			return false;
		}
		finally
		{
			if (channel != null)
			{
				try
				{
					channel.close();
				}
				catch (IOException e)
				{
					logger.info(e.getMessage());
				}
			}
		}
		return isAlive;
	}
}
