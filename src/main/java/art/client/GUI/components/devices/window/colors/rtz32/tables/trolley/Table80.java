/*
 * Shows, for each program of an RTZ32 configuration, the first four trolley master correlation
 * times and the first four slave times in a read-only table with one row per program. reload
 * flattens configuration.rtz32.programs into private TableData rows whose field names equal the
 * column keys built in initialise. The constructor must call initialise before reload, because
 * reload uses the table that initialise creates. The split pane holds the table on the left and
 * the base scroll pane on the right, with the divider held at 900 on every resize.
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

public class Table80 extends Table
{
    public Table80(RTZ32_ControllerConfiguration configuration)
    {
        super(configuration, "table80.html");

        initialise();
        reload(configuration);
    }

    @Override
    public void reload(RTZ32_ControllerConfiguration configuration)
    {
        super.reload(configuration);

        try
        {
            // Each program gets exactly one row, numbered from 1: programs[0] becomes the row with
            // program 1, programs[1] the row with program 2, and so on.
            TableData[] data = new TableData[configuration.rtz32.programs.length];
            for(int i = 0; i < configuration.rtz32.programs.length; ++i)
            {
                data[i] = new TableData();
                data[i].program = i+1;

                // Indices 0 to 3 are read from both arrays. An array with fewer than four entries
                // throws, the catch clears the whole table, and no program is shown at all.
                data[i].correlation1 = configuration.rtz32.programs[i].trolley.correlationsMaster[0].time;
                data[i].correlation2 = configuration.rtz32.programs[i].trolley.correlationsMaster[1].time;
                data[i].correlation3 = configuration.rtz32.programs[i].trolley.correlationsMaster[2].time;
                data[i].correlation4 = configuration.rtz32.programs[i].trolley.correlationsMaster[3].time;
                // The slave correlation times are stored in the fields behind the "Timeout"
                // columns.
                data[i].timeout1 = configuration.rtz32.programs[i].trolley.correlationsSlave[0].time;
                data[i].timeout2 = configuration.rtz32.programs[i].trolley.correlationsSlave[1].time;
                data[i].timeout3 = configuration.rtz32.programs[i].trolley.correlationsSlave[2].time;
                data[i].timeout4 = configuration.rtz32.programs[i].trolley.correlationsSlave[3].time;
            }
            // setData runs only after every row is built, so a failure partway through never shows
            // a partial list.
            table.tableData.setData(data);
        }
        catch (Exception exception) { table.tableData.clearData(); }
    }

    private void initialise()
    {
        FlatPanel panel = new FlatPanel();
        table = new FlatTable("table");
        // Column widths add up to 1.00: 0.12 for Program plus eight columns of 0.11.
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(
                Shared.getMessage("Program"), "program", 0.12f, false, true, 0));
        // The loop produces the keys "correlation1" to "correlation4", which must match the
        // TableData field names, and titles such as "Correlation 1".
        for(int i = 0; i < 4; ++i)
        {
            table.tableData.addTableColumn(newTableDataColumn(
                    Shared.getMessage("Correlation") + " " + (i+1), "correlation" + (i+1),
                    0.11f, true, true, 0, 0, 255));
        }
        for(int i = 0; i < 4; ++i)
        {
            table.tableData.addTableColumn(newTableDataColumn(
                    Shared.getMessage("Timeout") + " " + (i+1), "timeout" + (i+1),
                    0.11f, true, true, 0, 0, 255));
        }
        table.initialise();
        table.getLook().colorBackground =
                FlatGUI.lookDesign.getColor("panel.color.background");
        table.revalidate();
        table.tableData.properties.sortNameColumn = Shared.getMessage("Program");
        table.tableData.properties.sortAscendent = true;
        table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.allowEditing(false);
        table.setEditable(false);

        MyTableCellRenderHeader headerRender = new MyTableCellRenderHeader(table,
                new Insets(0, 0, 1, 1));
        MyTableCellRenderValue valueRender = new MyTableCellRenderValue(table,
                new Insets(0, 0, 1, 1));
        // Renderer names are rebuilt with the same message, space and number as the column titles
        // above, so the two loops must stay in step with them.
        table.setFlatCellRender(Shared.getMessage("Program"), headerRender);
        for(int i = 0; i < 4; ++i)
        {
            table.setFlatCellRender(Shared.getMessage("Correlation") + " " + (i+1), valueRender);
            table.setFlatCellRender(Shared.getMessage("Timeout") + " " + (i+1), valueRender);
        }

        panel.setLayout(new BorderLayout());
        panel.add(table, BorderLayout.CENTER);

        FlatSplitPane flatSplitPane = new FlatSplitPane();
        panel.setMinimumSize(new Dimension(0, 0));
        // The preferred width of 900 and the divider location of 900 set below are kept equal.
        panel.setPreferredSize(new Dimension(900, 0));
        scrollpane.setMinimumSize(new Dimension(0, 0));
        scrollpane.setPreferredSize(new Dimension(0, 0));
        flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane.setOneTouchExpandable();
        flatSplitPane.changeDividerSize(16);
        flatSplitPane.setLeftComponent(panel);
        flatSplitPane.setRightComponent(scrollpane);
        flatSplitPane.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent e) {
                FlatSplitPane flatSplitPane = (FlatSplitPane)e.getSource();
                flatSplitPane.setDividerLocation(900);
            }
        });

        setLayout(new BorderLayout());
        add(new FlatTitle(Shared.getMessage("Correlations"),
                32), BorderLayout.NORTH);
        add(flatSplitPane, BorderLayout.CENTER);
    }

    /**
     * Row type for the table model. Each field name must stay equal to a column key in initialise,
     * and every value is a plain int copied in reload.
     */
    private class TableData
    {
        public int program;
        public int correlation1;
        public int correlation2;
        public int correlation3;
        public int correlation4;
        public int timeout1;
        public int timeout2;
        public int timeout3;
        public int timeout4;
    }
}
