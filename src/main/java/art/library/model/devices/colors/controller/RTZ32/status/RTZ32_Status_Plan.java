package art.library.model.devices.colors.controller.RTZ32.status;

/**
 * Running plan and its offset (s).
 */
public class RTZ32_Status_Plan
{
	public int number;
	public int offset;
	public long timestampUpdated;

	public RTZ32_Status_Plan()
	{
	}
}
