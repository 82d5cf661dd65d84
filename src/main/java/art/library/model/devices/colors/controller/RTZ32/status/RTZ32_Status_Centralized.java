package art.library.model.devices.colors.controller.RTZ32.status;

/**
 * Whether the link with the central is open.
 */
public class RTZ32_Status_Centralized
{
	public boolean centralized;

	public RTZ32_Status_Centralized()
	{
	}
}
