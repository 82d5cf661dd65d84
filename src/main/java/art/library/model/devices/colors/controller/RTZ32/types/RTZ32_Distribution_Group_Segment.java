package art.library.model.devices.colors.controller.RTZ32.types;

/**
 * Part of a group's bar with one colour, from startTime to endTime (s, endTime excluded).
 * Colour codes as the realtime diagram draws them: 1 green, 3 red.
 */
public class RTZ32_Distribution_Group_Segment
{
	public int color;
	public int startTime;
	public int endTime;

	public RTZ32_Distribution_Group_Segment(int color, int startTime, int endTime)
	{
		this.color = color;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public int getDuration()
	{
		return endTime - startTime;
	}
}
