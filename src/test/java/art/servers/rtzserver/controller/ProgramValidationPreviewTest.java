/*
 * Drives the listener's saveProgram, validateProgramEPROM, validateProgramNormal and
 * previewConfiguration calls for a controller built from the shipped device file. start gives that
 * device its own identifier and port 1 for both connections, and registers its controller in
 * Shared.lcontroller. Every call then passes DEVICE and the username tester as parameters. Each
 * program carries a clone of the controller's configuration, so it differs from the controller
 * only where a test changes it. previewConfiguration is checked for which parts of the selected
 * configuration it takes over the current one, according to the distribution flag and the program
 * list.
 */
package art.servers.rtzserver.controller;

import static org.junit.jupiter.api.Assertions.*;

import art.library.interop.InteropParameters;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.library.model.devices.colors.controller.RTZ32.commands.RTZ32_Commands_Configuration_Write;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Program;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Validation_Result;
import art.servers.Shared;
import art.servers.configuration.Configuration;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Program validation and save, and the configuration preview, through the listener, on a
 * controller of the shipped configuration whose talker stays offline.
 */
class ProgramValidationPreviewTest
{
	/**
	 * An identifier of its own, so the programs stored here are apart from those of
	 * controller-zaragoza-90020 used by other test classes.
	 */
	static final String DEVICE = "test-validation-90020";
	static final ListenerImplementation listener = new ListenerImplementation();
	static Controller_RTZ32 controller = null;

	@BeforeAll
	static void start() throws Exception
	{
		Shared.setApplicationName("art.servers.rtzserver");
		Shared.configuration = (Configuration)Serialization.deserialize(Configuration.class, new File("data/art.servers.rtzserver/configuration.json"));
		RTZ32_Controller device = (RTZ32_Controller)Serialization.deserialize(RTZ32_Controller.class, new File("controller-zaragoza-90020_v1.json"));
		device.getDeviceInformation().identifier = DEVICE;
		// Nothing listens on port 1, so the controller has no peer to connect to.
		device.getDeviceInformation().connection.dataPort = 1;
		device.getDeviceInformation().connection.controlPort = 1;
		controller = new Controller_RTZ32(device);
		Shared.lcontroller.add(controller);
	}

	static RTZ32_Information_Program program(String description) throws Exception
	{
		RTZ32_Information_Program program = new RTZ32_Information_Program();
		program.device = DEVICE;
		program.program = 1;
		program.description = description;
		// A clone, so changes a test makes to the program's configuration leave the controller's
		// own configuration unchanged for the comparisons.
		program.configuration = (RTZ32_ControllerConfiguration)Serialization.clone(controller.getController().getDeviceConfiguration());
		return program;
	}

	static InteropParameters parameters(Object body)
	{
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("device", DEVICE);
		parameters.addParameter("username", "tester");
		parameters.addBodycontent(body);
		return parameters;
	}

	@Test
	void saveProgramStopsOnErrorsOnly() throws Exception
	{
		// Program 1 is removed first, so the null check below passes only if the failing save
		// stored nothing.
		Controller_RTZ32_Database.deleteProgram(DEVICE, "1");
		// The empty description is expected to give a validation error, and a result with errors
		// stops the save.
		RTZ32_Validation_Result result = (RTZ32_Validation_Result)listener.saveProgram(parameters(program(""))).getResponse();
		assertTrue(result.hasErrors());
		assertNull(Controller_RTZ32_Database.getProgram(DEVICE, "1"));

		RTZ32_Information_Program program = program("Morning");
		// A controller number one off from the controller's is only a warning, so this save goes
		// ahead and stores the program as validated, with the username from the parameters.
		program.configuration.rtz32.controllerNumber += 1;
		result = (RTZ32_Validation_Result)listener.saveProgram(parameters(program)).getResponse();
		assertFalse(result.hasErrors());
		assertTrue(result.warnings.contains("Controller number does not match"));
		RTZ32_Information_Program stored = Controller_RTZ32_Database.getProgram(DEVICE, "1");
		assertTrue(stored.validated);
		assertEquals("tester", stored.username);
		assertEquals("Morning", stored.description);
	}

	@Test
	void validateProgramEpromComparesWithTheController() throws Exception
	{
		RTZ32_Information_Program program = program("Morning");
		// The unchanged clone matches the controller, so there are no warnings.
		assertEquals(List.of(), ((RTZ32_Validation_Result)listener.validateProgramEPROM(parameters(program)).getResponse()).warnings);
		program.configuration.rtz32.controllerNumber += 1;
		// The number mismatch is the only warning reported.
		assertEquals(List.of("Controller number does not match"), ((RTZ32_Validation_Result)listener.validateProgramEPROM(parameters(program)).getResponse()).warnings);
		// Normal validation of a program with an empty description is expected to report errors.
		assertTrue(((RTZ32_Validation_Result)listener.validateProgramNormal(parameters(program(""))).getResponse()).hasErrors());
	}

	static RTZ32_Configuration preview(RTZ32_Configuration selected, boolean distribution, List<Integer> programs) throws Exception
	{
		RTZ32_Commands_Configuration_Write command = new RTZ32_Commands_Configuration_Write();
		command.configuration = selected;
		// operationTables is set on every call; only the distribution flag and the program list
		// vary between calls.
		command.operationTables = true;
		command.distributionTables = distribution;
		command.programs = programs;
		return (RTZ32_Configuration)listener.previewConfiguration(parameters(command)).getResponse();
	}

	@Test
	void previewConfigurationTakesDistributionTablesAsSelected() throws Exception
	{
		RTZ32_Configuration current = controller.getController().getDeviceConfiguration().rtz32;
		RTZ32_Configuration selected = (RTZ32_Configuration)Serialization.clone(current);
		selected.controllerNumber += 1;
		selected.programs[0].groups[0].impulses.set(0, 6);
		selected.programs[1].groups[0].impulses.set(0, 6);

		// With distribution tables off, neither the controller number nor the impulses come from
		// selected, and the current values are kept.
		RTZ32_Configuration none = preview(selected, false, null);
		assertEquals(current.controllerNumber, none.controllerNumber);
		assertEquals(current.programs[0].groups[0].impulses, none.programs[0].groups[0].impulses);

		// With distribution tables on and program list [1], the controller number and
		// programs[0]'s impulses come from selected, while programs[1] keeps the current ones.
		RTZ32_Configuration listed = preview(selected, true, List.of(1));
		assertEquals(selected.controllerNumber, listed.controllerNumber);
		assertEquals(selected.programs[0].groups[0].impulses, listed.programs[0].groups[0].impulses);
		assertEquals(current.programs[1].groups[0].impulses, listed.programs[1].groups[0].impulses);

		// An empty program list makes the preview take programs[1]'s impulses from selected as
		// well.
		assertEquals(selected.programs[1].groups[0].impulses, preview(selected, true, List.of()).programs[1].groups[0].impulses);
	}
}
