/*
 * Exposes Redis string, key, hash, list, set, sorted set, bit, scan, HyperLogLog, geo and pub/sub
 * commands as one facade over whatever connection RedisConnManager returns. Each command borrows a
 * connection through getJedis, runs one call or a short fallback sequence, then hands the
 * connection back in a finally block. The success flag passed back turns false only when a
 * JedisException was logged and rethrown. Methods that need multi-key or binary commands choose a
 * path with instanceof, and some emulate the command with single-key calls. Most string results
 * map nil to "", OK replies become booleans, and most numeric methods default to -1.
 */
package com.jalvirex.redis.client;

import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.redis.connection.RedisConnManager;
import com.jalvirex.redis.util.SerializeHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import redis.clients.jedis.BinaryClient;
import redis.clients.jedis.BinaryJedisClusterCommands;
import redis.clients.jedis.BinaryJedisCommands;
import redis.clients.jedis.BitOP;
import redis.clients.jedis.BitPosParams;
import redis.clients.jedis.GeoCoordinate;
import redis.clients.jedis.GeoRadiusResponse;
import redis.clients.jedis.GeoUnit;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisCommands;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPubSub;
import redis.clients.jedis.MultiKeyCommands;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;
import redis.clients.jedis.SortingParams;
import redis.clients.jedis.Tuple;
import redis.clients.jedis.ZParams;
import redis.clients.jedis.exceptions.JedisDataException;
import redis.clients.jedis.exceptions.JedisException;
import redis.clients.jedis.params.geo.GeoRadiusParam;
import redis.clients.jedis.params.sortedset.ZAddParams;
import redis.clients.jedis.params.sortedset.ZIncrByParams;

public class JedisClient{

	/**
	 * Shared by all instances; each command logs a caught JedisException here with an empty
	 * message before rethrowing it to the caller.
	 */
	private static Logger logger = Logger.getLogger(JedisClient.class);
	//默认资源为空
	private String id = "";
	
	/**
	 * Leaves id as the empty string, so getJedis asks RedisConnManager for its default connection
	 * rather than a named one.
	 */
	public JedisClient() {
	}
	
	/**
	 * Binds this client to the connection source named by id; the id is read again by every borrow
	 * and by every hand-back through returnJedis, so it must name the same source for both.
	 */
	public JedisClient(String id) {
		this.id = id;
	}
	
	/**
	 * 获取jedis客户端
	 * @return
	 */
	public Object getJedis(){
		// Stays null until the manager hands back a connection; if all attempts leave it null, the
		// check after the loop turns that into an exception.
		Object jedis = null;
		// Three attempts in total. A null result sleeps 100 ms and tries again. A JedisException
		// on the first or second attempt is swallowed, and the next attempt starts at once without
		// sleeping.
		final int MAX_CONN_TRIES = 3;

		for (int i = 0; i < MAX_CONN_TRIES; i++) {
			try {
				// A non-empty id selects a named connection source, otherwise the manager's
				// default one is used; the branch is the same on every attempt because id never
				// changes inside the loop.
				if (StringHelper.isNotEmpty(this.id)) {
					jedis = RedisConnManager.getConnection(this.id);
				} else {
					jedis = RedisConnManager.getConnection();
				}
				if (jedis != null) {
					break;
				}
				// The pause follows only a null result, including one after the third attempt, so
				// three nulls in a row cost about 300 ms of sleeping before the exception below is
				// thrown.
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					logger.error("", e);
					// Restoring the interrupt flag makes any later Thread.sleep in this loop throw
					// at once, so the remaining attempts run back to back without the pause.
					Thread.currentThread().interrupt();
				}
			} catch (JedisException e) {
				// Only the exception from the last attempt reaches the caller; exceptions from
				// earlier attempts are dropped without being logged.
				if (i == MAX_CONN_TRIES - 1) 
					throw e;
			}
		}

		// Reached when every attempt returned null without throwing, so this method either returns
		// a non-null connection or throws.
		if (jedis == null) {
			throw new JedisException("Could not get a resource from the pool");
		}

