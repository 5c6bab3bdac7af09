/*
 * A modal Swing dialog that gathers settings for one of three solver kinds (Layered, Eikonal3D,
 * FWI3D), previews the survey geometry on a map, and on Run registers a built model with the
 * project context. The constructor lays out rows conditionally by solver and acquisition type.
 * Enter presses, the rotation tool and the file chooser all route through actionPerformed or
 * onChanged, and most of them redraw through updatePlot. For the 3D solvers each estimate call
 * rebuilds the grid model held in eikonalModel or fwiModel and refreshes the size and memory
 * labels, so accept works on whatever its last estimate left. Callers use open() and read accepted
 * once it returns.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

public class SimulationSetupDialog
  extends JDialog
  implements ActionListener, ValueListener
{
  /**
   * Fixed at construction; it decides which rows the constructor adds and which branch runs in
   * validateName, accept and updatePlot.
   */
  protected SolverType solverType;
  protected AcquisitionType acquisitionType;
  /**
   * Reset by open and set true only in accept, after a model has been added, so a cancelled or
   * closed dialog leaves it false.
   */
  public boolean accepted = false;
  protected MapView viewPanel;
  protected JTextField angleField = new JTextField("");
  protected JTextField frequencyField = new JTextField(strings[7]);
  protected JTextField nameField = new JTextField(strings[24]);
  protected JTextField depthField = new JTextField(strings[29]);
  protected JTextField spacingField = new JTextField(strings[6]);
  protected JTextField lengthField = new JTextField(strings[10]);
  protected JTextField velocityField = new JTextField(strings[18]);
  protected JTextField velocityRangeField = new JTextField(strings[44]);
  protected JCheckBox optionCheckBox = new JCheckBox(strings[32]);
  protected JTextField baseVelocityField = new JTextField(strings[30]);
  protected ModeSelector pickSelector;
  protected SelectionComboBox fileChooser = new SelectionComboBox();
  protected JLabel statusLabel = new JLabel(strings[37]);
  protected JLabel infoLabel = new JLabel("");
  protected JLabel nxLabel = new JLabel("", JLabel.RIGHT);
  protected JLabel nyLabel = new JLabel("", JLabel.RIGHT);
  protected JLabel nzLabel = new JLabel("", JLabel.RIGHT);
  protected JLabel memoryLabel = new JLabel("", JLabel.RIGHT);
  protected JButton runButton;
  protected JButton cancelButton;
  /**
   * Installed as the map tool by updatePlot; onChanged turns its angle from radians into degrees
   * in angleField.
   */
  protected DelayPicker rotationControl = new DelayPicker();
  /**
   * Replaced on every estimateEikonalMemory call, so accept configures the instance built by its
   * final estimate(true) call.
   */
  protected RasterSet eikonalModel;
  /**
   * Replaced on every estimateFwiMemory call, in the same way as eikonalModel.
   */
  protected ValueRange fwiModel;
  protected boolean generated = false;
  /**
   * Created once, on the first updatePlot, and re-added on every later redraw instead of being
   * queried again.
   */
  protected MapLayer primaryLayer = null;
  protected MapLayer secondaryLayer = null;
  /**
   * Filled by the static initializer and indexed throughout for labels, titles, messages, query
   * templates and file-name parts.
   */
  private static final String[] strings;
  
  public SimulationSetupDialog(SolverType solver, AcquisitionType acquisition)
  {
    try
    {
      acquisitionType = acquisition;
      solverType = solver;
      getContentPane().setLayout(new BorderLayout());
      JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
      // The right column holds the zoomable, pannable map preview; the settings column becomes the
      // left side of the split.
      FormPanel viewColumn = FormPanel.create(0, null);
      viewPanel = new MapView(true);
      viewPanel.setZoomEnabled(true, true);
      viewPanel.setPanEnabled(true, true);
      viewColumn.addComponent(new JLabel(strings[26]), 0);
      viewColumn.addComponent(viewPanel, 10);
      splitPane.setRightComponent(viewColumn);
      rotationControl.addListener(this);
      FormPanel settingsColumn = FormPanel.create(0, null);
      // Shared row counter, so the rows added under each condition stay contiguous in the grid.
      int i = 0;
      GridPanel grid = settingsColumn.addGrid(0, strings[41], 0);
      grid.addRow2(i++, new JLabel(strings[15]), angleField);
      // Layered gets only angle and frequency. The other solvers get length, spacing and depth,
      // plus the two velocity rows when acquisition is Linear; accept reads those velocity fields
      // only in that case.
      if (solverType == SolverType.Layered) {
        grid.addRow2(i++, new JLabel(strings[17]), frequencyField);
      }
      else
      {
        grid.addRow2(i++, new JLabel(strings[39]), lengthField);
        grid.addRow2(i++, new JLabel(strings[35]), spacingField);
        grid.addRow2(i++, new JLabel(strings[14]), depthField);
        if (acquisitionType == AcquisitionType.Linear)
        {
          grid.addRow2(i++, new JLabel(strings[5]), velocityField);
          grid.addRow2(i++, new JLabel(strings[45]), velocityRangeField);
        }
      }
      grid.addRow2(i++, new JLabel(strings[16]), nameField);
      // The checkbox and base-velocity field exist for the 3D solvers only and feed both estimate
      // methods.
      if ((solverType == SolverType.Eikonal3D) || (solverType == SolverType.FWI3D))
      {
        JLabel optionLabel = new JLabel(strings[23]);
        FormPanel optionSection = settingsColumn.addPanel(0, strings[22], 0);
        optionSection.addComponent(optionLabel, 0);
        optionSection.addComponent(optionCheckBox, 0);
        optionSection.addLabeledField(new JLabel(strings[13]), 0, baseVelocityField, 4);
      }
      if (solverType == SolverType.Eikonal3D) {
        // pickSelector is created only for Eikonal3D with InteractivePicks and stays null
        // otherwise; accept reads it only under the same two conditions.
        if (acquisitionType == AcquisitionType.InteractivePicks)
        {
          pickSelector = new ModeSelector(Orientation.Horizontal, strings[25], strings[20], strings[27]);
          settingsColumn.addComponent(pickSelector, 0);
        }
      }
      settingsColumn.addGap(12);
      // Grid-size and memory labels, filled in by the estimate methods each time the preview is
      // redrawn.
      if ((solverType == SolverType.Eikonal3D) || (solverType == SolverType.FWI3D))
      {
        grid = settingsColumn.addGrid(0, strings[33], 0);
        int j = 0;
        grid.addRow2(j++, new JLabel(strings[31]), nxLabel);
        grid.addRow2(j++, new JLabel(strings[43]), nyLabel);
        grid.addRow2(j++, new JLabel(strings[40]), nzLabel);
        grid.addRow2(j++, new JLabel(strings[12]), memoryLabel);
      }
      if (solverType == SolverType.Layered)
      {
        FormPanel modelSection = settingsColumn.addPanel(0, strings[38], 0);
        modelSection.addComponent(new JLabel(strings[21]), 0);
        modelSection.addLabeledField(new JLabel(strings[9]), 0, fileChooser, 5);
        modelSection.addComponent(statusLabel, 0);
        // A selection change reaches onChanged, which rechecks the chosen model and the Run button
        // state.
        fileChooser.getNotifier().addListener(this);
      }
      settingsColumn.addGap(10);
      // Only these five fields redraw on Enter. Other fields take effect at the next redraw or
      // when Run is pressed.
      angleField.addActionListener(this);
      frequencyField.addActionListener(this);
      lengthField.addActionListener(this);
      spacingField.addActionListener(this);
      depthField.addActionListener(this);
      splitPane.setLeftComponent(settingsColumn);
      getContentPane().add(splitPane, strings[19]);
      FormPanel buttonRow = FormPanel.createHorizontal(0, null);
      runButton = buttonRow.addButton(strings[42], this, 0);
      cancelButton = buttonRow.addButton(strings[8], this, 0);
      buttonRow.addComponent(infoLabel, 33);
      getContentPane().add(buttonRow, strings[11]);
      // Application-modal, so setVisible(true) in open blocks until the dialog is hidden or
      // disposed.
      setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
      // Closing the window only hides it, and accepted stays false.
      setDefaultCloseOperation(HIDE_ON_CLOSE);
      setSize(950, 750);
      if (solverType == SolverType.Layered) {
        setTitle(strings[28]);
      } else if (solverType == SolverType.Eikonal3D) {
        setTitle(strings[34]);
      } else {
        setTitle(strings[36]);
      }
      setLocationRelativeTo(null);
    }
    catch (Exception ex)
    {
      // Any failure during layout is logged, and the dialog may then be only partly built.
      ErrorLogger.log(ex);
    }
  }
  
  protected void refreshFileList()
  {
    try
    {
      // Only the Layered solver has a file chooser to fill.
      if (solverType != SolverType.Layered) {
        return;
      }
      ArrayList names = AppContext.getInstance().getLayeredModelNames();
      fileChooser.setItems(names);
    }
    catch (Exception ex)
    {
      ErrorLogger.log(ex);
    }
  }
  
  public void open()
  {
    try
    {
      // Steps run in order: reset the result, refill the model list, check the selected model
      // (this sets Run's enabled state), draw the preview, then show. Showing comes last because
      // the modal call blocks.
      accepted = false;
      refreshFileList();
      buildLayeredModel();
      updatePlot();
      setVisible(true);
      requestFocus();
    }
    catch (Exception ex)
    {
      ErrorLogger.log(ex);
    }
  }
  
  protected LayeredModel buildLayeredModel()
  {
    try
    {
      // Non-Layered solvers get an empty model, and the Run button is left as it was.
      if (solverType != SolverType.Layered) {
        return new LayeredModel();
      }
      // Run is disabled first and re-enabled only when a model loads with at least one layer. Each
      // earlier exit leaves a red status and returns null.
      runButton.setEnabled(false);
      generated = false;
      String selected = fileChooser.getSelectedValue();
      String path = AppContext.getInstance().getLayeredModelFolder() + "" + selected;
      if (!FileUtil.exists(path))
      {
        statusLabel.setText(strings[53]);
        statusLabel.setForeground(Color.red);
        return null;
      }
      // The model file path is the selected folder path with two more name parts appended, so both
      // the folder and the file must exist.
      path = path + "" + strings[52] + "" + strings[57];
      if (!FileUtil.exists(path))
      {
        statusLabel.setText(strings[55]);
        statusLabel.setForeground(Color.red);
        return null;
      }
      LayeredModel model = new LayeredModel();
      model.load(path);
      int layerCount = model.getLayerCount();
      if (layerCount < 1)
      {
        statusLabel.setText(strings[56]);
        statusLabel.setForeground(Color.red);
        return null;
      }
      // For example, a model with 3 layers shows the success text followed by 3, in blue.
      statusLabel.setText(strings[54] + layerCount);
      statusLabel.setForeground(Color.blue);
      runButton.setEnabled(true);
      return model;
    }
    catch (Exception ex)
    {
      ErrorLogger.log(ex);
    }
    return null;
  }
  
  protected FeatureSet createLayeredSource()
  {
    try
    {
      // Degrees are scaled by pi/180 before the source is built; for example, 90 becomes about
      // 1.5708 radians.
      double angle = Math.PI * NumberParser.parse(angleField, 0.0D, -360.0D, 360.0D) / 180.0D;
      double frequency = NumberParser.parse(frequencyField, 50.0D, 25.0D, 1000.0D);
      return new FeatureSet(angle, frequency);
    }
    catch (Exception ex)
    {
      ErrorLogger.log(ex);
    }
    return null;
  }
  
  protected MapLayer createLayer(String source, String xColumn, String yColumn)
  {
    try
    {
      MapLayer layer = new MapLayer();
      // The query template is formatted with the two columns, an alias made from the source name
      // plus a suffix, and the source name.
      String alias = source + strings[4];
      String query = String.format(strings[3], xColumn, yColumn, alias, source);
      layer.setData(getSettings().query(source, query, Labels.DEFAULT));
      // Styled as small black plus markers with no connecting line and no labels, so the points
      // show as a scatter.
      layer.lineVisible = false;
      layer.color = Color.BLACK;
      layer.markerStyle = MarkerStyle.Plus;
      layer.labelsVisible = false;
      layer.markersVisible = true;
      layer.markerSize = 3;
      layer.setXColumn(xColumn);
      layer.setYColumn(yColumn);
      return layer;
    }
    catch (Exception ex)
    {
      ErrorLogger.log(ex);
    }
    return null;
  }
  
  protected DataService getSettings()
  {
    try
    {
      // Returns null, after logging, if the lookup throws; createLayer would then fail and also be
      // logged.
      return AppContext.getInstance().getDataService();
    }
    catch (Exception ex)
    {
      ErrorLogger.log(ex);
    }
    return null;
  }
  
  protected boolean validateName()
  {
    try
    {
      // Checks run in order: null text, sanitize, length, an existing output with that name, then
      // the reserved name. Each failure shows an error dialog and returns false.
      String name = nameField.getText();
      if (name == null)
      {
        JOptionPane.showMessageDialog(null, strings[46], strings[49], JOptionPane.ERROR_MESSAGE);
        return false;
      }
      name = NameValidator.sanitize(name, true);
      // The sanitized name is written back, so the user sees the exact name that later checks and
      // accept use.
      nameField.setText(name);
      if (name.length() < 2)
      {
        JOptionPane.showMessageDialog(null, strings[48], strings[49], JOptionPane.ERROR_MESSAGE);
        return false;
      }
      String path = "";
      if (solverType == SolverType.Layered) {
        // The existence check looks in the output folder of the current solver.
        path = AppContext.getInstance().getLayeredOutputFolder() + "" + name;
      }
      if (solverType == SolverType.Eikonal3D) {
        path = AppContext.getInstance().getEikonalOutputFolder() + "" + name;
      }
      if (solverType == SolverType.FWI3D) {
        path = AppContext.getInstance().getFwiOutputFolder() + "" + name;
      }
      if (FileUtil.exists(path))
      {
        JOptionPane.showMessageDialog(null, strings[50], strings[49], JOptionPane.ERROR_MESSAGE);
        return false;
      }
      // The comparison ignores case, so every case form of the reserved name is refused.
      if (name.equalsIgnoreCase(strings[47]))
      {
        JOptionPane.showMessageDialog(null, strings[51], strings[49], JOptionPane.ERROR_MESSAGE);
        return false;
      }
      return true;
    }
    catch (Exception ex)
    {
      ErrorLogger.log(ex);
    }
    return false;
  }
  
  protected void accept()
  {
    try
    {
      if (!validateName()) {
        return;
      }
      String name = nameField.getText();
      if (solverType == SolverType.FWI3D)
      {
        // A first pass with forRun false gives the size for the confirmation prompt. After the
        // user agrees, a second pass with forRun true replaces fwiModel, and the velocities and
        // name are then set on that new instance.
        int estimate = estimateFwiMemory(false);
        if (estimate > 500)
        {
          int answer = JOptionPane.showConfirmDialog(null, strings[58] + Integer.toString(estimate) + strings[60] + strings[59], "", JOptionPane.YES_NO_OPTION);
          if (answer != JOptionPane.YES_OPTION) {
            return;
          }
        }
        estimateFwiMemory(true);
        if (acquisitionType == AcquisitionType.Linear)
        {
          double velocity = NumberParser.parse(velocityField, 3000.0D, 700.0D, 6000.0D);
          // The maximum velocity's arguments scale with the base velocity; for example, 3000 gives
          // 6000, 3300 and 24000.
          double maxVelocity = NumberParser.parse(velocityRangeField, 2.0D * velocity, 1.1D * velocity, 8.0D * velocity);
          fwiModel.setVelocityRange(velocity, maxVelocity);
        }
        fwiModel.setName(name);
        ProjectContext.getInstance().addModel(fwiModel);
        accepted = true;
        dispose();
      }
      if (solverType == SolverType.Eikonal3D)
      {
        // Same sequence as the FWI3D branch, with the pick mode added for interactive picks. The
        // three branches are separate ifs, but solverType matches only one.
        int estimate = estimateEikonalMemory(false);
        if (estimate > 500)
        {
          int answer = JOptionPane.showConfirmDialog(null, strings[58] + Integer.toString(estimate) + strings[60] + strings[59], "", JOptionPane.YES_NO_OPTION);
          if (answer != JOptionPane.YES_OPTION) {
            return;
          }
        }
        estimateEikonalMemory(true);
        if (acquisitionType == AcquisitionType.Linear)
        {
          double velocity = NumberParser.parse(velocityField, 3000.0D, 700.0D, 6000.0D);
          double maxVelocity = NumberParser.parse(velocityRangeField, 2.0D * velocity, 1.1D * velocity, 8.0D * velocity);
          eikonalModel.setVelocityRange(velocity, maxVelocity);
        }
        if (acquisitionType == AcquisitionType.InteractivePicks)
        {
          int mode = pickSelector.getSelectedIndex();
          eikonalModel.setPickMode(mode);
        }
        eikonalModel.setName(name);
        ProjectContext.getInstance().addModel(eikonalModel);
        accepted = true;
        dispose();
      }
      if (solverType == SolverType.Layered)
      {
        FeatureSet source = createLayeredSource();
        // The source and the layered model are rebuilt from the current fields and file rather
        // than reused from the preview.
        LayeredModel model = buildLayeredModel();
        source.setModel(model);
        ProjectContext.getInstance().addModel(source);
        source.setName(name);
        accepted = true;
        dispose();
      }
    }
    catch (Exception ex)
    {
      ErrorLogger.log(ex);
    }
  }
  
  protected boolean isModelEnabled(DataTable table)
  {
    try
    {
      // A table qualifies only when it has both required columns.
      if (!table.hasColumn(strings[1])) {
        return false;
      }
      if (table.hasColumn(strings[2])) {
        return true;
      }
      return false;
    }
    catch (Exception ex)
    {
      ErrorLogger.log(ex);
    }
    return false;
  }
  
  protected boolean hasValidModels()
  {
    try
    {
      // Both the primary and the secondary tables must qualify.
      ProjectContext context = ProjectContext.getInstance();
      DataTable sources = context.getPrimaryTable();
      DataTable receivers = context.getSecondaryTable();
      if (!isModelEnabled(sources)) {
        return false;
      }
      if (isModelEnabled(receivers)) {
        return true;
      }
      return false;
    }
    catch (Exception ex)
    {
      ErrorLogger.log(ex);
    }
    return false;
  }
  
  protected int estimateEikonalMemory(boolean forRun)
  {
    try
    {
      double angle = Math.PI * NumberParser.parse(angleField, 0.0D, -360.0D, 360.0D) / 180.0D;
      double length = NumberParser.parse(lengthField, 50.0D, 5.0D, 1000.0D);
      double spacing = NumberParser.parse(spacingField, 50.0D, 1.0D, 1000.0D);
      // The depth arguments scale with spacing; for example, spacing 50 gives 250, 150 and 5000.
      double depth = NumberParser.parse(depthField, 5.0D * spacing, 3.0D * spacing, 100.0D * spacing);
      boolean useModels = optionCheckBox.isSelected();
      double baseVelocity = NumberParser.parse(baseVelocityField, 1500.0D, 1400.0D, 6000.0D);
      // If the option is ticked but the tables don't qualify, the build continues without them and
      // an error is shown. updatePlot calls this method too, so the message can appear on every
      // redraw.
      if ((useModels) && 
        (!hasValidModels()))
      {
        useModels = false;
        JOptionPane.showMessageDialog(null, strings[0], "", JOptionPane.ERROR_MESSAGE);
      }
      eikonalModel = new RasterSet(angle, depth, length, spacing, forRun, useModels, baseVelocity);
      nxLabel.setText(Integer.toString(eikonalModel.getNx()));
      nyLabel.setText(Integer.toString(eikonalModel.getNy()));
      nzLabel.setText(Integer.toString(eikonalModel.getNz()));
      // Casting the first factor makes the whole product double, so large grids can't overflow
      // int. For example, 100×100×50 = 500,000 cells × 13.2e-6 gives 6.6, and the estimate is 1 +
      // 6 = 7.
      double memory = 13.2D * ((double)eikonalModel.getNx() * eikonalModel.getNy() * eikonalModel.getNz()) * 1.0E-006D;
      int estimate = 1 + (int)memory;
      memoryLabel.setText(Integer.toString(estimate));
      // Uses the same 500 threshold that makes accept ask for confirmation.
      if (estimate > 500)
      {
        memoryLabel.setForeground(Color.red);
      }
      else
      {
        memoryLabel.setForeground(Color.black);
      }
      return estimate;
    }
    catch (Exception ex)
    {
      ErrorLogger.log(ex);
    }
    return 0;
  }
  
  protected int estimateFwiMemory(boolean forRun)
  {
    try
    {
      double angle = Math.PI * NumberParser.parse(angleField, 0.0D, -360.0D, 360.0D) / 180.0D;
      double length = NumberParser.parse(lengthField, 50.0D, 5.0D, 1000.0D);
      double spacing = NumberParser.parse(spacingField, 50.0D, 1.0D, 1000.0D);
      double depth = NumberParser.parse(depthField, 5.0D * spacing, 3.0D * spacing, 100.0D * spacing);
      boolean useModels = optionCheckBox.isSelected();
      double baseVelocity = NumberParser.parse(baseVelocityField, 1500.0D, 1400.0D, 6000.0D);
      if ((useModels) && 
        (!hasValidModels()))
      {
        useModels = false;
        JOptionPane.showMessageDialog(null, strings[0], "", JOptionPane.ERROR_MESSAGE);
      }
      // The same computation as estimateEikonalMemory, except that it builds a ValueRange into
      // fwiModel.
      fwiModel = new ValueRange(angle, depth, length, spacing, forRun, useModels, baseVelocity);
      nxLabel.setText(Integer.toString(fwiModel.getNx()));
      nyLabel.setText(Integer.toString(fwiModel.getNy()));
      nzLabel.setText(Integer.toString(fwiModel.getNz()));
      double memory = 13.2D * ((double)fwiModel.getNx() * fwiModel.getNy() * fwiModel.getNz()) * 1.0E-006D;
      int estimate = 1 + (int)memory;
      memoryLabel.setText(Integer.toString(estimate));
      if (estimate > 500)
      {
        memoryLabel.setForeground(Color.red);
      }
      else
      {
        memoryLabel.setForeground(Color.black);
      }
      return estimate;
    }
    catch (Exception ex)
    {
      ErrorLogger.log(ex);
    }
    return 0;
  }
  
  protected void updatePlot()
  {
    try
    {
      MapContext mapContext = viewPanel.getContext();
      // Each redraw starts from an empty context. The solver's own layer goes in first, then the
      // two point layers, and the view is then refitted to everything added.
      mapContext.clear();
      if (primaryLayer == null)
      {
        primaryLayer = createLayer(strings[61], strings[63], strings[62]);
        secondaryLayer = createLayer(strings[64], strings[63], strings[62]);
      }
      if (solverType == SolverType.Layered) {
        mapContext.addLayer(createLayeredSource(), 1000);
      }
      if (solverType == SolverType.FWI3D)
      {
        // Calling the estimate here rebuilds the model and refreshes the size and memory labels on
        // every redraw, before its outline is added.
        estimateFwiMemory(false);
        mapContext.addLayer(fwiModel.getOutline(), -9999);
      }
      if (solverType == SolverType.Eikonal3D)
      {
        estimateEikonalMemory(false);
        mapContext.addLayer(eikonalModel.getOutline(), -9999);
      }
      mapContext.addLayer(primaryLayer, -9999);
      mapContext.addLayer(secondaryLayer, -9999);
      mapContext.getOptions().setLayerKind(LayerKind.Basemap);
      mapContext.updateBounds();
      mapContext.fitToBounds();
      mapContext.refresh();
      // Resets the drag state and reinstalls the rotation tool, because clear() may have removed
      // it.
      rotationControl.dragging = false;
      mapContext.setTool(rotationControl);
    }
    catch (Exception ex)
    {
      ErrorLogger.log(ex);
    }
  }
  
  public void onChanged(Object source, Object value)
  {
    try
    {
      if (source == fileChooser)
      {
        // A file change only rechecks the model and the Run state; it doesn't redraw.
        buildLayeredModel();
      }
      else if (source == rotationControl)
      {
        // Radians are converted back to degrees; for example, pi/2 gives 90.0. The redraw then
        // reads that text back from angleField.
        double degrees = 180.0D * rotationControl.angle / Math.PI;
        angleField.setText(Double.toString(degrees));
        updatePlot();
      }
    }
    catch (Exception ex)
    {
      ErrorLogger.log(ex);
    }
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      if (event.getSource() == angleField)
      {
        updatePlot();
        return;
      }
      if (event.getSource() == frequencyField)
      {
        updatePlot();
        return;
      }
      if (event.getSource() == depthField)
      {
        updatePlot();
        return;
      }
      if (event.getSource() == spacingField)
      {
        updatePlot();
        return;
      }
      if (event.getSource() == lengthField)
      {
        updatePlot();
        return;
      }
      // Cancel disposes without setting accepted; Run goes through accept, which may return early
      // and leave the dialog open.
      if (event.getSource() == cancelButton)
      {
        dispose();
        return;
      }
      if (event.getSource() != runButton) {
        return;
      }
      accept();
    }
    catch (Exception ex)
    {
      ErrorLogger.log(ex);
    }
  }
  
  static
  {
    // Runs once when the class loads, before any instance field initializer reads strings, and
    // fills the 65-entry table.
    String[] decoded = new String[65];
    for (int index = 0; index < decoded.length; index++)
    {
      // each entry is XOR-decoded with a rotating five-value key
      char[] chars = "".toCharArray();
      int i = 0;
      if (chars.length > 0) do
      {
        int key;
        switch (i % 5)
        {
        case 0: 
          key = 121;
          break;
        case 1: 
          key = 14;
          break;
        case 2: 
          key = 117;
          break;
        case 3: 
          key = 2;
          break;
        default: 
          key = 101;
        }
        chars[i] = ((char)(chars[i] ^ key));
        i++;
      } while (i < chars.length);
      // Interning makes equal entries share one instance.
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;
  }
}
