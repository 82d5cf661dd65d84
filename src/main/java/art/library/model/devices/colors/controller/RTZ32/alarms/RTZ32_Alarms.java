package art.library.model.devices.colors.controller.RTZ32.alarms;

/**
 * Alarms of an RTZ32 controller, each since when it is active (epoch ms), 0 when not.
 */
public class RTZ32_Alarms
{
	public RTZ32_Alarms_Flashing flashing;
	public RTZ32_Alarms_Normal normal;
	public long alarm_checksum_table;
	public long alarm_icompatibility_green;
	public long alarm_icompatibility_not_red;
	public long alarm_damage_group;
	public long alarm_inout_card;
	public long alarm_flashing_red_lamp;
	public long alarm_blown_green_lamp;
	public long alarm_blown_yellow_lamp;
	public long alarm_blown_red_lamp;
	public long alarm_blown_TW_lamp;

	public RTZ32_Alarms()
	{
	}
}
