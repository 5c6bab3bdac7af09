/*
 * Builds the application's first window: main sets a look and feel, prepares the shared
 * AppContext, lets a ModuleState choose a start action, and hands off to one factory method per
 * action. Most factories run a dialog or wizard, fill a ProjectSettings with attributes keyed by
 * STRINGS entries, place it in a ProjectSession, pass that to a SessionLoader and then open a
 * ProjectFrame for the chosen name. Each public and factory method catches its own exceptions,
 * prints the stack trace and returns null, so main shows a frame only when one was built. The
 * static initializer fills STRINGS before any of this runs.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class ProjectLauncher
  {
  // Encoded text table, decoded when the class is loaded
  static final String[] STRINGS = new String[43];

  static
    {
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", ""
      };
    // The bound is the encoded array's length, not STRINGS.length; both are 43 here, so every slot
    // is filled, and a longer encoded array would throw during class initialization.
    for (int i=0; i < encoded.length; i++)
      STRINGS[i] = decode(encoded[i]);
    }

  // XORs each character with a repeating five value key
  private static String decode(String text)
    {
    // toCharArray returns a fresh array, so the argument is untouched; an empty input skips the
    // loop and yields an empty string.
    char[] chars = text.toCharArray();
    for (int i=0; i < chars.length; i++)
      {
      int key;
      // The key cycles with the character position: index 7 gives 7 % 5 = 2 and key 3, and index 4
      // falls to the default and gets 63; XOR with the same key undoes itself, so decoding a
      // result again returns the input.
      switch (i % 5)
        {
        case 0:
          key = 38;
          break;
        case 1:
          key = 57;
          break;
        case 2:
          key = 3;
          break;
        case 3:
          key = 107;
          break;
        default:
          key = 63;
          break;
        }
      chars[i] = (char)(chars[i] ^ key);
      }
    // intern makes equal decoded texts share one instance.
    return new String(chars).intern();
    }

  public ProjectLauncher()
    {
    }

  public static void main(String[] args)
    {
    // Passing 1 makes chooseStartupFrame build its ModuleState in mode 1; a null result, from a
    // cancelled dialog, an unmatched action or a caught exception, leaves nothing to show.
    JFrame frame = chooseStartupFrame(ProjectLauncher.class.getName(), 1, args);
    if (frame != null)
      frame.setVisible(true);
    }
  
  /**
   * Sets bit 1 and then bit 2, printing 1 and then 3, prints each masked bit (1 and 2), then
   * toggles bit 1 twice, printing "2 0" and then "3 1"; each line starts with a STRINGS prefix and
   * goes to standard error.
   */
  protected static void printBitFlags()
    {
    try
      {
      int value=0;
      value = value | 1;
      
      System.err.println(STRINGS[30] + value);
      value = value | 2;
      System.err.println(STRINGS[30] + value);
      System.err.println(STRINGS[33] + (value & 1));
      System.err.println(STRINGS[32] + (value & 2));
      if ((value & 1) == 0)
        value = value | 1;
      else 
        value = value & ~1;
      System.err.println(STRINGS[31] + value + " " + (value & 1));
      
      if ((value & 1) == 0)
        value = value | 1;
      else 
        value = value & ~1;
      System.err.println(STRINGS[31] + value + " " + (value & 1));
      }
    catch (Exception e)
      {
      e.printStackTrace();
      }
    }
  
  public static JFrame openProjectFrame(String projectName)
    {
    try
      {
      // The warning flag stays false when a name is supplied; only the prompt path can set it from
      // keepOpen.
      boolean showWarning = false;
      if (projectName == null)
        {
        StartupPrompt sp = new StartupPrompt(false);
        // Declining the prompt ends the whole process with status 0 instead of returning null.
        if (sp.proceed == false)
          System.exit(0);
        showWarning = sp.keepOpen;
        // The name comes from the session map under the same STRINGS[8] key that the import paths
        // use for the project name attribute; chooseStartupFrame replaces that map with an empty
        // one before any action runs.
        projectName = (String)AppContext.getInstance().sessionMap.get(STRINGS[8]);
        }
      
      // The project is set on ProjectContext before the frame is constructed, and the frame is
      // then registered with AppContext.
      ProjectContext.getInstance().setProject(projectName);
      ProjectFrame pf = new ProjectFrame(showWarning);
      AppContext.getInstance().register(pf);
      return pf;
      }
    catch (Exception e)
      {
      e.printStackTrace();
      return null;
      }
    }
  
  public static JFrame chooseStartupFrame(String className, int osType, String[] args)
    {
    try
      {
      // Stays null when the action matches none of the branches below.
      JFrame result = null;

      // Use the preferred look and feel when it is installed
      try 
        {
        UIManager.LookAndFeelInfo[] infoArray = UIManager.getInstalledLookAndFeels();
        for (UIManager.LookAndFeelInfo info : infoArray)
          {            
          try
          {
          System.out.println(info.getName());
          // Installed looks are matched by display name, each name is printed, and the first match
          // wins; without a match Swing keeps its default, and a failing setLookAndFeel is caught
          // by the outer handler so startup goes on.
          if (STRINGS[42].equals(info.getName()))
            {
            UIManager.setLookAndFeel(info.getClassName());
            break;
            }
          }
          catch (Exception e)
          {
          throw e;
          }
          }
        }
      catch (Exception e) 
        {
        e.printStackTrace();
        }

      // This runs after the look and feel is set and before any ModuleState or project window is
      // created.
      AppContext.getInstance().initialize();
      try
        {
        // If availableProcessors throws, cpuCount keeps whatever value it held before.
        AppContext.cpuCount = Runtime.getRuntime().availableProcessors();
        System.out.println(STRINGS[41] + AppContext.cpuCount);
        }
      catch (Exception e)
        {
        e.printStackTrace();
        }
      
      // Guarantees at least one CPU: a count of 0 becomes 1.
      AppContext.cpuCount = Math.max(AppContext.cpuCount, 1);
      
      // Every startup begins with an empty session map, so nothing from an earlier run is read by
      // openProjectFrame.
      AppContext.getInstance().sessionMap = new HashMap<String, Object>();
      ModuleState ms;
      
      // osType 1 selects mode 1 and any other value selects mode 2.
      if (osType == 1)
        ms = new ModuleState(className, 1);
      else
        ms = new ModuleState(className, 2);
      try {
      // Cancel exits the process before any frame is created.
      if (ms.action == StartAction.Cancel)
        System.exit(0);
      }
      catch (Exception e) {throw e;}
      
      // Exactly one branch runs; ImportSegy passes false, which builds the ten-page wizard, and
      // ImportSegyExp passes true, which builds the four-page one.
      if (ms.action == StartAction.ImportMultiple)
        result = createImportMultipleFrame();
      else if (ms.action == StartAction.OpenProject)
        result = openProjectFrame(null);
      else if (ms.action == StartAction.Synthetic2D)
        result = createSynthetic2DFrame();
      else if (ms.action == StartAction.Merge)
        result = createMergeFrame();
      else if (ms.action == StartAction.ImportSegy)
        result = createSegyImportFrame(false);
      else if (ms.action == StartAction.ImportMarine2D)
        result = createMarine2DImportFrame();
      else if (ms.action == StartAction.ImportSegyExp)
        result = createSegyImportFrame(true);
      else if (ms.action == StartAction.ImportGLI)
        result = createGliImportFrame();
      else if (ms.action == StartAction.ImportSei2D)
        result = createSei2DImportFrame();
      return result;
      }
    catch (Exception e)
      {
      e.printStackTrace();
      return null;
      }
    }

  
  protected static JFrame createSei2DImportFrame()
    {
    try
      {
      JFileChooser fd = new JFileChooser();
      // prepare runs before the dialog is shown; finish runs only after the user approves a file.
      FileChooser.prepare(fd);
      fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
      int option = fd.showOpenDialog(null);
      if (option != JFileChooser.APPROVE_OPTION)
        return null;
      FileChooser.finish(fd);
      
      String name = fd.getSelectedFile().getName();
      String fileName = fd.getSelectedFile().getAbsolutePath();
      
      FileEntry entry = new FileEntry();
      entry.load(fileName);
      // An unreadable or invalid file shows an error whose title and message are both STRINGS[34],
      // and no project is made.
      if (entry.isValid() == false)
        {
        JOptionPane.showMessageDialog(null, STRINGS[34], STRINGS[34], JOptionPane.ERROR_MESSAGE);
        return null;
        }
      
      String projectName = STRINGS[35] + NameValidator.sanitize(name);
      // Numbering starts at 1 and rises while a folder with that name exists in the data folder:
      // if suffixes 1 and 2 are taken, i ends at 3 and that name is used.
      int i=1;
      String shortName = projectName + STRINGS[38] + Integer.toString(i);
      String fullPathName = AppContext.getInstance().getDataFolder() + "" + shortName;
      while (FileUtil.exists(fullPathName))
        {
        i++;
        shortName = projectName + STRINGS[38] + Integer.toString(i);
        fullPathName = AppContext.getInstance().getDataFolder() + "" + shortName;
        }
      
      List<String> fileList = new ArrayList<String>();
      fileList.add(fileName);
      
      ProjectSettings projs = new ProjectSettings();
      String gid = AppContext.nextId();
      projs.attributes.set(STRINGS[29], gid);
      projs.attributes.set(STRINGS[8], shortName);
      projs.attributes.set(STRINGS[20], STRINGS[36]);
      projs.attributes.set(STRINGS[18], STRINGS[37]);
      projs.attributes.set(STRINGS[27], fileList);
      // Unlike the wizard paths, this one sets fixed values: disabled, scale 22222.0f and a
      // freshly initialized ColumnSet.
      projs.enabled = false;
      projs.scale = 22222.0f;
      projs.columns = new ColumnSet();
      projs.columns.initialize();
      
      ProjectSession session = new ProjectSession();
      session.setSettings(projs);
      new SessionLoader(session);
      
      // The project is opened directly with no StartupPrompt, and AppContext is marked modified.
      AppContext.modified = true;
      ProjectContext.getInstance().setProject(shortName);
      ProjectFrame pf = new ProjectFrame(false);
      AppContext.getInstance().register(pf);
      return pf;
      }
    catch (Exception e)
      {
      e.printStackTrace();
      return null;
      }
    }

  
  protected static JFrame createGliImportFrame()
    {
    try
      {
      SelectionDialog sd = new SelectionDialog();
      // A null result means the dialog was closed without a selection.
      if (sd.result == null)
        return null;
      
      ProjectSession session = new ProjectSession();
      session.setSettings(sd.result);
      new SessionLoader(session);
      return openProjectFrame(sd.selectedName());
      }
    catch (Exception e)
      {
      e.printStackTrace();
      return null;
      }
    }

  
  protected static JFrame createMergeFrame()
    {
    try
      {
      MergeWizard mw = new MergeWizard();
      ProjectSession session = mw.createSession();
      // A null session means the wizard produced nothing to load.
      if (session == null)
        return null;
      
      new SessionLoader(session);
      return openProjectFrame(mw.getProjectName());
      }
    catch (Exception e)
      {
      e.printStackTrace();
      return null;
      }
    }

  
  protected static JFrame createSynthetic2DFrame()
    {
    try
      {
      // No project session is made; the frame is only registered with AppContext.
      Synthetic2DFrame frame = new Synthetic2DFrame();
      AppContext.getInstance().register(frame);
      return frame;
      }
    catch (Exception e)
      {
      e.printStackTrace();
      return null;
      }
    }
  
  
  protected static JFrame createImportMultipleFrame()
    {
    try
      {
      ImportSettingsWizard isw = new ImportSettingsWizard();
      // Stops here unless the wizard was completed.
      if (isw.completed == false)
        return null;

      DataTable dt = isw.loadTable();
      // Columns are found by header text; each row supplies one project name and exactly one file.
      int colName = dt.indexOfColumn(STRINGS[40]);
      int colFile = dt.indexOfColumn(STRINGS[39]);
      ProjectSession session = new ProjectSession();
      // Every row gets its own id and its settings are given to the same session; the fixed values
      // (inactive, both limits 100, both weights 1111) are the same for each row.
      for (int i=0; i < dt.getRowCount(); i++)
        {
        String projectName = dt.getText(i, colName);
        String fileName = dt.getText(i, colFile);
        
        List<String> files = new ArrayList<String>();
        files.add(fileName);
        ProjectSettings projs = new ProjectSettings();
        String gid = AppContext.nextId();
        projs.attributes.set(STRINGS[29], gid);
        projs.attributes.set(STRINGS[8], projectName);
        projs.attributes.set(STRINGS[20], isw.getSource().getLabel());
        projs.attributes.set(STRINGS[18], isw.getFormat().getLabel());
        projs.attributes.set(STRINGS[10], isw.getUnits());
        projs.attributes.set(STRINGS[27], files);
        projs.enabled = isw.isEnabled();
        projs.scale = isw.getScale();
        projs.active = false;
        projs.minLimit = 100.0f;
        projs.maxLimit = 100.0f;
        projs.locked = false;
        projs.weightA = 1111.0f;
        projs.weightB = 1111.0f;
        session.setSettings(projs);
        }
      new SessionLoader(session);
      // No name is passed, so the StartupPrompt lets the user pick which imported project to open.
      return openProjectFrame(null);
      }
    catch (Exception e)
      {
      e.printStackTrace();
      return null;
      }
    }

  
  protected static JFrame createMarine2DImportFrame()
    {
    try
      {
      ImportSettings set1 = new ImportSettings();
      List<WizardPageEntry> steps = new ArrayList<WizardPageEntry>();
      ItemListPanel p1 = new ItemListPanel(set1);
      SourcePage p2 = new SourcePage(set1);
      DataImportPanel p3 = new DataImportPanel(set1);

      // Pages run in list order: source first, then the item list, then the data import page.
      steps.add(new WizardPageEntry(p2, STRINGS[0], STRINGS[4]));
      steps.add(new WizardPageEntry(p1, STRINGS[24], STRINGS[14]));
      steps.add(new WizardPageEntry(p3, STRINGS[28], STRINGS[12]));
      
      WizardDialog wd2 = new WizardDialog(steps, STRINGS[2], 1000, 800);
      wd2.show();
      if (wd2.accepted == false)
        return null;
      
      // Pending edits are committed before describe() is read for the STRINGS[10] attribute, so
      // the stored text includes them.
      set1.editMode.commit();
      
      ProjectSettings2D projs = new ProjectSettings2D();
      String gid = AppContext.nextId();
      projs.attributes.set(STRINGS[29], gid);
      projs.attributes.set(STRINGS[8], set1.projectName);
      projs.attributes.set(STRINGS[20], set1.location);
      projs.attributes.set(STRINGS[18], set1.owner);
      projs.attributes.set(STRINGS[10], set1.editMode.describe());
      projs.attributes.set(STRINGS[27], set1.paths);
      // Only the record format is copied; the 2D settings get none of the numeric fields set by
      // the SEG-Y path.
      projs.columns = set1.recordFormat;
      ProjectSession session = new ProjectSession();
      session.setSettings(projs);
      new SessionLoader(session);
      return openProjectFrame(set1.projectName);
      }
    catch (Exception e)
      {
      e.printStackTrace();
      return null;
      }
    }


  protected static JFrame createSegyImportFrame(final boolean basicImport)
    {
    try
      {
      ImportSettings set1 = new ImportSettings();
      List<WizardPageEntry> steps = new ArrayList<WizardPageEntry>();
      // true builds four pages; false builds ten, adding datum, offset, two field pages and three
      // trace pages; STRINGS[22] labels one field page and one trace page, and STRINGS[13] another
      // pair.
      if (basicImport)
        {
        ItemListPanel p1 = new ItemListPanel(set1);
        SourcePage p2 = new SourcePage(set1);
        DataImportPanel p3 = new DataImportPanel(set1);
        OptionsPanel p4 = new OptionsPanel(set1);

        steps.add(new WizardPageEntry(p2, STRINGS[0], STRINGS[4]));
        steps.add(new WizardPageEntry(p4, STRINGS[1], STRINGS[3]));
        steps.add(new WizardPageEntry(p1, STRINGS[24], STRINGS[14]));
        steps.add(new WizardPageEntry(p3, STRINGS[28], STRINGS[12]));
        }
      else
        {
        ItemListPanel p1 = new ItemListPanel(set1);
        SourcePage p2 = new SourcePage(set1);
        DatumPage dp = new DatumPage(set1);
        OptionsPanel p4 = new OptionsPanel(set1);
        FieldPage p5 = new FieldPage(STRINGS[22], set1);
        TracePage tp5 = new TracePage(STRINGS[22], set1);
        FieldPage f8 = new FieldPage(STRINGS[13], set1);
        TracePage p8 = new TracePage(STRINGS[13], set1);
        TracePage p9 = new TracePage(STRINGS[25], set1);
        OffsetPage op = new OffsetPage(set1);

        steps.add(new WizardPageEntry(p2, STRINGS[0], STRINGS[4]));
        steps.add(new WizardPageEntry(p4, STRINGS[1], STRINGS[3]));
        steps.add(new WizardPageEntry(p1, STRINGS[24], STRINGS[14]));
        steps.add(new WizardPageEntry(dp, STRINGS[28],
                                      STRINGS[12]));
        steps.add(new WizardPageEntry(op, STRINGS[5], STRINGS[19]));
        steps.add(new WizardPageEntry(p5, STRINGS[21], STRINGS[7]));
        steps.add(new WizardPageEntry(tp5, STRINGS[15], STRINGS[11]));
        steps.add(new WizardPageEntry(f8, STRINGS[26],
                                      STRINGS[23]));
        steps.add(new WizardPageEntry(p8, STRINGS[16],
                                      STRINGS[9]));
        steps.add(new WizardPageEntry(p9, STRINGS[6],
                                      STRINGS[17]));
        }
      
      WizardDialog wd2 = new WizardDialog(steps, STRINGS[2], 1000, 800);
      wd2.show();
      if (wd2.accepted == false)
        return null;
      
      // Commit must precede describe() below, as in the marine path.
      set1.editMode.commit();
      
      ProjectSettings projs = new ProjectSettings();
      String gid = AppContext.nextId();
      projs.attributes.set(STRINGS[29], gid);
      projs.attributes.set(STRINGS[8], set1.projectName);
      projs.attributes.set(STRINGS[20], set1.location);
      projs.attributes.set(STRINGS[18], set1.owner);
      projs.attributes.set(STRINGS[10], set1.editMode.describe());
      projs.attributes.set(STRINGS[27], set1.paths);
      projs.columns = set1.recordFormat;
      // Fields are copied under different names; note the order stepX to rangeStart, stepZ to
      // rangeEnd and stepY to rangeMid, and inverted to enabled.
      projs.gridX = set1.gridX;
      projs.gridY = set1.gridY;

      projs.enabled = set1.inverted;
      projs.scale = set1.sampleRate;
      projs.offset = set1.recordLength;
      projs.rangeStart = set1.stepX;
      projs.rangeEnd = set1.stepZ;
      projs.rangeMid = set1.stepY;
      projs.active = set1.useLimit;
      projs.minLimit = set1.lowLimit;
      projs.maxLimit = set1.highLimit;
      projs.locked = set1.clipped;
      projs.weightA = set1.scaleA;
      projs.weightB = set1.scaleB;
      projs.shiftX = set1.extraA;
      projs.shiftY = set1.extraB;
      projs.shiftZ = set1.extraC;
      projs.shiftW = set1.extraD;

      ProjectSession session = new ProjectSession();
      session.setSettings(projs);
      // Unlike the other paths, the loader here is also given the project name.
      new SessionLoader(session, set1.projectName);
      return openProjectFrame(set1.projectName);
      }
    catch (Exception e)
      {
      e.printStackTrace();
      return null;
      }
    }
  }
