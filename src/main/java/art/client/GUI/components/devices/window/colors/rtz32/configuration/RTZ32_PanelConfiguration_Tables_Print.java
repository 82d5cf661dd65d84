/*
 * Builds a Swing panel for picking controller configuration tables to print, and a Close button
 * that swaps it back for the tabbed pane it replaced. initialise lays out ten header-plus-list
 * groups in a 2×5 grid above a two-button bar. It builds each list's entries from translated text
 * around a literal table number. Clicking a header button routes through one shared listener,
 * which finds that group's list by the button's name and toggles between selecting every entry and
 * selecting none. Closing needs this panel to sit in a container, since it re-adds the stored
 * tabbed pane to that parent and removes itself.
 */
package art.client.GUI.components.devices.window.colors.rtz32.configuration;

import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatList;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTitle;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.servers.Shared;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class RTZ32_PanelConfiguration_Tables_Print extends FlatPanel {
	private RTZ32_Controller controller = null;
	private RTZ32_ControllerConfiguration configuration = null;
	/**
	 * The view that this panel stands in for; the Close handler puts it back into the parent's
	 * centre, so it must be the same instance that was taken out before this panel was shown.
	 */
	private FlatTabbedPane flatTabbedPane = null;
	/**
	 * The ten lists are kept as fields because the header listener reaches them after initialise
	 * has returned; the header button of group N is wired to flatList_N.
	 */
	private FlatList flatList_1 = null;
	private FlatList flatList_2 = null;
	private FlatList flatList_3 = null;
	private FlatList flatList_4 = null;
	private FlatList flatList_5 = null;
	private FlatList flatList_6 = null;
	private FlatList flatList_7 = null;
	private FlatList flatList_8 = null;
	private FlatList flatList_9 = null;
	private FlatList flatList_10 = null;
	/**
	 * Field initialisers run before the constructor body, so this single instance already exists
	 * when initialise hands it to every header button; all ten buttons share it.
	 */
	private MyActionListener1 myActionListener1 = new MyActionListener1();

	/**
	 * The three references are stored before initialise runs, so the Close handler built there can
	 * capture flatTabbedPane.
	 */
	public RTZ32_PanelConfiguration_Tables_Print(RTZ32_Controller controller, RTZ32_ControllerConfiguration configuration,
			FlatTabbedPane flatTabbedPane) {
		super();
		this.controller = controller;
		this.configuration = configuration;
		this.flatTabbedPane = flatTabbedPane;
		initialise();
	}

	private void initialise() {
		setLayout(new BorderLayout());
		FlatPanel panel1 = new FlatPanel();
		// Two rows of five cells: GridLayout fills row one left to right with the first five
		// groups added, then row two with the last five.
		panel1.setLayout(new GridLayout(2, 5));

		FlatPanel panel1_1 = new FlatPanel();
		flatList_1 = new FlatList();
		// Each entry is the translated word for "Table", an untranslated number, then a translated
		// description. The list shows entries in the order they are added, not by table number, so
		// table 95 comes last here.
		List<String> values = new ArrayList<String>();
		values.add(Shared.getMessage("Table") + " 1. " + Shared.getMessage("Types assignment to groups"));
		values.add(Shared.getMessage("Table") + " 2. " + Shared.getMessage("Cycles assignment to programs"));
		values.add(Shared.getMessage("Table") + " 3. " + Shared.getMessage("Offsets assignment to programs"));
		values.add(Shared.getMessage("Table") + " 4. " + Shared.getMessage("Variable phases (1 to 6)"));
		values.add(Shared.getMessage("Table") + " 5. " + Shared.getMessage("Fixed plan and startup sequence"));
		values.add(Shared.getMessage("Table") + " 6. " + Shared.getMessage("Operating mode and synchronism"));
		values.add(Shared.getMessage("Table") + " 7. " + Shared.getMessage("Transitions times of groups"));
		values.add(Shared.getMessage("Table") + " 95. " + Shared.getMessage("Ng junction number and number of groups"));
		flatList_1.setValues(values);
		FlatScrollPane scrollpane = new FlatScrollPane();
		scrollpane.setViewportView(flatList_1);
		// Wide labels are clipped at the viewport edge instead of getting a horizontal scroll bar;
		// only vertical scrolling is offered.
		scrollpane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		panel1_1.setRaisedBorder(0, 0, 1, 1);
		panel1_1.setLayout(new BorderLayout());
		// The first argument becomes the button's name, an untranslated key that the header
		// listener switches on; the second is the translated caption. Routing therefore does not
		// depend on the display language.
		panel1_1.add(getButton1("Main", Shared.getMessage("Main")), BorderLayout.NORTH);
		panel1_1.add(scrollpane, BorderLayout.CENTER);
		// GridLayout ignores the BorderLayout.CENTER constraint, so the group lands in the next
		// free grid cell in add order.
		panel1.add(panel1_1, BorderLayout.CENTER);

		FlatPanel panel1_2 = new FlatPanel();
		flatList_2 = new FlatList();
		List<String> values_1 = new ArrayList<String>();
		// Eight fixed entries, tables 33 to 40; the last three reuse one description, so they
		// differ only by number.
		values_1.add(Shared.getMessage("Table") + " 33. " + Shared.getMessage("Emergency plans - Transients"));
		values_1.add(Shared.getMessage("Table") + " 34. " + Shared.getMessage("Emergency plans - Structures"));
		values_1.add(Shared.getMessage("Table") + " 35. " + Shared.getMessage("Assignment of subtables to programs"));
		values_1.add(Shared.getMessage("Table") + " 36. " + Shared.getMessage("Types of groups 2"));
		values_1.add(Shared.getMessage("Table") + " 37. " + Shared.getMessage("Types of groups 3"));
		values_1.add(Shared.getMessage("Table") + " 38. " + Shared.getMessage("Types assignments to groups"));
		values_1.add(Shared.getMessage("Table") + " 39. " + Shared.getMessage("Types assignments to groups"));
		values_1.add(Shared.getMessage("Table") + " 40. " + Shared.getMessage("Types assignments to groups"));
		flatList_2.setValues(values_1);
		FlatScrollPane scrollpane_1 = new FlatScrollPane();
		scrollpane_1.setViewportView(flatList_2);
		scrollpane_1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		panel1_2.setRaisedBorder(0, 0, 1, 1);
		panel1_2.setLayout(new BorderLayout());
		panel1_2.add(getButton1("Structures and emergency", Shared.getMessage("Structures and emergency")), BorderLayout.NORTH);
		panel1_2.add(scrollpane_1, BorderLayout.CENTER);
		panel1.add(panel1_2, BorderLayout.CENTER);

		FlatPanel panel1_3 = new FlatPanel();
		flatList_3 = new FlatList();
		List<String> values_2 = new ArrayList<String>();
		// Yields 18 entries, from "Table 11. ... program 1" to "Table 28. ... program 18".
		for (int i = 11; i <= 28; i++) {
			values_2.add(Shared.getMessage("Table") + " " + i + ". " + Shared.getMessage("Distributions times, program") + " " + (i - 10));
		}
		flatList_3.setValues(values_2);
		FlatScrollPane scrollpane_2 = new FlatScrollPane();
		scrollpane_2.setViewportView(flatList_3);
		scrollpane_2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		panel1_3.setRaisedBorder(0, 0, 1, 1);
		panel1_3.setLayout(new BorderLayout());
		// The key "Distributions" must match a case in MyActionListener1 for this header to select
		// its eighteen entries.
		panel1_3.add(getButton1("Distributions", Shared.getMessage("Distributions")), BorderLayout.NORTH);
		panel1_3.add(scrollpane_2, BorderLayout.CENTER);
		panel1.add(panel1_3, BorderLayout.CENTER);

		FlatPanel panel1_4 = new FlatPanel();
		flatList_4 = new FlatList();
		List<String> values_3 = new ArrayList<String>();
		// Five entries, tables 42 to 46.
		values_3.add(Shared.getMessage("Table") + " 42. " + Shared.getMessage("Cycles assignment to programs"));
		values_3.add(Shared.getMessage("Table") + " 43. " + Shared.getMessage("Pedestrians demands"));
		values_3.add(Shared.getMessage("Table") + " 44. " + Shared.getMessage("Spare times"));
		values_3.add(Shared.getMessage("Table") + " 45. " + Shared.getMessage("Phase increments"));
		values_3.add(Shared.getMessage("Table") + " 46. " + Shared.getMessage("Fictitious groups"));
		flatList_4.setValues(values_3);
		FlatScrollPane scrollpane_3 = new FlatScrollPane();
		scrollpane_3.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollpane_3.setViewportView(flatList_4);
		panel1_4.setRaisedBorder(0, 0, 1, 1);
		panel1_4.setLayout(new BorderLayout());
		panel1_4.add(getButton1("Actuated", Shared.getMessage("Actuated")), BorderLayout.NORTH);
		panel1_4.add(scrollpane_3, BorderLayout.CENTER);
		panel1.add(panel1_4, BorderLayout.CENTER);

		FlatPanel panel1_5 = new FlatPanel();
		flatList_5 = new FlatList();
		List<String> values_4 = new ArrayList<String>();
		values_4.add(Shared.getMessage("Table") + " 50. " + Shared.getMessage("Week days"));
		values_4.add(Shared.getMessage("Table") + " 51. " + Shared.getMessage("Fixed program"));
		values_4.add(Shared.getMessage("Table") + " 52. " + Shared.getMessage("Special days"));
		// Adds eight entries after the three fixed ones, tables 53 to 60, all labelled
		// "Timetable", for eleven entries in this list.
		for (int i = 53; i <= 60; i++) {
			values_4.add(Shared.getMessage("Table") + " " + i + ". " + Shared.getMessage("Timetable"));
		}
		flatList_5.setValues(values_4);
		FlatScrollPane scrollpane_4 = new FlatScrollPane();
		scrollpane_4.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollpane_4.setViewportView(flatList_5);
		panel1_5.setRaisedBorder(0, 0, 1, 0);
		panel1_5.setLayout(new BorderLayout());
		panel1_5.add(getButton1("Scheduler", Shared.getMessage("Scheduler")), BorderLayout.NORTH);
		panel1_5.add(scrollpane_4, BorderLayout.CENTER);
		panel1.add(panel1_5, BorderLayout.CENTER);

		FlatPanel panel1_6 = new FlatPanel();
		flatList_6 = new FlatList();
		List<String> values_5 = new ArrayList<String>();
		// Five entries, tables 65 to 69, under the "Microregulation" key.
		values_5.add(Shared.getMessage("Table") + " 65. " + Shared.getMessage("Accesses levels"));
		values_5.add(Shared.getMessage("Table") + " 66. " + Shared.getMessage("Accesses to phases"));
		values_5.add(Shared.getMessage("Table") + " 67. " + Shared.getMessage("Forcing. Phase level, phase priorit and congestion"));
		values_5.add(Shared.getMessage("Table") + " 68. " + Shared.getMessage("Acceses delays"));
		values_5.add(Shared.getMessage("Table") + " 69. " + Shared.getMessage("Abort / Recover"));
		flatList_6.setValues(values_5);
		FlatScrollPane scrollpane_5 = new FlatScrollPane();
		scrollpane_5.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollpane_5.setViewportView(flatList_6);
		panel1_6.setRaisedBorder(0, 0, 1, 1);
		panel1_6.setLayout(new BorderLayout());
		panel1_6.add(getButton1("Microregulation", Shared.getMessage("Microregulation")), BorderLayout.NORTH);
		panel1_6.add(scrollpane_5, BorderLayout.CENTER);
		panel1.add(panel1_6, BorderLayout.CENTER);

		FlatPanel panel1_7 = new FlatPanel();
		flatList_7 = new FlatList();
		List<String> values_6 = new ArrayList<String>();
		// Four entries, tables 91 to 94.
		values_6.add(Shared.getMessage("Table") + " 91. " + Shared.getMessage("Ng - Incompatibilities"));
		values_6.add(Shared.getMessage("Table") + " 92. " + Shared.getMessage("Ng - Incompatibilities no red"));
		values_6.add(Shared.getMessage("Table") + " 93. " + Shared.getMessage("Ng - Flashing red lamp"));
		values_6.add(Shared.getMessage("Table") + " 94. " + Shared.getMessage("Ng - Minimum flashing red lamp"));
		flatList_7.setValues(values_6);
		FlatScrollPane scrollpane_6 = new FlatScrollPane();
		scrollpane_6.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollpane_6.setViewportView(flatList_7);
		panel1_7.setRaisedBorder(0, 0, 1, 1);
		panel1_7.setLayout(new BorderLayout());
		panel1_7.add(getButton1("Incompatibilities", Shared.getMessage("Incompatibilities")), BorderLayout.NORTH);
		panel1_7.add(scrollpane_6, BorderLayout.CENTER);
		panel1.add(panel1_7, BorderLayout.CENTER);
		FlatPanel panel1_8 = new FlatPanel();
		flatList_8 = new FlatList();
		List<String> values_7 = new ArrayList<String>();
		// Nine entries that mix table numbers from 31 to 80.
		values_7.add(Shared.getMessage("Table") + " 31. " + Shared.getMessage("Programmable inputs"));
		values_7.add(Shared.getMessage("Table") + " 32. " + Shared.getMessage("Programmable outputs"));
		values_7.add(Shared.getMessage("Table") + " 70. " + Shared.getMessage("Trolley approaching times"));
		values_7.add(Shared.getMessage("Table") + " 71. " + Shared.getMessage("Trolley groups times"));
		values_7.add(Shared.getMessage("Table") + " 72. " + Shared.getMessage("Types and maximum wait time between phases"));
		values_7.add(Shared.getMessage("Table") + " 73. " + Shared.getMessage("Retractable phases and cancellation impulses"));
		values_7.add(Shared.getMessage("Table") + " 74. " + Shared.getMessage("Pedestian groups times related with trolley groups"));
		values_7.add(Shared.getMessage("Table") + " 75. " + Shared.getMessage("Trolley groups times"));
		values_7.add(Shared.getMessage("Table") + " 80. " + Shared.getMessage("Correlations"));
		flatList_8.setValues(values_7);

		FlatScrollPane scrollpane_7 = new FlatScrollPane();
		scrollpane_7.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollpane_7.setViewportView(flatList_8);
		panel1_8.setRaisedBorder(0, 0, 1, 1);
		panel1_8.setLayout(new BorderLayout());
		panel1_8.add(getButton1("Trolleys", Shared.getMessage("Trolleys")), BorderLayout.NORTH);
		panel1_8.add(scrollpane_7, BorderLayout.CENTER);
		panel1.add(panel1_8, BorderLayout.CENTER);

		FlatPanel panel1_9 = new FlatPanel();
		flatList_9 = new FlatList();
		List<String> values_8 = new ArrayList<String>();
		values_8.add(Shared.getMessage("Table") + " 81. " + Shared.getMessage("Saturation Inputs / Groups"));
		// Four "Saturation actions" entries, tables 82 to 85, follow table 81, giving five
		// entries.
		for (int i = 82; i <= 85; i++) {
			values_8.add(Shared.getMessage("Table") + " " + i + ". " + Shared.getMessage("Saturation actions"));
		}
		flatList_9.setValues(values_8);
		FlatScrollPane scrollpane_8 = new FlatScrollPane();
		scrollpane_8.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollpane_8.setViewportView(flatList_9);
		panel1_9.setRaisedBorder(0, 0, 1, 1);
		panel1_9.setLayout(new BorderLayout());
		panel1_9.add(getButton1("Saturations", Shared.getMessage("Saturations")), BorderLayout.NORTH);
		panel1_9.add(scrollpane_8, BorderLayout.CENTER);
		panel1.add(panel1_9, BorderLayout.CENTER);

		FlatPanel panel1_10 = new FlatPanel();
		flatList_10 = new FlatList();
		List<String> values_9 = new ArrayList<String>();
		// The smallest group, two entries (tables 78 and 79), placed in the last cell of the
		// second row.
		values_9.add(Shared.getMessage("Table") + " 78. " + Shared.getMessage("Time maximum and synchronism adjustment"));
		values_9.add(Shared.getMessage("Table") + " 79. " + Shared.getMessage("Extension of variable phases"));
		flatList_10.setValues(values_9);
		FlatScrollPane scrollpane_9 = new FlatScrollPane();
		scrollpane_9.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollpane_9.setViewportView(flatList_10);
		panel1_10.setRaisedBorder(0, 0, 1, 1);
		panel1_10.setLayout(new BorderLayout());
		panel1_10.add(getButton1("Others", Shared.getMessage("Others")), BorderLayout.NORTH);
		panel1_10.add(scrollpane_9, BorderLayout.CENTER);
		panel1.add(panel1_10, BorderLayout.CENTER);

		FlatPanel panel2 = new FlatPanel();

		FlatPanel panel2_1 = new FlatPanel();
		// Styled like the header buttons but built inline, so it gets no name, no fixed height and
		// no shared listener; it fills its half of the bottom bar.
		FlatButton button1 = new FlatButton();
		button1.getLook().border = false;
		button1.getLook().borderSelected = false;
		button1.getLook().borderRollover = false;
		button1.getLook().horizontalAlignment = SwingConstants.CENTER;
		button1.getLook().horizontalTextPosition = SwingConstants.CENTER;
		button1.setText(Shared.getMessage("Print"));
		panel2_1.setRaisedBorder(0, 0, 0, 1);
		panel2_1.setLayout(new BorderLayout());
		panel2_1.add(button1, BorderLayout.CENTER);

		FlatPanel panel2_2 = new FlatPanel();
		FlatButton button2 = new FlatButton();
		button2.setText(Shared.getMessage("Close"));
		button2.getLook().border = false;
		button2.getLook().borderSelected = false;
		button2.getLook().borderRollover = false;
		button2.getLook().horizontalAlignment = SwingConstants.CENTER;
		button2.getLook().horizontalTextPosition = SwingConstants.CENTER;
		panel2_2.setRaisedBorder(0, 1, 0, 0);
		panel2_2.setLayout(new BorderLayout());
		panel2_2.add(button2, BorderLayout.CENTER);

		// Swaps this panel back out for the tabbed pane. It assumes a parent exists and that the
		// parent's layout takes the BorderLayout.CENTER constraint.
		button2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// The parent is kept first, as getParent() returns null once this panel is removed.
				Container parent = getParent();
				parent.add(flatTabbedPane, BorderLayout.CENTER);
				parent.remove(RTZ32_PanelConfiguration_Tables_Print.this);
				// After the swap, revalidate makes the parent lay out its children again and
				// repaint draws the result; without these the old panel could stay on screen until
				// some other change forces a layout.
				parent.revalidate();
				parent.repaint();
			}
		});

		// The Print and Close cells split the bar's width equally.
		panel2.setLayout(new GridLayout(1, 2));
		panel2.setRaisedBorder(1, 0, 0, 0);
		panel2.add(panel2_1);
		panel2.add(panel2_2);
		// BorderLayout stretches the SOUTH component to full width and keeps its preferred height,
		// so the zero width has no effect and the bar stays 42 pixels tall.
		panel2.setPreferredSize(new Dimension(0, 42));

		setLayout(new BorderLayout());
		// Final assembly: title on top, the 2×5 grid taking the remaining space, the button bar at
		// the bottom. Setting BorderLayout again here replaces the one set at the start with an
		// equivalent one.
		add(new FlatTitle(Shared.getMessage("Print tables"), 28), BorderLayout.NORTH);
		add(panel1, BorderLayout.CENTER);
		add(panel2, BorderLayout.SOUTH);
	}

	/**
	 * Makes a borderless, centred header button whose name is the switch key and whose text is the
	 * caption. All header buttons get the same shared listener, so the name is the only thing that
	 * tells them apart.
	 */
	private FlatButton getButton1(String name, String text) {
		FlatButton button = new FlatButton();
		button.setName(name);
		button.setText(text);
		button.getLook().border = false;
		button.getLook().borderSelected = false;
		button.getLook().borderRollover = false;
		button.getLook().horizontalAlignment = SwingConstants.CENTER;
		button.getLook().horizontalTextPosition = SwingConstants.CENTER;
		// BorderLayout NORTH keeps the preferred height and stretches the width, so each header is
		// 28 pixels tall whatever the zero width says.
		button.setPreferredSize(new Dimension(0, 28));
		button.addActionListener(myActionListener1);
		return button;
	}

	// Selects all entries of the list belonging to the clicked header, or clears them if all are already selected
	private class MyActionListener1 implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			try {
				// The cast holds because this listener is only added in getButton1, which always
				// creates a FlatButton.
				FlatButton button = (FlatButton) e.getSource();
				FlatList flatList = null;
				// Maps the untranslated name set in getButton1 to the matching list. A name with
				// no case leaves flatList null; the dereference below then throws, the catch
				// swallows it, and the click does nothing.
				switch (button.getName()) {
					case "Main":
						flatList = flatList_1;
						break;
					case "Structures and emergency":
						flatList = flatList_2;
						break;
					case "Distributions":
						flatList = flatList_3;
						break;
					case "Actuated":
						flatList = flatList_4;
						break;
					case "Scheduler":
						flatList = flatList_5;
						break;
					case "Microregulation":
						flatList = flatList_6;
						break;
					case "Incompatibilities":
						flatList = flatList_7;
						break;
					case "Trolleys":
						flatList = flatList_8;
						break;
					case "Saturations":
						flatList = flatList_9;
						break;
					case "Others":
						flatList = flatList_10;
						break;
				}
				// Toggle test: when the number of selected indices equals the list size,
				// everything is selected. Example: eight entries with three selected gives 3 ≠ 8,
				// so all eight get selected; the next click sees 8 = 8 and clears them. An empty
				// list gives 0 = 0 and just clears.
				if (flatList.getSelectedIndices().length == flatList.getModel().getSize()) {
					flatList.clearSelection();
				} else {
					// Selects the whole range from index 0 to size − 1, e.g. 0 to 17 for the
					// eighteen distribution tables, replacing any partial selection.
					flatList.setSelectionInterval(0, flatList.getModel().getSize() - 1);
				}
			} catch (Exception e1) {
			}
		}
	}
}
