/*
 * The three tests are independent. The first fills the slot finders of a program's trolley and
 * variable phases until they return null, then shows that the clearers reset the same slots for
 * reuse. The second covers group and program lookups on a five-group configuration. The third
 * clones a controller through Serialization. The group helper sets only a group's number and type.
 */
package art.library.model.devices.colors.controller.RTZ32;

import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.RTZ32.configuration.*;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_Centralized;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Program element finders and clearers, group lookups, and the controller's JSON round trip.
 */
public class RTZ32_ConfigurationTest
{
	private static RTZ32_Configuration_Group group(int number, int type)
	{
		RTZ32_Configuration_Group group = new RTZ32_Configuration_Group();
		group.number = number;
		group.type = type;
		return group;
	}

	@Test
	public void emptySlotsAreFoundUntilFullAndClearedInPlace()
	{
		RTZ32_Configuration_Program program = new RTZ32_Configuration().getProgram(3);
		RTZ32_Configuration_Program_Trolley trolley = program.trolley;
		// Writing a nonzero value is what makes a slot count as used. Four rounds must not reach a
		// null, which would throw, and must leave no empty slot, so each trolley list holds
		// exactly four; the variable phases hold eight by the same reasoning.
		for (int i = 0; i < 4; i++)
		{
			trolley.getCancellationEmpty().timeout = 1;
			trolley.getCorrelationMasterEmpty().time = 5;
			trolley.getCorrelationSlaveEmpty().time = 5;
			trolley.getRetractableEmpty().endTime = 5;
			trolley.getSaturationEmpty().endTime = 5;
		}
		assertNull(trolley.getCancellationEmpty());
		assertNull(trolley.getCorrelationMasterEmpty());
		assertNull(trolley.getCorrelationSlaveEmpty());
		assertNull(trolley.getRetractableEmpty());
		assertNull(trolley.getSaturationEmpty());
		for (int i = 0; i < 8; i++) program.getVariablePhaseEmpty().endTime = 5;
		assertNull(program.getVariablePhaseEmpty());

		// This is kept before clearing: slots are reset in place, so the first empty retractable
		// afterwards is this same object, not a new one.
		RTZ32_Configuration_Program_Trolley_Retractable first = trolley.retractables[0];
		trolley.clearRetractables();
		trolley.clearCancellations();
		trolley.clearCorrelationsMaster();
		trolley.clearCorrelationsSlave();
		trolley.clearSaturations();
		program.clearVariables();
		assertSame(first, trolley.getRetractableEmpty());
		assertNotNull(trolley.getCancellationEmpty());
		assertNotNull(trolley.getCorrelationMasterEmpty());
		assertNotNull(trolley.getCorrelationSlaveEmpty());
		assertNotNull(trolley.getSaturationEmpty());
		assertSame(program.variablePhases[0], program.getVariablePhaseEmpty());
	}

	@Test
	public void groupsProgramsAndImpulses()
	{
		RTZ32_Configuration configuration = new RTZ32_Configuration();
		configuration.groups = new RTZ32_Configuration_Group[] {group(1, 10), group(2, 20), group(3, 30), group(4, 0), group(5, 20)};

		// Of the five types 10, 20, 30, 0 and 20, three count as valid.
		assertEquals(3, configuration.getNumberValidGroups());
		// getGroupType returns every group of a type in array order, here groups 2 and 5.
		assertEquals(List.of(configuration.groups[1], configuration.groups[4]), configuration.getGroupType(20));
		// getGroup looks groups up by number; in this array the number is the index plus one.
		assertSame(configuration.groups[2], configuration.getGroup(3));
		assertEquals("Trolleys", configuration.getGroup(3).getTypeName());
		assertTrue(List.of(RTZ32_Configuration_Group.TYPES).contains("20 - " + configuration.groups[1].getTypeName()));
		// A new configuration answers for program 18 but returns null for 19.
		assertEquals(18, configuration.getProgram(18).number);
		assertNull(configuration.getProgram(19));

		RTZ32_Configuration_Program_Group group = new RTZ32_Configuration_Program_Group();
		group.impulses.addAll(List.of(10, 40));
		configuration.getProgram(1).groups = new RTZ32_Configuration_Program_Group[] {group};
		configuration.getProgram(18).groups = new RTZ32_Configuration_Program_Group[] {new RTZ32_Configuration_Program_Group()};
		configuration.getProgram(18).groups[0].impulses.add(7);
		// clearImpulses empties the existing lists in place, so the group object held before now
		// has no impulses, in program 1 as well as program 18.
		configuration.clearImpulses();
		assertTrue(group.impulses.isEmpty());
		assertTrue(configuration.getProgram(18).groups[0].impulses.isEmpty());
	}

	@Test
	public void controllerCloneKeepsItsSectionsAndOfflineAlarm()
	{
		RTZ32_Controller controller = new RTZ32_Controller();
		controller.information = new RTZ32_ControllerInformation();
		controller.information.identifier = "controller-1";
		controller.configuration = new RTZ32_ControllerConfiguration();
		controller.getDeviceConfiguration().rtz32 = new RTZ32_Configuration();
		controller.getDeviceConfiguration().rtz32.groups = new RTZ32_Configuration_Group[] {group(1, 20)};
		controller.getDeviceConfiguration().rtz32.rawTables.put(5, new byte[] {1, 127});
		controller.status = new RTZ32_ControllerStatus();
		controller.getDeviceStatus().rtz32 = new RTZ32_Status();
		assertTrue(controller.getDeviceStatus().rtz32.isCentralized());
		controller.getDeviceStatus().rtz32.centralized = new RTZ32_Status_Centralized();
		controller.setAlarm("alarm_offline", true);
		// Setting the alarm again while it is on keeps its first time, so since records when it
		// first went on.
		long since = controller.getDeviceAlarms().alarm_offline;
		controller.setAlarm("alarm_offline", true);
		assertEquals(since, controller.getDeviceAlarms().alarm_offline);
		assertTrue(since > 0);

		// The clone must keep the identifier, the group type, raw table 5's bytes and the alarm
		// time. It also carries a realtime section that was never set on the original.
		RTZ32_Controller clone = (RTZ32_Controller) Serialization.clone(controller);
		assertEquals("controller-1", clone.getIdentifier());
		assertEquals(20, clone.getDeviceConfiguration().rtz32.getGroup(1).getType());
		assertArrayEquals(new byte[] {1, 127}, clone.getDeviceConfiguration().rtz32.rawTables.get(5));
		assertFalse(clone.getDeviceStatus().rtz32.isCentralized());
		assertEquals(since, clone.getDeviceAlarms().alarm_offline);
		assertNotNull(clone.getDeviceRealtime().rtz32);
		clone.setAlarm("alarm_offline", false);
		// Switching the alarm off resets its time to 0.
		assertEquals(0, clone.getDeviceAlarms().alarm_offline);
	}
}
