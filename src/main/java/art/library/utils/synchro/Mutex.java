package art.library.utils.synchro;

/**
 * Binary lock without owner: any thread may release it, and a thread that holds it waits when it
 * locks it again until another thread releases it. Releasing a free mutex does nothing.
 */
public class Mutex
{
	private boolean locked = false;
	
	public synchronized void lockWrite()
	{
		boolean interrupted = false;
		while (locked)
		{
			try
			{
				wait();
			}
			catch (InterruptedException exception)
			{
				interrupted = true;
			}
		}
		locked = true;
		if (interrupted) Thread.currentThread().interrupt();
	}
	
	/**
	 * Gives up and returns false once more than timeout milliseconds have passed.
	 */
	public synchronized boolean lockWrite(long timeout)
	{
		long start = System.currentTimeMillis();
		boolean interrupted = false;
		while (locked)
		{
			long left = start + timeout - System.currentTimeMillis();
			if (left < 0) break;
			try
			{
				wait(left + 1);
			}
			catch (InterruptedException exception)
			{
				interrupted = true;
			}
		}
		if (interrupted) Thread.currentThread().interrupt();
		if (locked) return false;
		locked = true;
		return true;
	}
	
	public synchronized void releaseWrite()
	{
		locked = false;
		notifyAll();
	}
}
