package com.zk.common.util;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.params.SetParams;

/**
 * The Redis server at redis.host:redis.port.
 */
public class Redis {

	private static Redis instance;

	private final JedisPool pool;

	private Redis() {
		// The settings are read once per instance. A missing or non-numeric redis.port throws
		// NumberFormatException.
		pool = new JedisPool(PropertiesUtil.getValue("redis.host"),
				Integer.parseInt(PropertiesUtil.getValue("redis.port")));
	}

	/**
	 * synchronized so that two first callers cannot build two pools.
	 */
	public static synchronized Redis getInstance() {
		if (instance == null) {
			instance = new Redis();
		}
		return instance;
	}

	public Long del(String key) {
		// try-with-resources hands the connection back to the pool on every path.
		try (Jedis jedis = pool.getResource()) {
			return jedis.del(key);
		}
	}

	/**
	 * Sets the key, with its expiry, only when it is absent, in one step; true when it was set.
	 */
	public boolean setIfAbsent(String key, String value, int seconds) {
		try (Jedis jedis = pool.getResource()) {
			// NX and EX go in one SET, so the key never exists without its expiry. A taken key
			// makes set return null, not "OK".
			return "OK".equals(jedis.set(key, value, SetParams.setParams().nx().ex(seconds)));
		}
	}
}
