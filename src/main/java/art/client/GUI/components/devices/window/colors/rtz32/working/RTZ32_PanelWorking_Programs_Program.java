/*
 * Shows and edits the working copy of one RTZ32 controller program. The top is a header of two
 * input tables: creation date, validated flag and user on the left, and the description on the
 * right. Below it sits a distribution panel built from the program's configuration. When the panel
 * is selected it adds Options, Load/Save, Undo, Redo and Print buttons to the enclosing
 * FlatWindow's toolbar, and deselection takes them away again. Options opens a popup to change the
 * display, add or remove trolley elements and copy the program to another number. Load/Save
 * reaches the server listener implementation directly to load, save or validate. The fields
 * program_information and configuration are shared by every action: load replaces both, reload
 * rebuilds the diagram from them, and any diagram change clears the validated flag through
 * MyChangeListener.
 */
package art.client.GUI.components.devices.window.colors.rtz32.working;

import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfigurationGeneric;
import art.client.GUI.components.devices.window.colors.rtz32.configuration.RTZ32_PanelConfiguration_Programs_Program_Distribution;
import art.client.GUI.components.devices.window.colors.rtz32.configuration.components.Diagram_Distribution_ChangeListener;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatWindow;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerConfiguration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Cancellation;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Correlation_Master;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Correlation_Slave;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Retractable;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Saturation;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_VariablePhase;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Program;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Validation_Result;
import art.library.utils.resources.Resources;
import art.servers.Shared;
import art.servers.rtzserver.controller.ListenerImplementation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class RTZ32_PanelWorking_Programs_Program extends PanelConfigurationGeneric
{
  /**
   * Program number used for getProgram and, minus one, as an index into the programs array, so it
   * counts from one; copyTo relies on this when it reads programs[this.programNumber - 1].
   */
  private int programNumber = 0;
  /**
   * Working copy shown by this panel; load swaps in the object returned by the server, and save
   * and MyChangeListener update its validated and username fields in place.
   */
  public RTZ32_Information_Program program_information = null;
  /**
   * Always taken from program_information.configuration, in the constructor and again in load, so
   * both fields describe the same working copy.
   */
  private RTZ32_ControllerConfiguration configuration = null;
  /**
   * Recreated by every reload, so any reference to the old distribution panel goes stale after a
   * load; it is null only before the first reload finishes.
   */
  private RTZ32_PanelConfiguration_Programs_Program_Distribution panelConfiguration_Programs_Program_Distribution = null;

  /**
   * Holder for the distribution panel in the CENTER of this panel; reload empties it before adding
   * the new diagram.
   */
  private FlatPanel panel2 = null;
  private FlatButton buttonOptions = null;
  private FlatButton buttonLoadSave = null;
  private FlatButton buttonUndo = null;
  private FlatButton buttonRedo = null;
  private FlatButton buttonPrint = null;
  /**
   * Header values (creation date, validated, user), written only by code; unlike table2, editable
   * never changes it.
   */
  private FlatTableInput table1 = null;
  /**
   * Description table; its editable state follows editable(), and reload links its row to
   * program_information.description.
   */
  private FlatTableInput table2 = null;

  /**
   * Every Add item shares one listener, which tells them apart by the item's name.
   */
  private MyActionListener1 myActionListener1 = new MyActionListener1();
  /**
   * Every Remove and Clear item shares one listener, which switches on the item's name.
   */
  private MyActionListener2 myActionListener2 = new MyActionListener2();
  /**
   * Handed to each new diagram in reload so diagram edits clear the validated flag.
   */
  private MyChangeListener myChangeListener = new MyChangeListener();

  /**
   * initialise must run before reload, because reload uses the buttons, panel2 and both tables
   * that initialise creates; a null program_information fails at the second line.
   */
  public RTZ32_PanelWorking_Programs_Program(RTZ32_Information_Program program_information, int programNumber)
  {
    this.program_information = program_information;
    this.configuration = program_information.configuration;
    this.programNumber = programNumber;

    initialise();
    reload();
  }

  /**
   * Resolved through the current configuration each call, so after load it returns the program
   * from the newly loaded working copy.
   */
  public RTZ32_Configuration_Program getProgram()
  {
    return this.configuration.rtz32.getProgram(programNumber);
  }

  /**
   * After the superclass records the flag, the description table follows it, and grants shows or
   * hides undo and redo and passes the flag to the distribution panel.
   */
  @Override
  public void editable(boolean value)
  {
    super.editable(value);

    if (table2 != null)
      table2.setEditable(value);

    grants();
  }

  @Override
  public void selection()
  {
    // If this panel is not inside a FlatWindow, getRoot or the cast throws, nothing is added and
    // the exception is swallowed, but the distribution panel is still selected below.
    try
    {
      // Cogo la ventana ppal y le añado los botones
      FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
      window.addButtonSeparator();
      window.addButtonMenu(new FlatButton[]{buttonOptions});
      window.addButtonMenu(new FlatButton[]{buttonLoadSave});
      window.addButtonMenu(new FlatButton[]{buttonUndo});
      window.addButtonMenu(new FlatButton[]{buttonRedo});
      window.addButtonSeparator();
      window.addButtonMenu(new FlatButton[]{buttonPrint});

      // Undo and redo appear on the toolbar only while the panel is editable; initialise creates
      // them hidden.
      buttonUndo.setVisible(isEditable());
      buttonRedo.setVisible(isEditable());
    }
    catch (Exception e)
    {
    }

    if (panelConfiguration_Programs_Program_Distribution != null)
    {
      panelConfiguration_Programs_Program_Distribution.selection();
      panelConfiguration_Programs_Program_Distribution.editable(isEditable());
    }
  }

  @Override
  public void deselection()
  {
    // Removal follows the same order as selection; a failure partway leaves the remaining buttons
    // on the toolbar and is swallowed.
    try
    {
      // Removes the same five buttons and two separators that selection added.
      FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

      window.removeButtonSeparator();
      window.removeComponentMenu(new Component[]{buttonOptions});
      window.removeComponentMenu(new Component[]{buttonLoadSave});
      window.removeComponentMenu(new Component[]{buttonUndo});
      window.removeComponentMenu(new Component[]{buttonRedo});
      window.removeButtonSeparator();
      window.removeComponentMenu(new Component[]{buttonPrint});
    }
    catch (Exception e)
    {
    }

    // The distribution panel is deselected even when removing the toolbar buttons failed.
    if (panelConfiguration_Programs_Program_Distribution != null)
      panelConfiguration_Programs_Program_Distribution.deselection();
  }

  /**
   * Shows or hides undo and redo to match the editable flag and passes that flag to the
   * distribution panel. During initialise the panel is not yet in a window, so the window part
   * throws and is ignored, and the distribution panel is still null.
   */
  public void grants()
  {
    try
    {
      FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

      if (isEditable())
      {
        window.showComponentMenu(new Component[]{buttonUndo});
        window.showComponentMenu(new Component[]{buttonRedo});
      }
      else
      {
        window.hideComponentMenu(new Component[]{buttonUndo});
        window.hideComponentMenu(new Component[]{buttonRedo});
      }
    }
    catch (Exception e)
    {
    }

    if (panelConfiguration_Programs_Program_Distribution != null)
    {
      panelConfiguration_Programs_Program_Distribution.editable(isEditable());
    }
  }

  /**
   * Rebuilds the diagram and header from the current configuration and program_information; load
   * calls it after replacing both, and the constructor calls it once after initialise.
   */
  public void reload()
  {
    // Cogo el programa
    RTZ32_Configuration_Program program = configuration.rtz32.getProgram(programNumber);

    // Saco todos
    for(RTZ32_Configuration_Program_Trolley_Retractable retractable:program.trolley.retractables)
      retractable.visible = true;

    // Both buttons start disabled for the new diagram, which receives them just below through
    // setButtons.
    buttonUndo.setEnabled(false);
    buttonRedo.setEnabled(false);
    // Clears the previous diagram so panel2 never holds two distribution panels after a load.
    panel2.removeAll();

    panelConfiguration_Programs_Program_Distribution = new RTZ32_PanelConfiguration_Programs_Program_Distribution(configuration, programNumber);
    panelConfiguration_Programs_Program_Distribution.diagram_Distribution.setButtons(buttonUndo, buttonRedo);
    // From here on, any change reported by the diagram marks the working copy as not validated.
    panelConfiguration_Programs_Program_Distribution.diagram_Distribution.setChangeListener(myChangeListener);
    panel2.add(panelConfiguration_Programs_Program_Distribution, BorderLayout.CENTER);

    // Anyado la tabla
    SimpleDateFormat formato1 = new SimpleDateFormat(Shared.getMessage("dd/MM/yyyy HH:mm:ss"));
    table1.setValue(Shared.getMessage("Creation date"), formato1.format(program_information.creation));
    table1.setValue(Shared.getMessage("Validated"), program_information.validated);
    table1.setValue(Shared.getMessage("User"), program_information.username);

    table2.setValue(Shared.getMessage("Description"), program_information.description);
    // Re-links the Description row on every reload, because load replaces program_information and
    // the row must point at the new object.
    table2.setField(Shared.getMessage("Description"), program_information, "description");
  }

  /**
   * Asks the distribution panel to recompute its diagram; it does nothing before the first reload
   * has built that panel.
   */
  public void reevaluate()
  {
    if (panelConfiguration_Programs_Program_Distribution != null)
    {
      panelConfiguration_Programs_Program_Distribution.reevaluate();
    }
  }

  /**
   * Builds the toolbar buttons, the header tables and the empty diagram holder; the header goes
   * NORTH and the diagram fills the CENTER.
   */
  private void initialise()
  {
    // Inicio los botones ...
    buttonOptions = new FlatButton(Shared.getMessage("&Options"));
    buttonOptions.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/settings.png"));
    // The preferred width comes from the caption's text width; a height of 0 leaves the height to
    // the toolbar layout.
    buttonOptions.setPreferredSize(new Dimension(buttonOptions.getStringWidth(), 0));
    buttonOptions.setVisible(true);
    buttonOptions.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        options();
      }
    });

    buttonLoadSave = new FlatButton(Shared.getMessage("&Load/Save"));
    buttonLoadSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
    buttonLoadSave.setPreferredSize(new Dimension(buttonLoadSave.getStringWidth(), 0));
    buttonLoadSave.setVisible(true);
    buttonLoadSave.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        loadsave();
      }
    });

    buttonUndo = new FlatButton(Shared.getMessage("&Undo"));
    buttonUndo.setPreferredSize(new Dimension(buttonUndo.getStringWidth(), 0));
    buttonUndo.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/turn4.png"));
    // Created hidden; grants and selection show undo and redo only when the panel is editable.
    buttonUndo.setVisible(false);
    buttonUndo.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        undo();
      }
    });

    buttonRedo = new FlatButton(Shared.getMessage("&Redo"));
    buttonRedo.setPreferredSize(new Dimension(buttonRedo.getStringWidth(), 0));
    buttonRedo.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/turn3.png"));
    buttonRedo.setVisible(false);
    buttonRedo.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        redo();
      }
    });

    buttonPrint = new FlatButton(Shared.getMessage("&Print"));
    buttonPrint.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/print49.png"));
    buttonPrint.setPreferredSize(new Dimension(buttonPrint.getStringWidth(), 0));
    buttonPrint.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
      }
    });

    // incio la tabla
    FlatPanel panel1 = new FlatPanel();
    panel1.setLayout(new BorderLayout());

      FlatPanel panel1_1 = new FlatPanel();
      table1 = new FlatTableInput(150);
      table1.addTextField(Shared.getMessage("Creation date"), 22);
      table1.addCheckBox(Shared.getMessage("Validated"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
      table1.addTextField(Shared.getMessage("User"), 22);

      panel1_1.setLayout(new BorderLayout());
      panel1_1.add(table1.getScrollPane(), BorderLayout.CENTER);
      // The left header block has a fixed width of 480 and is as tall as its table; the
      // description block beside it takes the remaining width.
      panel1_1.setPreferredSize(new Dimension(480, table1.getDimensionHeight()));
      panel1_1.setRaisedBorder(0, 0, 0, 1);

      FlatPanel panel1_2 = new FlatPanel();
      table2 = new FlatTableInput(150);
      table2.addTextArea(Shared.getMessage("Description"), 66);

      panel1_2.setLayout(new BorderLayout());
      panel1_2.add(table2.getScrollPane(), BorderLayout.CENTER);
      panel1_2.setPreferredSize(new Dimension(0, table2.getDimensionHeight()));
      panel1_2.setRaisedBorder(0, 1, 0, 0);

    // WEST keeps the fixed-width block at its preferred size, and CENTER lets the description
    // stretch.
    panel1.add(panel1_1, BorderLayout.WEST);
    panel1.add(panel1_2, BorderLayout.CENTER);

    // Incio el panel
    panel2 = new FlatPanel();
    panel2.setLayout(new BorderLayout());

    // Aqui pongo el panel ...
    this.setLayout(new BorderLayout());
    this.add(panel1, BorderLayout.NORTH);
    this.add(panel2, BorderLayout.CENTER);

    // Applies the starting editable state; see grants for why the window part fails quietly here.
    grants();
  }

  /**
   * The popup is rebuilt on every click, so its check marks, retractable list and edit sections
   * reflect the state at that moment; any exception while building it is swallowed and no menu
   * appears.
   */
  private void options()
  {
    RTZ32_Configuration_Program program = configuration.rtz32.getProgram(programNumber);

    try
    {
      // Creo el menu
      FlatPopupMenu menu = new FlatPopupMenu();

      // *** Informacion
      FlatMenuItemCheck item1 = new FlatMenuItemCheck();
      item1.setText(Shared.getMessage("Show &information"));
      item1.setStayOpen(true);
      // The check mark mirrors the bars' information flag, and toggling it writes the flag
      // straight back.
      item1.setSelected(panelConfiguration_Programs_Program_Distribution.diagram_Distribution.diagram_Distribution_Bars.information);
      item1.addItemListener(new ItemListener()
      {
        @Override
        public void itemStateChanged(ItemEvent e)
        {
          FlatMenuItemCheck item = (FlatMenuItemCheck) e.getSource();

          panelConfiguration_Programs_Program_Distribution.diagram_Distribution.diagram_Distribution_Bars.information = item.isSelected();
        }
      });
      menu.add(item1);

      // *** Retractables
      FlatMenu menu1 = new FlatMenu();
      menu1.setText(Shared.getMessage("Show &retractables"));

        // Only retractables with a positive duration get an entry; each item's name holds the
        // array index so the listener can find the entry again. For example index 2 with startTime
        // 10 and endTime 20 shows "3 - 10 > 20".
        for (int i = 0; i < program.trolley.retractables.length; i++)
        {
          RTZ32_Configuration_Program_Trolley_Retractable retractable = program.trolley.retractables[i];

          if (retractable.getDuration() > 0)
          {
            FlatMenuItemCheck item3 = new FlatMenuItemCheck();
            item3.setText("<html><body><b>" + (i + 1) + "</b> - " + retractable.startTime + " > " + retractable.endTime + "<b></body></html>");
            item3.setName("" + i);
            item3.setStayOpen(true);
            // The check mark starts from the visible flag, which reload sets to true for all
            // retractables.
            item3.setSelected(program.trolley.retractables[i].visible);
            menu1.add(item3);

            item3.addItemListener(new ItemListener()
            {
              @Override
              public void itemStateChanged(ItemEvent e)
              {
                FlatMenuItemCheck item = (FlatMenuItemCheck) e.getSource();
                item.setSelected(item.isSelected());

                // The array index is read back from the item name, and the retractable's
                // visibility becomes the new check state.
                program.trolley.retractables[Integer.parseInt(item.getName())].visible = item.isSelected();

                // The diagram is recomputed and repainted so the hidden or shown retractable
                // changes at once.
                reevaluate();
                repaint();
              }
            });
          }
        }

      menu.add(menu1);

      // *** Editar
      if (isEditable())
      {
        // *** Add
        FlatMenu menu2 = new FlatMenu();
        menu.addSeparator();

        FlatMenuItem menuitem1 = new FlatMenuItem();
        menuitem1.setText(Shared.getMessage("Retractable"));
        menuitem1.setStayOpen(true);
        // Each name here must match a case in MyActionListener1; an item with an unmatched name
        // still reports a change.
        menuitem1.setName("retractable");
        menuitem1.addActionListener(myActionListener1);
        menu2.add(menuitem1);

        FlatMenuItem menuitem2 = new FlatMenuItem();
        menuitem2.setText(Shared.getMessage("Variable"));
        menuitem2.setStayOpen(true);
        menuitem2.setName("variable");
        menuitem2.addActionListener(myActionListener1);
        menu2.add(menuitem2);

        FlatMenuItem menuitem3 = new FlatMenuItem();
        menuitem3.setText(Shared.getMessage("Cancellation"));
        menuitem3.setStayOpen(true);
        menuitem3.setName("cancellation");
        menuitem3.addActionListener(myActionListener1);
        menu2.add(menuitem3);

        FlatMenuItem menuitem4 = new FlatMenuItem();
        menuitem4.setText(Shared.getMessage("Correlation (M)"));
        menuitem4.setStayOpen(true);
        menuitem4.setName("master");
        menuitem4.addActionListener(myActionListener1);
        menu2.add(menuitem4);

        FlatMenuItem menuitem5 = new FlatMenuItem();
        menuitem5.setText(Shared.getMessage("Correlation (E)"));
        menuitem5.setStayOpen(true);
        menuitem5.setName("slave");
        menuitem5.addActionListener(myActionListener1);
        menu2.add(menuitem5);

        FlatMenuItem menuitem6 = new FlatMenuItem();
        menuitem6.setText(Shared.getMessage("Saturation"));
        menuitem6.setStayOpen(true);
        menuitem6.setName("saturation");
        menuitem6.addActionListener(myActionListener1);
        menu2.add(menuitem6);

        menu2.setText("&Add");
        menu.add(menu2);

        // *** Clear
        FlatMenu menu3 = new FlatMenu();

        FlatMenuItem menuitem11 = new FlatMenuItem();
        menuitem11.setText(Shared.getMessage("Remove retractables"));
        menuitem11.setStayOpen(true);
        // Each name here must match a case in MyActionListener2.
        menuitem11.setName("retractables");
        menuitem11.addActionListener(myActionListener2);
        menu3.add(menuitem11);

        FlatMenuItem menuitem21 = new FlatMenuItem();
        menuitem21.setText(Shared.getMessage("Remove variables"));
        menuitem21.setName("variables");
        menuitem21.setStayOpen(true);
        menuitem21.addActionListener(myActionListener2);
        menu3.add(menuitem21);

        FlatMenuItem menuitem31 = new FlatMenuItem();
        menuitem31.setText(Shared.getMessage("Remove cancellations"));
        menuitem31.setName("cancellations");
        menuitem31.setStayOpen(true);
        menuitem31.addActionListener(myActionListener2);
        menu3.add(menuitem31);

        FlatMenuItem menuitem41 = new FlatMenuItem();
        menuitem41.setText(Shared.getMessage("Remove correlations (M)"));
        menuitem41.setName("masters");
        menuitem41.setStayOpen(true);
        menuitem41.addActionListener(myActionListener2);
        menu3.add(menuitem41);

        FlatMenuItem menuitem51 = new FlatMenuItem();
        menuitem51.setText(Shared.getMessage("Remove correlations (E)"));
        menuitem51.setName("slaves");
        menuitem51.setStayOpen(true);
        menuitem51.addActionListener(myActionListener2);
        menu3.add(menuitem51);

        FlatMenuItem menuitem61 = new FlatMenuItem();
        menuitem61.setText(Shared.getMessage("Remove saturations"));
        menuitem61.setName("saturations");
        menuitem61.setStayOpen(true);
        menuitem61.addActionListener(myActionListener2);
        menu3.add(menuitem61);

        menu3.addSeparator();

        FlatMenuItem menuitem7 = new FlatMenuItem();
        menuitem7.setText(Shared.getMessage("Clear impulses"));
        menuitem7.setName("impulses");
        menuitem7.setStayOpen(true);
        menuitem7.addActionListener(myActionListener2);
        menu3.add(menuitem7);

        menu3.addSeparator();

        FlatMenuItem menuitem8 = new FlatMenuItem();
        menuitem8.setText(Shared.getMessage("Clear all"));
        menuitem8.setName("all");
        menuitem8.setStayOpen(true);
        menuitem8.addActionListener(myActionListener2);
        menu3.add(menuitem8);

        menu3.setText("&Remove");
        menu.add(menu3);
      }

      // *** Copy to >
      if (isEditable())
      {
        FlatMenu menu4 = new FlatMenu();

        // There is one entry per program from 1 to NUMBER_PROGRAMS, including this program's own
        // number; the item name carries the target number handed to copyTo.
        for (int i = 0; i < RTZ32_Configuration.NUMBER_PROGRAMS; i++)
        {
          FlatMenuItem item4 = new FlatMenuItem();
          item4.setName("" + (i + 1));
          item4.setText(Shared.getMessage("Program") + " " + (i + 1));
          // Unlike the other items, Copy to entries close the menu, since copyTo may open its own
          // dialogs.
          item4.setStayOpen(false);
          item4.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
              // A failure to read the item or a parse error is swallowed; copyTo reports its own
              // errors.
              try
              {
                FlatMenuItem item = (FlatMenuItem) evt.getSource();
                copyTo(Integer.parseInt(item.getName()));
              }
              catch (Exception e)
              {
              }
            }
          });
          menu4.add(item4);
        }

        menu4.setText("&Copy to");
        menu.add(menu4);
      }

      // Cojo el padre
      FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

      // Cojo posicion del botón
      Point p = SwingUtilities.convertPoint(buttonOptions, 0, buttonOptions.getY(), window);

      // Muestro como modo popup en el punto indicado ...
      menu.addPopupMenuListener(new PopupMenuListener()
      {
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e)
        {
        }

        // The window is repainted when the menu closes or is cancelled so the area it covered is
        // redrawn.
        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
        {
          window.repaint();
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent e)
        {
          window.repaint();
        }
      });

      // The top of the menu is placed at the converted point plus the button height minus 4, so it
      // overlaps the button's lower edge by 4 pixels.
      menu.show(window, p.x, p.y + buttonOptions.getHeight() - 4);
    }
    catch (Exception e1)
    {
    }
  }

  /**
   * Load is always offered; Save and both validations are added only while the panel is editable.
   * Any exception while building or showing the popup is swallowed.
   */
  private void loadsave()
  {
    // Cogo el programa
    configuration.rtz32.getProgram(programNumber);

    try
    {
      // Creo el menu
      FlatPopupMenu menu = new FlatPopupMenu();

      // *** Load
      FlatMenuItem menuitem1 = new FlatMenuItem();
      menuitem1.setText(Shared.getMessage("&Load"));
      menuitem1.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          load();
        }
      });
      menu.add(menuitem1);

      // *** Save
      if (isEditable())
      {
        FlatMenuItem menuitem2 = new FlatMenuItem();
        menuitem2.setText(Shared.getMessage("&Save"));
        menuitem2.addActionListener(new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent e)
          {
            save();
          }
        });
        menu.add(menuitem2);

        menu.addSeparator();

        // *** validate
        FlatMenuItem menuitem3 = new FlatMenuItem();
        menuitem3.setText(Shared.getMessage("Validation ( &normal )"));
        menuitem3.addActionListener(new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent e)
          {
            validationNormal();
          }
        });
        menuitem3.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/lock-active.png"));
        menu.add(menuitem3);

        // *** validate EPROM
        FlatMenuItem menuitem4 = new FlatMenuItem();
        menuitem4.setText(Shared.getMessage("Validation ( &EPROM )"));
        menuitem4.addActionListener(new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent e)
          {
            validationEPROM();
          }
        });
        menuitem4.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/upc.png"));
        menu.add(menuitem4);
      }

      // Cojo el padre
      FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

      // Cojo posicion del botón
      Point p = SwingUtilities.convertPoint(buttonLoadSave, 0, buttonLoadSave.getY(), window);

      // Muestro como modo popup en el punto indicado ...
      menu.addPopupMenuListener(new PopupMenuListener()
      {
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e)
        {
        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
        {
          window.repaint();
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent e)
        {
          window.repaint();
        }
      });

      menu.show(window, p.x, p.y + buttonLoadSave.getHeight() - 4);
    }
    catch (Exception e1)
    {
    }
  }

  /**
   * Sends the current working copy, with its device and a fixed en-GB language, to the server's
   * normal validation and shows the errors and warnings it returns. Nothing here changes the
   * validated flag; any exception, including a failed cast of the response, appears in an error
   * dialog.
   */
  private void validationNormal()
  {
    FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

    try
    {
      // *********************************************************************************************************************************
      // CONTACTO CON EL SERVIDOR
      // *********************************************************************************************************************************
      // Añado los parámetros
      InteropParameters parameters = new InteropParameters();
      parameters.addParameter("language", "en-GB");
      parameters.addParameter("device", program_information.device);

      // Añado el contenido del body (en caso de que haya)
      parameters.addBodycontent(program_information);

      // Get the implementation and forward the parameters
      ListenerImplementation listenerImplementation = (ListenerImplementation) art.servers.rtzserver.Shared.controllerListenerHttps.getListenerImplementation();
      InteropResponse response = listenerImplementation.validateProgramNormal(parameters);
      RTZ32_Validation_Result result = (RTZ32_Validation_Result) response.getResponse();
      showValidation(window, Shared.getMessage("Validation ( normal )"), result);
    }
    catch (Exception exception)
    {
      FlatDialog.showDialog(window, Shared.getMessage("Error"), exception.getMessage(), true, (byte) 3);
    }
  }

  /**
   * Same exchange as validationNormal, but against the EPROM validation, with its own dialog
   * title; it does not touch the validated flag either.
   */
  private void validationEPROM()
  {
    FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

    try
    {
      // *********************************************************************************************************************************
      // CONTACTO CON EL SERVIDOR
      // *********************************************************************************************************************************
      // Añado los parámetros
      InteropParameters parameters = new InteropParameters();
      parameters.addParameter("language", "en-GB");
      parameters.addParameter("device", program_information.device);

      // Añado el contenido del body (en caso de que haya)
      parameters.addBodycontent(program_information);

      // Get the implementation and forward the parameters
      ListenerImplementation listenerImplementation = (ListenerImplementation) art.servers.rtzserver.Shared.controllerListenerHttps.getListenerImplementation();
      InteropResponse response = listenerImplementation.validateProgramEPROM(parameters);
      RTZ32_Validation_Result result = (RTZ32_Validation_Result) response.getResponse();
      showValidation(window, Shared.getMessage("Validation ( EPROM )"), result);
    }
    catch (Exception exception)
    {
      FlatDialog.showDialog(window, Shared.getMessage("Error"), exception.getMessage(), true, (byte) 3);
    }
  }

  /**
   * Replaces the shown working copy with the one stored on the server for this device and program
   * number, after confirmation. A null reply becomes an error dialog saying there is no working
   * copy, and the panel keeps its current state.
   */
  private void load()
  {
    // Cojo la ventana
    FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

    try
    {
      // Muestro el mensaje y espero respuesta ...
      String message = Shared.getMessage("Current changes will be lost. Do you want to continue ?");
      // Asks for confirmation before loading, since current changes would be lost. Any answer
      // other than 0 (yes) returns at once.
      int answer = FlatDialog.showDialog(window, Shared.getMessage("Load"), message, true, (byte) 1);

      if (answer != 0)
      {
        return;
      }

      // Fetches the stored working copy and shows it
      InteropParameters parameters = new InteropParameters();
      parameters.addParameter("device", program_information.device);
      parameters.addParameter("program", "" + programNumber);
      ListenerImplementation listenerImplementation = (ListenerImplementation) art.servers.rtzserver.Shared.controllerListenerHttps.getListenerImplementation();
      RTZ32_Information_Program program = (RTZ32_Information_Program) listenerImplementation.getProgram(parameters).getResponse();
      if (program == null)
        throw new Exception(Shared.getMessage("This program has no working copy"));

      // Both shared fields are replaced before reload so the new diagram and header are built from
      // the loaded copy. grants then passes the editable flag to the new distribution panel, and
      // revalidate and repaint update the layout.
      program_information = program;
      configuration = program.configuration;
      reload();
      grants();
      revalidate();
      repaint();
    }
    catch (Exception exception)
    {
      FlatDialog.showDialog(window, Shared.getMessage("Error"), exception.getMessage(), true, (byte) 3);
    }
  }

  /**
   * Sends the working copy, tagged with the local account name, to the server's save, which
   * returns a validation result. Only a result without errors updates the local validated flag and
   * user; the dialog title then reads Saved, otherwise Not saved.
   */
  private void save()
  {
    // Cojo la ventana
    FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

    try
    {
      // Muestro el mensaje y espero respuesta ...
      String message = Shared.getMessage("Do you want to save ?");
      // Asks for confirmation before saving. Any answer other than 0 (yes) returns at once.
      int answer = FlatDialog.showDialog(window, Shared.getMessage("Save"), message, true, (byte) 1);

      if (answer != 0)
      {
        return;
      }

      // The server validates the working copy and stores it only when there are no errors
      String username = System.getProperty("user.name");
      InteropParameters parameters = new InteropParameters();
      parameters.addParameter("language", "en-GB");
      parameters.addParameter("device", program_information.device);
      parameters.addParameter("username", username);
      parameters.addBodycontent(program_information);
      ListenerImplementation listenerImplementation = (ListenerImplementation) art.servers.rtzserver.Shared.controllerListenerHttps.getListenerImplementation();
      RTZ32_Validation_Result result = (RTZ32_Validation_Result) listenerImplementation.saveProgram(parameters).getResponse();

      if (result.hasErrors() == false)
      {
        // Stored validated with its user
        program_information.validated = true;
        program_information.username = username;
        table1.setValue(Shared.getMessage("Validated"), program_information.validated);
        table1.setValue(Shared.getMessage("User"), program_information.username);
      }

      showValidation(window, Shared.getMessage(result.hasErrors() ? "Not saved" : "Saved"), result);
    }
    catch (Exception exception)
    {
      FlatDialog.showDialog(window, Shared.getMessage("Error"), exception.getMessage(), true, (byte) 3);
    }
  }

  /**
   * Shows the errors and warnings of a validation, one a line, or that there are none.
   */
  private void showValidation(FlatWindow window, String title, RTZ32_Validation_Result result)
  {
    String message = "";
    // Errors are listed first, then warnings, each ending in CRLF. For example one error "X" and
    // one warning "Y" give "Error : X\r\nWarning : Y\r\n".
    for (String error : result.errors)
      message = message + Shared.getMessage("Error") + " : " + error + "\r\n";
    for (String warning : result.warnings)
      message = message + Shared.getMessage("Warning") + " : " + warning + "\r\n";
    if (message.isEmpty())
      message = Shared.getMessage("No errors or warnings");

    // Any error selects the same dialog byte that the error dialogs in this class use; warnings
    // alone, or none at all, select 0.
    FlatDialog.showDialog(window, title, message, true, (byte) (result.hasErrors() ? 3 : 0));
  }

  /**
   * Delegates to the diagram's own history; an exception, such as a missing distribution panel, is
   * swallowed.
   */
  private void undo()
  {
    try
    {
      panelConfiguration_Programs_Program_Distribution.diagram_Distribution.undo();
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Delegates to the diagram's history like undo, and also swallows any exception.
   */
  private void redo()
  {
    try
    {
      panelConfiguration_Programs_Program_Distribution.diagram_Distribution.redo();
    }
    catch (Exception e)
    {
    }
  }

  /**
   * The parameter is the target number and hides the field of the same name; this.programNumber is
   * the source. The device comes from the enclosing DeviceWindow rather than from
   * program_information, so the root must be a DeviceWindow or the cast fails before the try.
   */
  private void copyTo(int programNumber)
  {
    // Inicio los parametros ..
    SimpleDateFormat formato1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    DeviceWindow window = (DeviceWindow) SwingUtilities.getRoot(this);
    RTZ32_Controller rtz32 = (RTZ32_Controller) window.getDevice();

    // Cojo respuesta
    try
    {
      // Cojo el listener
      ListenerImplementation listenerImplementation = (ListenerImplementation) art.servers.rtzserver.Shared.controllerListenerHttps.getListenerImplementation();

      // Inicio los parámetros
      InteropParameters parameters = new InteropParameters();

      parameters.addParameter("device", rtz32.getIdentifier());
      parameters.addParameter("program", "" + programNumber);

      // Pido la copia de trabajo del programa destino
      InteropResponse response = listenerImplementation.getProgram(parameters);

      // Si hay respuesta ...
      if (response.getValue() != null && response.getResponse() != null)
      {
        RTZ32_Information_Program program = (RTZ32_Information_Program) response.getValue()[0];

        String message = Shared.getMessage("This program has already a working copy") + "\r\n";
        message = message + "\r\n";
        message = message + Shared.getMessage("Date") + " : " + formato1.format(program.creation) + "\r\n";

        if (program.description != null)
          message = message + Shared.getMessage("Description") + " : " + program.description + "\r\n";
        else
          message = message + Shared.getMessage("Description") + " : " + "\r\n";

        if (program.validated == true)
          message = message + Shared.getMessage("Validated") + " : " + Shared.getMessage("Yes") + "\r\n";
        else
          message = message + Shared.getMessage("Validated") + " : " + Shared.getMessage("No") + "\r\n";

        message = message + Shared.getMessage("Username") + " : " + program.username + "\r\n";
        message = message + "\r\n";
        message = message + Shared.getMessage("Do you really want to overwrite?");

        int answer = FlatDialog.showDialog(window, Shared.getMessage("Copying"), message, true, (byte) 1);

        // Any answer other than 0 cancels the copy without contacting the server again.
        if (answer != 0)
          return;
      }

      // Cojo el programa
      configuration.rtz32.getProgram(programNumber);

      // Creo la copia de trabajo
      RTZ32_Information_Program programInformation = new RTZ32_Information_Program();

      programInformation.device = rtz32.getIdentifier();
      programInformation.program = programNumber;
      programInformation.username = "";
      programInformation.creation = new Date();
      // The configuration sent is a Serialization.clone of this panel's whole configuration, so
      // every other program goes with it unchanged.
      programInformation.configuration = (RTZ32_ControllerConfiguration) Serialization.clone(configuration);

      // Fijo los programas
      programInformation.configuration.rtz32.programs[programNumber - 1] = (RTZ32_Configuration_Program) Serialization.clone(programInformation.configuration.rtz32.programs[this.programNumber - 1]);
      programInformation.configuration.rtz32.programs[programNumber - 1].number = programNumber;

      // Inicio los parametros
      parameters = new InteropParameters();
      parameters.addBodycontent(programInformation);

      // Envío la copia al servidor
      response = listenerImplementation.addProgram(parameters);

      // The reply is unboxed as a Boolean; true gives the success dialog and false the error
      // dialog, while a null reply throws and ends in the generic handler.
      if ((Boolean) response.getResponse() == true)
        FlatDialog.showDialog(window, Shared.getMessage("Information"), Shared.getMessage("Program copied succesfully"), true, (byte) 0);
      else
        FlatDialog.showDialog(window, Shared.getMessage("Error"), Shared.getMessage("Unespected error while copying"), true, (byte) 3);
    }
    catch (SerializationException exception)
    {
      FlatDialog.showDialog(window, Shared.getMessage("Error"), exception.getMessage(), true, (byte) 3);
    }
    catch (Exception exception)
    {
      FlatDialog.showDialog(window, Shared.getMessage("Error"), exception.getMessage(), true, (byte) 3);
    }
  }

  /**
   * Handles the Add items. Each case asks the program or its trolley for a free slot of that kind
   * and, when null comes back because all are taken, shows an information dialog and returns
   * without reporting a change. Otherwise it gives the slot starting times and recomputes the
   * diagram.
   */
  private class MyActionListener1 implements ActionListener
  {
    @Override
    public void actionPerformed(ActionEvent e)
    {
      try
      {
        RTZ32_Configuration_Program program = configuration.rtz32.getProgram(programNumber);
        FlatMenuItem menuitem = (FlatMenuItem) e.getSource();

        switch (menuitem.getName())
        {
          case "retractable":
              // A new retractable spans 0 to 5; the variable and saturation cases use the same
              // span.
              RTZ32_Configuration_Program_Trolley_Retractable retractable = program.trolley.getRetractableEmpty();

              if (retractable == null)
              {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(RTZ32_PanelWorking_Programs_Program.this);
                FlatDialog.showDialog(window, Shared.getMessage("Information"), Shared.getMessage("Maximum number of retractables phases reached"), true,
                    (byte) 0);
                return;
              }

              retractable.startTime = 0;
              retractable.endTime = 5;
              reevaluate();
              break;

          case "variable":
              RTZ32_Configuration_Program_VariablePhase variable = program.getVariablePhaseEmpty();

              if (variable == null)
              {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(RTZ32_PanelWorking_Programs_Program.this);
                FlatDialog.showDialog(window, Shared.getMessage("Information"), Shared.getMessage("Maximum number of variables phases reached"), true, (byte) 0);
                return;
              }

              variable.startTime = 0;
              variable.endTime = 5;
              reevaluate();
              break;

          case "cancellation":
              RTZ32_Configuration_Program_Trolley_Cancellation cancellation = program.trolley.getCancellationEmpty();

              if (cancellation == null)
              {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(RTZ32_PanelWorking_Programs_Program.this);
                FlatDialog.showDialog(window, Shared.getMessage("Information"), Shared.getMessage("Maximum number of cancellations reached"), true, (byte) 0);
                return;
              }

              // A new cancellation gets time 0 and timeout 1; new master and slave correlations
              // below get time 5.
              cancellation.time = 0;
              cancellation.timeout = 1;
              reevaluate();
              break;

          case "master":
              RTZ32_Configuration_Program_Trolley_Correlation_Master master = program.trolley.getCorrelationMasterEmpty();

              if (master == null)
              {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(RTZ32_PanelWorking_Programs_Program.this);
                FlatDialog.showDialog(window, Shared.getMessage("Information"), Shared.getMessage("Maximum number of correlations master reached"), true, (byte) 0);
                return;
              }

              master.time = 5;
              reevaluate();
              break;

          case "slave":
              RTZ32_Configuration_Program_Trolley_Correlation_Slave slave = program.trolley.getCorrelationSlaveEmpty();

              if (slave == null)
              {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(RTZ32_PanelWorking_Programs_Program.this);
                FlatDialog.showDialog(window, Shared.getMessage("Information"), Shared.getMessage("Maximum number of correlations slave reached"), true, (byte) 0);
                return;
              }

              slave.time = 5;
              reevaluate();
              break;

          case "saturation":
              RTZ32_Configuration_Program_Trolley_Saturation saturation = program.trolley.getSaturationEmpty();

              if (saturation == null)
              {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(RTZ32_PanelWorking_Programs_Program.this);
                FlatDialog.showDialog(window, Shared.getMessage("Information"), Shared.getMessage("Maximum number of saturations reached"), true, (byte) 0);
                return;
              }

              saturation.startTime = 0;
              saturation.endTime = 5;
              reevaluate();
              break;
        }

        // Reached after every case that filled a slot, and also for an unmatched name. Reporting
        // the change marks the diagram as modified, and any exception in the listener is
        // swallowed.
        panelConfiguration_Programs_Program_Distribution.diagram_Distribution.changeMade();
      }
      catch (Exception e1)
      {
      }
    }
  }

  /**
   * Handles the Remove and Clear items by switching on the item's name. After any case the diagram
   * is recomputed and a change is reported to it; an exception in the switch is swallowed.
   */
  private class MyActionListener2 implements ActionListener
  {
    @Override
    public void actionPerformed(ActionEvent e)
    {
      // Cojo el programa
      RTZ32_Configuration_Program program = configuration.rtz32.getProgram(programNumber);

      try
      {
        FlatMenuItem menuitem = (FlatMenuItem) e.getSource();

        switch (menuitem.getName())
        {
          case "retractables":
              program.trolley.clearRetractables();
              break;

          case "variables":
              program.clearVariables();
              break;

          case "cancellations":
              program.trolley.clearCancellations();
              break;

          case "masters":
              program.trolley.clearCorrelationsMaster();
              break;

          case "slaves":
              program.trolley.clearCorrelationsSlave();
              break;

          case "saturations":
              program.trolley.clearSaturations();
              break;

          case "impulses":
              // Impulses are cleared on the whole rtz32 configuration, not just on this program.
              configuration.rtz32.clearImpulses();
              reevaluate();
              break;

          // Clear all empties the six program-level kinds and then the configuration-wide
          // impulses.
          case "all":
              program.trolley.clearRetractables();
              program.clearVariables();
              program.trolley.clearCancellations();
              program.trolley.clearCorrelationsMaster();
              program.trolley.clearCorrelationsSlave();
              program.trolley.clearSaturations();
              configuration.rtz32.clearImpulses();
              break;
        }

        reevaluate();
        panelConfiguration_Programs_Program_Distribution.diagram_Distribution.changeMade();
      }
      catch (Exception e1)
      {
      }
    }
  }

  /**
   * Any change reported by the diagram marks the working copy as not validated and refreshes the
   * Validated row. It reads program_information at call time, so after a load it marks the newly
   * loaded copy; exceptions are ignored.
   */
  private class MyChangeListener extends Diagram_Distribution_ChangeListener
  {
    @Override
    public void changeMade()
    {
      try
      {
        RTZ32_PanelWorking_Programs_Program.this.program_information.validated = false;
        RTZ32_PanelWorking_Programs_Program.this.table1.setValue(Shared.getMessage("Validated"), RTZ32_PanelWorking_Programs_Program.this.program_information.validated);
      }
      catch (Exception e)
      {
      }
    }
  }
}
