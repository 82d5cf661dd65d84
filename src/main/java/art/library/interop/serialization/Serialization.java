/*
 * Converts objects to and from JSON through one shared Jackson mapper. Reading skips unknown
 * properties, an object with no public fields is written as an empty object, and map entries are
 * written sorted by key. Every method wraps any failure in the unchecked SerializationException,
 * keeping the cause and its message. Files and pretty strings use the indented printer, while byte
 * output is compact.
 */
package art.library.interop.serialization;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.File;

/**
 * JSON of the public fields of an object (getters and setters are not properties; annotated
 * members are). Unknown properties are ignored and dates are written as epoch milliseconds.
 */
public class Serialization
{
	/**
	 * Visibility is set to NONE for all accessors first and then to PUBLIC_ONLY for fields, so
	 * neither getters nor private fields become properties. Sorting map keys makes equal maps give
	 * the same bytes whatever their insertion order.
	 */
	private static final ObjectMapper mapper = new ObjectMapper()
			.setVisibility(PropertyAccessor.ALL, Visibility.NONE)
			.setVisibility(PropertyAccessor.FIELD, Visibility.PUBLIC_ONLY)
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
			.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
			.configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);
	
	public static Object deserialize(Class<?> type, File file) throws SerializationException
	{
		try
		{
			return mapper.readValue(file, type);
		}
		catch (Exception exception)
		{
			throw new SerializationException(exception.getMessage(), exception);
		}
	}
	
	public static Object deserialize(Class<?> type, byte[] data) throws SerializationException
	{
		try
		{
			return mapper.readValue(data, type);
		}
		catch (Exception exception)
		{
			throw new SerializationException(exception.getMessage(), exception);
		}
	}
	
	public static void serialize(Object object, File file) throws SerializationException
	{
		try
		{
			mapper.writerWithDefaultPrettyPrinter().writeValue(file, object);
		}
		catch (Exception exception)
		{
			throw new SerializationException(exception.getMessage(), exception);
		}
	}
	
	public static byte[] serialize(Object object) throws SerializationException
	{
		try
		{
			return mapper.writeValueAsBytes(object);
		}
		catch (Exception exception)
		{
			throw new SerializationException(exception.getMessage(), exception);
		}
	}
	
	public static String toPrettyString(Object object) throws SerializationException
	{
		try
		{
			return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(object);
		}
		catch (Exception exception)
		{
			throw new SerializationException(exception.getMessage(), exception);
		}
	}
	
	/**
	 * Deep copy of the same class, through its JSON.
	 */
	public static Object clone(Object object) throws SerializationException
	{
		if (object == null) return null;
		// The round trip carries over only what the mapper writes and reads, so anything held
		// outside public fields is whatever Jackson's construction of the class leaves in the
		// copy.
		return deserialize(object.getClass(), serialize(object));
	}
}
