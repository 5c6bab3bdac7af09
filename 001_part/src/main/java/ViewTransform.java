import java.io.RandomAccessFile;

/**
 * Keeps the transform between world coordinates and screen coordinates: an
 * origin, a rotation, the size of a grid cell and the screen scale of a cell.<p>
 * 
 * It also tracks the bounds of the grid cells covered by the points passed to
 * includePoint, and can save and load its settings.<p>
 */

public class ViewTransform
{
	//origin of the rotation, in world coordinates
	public double originX = 0, originY = 0;

	/**
	 * The x-coordinate on the screen where the origin is drawn.
	 */
	public int screenOriginX = 0;

	/**
	 * The y-coordinate on the screen where the origin is drawn.
	 */
	public int screenOriginY = 0;
	
	/**
	 * This is a scalar for displaying points/pixels in their x direction. This value
	 * must be >=1.
	 */

	public int scaleX = 1;

	/**
	 * This is a scalar for displaying points/pixels in their y direction. This value
	 * must be >=1.
	 */
	public int scaleY = 1;
		
	/**
	 * Size of one grid cell in world units; kept at least 10.
	 */
	public double unitWidth = 250 / 10;
	public double unitHeight = 250 / 10;

	/**
	 * This value specifies how map coordinates are rotated when shown on the screen, in
	 * radians.
	 */
	public double rotation = 0;
		
	//cached cosine and sine of the rotation
	protected double cosRotation = 0, sinRotation = 0;

	//avoid division by precomputing reciprocals of the values set above
	//and then using them in equations
	protected double invScaleX = 1, invScaleY = 1;
	protected double invUnitWidth = 1, invUnitHeight = 1;

	/**
	 * Bounds of the grid cells covered
	 */
	protected int minCol, minRow, maxCol, maxRow;

	/**
	 * Number of columns and rows set by setGridSize.
	 */
	protected int colCount, rowCount;
	
	//smallest local coordinates of the included points, and that corner in world coordinates
	public double minX, minY, mappedY, mappedX;

