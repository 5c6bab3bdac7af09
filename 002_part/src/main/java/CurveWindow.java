/*
 * Shows two curves from a ProfileSet in a split pane, with a control form on the left and a
 * CurvePlotPanel on the right. setProject stores the project and runs updateStatus, which shows
 * the project name and calls reloadData. reloadData fills both combo boxes with the project's
 * trace names and calls refreshCurves. refreshCurves gets the curve for each selected name through
 * computeCurve, which may run it through the shared CurveSmoother twice, and passes the results to
 * plot series 0 and 1. The slider only rescales the plot, and the radio buttons and mode button
 * only change how the plot shows the two series.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

//########################################################
public class CurveWindow extends JSplitPane implements ProjectListener, ActionListener, ItemListener, ValueListener {

	 /**
	  * Series indexes passed to plot.setCurve for the first and second selection.
	  */
	 public static final int FIRST_SERIES = 0;
	 public static final int SECOND_SERIES = 1;

	 protected CurvePlotPanel plot;
	 protected SelectionComboBox firstInput = new SelectionComboBox();
	 protected SelectionComboBox secondInput = new SelectionComboBox();
	 /**
	  * Field initializers can read stringTable because static initialization fills it before any
	  * instance is built.
	  */
	 protected JLabel statusLabel = new JLabel(stringTable[15], JLabel.CENTER);
	 protected ValueSlider slider;
	 protected JCheckBox autoScaleBox;
	 protected JButton reloadButton;
	 protected JTextField rangeField;
	 /**
	  * One smoother is shared by every computeCurve call, so its radius and input are set again
	  * each time before computing.
	  */
	 protected CurveSmoother smoother = new CurveSmoother();
	 protected JRadioButton toggleRadio = new JRadioButton(stringTable[14]);
	 protected JRadioButton sideBySideRadio = new JRadioButton(stringTable[16]);
	 protected ButtonGroup modeGroup = new ButtonGroup();
	 protected JButton modeButton = new JButton(stringTable[13]);
	 
	 /**
	  * Null until setProject is called; every refresh path checks it and clears or empties the
	  * view when it is null.
	  */
	 protected ProfileSet project = null;
	 //-----------------------------------------------------------
	 public ProfileSet getProject() {
		   return project;
	 }	  
	 // ----------------------------------------------------------
	 public void setProject(ProfileSet project) {
		    try {
			   this.project = project;
		       updateStatus();
		    }
		    catch (Exception exc) {
			   ErrorLogger.log(exc);
		    }		   
     }
	 //----------------------------------------------------
	 public CurveWindow() {
		   // The field initializers have already run here and the plot is built before the
		   // controls, so buildControls can wire the combo boxes, radios and button.
		   super(JSplitPane.HORIZONTAL_SPLIT);	  	   
		   try {
			   this.plot = new CurvePlotPanel(this);
	           this.setLeftComponent(buildControls());
		       this.setRightComponent(this.plot);
		   }
		   catch (Exception exc) {
		      ErrorLogger.log(exc);
		   }
	 }
	 //--------------------------------------------------------------------------
	 protected JComponent buildControls() {
		    try {
			   // On any exception the error is logged and null is returned.
			   FormPanel formPanel  = new FormPanel(Orientation.Vertical, 3, null);
			   FormPanel filePanel = formPanel.addPanel(0, stringTable[9], 0);
			   statusLabel.setBorder(BorderFactory.createRaisedBevelBorder());			
			   filePanel.addComponent(statusLabel, 10);
			    		 
			   GridPanel row1 = formPanel.addGrid(0, stringTable[10], 0);
			
			   int column = 0;
			   reloadButton = new JButton(stringTable[3]);
			   reloadButton.addActionListener(this);
			   row1.addComponentWeighted(reloadButton, column, 1, 0.0, 10.0);
			 
			   column++;
			   row1.addComponentWeighted(new JLabel(stringTable[6]), column, 0, 0.0, 0.0);
			   row1.addComponentWeighted(this.firstInput, column, 1, 0.0, 10.0);
			   column++;
			   row1.addComponentWeighted(new JLabel(stringTable[11]), column, 0, 0.0, 0.0);
			   row1.addComponentWeighted(this.secondInput, column, 1, 0.0, 10.0);
			   column++;  			   
			  
			   // The combo boxes and the slider report through their notifiers to onChanged, while
			   // the buttons, the check box and the text field report to actionPerformed.
			   firstInput.getNotifier().addListener(this); 
			   secondInput.getNotifier().addListener(this);
			   slider = new ValueSlider(stringTable[2], stringTable[5]);
			   slider.getNotifier().addListener(this);
			   slider.setRange(250.0, 600.0);
			   formPanel.addComponent(slider, 0);
			   
			   // Optional curve processing
			   autoScaleBox = new JCheckBox(stringTable[7]);
			   autoScaleBox.addActionListener(this);
			   rangeField = new JTextField(stringTable[4]);
			   // The text field fires when Enter is pressed, which recomputes the curves with the
			   // new radius; while autoScaleBox is unchecked the field is not read.
			   rangeField.addActionListener(this);
			   FormPanel panel1 = formPanel.addPanel(3, stringTable[1], 0);
			   panel1.addComponent(autoScaleBox, 0);
			   panel1.addComponent(new JLabel(stringTable[8]), 0);
			   panel1.addComponent(rangeField, 10);
			   
			   // Display mode selection.			   
			   FormPanel modePanel = formPanel.addPanel(0, stringTable[0], 0);
			   modePanel.addComponent(toggleRadio, 0);
			   modePanel.addComponent(modeButton, 0);
			   modePanel.addGap(12);
			   modePanel.addComponent(sideBySideRadio, 0);
			   toggleRadio.addActionListener(this);
			   modeButton.addActionListener(this);
			   sideBySideRadio.addActionListener(this);
			   // Toggle mode is the default, so modeButton starts enabled; adding both radios to
			   // the group makes them exclusive.
			   toggleRadio.setSelected(true);
			   modeGroup.add(toggleRadio);
			   modeGroup.add(sideBySideRadio);
			 
			   // Register this window as a listener.
			   EventBus.getInstance().addListener(this);
			   formPanel.addGap(10);
			   LayoutUtil.configure(formPanel, -2, null, true);
			   return formPanel;
		    }
		    catch (Exception exc) {
			  ErrorLogger.log(exc);
			  return null;
		    }
	 }
	 //-------------------------------------------------------
	 public Table computeCurve(String trace) {
	       try {
			  ProjectContext.checkState();
			  
			  if (project == null) return null;
			  Table curve = project.getCurve(trace);
			  if (curve == null) return null;
			  // With the box unchecked, the project's curve is returned unchanged.
			  if (!this.autoScaleBox.isSelected()) return curve;		
			   
			  // Pass the curve through the curve set twice.
			  double rad = NumberParser.parse(this.rangeField, 40.0, 20.0, 1000.0);
			  this.smoother.setRadius(rad);
			  this.smoother.setInput(curve);
			  Table derivs = this.smoother.compute(0);
			  // The output of compute(0) is fed back in as input, so the second result is built
			  // from the first pass and not from the raw curve.
			  this.smoother.setInput(derivs);
			  return this.smoother.compute(0);
		   }
		   catch (Exception exc) {
			  ErrorLogger.log(exc);
			  // Any failure yields null, which refreshCurves passes on to the plot just like a
			  // missing curve.
			  return null;
		  }
	  }
	  //-------------------------------------------------------------------------
	  protected void refreshCurves() {
		   try {
			    ProjectContext.checkState();
                if (project == null) {
					 plot.clear();
					 return;
				}
		
				String name1 = firstInput.getSelectedValue();
				Table curve1 = this.computeCurve(name1);
				// Each series is set even when its curve is null, so a missing trace replaces the
				// previous curve; one repaint follows both.
				this.plot.setCurve(FIRST_SERIES, name1, curve1);
				
				String name2 = secondInput.getSelectedValue();
				Table curve2 = this.computeCurve(name2);
				this.plot.setCurve(SECOND_SERIES, name2, curve2);	 
				this.plot.repaint();	  
		  }
		  catch (Exception exc) {
			  ErrorLogger.log(exc);
		  }
	 }
	 //--------------------------------------------------------------------------------
	 public void reloadData() {
		    try {	  		      
				ProjectContext.checkState();
	   
				if (project == null) {
					  // With no project, both boxes get empty lists and the plot is left as it is;
					  // updateStatus clears the plot separately.
					  this.firstInput.setItems(new ArrayList<String>());
					  this.secondInput.setItems(new ArrayList<String>());
					  return;
				}
	   
				ArrayList<String> items = project.getTraceNames();
				// Both boxes receive the same list object.
				this.firstInput.setItems(items);
				this.secondInput.setItems(items);
				this.refreshCurves();
		   }
		   catch (Exception exc) {
			  ErrorLogger.log(exc);
		   }
	 }
     //-------------------------------------------------------------
	 public void updateStatus() {
		   try {
			    ProjectContext.checkState();   
				if (project== null ) {
					statusLabel.setForeground(Color.red);
					statusLabel.setText(stringTable[17]);
					// With no project, reloadData returns before refreshing, so refreshCurves is
					// called here to clear the plot; with a project, reloadData refreshes by
					// itself.
					this.reloadData();
					this.refreshCurves();
				} 
		 		else { 
		            statusLabel.setForeground(Color.blue);
					statusLabel.setText(this.project.getName());
					this.reloadData();
			    }		   
		   }
		   catch (Exception exc) {
			  ErrorLogger.log(exc);
		   }
	 }
	//------------------------------------------------------
	@Override
	public void actionPerformed(ActionEvent event) {
       try{
		  // Dispatches on the event source. Each handled control returns early, so only the
		  // remaining sources (the check box and the range field) fall through to a recompute.
		  if (event.getSource() == reloadButton) {
			 reloadData();
		     return;
		  }	
		  if (toggleRadio == event.getSource()) {
			this.modeButton.setEnabled(true);
		    // Changing the view mode only repaints; the curves are not recomputed.
		    this.plot.viewMode = ViewMode.Toggle;			   
		    this.plot.repaint();	
		    return;
		  } 
		  if (sideBySideRadio == event.getSource()) {
		    this.modeButton.setEnabled(false);
		    this.plot.viewMode = ViewMode.SideBySide;
		    this.plot.repaint();	
		    return;
		  } 
		  if (this.modeButton == event.getSource()) {
			    // displayedIndex flips between 0 and 1. Label entry 13 goes with index 0 and entry
			    // 12 with index 1, matching the label given at construction.
			    if (this.plot.displayedIndex == 0) {
				   this.plot.displayedIndex = 1; 
				   this.modeButton.setText(stringTable[12]);
			    }
			    else {
			       this.plot.displayedIndex = 0;	
			       this.modeButton.setText(stringTable[13]);
			    }	    
			    this.plot.repaint();
			    return;
		 }
	     // All other controls trigger curve re-computation.
	     this.refreshCurves();
	   }
	   catch (Exception exc) {
	      ErrorLogger.log(exc);
	   }
    } 
	/**
	 * Events from EventBus are accepted and ignored.
	 */
	@Override
	public void onEvent(EventType type, Object value1, Object value2) {   
	}
	//---------------------------------------------
	public void onChanged(Object value1, Object value2) {
	  try {
	 	  if (value1 == slider) {
		      // The slider's value and bounds go to the plot's scale, and the plot repaints
		      // without recomputing the curves.
		      this.plot.scale.update(slider.getValue(), slider.getLower(), slider.getUpper());
		      this.plot.repaint();
		      return;
		  } 
	      // All other controls trigger curve re-computation.
	      this.refreshCurves();
      }
	  catch (Exception exc) {
		   ErrorLogger.log(exc);
	  }
	}
	//----------------------------------------------------------------
	@Override
	public void itemStateChanged(ItemEvent arg0) {
	 try {
		// Any item change recomputes both curves.
		this.refreshCurves();
	  }
	  catch (Exception exc) {
	    ErrorLogger.log(exc);
	  }			
   }
    /**
     * The static block fills this once during class initialization; the button labels, radio
     * labels and status texts all read from it.
     */
    private static final String[] stringTable = new String[18];
    static {
		stringTable[0] = decode("");
		stringTable[1] = decode("");
		stringTable[2] = decode("");
		stringTable[3] = decode("");
		stringTable[4] = decode("");
		stringTable[5] = decode("");
		stringTable[6] = decode("");
		stringTable[7] = decode("");
		stringTable[8] = decode("");
		stringTable[9] = decode("");
		stringTable[10] = decode("");
		stringTable[11] = decode("");
		stringTable[12] = decode("");
		stringTable[13] = decode("");
		stringTable[14] = decode("");
		stringTable[15] = decode("");
		stringTable[16] = decode("");
		stringTable[17] = decode("");
	}
	// XOR each character with a repeating five-value key.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
				case 0:
					key = 54;
					break;
				case 1:
					key = 51;
					break;
				case 2:
					key = 64;
					break;
				case 3:
					key = 25;
					break;
				default:
					key = 38;
					break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}
//==========================================================
}
