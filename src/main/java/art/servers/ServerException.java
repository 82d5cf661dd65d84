/*
 * Checked exception that carries only a message text.
 */
package art.servers;

public class ServerException extends Exception
{
	public ServerException(String message)
	{
		super(message);
	}
}
