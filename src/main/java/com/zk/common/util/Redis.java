package com.zk.common.util;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * The Redis server at redis.host:redis.port.
 */
public class Redis {

	private static Redis instance;

	private final JedisPool pool;

	private Redis() {
		pool = new JedisPool(PropertiesUtil.getValue("redis.host"),
				Integer.parseInt(PropertiesUtil.getValue("redis.port")));
	}

	public static synchronized Redis getInstance() {
		if (instance == null) {
			instance = new Redis();
		}
		return instance;
	}

	public boolean exists(String key) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.exists(key);
		}
	}

	public Long del(String key) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.del(key);
		}
	}

	public String set(String key, String value) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.set(key, value);
		}
	}

	public Long expire(String key, int seconds) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.expire(key, seconds);
		}
	}
}
