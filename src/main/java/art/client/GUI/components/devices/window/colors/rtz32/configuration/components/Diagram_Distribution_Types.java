/*
 * Shows one combo box per valid signal group of an RTZ32 configuration, each listing the group
 * types, and writes a chosen type back into both the configuration and the program being edited. A
 * type 20 group takes four table rows: its combo plus three blank labels. Because of that,
 * reevaluate rebuilds the table when the group count changes or a group moves to or from type 20.
 * On each resize the row heights are shared evenly over the panel height and every combo is
 * refilled from the stored type. The events flag is false while resize writes these values, so
 * groups reacts only to changes made outside resize while editable is on.
 */
package art.client.GUI.components.devices.window.colors.rtz32.configuration.components;

import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JLabel;

public class Diagram_Distribution_Types extends FlatPanel {

    private RTZ32_Configuration configuration = null;
    private int programNumber = 0;
    private Diagram_Distribution distribution = null;
    /**
     * -1 until the first build; after that, the group count the table was last built for, or 0
     * after a failed build.
     */
    private int numberGroups = -1;

    private FlatTableInput table1 = null;
    private boolean editable = false;
    /**
     * True only outside resize; groups ignores combo changes while it is false.
     */
    private boolean events = false;
    private FlatPanel panel1 = null;

    public Diagram_Distribution_Types(RTZ32_Configuration configuration, int programNumber, Diagram_Distribution distribution) {
        this.configuration = configuration;
        this.programNumber = programNumber;
        this.distribution = distribution;

        initialise();
    }

    /**
     * Applies to the current table only; reevaluate sets the flag again on each new table it
     * builds.
     */
    public void editable(boolean value) {
        editable = value;

        this.table1.setEditable(editable);
    }
    
    public void reevaluate() {

        try {
            // Each rebuild makes a new table, so rows from an earlier group count go with the old
            // one.
            this.table1 = new FlatTableInput(100);
            this.table1.setEditable(editable);

            this.panel1.removeAll();
            this.panel1.add(this.table1.getScrollPane(), BorderLayout.CENTER);

            // Groups of type 20 take four rows in the table
            for (int i = 0; i < this.configuration.getNumberValidGroups(); i++)
                if (this.configuration.groups[i].getType() != 20) {
                    this.table1.addComboBox("G" + (i + 1), RTZ32_Configuration_Group.TYPES);
                    // Ties each combo to this panel and to the name of the groups method.
                    this.table1.setFieldIndex("G" + (i + 1), this, "groups");
                } else {
                    this.table1.addComboBox("G" + (i + 1), RTZ32_Configuration_Group.TYPES);
                    this.table1.setFieldIndex("G" + (i + 1), this, "groups");

                    this.table1.addComponent("", new JLabel());
                    this.table1.addComponent("", new JLabel());
                    this.table1.addComponent("", new JLabel());
                }

            // Recorded only after every row is added, so reload then treats the table as current.
            numberGroups = this.configuration.getNumberValidGroups();
        } catch (Exception e) {
            // A reset to 0 makes the reload of the next resize rebuild the table; returning here
            // keeps the resize below from rebuilding it at once, over and over.
            numberGroups = 0;
            return;
        }

        this.table1.setEditable(editable);

        this.resize();
    }

    private void reload() {
        try {
            // Rebuilds only when the group count changes; a type change to or from 20 at the same
            // count is handled by groups calling reevaluate itself.
            if (numberGroups != this.configuration.getNumberValidGroups()) reevaluate();
        } catch (Exception e) {
            numberGroups = 0;
        }
    }

    /**
     * The table is built by reload, as numberGroups starts at -1, which no count of valid groups
     * matches.
     */
    private void initialise() {
        this.removeAll();

        this.panel1 = new FlatPanel();
        this.panel1.setLayout(new BorderLayout());

        this.setLayout(new BorderLayout());
        this.add(panel1, BorderLayout.CENTER);

        this.reload();

        // Every later resize runs reload and the row height layout again.
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                Diagram_Distribution_Types.this.resize();
            }
        });
    }

    private void resize() {
        try {
            // Blocks groups while setValue below refills the combos, so the refill is not taken
            // for a user edit.
            events = false;

            reload();

            int rows = 0;
            for (int i = 0; i < configuration.getNumberValidGroups(); i++)
                if (configuration.groups[i].getType() != 20)
                    rows += 1;
                else
                    rows += 4;

            // Example: a panel height of 400 with groups of types 3, 5 and 20 gives rows = 1 + 1 +
            // 4 = 6, and h = (int) 66.67 - 1 = 65.
            int h = (int) (this.panel1.getHeight() / (double) (rows)) - 1;
            int position = 0;
            for (int i = 0; i < this.configuration.getNumberValidGroups(); i++) {
                // The text is the type, " - " and its name; groups parses the number back from the
                // part before " - ".
                this.table1.setValue("G" + (i + 1), this.configuration.groups[i].getType() + " - " + this.configuration.groups[i].getTypeName());

                if (configuration.groups[i].getType() != 20) {
                    // position counts table rows, not groups, so it stays in step with the three
                    // blank rows added for each type 20 group.
                    this.table1.setHeight(position++, h);
                } else {
                    this.table1.setHeight(position++, h);
                    this.table1.setHeight(position++, h);
                    this.table1.setHeight(position++, h);
                    this.table1.setHeight(position++, h);
                }
            }

            this.table1.revalidate();
            this.panel1.revalidate();

        } catch (Exception e) {
        }

        // Reached even when the try above failed, so edits are accepted again afterwards.
        events = true;
    }

    private void groups(int index) {
        boolean reevaluate = false;
        RTZ32_Configuration_Program program = configuration.getProgram(programNumber);

        if (events && editable) {

            for (int i = 0; i < configuration.getNumberValidGroups(); i++) {
                String value = (String) this.table1.getValue("G" + (i + 1));
                // Example: a value of "20 - " followed by the name splits to "20", giving type 20.
                int type = Integer.parseInt(value.split(" - ")[0]);

                if (configuration.groups[i].type != type) {
                    // A type 20 group needs four rows, so a change to or from it rebuilds the table.
                    if (type == 20 || configuration.groups[i].type == 20) reevaluate = true;
                    this.configuration.groups[i].setType(type);
                    // The type is kept the same in the configuration and in the selected program.
                    program.groups[i].setType(type);

                    // The distribution diagram, its bars and its impulses are refreshed once for
                    // each group whose type changed.
                    distribution.reevaluate();
                    distribution.diagram_Distribution_Bars.repaint();
                    distribution.diagram_Distribution_Impulses.reevaluate();
                }
            }
        }

        if (reevaluate) this.reevaluate();
        // Runs on every call, even when events or editable was off or no type changed.
        distribution.changeMade();
    }
}
