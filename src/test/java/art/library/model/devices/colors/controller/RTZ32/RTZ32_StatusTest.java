/*
 * Checks that RTZ32_Status setters find a group or trolley entry by its number, store the
 * timestamp of an alarm's first activation, keep it while the alarm stays true and reset it to 0
 * when set false. Inouts are kept as a map from number to first active time, and clearing an inout
 * removes its entry. Setters called with numbers that were never added are expected not to throw.
 */
package art.library.model.devices.colors.controller.RTZ32;

import art.library.model.devices.colors.controller.RTZ32.status.*;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Status setters keep since when an alarm is active and ignore numbers the controller lacks.
 */
public class RTZ32_StatusTest
{
	@Test
	public void settersKeepTheFirstTimeAndClear()
	{
		RTZ32_Status status = new RTZ32_Status();
		status.groups.add(new RTZ32_Status_Group(1));
		status.trolleys.add(new RTZ32_Status_GroupTrolley(2));
		RTZ32_Status_Group group = status.groups.get(0);
		RTZ32_Status_GroupTrolley trolley = status.trolleys.get(0);

		status.setBlownRed(1, true, 100);
		// The second true, at 200, keeps the first time, 100; the false at 300 resets it to 0.
		status.setBlownRed(1, true, 200);
		assertEquals(100, group.alarm_blown_red);
		status.setBlownRed(1, false, 300);
		assertEquals(0, group.alarm_blown_red);

		status.setIncompatibilityGreen(1, true, 10);
		status.setIncompatibilityNoRed(1, true, 11);
		status.setFlashingRedLamp(1, true, 12);
		status.setBlownGreen(1, true, 13);
		status.setBlownYellow(1, true, 14);
		// The three flags set green, yellow and red damage in that order, so only yellow takes 15
		// and the other two stay 0.
		status.setDamageGroup(1, false, true, false, 15);
		assertArrayEquals(new long[] {10, 11, 12, 13, 14, 0, 15, 0}, new long[] {group.alarm_incompatibility_green, group.alarm_incompatibility_no_red, group.alarm_flashing_red_lamp, group.alarm_blown_green, group.alarm_blown_yellow, group.alarm_damage_green, group.alarm_damage_yellow, group.alarm_damage_red});

		status.setBlownTrolley(2, true, false, true, 20);
		// The opposite setter writes its own three fields, so its lamp 2 flag leaves the normal
		// lamps 1 and 3, set at 20, untouched.
		status.setBlownTrolleyOpposite(2, false, true, false, 21);
		assertArrayEquals(new long[] {20, 0, 20, 0, 21, 0}, new long[] {trolley.alarm_blown_lamp1, trolley.alarm_blown_lamp2, trolley.alarm_blown_lamp3, trolley.alarm_blown_opposite_lamp1, trolley.alarm_blown_opposite_lamp2, trolley.alarm_blown_opposite_lamp3});

		status.setInout(224, true, 30);
		// A second activation of 224 keeps 30. Inout 5 is added and then removed, so only 224 is
		// left in the map.
		status.setInout(224, true, 40);
		status.setInout(5, true, 40);
		status.setInout(5, false, 50);
		assertEquals(java.util.Map.of(224, 30L), status.inouts);
	}

	@Test
	public void unknownNumbersAreIgnored()
	{
		RTZ32_Status status = new RTZ32_Status();
		assertDoesNotThrow(() ->
		{
			// None of these numbers were added to this status, so there is no entry for them to
			// update.
			status.setBlownGreen(32, true, 1);
			status.setDamageGroup(2, true, true, true, 1);
			status.setBlownTrolley(4, true, true, true, 1);
			status.setBlownTrolleyOpposite(4, true, true, true, 1);
		});
	}
}
