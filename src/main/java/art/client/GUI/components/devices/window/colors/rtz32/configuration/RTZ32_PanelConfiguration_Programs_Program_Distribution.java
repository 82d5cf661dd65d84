/*
 * Shows the distribution diagram for one program of an RTZ32 controller configuration inside a
 * flat panel. The constructor builds the diagram from the configuration's rtz32 model and the
 * program number, then revalidates it. Later selections only revalidate, and edit-mode changes
 * reach the diagram through grants.
 */
package art.client.GUI.components.devices.window.colors.rtz32.configuration;

import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfigurationGeneric;
import art.client.GUI.components.devices.window.colors.rtz32.configuration.components.Diagram_Distribution;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;

import java.awt.BorderLayout;

public class RTZ32_PanelConfiguration_Programs_Program_Distribution extends PanelConfigurationGeneric {

    private RTZ32_ControllerConfiguration configuration = null;
    private boolean initialised = false;

    public Diagram_Distribution diagram_Distribution = null;

    // program
    private int programNumber = 0;

    /* Constructor */

    public RTZ32_PanelConfiguration_Programs_Program_Distribution(RTZ32_ControllerConfiguration configuration, int programNumber) {
        this.configuration = configuration;
        this.programNumber = programNumber;

        initialise();
        reload();
    }

    public void reevaluate() {
        // The diagram recomputes first, so the repaint that follows draws the updated state.
        diagram_Distribution.reevaluate();
        diagram_Distribution.repaint();
    }

    public RTZ32_Configuration_Program getProgram() {
        return configuration.rtz32.getProgram(programNumber);
    }

    @Override
    public void editable(boolean value) {
        // super.editable runs first, so grants copies isEditable() as it stands after that call.
        super.editable(value);
        grants();
    }

    @Override
    public void selection() {
        if (!initialised) {
            initialise();
        }
        reload();
    }

    @Override
    public void deselection() {
    }

    public void grants() {
        // Guards against a call made before initialise has created the diagram.
        if (diagram_Distribution != null) {
            diagram_Distribution.editable(isEditable());
        }
    }

    public void reload() {
        diagram_Distribution.revalidate();
    }

    private void initialise() {

        FlatPanel panel = new FlatPanel();

        // The diagram gets the rtz32 model and the program number, the same pair getProgram uses
        // for its lookup.
        diagram_Distribution = new Diagram_Distribution(configuration.rtz32, programNumber);

        panel.setLayout(new BorderLayout());
        panel.add(diagram_Distribution, BorderLayout.CENTER);

        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);

        // Setting the flag stops selection from building and adding a second diagram.
        initialised = true;
    }
}
