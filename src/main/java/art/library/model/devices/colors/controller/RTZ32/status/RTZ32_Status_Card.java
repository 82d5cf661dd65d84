package art.library.model.devices.colors.controller.RTZ32.status;

/**
 * A card of the controller.
 */
public class RTZ32_Status_Card
{
	public int number;

	public RTZ32_Status_Card()
	{
	}

	public RTZ32_Status_Card(int number)
	{
		this.number = number;
	}
}
