package art.library.model.devices.colors.controller.RTZ32.realtime;

/**
 * Tram demand state, one flag for the 4 trolley groups.
 */
public class RTZ32_Realtime_Trolley_Demands
{
	public boolean active;

	public RTZ32_Realtime_Trolley_Demands()
	{
	}

	public void activation(int group)
	{
		active = true;
	}

	public void deactivation(int group)
	{
		active = false;
	}
}
