/*
 * These tests build the client's RTZ32 Swing panels around a controller read from a JSON file, lay
 * them out and paint them into images, then check pixels, child components and the model behind
 * them. Each test loads its own device through device(), so edits made by one test do not reach
 * another. find collects components of a type depth-first, layout runs doLayout down the tree, and
 * paint combines sizing, layout and painting into one image. The working-programs test also adds a
 * program through the server's listener implementation and removes it again in its finally block.
 */
package art.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import art.client.GUI.components.devices.window.colors.rtz32.configuration.RTZ32_PanelConfiguration;
import art.client.GUI.components.devices.window.colors.rtz32.configuration.RTZ32_PanelConfiguration_Programs_Program_Distribution;
import art.client.GUI.components.devices.window.colors.rtz32.configuration.RTZ32_PanelConfiguration_Tables_Print;
import art.client.GUI.components.devices.window.colors.rtz32.configuration.components.Diagram_Distribution;
import art.client.GUI.components.devices.window.colors.rtz32.configuration.components.Diagram_Distribution_ChangeListener;
import art.client.GUI.components.devices.window.colors.rtz32.configuration.components.Diagram_Distribution_Types;
import art.client.GUI.components.devices.window.colors.rtz32.realtime.RTZ32_PanelRealtime_Colors_Content;
import art.client.GUI.components.devices.window.colors.rtz32.working.RTZ32_PanelWorking_Programs;
import art.client.GUI.components.devices.window.colors.rtz32.working.RTZ32_PanelWorking_Programs_Program;
import art.client.GUI.components.devices.window.colors.rtz32.working.RTZ32_PanelWorking_Tables;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTable;
import art.library.interop.InteropParameters;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Program;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Impulse_Groups;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Impulse_Phase;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Impulse_Saturation;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Impulse_Trolley_Demand;
import art.library.model.devices.colors.controller.RTZ32.realtime.RTZ32_Realtime_Trolley;
import art.servers.Server;
import art.servers.configuration.Configuration;
import art.servers.controller.ControllerListener;
import art.servers.rtzserver.Shared;
import art.servers.rtzserver.controller.ListenerImplementation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

/**
 * Panels of the realtime and device windows, painted headless from the shipped device.
 */
class PanelsTest
{
	/**
	 * The file is read from the working directory on each call, so every caller gets its own
	 * instance to change.
	 */
	private static RTZ32_Controller device() throws Exception
	{
		return (RTZ32_Controller) Serialization.deserialize(RTZ32_Controller.class, new File("controller-zaragoza-90020_v1.json"));
	}

