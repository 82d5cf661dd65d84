/*
 * Keeps the controller's status and applies alarm reports to it. Each alarm setter finds its group
 * or trolley by number and passes the stored value through since(). So an alarm keeps the time it
 * first became active, and drops to 0 once it is reported inactive. Reports for numbers not in the
 * lists are dropped. The tables and in/out alarms are TreeMaps, so they iterate in ascending
 * number order.
 */
package art.library.model.devices.colors.controller.RTZ32.status;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Status of an RTZ32 controller. Alarm values hold since when they are active (epoch ms), 0 when not;
 * setters for numbers the controller does not have change nothing.
 */
public class RTZ32_Status
{
	public RTZ32_Status_Realtime realtime;
	@JsonProperty("centralized")
	public RTZ32_Status_Centralized centralized;
	public RTZ32_Status_Plan plan;
	public RTZ32_Status_General general;
	/** Tables read, by number */
	public TreeMap<Integer, RTZ32_Status_Table> tables = new TreeMap<>();
	public List<RTZ32_Status_Group> groups = new ArrayList<>();
	public List<RTZ32_Status_GroupTrolley> trolleys = new ArrayList<>();
	public List<RTZ32_Status_Card> cards = new ArrayList<>();
	/** Active in/out alarms: number and since when */
	public TreeMap<Integer, Long> inouts = new TreeMap<>();

	public RTZ32_Status()
	{
	}

	/** Link with the central open, as it is unless ordered otherwise */
	@JsonIgnore
	public boolean isCentralized()
	{
		// A missing centralized part counts as open, so only an explicit false from the controller
		// reports the link closed. @JsonIgnore keeps this derived value out of the JSON.
		return centralized == null || centralized.centralized;
	}

	/** The value since when an alarm is active: kept while active, 0 when not */
	static long since(long current, boolean active, long timestamp)
	{
		// Example: current 0, active, timestamp 1000 gives 1000. A later active report at 2000
		// keeps 1000. An inactive report gives 0, so the next activation starts a new time.
		if (!active) return 0;
		return current == 0 ? timestamp : current;
	}

	private RTZ32_Status_Group group(int number)
	{
		// Linear scan that skips null entries; the first group with a matching number wins, and
		// null means the caller changes nothing.
		for (RTZ32_Status_Group group : groups)
			if (group != null && group.number == number) return group;
		return null;
	}

	private RTZ32_Status_GroupTrolley trolley(int number)
	{
		// Same lookup as for groups: first match wins, null entries skipped, null when the number
		// is absent.
		for (RTZ32_Status_GroupTrolley trolley : trolleys)
			if (trolley != null && trolley.number == number) return trolley;
		return null;
	}

	public void setInout(int number, boolean active, long timestamp)
	{
		// An absent number reads as 0, so the first active report stores the timestamp and later
		// ones keep it.
		long value = since(inouts.getOrDefault(number, 0L), active, timestamp);
		// The entry is removed instead of storing 0, so the map holds only active alarms.
		if (value == 0) inouts.remove(number);
		else inouts.put(number, value);
	}

	public void setIncompatibilityGreen(int number, boolean active, long timestamp)
	{
		RTZ32_Status_Group group = group(number);
		if (group != null) group.alarm_incompatibility_green = since(group.alarm_incompatibility_green, active, timestamp);
	}

	public void setIncompatibilityNoRed(int number, boolean active, long timestamp)
	{
		RTZ32_Status_Group group = group(number);
		if (group != null) group.alarm_incompatibility_no_red = since(group.alarm_incompatibility_no_red, active, timestamp);
	}

	public void setDamageGroup(int number, boolean green, boolean yellow, boolean red, long timestamp)
	{
		RTZ32_Status_Group group = group(number);
		// All three colours are set from one report, but each keeps its own since-value; a colour
		// already active keeps its earlier time.
		if (group == null) return;
		group.alarm_damage_green = since(group.alarm_damage_green, green, timestamp);
		group.alarm_damage_yellow = since(group.alarm_damage_yellow, yellow, timestamp);
		group.alarm_damage_red = since(group.alarm_damage_red, red, timestamp);
	}

	public void setFlashingRedLamp(int number, boolean active, long timestamp)
	{
		RTZ32_Status_Group group = group(number);
		if (group != null) group.alarm_flashing_red_lamp = since(group.alarm_flashing_red_lamp, active, timestamp);
	}

	public void setBlownGreen(int number, boolean active, long timestamp)
	{
		RTZ32_Status_Group group = group(number);
		if (group != null) group.alarm_blown_green = since(group.alarm_blown_green, active, timestamp);
	}

	public void setBlownYellow(int number, boolean active, long timestamp)
	{
		RTZ32_Status_Group group = group(number);
		if (group != null) group.alarm_blown_yellow = since(group.alarm_blown_yellow, active, timestamp);
	}

	public void setBlownRed(int number, boolean active, long timestamp)
	{
		RTZ32_Status_Group group = group(number);
		if (group != null) group.alarm_blown_red = since(group.alarm_blown_red, active, timestamp);
	}

	/** Three lamps of the trolley signal */
	public void setBlownTrolley(int number, boolean lamp1, boolean lamp2, boolean lamp3, long timestamp)
	{
		RTZ32_Status_GroupTrolley trolley = trolley(number);
		// An unknown trolley number leaves all six lamp alarms untouched.
		if (trolley == null) return;
		trolley.alarm_blown_lamp1 = since(trolley.alarm_blown_lamp1, lamp1, timestamp);
		trolley.alarm_blown_lamp2 = since(trolley.alarm_blown_lamp2, lamp2, timestamp);
		trolley.alarm_blown_lamp3 = since(trolley.alarm_blown_lamp3, lamp3, timestamp);
	}

	/** Three lamps of the opposite trolley signal */
	public void setBlownTrolleyOpposite(int number, boolean lamp1, boolean lamp2, boolean lamp3, long timestamp)
	{
		RTZ32_Status_GroupTrolley trolley = trolley(number);
		// Only the opposite-signal lamps change here; the trolley's own lamps keep their values.
		if (trolley == null) return;
		trolley.alarm_blown_opposite_lamp1 = since(trolley.alarm_blown_opposite_lamp1, lamp1, timestamp);
		trolley.alarm_blown_opposite_lamp2 = since(trolley.alarm_blown_opposite_lamp2, lamp2, timestamp);
		trolley.alarm_blown_opposite_lamp3 = since(trolley.alarm_blown_opposite_lamp3, lamp3, timestamp);
	}
}
