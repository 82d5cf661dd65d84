package art.library.model.devices.lpr.red.types;

import art.library.model.devices.Device;

import java.util.List;

/**
 * A red light violation detected by a device, with its images.
 */
public class RedEnforcement_Detection
{
	public Device device;
	/** Epoch ms */
	public long timestamp;
	public List<RedEnforcement_Detection_Image> images;

	public RedEnforcement_Detection()
	{
	}
}
