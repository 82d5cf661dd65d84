package art.library.model.devices.colors.controller.RTZ32.status;

/**
 * Which realtime reports are switched on.
 */
public class RTZ32_Status_Realtime
{
	public boolean junction;
	public boolean phases;
	public boolean groups;

	public RTZ32_Status_Realtime()
	{
	}
}
