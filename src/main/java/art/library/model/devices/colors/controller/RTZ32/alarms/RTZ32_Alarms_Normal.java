package art.library.model.devices.colors.controller.RTZ32.alarms;

/**
 * Alarms while working normally, each since when (epoch ms), 0 when not.
 */
public class RTZ32_Alarms_Normal
{
	public long alarm_lamp_green;
	public long alarm_lamp_yellow;
	public long alarm_lamp_red;
	public long alarm_incompatibilities_unprotected;
	public long alarm_synchronism;
	public long alarm_synchronized;
	public long alarm_correlation;

	public RTZ32_Alarms_Normal()
	{
	}
}
