package art.library.model.devices.colors.controller.RTZ32.types;

import java.util.ArrayList;

/**
 * Bars of one configuration group over the cycle: one, or one per trolley for a pedestrian group tied to
 * trolleys (type 20). Each bar is its segments in time order.
 */
public class RTZ32_Distribution_Group
{
	public int groupNumber;
	public ArrayList<ArrayList<RTZ32_Distribution_Group_Segment>> listBars = new ArrayList<>();

	public RTZ32_Distribution_Group(int groupNumber)
	{
		this.groupNumber = groupNumber;
	}
}
