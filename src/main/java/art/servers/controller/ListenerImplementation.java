package art.servers.controller;

import art.library.interop.InteropParameters;
import art.library.interop.serialization.SerializationException;
import art.servers.types.HttpAuthentication;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base of the listeners' implementations: each public method taking InteropParameters and
 * returning InteropResponse is served under its name.
 */
public class ListenerImplementation
{
	/**
	 * User of the request's basic authentication, or null when it has none.
	 */
	protected HttpAuthentication getHttpAuthentication(InteropParameters parameters) throws SerializationException
	{
		if (parameters.authorization == null || !parameters.authorization.startsWith("Basic ")) return null;
		
		try
		{
			String text = new String(Base64.getDecoder().decode(parameters.authorization.substring(6).trim()), StandardCharsets.UTF_8);
			int colon = text.indexOf(':');
			return new HttpAuthentication(text.substring(0, colon), text.substring(colon + 1));
		}
		catch (Exception exception)
		{
			throw new SerializationException("Wrong authorization", exception);
		}
	}
	
	/**
	 * Timestamp in milliseconds since 1970, as dates are serialized.
	 */
	protected long getTimestamp(String text) throws Exception
	{
		return Long.parseLong(text);
	}
}