		return jedis;
	}

	/**
	 * Returns the TYPE reply for key; an empty or literal "nil" reply is turned into "" so callers
	 * test one value for absence.
	 */
	public String type(String key) {
		JedisCommands jedis = null;
		// Turns false only when a JedisException escapes the command, so the finally block can
		// tell the manager whether the call failed when it hands the connection back; every
		// command below keeps this flag the same way.
		boolean success = true;
		try {
			// The cast assumes the manager's connection implements JedisCommands; every single-key
			// method in this class relies on that assumption.
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return "";
			}
			String result = jedis.type(key);
			// Mapping null, empty and the literal "nil" to "" is the convention most
			// String-returning methods here follow.
			if(StringHelper.isEmpty(result) || "nil".equalsIgnoreCase(result)){
				result = "";
			}
			return result;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			// The connection is handed back on every path, including the early return and the
			// rethrow, but only if it was actually obtained.
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	
	/**
	 * @param key
	 * @param value
	 * @return
	 */
	public boolean set(String key, String value) {
		// Plain SET replaces whatever key held, of any type, and clears any expiry on it; true
		// only for an OK reply.
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return false;
			}
			String result = jedis.set(key, value);
			// equalsIgnoreCase on a null reply is false rather than an exception, so a nil reply
			// maps to false.
			return "OK".equalsIgnoreCase(result) ? true : false;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	
	/**
	 * nxxx ("NX" or "XX") and expx ("EX" seconds or "PX" milliseconds) go straight to the library.
	 * When the NX or XX condition blocks the write Redis sends a nil reply, which fails the OK
	 * test; NX on an existing key therefore returns false and keeps the old value.
	 */
	public boolean set(String key, String value, String nxxx, String expx, long time) {
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return false;
			}
			String result = jedis.set(key, value, nxxx, expx, time);
			return "OK".equalsIgnoreCase(result) ? true : false;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Conditional SET without expiry: "NX" writes only a missing key, "XX" only an existing one,
	 * and a skipped write returns false.
	 */
	public boolean set(String key, String value, String nxxx) {
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return false;
			}
			String result = jedis.set(key, value, nxxx);
			return "OK".equalsIgnoreCase(result) ? true : false;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Writes raw bytes under the key's String.getBytes() encoding, which uses the platform default
	 * charset; getBytes(String) encodes the key the same way, so the two reach the same entry.
	 */
	public boolean set(String key, byte[] value) {
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return false;
			}
			String result = "";
			// A connection that implements neither binary interface writes nothing and falls
			// through to return false after being handed back.
			if(jedis instanceof BinaryJedisCommands){
				result = ((BinaryJedisCommands) jedis).set(key.getBytes(), value);
				return "OK".equalsIgnoreCase(result) ? true : false;
			} else if(jedis instanceof BinaryJedisClusterCommands){
				result = ((BinaryJedisClusterCommands) jedis).set(key.getBytes(), value);
				return "OK".equalsIgnoreCase(result) ? true : false;
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return false;
	}
	
	/**
	 * 将map对象保存到缓存中
	 * @param key
	 * @param value
	 * @return
	 */
	public boolean set(String key,Map<String,String> value){
		// Stored as the JSON text of the map through the plain String SET, which getMap parses
		// back.
		String jsonStr = JsonHelper.getJSONString(value);
		return this.set(key, jsonStr);
	}
	
	/**
	 * 将list对象保存到缓存中
	 * @param key
	 * @param value
	 * @return
	 */
	public boolean set(String key,List<Map<String,String>> value){
		// Stored as JSON text through the plain String SET; getList parses it back.
		String jsonStr = JsonHelper.getJSONString(value);
		return this.set(key, jsonStr);
	}
	
	/**
	 * 将数组或对象保存到缓存中
	 * @param key
	 * @param value
	 * @return
	 */
	public boolean set(String key,Object obj){
		// Overloads resolve on the static type. A HashMap declared as Object lands here and is
		// serialised to bytes rather than JSON, so it must be read back with getObject, not
		// getMap. A byte[] argument picks set(String, byte[]) instead and is stored unchanged.
		return this.set(key, SerializeHelper.serialize(obj));
	}
	
	/**
	 * 设置可过期的缓存
	 * @param key
	 * @param value
	 * @param seconds 过期时间
	 * @return
	 */
	public boolean set(String key,String value,int seconds){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return false;
			}
			// SETEX stores the value and its expiry in one command; Redis rejects zero or negative
			// seconds with an error that surfaces as a JedisException.
			String result = jedis.setex(key, seconds, value);
			return "OK".equalsIgnoreCase(result) ? true : false;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * setex（设置可过期缓存）
	 * @param key
	 * @param value
	 * @param seconds 过期时间
	 * @return
	 */
	public boolean setex(String key,String value,int seconds){
		// Alias named after the Redis command; delegates to set(String, String, int).
		return this.set(key, value, seconds);
	}
	
	/**
	 * setex（设置可过期缓存）
	 * @param key
	 * @param value
	 * @param seconds 过期时间
	 * @return
	 */
	public boolean setex(String key,byte[] value,int seconds){
		// Resolves to the byte[] form with expiry, so the value is stored as raw bytes under the
		// default-charset key.
		return this.set(key, value, seconds);
	}
	
	/**
	 * Binary SETEX; like set(String, byte[]) it returns false without writing when the connection
	 * offers neither binary interface.
	 */
	public boolean set(String key, byte[] value, int seconds) {
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return false;
			}
			String result = "";
			if(jedis instanceof BinaryJedisCommands){
				result = ((BinaryJedisCommands) jedis).setex(key.getBytes(), seconds, value);
				return "OK".equalsIgnoreCase(result) ? true : false;
			} else if(jedis instanceof BinaryJedisClusterCommands){
				result = ((BinaryJedisClusterCommands) jedis).setex(key.getBytes(), seconds, value);
				return "OK".equalsIgnoreCase(result) ? true : false;
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return false;
	}
	
	/**
	 * setrange
	 * 因存在中文乱码，因此谨慎使用此方法
	 * @param key
	 * @param offset
	 * @param value
	 * @return
	 */
	public Long setrange(String key,long offset,String value){
		// Overwrites bytes starting at the byte offset and returns the new length in bytes; a
		// missing or shorter value is padded with zero bytes up to offset, so offset 5 with "ab"
		// on a missing key gives length 7.
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.setrange(key, offset, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Both offsets are inclusive and negative ones count from the end, so 0 and -1 return the
	 * whole value; a slice outside the value comes back empty and is returned as "".
	 */
	public String getrange(String key,long start,long end){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return "";
			}
			String result = jedis.getrange(key, start, end);
			if(StringHelper.isEmpty(result) || "nil".equalsIgnoreCase(result)){
				result = "";
			}
			return result;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Stores value and returns the value it replaced in one command; a key that did not exist
	 * yields "" after the nil mapping, the same as a key that held an empty string.
	 */
	public String getSet(String key,String value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return "";
			}
			String result = jedis.getSet(key, value);
			if(StringHelper.isEmpty(result) || "nil".equalsIgnoreCase(result)){
				result = "";
			}
			return result;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Returns 1 when the key was created and 0 when it already existed, leaving the old value
	 * untouched; unlike set(key, value, "NX", ...) no expiry can be given in the same call.
	 */
	public Long setnx(String key,String value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.setnx(key, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1L;
	}
	
	/**
	 * A MultiKeyCommands connection or a JedisCluster sends one MGET and keeps the library's null
	 * for each missing key. Any other connection sends one GET per key and turns missing keys into
	 * "". For keys a and b with only a set to 1, the first two paths give [1, null] and the
	 * fallback gives [1, ""].
	 */
	public List<String> mget(String...keys){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if(jedis == null){
				return null;
			}
			// MultiKeyCommands is tested first, so a connection that implements it always takes
			// the single-command path even if it matched a later type too.
			if(jedis instanceof MultiKeyCommands){
				return ((MultiKeyCommands) jedis).mget(keys);
			} else if(jedis instanceof JedisCluster){
				return ((JedisCluster) jedis).mget(keys);
			} else {
				// The fallback keeps one entry per key in argument order and returns an empty list
				// for a null or empty key array.
				List<String> result = new ArrayList<String>();
				if(keys != null && keys.length > 0){
					for(int i=0;i<keys.length;i++){
						String value = ((JedisCommands)jedis).get(keys[i]);
						if(StringHelper.isEmpty(value) || "nil".equalsIgnoreCase(value)){
							value = "";
						}
						result.add(value);
					}
				}
				return result;
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * The varargs alternate key and value, so ("a", "1", "b", "2") sets a to 1 and b to 2 in one
	 * command; a connection of neither multi-key type leaves result as "" and returns false
	 * without writing.
	 */
	public boolean mset(String...keys){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis == null) {
				return false;
			}
			String result = "";
			if(jedis instanceof MultiKeyCommands){
				result = ((MultiKeyCommands) jedis).mset(keys);
			} else if(jedis instanceof JedisCluster){
				result = ((JedisCluster) jedis).mset(keys);
			}
			return "OK".equalsIgnoreCase(result) ? true : false;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Sets all pairs or none: 1 when every key was absent and all were written, 0 when any key
	 * already existed; other connection types return -1.
	 */
	public Long msetnx(String...keys){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis != null) {
				if(jedis instanceof MultiKeyCommands){
					return ((MultiKeyCommands) jedis).msetnx(keys);
				} 
				else if(jedis instanceof JedisCluster){
					return ((JedisCluster) jedis).msetnx(keys);
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Renames only when key2 does not exist, returning 1 on rename and 0 otherwise; a missing key1
	 * makes Redis reply with an error that arrives as a JedisException.
	 */
	public Long renamenx(String key1,String key2){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis != null) {
				if(jedis instanceof MultiKeyCommands){
					return ((MultiKeyCommands)jedis).renamenx(key1,key2);
				} 
				else if(jedis instanceof JedisCluster){
					return ((JedisCluster)jedis).renamenx(key1,key2);
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Length in bytes, not characters, and 0 for a missing key; a key holding a non-string type
	 * raises an error.
	 */
	public Long strlen(String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.strlen(key);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Like set(String, String, int) but the expiry is in milliseconds, so 1500 keeps the value for
	 * one and a half seconds.
	 */
	public boolean psetex(String key,long millSeconds,String value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return false;
			}
			String result = jedis.psetex(key, millSeconds, value);
			return "OK".equalsIgnoreCase(result) ? true : false;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * 将map对象保存到缓存中
	 * @param key
	 * @param value
	 * @param seconds 过期时间
	 * @return
	 */
	public boolean set(String key,Map<String,String> value,int seconds){
		// JSON text of the map stored through SETEX, so the entry disappears after seconds.
		String jsonStr = JsonHelper.getJSONString(value);
		return this.set(key, jsonStr,seconds);
	}
	
	/**
	 * 将list对象保存到缓存中
	 * @param key
	 * @param value
	 * @param seconds 过期时间
	 * @return
	 */
	public boolean set(String key,List<Map<String,String>> value,int seconds){
		// JSON text of the list stored through SETEX; getList reads it back until it expires.
		String jsonStr = JsonHelper.getJSONString(value);
		return this.set(key, jsonStr,seconds);
	}
	
	/**
	 * 将数组或对象保存到缓存中
	 * @param key
	 * @param obj
	 * @param seconds 过期时间
	 * @return
	 */
	public boolean set(String key,Object obj,int seconds){
		// Serialised bytes stored through set(String, byte[], int); as with set(String, Object),
		// the overload is picked by the argument's static type.
		return this.set(key, SerializeHelper.serialize(obj),seconds);
	}
	
	/**
	 * setex(设置可过期的缓存)
	 * @param key
	 * @param obj
	 * @param seconds 过期时间
	 * @return
	 */
	public boolean setex(String key,Object obj,int seconds){
		// obj has static type Object here, so this call always resolves to set(String, Object,
		// int) and serialises it; a caller passing a String-typed value reaches setex(String,
		// String, int) instead and stores text.
		return this.set(key, obj,seconds);
	}
	
	/**
	 * 根据key获取字符串缓存值
	 * @param key
	 * @return
	 */
	public String getString(String key){
		// Plain GET; a missing key and a stored empty string both come back as "", so use exists
		// when the two must be told apart.
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return "";
			}
			String result = jedis.get(key);
			if(StringHelper.isEmpty(result) || "nil".equalsIgnoreCase(result)){
				result = "";
			}
			return result;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Inclusive byte range like getrange, taking int offsets; negative offsets count from the end.
	 */
	public String substr(String key,int start,int end){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return "";
			}
			String result = jedis.substr(key, start, end);
			if(StringHelper.isEmpty(result) || "nil".equalsIgnoreCase(result)){
				result = "";
			}
			return result;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Reads with the same default-charset key encoding as the binary writers; returns null when
	 * the key is missing or the connection offers neither binary interface.
	 */
	public byte[] getBytes(String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			if(jedis instanceof BinaryJedisCommands){
				return ((BinaryJedisCommands) jedis).get(key.getBytes());
			} else if (jedis instanceof BinaryJedisClusterCommands){
				return ((BinaryJedisClusterCommands) jedis).get(key.getBytes());
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return null;
	}
	
	/**
	 * 根据key获取缓存中的map对象
	 * @param key
	 * @return
	 */
	public Map<String,String> getMap(String key){
		// Reads the text through getString and parses it as JSON; a missing key, an empty value or
		// JSON that does not parse to a Map all yield null.
		String value = this.getString(key);
		//如果包含value
		if(StringHelper.isNotEmpty(value))
		{
			Object o = JsonHelper.getObjectByJSON(value);
			if (o!=null && o instanceof Map<?,?>) {
				// The cast is unchecked: keys and values are not verified to be Strings, so a
				// wrong element type shows up only when a caller reads an entry.
				return (Map<String, String>) o;
			}
		}
		return null;
	}
	
	/**
	 * 根据key获取缓存中的list对象
	 * @param key
	 * @return
	 */
	public List<Map<String,String>> getList(String key) 
	{
		// Same steps as getMap, but only a parsed List is returned, and its element types are not
		// checked by the cast either.
		String value = this.getString(key);
		//如果包含value
		if(StringHelper.isNotEmpty(value))
		{
			Object o = JsonHelper.getObjectByJSON(value);
			if (o!=null && o instanceof List<?>) {
				return (List<Map<String, String>>) o;
			}
		}
		
		return null;
	}
	
	/**
	 * 根据key取值反序列化为数组或对象
	 * @param key
	 * @return
	 */
	public Object getObject(String key){
		// Reads raw bytes through getBytes and deserialises them; a missing key or an empty byte
		// array returns null without calling the deserialiser.
		byte[] value = this.getBytes(key);
		//如果包含value
		if(value!=null && value.length>0)
		{
			return SerializeHelper.unserialize(value);
		}
		return null;
	}
	
	/**
	 * Returns 1 when the timeout was set and 0 when the key does not exist; a later plain SET on
	 * the key clears this timeout.
	 */
	public Long expire(String key,int seconds){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.expire(key, seconds);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Millisecond form of expire with the same 1 or 0 reply.
	 */
	public Long pexpire(String key,long millSeconds){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.pexpire(key, millSeconds);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Converts the Date to Unix seconds by integer division, dropping milliseconds: a Date 12,999
	 * ms after the epoch becomes 12. A null date throws NullPointerException, which this catch
	 * does not handle.
	 */
	public Long expireAt(String key,Date date){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.expireAt(key, date.getTime()/1000);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Remaining seconds to live; Redis replies -1 for a key without an expiry and -2 for a missing
	 * key.
	 */
	public Long ttl(String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.ttl(key);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Millisecond form of ttl with the same -1 and -2 replies.
	 */
	public Long pttl(String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.pttl(key);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Removes the expiry, returning 1 if one was removed and 0 if the key had none or is missing.
	 */
	public Long persist(String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.persist(key);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Native RENAME on multi-key and cluster connections, where a missing source key raises
	 * JedisDataException. Other connections copy the value to key1 and then delete key as separate
	 * commands rather than one atomic step; there a missing or empty source leaves result as ""
	 * and returns false.
	 */
	public boolean rename(String key, String key1){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis == null) {
				return false;
			}
			String result = "";
			if(jedis instanceof MultiKeyCommands){
				result = ((MultiKeyCommands) jedis).rename(key, key1);
			} else if(jedis instanceof JedisCluster){
				result = ((JedisCluster) jedis).rename(key, key1);
			} else if(jedis instanceof BinaryJedisCommands){
				// Binary copy: the bytes go to key1 unchanged, and key is deleted only after SET
				// answered OK.
				byte[] value = ((BinaryJedisCommands) jedis).get(key.getBytes());
				if(value != null && value.length > 0){
					result = ((BinaryJedisCommands) jedis).set(key1.getBytes(), value);
					if("OK".equalsIgnoreCase(result)){
						((BinaryJedisCommands) jedis).del(key.getBytes());
					}
				}
			} else {
				// Text copy through GET and SET; key1 receives a new string without any expiry,
				// whatever expiry key carried.
				String value = ((JedisCommands)jedis).get(key);
				if(StringHelper.isEmpty(value) || "nil".equalsIgnoreCase(value)){
					value = "";
				}
				if(StringHelper.isNotEmpty(value)){
					result = ((JedisCommands)jedis).set(key1, value);
					if("OK".equalsIgnoreCase(result)){
						((JedisCommands)jedis).del(key);
					}
				}
			}
			return "OK".equalsIgnoreCase(result) ? true : false;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * A null Boolean from the library is treated as false, so the primitive return never unboxes
	 * null.
	 */
	public boolean exists(String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return false;
			}
			Boolean result = jedis.exists(key);
			if (result==null) {
				return false;
			}
			return result;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Counts how many of the keys exist, and a key repeated in the array counts each time on every
	 * path: ("a", "a", "b") with only a present returns 2.
	 */
	public Long exists(String...key){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis != null){
				if(jedis instanceof MultiKeyCommands){
					return ((MultiKeyCommands) jedis).exists(key);
				} else if(jedis instanceof JedisCluster){
					return ((JedisCluster)jedis).exists(key);
				} else {
					Long result = 0l;
					for(int index=0;index<key.length;index++){
						Boolean r = ((JedisCommands)jedis).exists(key[index]);
						if(r != null && r.booleanValue()){
							result++;
						}
					}
					return result;
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	
	/**
	 * 将key从缓存中删除
	 * @param key
	 */
	public Long delete(String key){
		// Returns the number of keys removed, 1 or 0; a key of any type is removed.
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.del(key);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Native DEL removes each distinct key once. The fallback deletes one key at a time and sums
	 * the replies, which gives the same count for duplicates because the second DEL of a key
	 * returns 0: ("a", "a") with a present returns 1 either way.
	 */
	public Long delete(String...key){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis != null){
				if(jedis instanceof MultiKeyCommands){
					return ((MultiKeyCommands) jedis).del(key);
				} else if (jedis instanceof JedisCluster){
					return ((JedisCluster)jedis).del(key);
				} else {
					Long result = 0l;
					for(int index=0;index<key.length;index++){
						result += ((JedisCommands)jedis).del(key[index]);
					}
					return result;
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Adds integer to the stored number, treating a missing key as 0, so incrby 5 on a missing key
	 * returns 5; a non-integer value or a result that overflows 64 bits raises an error.
	 */
	public Long incrby(String key,long integer){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.incrBy(key, integer);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	
	/**
	 * Floating-point add; a missing key starts from 0, and a value that is not a number raises an
	 * error.
	 */
	public Double incrByFloat(String key, double value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.incrByFloat(key, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1d;
	}
	
	/**
	 * Subtracts integer, starting from 0 for a missing key, so decrby 3 on a missing key returns
	 * -3.
	 */
	public Long decrby(String key,long integer){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.decrBy(key, integer);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Adds 1, creating the key at 1 when it is missing.
	 */
	public Long incr(String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.incr(key);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Subtracts 1, so a missing key becomes -1.
	 */
	public Long decr(String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.decr(key);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Appends to the string, creating it if missing, and returns the new length in bytes:
	 * appending "cd" to "ab" returns 4.
	 */
	public Long append(String key,String value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.append(key, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Collects keys matching a glob pattern. A multi-key connection sends one KEYS. A JedisCluster
	 * sends KEYS to every node it knows. Any other connection asks the manager for the single
	 * connections registered under id and queries each. The last two paths merge into a HashSet,
	 * so duplicates vanish and order is lost.
	 */
	public Set<String> keys(String pattern){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if(jedis == null){
				return null;
			}
			if(jedis instanceof MultiKeyCommands){
				return ((MultiKeyCommands)jedis).keys(pattern);
			}
			else if(jedis instanceof JedisCluster){
				Set<String> keys = new HashSet<>();
				// getClusterNodes maps a node name to that node's pool; each node is queried
				// through its own borrowed connection, separate from the JedisCluster this method
				// holds.
				Map<String, JedisPool> clusterNodes = ((JedisCluster)jedis).getClusterNodes();
				for(String k : clusterNodes.keySet()){
					JedisPool jp = clusterNodes.get(k);
					Jedis connection = jp.getResource();
					try {
						// A node that throws aborts the loop; keys already gathered are discarded
						// and the exception reaches the outer catch, which marks the call failed.
						keys.addAll(connection.keys(pattern));
					} finally{
						connection.close();//用完一定要close这个链接！！！
					}
				}
				return keys;
			}
			else{
				Set<String> keys = new HashSet<>();
				// These connections are disconnected after use rather than handed back through
				// returnJedis; a null or empty list yields an empty set.
				List<Jedis> jedisList = RedisConnManager.getSingleConns(this.id);
				if(jedisList != null && jedisList.size() > 0){
					for(Jedis connection : jedisList){
						try {
							Set<String> k = connection.keys(pattern);
							if(k != null && k.size() > 0){
								keys.addAll(k);
							}
						} finally{
							connection.disconnect();
						}
					}
				}
				return keys;
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Round-trips string through the server; an empty argument or a nil reply comes back as "".
	 */
	public String echo(String string){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return "";
			}
			String result = jedis.echo(string);
			if(StringHelper.isEmpty(result) || "nil".equalsIgnoreCase(result)){
				result = "";
			}
			return result;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Moves key to the database numbered index; 1 when moved, 0 when the key is missing here or
	 * already exists in the target.
	 */
	public Long move(String key, int index){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.move(key, index);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	//-------------------------- hmset 操作，Hash结构操作 begin -------------------------------
	public boolean hmset(String key, Map<String, String> value){
		// Writes every field and value of the map into the hash in one command, adding or
		// overwriting fields; true only for an OK reply.
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return false;
			}
			String result = jedis.hmset(key, value);
			return "OK".equalsIgnoreCase(result) ? true : false;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Returns every field and value as given by the library, with no "" normalisation of the
	 * values.
	 */
	public Map<String, String> hgetAll(String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.hgetAll(key);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Empties a hash field by field: HKEYS lists the fields and one HDEL removes them all,
	 * returning the count, so fields a and b give 2. A missing or empty hash returns -1 because no
	 * HDEL runs.
	 */
	public Long hdelete(String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				Set<String> keys = jedis.hkeys(key);
				if(keys != null && keys.size() > 0){
					String[] args = new String[keys.size()];
					// toArray fills the pre-sized array, turning the field set into the varargs
					// that HDEL takes.
					return jedis.hdel(key, keys.toArray(args));
				}
			}
		} catch (JedisDataException e) {
			// A JedisDataException, such as the wrong-type error when key holds a non-hash value,
			// falls back to deleting the whole key through delete, which borrows a second
			// connection while this one is still out; success stays true, so this connection is
			// handed back as healthy.
			return this.delete(key);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Returns 1 when field is new and 0 when an existing field was overwritten.
	 */
	public Long hset(String key, String field, String value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.hset(key, field, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * A missing key, a missing field and a field holding an empty string all return "".
	 */
	public String hget(String key, String field){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return "";
			}
			String result = jedis.hget(key, field);
			if(StringHelper.isEmpty(result) || "nil".equalsIgnoreCase(result)){
				result = "";
			}
			return result;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Removes the listed fields and returns how many existed; the key itself disappears when its
	 * last field goes.
	 */
	public Long hdelete(String key, String...field){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.hdel(key, field);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * False for a missing key or field; a null Boolean from the library is treated the same way.
	 */
	public boolean hexists(String key, String field){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return false;
			}
			Boolean result = jedis.hexists(key, field);
			if(result == null){
				return false;
			}
			return result;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	public Set<String> hkeys(String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.hkeys(key);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Values only, in a List, so repeated values are kept, unlike the field Set from hkeys.
	 */
	public List<String> hvals(String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.hvals(key);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Adds value to an integer field, creating key and field at 0 first: hincrby 4 on a missing
	 * field returns 4.
	 */
	public Long hincrby(String key, String field, long value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.hincrBy(key, field, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Writes the field only when it does not exist yet: 1 when written, 0 when left unchanged.
	 */
	public Long hsetnx(String key, String field, String value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.hsetnx(key, field, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Floating-point form of hincrby; a field holding a non-numeric value raises an error.
	 */
	public Double hincrByFloat(String key, String field, double value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.hincrByFloat(key, field, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1d;
	}
	
	/**
	 * Number of fields in the hash, 0 for a missing key.
	 */
	public Long hlen(String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.hlen(key);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Values line up with fields by position, and a missing field has a null entry because this
	 * list is not normalised to "".
	 */
	public List<String> hmget(String key, String...fields){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.hmget(key, fields);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Each value is pushed to the head in turn, so ("a", "b", "c") leaves the list as c, b, a;
	 * returns the list length after the push.
	 */
	public Long lpush(String key, String...value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.lpush(key, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Binary head push under the default-charset key; -1 when the connection offers neither binary
	 * interface.
	 */
	public Long lpush(String key, byte[]...value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				if(jedis instanceof BinaryJedisCommands){
					return ((BinaryJedisCommands)jedis).lpush(key.getBytes(), value);
				} else if(jedis instanceof BinaryJedisClusterCommands){
					return ((BinaryJedisClusterCommands)jedis).lpush(key.getBytes(), value);
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Appends values to the tail in the given order, so ("a", "b") leaves a before b; returns the
	 * new length.
	 */
	public Long rpush(String key, String...value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.rpush(key, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Binary tail push with the same key encoding and the same -1 for a connection without binary
	 * support.
	 */
	public Long rpush(String key, byte[]...value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				if(jedis instanceof BinaryJedisCommands){
					return ((BinaryJedisCommands)jedis).rpush(key.getBytes(), value);
				} else if(jedis instanceof BinaryJedisClusterCommands){
					return ((BinaryJedisClusterCommands)jedis).rpush(key.getBytes(), value);
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Always inserts before the first occurrence of pivot; returns the new length, 0 for a missing
	 * key, and -1 when pivot is not in the list.
	 */
	public Long linsert(String key, String pivot, String value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.linsert(key, BinaryClient.LIST_POSITION.BEFORE, pivot, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Byte form of the BEFORE insert; pivot is matched byte for byte against the elements.
	 */
	public Long linsert(String key, byte[] pivot, byte[] value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				if(jedis instanceof BinaryJedisCommands){
					return ((BinaryJedisCommands)jedis).linsert(key.getBytes(), BinaryClient.LIST_POSITION.BEFORE, pivot, value);
				} else if(jedis instanceof BinaryJedisClusterCommands){
					return ((BinaryJedisClusterCommands)jedis).linsert(key.getBytes(), BinaryClient.LIST_POSITION.BEFORE, pivot, value);
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Keeps only the inclusive range start to end, so 0 and 99 keep the first 100 elements; a
	 * range that selects nothing empties the list, which removes the key.
	 */
	public boolean ltrim(String key, long start, long end){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return false;
			}
			String result = jedis.ltrim(key, start, end);
			return "OK".equalsIgnoreCase(result) ? true : false;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Replaces the element at index, negative values counting from the tail; an out-of-range index
	 * or a missing key raises an error rather than returning false.
	 */
	public boolean lset(String key, long index, String value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return false;
			}
			String result = jedis.lset(key, index, value);
			return "OK".equalsIgnoreCase(result) ? true : false;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Binary form of lset; false without writing when the connection offers neither binary
	 * interface.
	 */
	public boolean lset(String key, long index, byte[] value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return false;
			}
			String result = "";
			if(jedis instanceof BinaryJedisCommands){
				result = ((BinaryJedisCommands)jedis).lset(key.getBytes(), index, value);
				return "OK".equalsIgnoreCase(result) ? true : false;
			} else if(jedis instanceof BinaryJedisClusterCommands){
				result = ((BinaryJedisClusterCommands)jedis).lset(key.getBytes(), index, value);
				return "OK".equalsIgnoreCase(result) ? true : false;
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return false;
	}
	
	/**
	 * This method takes value before count, but the library call takes count first. A positive
	 * count removes that many matches from the head, a negative one from the tail, and 0 removes
	 * all; on [a, b, a, a] a count of -2 removes the last two a's, leaving [a, b].
	 */
	public Long lrem(String key, String value, long count){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.lrem(key, count, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Binary form with the same argument order and count rules; returns how many elements were
	 * removed.
	 */
	public Long lrem(String key, byte[] value, long count){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				if(jedis instanceof BinaryJedisCommands){
					return ((BinaryJedisCommands)jedis).lrem(key.getBytes(), count, value);
				} else if(jedis instanceof BinaryJedisClusterCommands){
					return ((BinaryJedisClusterCommands)jedis).lrem(key.getBytes(), count, value);
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Inclusive start and end, negative values counting from the tail, so 0 and -1 return the
	 * whole list.
	 */
	public List<String> lrange(String key, long start, long end) {
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.lrange(key, start, end);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Unlike the other binary list methods the key already arrives as bytes, so no charset
	 * conversion happens here.
	 */
	public List<byte[]> lrange(byte[] key, long start, long end){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			if(jedis instanceof BinaryJedisCommands){
				return ((BinaryJedisCommands)jedis).lrange(key, start, end);
			} else if(jedis instanceof BinaryJedisClusterCommands){
				return ((BinaryJedisClusterCommands)jedis).lrange(key, start, end);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return null;
	}
	
	/**
	 * Removes and returns the head element; an empty or missing list gives "".
	 */
	public String lpop(String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return "";
			}
			String result = jedis.lpop(key);
			if(StringHelper.isEmpty(result) || "nil".equalsIgnoreCase(result)){
				result = "";
			}
			return result;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Binary head pop; null when the list is empty or the connection offers neither binary
	 * interface.
	 */
	public byte[] lpop(byte[] key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			if(jedis instanceof BinaryJedisCommands){
				return ((BinaryJedisCommands)jedis).lpop(key);
			} else if(jedis instanceof BinaryJedisClusterCommands){
				return ((BinaryJedisClusterCommands)jedis).lpop(key);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return null;
	}
	
	/**
	 * Removes and returns the tail element; an empty or missing list gives "".
	 */
	public String rpop(String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return "";
			}
			String result = jedis.rpop(key);
			if(StringHelper.isEmpty(result) || "nil".equalsIgnoreCase(result)){
				result = "";
			}
			return result;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	public byte[] rpop(byte[] key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			if(jedis instanceof BinaryJedisCommands){
				return ((BinaryJedisCommands)jedis).rpop(key);
			} else if(jedis instanceof BinaryJedisClusterCommands){
				return ((BinaryJedisClusterCommands)jedis).rpop(key);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return null;
	}
	
	/**
	 * Reads without removing; a negative index counts from the tail and an index outside the list
	 * gives "".
	 */
	public String lindex(String key, long index){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return "";
			}
			String result = jedis.lindex(key, index);
			if(StringHelper.isEmpty(result) || "nil".equalsIgnoreCase(result)){
				result = "";
			}
			return result;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	public byte[] lindex(byte[] key, long index){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			if(jedis instanceof BinaryJedisCommands){
				return ((BinaryJedisCommands)jedis).lindex(key, index);
			} else if(jedis instanceof BinaryJedisClusterCommands){
				return ((BinaryJedisClusterCommands)jedis).lindex(key, index);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return null;
	}
	
	/**
	 * List length, 0 for a missing key; a key of another type raises an error.
	 */
	public Long llen(String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.llen(key);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Moves the tail element of key to the head of key1 and returns it. Multi-key and cluster
	 * connections do this in one RPOPLPUSH; other connections use RPOP and then LPUSH as two
	 * separate commands rather than one atomic step. An empty source list gives "".
	 */
	public String rpoplpush(String key, String key1){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis == null) {
				return "";
			}
			String result = "";
			if(jedis instanceof MultiKeyCommands){
				result = ((MultiKeyCommands)jedis).rpoplpush(key, key1);
				if(StringHelper.isEmpty(result) || "nil".equalsIgnoreCase(result)){
					result = "";
				}
			} else if(jedis instanceof JedisCluster){
				result = ((JedisCluster)jedis).rpoplpush(key, key1);
				if(StringHelper.isEmpty(result) || "nil".equalsIgnoreCase(result)){
					result = "";
				}
			} else {
				result = ((JedisCommands)jedis).rpop(key);
				if(StringHelper.isEmpty(result) || "nil".equalsIgnoreCase(result)){
					result = "";
				}
				// nothing popped from the source list, so nothing to push
				if(StringHelper.isNotEmpty(result)){
					((JedisCommands)jedis).lpush(key1, result);
				}
			}
			return result;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * The caller picks BEFORE or AFTER the first occurrence of pivot; the reply follows the same
	 * rules as linsert(String, String, String).
	 */
	public Long linsert(String key, BinaryClient.LIST_POSITION position, String pivot, String value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.linsert(key, position, pivot, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	public Long linsert(String key, BinaryClient.LIST_POSITION position, byte[] pivot, byte[] value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				if(jedis instanceof BinaryJedisCommands){
					return ((BinaryJedisCommands)jedis).linsert(key.getBytes(), position, pivot, value);
				} else if(jedis instanceof BinaryJedisClusterCommands){
					return ((BinaryJedisClusterCommands)jedis).linsert(key.getBytes(), position, pivot, value);
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Pushes only onto an existing list; a missing key is not created and 0 is returned.
	 */
	public Long lpushx(String key, String...value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.lpushx(key, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	public Long lpushx(String key, byte[]...value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				if(jedis instanceof BinaryJedisCommands){
					return ((BinaryJedisCommands) jedis).lpushx(key.getBytes(), value);
				} else if(jedis instanceof BinaryJedisClusterCommands){
					return ((BinaryJedisClusterCommands) jedis).lpushx(key.getBytes(), value);
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Tail counterpart of lpushx: nothing is created for a missing key, and the reply is the list
	 * length.
	 */
	public Long rpushx(String key, String...value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.rpushx(key, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	public Long rpushx(String key, byte[]...value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				if(jedis instanceof BinaryJedisCommands){
					return ((BinaryJedisCommands)jedis).rpushx(key.getBytes(), value);
				} else if(jedis instanceof BinaryJedisClusterCommands){
					return ((BinaryJedisClusterCommands)jedis).rpushx(key.getBytes(), value);
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Blocks for up to timeout seconds (0 means wait forever) while holding the pooled connection.
	 * The reply lists the key and the value, or is empty on timeout.
	 */
	public List<String> blpop(int timeout, String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.blpop(timeout, key);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Tail counterpart of blpop(int, String), holding the pooled connection for the same waiting
	 * time.
	 */
	public List<String> brpop(int timeout, String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.brpop(timeout, key);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * The native paths pop from the first non-empty key in argument order and return one key/value
	 * pair. The fallback calls the single-key blpop for each key in turn with the full timeout
	 * each time. Three keys with timeout 2 can therefore block for up to 6 seconds, and the result
	 * can hold a pair from several keys, such as [k1, v1, k3, v3].
	 */
	public List<String> blpop(int timeout, String...keys){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis == null) {
				return null;
			}
			if(jedis instanceof MultiKeyCommands){
				return ((MultiKeyCommands)jedis).blpop(timeout, keys);
			} else if(jedis instanceof JedisCluster){
				return ((JedisCluster)jedis).blpop(timeout, keys);
			} else {
				List<String> result = new ArrayList<>();
				if(keys != null && keys.length > 0){
					for(int i=0;i<keys.length;i++){
						// With timeout 0 an empty key blocks here without limit, so later keys in
						// the array are not tried until it receives an element.
						List r = ((JedisCommands)jedis).blpop(timeout, keys[i]);
						if(r != null){
							result.addAll(r);
						}
					}
				}
				return result;
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Tail counterpart of blpop(int, String...), with the same per-key fallback and the same
	 * summed waiting time.
	 */
	public List<String> brpop(int timeout, String...keys){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis == null) {
				return null;
			}
			if(jedis instanceof MultiKeyCommands){
				return ((MultiKeyCommands)jedis).brpop(timeout, keys);
			} else if(jedis instanceof JedisCluster){
				return ((JedisCluster)jedis).brpop(timeout, keys);
			} else {
				List<String> result = new ArrayList<>();
				if(keys != null && keys.length > 0){
					for(int i=0;i<keys.length;i++){
						List r = ((JedisCommands)jedis).brpop(timeout, keys[i]);
						if(r != null){
							result.addAll(r);
						}
					}
				}
				return result;
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Blocks up to timeout seconds for an element to move from the tail of source to the head of
	 * destination; a timeout, or a connection of neither multi-key type, returns "".
	 */
	public String brpoplpush(String source, String destination, int timeout){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis == null) {
				return "";
			}
			String result = "";
			if(jedis instanceof MultiKeyCommands){
				result = ((MultiKeyCommands)jedis).brpoplpush(source, destination, timeout);
				if(StringHelper.isEmpty(result) || "nil".equalsIgnoreCase(result)){
					result = "";
				}
			} else if(jedis instanceof JedisCluster){
				result = ((JedisCluster)jedis).brpoplpush(source, destination, timeout);
				if(StringHelper.isEmpty(result) || "nil".equalsIgnoreCase(result)){
					result = "";
				}
			} 
			return result;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Returns how many subscribers received message; publishing to a channel without subscribers
	 * returns 0.
	 */
	public Long publish(String channel, String message){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis != null){
				if(jedis instanceof MultiKeyCommands){
					return ((MultiKeyCommands)jedis).publish(channel, message);
				} else if(jedis instanceof JedisCluster){
					return ((JedisCluster)jedis).publish(channel, message);
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Subscribing blocks the calling thread until listener unsubscribes from every channel; the
	 * pooled connection stays out for that whole time and is handed back only when the call
	 * returns.
	 */
	public void subscribe(JedisPubSub listener, String...channels){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis != null){
				if(jedis instanceof MultiKeyCommands){
					((MultiKeyCommands)jedis).subscribe(listener, channels);
				} else if(jedis instanceof JedisCluster){
					((JedisCluster)jedis).subscribe(listener, channels);
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Pattern form of subscribe with the same blocking; patterns are globs such as news.*.
	 */
	public void psubscribe(JedisPubSub listener, String...patterns){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis != null){
				if(jedis instanceof MultiKeyCommands){
					((MultiKeyCommands)jedis).psubscribe(listener, patterns);
				} else if(jedis instanceof JedisCluster){
					((JedisCluster)jedis).psubscribe(listener, patterns);
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Only a MultiKeyCommands connection is asked; a JedisCluster or any other connection returns
	 * "". The reply is returned without the nil mapping the other String methods use.
	 */
	public String randomKey(){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if(jedis == null){
				return "";
			}
			if(jedis instanceof MultiKeyCommands){
				return ((MultiKeyCommands)jedis).randomKey();
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return "";
	}
	
	/**
	 * Returns how many values were newly added; members already present count 0, so ("a", "a") on
	 * an empty set returns 1.
	 */
	public Long sadd(String key,String...value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.sadd(key, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Returns how many of the given values were members and got removed.
	 */
	public Long srem(String key,String...value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.srem(key, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Removes and returns one random member, "" when the set is empty or missing.
	 */
	public String spop(String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return "";
			}
			String result = jedis.spop(key);
			if(StringHelper.isEmpty(result) || "nil".equalsIgnoreCase(result)){
				result = "";
			}
			return result;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Removes up to num random members; fewer come back when the set is smaller.
	 */
	public Set<String> spop(String key, long num){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.spop(key, num);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Members of key that are not in key1. The fallback reads both sets with SMEMBERS and
	 * subtracts locally, so {a, b, c} minus {b} gives {a, c}; if the second read returns null the
	 * first set comes back unchanged.
	 */
	public Set<String> sdiff(String key,String key1){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis == null) {
				return null;
			}
			if(jedis instanceof MultiKeyCommands){
				return ((MultiKeyCommands)jedis).sdiff(key,key1);
			} 
			else if(jedis instanceof JedisCluster){
				return ((JedisCluster)jedis).sdiff(key,key1);
			} else {
				Set<String> set1 = ((JedisCommands) jedis).smembers(key);
				Set<String> set2 = ((JedisCommands) jedis).smembers(key1);
				if(set1 != null && set2 != null){
					set1.removeAll(set2);
				}
				return set1;
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * The fallback starts from the members of key[0] and removes each later set in order, so it
	 * needs at least one key: an empty array throws ArrayIndexOutOfBoundsException, which is not a
	 * JedisException.
	 */
	public Set<String> sdiff(String...key){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis == null) {
				return null;
			}
			if(jedis instanceof MultiKeyCommands){
				return ((MultiKeyCommands)jedis).sdiff(key);
			} 
			else if(jedis instanceof JedisCluster){
				return ((JedisCluster)jedis).sdiff(key);
			} else {
				Set<String> set = ((JedisCommands)jedis).smembers(key[0]);
				if(set != null){
					for(int index=1;index<key.length;index++){
						Set<String> temp = ((JedisCommands)jedis).smembers(key[index]);
						if(temp != null){
							set.removeAll(temp);
						}
					}
				}
				return set;
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Members in both sets. The fallback intersects locally with retainAll, so {a, b, c} and {b,
	 * c, d} give {b, c}; a null second read leaves the first set unchanged.
	 */
	public Set<String> sinter(String key,String key1){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis == null) {
				return null;
			}
			if(jedis instanceof MultiKeyCommands){
				return ((MultiKeyCommands)jedis).sinter(key,key1);
			} 
			else if(jedis instanceof JedisCluster){
				return ((JedisCluster)jedis).sinter(key,key1);
			} else {
				Set<String> set1 = ((JedisCommands) jedis).smembers(key);
				Set<String> set2 = ((JedisCommands) jedis).smembers(key1);
				if(set1 != null && set2 != null){
					set1.retainAll(set2);
				}
				return set1;
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * The fallback keeps only members present in every set it reads, in argument order; like
	 * sdiff(String...) it needs at least one key.
	 */
	public Set<String> sinter(String...key){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis == null) {
				return null;
			}
			if(jedis instanceof MultiKeyCommands){
				return ((MultiKeyCommands)jedis).sinter(key);
			} 
			else if(jedis instanceof JedisCluster){
				return ((JedisCluster)jedis).sinter(key);
			} else {
				Set<String> set = ((JedisCommands)jedis).smembers(key[0]);
				if(set != null){
					for(int index=1;index<key.length;index++){
						Set<String> temp = ((JedisCommands)jedis).smembers(key[index]);
						if(temp != null){
							set.retainAll(temp);
						}
					}
				}
				return set;
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * The fallback adds the second set's members to the first; when either read returns null
	 * nothing is merged and the first read is returned as it came.
	 */
	public Set<String> sunion(String key,String key1){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis == null) {
				return null;
			}
			if(jedis instanceof MultiKeyCommands){
				return ((MultiKeyCommands)jedis).sunion(key,key1);
			} 
			else if(jedis instanceof JedisCluster){
				return ((JedisCluster)jedis).sunion(key,key1);
			} else {
				Set<String> set1 = ((JedisCommands) jedis).smembers(key);
				Set<String> set2 = ((JedisCommands) jedis).smembers(key1);
				if(set1 != null && set2 != null){
					set1.addAll(set2);
				}
				return set1;
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}

	
	/**
	 * The fallback builds a fresh set, so an empty key array gives an empty set rather than an
	 * exception.
	 */
	public Set<String> sunion(String...key){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis == null) {
				return null;
			}
			if(jedis instanceof MultiKeyCommands){
				return ((MultiKeyCommands)jedis).sunion(key);
			} 
			else if(jedis instanceof JedisCluster){
				return ((JedisCluster)jedis).sunion(key);
			} else {
				Set<String> set = new HashSet<>();
				for(int index=0;index<key.length;index++){
					Set<String> temp = ((JedisCommands)jedis).smembers(key[index]);
					if(temp != null){
						set.addAll(temp);
					}
				}
				return set;
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Member count, 0 for a missing key.
	 */
	public Long scard(String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.scard(key);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * False for a non-member or a missing key; a null Boolean from the library is treated the
	 * same.
	 */
	public boolean sismember(String key,String value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return false;
			}
			Boolean result = jedis.sismember(key, value);
			if(result == null){
				return false;
			}
			return result;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	public Set<String> smembers(String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.smembers(key);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Returns one random member without removing it, "" when the set is empty or missing.
	 */
	public String srandmember(String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return "";
			}
			String result = jedis.srandmember(key);
			if(StringHelper.isEmpty(result) || "nil".equalsIgnoreCase(result)){
				result = "";
			}
			return result;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * A positive num returns up to num distinct members; a negative num returns exactly that many
	 * members and may repeat one, so -3 on {a} gives [a, a, a].
	 */
	public List<String> srandmember(String key, int num){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.srandmember(key, num);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Stores the difference of keys in destination, replacing what was there, and returns its
	 * size; only multi-key and cluster connections run it, others return -1.
	 */
	public Long sdiffstore(String destination, String...keys){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis != null){
				if(jedis instanceof MultiKeyCommands){
					return ((MultiKeyCommands)jedis).sdiffstore(destination, keys);
				} else if(jedis instanceof JedisCluster) {
					return ((JedisCluster)jedis).sdiffstore(destination, keys);
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Stores the intersection of keys in destination and returns its size; other connection types
	 * return -1.
	 */
	public Long sinterstore(String destination, String...keys){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis != null){
				if(jedis instanceof MultiKeyCommands){
					return ((MultiKeyCommands)jedis).sinterstore(destination, keys);
				} else if(jedis instanceof JedisCluster) {
					return ((JedisCluster)jedis).sinterstore(destination, keys);
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Moves member from source to destination in one command; 1 when it was in source, 0 when it
	 * was not.
	 */
	public Long smove(String source, String destination, String member){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis != null){
				if(jedis instanceof MultiKeyCommands){
					return ((MultiKeyCommands)jedis).smove(source, destination, member);
				} else if(jedis instanceof JedisCluster) {
					return ((JedisCluster)jedis).smove(source, destination, member);
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Stores the sorted result as a list in destination and returns its length; params can add BY,
	 * LIMIT, GET, ALPHA or DESC.
	 */
	public Long sort(String key, SortingParams params, String destination){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis != null){
				if(jedis instanceof MultiKeyCommands){
					return ((MultiKeyCommands)jedis).sort(key, params, destination);
				} else if(jedis instanceof JedisCluster) {
					return ((JedisCluster)jedis).sort(key, params, destination);
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Numeric ascending sort stored in destination, returning its length; non-numeric elements
	 * raise an error because no ALPHA is passed.
	 */
	public Long sort(String key, String destination){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis != null){
				if(jedis instanceof MultiKeyCommands){
					return ((MultiKeyCommands)jedis).sort(key, destination);
				} else if(jedis instanceof JedisCluster) {
					return ((JedisCluster)jedis).sort(key, destination);
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Stores the union of keys in destination and returns its size; other connection types return
	 * -1.
	 */
	public Long sunionstore(String destination, String...keys){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis != null){
				if(jedis instanceof MultiKeyCommands){
					return ((MultiKeyCommands)jedis).sunionstore(destination, keys);
				} else if(jedis instanceof JedisCluster) {
					return ((JedisCluster)jedis).sunionstore(destination, keys);
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	// ---------------------- Sorted Set zset 操作 begin--------------------
	public Long zadd(String key,String value,double score){
		// Member comes before score in this signature, but the library call takes score first;
		// returns 1 for a new member and 0 when only the score changed.
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.zadd(key, score, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * params can add NX, XX or CH; with CH the reply counts members whose scores changed as well
	 * as new ones.
	 */
	public Long zadd(String key,String value,double score, ZAddParams params){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.zadd(key, score, value, params);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	
	/**
	 * Map from member to score, all written in one ZADD; returns how many members were new.
	 */
	public Long zadd(String key,Map<String,Double> scoreMembers){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.zadd(key, scoreMembers);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	public Long zadd(String key,Map<String,Double> scoreMembers,ZAddParams params){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.zadd(key, scoreMembers, params);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Returns how many of the given members existed and were removed.
	 */
	public Long zrem(String key,String...value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.zrem(key, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Zero-based position in ascending score order; an absent member gives a nil reply, which
	 * comes back as null rather than -1.
	 */
	public Long zrank(String key,String value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.zrank(key, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Position counted from the highest score, so the top member is 0.
	 */
	public Long zrevrank(String key,String value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.zrevrank(key, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Whole set in ascending score order, through ranks 0 to -1.
	 */
	public Set<String> zrange(String key){
		return this.zrange(key, 0l, -1l);
	}
	
	/**
	 * Whole set from the highest score down, through ranks 0 to -1.
	 */
	public Set<String> zrevrange(String key){
		return this.zrevrange(key, 0l, -1l);
	}
	
	/**
	 * Inclusive rank range, negative ranks counting from the top, so -3 and -1 give the three
	 * highest-scoring members in ascending order.
	 */
	public Set<String> zrange(String key,long start, long end){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrange(key, start, end);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	public Set<String> zrevrange(String key,long start, long end){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrevrange(key, start, end);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Both score bounds are inclusive; members with equal scores come back in lexicographic order.
	 */
	public Set<String> zrangebyscore(String key,double min,double max){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrangeByScore(key, min, max);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Members come back from the highest score down.
	 */
	public Set<String> zrevrangebyscore(String key,double min,double max){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrevrangeByScore(key, min, max);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * String bounds allow exclusive limits and infinities, so "(5" and "+inf" select every score
	 * above 5.
	 */
	public Set<String> zrangebyscore(String key,String min,String max){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrangeByScore(key, min, max);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	public Set<String> zrevrangebyscore(String key,String min,String max){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrevrangeByScore(key, min, max);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	
	/**
	 * The last two arguments go to the library's LIMIT offset and count: start 10 and end 5 skip
	 * the first 10 matches and return at most 5.
	 */
	public Set<String> zrangebyscore(String key,double min,double max,int start,int end){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrangeByScore(key, min, max, start, end);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * The last two arguments are again the LIMIT offset and count, applied after descending order.
	 */
	public Set<String> zrevrangebyscore(String key,double min,double max,int start,int end){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrevrangeByScore(key, min, max, start, end);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * String bounds with the last two arguments used as the LIMIT offset and count.
	 */
	public Set<String> zrangebyscore(String key,String min,String max,int start,int end){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrangeByScore(key, min, max, start, end);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * String bounds, descending order, and the last two arguments as the LIMIT offset and count.
	 */
	public Set<String> zrevrangebyscore(String key,String min,String max,int start,int end){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrevrangeByScore(key, min, max, start, end);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Like zrange, but each Tuple carries the member together with its score.
	 */
	public Set<Tuple> zrangewithscores(String key,long start,long end){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrangeWithScores(key, start, end);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Like zrevrange, with each Tuple carrying member and score.
	 */
	public Set<Tuple> zrevrangewithscores(String key,long start,long end){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrevrangeWithScores(key, start, end);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Score-bounded range returning Tuples; both bounds are inclusive.
	 */
	public Set<Tuple> zrangebyscorewithscores(String key,double min,double max){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrangeByScoreWithScores(key, min, max);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	public Set<Tuple> zrevrangebyscorewithscores(String key,double min,double max){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrevrangeByScoreWithScores(key, min, max);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * String bounds such as "(1" or "-inf" with Tuple results.
	 */
	public Set<Tuple> zrangebyscorewithscores(String key,String min,String max){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrangeByScoreWithScores(key, min, max);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	public Set<Tuple> zrevrangebyscorewithscores(String key,String min,String max){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrevrangeByScoreWithScores(key, min, max);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * LIMIT form returning Tuples: start is the offset and end the count, as in the five-argument
	 * zrangebyscore.
	 */
	public Set<Tuple> zrangebyscorewithscores(String key,double min,double max,int start,int end){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrangeByScoreWithScores(key, min, max, start, end);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	public Set<Tuple> zrevrangebyscorewithscores(String key,double min,double max,int start,int end){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrevrangeByScoreWithScores(key, min, max, start, end);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * String bounds with Tuple results and the last two arguments as the LIMIT offset and count.
	 */
	public Set<Tuple> zrangebyscorewithscores(String key,String min,String max,int start,int end){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrangeByScoreWithScores(key, min, max, start, end);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	public Set<Tuple> zrevrangebyscorewithscores(String key,String min,String max,int start,int end){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrevrangeByScoreWithScores(key, min, max, start, end);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Counts members whose scores fall in the inclusive range without fetching them.
	 */
	public Long zcount(String key,double min,double max){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.zcount(key, min, max);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * String bounds, so "(1" and "3" count scores above 1 up to and including 3.
	 */
	public Long zcount(String key,String min,String max){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.zcount(key, min, max);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Member count, 0 for a missing key.
	 */
	public Long zcard(String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.zcard(key);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * An absent member or missing key gives null rather than -1.
	 */
	public Double zscore(String key,String value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.zscore(key, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1d;
	}
	
	/**
	 * Removes by inclusive rank: 0 and 0 drop the lowest-scored member, 0 and -1 empty the set.
	 */
	public Long zremrangebyrank(String key,long start,long end){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.zremrangeByRank(key, start, end);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Removes members whose scores fall in the inclusive range and returns how many were removed.
	 */
	public Long zremrangebyscore(String key,double min,double max){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.zremrangeByScore(key, min, max);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	public Long zremrangebyscore(String key,String min,String max){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.zremrangeByScore(key, min, max);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Stores in destKey the members present in all keys, with scores summed by default, and
	 * returns its size; other connection types return -1.
	 */
	public Long zinterstore(String destKey, String...keys){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis != null){
				if(jedis instanceof MultiKeyCommands){
					return ((MultiKeyCommands)jedis).zinterstore(destKey, keys);
				} else if(jedis instanceof JedisCluster) {
					return ((JedisCluster)jedis).zinterstore(destKey, keys);
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * ZParams sets per-key weights and the SUM, MIN or MAX aggregate: weights 1 and 2 with scores
	 * 3 and 4 give 3 + 8 = 11 under SUM.
	 */
	public Long zinterstore(String destKey, ZParams params, String...keys){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis != null){
				if(jedis instanceof MultiKeyCommands){
					return ((MultiKeyCommands)jedis).zinterstore(destKey, params, keys);
				} else if(jedis instanceof JedisCluster) {
					return ((JedisCluster)jedis).zinterstore(destKey, params, keys);
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Stores the union of keys in destKey; a member in only one set keeps its own score under the
	 * default sum.
	 */
	public Long zunionstore(String destKey, String...keys){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis != null){
				if(jedis instanceof MultiKeyCommands){
					return ((MultiKeyCommands)jedis).zunionstore(destKey, keys);
				} else if(jedis instanceof JedisCluster) {
					return ((JedisCluster)jedis).zunionstore(destKey, keys);
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Union with ZParams weights and aggregate, stored in destKey; returns the stored size.
	 */
	public Long zunionstore(String destKey, ZParams params, String...keys){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis != null){
				if(jedis instanceof MultiKeyCommands){
					return ((MultiKeyCommands)jedis).zunionstore(destKey, params, keys);
				} else if(jedis instanceof JedisCluster) {
					return ((JedisCluster)jedis).zunionstore(destKey, params, keys);
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Adds score to the member's score, creating the member with that score if absent, and returns
	 * the new score; member comes before score in this signature.
	 */
	public Double zincrby(String key,String value,double score){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.zincrby(key, score, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1d;
	}
	
	/**
	 * params can restrict the increment with NX or XX; when the condition blocks it the nil reply
	 * comes back as null.
	 */
	public Double zincrby(String key,String value,double score, ZIncrByParams params){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.zincrby(key, score, value, params);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1d;
	}
	// ---------------------- Sorted Set zset 操作end  --------------------
	
	
	public List<String> sort(String key){
		// Returns the elements of a list, set or sorted set in numeric ascending order without
		// storing them; non-numeric elements need ALPHA through the params form.
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.sort(key);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * SortingParams can add BY, LIMIT, GET, ALPHA or DESC; nothing is stored.
	 */
	public List<String> sort(String key, SortingParams params){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.sort(key, params);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Meant for members that share one score; bounds use "[" inclusive, "(" exclusive, and "-" and
	 * "+" for the open ends, so "[a" and "(c" count members from a up to but not including c.
	 */
	public Long zlexcount(String key, String min, String max){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.zlexcount(key, min, max);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Same bound syntax as zlexcount, returned in lexicographic order.
	 */
	public Set<String> zrangeByLex(String key, String min, String max){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrangeByLex(key, min, max);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * offset skips that many matches and count caps the number returned.
	 */
	public Set<String> zrangeByLex(String key, String min, String max, int offset, int count){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrangeByLex(key, min, max, offset, count);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Takes max before min, matching the library call, and returns descending lexicographic order.
	 */
	public Set<String> zrevrangeByLex(String key, String max, String min){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrevrangeByLex(key, max, min);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Descending lexicographic range with offset and count applied after the ordering.
	 */
	public Set<String> zrevrangeByLex(String key, String max, String min, int offset, int count){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zrevrangeByLex(key, max, min, offset, count);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Removes members in the lexicographic range and returns how many were removed.
	 */
	public Long zremrangeByLex(String key, String min, String max){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.zremrangeByLex(key, min, max);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Returns the bit's previous value; setting a bit past the end grows the string with zero
	 * bytes.
	 */
	public boolean setbit(String key, long offset, boolean value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return false;
			}
			Boolean result = jedis.setbit(key, offset, value);
			if(result == null){
				return false;
			}
			return result;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Redis accepts only "0" or "1" as the bit value; anything else raises an error.
	 */
	public boolean setbit(String key, long offset, String value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return false;
			}
			Boolean result = jedis.setbit(key, offset, value);
			if(result == null){
				return false;
			}
			return result;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * A bit past the end of the value, or on a missing key, reads as false.
	 */
	public boolean getbit(String key, long offset){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return false;
			}
			Boolean result = jedis.getbit(key, offset);
			if(result == null){
				return false;
			}
			return result;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Counts set bits in the whole value, 0 for a missing key.
	 */
	public Long bitcount(String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.bitcount(key);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * start and end are inclusive byte offsets, not bit offsets, so 0 and 0 count only the 8 bits
	 * of the first byte.
	 */
	public Long bitcount(String key, long start, long end){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.bitcount(key, start, end);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Position of the first bit equal to value; Redis replies -1 when a search for a set bit finds
	 * none.
	 */
	public Long bitpos(String key, boolean value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.bitpos(key, value);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * params limit the search to a byte range of the value.
	 */
	public Long bitpos(String key, boolean value, BitPosParams params){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.bitpos(key, value, params);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * value holds the BITFIELD subcommands and their arguments in order; the reply list holds one
	 * entry per subcommand that returns a value.
	 */
	public List<Long> bitfield(String key, String...value){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.bitfield(key, value);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Combines keys with AND, OR, XOR or NOT into destKey and returns the destination length,
	 * which equals the longest input; only multi-key and cluster connections run it.
	 */
	public Long bitop(BitOP op, String destKey, String...keys){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis != null){
				if(jedis instanceof MultiKeyCommands){
					return ((MultiKeyCommands)jedis).bitop(op, destKey, keys);
				} 
				else if(jedis instanceof JedisCluster){
					return ((JedisCluster)jedis).bitop(op, destKey, keys);
				} 
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * On a JedisCluster every node is scanned to its end, since no cursor spans the nodes, and the
	 * keys come back together with cursor "0". Other connection types return null.
	 */
	public ScanResult<String> scan(String cursor){
		Object jedis = null;
		ScanResult<String> result = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis != null){
				// On a multi-key connection the caller's cursor is used, so callers repeat with
				// each returned cursor until it is "0".
				if(jedis instanceof MultiKeyCommands){
					result = ((MultiKeyCommands)jedis).scan(cursor);
				} 
				else if(jedis instanceof JedisCluster){
					// JedisCluster scans only with a MATCH pattern that holds a hash tag, so each
					// node is scanned on its own, from cursor "0" until it is "0" again.
					Set<String> keys = new HashSet<>();
					// The caller's cursor argument is not read on this path.
					for(JedisPool jp : ((JedisCluster)jedis).getClusterNodes().values()){
						Jedis connection = jp.getResource();
						try {
							String nodeCursor = ScanParams.SCAN_POINTER_START;
							do {
								ScanResult<String> page = connection.scan(nodeCursor);
								// Keys that SCAN returns more than once, or that more than one
								// node reports, are kept once by the HashSet.
								keys.addAll(page.getResult());
								nodeCursor = page.getStringCursor();
							} while(!ScanParams.SCAN_POINTER_START.equals(nodeCursor));
						} finally{
							connection.close();
						}
					}
					// Every key of the cluster is held in memory at once and returned as a single
					// page, in no particular order.
					result = new ScanResult<String>(ScanParams.SCAN_POINTER_START, new ArrayList<String>(keys));
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return result;
	}
	
	/**
	 * The JedisCluster call here goes straight to the library with the caller's params, so the
	 * hash-tag MATCH requirement noted on scan(String) applies; other connection types return
	 * null.
	 */
	public ScanResult<String> scan(String cursor, ScanParams params){
		Object jedis = null;
		ScanResult<String> result = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis != null){
				if(jedis instanceof MultiKeyCommands){
					result = ((MultiKeyCommands)jedis).scan(cursor, params);
				} 
				else if(jedis instanceof JedisCluster){
					result = ((JedisCluster)jedis).scan(cursor, params);
				}
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return result;
	}
	
	/**
	 * Cursor walk over a hash: start with "0" and repeat with each returned cursor until it is "0"
	 * again; entries may repeat across pages.
	 */
	public ScanResult<Map.Entry<String, String>> hscan(String key, String cursor){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.hscan(key, cursor);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * ScanParams add MATCH on field names and COUNT as a hint for page size.
	 */
	public ScanResult<Map.Entry<String, String>> hscan(String key, String cursor, ScanParams params){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.hscan(key, cursor, params);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Cursor walk over set members with the same start and stop rule as hscan.
	 */
	public ScanResult<String> sscan(String key, String cursor){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.sscan(key, cursor);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	public ScanResult<String> sscan(String key, String cursor, ScanParams params){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.sscan(key, cursor, params);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Cursor walk over a sorted set, each Tuple holding member and score.
	 */
	public ScanResult<Tuple> zscan(String key, String cursor){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zscan(key, cursor);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	public ScanResult<Tuple> zscan(String key, String cursor, ScanParams params){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.zscan(key, cursor, params);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Adds elements to a HyperLogLog; 1 when its internal estimate changed, 0 otherwise.
	 */
	public Long pfadd(String key, String...elements){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null){
				return jedis.pfadd(key, elements);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Approximate count of distinct elements added; the primitive return unboxes the library's
	 * Long.
	 */
	public long pfcount(String key){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null)
				return jedis.pfcount(key);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Longitude comes before latitude; returns how many members were new.
	 */
	public Long geoadd(String key, double longitude, double latitude, String member){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null)
				return jedis.geoadd(key, longitude, latitude, member);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Merges the source HyperLogLogs into destkey; false without merging on a connection of
	 * neither multi-key type.
	 */
	public boolean pfmerge(String destkey, String...sourcekeys){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis == null) {
				return false;
			}
			String result = "";
			if(jedis instanceof MultiKeyCommands){
				result = ((MultiKeyCommands)jedis).pfmerge(destkey, sourcekeys);
			} else if(jedis instanceof JedisCluster){
				result = ((JedisCluster)jedis).pfmerge(destkey, sourcekeys);
			}
			return "OK".equalsIgnoreCase(result) ? true : false;
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Approximate distinct count over the union of all keys, computed without storing the union.
	 */
	public long pfcount(String...keys){
		Object jedis = null;
		boolean success = true;
		try {
			jedis = getJedis();
			if (jedis == null) {
				return -1;
			}
			if(jedis instanceof MultiKeyCommands){
				return ((MultiKeyCommands)jedis).pfcount(keys);
			} else if(jedis instanceof JedisCluster){
				return ((JedisCluster)jedis).pfcount(keys);
			}
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Map from member to coordinate, all added in one GEOADD; returns how many members were new.
	 */
	public Long geoadd(String key, Map<String, GeoCoordinate> memberCoordinateMap){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null)
				return jedis.geoadd(key, memberCoordinateMap);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1l;
	}
	
	/**
	 * Distance in meters between two members; a missing member gives null rather than -1.
	 */
	public Double geodist(String key, String member1, String member2){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null)
				return jedis.geodist(key, member1, member2);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1d;
	}
	
	/**
	 * unit picks meters, kilometers, miles or feet for the distance.
	 */
	public Double geodist(String key, String member1, String member2, GeoUnit unit){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis != null)
				return jedis.geodist(key, member1, member2, unit);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
		return -1d;
	}
	
	/**
	 * One geohash string per member in argument order.
	 */
	public List<String> geohash(String key, String...members){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.geohash(key, members);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * One coordinate per member in argument order, with a null entry for a missing member.
	 */
	public List<GeoCoordinate> geopos(String key, String...members){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.geopos(key, members);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Members within radius of the given longitude and latitude; results carry member names only
	 * unless the param form asks for more.
	 */
	public List<GeoRadiusResponse> georadius(String key, double longitude, double latitude, double radius, GeoUnit unit){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.georadius(key, longitude, latitude, radius, unit);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * GeoRadiusParam can add distances, coordinates, sorting and a count limit to each response.
	 */
	public List<GeoRadiusResponse> georadius(String key, double longitude, double latitude, double radius, GeoUnit unit, GeoRadiusParam param){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.georadius(key, longitude, latitude, radius, unit, param);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * The centre is the position of an existing member, which is itself part of the result; a
	 * missing centre member raises an error.
	 */
	public List<GeoRadiusResponse> georadiusByMember(String key, String member, double radius, GeoUnit unit){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.georadiusByMember(key, member, radius, unit);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
	
	/**
	 * Member-centred search with the same GeoRadiusParam options as georadius.
	 */
	public List<GeoRadiusResponse> georadiusByMember(String key, String member, double radius, GeoUnit unit, GeoRadiusParam param){
		JedisCommands jedis = null;
		boolean success = true;
		try {
			jedis = (JedisCommands) getJedis();
			if (jedis == null) {
				return null;
			}
			return jedis.georadiusByMember(key, member, radius, unit, param);
		} catch (JedisException e) {
			success = false;
			logger.error("", e);
			throw e;
		} finally {
			if (jedis != null) {
				RedisConnManager.returnJedis(jedis, this.id, success);
			}
		}
	}
}
