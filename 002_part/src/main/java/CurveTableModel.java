/*
 * Holds a list of curve points read from a two-column text file and shows them as a read-only
 * three-column Swing table of x, rounded y and rounded derivative. loadFile fills the list with
 * strictly increasing x and then calls computeDerivatives, which fills each point's derivative and
 * sets valid and errorMessage. setGrid resamples the curve onto an evenly spaced grid in the
 * parallel xValues, yValues and weights arrays. computeSigmas needs setGrid to have run and fills
 * sigmas from those arrays. Display text comes from a table of strings built once at class load.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

// Table model over a list of curve points read from a text file.

public class CurveTableModel extends AbstractTableModel {

	/**
	 * loadFile keeps these in strictly increasing x order, and computeDerivatives and both
	 * interpolate methods rely on that order.
	 */
	protected ArrayList<CurvePoint> points = new ArrayList<CurvePoint>();

	/**
	 * True only after computeDerivatives gets through every point without error; loadFile and
	 * computeDerivatives both set it false at their start.
	 */
	public boolean valid = false;
	/**
	 * Set by computeDerivatives or loadFile when they stop early; a later successful run does not
	 * clear it.
	 */
	public String errorMessage = "";
	/**
	 * The grid spacing setGrid actually used, which is at least 0.5 even if a smaller step was
	 * asked for.
	 */
	public float step;
	/**
	 * These four arrays are parallel and all have the grid length given to setGrid; they stay null
	 * until setGrid allocates them.
	 */
	public float[] xValues;
	public float[] yValues;
	public float[] weights;
	public float[] sigmas;

	//----------------------------------------------------------------------------	
	public void setGrid(float minX, float stepX, int numPoints) {
	    try {
		   // Derivatives are refreshed first so interpolateDerivative reads current values for the
		   // weights; the grid is still filled even if this marks the curve invalid.
		   this.computeDerivatives();	      
		   this.step = Math.max(stepX, 0.5f);
		   // The arrays are reused when the point count is unchanged, so old sigmas remain until
		   // computeSigmas overwrites them.
		   boolean needReallocate = true;		
		   if (this.xValues != null) {
			   needReallocate = (xValues.length != numPoints);
		   }
		   if (needReallocate) {
		       this.xValues = new float[numPoints];
			   this.yValues = new float[numPoints];
			   this.weights = new float[numPoints];
			   this.sigmas = new float[numPoints];
		   } 
		  	  		  	      
		   // compute uniform grid data
		   for (int k = 0; k < numPoints; k++){
				// For example, minX 100 with a requested step of 0.2 gives step 0.5, so k = 3
				// lands at 101.5.
				xValues[k] = minX + k * step;
				yValues[k] = (float) this.interpolateValue(xValues[k]);
				weights[k] = (float) this.interpolateDerivative(xValues[k]);
		   }
	    }
	    catch (Exception exc) {
		   ErrorLogger.log(exc);
	    }	   
	 }
	 // ---------------------------------------------------------------------
	 public void computeSigmas(double sigmaI) {
		    try {
		       double sigma_v, sigma, temp; 
		  	   // If setGrid has not run, xValues is null and this throws; the exception is caught
		  	   // and logged.
		  	   for(int h=0; h<xValues.length; h++){
				     sigmas[h] = 0;
				     sigma_v = 0.001*xValues[h];			  	      
			  	     temp = yValues[h]*yValues[h];
			  	     // Worked case: x = 1000, y = 2 and sigmaI = 0.1 give sigma_v = 1, temp = 4
			  	     // and sigma = 1.0025; with weight 3 the stored value is 0.3 / (4 * 1.00125),
			  	     // about 0.0749.
			  	     sigma = sigma_v*sigma_v + sigmaI*sigmaI/temp;		  	     
			  	     // Entries whose combined term is at most 1e-10 stay at 0.
			  	     if(sigma > 1.0e-10){
			  	    	 sigma = sigmaI*weights[h]/(temp*Math.sqrt(sigma));
			  	        sigmas[h] = (float) sigma;
			  	    }
			  	}	
		    }
		    catch (Exception exc) {
			   ErrorLogger.log(exc);
		    }	
	   } 
	 // ---------------------------------------------------------
	 public double interpolateDerivative(double v) {
		    try {
			     int numPoints = points.size();
			     // -9999.0 marks "no result", both here and on any exception.
			     if (numPoints < 1) return -9999.0;
			     if (this.points.get(0).x >= v) {
                   return this.points.get(0).derivative;
			     }
			     if (this.points.get(numPoints-1).x <= v) {
                   return this.points.get(numPoints-1).derivative;
			     }
			     for (int n = 1; n < numPoints; n++) {
				     CurvePoint curr = this.points.get(n-1);
				     CurvePoint next = this.points.get(n);
				     // Inside a segment the value is not interpolated: the right-hand point's
				     // derivative covers the whole segment, and an exact hit on an interior point
				     // uses the segment that ends there.
				     if ((v >= curr.x) && (v <= next.x)) {
				    	 return next.derivative;
					 }
			     }			     
			     return this.points.get(numPoints-1).derivative;
		    }
		    catch (Exception exc) {
			   ErrorLogger.log(exc);
			   return -9999.0;
		    }	   
     }
	 //------------------------------------------
	  public double interpolateValue(double v) {
              try {
				    int numPoints = points.size();
				    if (numPoints < 1) return -9999.0;
				    if (this.points.get(0).x >= v) {
					    return this.points.get(0).y;
				    }
				    if (this.points.get(numPoints-1).x <= v) {
				        return this.points.get(numPoints-1).y;
				    }
				    for (int n = 1; n < numPoints; n++) {
					    CurvePoint curr = this.points.get(n-1);
					    CurvePoint next = this.points.get(n);
					    if ((v >= curr.x) && (v <= next.x)) {
					       // Linear between the bracketing points: for points (0, 10) and (10,
					       // 20), v = 4 gives slope 1, b = 10 and a result of 14. Outside the
					       // first and last x the end value is held.
					       double slope = (next.y - curr.y)/(next.x - curr.x);
					       double b = curr.y - slope*curr.x;
				           return slope*v + b;
				    	 }
				    }
				    return this.points.get(numPoints-1).y;
                }
                catch (Exception exc) {
				    ErrorLogger.log(exc);
				    return -9999.0;
				}	   
       }
	 //----------------------------------------------------------------	 
	 public void computeDerivatives() {
		   try {
		       for (CurvePoint pt : this.points) {
			         // Reset first so that an early return leaves the later points at -9999.0,
			         // which getValueAt shows as the placeholder entry.
			         pt.derivative = -9999.0;
		       }
		       this.valid = false;
		       int numPoints = this.points.size();
		       if (numPoints < 1) {
		          this.errorMessage = stringTable[9];
			       return;
		       }
		         
		       // The first point takes its own value.
		       CurvePoint first = this.points.get(0);
		       first.derivative = first.y;
		       for (int n = 1; n < numPoints; n++) {
			     CurvePoint curr = this.points.get(n-1);
			     CurvePoint next = this.points.get(n);
			     // Equal or decreasing x would make the divisor below zero or zero, so the pass
			     // stops with the entry 8 message.
			     if (next.x <= curr.x) {
                    this.errorMessage = stringTable[8];
                    return;
			     }		        
		         // x is scaled by 0.001 and y is squared before taking the difference quotient.
		         // For curr (1000, 2) and next (2000, 3): x0 = 1, x = 2, y0 = 4, y = 9, so v = (18
		         // - 4) / 1 = 14 and the derivative is about 3.742.
		         double x0 = 0.001*curr.x;
		         double x = 0.001*next.x;
		         double y0 = curr.y;
		         double y = next.y;
		         y *= y;
		         y0 *= y0;
		         double v = (y*x - y0*x0);
		         // A numerator of zero or less has no usable square root, so the pass stops here.
		         if (v <= 0.0) {
                   this.errorMessage = stringTable[10];
                   return;
		         }
		         v /= ((x - x0));
			     next.derivative = Math.sqrt(v);
			 }
		     this.valid = true;
		  }
		  catch (Exception exc) {
			ErrorLogger.log(exc);
			this.errorMessage = exc.getMessage();
		  }
	  }	
	// -------------------------------------------------------------
	public void saveFile(String path) {
		 try {
		     BufferedWriter str = new BufferedWriter(new FileWriter(path));
		     // Writes one line per point: x, the separator from entry 11, then y.
		     for (CurvePoint pt : this.points) {				         		   
			     str.write(Double.toString(pt.x));
			     str.write(stringTable[11]);
			     str.write(Double.toString(pt.y));
			     str.newLine();
		     }	
		     str.close(); 	   
		 }
		 catch (Exception exc) {
			ErrorLogger.log(exc);
		 }		   
	}
	// -------------------------------------------------------------
	public void loadFile(String path) {
        try {
		    this.valid = false;
		    // The old points are dropped before the file is checked, so a missing or bad file
		    // leaves an empty or partial list.
		    this.points.clear();
		    if (!FileUtil.exists(path)) {
			    this.errorMessage = stringTable[0];
			    return;
		    }
					
		    BufferedReader str = new BufferedReader(new FileReader(path));	
		    String line = str.readLine();
	        double xPrev = -99999;
			  		
		    while (line != null) {
		      // Lines that hold the marker are cut at fixed character offsets past the two
		      // markers; all other lines are split into tokens and the first two are read.
		      if (line.contains(stringTable[2])) {
			    int p1 = line.indexOf(stringTable[2]);
			    int p2 = line.indexOf(stringTable[1]);			    
			    String sval1 = line.substring(p1+5,p2);
			    String sval2 = line.substring(p2+4);
		    	double x = Double.parseDouble(sval1);
		    	double y = Double.parseDouble(sval2);
		    	// A point whose x is not above the last accepted x is skipped, which keeps the
		    	// list strictly increasing; because xPrev starts at -99999, any x at or below that
		    	// is also dropped.
		    	if (x > xPrev) {
		    		xPrev = x;
		    		CurvePoint dp = new CurvePoint(this);
		    		dp.x = x;
		    		dp.y = y;
		    		points.add(dp);
		    	}
			  } else {
			       ArrayList<String> items = NameValidator.tokenize(line, false);
			       // Lines with fewer than two tokens are ignored. A token that does not parse as
			       // a number ends the load through the catch, and computeDerivatives does not
			       // run.
			       if (items.size() >= 2) {
			          double x = Double.parseDouble(items.get(0));
		    	      double y = Double.parseDouble(items.get(1));
		    	      if (x > xPrev) {		    	    
		    	        xPrev = x;
		    		    CurvePoint dp = new CurvePoint(this);
		    		    dp.x = x;
		    		    dp.y = y;
		    		    points.add(dp);
		    	      }			  
		          }
		      }
	       	  line = str.readLine();
	        }
			str.close();
		    this.computeDerivatives();
	    }
	    catch (Exception exc) {
		   ErrorLogger.log(exc);
	    } 
	}	
	// ----------------------------------------------------------------
	public boolean canLoad(String path) {
	     // Returns false for every path.
	     return false;
	}
	/**
	 * Edits are ignored, and with isCellEditable false the table is read-only.
	 */
	@Override
	public void setValueAt(Object arg0, int arg1, int arg2) {		
	}
	@Override
	public boolean isCellEditable(int arg0, int arg1) {
		return false;
	}
	@Override
	public String getColumnName(int idx) {
        try {
		   if (idx == 0) return stringTable[6];	
		   if (idx == 1) return stringTable[5];
		   if (idx == 2) return stringTable[7];
		   // Any index other than 0, 1 or 2 gets entry 4.
		   return stringTable[4];
        }
        catch (Exception exc) {
		  ErrorLogger.log(exc);
		  return stringTable[4];
		}	   
    }
	@Override
	public int getRowCount() {
		return points.size();
	}
	@Override
	public int getColumnCount() {
		return 3;
	}
	@Override
	public Object getValueAt(int row, int col) {
		try {
	        CurvePoint dp = points.get(row);
	        if (col == 0) return Double.toString(dp.x);
	        // Rounds by adding 0.5 and truncating, so 2.5 shows as 3; the cast truncates toward
	        // zero, so -2.6 shows as -2.
	        if (col == 1) return Integer.toString((int) (0.5+dp.y));
	        if (col == 2) {
	           // Derivatives of 1.0 or less, including the -9999.0 marker, show entry 3 instead of
	           // a number.
	           if (dp.derivative > 1.0) {
	               return Integer.toString((int) (0.5+dp.derivative));
	           } else {
	        	  return stringTable[3];
	        	}
	        } 		
		}
	    catch (Exception exc) {
		   ErrorLogger.log(exc);
		}	
	    // Reached for any column past 2, and after a caught exception such as a row out of range.
	    return stringTable[4];
	}
	/**
	 * The static block fills this once during class initialization, before any instance uses it.
	 */
	private static final String[] stringTable = new String[12];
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
	}
	// XOR each character with a repeating five-value key.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
				case 0:
					key = 61;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 121;
					break;
				case 3:
					key = 30;
					break;
				default:
					key = 58;
					break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		// Interned, so equal decoded entries share one canonical String instance.
		return new String(chars).intern();
	}
	//======================================================================================
}