	/**
	 * String constants; all but fileKey name the stored settings.
	 */
	public static final String fileKey = decode("");
	public static final String originXKey = decode("");
	public static final String originYKey = decode("");
	public static final String screenXKey = decode("");
	public static final String screenYKey = decode("");
	public static final String scaleXKey = decode("");
	public static final String scaleYKey = decode("");
	public static final String unitWidthKey = decode("");
	public static final String unitHeightKey = decode("");
	public static final String rotationKey = decode("");

public double getRotation(){return rotation;}
public void setRotation(double rotation){	this.rotation = rotation; updateTransform(true); }

public void setScreenOriginX(int newX){ screenOriginX = newX; }
public int getScreenOriginX(){ return screenOriginX;}
public void setScreenOriginY(int newY){ screenOriginY = newY;}
public int getScreenOriginY(){return screenOriginY ;}

public int getScaleY(){return scaleY;}
public int getScaleX(){return scaleX;}
public void setGridSize(int newWidth, int newHeight){
	minRow = minCol = 0;
	colCount = newWidth;
	rowCount = newHeight;
	maxCol = minCol + colCount - 1;
	maxRow = minRow + rowCount - 1;
}


public int getMinCol(){ return minCol;}
public int getMaxCol(){ return maxCol;}
public int getMinRow(){ return minRow;}
public int getMaxRow(){ return maxRow;}
public void resetBounds(){
	minX = minY = Double.MAX_VALUE;
	minRow = minCol = Integer.MAX_VALUE;
	maxRow = maxCol = Integer.MIN_VALUE;
}
//used in rotation bounds-finding -- void includePoint(double x, double y)
 
public static int traceFlag;
public void includePoint(double x, double y)
{
	int flag = traceFlag;
	computeFromWorld(x, y);
	
	minCol = Math.min(minCol,pixelX);
	maxCol = Math.max(maxCol,pixelX);
	minRow = Math.min(minRow,pixelY);
	maxRow = Math.max(maxRow,pixelY);
	minX = Math.min(minX, localX);
	minY = Math.min(minY, localY);
	mappedX = originX + cosRotation * minX - sinRotation * minY;
	mappedY = originY + cosRotation * minY + sinRotation * minX;
	if(flag != 0) ErrorReporter.flowFlag = !ErrorReporter.flowFlag;

}
public void includeSquare(double x, double y, double halfWidth){
	includePoint(x - halfWidth, y - halfWidth);
	includePoint(x - halfWidth, y + halfWidth);
	includePoint(x + halfWidth, y - halfWidth);
	includePoint(x + halfWidth, y + halfWidth);
}
public int getColumnCount(){ return maxCol < minCol ? 0 : maxCol - minCol + 1;}
public int getRowCount(){ return maxRow < minRow ? 0 : maxRow - minRow + 1;}

public ViewTransform(){
	updateTransform(true); resetBounds();
}
@Override
public ViewTransform clone(){
	ViewTransform copy = new ViewTransform();
	copy.originX = originX;
	copy.originY = originY;
	copy.screenOriginX = screenOriginX;
	copy.screenOriginY = screenOriginY;
	copy.scaleX = scaleX;
	copy.scaleY = scaleY;
	copy.unitWidth = unitWidth;
	copy.unitHeight = unitHeight;
	copy.rotation = rotation;
	copy.updateTransform(true);
	return copy;
}

/**
 * This method specifies the width and height of a grid cell in world units.
 * A cell is kept at least 10x10 units.
 */
public void setUnitSize( double width, double height) 
{
	unitWidth = width; unitHeight = height;
	updateTransform(true);
}

public double getUnitHeight(){ return unitHeight; }
public double getUnitWidth(){ return  unitWidth; }

/**
 * This method sets the world point that is drawn at the screen origin.
 */
public void setOrigin(double x, double y){ 
	originX = x; originY = y;
	updateTransform(true);
	
}

public double getOriginX(){ return originX; }
public double getOriginY(){ return originY;  }

public void readFrom(RandomAccessFile in) throws Exception  
{
	try{
		int magic = in.readInt();
		//file signature
		if(1000923 != magic ){
			throw new Exception( errorMessages[0]);
		}
		int version = in.readInt();
		if(version == 1000)
		{
			screenOriginX = in.readInt();
			screenOriginY = in.readInt();
			scaleX = in.readInt();
			scaleY = in.readInt();
			originX = in.readDouble();
			originY = in.readDouble();
			unitWidth = in.readDouble();
			unitHeight = in.readDouble();
			rotation = in.readDouble();
			updateTransform(true);
			if(traceFlag == 0) return;
		} //if version ok
		throw new Exception( errorMessages[1]);
	}catch(Exception e){
		ErrorLogger.log(e); throw e;
	}
} //readFrom(in)

public void writeTo(RandomAccessFile out){
	int magic = 1000923, version = 1000;
	try{
		out.writeInt(magic);
		out.writeInt(version);
		
		if(version == 1000)
		{
			out.writeInt(screenOriginX);
			out.writeInt(screenOriginY);
			out.writeInt(scaleX);
			out.writeInt(scaleY);
			out.writeDouble(originX);
			out.writeDouble(originY);
			out.writeDouble(unitWidth);
			out.writeDouble(unitHeight);
			out.writeDouble(rotation);
		}
	}catch(Exception e){ ErrorLogger.log(e); }
} //writeTo(out)

/**
 * preferences
 */
public void saveSettings(String file){
	try{
		Settings settings = new Settings();
		settings.put( screenXKey,screenOriginX);
		settings.put( screenYKey,screenOriginY);
		settings.put( scaleXKey,scaleX);
		settings.put( scaleYKey,scaleY);
		settings.put( originXKey,originX);
		settings.put( originYKey,originY);
		settings.put( unitWidthKey,unitWidth);
		settings.put( unitHeightKey,unitHeight);
		settings.put( rotationKey,rotation);
		settings.save(file);
	}catch(Exception e){ ErrorLogger.log(e); }
}//saveSettings


/**
 * preferences
 */
public void loadSettings(String file){
	try{
		Settings settings = new Settings();
		settings.load(file);

		screenOriginX = settings.get( screenXKey, 0);
		screenOriginY = settings.get( screenYKey, 0);
		scaleX = settings.get( scaleXKey, 0);
		scaleY = settings.get( scaleYKey, 0);
		originX = settings.get( originXKey, 0.0);
		originY = settings.get( originYKey, 0.0);
		unitWidth = settings.get( unitWidthKey, 0.0);
		unitHeight = settings.get( unitHeightKey, 0.0);
		rotation = settings.get( rotationKey, 0.0);
		updateTransform(true);
	}catch(Exception e){ ErrorLogger.log(e); }
}//loadSettings

/**
 * This method updates the values dependent on the scale, unit size and rotation;
 * it should be invoked after any changes to these attributes prior to using the
 * dependent values in calculations
 */
public void updateTransform(boolean boundsReset)
{
	try{
		scaleX = Math.max(1, scaleX);
		invScaleX = 1 / (double)scaleX;
		
		scaleY = Math.max(1, scaleY);
		invScaleY = 1 / (double)scaleY;

		cosRotation = Math.cos(rotation);
		sinRotation = Math.sin(rotation);

		//keep the cell size at least 10 so the reciprocals stay finite

		unitWidth = Math.max(10., unitWidth); 
		unitHeight = Math.max(10., unitHeight);

		invUnitWidth = 1. / unitWidth;
		invUnitHeight = 1. / unitHeight;
		if(boundsReset) resetBounds();
	}catch(Exception e){ ErrorLogger.log(e); }
} //updateTransform()


//results of the conversions below
public double worldX = 0, worldY = 0, localX = 0, localY = 0;
public int pixelX = 0, pixelY = 0, screenX = 0, screenY = 0;
public int deltaPixelX = 0, deltaPixelY = 0;

/**
 * This method converts the specifed world coordinates to local, cell and screen
 * coordinates, filling in the public fields above.
 */
public void computeFromWorld(double x, double y){
	try{
		worldX = x; worldY = y;
		//find offset in world coordinates
		double ax = x - originX;
		double ay = y - originY;
		//rotate the world coordinate into our display space
		localY = (cosRotation * ay) - (sinRotation * ax);
		localX = (cosRotation * ax) + (sinRotation * ay);

		//convert to cell indices
		pixelX = (int)Math.round(localX * invUnitWidth);
		pixelY = (int)Math.round(localY * invUnitHeight);

		//offset from the lowest bounds
		deltaPixelX = pixelX - minCol;
		deltaPixelY = pixelY - minRow;
		
		//screen position of that cell
		screenX = screenOriginX + scaleX * pixelX;
		screenY = screenOriginY + scaleY * pixelY;
	}catch(Exception e){ ErrorLogger.log(e); }
} //computeFromWorld



/**
 * This method converts the specifed screen coordinates to cell, local and
 * world coordinates, filling in the public fields above.
 */
public void computeFromScreen( int x, int y ){

	try{
		screenX = x; screenY = y;
		//cell index from the screen offset
		pixelX = (screenX - screenOriginX) / scaleX;
		pixelY = (screenY - screenOriginY) / scaleY;
		//return to world scale
		localX = pixelX * unitWidth;
		localY = pixelY * unitHeight;

		//map the local coordinate back to world coordinate space
		worldX = originX + localX * cosRotation - localY * sinRotation;
		worldY = originY + localX * sinRotation + localY * cosRotation;
	}catch(Exception e){ ErrorLogger.log(e); }
} //computeFromScreen



public double screenToWorldY(double screenX, double screenY )
{
	try{
		localX = (screenX - screenOriginX) * invScaleX * unitWidth;
		localY = (screenY - screenOriginY) * invScaleY * unitHeight;

		//rotate back into world space
		return originY + cosRotation * localY + sinRotation * localX;
	}catch(Exception e){ ErrorLogger.log(e); return 0;}
} //screenToWorldY(double, double)

public double screenToWorldX(double screenX, double screenY )
{
	try{
		localX = (screenX - screenOriginX) * invScaleX * unitWidth;
		localY = (screenY - screenOriginY) * invScaleY * unitHeight;

		//rotate back into world space
		return originX + localX * cosRotation - localY * sinRotation;
	}catch(Exception e){ ErrorLogger.log(e); return 0;}
} //screenToWorldX(double, double)

//each char is xor-ed with a repeating five-value mask
private static String decode(String s){
	char[] chars = s.toCharArray();
	for(int i = 0; i < chars.length; i++){
		int mask;
		switch(i % 5){
			case 0: mask = 103; break;
			case 1: mask = 58; break;
			case 2: mask = 88; break;
			case 3: mask = 11; break;
			default: mask = 113; break;
		}
		chars[i] = (char)(chars[i] ^ mask);
	}
	return new String(chars).intern();
}

private static final String[] errorMessages = {decode(""), decode("")};
} //class ViewTransform
