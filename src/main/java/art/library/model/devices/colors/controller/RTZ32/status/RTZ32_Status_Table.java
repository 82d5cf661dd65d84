package art.library.model.devices.colors.controller.RTZ32.status;

/**
 * A table read from the controller and when.
 */
public class RTZ32_Status_Table
{
	public int number;
	public long timestamp;

	public RTZ32_Status_Table()
	{
	}

	public RTZ32_Status_Table(int number, long timestamp)
	{
		this.number = number;
		this.timestamp = timestamp;
	}
}
