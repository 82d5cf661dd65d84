package art.library.model.devices.colors.controller.RTZ32.status;

/**
 * Blown lamps of one trolley signal and its opposite signal, each since when (epoch ms), 0 when not.
 */
public class RTZ32_Status_GroupTrolley
{
	public int number;
	public long alarm_blown_lamp1;
	public long alarm_blown_lamp2;
	public long alarm_blown_lamp3;
	public long alarm_blown_opposite_lamp1;
	public long alarm_blown_opposite_lamp2;
	public long alarm_blown_opposite_lamp3;

	public RTZ32_Status_GroupTrolley()
	{
	}

	public RTZ32_Status_GroupTrolley(int number)
	{
		this.number = number;
	}
}
