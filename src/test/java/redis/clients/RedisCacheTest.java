/*
 * Runs RedisCache against a live Redis server. It covers set, get and delete; expiry of a key
 * given a time to live in seconds; command failures that must not use up pooled connections; and
 * the error raised when no connection can be made.
 */
package redis.clients;

import static org.junit.Assert.*;

import com.talsabex.j2eebase.exception.BugReportBaseException;

import java.lang.reflect.Field;

import org.junit.Test;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.exceptions.JedisDataException;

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
		// With a time to live of 1 second, sleeping 2.1 seconds leaves margin past the expiry.
		Thread.sleep(2100);
		assertNull(cache.get("j2eebase:ttl"));
	}

	@Test(timeout = 20000)
	public void failedCommandsGiveTheirConnectionBack() throws Exception
	{
		RedisCache cache = RedisCache.getInstance();
		// A separate client stores a list under the key, so the cache's string get on it fails
		// with a Redis type error.
		Jedis other = new Jedis("127.0.0.1", 6380);
		other.auth("j2eebase-cache");
		other.rpush("j2eebase:list", "a");
		other.close();
		// Each of the ten rounds makes two failing calls. If a failure kept its connection out of
		// the pool, later calls would block, and the 20-second timeout would end the test.
		for (int i = 0; i < 10; i++)
		{
			try
			{
				cache.get("j2eebase:list");
				fail();
			} catch (JedisDataException e)
			{
			}
			try
			{
				// A time to live of 0 is refused and reported as BugReportBaseException with the
				// cache error message.
				cache.set("j2eebase:zero", "v", 0);
				fail();
			} catch (BugReportBaseException e)
			{
				assertEquals("系统缓存错误", e.getMessage());
			}
		}
		cache.delete("j2eebase:list");
		assertNull(cache.get("j2eebase:list"));
	}

	@Test
	public void unreachableCacheIsReported() throws Exception
	{
		RedisCache cache = RedisCache.getInstance();
		// Swaps the private pool for one the cache cannot connect to. The finally block restores
		// the saved pool, so later tests use the working one.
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
