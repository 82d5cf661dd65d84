/*
 * Shows the trolley group times of an RTZ32 controller configuration as a read-only table, with
 * the panel's scroll pane beside it in a horizontal split pane. The constructor builds the widgets
 * once through initialise. It then fills them through reload, which hands
 * configuration.rtz32.trolleys.times to the table model and empties the table if that read throws.
 */
package art.client.GUI.components.devices.window.colors.rtz32.tables.trolley;

import art.client.GUI.components.devices.window.colors.rtz32.tables.Table;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.servers.Shared;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

public class Table75 extends Table
{
    public Table75(RTZ32_ControllerConfiguration configuration)
    {
        super(configuration, "table75.html");

        // initialise must run before reload because reload dereferences table. Even its catch
        // branch calls table.tableData.clearData(), so a null table would escape the catch.
        initialise();
        reload(configuration);
    }

    @Override
    public void editable(boolean value)
    {
        // Each widget is checked for null, so a call made before the widgets exist changes only
        // those that are already built.
        if(tableinput != null) tableinput.setEditable(value);
        if(table != null) table.setEditable(value);
    }

    @Override
    public void reload(RTZ32_ControllerConfiguration configuration)
    {
        // The base reload runs first, and then this class replaces the rows of its own table.
        super.reload(configuration);

        try
        {
            // Any exception while reading the times, such as a null trolleys, clears the table
            // rather than leaving rows from an earlier configuration.
            table.tableData.setData(configuration.rtz32.trolleys.times);
        }
        catch (Exception exception) { table.tableData.clearData(); }
    }

    private void initialise()
    {
        FlatPanel panel = new FlatPanel();
        table = new FlatTable("table");
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(
                Shared.getMessage("Table"), "number", 0.39f, false, true, 0));
        table.tableData.addTableColumn(newTableDataColumn(
                Shared.getMessage("Tolerance time"), "toleranceTime", 0.40f,
                true, true, 0, 0, 255));
        table.tableData.addTableColumn(newTableDataColumn(
                Shared.getMessage("Inhibition time"), "inhibitionTime", 0.40f,
                true, true, 0, 0, 255));
        table.initialise();
        table.getLook().colorBackground =
                FlatGUI.lookDesign.getColor("panel.color.background");
        table.revalidate();
        // The sort column and the renderers below are named by the translated title, so each must
        // use the same Shared.getMessage key as the column it refers to.
        table.tableData.properties.sortNameColumn = Shared.getMessage("Table");
        table.tableData.properties.sortAscendent = true;
        table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The table starts read-only. Later editable calls toggle only setEditable and never call
        // allowEditing again.
        table.allowEditing(false);
        table.setEditable(false);

        // The header-style renderer goes to the "Table" column, and one value renderer instance is
        // shared by both time columns.
        MyTableCellRenderHeader headerRender = new MyTableCellRenderHeader(table,
                new Insets(0, 0, 1, 1));
        MyTableCellRenderValue valueRender = new MyTableCellRenderValue(table,
                new Insets(0, 0, 1, 1));
        table.setFlatCellRender(Shared.getMessage("Table"), headerRender);
        table.setFlatCellRender(Shared.getMessage("Tolerance time"), valueRender);
        table.setFlatCellRender(Shared.getMessage("Inhibition time"), valueRender);

        panel.setLayout(new BorderLayout());
        panel.add(table, BorderLayout.CENTER);

        FlatSplitPane flatSplitPane = new FlatSplitPane();
        // Zero minimum sizes let the divider squeeze either side down to nothing, and the panel's
        // preferred width of 400 matches the divider location set on resize.
        panel.setMinimumSize(new Dimension(0, 0));
        panel.setPreferredSize(new Dimension(400, 0));
        scrollpane.setMinimumSize(new Dimension(0, 0));
        scrollpane.setPreferredSize(new Dimension(0, 0));
        flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane.setOneTouchExpandable();
        flatSplitPane.changeDividerSize(16);
        flatSplitPane.setLeftComponent(panel);
        flatSplitPane.setRightComponent(scrollpane);
        // Every resize of the split pane puts the divider back at 400, so a position the user
        // dragged to lasts only until the next resize.
        flatSplitPane.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent e) {
                FlatSplitPane flatSplitPane = (FlatSplitPane)e.getSource();
                flatSplitPane.setDividerLocation(400);
            }
        });

        setLayout(new BorderLayout());
        add(new FlatTitle(Shared.getMessage("Trolley groups times"),
                32), BorderLayout.NORTH);
        add(flatSplitPane, BorderLayout.CENTER);
    }
}
