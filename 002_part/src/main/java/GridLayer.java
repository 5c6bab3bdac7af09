/*
 * Builds a grid of horizontal and vertical lines that covers the extent of points read from two
 * data layers, and draws it as a chart layer. rebuildGrid resets the extent, and loadData widens
 * it row by row through the view state's conversion. rebuildGrid then places lines at step
 * multiples and projects their endpoints through the view state into px/py fields. paint only maps
 * those projected values through the viewport's scale and offset, so the drawing reflects the data
 * and view state as of the last rebuildGrid call.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class GridLayer
implements ChartLayer
{
  /**
   * Grid spacing in grid units, kept at least 1 so the stepping loops always advance and the
   * division in rebuildGrid never divides by zero.
   */
  protected int stepX = 1;
  protected int stepY = 1;
  
  /**
   * Extent of the loaded points in grid units; rebuildGrid resets these to inverted sentinels so
   * the first point sets both bounds.
   */
  protected int minX;
  protected int maxX;
  
  protected int minY;
  protected int maxY;
  
  /**
   * Rebuilt by rebuildGrid and read by paint; each entry holds grid coordinates plus projected
   * px/py endpoints.
   */
  protected ArrayList<VerticalLine> vLines = new ArrayList<VerticalLine>();
  protected ArrayList<GridLine> hLines = new ArrayList<GridLine>();

  
  /**
   * The parameter order is stepY, then stepX. The grid is built at once; a failure is logged and
   * leaves the lists as far as they got.
   */
  public GridLayer(int stepY, int stepX)
  {
    try
    {
      this.stepX = Math.max(1, stepX);
      this.stepY = Math.max(1, stepY);
    
      rebuildGrid();
    }
    
    catch(Exception e)
    {
      ErrorLogger.log(e);
    }
  }
  
  
  public void rebuildGrid()
  {
    // Read once per call; when it is set, every loop below stops after its first pass.
    boolean b = RuntimeFlags.haltLoops;
    
    try
    {
      int x = 0;
      
      // Cleared so that a repeated call replaces the lines rather than appending to them.
      hLines.clear();
      vLines.clear();
      
      maxX = Integer.MIN_VALUE;
      minX = Integer.MAX_VALUE;
      
      maxY = Integer.MIN_VALUE;
      minY = Integer.MAX_VALUE;
      
      // Both layers widen one shared extent.
      loadData(strings[1]);
      loadData(strings[0]);
      
      // no points: no grid (the search below never ends on an empty extent)
      if(minX > maxX || minY > maxY)
      {
        return;
      }
      
      // first multiple of stepY at or above minY
      x = minY / stepY * stepY;
      
      while(x < minY)
      {
        x += stepY;
        
        if(b)break;
      }
      
      // When no multiple falls inside the extent, a single midline is used: minY=7 and maxY=9 give
      // x=10, so x becomes 8 and one line is drawn. With minY equal to maxY, no line results.
      if(x > maxY)
      {
         x = (maxY + minY) / 2;
      }
      
      // A line exactly at maxY is not drawn; each line spans the full X extent.
      while(x < maxY)
      {
        GridLine hl = new GridLine();
        
        hl.y = x;
        hl.x2 = maxX;
        hl.x1 = minX;
        
        hLines.add(hl);
        x += stepY;
        
        if(b)break;
      }
      

      // first multiple of stepX at or above minX
      x = minX / stepX * stepX;
      
      while(x < minX)
      {
        x += stepX;
        
        if(b)break;
      }
      
      if(x > maxX)
      {
         x = (maxX + minX) / 2;
      }
      
      while(x < maxX)
      {
        VerticalLine vl = new VerticalLine();
        
        vl.y2 = maxY;
        vl.y1 = minY;
        vl.x = x;
        
        vLines.add(vl);
        x += stepX;
        
        if(b)break;
      }
      

      // Endpoints are projected once here, so paint only has to apply the viewport transform.
      ViewState nc = ProjectContext.getInstance().getViewState();
      
      for(GridLine c : hLines)
      {
        c.px1 = nc.projectX(c.x1, c.y);
        c.py1 = nc.projectY(c.x1, c.y);
  
        c.px2 = nc.projectX(c.x2, c.y);
        c.py2 = nc.projectY(c.x2, c.y);
        
        if(b)break;
      }
   
      for(VerticalLine c : vLines)
      {
        c.px1 = nc.projectX(c.x, c.y1);
        c.py1 = nc.projectY(c.x, c.y1);
  
        c.px2 = nc.projectX(c.x, c.y2);
        c.py2 = nc.projectY(c.x, c.y2);
        
        if(b)break;
      }
    }
    
    catch(Exception e)
    {
      ErrorLogger.log(e);
    }
  }
  

  protected void loadData(String layerName)
  {
    boolean b = RuntimeFlags.haltLoops;
    
    try
    {
      // convert writes its result into gridX and gridY on this shared view state, and the loop
      // reads them right after each call.
      ViewState nc = ProjectContext.getInstance().getViewState();
      
      String sql = strings[3] + layerName;
      // If getDataService returned null, this throws; the exception is logged and the extent keeps
      // what earlier rows and layers set.
      DataTable table = getDataService().query(layerName, sql, Labels.DEFAULT);
      
      int row = 0;
      // Column positions are looked up once by name and then used for every row.
      int eastCol = table.indexOfColumn(strings[4]);
      int northCol = table.indexOfColumn(strings[2]);
      
      
      while(row < table.getRowCount())
      {
        double x = table.getDouble(row, eastCol);
        double y = table.getDouble(row, northCol);
        
        nc.convert(x, y);
        
        maxX = Math.max(maxX, nc.gridX);
        minX = Math.min(minX, nc.gridX);
        
        maxY = Math.max(maxY, nc.gridY);
        minY = Math.min(minY, nc.gridY);
  
        ++row;
        
        if(b)break;
      }
    }
    
    catch(Exception e)
    {
      ErrorLogger.log(e);
    }
  }
  
  /**
   * Returns null after logging when the context lookup throws.
   */
  protected DataService getDataService()
  {
    try
    {
      return ProjectContext.getInstance().getDataService();
    }
    
    catch(Exception e)
    {
      ErrorLogger.log(e);
    }
    
    return null;
  }
  
  @Override
  public boolean isActive(int target)
  {
    return false;
  }
  
  @Override
  public int getOrder(int target)
  {
    return 1;
  }
  
  @Override
  public void paint(PaintContext pc, int target)
  {
    boolean b = RuntimeFlags.haltLoops;
    
    try
    {
      // Lines are drawn only in pass 1.
      if(pc.pass != 1)
      {
        return;
      }
      
      Viewport vp = pc.viewport;
      Graphics2D g2 = pc.graphics; 
      
      double ms = vp.getScaleX();
      double mx = vp.getOffsetX();
      
      double pMs = vp.getScaleY();
      double pMx = vp.getOffsetY();
      
      g2.setColor(Color.red);
      g2.setStroke(Strokes.DEFAULT);
      
      for(GridLine c : hLines)
      {
        // Screen position is scale times projected value plus offset, truncated: scale 2, offset
        // 10 and px 3.6 give 17.
        int x1 = (int)(ms * c.px1 + mx);
        int y1 = (int)(pMs * c.py1 + pMx);
        
        int x2 = (int)(ms * c.px2 + mx);
        int y2 = (int)(pMs * c.py2 + pMx);
        
        g2.drawLine(x1, y1, x2, y2);
        
        if(b)break;
      }

      for(VerticalLine c : vLines)
      {
        int x1 = (int)(ms * c.px1 + mx);
        int y1 = (int)(pMs * c.py1 + pMx);
        
        int x2 = (int)(ms * c.px2 + mx);
        int y2 = (int)(pMs * c.py2 + pMx);
        
        g2.drawLine(x1, y1, x2, y2);
        
        if(b)break;
      }
    }
    
    catch(Exception e)
    {
      ErrorLogger.log(e);
    }
  }
  
  /**
   * Both bounds callbacks do nothing, so the grid changes only through an explicit rebuildGrid
   * call.
   */
  @Override
  public void onBoundsSet(Bounds bounds, int target)
  {
  }
  
  @Override
  public void onBoundsChanged(Bounds boundsX, Bounds boundsY, int target)
  {
  }

  
  private static final String[] strings;
  
  // Decodes the XOR-obfuscated string table
  static
  {
    String strs[] = new String[5];
    String tmp = "";
    int i = -1;
    String[] next = strs;
    int tmpIdx=0;
    
    e:for(;;)
    {
      char[] arr = tmp.toCharArray();
      int ay=arr.length;
      
      int enc = 0;
      
      if(ay > 0) do
      {
        int j = arr[enc];
        // Each character is XORed with a key value that cycles through five values by its
        // position.
        arr[enc] = (char)(j ^ ((enc % 5 == 0) ? 113 : (enc%5 == 1) ? 72 : (enc%5 == 2) ? 44 : (enc%5 == 3) ? 96 : 40));
        
        enc++;
      }
      while(enc < ay);

        
      String ins = (new String(arr)).intern();
      
      // i starts at -1, so the first pass matches no case and fills slot 0 below. Each later case
      // fills the next slot and advances i, and case 3 fills slot 4 and publishes the array.
      switch(i)
      {
        case 0:
        {
          next[tmpIdx]= ins;
          next = strs;
          tmpIdx = 2;
          
          i = 1;
          tmp = "";
          
          
          continue e;
        }
        
        case 1:
        {
          next[tmpIdx] = ins;
          next = strs;
          tmpIdx = 3;
          
          i = 2;
          tmp = "";
          
          
          continue e;
        }
        
        case 2:
        {
          next[tmpIdx] = ins;
          next = strs;
          tmpIdx = 4;
          
          i = 3;
          tmp = "";
          
          
          continue e;
        }
        
        case 3:
        {
          next[tmpIdx] = ins;
          strings = strs;
          break e;
        }
        
      }
      
      next[tmpIdx] = ins;

      next = strs;
      tmpIdx = 1;
      
      i = 0;
      tmp = "";
      

      continue e;
    }
}
}
