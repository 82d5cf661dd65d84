package art.library.model.devices;

/**
 * How an action ended: 1 done, 2 failed, with the reason of a failure.
 */
public class DeviceActionResult
{
	public byte result;
	public String message;

	public DeviceActionResult()
	{
	}

	public DeviceActionResult(byte result)
	{
		this.result = result;
	}

	public DeviceActionResult(byte result, Exception exception)
	{
		this.result = result;
		this.message = exception == null ? null : exception.getMessage();
	}

	public DeviceActionResult(byte result, String message)
	{
		this.result = result;
		this.message = message;
	}
}
