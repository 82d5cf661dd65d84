/*
 * Builds the device window for an RTZ32 controller: a tabbed pane with a configuration panel and a
 * working panel, plus an actions panel that is created but not added as a tab. reload and timer
 * are forwarded to all three panels. selection moves the selected mark between tab panels when the
 * tab changes or the window is shown.
 */
package art.servers.rtzserver.gui;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceActions;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.colors.rtz.actions.PanelRTZ32Commands;
import art.client.GUI.components.devices.window.colors.rtz32.configuration.RTZ32_PanelConfiguration;
import art.client.GUI.components.devices.window.colors.rtz32.working.RTZ32_PanelWorkings;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.utils.resources.Resources;
import art.servers.Shared;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RTZ32_Window extends DeviceWindow {

	private RTZ32_PanelConfiguration panelConfiguration = null;
	private RTZ32_PanelWorkings panelWorkings = null;
	private AbstractPanelDeviceActions panelActions = null;
	
	/** Creates new form Window */
	public RTZ32_Window(Device device, DeviceCommands deviceCommands) {
		super(device);
		
		setIcon( Resources.getResourceURL("data/art.client/icons/24x24/semaphore.png"));
		// The device number is zero-padded to five digits, so device 42 gets a title beginning
		// "00042 - ".
		setTitle(String.format("%05d", device.information.number)+" - "+ device.getDeviceInformation().getName());

		initialise(deviceCommands);
	}
	
	/**
	 * The null checks keep reload and timer harmless if they are called before initialise has
	 * created the panels.
	 */
	public void reload() {
		if (panelConfiguration != null) {
			panelConfiguration.reload();
		}
		if (panelWorkings!= null) {
			panelWorkings.reload();
		}
		if (panelActions != null) {
			panelActions.reload();
		}
	}

	public void timer() {
		super.timer();
		
		if (panelConfiguration != null) {
			panelConfiguration.timer();
		}
		if (panelWorkings!= null) {
			panelWorkings.timer();
		}
		if (panelActions != null) {
			panelActions.timer();
		}
		
	}

	/**
	 * Deselects the previously selected panel, then selects the current tab's component. The cast
	 * requires each tab to be an ArticPanel, and any exception, including a failed cast, is
	 * swallowed so none escapes to the listener.
	 */
	protected void selection() {
		try {
			// / SELECCION PANEL
			if (panelSelected != null) {
				panelSelected.deselection();
			}
			panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
			if (panelSelected != null) {
				panelSelected.selection();
			}
		} catch (Exception x) {
		}
	}

	public void help() {
	}

	public void dispose() {

		super.dispose();
	}

	private void initialise(DeviceCommands deviceCommands) {


		RTZ32_Controller rtz32_current = (RTZ32_Controller) getDevice();

		// PREPARAR DATOS VISUALIZACION
		FlatPanel panel = new FlatPanel();

		flatTabbedPane = new FlatTabbedPane();

		panelConfiguration = new RTZ32_PanelConfiguration( rtz32_current);
		panelWorkings = new RTZ32_PanelWorkings( rtz32_current);
		
		panelActions = new AbstractPanelDeviceActions(rtz32_current, null, PanelRTZ32Commands.class);

		flatTabbedPane.addTab(Shared.getMessage("Configuration"), panelConfiguration);
		flatTabbedPane.addTab(Shared.getMessage("Working"), panelWorkings);

		flatTabbedPane.allowTitleChange(false);
		// The last tab is selected before the change listener is attached, and the first tab only
		// at the end of initialise, so the final switch happens with the listener in place.
		flatTabbedPane.setSelectedIndex(flatTabbedPane.getTabCount() - 1);
		flatTabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				selection();
			}
		});

		panel.setLayout( new BorderLayout());
		panel.add( flatTabbedPane);
		
		// Showing the window also runs selection, so the panel of the initially selected tab is
		// marked selected.
		addComponentListener( new ComponentAdapter() {

			public void componentShown(ComponentEvent event) {
				selection();
			}
			
		});

		setContent( panel);
		
		flatTabbedPane.setSelectedIndex(0);

	}

}
