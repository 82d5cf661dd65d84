package art.library.model.devices.lpr.red.types;

/**
 * An image of a detection: name, format (file extension) and bytes.
 */
public class RedEnforcement_Detection_Image
{
	public String name;
	public String format;
	public byte[] data;

	public RedEnforcement_Detection_Image()
	{
	}
}
