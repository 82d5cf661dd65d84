/*
 * Callbacks the talker fires when its socket pair opens or closes.
 */
package art.servers.rtzserver.controller.RTZ32;

public abstract class RTZ32_Talker_Listener
{
	/**
	 * Runs after both sockets connect and the readers and writer exist, under the connection lock.
	 */
	public abstract void connected();
	
	/**
	 * Runs at the end of every disconnect, even with no link open, so it can repeat each second.
	 */
	public abstract void disconnected();
}
