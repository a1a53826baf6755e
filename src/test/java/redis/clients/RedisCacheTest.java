package redis.clients;

import static org.junit.Assert.*;

import com.talsabex.j2eebase.exception.BugReportBaseException;

import java.lang.reflect.Field;

import org.junit.Test;

import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

public class RedisCacheTest
{
	@Test
	public void setGetAndDelete() throws Exception
	{
		RedisCache cache = RedisCache.getInstance();
		cache.set("j2eebase:name", "缓存值");
		assertEquals("缓存值", cache.get("j2eebase:name"));
		cache.delete("j2eebase:name");
		assertNull(cache.get("j2eebase:name"));
	}

	@Test
	public void keyWithTimeToLiveExpires() throws Exception
	{
		RedisCache cache = RedisCache.getInstance();
		cache.set("j2eebase:ttl", "v", 1);
		assertEquals("v", cache.get("j2eebase:ttl"));
		Thread.sleep(2100);
		assertNull(cache.get("j2eebase:ttl"));
	}

	@Test
	public void unreachableCacheIsReported() throws Exception
	{
		RedisCache cache = RedisCache.getInstance();
		Field pool = RedisCache.class.getDeclaredField("pool");
		pool.setAccessible(true);
		Object saved = pool.get(cache);
		pool.set(cache, new JedisPool(new JedisPoolConfig(), "127.0.0.1", 1, 1000));
		try
		{
			cache.get("j2eebase:name");
			fail();
		} catch (BugReportBaseException e)
		{
			assertEquals("连接缓存失败", e.getMessage());
		} finally
		{
			pool.set(cache, saved);
		}
	}
}
