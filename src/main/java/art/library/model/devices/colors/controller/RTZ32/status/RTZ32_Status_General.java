package art.library.model.devices.colors.controller.RTZ32.status;

/**
 * General state: state 1..3, control 0 local / 1 computer, synchronism, flashing 0 none, 1 key, 2 computer, 3 timetable, 4 fault.
 */
public class RTZ32_Status_General
{
	public long timestampUpdated;
	public int state;
	public boolean emergency;
	public int control;
	public int synchronismType;
	public int synchronismMode;
	public int synchronismState;
	public int flashing;

	public RTZ32_Status_General()
	{
	}
}
