/*
 * Shows one tab per configured program of an RTZ32 controller and fetches each program's detail
 * panel from the HTTPS listener only when that tab is first shown. reload rebuilds the tabs from
 * the configuration's program count and uses the server's program list to style each tab label.
 * The tab change listener deselects the old tab, fills an empty tab through loadProgram or calls
 * reevaluate on a loaded one, and then calls selection. selection checks the server's creation
 * value through reloadProgram. panelSelected is the state that editable, selection and deselection
 * act on; each does nothing until a tab has been selected and its panel holds exactly one child.
 */
package art.client.GUI.components.devices.window.colors.rtz32.working;

import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfigurationGeneric;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.interop.InteropParameters;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Program;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Programs;
import art.servers.rtzserver.Shared;
import art.servers.rtzserver.controller.ListenerImplementation;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RTZ32_PanelWorking_Programs extends PanelConfigurationGeneric
{
    private RTZ32_Controller controller = null;
    private FlatTabbedPane flatTabbedPane = null;
    /**
     * Null until the first tab change. Each tab panel holds either nothing, because it is not yet
     * loaded or its load failed, or one RTZ32_PanelWorking_Programs_Program.
     */
    private FlatPanel panelSelected = null;

    public RTZ32_PanelWorking_Programs(RTZ32_Controller controller)
    {
        this.controller = controller;

        initialise();
    }

    @Override
    public void editable(boolean value)
    {
        super.editable(value);

        // The child-count check skips tabs whose load failed, because loadProgram empties the
        // panel on failure, and the cast needs that single child.
        if(panelSelected != null && panelSelected.getComponentCount() == 1)
        {
            ((RTZ32_PanelWorking_Programs_Program)panelSelected.getComponent(0)).
                    editable(value);
        }
    }

    @Override
    public void selection()
    {
        if(panelSelected != null && panelSelected.getComponentCount() == 1)
        {
            // reloadProgram may swap the child for a newer one, so editable and selection are
            // applied afterwards and act on whichever panel is now shown.
            reloadProgram(panelSelected, flatTabbedPane.getSelectedIndex());
            ((RTZ32_PanelWorking_Programs_Program)panelSelected.getComponent(0)).
                    editable(isEditable());
            ((RTZ32_PanelWorking_Programs_Program)panelSelected.getComponent(0)).
                    selection();
        }
    }

    @Override
    public void deselection()
    {
        if(panelSelected != null && panelSelected.getComponentCount() == 1)
        {
            ((RTZ32_PanelWorking_Programs_Program)panelSelected.getComponent(0)).
                    deselection();
        }
    }

    public void reload()
    {
        // If the program list cannot be fetched, no tabs are created. A failure partway through
        // keeps the tabs added so far. Either failure is shown in a dialog that does not wait.
        try
        {
            // The tabs are rebuilt from nothing, which drops every loaded program panel; each one
            // is fetched again when its tab is next selected.
            flatTabbedPane.removeAll();

            ListenerImplementation listenerImplementation = (ListenerImplementation) art.
                servers.rtzserver.Shared.controllerListenerHttps.getListenerImplementation();

            InteropParameters parameters = new InteropParameters();
            // Every request made by this class names this panel's controller.
            parameters.addParameter("device", controller.getIdentifier());

            RTZ32_Information_Programs programs_information = (RTZ32_Information_Programs) listenerImplementation.
                    listPrograms(parameters).getResponse();

            // The tab count comes from the controller configuration, not from the server list.
            // With three configured programs the tabs are " 1 ", " 2 " and " 3 ", and tab i asks
            // the server for program i+1.
            for(int i = 0; i < controller.getDeviceConfiguration().rtz32.programs.length; ++i)
            {
                FlatPanel panel = new FlatPanel();
                panel.setLayout(new BorderLayout());
                flatTabbedPane.addTab(" " + (i+1) + " ", panel);

                // Programs that exist on the server get a bold, larger tab label
                if(programs_information.getProgram(i+1) != null)
                {
                    FlatTabbedPane.FlatTab flatTab = flatTabbedPane.getTab(i);
                    flatTab.label.getLook().font = flatTab.label.getFont().deriveFont(14.0f).deriveFont(Font.BOLD);
                    flatTab.label.revalidate();
                }
                else
                {
                    FlatTabbedPane.FlatTab flatTab = flatTabbedPane.getTab(i);
                    flatTab.label.getLook().font = flatTab.label.getFont().deriveFont(11.0f);
                    flatTab.label.revalidate();
                }
            }
        }
        catch(Exception exception)
        {
            FlatDialog.showDialog(SwingUtilities.getRoot(this), art.servers.Shared.getMessage("Error"), exception.getMessage(), false, (byte) 3);
        }
        // This runs whether or not the fetch failed, so a partial or empty tab set is still laid
        // out.
        revalidate();
        repaint();
    }

    private void initialise()
    {
        flatTabbedPane = new FlatTabbedPane();
        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                // The outgoing tab is deselected before panelSelected moves, because deselection
                // acts on whatever panel the field still references.
                deselection();

                panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                /* If empty load */
                if (panelSelected.getComponentCount() == 0) {
                    // On the first visit the program is fetched here, and selection then fetches
                    // it again through reloadProgram to compare creation values. If the load
                    // fails, the panel stays empty and the load is tried again on the next visit.
                    loadProgram(panelSelected, flatTabbedPane.getSelectedIndex());
                } else {
                    RTZ32_PanelWorking_Programs_Program panelWorking_Programs_Program =
                            (RTZ32_PanelWorking_Programs_Program) panelSelected.getComponent(0);
                    panelWorking_Programs_Program.reevaluate();
                }

                selection();
            }
        });

        setLayout(new BorderLayout());
        add(flatTabbedPane, BorderLayout.CENTER);

        // Information data
        reload();

    }

    /**
     * Requests program index+1, passed as a string, for this controller. It adds the resulting
     * panel with the current edit state; on any exception it empties the tab panel so no partial
     * child remains.
     */
    private void loadProgram(FlatPanel panel, int index)
    {
        try
        {
            ListenerImplementation listenerImplementation = (ListenerImplementation) art.
              servers.rtzserver.Shared.controllerListenerHttps.getListenerImplementation();

            InteropParameters parameters = new InteropParameters();
            parameters.addParameter("device", controller.getIdentifier());
            parameters.addParameter("program", "" + (index+1));

            RTZ32_Information_Program program_information = (RTZ32_Information_Program) listenerImplementation.
                    getProgram(parameters).getResponse();

            RTZ32_PanelWorking_Programs_Program panelWorking_Programs_Program =
              new RTZ32_PanelWorking_Programs_Program(program_information, index+1);
            panelWorking_Programs_Program.editable(isEditable());
            panel.add(panelWorking_Programs_Program, BorderLayout.CENTER);
        }
        catch(Exception exception)
        {
            panel.removeAll();
        }
    }

    /**
     * Callers call this only when the tab panel already holds a loaded program panel. Any
     * exception, including a failed request, a null creation or a root window that is not a
     * FlatWindow, is swallowed and leaves the shown panel unchanged.
     */
    private void reloadProgram(FlatPanel panel, int index)
    {
        try
        {
            ListenerImplementation listenerImplementation = (ListenerImplementation) art.
              servers.rtzserver.Shared.controllerListenerHttps.getListenerImplementation();

            InteropParameters parameters = new InteropParameters();
            parameters.addParameter("device", controller.getIdentifier());
            parameters.addParameter("program", "" + (index+1));

            RTZ32_Information_Program program_information = (RTZ32_Information_Program) listenerImplementation.
                    getProgram(parameters).getResponse();

            // Offer a reload when the server holds a different version than the one shown
            if(!program_information.creation.equals(((RTZ32_PanelWorking_Programs_Program)panel.getComponent(0)).
                    program_information.creation))
            {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
                // The panel is replaced only when the dialog returns 0.
                int answer = FlatDialog.showDialog(window, art.servers.Shared.getMessage("Copying"),
                        art.servers.Shared.getMessage("A newer version of was detected. Do you want to reload?"),
                        true, (byte) 1);
                if (answer == 0) {
                    // The new panel is built before the old one is removed, so a failure here
                    // keeps the old panel on screen. The tab label is then given the same bold
                    // 14-point style that reload gives programs present on the server.
                    RTZ32_PanelWorking_Programs_Program panelWorking_Programs_Program =
                            new RTZ32_PanelWorking_Programs_Program(program_information, index + 1);
                    panelWorking_Programs_Program.editable(isEditable());
                    panel.removeAll();
                    panel.add(panelWorking_Programs_Program, BorderLayout.CENTER);
                    FlatTabbedPane.FlatTab flatTab = flatTabbedPane.getTab(index);
                    flatTab.label.getLook().font = flatTab.label.getFont().deriveFont(14.0f).deriveFont(Font.BOLD);
                    flatTab.label.revalidate();
                }
            }
        }
        catch(Exception exception)
        {
        }
    }
}
