/*
 * Hosts an RTZ32 controller's working views as two tabs, Programs and Tables, with an Edit toggle
 * that sets both views editable or read-only. The constructor calls reload, which rebuilds every
 * child through initialise. selection adds the Edit button to the enclosing FlatWindow's button
 * menu and forwards selection to the current tab; deselection removes the button and forwards
 * deselection. A tab change runs deselection and then selection, so the button is removed before
 * it is added again, and the old tab is deselected before the new one is selected.
 */
package art.client.GUI.components.devices.window.colors.rtz32.working;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfigurationGeneric;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.library.utils.resources.Resources;
import art.servers.Shared;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RTZ32_PanelWorkings extends ArticPanel
{
    private RTZ32_Controller controller = null;
    private RTZ32_ControllerConfiguration configuration = null;
    private FlatTabbedPane flatTabbedPane = null;
    /**
     * This is the last tab that was selected. deselection acts on it before selection replaces it
     * with the newly selected tab.
     */
    private PanelConfigurationGeneric selectedPanel = null;
    private FlatToggleButton buttonEdit = null;
    private FlatPanel panelContent = null;
    private RTZ32_PanelWorking_Programs panelWorking_Programs = null;
    private RTZ32_PanelWorking_Tables panelWorking_Tables = null;

    public RTZ32_PanelWorkings(RTZ32_Controller controller)
    {
        this.controller = controller;

        reload();
    }

    public void reload()
    {
        initialise();
    }

    public void grants() { }

    public void help() { }

    public void timer() { }

    public void print() { }

    /**
     * Edit state goes to both tabs, not only the visible one, so switching tabs keeps them
     * consistent. The null checks cover calls made before initialise has built them.
     */
    public void edit(boolean value)
    {
        if(panelWorking_Programs != null)
        {
            panelWorking_Programs.editable(value);
        }
        if(panelWorking_Tables != null)
        {
            panelWorking_Tables.editable(value);
        }

    }

    @Override
    public void selection()
    {
        // If the component is not yet inside a FlatWindow, the cast or call throws and is
        // swallowed. No button is added, and selectedPanel keeps its old value.
        try
        {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.addButtonSeparator();
            window.addButtonMenu(new FlatToggleButton[] {buttonEdit});
            window.addTransparentSeparator(4);

            selectedPanel = (PanelConfigurationGeneric) flatTabbedPane.getSelectedComponent();
            selectedPanel.selection();
        }
        catch (Exception exception) { }
    }

    @Override
    public void deselection()
    {
        // A failure in the window steps also skips selectedPanel.deselection, because both share
        // one try block.
        try
        {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeButtonSeparator();
            window.removeComponentMenu(new Component[]{buttonEdit});
            window.removeTransparentSeparator();

            selectedPanel.deselection();
        }
        catch (Exception exception) { }
    }

    private void initialise()
    {
        // Clearing first means a repeated reload replaces the children instead of stacking new
        // ones beside the old.
        removeAll();

        buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
        buttonEdit.setPreferredSize(new Dimension(buttonEdit.getStringWidth(), 0));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        buttonEdit.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // The toggle's selected state is passed straight to edit, so pressing the button
                // flips both tabs together.
                edit(buttonEdit.isSelected());
            }
        });

        panelWorking_Programs = new RTZ32_PanelWorking_Programs(controller);
        panelWorking_Tables = new RTZ32_PanelWorking_Tables(controller.getDeviceConfiguration());

        flatTabbedPane = new FlatTabbedPane();
        flatTabbedPane.addTab(Shared.getMessage("Programs"), panelWorking_Programs);
        flatTabbedPane.addTab(Shared.getMessage("Tables"), panelWorking_Tables);
        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                deselection();

                selection();
            }
        });

        panelContent = new FlatPanel();
        panelContent.setLayout(new BorderLayout());
        panelContent.add(flatTabbedPane, BorderLayout.CENTER);

        setLayout(new BorderLayout());
        add(flatTabbedPane, BorderLayout.CENTER);

        // The Programs tab is the first tab added, and setting it here gives deselection a target
        // before any selection has run.
        selectedPanel = panelWorking_Programs;
    }
}
