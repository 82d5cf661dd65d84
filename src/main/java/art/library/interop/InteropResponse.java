package art.library.interop;

/**
 * Result of a request: one value, or the elements of an array. A mime other than null means the
 * value is raw bytes of that type instead of JSON.
 */
public class InteropResponse
{
	public Object[] value = null;
	public boolean array = false;
	public String mime = null;
	
	public InteropResponse(Object value)
	{
		this(value, false);
	}
	
	public InteropResponse(Object value, boolean array)
	{
		this.array = array;
		this.value = array ? (Object[])value : new Object[] {value};
	}
	
	public Object[] getValue()
	{
		return value;
	}
	
	public Object getResponse()
	{
		return array ? value : value[0];
	}
}
