package art.library.model.devices.colors.controller.RTZ32.status;

/**
 * Alarms of one group, each since when it is active (epoch ms), 0 when not.
 */
public class RTZ32_Status_Group
{
	public int number;
	public long alarm_incompatibility_green;
	public long alarm_incompatibility_no_red;
	public long alarm_damage_green;
	public long alarm_damage_yellow;
	public long alarm_damage_red;
	public long alarm_flashing_red_lamp;
	public long alarm_blown_green;
	public long alarm_blown_yellow;
	public long alarm_blown_red;

	public RTZ32_Status_Group()
	{
	}

	public RTZ32_Status_Group(int number)
	{
		this.number = number;
	}
}
