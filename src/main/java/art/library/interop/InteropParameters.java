package art.library.interop;

import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Named parameters and body of one request, in process or over HTTP. The authorization header of
 * an HTTP request is kept apart, so no parameter can stand in for it.
 */
public class InteropParameters
{
	public HashMap<String, Object> parameters = new HashMap<>();
	public Object bodycontent = null;
	public String authorization = null;
	
	public void addParameter(String name, Object value)
	{
		parameters.put(name, value);
	}
	
	public boolean hasParameter(String name)
	{
		return parameters.containsKey(name);
	}
	
	public Object getParameterValue(String name)
	{
		return parameters.get(name);
	}
	
	public void addBodycontent(Object bodycontent)
	{
		this.bodycontent = bodycontent;
	}
	
	/**
	 * The body as the given type: as it is when it already is one, else read from its JSON.
	 */
	public Object getBodyContentValue(Class<?> type) throws SerializationException
	{
		if (bodycontent == null || type.isInstance(bodycontent)) return bodycontent;
		if (bodycontent instanceof String) return Serialization.deserialize(type, ((String)bodycontent).getBytes(StandardCharsets.UTF_8));
		if (bodycontent instanceof byte[]) return Serialization.deserialize(type, (byte[])bodycontent);
		return Serialization.deserialize(type, Serialization.serialize(bodycontent));
	}
}
