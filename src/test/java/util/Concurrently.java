/*
 * Each of the eight threads calls the task with i from 0 to 1999, 16000 calls in all. Any
 * Throwable, including a failed assertion, adds one to the shared counter, which is read only
 * after every thread has been joined.
 */
package util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 测试用：在8个线程里同时反复执行同一段代码，返回出错的次数
 */
public class Concurrently
{
	public interface Task
	{
		void run(int i) throws Exception;
	}

	public static int failures(final Task task) throws Exception
	{
		final AtomicInteger failures = new AtomicInteger();
		Thread[] threads = new Thread[8];
		for (int t = 0; t < threads.length; t++)
		{
			threads[t] = new Thread()
			{
				public void run()
				{
					for (int i = 0; i < 2000; i++)
					{
						try
						{
							task.run(i);
						} catch (Throwable e)
						{
							failures.incrementAndGet();
						}
					}
				}
			};
			threads[t].start();
		}
		for (Thread thread : threads)
		{
			thread.join();
		}
		return failures.get();
	}
}
