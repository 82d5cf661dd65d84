package art.library.model.devices.colors.controller.RTZ32.types;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Group;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Colours of the valid groups of one program over its cycle, from the groups' impulses.
 * The impulses of a group go in pairs, in list order: green from the first of a pair to the second,
 * red elsewhere; a pair may cross the cycle start (e.g. 80, 30), an odd last impulse is ignored.
 */
public class RTZ32_Distribution
{
	/** Bars of a pedestrian group tied to trolleys: one per trolley */
	public static final int NUMBER_TROLLEYS = 4;

	public ArrayList<RTZ32_Distribution_Group> groups = new ArrayList<>();

	/** programNumber is 1-based */
	public RTZ32_Distribution(RTZ32_Configuration configuration, int programNumber)
	{
		RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
		if (program == null || configuration.groups == null) return;

		for (int i = 0; i < configuration.getNumberValidGroups(); i++)
		{
			RTZ32_Configuration_Group group = configuration.groups[i];
			RTZ32_Distribution_Group distributionGroup = new RTZ32_Distribution_Group(group.number);
			ArrayList<RTZ32_Distribution_Group_Segment> bar = segments(impulses(program, group.number, i), program.cycle);
			distributionGroup.listBars.add(bar);
			if (group.getType() == 20)
				for (int j = 1; j < NUMBER_TROLLEYS; j++) distributionGroup.listBars.add(new ArrayList<>(bar));
			groups.add(distributionGroup);
		}
	}

	/** Impulses of the program group for the group number, else of the program group at the same position */
	private static List<Integer> impulses(RTZ32_Configuration_Program program, int groupNumber, int position)
	{
		if (program.groups == null) return new ArrayList<>();
		for (RTZ32_Configuration_Program_Group group : program.groups)
			if (group.group == groupNumber) return group.impulses;
		return position < program.groups.length ? program.groups[position].impulses : new ArrayList<>();
	}

	/**
	 * Segments of one bar, adjacent equal colours merged. A colour running across the cycle start is one
	 * segment at the end, which then ends after the cycle (up to twice the cycle).
	 */
	private static ArrayList<RTZ32_Distribution_Group_Segment> segments(List<Integer> impulses, int cycle)
	{
		ArrayList<RTZ32_Distribution_Group_Segment> result = new ArrayList<>();
		if (cycle <= 0 || impulses.isEmpty()) return result;

		int[] colors = new int[cycle];
		Arrays.fill(colors, 3);
		for (int k = 0; k + 1 < impulses.size(); k += 2)
		{
			int on = Math.floorMod(impulses.get(k), cycle);
			int duration = Math.floorMod(impulses.get(k + 1) - impulses.get(k), cycle);
			if (duration == 0 && !impulses.get(k + 1).equals(impulses.get(k))) duration = cycle;
			for (int s = 0; s < duration; s++) colors[(on + s) % cycle] = 1;
		}

		for (int t = 0; t < cycle; t++)
		{
			RTZ32_Distribution_Group_Segment last = result.isEmpty() ? null : result.get(result.size() - 1);
			if (last != null && last.color == colors[t]) last.endTime = t + 1;
			else result.add(new RTZ32_Distribution_Group_Segment(colors[t], t, t + 1));
		}
		RTZ32_Distribution_Group_Segment first = result.get(0), last = result.get(result.size() - 1);
		if (result.size() > 1 && first.color == last.color)
		{
			last.endTime = cycle + first.endTime;
			result.remove(0);
		}
		return result;
	}
}