	/**
	 * The search is depth-first and adds the component before its children, so index 0 is the
	 * outermost match, such as a panel's first FlatTabbedPane.
	 */
	private static <T> List<T> find(Component component, Class<T> type)
	{
		List<T> result = new ArrayList<>();
		if (type.isInstance(component)) result.add(type.cast(component));
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents()) result.addAll(find(child, type));
		return result;
	}

	/**
	 * Parents are laid out before their children, because a child's layout needs the size its
	 * parent has just given it.
	 */
	private static void layout(Component component)
	{
		if (component instanceof Container)
		{
			((Container) component).doLayout();
			for (Component child : ((Container) component).getComponents()) layout(child);
		}
	}

	/**
	 * The image has exactly the component's size, so the checked coordinates are panel
	 * coordinates. TYPE_INT_RGB has no alpha, so getRGB returns opaque values that can be compared
	 * with Color.getRGB().
	 */
	private static BufferedImage paint(Component component, int width, int height)
	{
		component.setSize(width, height);
		layout(component);
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		component.paint(image.createGraphics());
		return image;
	}

	/** The last 150 s of recorded impulses are drawn 4 px per second from x = 315. */
	@Test
	void realtimeContentPaintsRecordedImpulses() throws Exception
	{
		RTZ32_Controller device = device();
		RTZ32_Realtime realtime = device.getDeviceRealtime().rtz32;
		// Impulses are dated relative to now, so their x positions do not depend on the clock.
		long now = System.currentTimeMillis();
		RTZ32_Realtime_Impulse_Groups red = new RTZ32_Realtime_Impulse_Groups(), green = new RTZ32_Realtime_Impulse_Groups();
		// The red impulse at 60 s and the green one at 30 s bound the two periods of group 1 that
		// are checked below.
		red.timestamp = now - 60000;
		red.colors[0] = 3;
		green.timestamp = now - 30000;
		green.colors[0] = 1;
		green.cycle = 0;
		realtime.addImpulse(red);
		realtime.addImpulse(green);
		realtime.trolley = new RTZ32_Realtime_Trolley();
		realtime.trolley.saturation = true;
		RTZ32_Realtime_Impulse_Saturation saturation = new RTZ32_Realtime_Impulse_Saturation();
		saturation.timestamp = now - 20000;
		realtime.addImpulse(saturation);
		RTZ32_Realtime_Impulse_Phase phase = new RTZ32_Realtime_Impulse_Phase();
		phase.timestamp = now - 40000;
		phase.phaseNumber = 2;
		phase.variable = true;
		realtime.addImpulse(phase);
		realtime.addImpulse(1, new RTZ32_Realtime_Impulse_Trolley_Demand(now - 10000, 0, 0, true));

		RTZ32_PanelRealtime_Colors_Content panel = new RTZ32_PanelRealtime_Colors_Content(device);
		panel.setSize(915, 800);
		// Component events from setSize are delivered later through the event queue, so the
		// listeners are called directly here to let the panel react to 915 × 800 before it is
		// painted.
		for (ComponentListener listener : panel.getComponentListeners())
			listener.componentResized(new ComponentEvent(panel, ComponentEvent.COMPONENT_RESIZED));
		// With 4 px per second from x = 315: x = 315 + 60 is 15 s ago, after the green impulse 30
		// s ago; x = 315 + 180 is 45 s ago, between red at 60 s and green at 30 s. Row 1 spans y =
		// 125 to 181, so y = 153 is near its middle.
		BufferedImage image = paint(panel, 915, 800);

		// Group 1 is the first of 8 rows of 57 px from y = 125: green for 30 s, red before.
		assertEquals(Color.green.getRGB(), image.getRGB(315 + 60, 153));
		assertEquals(Color.red.getRGB(), image.getRGB(315 + 180, 153));
		assertEquals(Color.orange.getRGB(), image.getRGB(315 + 40, 50));
		assertEquals(new Color(210, 230, 255).getRGB(), image.getRGB(315 + 20, 71));
		assertEquals(new Color(255, 235, 190).getRGB(), image.getRGB(315 + 20, 680));
		assertEquals(Color.white.getRGB(), image.getRGB(315 + 22, 750));

		// With 4 valid groups the band holds 4 rows of 115 px and nothing is drawn below them.
		device.getDeviceConfiguration().rtz32.groups[4].type = 0;
		// The same panel is repainted after the model changes, so the test relies on the panel
		// reading the groups when it paints, not only when it is built.
		image = paint(panel, 915, 800);
		// Rows of 115 px starting at 125 put y = 182 in the first row. Four rows end at 125 + 4 ×
		// 115 = 585, so y = 642 lies below them.
		assertEquals(Color.green.getRGB(), image.getRGB(315 + 60, 182));
		assertEquals(Color.white.getRGB(), image.getRGB(315 + 62, 642));
	}

	/** A diagram per program, green between the impulses of each group; Print and Close swap. */
	@Test
	void configurationShowsProgramDistributionsAndPrint() throws Exception
	{
		RTZ32_Controller device = device();
		RTZ32_PanelConfiguration panel = new RTZ32_PanelConfiguration(device);
		FlatTabbedPane tabs = find(panel, FlatTabbedPane.class).get(0);
		// There is one tab per configured program.
		assertEquals(device.getDeviceConfiguration().rtz32.programs.length, tabs.getTabCount());

		// The test pairs tab 0 with getProgram(1), so program numbers are taken to start at 1.
		Diagram_Distribution diagram = ((RTZ32_PanelConfiguration_Programs_Program_Distribution) tabs.getComponentAt(0)).diagram_Distribution;
		// Painting the whole diagram first lays out and sizes its parts; the bars component is
		// then painted on its own at 780 × 530.
		paint(diagram, 1000, 600);
		RTZ32_Configuration_Program program = device.getDeviceConfiguration().rtz32.getProgram(1);
		int on = program.groups[0].impulses.get(0), off = program.groups[0].impulses.get(1);
		BufferedImage bars = paint(diagram.diagram_Distribution_Bars, 780, 530);
		// dx is pixels per cycle second. For example, with a 120 s cycle dx is 6.5; impulses 10
		// and 40 then put green at x = 25 × 6.5 = 162 and red at (40 + 1.5) × 6.5 = 269, just
		// after the group closes.
		double dx = 780.0 / program.cycle;
		assertEquals(Color.green.getRGB(), bars.getRGB((int) ((on + off) / 2.0 * dx), 18));
		assertEquals(Color.red.getRGB(), bars.getRGB((int) ((off + 1.5) * dx), 18));

		// print leaves the print view as the panel's first child; Close restores the very same
		// tabbed pane as the only child.
		panel.print();
		assertTrue(panel.getComponent(0) instanceof RTZ32_PanelConfiguration_Tables_Print);
		// The button is found by its text, so renaming Close breaks this test.
		find(panel, AbstractButton.class).stream().filter(b -> "Close".equals(b.getText())).findFirst().get().doClick();
		assertSame(tabs, panel.getComponent(0));
		assertEquals(1, panel.getComponentCount());
	}

	/** A type changed in the types column is undone and redone. */
	@Test
	void undoRedoRestoreProgramEdit() throws Exception
	{
		RTZ32_Configuration configuration = device().getDeviceConfiguration().rtz32;
		Diagram_Distribution diagram = new Diagram_Distribution(configuration, 1);
		FlatButton undo = new FlatButton(), redo = new FlatButton();
		// An array lets the anonymous listener update a value captured from the test method.
		int[] changes = {0};
		diagram.setButtons(undo, redo);
		diagram.setChangeListener(new Diagram_Distribution_ChangeListener()
		{
			@Override
			public void changeMade()
			{
				changes[0]++;
			}
		});
		diagram.editable(true);
		assertFalse(undo.isEnabled());

		// Selecting the item acts like a user choice. The number in the item becomes the type of
		// group 1 in both the configuration and program 1, which is what undo and redo must
		// restore.
		find(diagram, JComboBox.class).get(0).setSelectedItem("11 - Vehicles turning");
		assertEquals(11, configuration.groups[0].type);
		assertEquals(11, configuration.getProgram(1).groups[0].type);
		assertTrue(undo.isEnabled());

		diagram.undo();
		assertEquals(10, configuration.groups[0].type);
		assertEquals(10, configuration.getProgram(1).groups[0].type);
		assertEquals("10 - Vehicles", find(diagram, JComboBox.class).get(0).getSelectedItem());
		assertFalse(undo.isEnabled());
		assertTrue(redo.isEnabled());

		diagram.redo();
		assertEquals(11, configuration.groups[0].type);
		assertFalse(redo.isEnabled());
		// Three changes: the edit, the undo and the redo each notify the listener once.
		assertEquals(3, changes[0]);

		// Without valid groups the types column still has its table, which follows Edit.
		configuration.groups[0].type = 0;
		// There is no assertion; the check is that construction and editable(true) throw nothing
		// when there are no valid groups.
		new Diagram_Distribution_Types(configuration, 1, diagram).editable(true);
	}

	/** The Programs tab lists and opens the working copies of its own controller. */
	@Test
	void workingProgramsOfTheirController() throws Exception
	{
		// The application name and preinitialise set up the server settings before the listener is
		// created. The HTTPS listener is then given this implementation, which the addProgram and
		// deleteProgram calls below go through.
		Shared.setApplicationName("art.servers.rtzserver");
		Server.preinitialise(new String[0], Configuration.class);
		ListenerImplementation listener = new ListenerImplementation();
		Shared.controllerListenerHttps = new ControllerListener("localhost", 0, null);
		Shared.controllerListenerHttps.setListenerImplementation(listener);

		RTZ32_Controller device = device();
		// A test-only identifier keeps the stored program apart from the shipped device's data;
		// program.device takes it from getIdentifier, so the panel lists the program under this
		// device.
		device.getDeviceInformation().identifier = "controller-panels-test";
		RTZ32_Information_Program program = new RTZ32_Information_Program();
		program.device = device.getIdentifier();
		program.program = 2;
		program.description = "Panels";
		program.configuration = device.getDeviceConfiguration();
		InteropParameters parameters = new InteropParameters();
		parameters.addBodycontent(program);
		listener.addProgram(parameters);
		// The finally block deletes program 2 of this device even when an assertion fails, so
		// reruns start without it. The number is passed as text, the form the listener's
		// parameters take.
		try
		{
			RTZ32_PanelWorking_Programs panel = new RTZ32_PanelWorking_Programs(device);
			FlatTabbedPane tabs = find(panel, FlatTabbedPane.class).get(0);
			// Tab 0 and tab 1 have different label sizes. Selecting tab 1 opens the stored
			// program, whose description is then checked.
			assertEquals(11, tabs.getTab(0).label.getFont().getSize());
			assertEquals(14, tabs.getTab(1).label.getFont().getSize());
			tabs.setSelectedIndex(1);
			assertEquals("Panels", find(panel, RTZ32_PanelWorking_Programs_Program.class).get(0).program_information.description);
		}
		finally
		{
			parameters = new InteropParameters();
			parameters.addParameter("device", program.device);
			parameters.addParameter("program", "2");
			listener.deleteProgram(parameters);
		}
	}

	/** Table 75 shows and edits the trolley times, table 80 shows the correlations. */
	@Test
	void workingTablesShowAndEditConfiguration() throws Exception
	{
		RTZ32_Controller device = device();
		RTZ32_Configuration configuration = device.getDeviceConfiguration().rtz32;
		RTZ32_PanelWorking_Tables panel = new RTZ32_PanelWorking_Tables(device.getDeviceConfiguration());
		List<FlatTable> tables = find(panel, FlatTable.class);
		// find works depth-first, so the first table found is table 75 and the second is table 80.
		FlatTable table75 = tables.get(0), table80 = tables.get(1);

		assertEquals(configuration.trolleys.times.length, table75.table.getRowCount());
		// Table cells come back as Number, so intValue makes them comparable with the model's int
		// fields.
		assertEquals(configuration.trolleys.times[0].toleranceTime, ((Number) table75.table.getValueAt(0, 1)).intValue());
		assertEquals(configuration.programs.length, table80.table.getRowCount());
		assertEquals(configuration.programs[0].trolley.correlationsMaster[0].time, ((Number) table80.table.getValueAt(0, 1)).intValue());

		assertFalse(table75.table.isCellEditable(0, 1));
		panel.editable(true);
		assertTrue(table75.table.isCellEditable(0, 1));
		// Column 0 stays read-only even in edit mode.
		assertFalse(table75.table.isCellEditable(0, 0));
		table75.table.setValueAt(7, 0, 1);
		assertEquals(7, configuration.trolleys.times[0].toleranceTime);
		// 300 is out of range for the column, so the write is rejected and the model keeps 7.
		table75.table.setValueAt(300, 0, 1);
		assertEquals(7, configuration.trolleys.times[0].toleranceTime);
	}
}
