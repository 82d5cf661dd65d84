package art.library.interop.serialization;

/**
 * Failure to read, write or convert JSON, or of a request whose message goes back to the client.
 * Unchecked, so that Serialization.clone can be called without a handler.
 */
public class SerializationException extends RuntimeException
{
	public SerializationException(String message)
	{
		super(message);
	}
	
	public SerializationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
