/*
 * Lazily created singleton that wraps a JedisPool. The constructor reads host, password and port
 * from redis.properties on the classpath and keeps built-in defaults for any property that is
 * absent. Each public operation borrows a connection through getConnection, which authenticates
 * it, runs one command, and hands the connection back to the pool in a finally block. Connection
 * failures and wrong passwords surface as exceptions from getConnection before any command runs.
 */
package redis.clients;

import com.talsabex.j2eebase.exception.BugReportBaseException;
import com.talsabex.j2eebase.exception.BusinessException;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.exceptions.JedisConnectionException;

public class RedisCache {
	private JedisPool pool = null;
	private static RedisCache instance = null;
	private String redisPwd=null;
	private RedisCache() throws BugReportBaseException{
		// If the resource is not found, getResource returns null and construction fails before the
		// pool exists.
		String path = RedisCache.class.getResource("/cfg/cache/redis.properties").getPath();
		File file = new File(path);
		String host="203.0.113.10";
		redisPwd="REDIS_PASSWORD";
		int port=6379;
		if(file.exists()){
			try {
				FileInputStream fis = new FileInputStream(file);
				Properties properties = new Properties();
				properties.load(fis);
				if (properties.getProperty("redisHost") != null) {
					host = properties.getProperty("redisHost");
				}
				if (properties.getProperty("redisPwd") != null) {
					redisPwd= properties.getProperty("redisPwd");
				}						
				String sport=properties.getProperty("redisPort");
				// A port value that cannot be parsed is ignored, and the default port is kept.
				try{
					if(sport!=null)
						port=Integer.parseInt(sport);
				}catch(Exception ex){					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
        // The timeout is 60000 ms, which is one minute.
        pool = new JedisPool(new JedisPoolConfig(), host, port, 60000);		
	}
	
	/**
	 * 获取RedisCache单体实例
	 */
	public static synchronized RedisCache getInstance() throws BugReportBaseException{
	    if(instance==null){
    		instance=new RedisCache();
    		
	    }
	    return instance;
	}

	
	/**
	　　* 从缓存池中获取Redis
	　　*/
	private Jedis getConnection() throws BugReportBaseException {
		Jedis jedis = null;
		try {
			jedis = pool.getResource();
			// Authentication runs on every borrow, so a password change in the properties needs a
			// new instance to take effect.
			if("OK".equals(jedis.auth(redisPwd)))
				return jedis;
			else{
				pool.returnResource(jedis);
				throw new BusinessException("缓存服务器密码错误");
			}
		}catch (JedisConnectionException ex) {
			throw new BugReportBaseException("连接缓存失败", ex, "");
		}
	}
	/**
	　　* 释放缓存资源
	　　* @param jedis
	　　*/
	private void freeConnection(Jedis jedis) {
		pool.returnResource(jedis);
	}

	/**
	 * Returns null when the key is absent, and command errors propagate unwrapped.
	 */
	public String get(String key) throws BugReportBaseException {
		Jedis jedis=getConnection();
		try{
			return jedis.get(key);
		}finally{
			freeConnection(jedis);
		}
	}
	
	public void set(String key, String val) throws BugReportBaseException{
		Jedis jedis=getConnection();
		try{
			jedis.set(key, val);
		}catch(Exception ex){
			ex.printStackTrace();
			throw new BugReportBaseException("系统缓存错误", ex, "");
		}finally{
			freeConnection(jedis);
		}

	}
	
	
	public void set(String key, String val,int ttl) throws BugReportBaseException{
		Jedis jedis=getConnection();
		try{
			// The ttl is in seconds; for example, 300 makes the key expire after five minutes.
			jedis.setex(key, ttl, val);
		}catch(Exception ex){
			ex.printStackTrace();
			throw new BugReportBaseException("系统缓存错误", ex, "");
		}finally{
			freeConnection(jedis);
		}

	}
	
	public void delete(String key) throws BugReportBaseException{
		
		Jedis jedis=getConnection();
		try{
			// Deleting a key that does not exist is not an error.
			jedis.del(key);
		}finally{
			freeConnection(jedis);
		}
	}
	
	
}
