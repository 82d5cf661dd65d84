/*
 * Builds one-program configurations from group types and impulse lists, then checks the colour
 * bars RTZ32_Distribution derives and the messages VALIDATION.validate reports. The configuration
 * helper gives program 1 a cycle of 100 and gives group i the number i+1, the type types[i] and
 * the impulses impulses.get(i). The first test pins the segments of type 10 and type 20 groups and
 * the empty bar of a group with no impulses. The second test reuses one program object and edits
 * it between validate calls to go from a short pedestrian green, to a green that spans the whole
 * cycle, to one pedestrian group too many.
 */
package art.library.model.devices.colors.controller.RTZ32;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Group;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Program;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Segment;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Validation_Result;
import art.servers.rtzserver.utils.VALIDATION;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The colour bars of a program and the pedestrian minimum green check VALIDATION makes on them.
 */
class RTZ32_DistributionTest
{
	/** Program 1, cycle 100: groups of the given types and impulses; the last group is unused (type 0) */
	static RTZ32_Configuration configuration(int[] types, List<List<Integer>> impulses)
	{
		RTZ32_Configuration configuration = new RTZ32_Configuration();
		RTZ32_Configuration_Program program = configuration.getProgram(1);
		program.cycle = 100;
		configuration.groups = new RTZ32_Configuration_Group[types.length];
		program.groups = new RTZ32_Configuration_Program_Group[types.length];
		for (int i = 0; i < types.length; i++)
		{
			configuration.groups[i] = new RTZ32_Configuration_Group();
			configuration.groups[i].number = i + 1;
			configuration.groups[i].type = types[i];
			program.groups[i] = new RTZ32_Configuration_Program_Group();
			program.groups[i].group = i + 1;
			program.groups[i].impulses.addAll(impulses.get(i));
		}
		return configuration;
	}

	/**
	 * Renders each segment as colour[start,end) and joins them with spaces, so a whole bar is
	 * compared as one string.
	 */
	static String bar(List<RTZ32_Distribution_Group_Segment> segments)
	{
		return segments.stream().map(s -> s.color + "[" + s.startTime + "," + s.endTime + ")").collect(Collectors.joining(" "));
	}

	@Test
	void segmentsOfAKnownProgram()
	{
		// The fourth group has type 0 and is left out of the distribution, which is why three
		// groups are expected.
		RTZ32_Configuration configuration = configuration(new int[] {10, 20, 10, 0}, List.of(List.of(10, 40), List.of(80, 30), List.of(), List.of(0, 50)));
		RTZ32_Distribution distribution = new RTZ32_Distribution(configuration, 1);

		assertEquals(3, distribution.groups.size());
		assertEquals(1, distribution.groups.get(0).listBars.size());
		// Impulses 10 and 40 give colour 1 from 10 to 40 and colour 3 from 40 to 110, that is, 10
		// plus the cycle of 100, so the bar closes where it started.
		assertEquals("1[10,40) 3[40,110)", bar(distribution.groups.get(0).listBars.get(0)));
		assertEquals(2, distribution.groups.get(1).groupNumber);
		// The type 20 group has four bars, all alike: impulses 80 and 30 give colour 3 from 30 to
		// 80 and colour 1 from 80 to 130, which is 30 plus the cycle.
		assertEquals(4, distribution.groups.get(1).listBars.size());
		for (List<RTZ32_Distribution_Group_Segment> trolley : distribution.groups.get(1).listBars)
			assertEquals("3[30,80) 1[80,130)", bar(trolley));
		// Group 3 has type 10 but no impulses, so it still has a bar, but that bar has no
		// segments.
		assertTrue(distribution.groups.get(2).listBars.get(0).isEmpty());
	}

	@Test
	void validationWarnsOnPedestrianGreenShorterThanItsMinimum() throws Exception
	{
		RTZ32_Information_Program program = new RTZ32_Information_Program();
		program.program = 1;
		program.description = "test";
		program.configuration = new RTZ32_ControllerConfiguration();
		// The pedestrian group's impulses 10 and 30 give the green time of 20 asserted below.
		// Trolley order 1 requires 21 and order 2 requires 20, so only the first falls short and
		// exactly one warning names it.
		program.configuration.rtz32 = configuration(new int[] {10, 20}, List.of(List.of(0, 50), List.of(10, 30)));
		program.configuration.rtz32.trolleys.trolleys[0].pedestrians[0].minimumGreenTime = 21;
		program.configuration.rtz32.trolleys.trolleys[1].pedestrians[0].minimumGreenTime = 20;

		RTZ32_Controller controller = new RTZ32_Controller();
		controller.setInformation(new RTZ32_ControllerInformation());

		RTZ32_Validation_Result result = VALIDATION.validate(controller, program, "en");

		// Warnings are matched by the fragment as it appears in the messages, so other warnings in
		// the result do not change the count.
		List<String> warnings = result.warnings.stream().filter(w -> w.contains("minimim green time")).collect(Collectors.toList());
		assertEquals(1, warnings.size(), result.warnings.toString());
		assertTrue(warnings.get(0).contains("Trolley order 1") && warnings.get(0).contains("Green time 20"), warnings.get(0));

		// A pedestrian group green the whole cycle has no red segment: its green is the cycle
		program.configuration.rtz32.programs[0].groups[1].impulses.set(0, 0);
		// Impulses 0 and 100 make the green span the full cycle of 100. Against a minimum of 120
		// for order 1 this gives one warning with green time 100, while order 2's minimum of 20 is
		// met.
		program.configuration.rtz32.programs[0].groups[1].impulses.set(1, 100);
		program.configuration.rtz32.trolleys.trolleys[0].pedestrians[0].minimumGreenTime = 120;
		result = VALIDATION.validate(controller, program, "en");

		warnings.clear();
		for (String warning : result.warnings) if (warning.contains("minimim green time")) warnings.add(warning);
		assertEquals(1, warnings.size(), result.warnings.toString());
		assertTrue(warnings.get(0).contains("Trolley order 1") && warnings.get(0).contains("Green time 100"), warnings.get(0));

		// Seven pedestrian groups, one past the six a trolley has times for: reported as an error
		int[] types = new int[7];
		List<List<Integer>> impulses = new ArrayList<>();
		for (int i = 0; i < types.length; i++)
		{
			types[i] = 20;
			impulses.add(Arrays.asList(10, 30));
		}
		// Only the rtz32 configuration is replaced; the program object keeps its number and
		// description. The seven groups built above are all of type 20.
		program.configuration.rtz32 = configuration(types, impulses);
		result = VALIDATION.validate(controller, program, "en");
		assertTrue(result.errors.contains("The maximum number of pedestrians groups (trolley) is 6"), result.errors.toString());
	}
}
