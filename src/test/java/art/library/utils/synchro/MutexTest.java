package art.library.utils.synchro;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MutexTest
{
	/** The PET_ pattern: the requester locks twice and the reader thread lets it through. */
	@Test void releasedFromAnotherThread() throws Exception
	{
		Mutex mutex = new Mutex();
		mutex.lockWrite();
		new Thread(() -> { try { Thread.sleep(200); } catch (InterruptedException e) { } mutex.releaseWrite(); }).start();
		long start = System.currentTimeMillis();
		assertTrue(mutex.lockWrite(5000));
		assertTrue(System.currentTimeMillis() - start >= 150);
	}
	
	/** Without a reply the second lock gives up after more than its timeout. */
	@Test void timesOut()
	{
		Mutex mutex = new Mutex();
		mutex.lockWrite();
		long start = System.currentTimeMillis();
		assertFalse(mutex.lockWrite(100));
		assertTrue(System.currentTimeMillis() - start > 100);
	}
}
