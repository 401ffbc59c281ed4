/*
 * Reads the XML data-source file into a singleton and lazily builds one cached connection source
 * per data-source id. setConfigPath must run before the first getInstance, since the path is read
 * only while no instance exists. getConnectionSource turns an id's nodes and type into a JedisPool
 * on the first node or a JedisCluster with a daemon check thread. reBuildJedisCluster swaps that
 * cached cluster for a new one. Both methods are synchronized on the instance and are the only
 * ones touching the cache.
 */
package com.jalvirex.redis.connection;

import com.jalvirex.base.util.StringHelper;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.exceptions.JedisException;

/**
 * redis配置：读取配置文件中的数据源（dbconn），并在首次使用时建立各数据源的连接<br>
 * 配置文件为XML，每个dbconn元素为一个数据源，id属性为其标识，子元素为各项配置；第一个dbconn为默认数据源。
 */
public class RedisConfigure
{
	private static Logger logger = Logger.getLogger(RedisConfigure.class);

	/**
	 * A null path makes the constructor fail, which getInstance reports as a JedisException;
	 * because instance stays null after a failure, the next call tries again.
	 */
	private static String configPath;

	private static RedisConfigure instance;

	// 数据源标识 -> 配置项（元素名 -> 文本）
	private Map<String, HashMap<String, String>> dbConnXmlMaps = new LinkedHashMap<String, HashMap<String, String>>();

	// 数据源标识 -> JedisPool（single）或JedisCluster（cluster）
	private Map<String, Object> connections = new HashMap<String, Object>();

	/**
	 * Stays null when the file holds no dbconn element.
	 */
	private String defaultId;

	private RedisConfigure(String path) throws Exception
	{
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
		NodeList dbConns = document.getElementsByTagName("dbconn");
		for (int i = 0; i < dbConns.getLength(); i++)
		{
			Element dbConn = (Element)dbConns.item(i);
			HashMap<String, String> props = new HashMap<String, String>();
			NodeList children = dbConn.getChildNodes();
			for (int j = 0; j < children.getLength(); j++)
			{
				Node child = children.item(j);
				// Only element children become settings, so whitespace text and comments between
				// them are skipped; a repeated child name keeps its last text.
				if (child.getNodeType() == Node.ELEMENT_NODE)
				{
					props.put(child.getNodeName(), child.getTextContent().trim());
				}
			}
			String id = dbConn.getAttribute("id");
			if (defaultId == null)
			{
				defaultId = id;
			}
			// A repeated id overwrites the earlier settings but keeps the first position in the
			// LinkedHashMap.
			dbConnXmlMaps.put(id, props);
		}
	}

	/**
	 * 设置配置文件路径（相对路径以工作目录为准）
	 */
	public static void setConfigPath(String path)
	{
		configPath = path;
	}

	/**
	 * 获取唯一实例，首次使用时读取配置文件；读取失败时抛出JedisException
	 */
	public static synchronized RedisConfigure getInstance()
	{
		if (instance == null)
		{
			try
			{
				instance = new RedisConfigure(configPath);
			}
			catch (Exception e)
			{
				throw new JedisException("Could not read redis configuration " + configPath, e);
			}
		}
		return instance;
	}

	/**
	 * @return 默认数据源（第一个dbconn）的标识
	 */
	String getDefaultId()
	{
		return defaultId;
	}

	/**
	 * @return 数据源的配置项，配置文件中没有该数据源时为null
	 */
	public HashMap<String, String> getDbConnXmlMap(String id)
	{
		return dbConnXmlMaps.get(id);
	}

	/**
	 * @return 数据源nodes配置中的各节点（host:port，逗号分隔），没有该数据源时为null
	 */
	Set<HostAndPort> getNodes(String id)
	{
		HashMap<String, String> props = dbConnXmlMaps.get(id);
		if (props == null)
		{
			return null;
		}
		Set<HostAndPort> nodes = new LinkedHashSet<HostAndPort>();
		// For example "h1:7000, ,h2:7001" splits into two trimmed host:port pairs, and the blank
		// piece between the commas is skipped.
		for (String node : props.get("nodes").split(","))
		{
			if (StringHelper.isNotBlank(node))
			{
				String[] hostPort = node.trim().split(":");
				nodes.add(new HostAndPort(hostPort[0], Integer.parseInt(hostPort[1])));
			}
		}
		return nodes;
	}

	/**
	 * 获取数据源的连接来源，首次使用时建立：single为JedisPool，cluster为JedisCluster（同时启动检查线程）
	 * 
	 * @return 没有该数据源时为null
	 */
	synchronized Object getConnectionSource(String id)
	{
		Object source = connections.get(id);
		if (source == null && dbConnXmlMaps.containsKey(id))
		{
			Set<HostAndPort> nodes = getNodes(id);
			// The type match is exact and case-sensitive; any other value or a missing type gives
			// a pool on a single node.
			if ("cluster".equals(dbConnXmlMaps.get(id).get("type")))
			{
				source = new JedisCluster(nodes);
				JedisClusterCheckThread checkThread = new JedisClusterCheckThread(nodes, id);
				checkThread.setDaemon(true);
				checkThread.start();
			}
			else
			{
				HostAndPort node = nodes.iterator().next();
				source = new JedisPool(node.getHost(), node.getPort());
			}
			connections.put(id, source);
		}
		return source;
	}

	/**
	 * 用给定节点重建数据源的JedisCluster，之后的调用取得新的JedisCluster，原JedisCluster延时关闭
	 */
	public synchronized void reBuildJedisCluster(String id, Set<HostAndPort> nodes)
	{
		logger.info("rebuild JedisCluster " + id + " on " + nodes);
		// Map.put returns the replaced entry, so the new cluster is already visible to callers
		// before the old one is handed on for closing.
		Object old = connections.put(id, new JedisCluster(nodes));
		if (old instanceof JedisCluster)
		{
			new JedisClusterCloseThread((JedisCluster)old).start();
		}
	}
}
