/*
 * Keeps a Layout of numbered elements, loaded from a path built from the name, and keeps
 * per-element columns in two host data tables in step with it. The constructor checks the prefix,
 * loads the layout, drops columns for element numbers above the layout's count and zeroes the
 * per-element sum and mean values. setupRow, runRelaxation and runFullPass fill r and q columns by
 * evaluating the layout on each row and store them through the host's DataService. The relax
 * methods then push each element's column at least a fixed step above the previous element's.
 * computeAverageGains and adjustRows assign Table rows to elements, write per-element averages and
 * residuals, and shift each row's buffer. Most methods log and swallow exceptions, while the
 * constructor, adjustRows, setLayout and registerPath log and rethrow.
 */
import java.lang.ref.WeakReference;

public class Optimizer {
   protected String name;
   /**
    * Element definitions used by every per-element loop. It is replaced only through setLayout,
    * which also saves it and attaches the log.
    */
   protected Layout layout;
   /**
    * File location of the layout: the name plus a fixed suffix. The constructor loads from it and
    * registerPath saves to it.
    */
   protected String path;
   /**
    * The constructor always overwrites this starting value with 100 or 300, depending on the
    * host's extended mode.
    */
   protected double limit = 300.0D;
   /**
    * Per-element running totals for computeAverageGains, indexed by element number starting at 1,
    * so slot 0 is never written there.
    */
   protected double[] sums = new double[20];
   /**
    * Row counts matching sums. Each used slot starts at 1e-50 rather than 0, so an element with no
    * rows averages to 0 instead of dividing by zero.
    */
   protected double[] counts = new double[20];
   /**
    * Weak link to the host context. Most table and DataService access goes through hostRef.get(),
    * but the two relax...Both methods use ProjectContext.getInstance() instead.
    */
   protected WeakReference<ProjectContext> hostRef;
   protected String engineName;
   protected ActivityLog engine;

   /**
    * The steps must run in this order. initFromEnd and resetTable read the element count of the
    * layout loaded just before them, and the ActivityLog is created last from a second
    * name-derived string.
    */
   public Optimizer(String pathPrefix, ProjectContext ctx) throws Exception {
      try {
         this.hostRef = new WeakReference<>(ctx);
         if(!FileUtil.isValidPath(pathPrefix)) {
            throw new Exception(strings[10]);
         }

         try {
            this.name = pathPrefix;
            this.limit = 100.0D;
            // The limit falls back to 100 and is raised to 300 only when the host reports extended
            // mode.
            if(this.hostRef.get().isExtendedMode()) {
               this.limit = 300.0D;
            }
         } catch (Exception ex) {
            throw ex;
         }

         this.layout = new Layout();
         this.path = this.name + strings[11];
         this.layout.load(this.path);
         // With the freshly loaded count n, this drops stored columns for element numbers n+1
         // through 6, so stale data from a larger earlier layout does not remain.
         this.initFromEnd();
         this.resetTable();
         this.engineName = this.name + strings[12];
         this.engine = new ActivityLog(this.engineName);
      } catch (Exception ex) {
         ErrorLogger.log(ex);
         throw ex;
      }
   }

   public ActivityLog getEngine() {
      return this.engine;
   }

   /**
    * Both tables are always relaxed, because each result is stored before the OR is taken. It
    * returns true if either table changed, and false on any exception, even if one table was
    * already modified.
    */
   public boolean relaxForwardBoth() {
      boolean res1 = false;
      boolean res2 = false;

      try {
         DataTable layout1 = ProjectContext.getInstance().getPrimaryTable();
         DataTable layout2 = ProjectContext.getInstance().getSecondaryTable();
         res1 = this.relaxForward(layout1);
         res2 = this.relaxForward(layout2);
      } catch (Exception ex) {
         ErrorLogger.log(ex);
         return false;
      }

      return res1 || res2;
   }

   // Raises each element's value so it exceeds the previous element's by at least the step.
   public boolean relaxForward(DataTable layout) {
      // The flag is read once at entry. If it is nonzero, every loop below stops after its first
      // iteration, here and in the other methods that copy it.
      int flag = Layout.flag;

      boolean res = false;

      try {
         double minStep = 1.0D;
         // The element count comes from this object's layout, not from the table parameter, which
         // shadows the field name.
         int n = this.layout.getElementCount();

         // Columns run upward starting from index 0. A value raised in column i is then compared
         // against column i+1 in the same pass, so one call can carry a change up the whole chain.
         for(int i = 1; i <= n; ++i) {
            String gq = Labels.qValueColumn(i - 1);
            String gr = Labels.qValueColumn(i);

            try {
               // If either column of a pair is missing, only that pair is skipped and the next
               // pair is still checked.
               if(!layout.hasColumn(gr) || !layout.hasColumn(gq)) {
                  continue;
               }
            } catch (Exception ex) {
               throw ex;
            }

            int k = layout.indexOfColumn(gq);
            int k1 = layout.indexOfColumn(gr);

            for(int j = 0; j < layout.getRowCount(); ++j) {
               double val = layout.getDouble(j, k);
               // Worked example with step 1.0: previous 5.0 and current 5.4 gives 5.4 < 6.0, so
               // the current value becomes 6.0 and the result is true. A current value of 6.0 or
               // more is left as it is.
               if(layout.getDouble(j, k1) < val + minStep) {
                  res = true;
                  layout.setDouble(j, k1, val + minStep);
               }

               if(flag != 0) {
                  break;
               }
            }

            if(flag != 0) {
               break;
            }
         }
      } catch (Exception ex) {
         ErrorLogger.log(ex);
         return false;
      }

      return res;
   }

   /**
    * Same as relaxForwardBoth, but for the r-value columns with the smaller step.
    */
   public boolean relaxBackwardBoth() {
      boolean res1 = false;
      boolean res2 = false;

      try {
         DataTable layout1 = ProjectContext.getInstance().getPrimaryTable();
         DataTable layout2 = ProjectContext.getInstance().getSecondaryTable();
         res1 = this.relaxBackward(layout1);
         res2 = this.relaxBackward(layout2);
      } catch (Exception ex) {
         ErrorLogger.log(ex);
         return false;
      }

      return res1 || res2;
   }

   public boolean relaxBackward(DataTable layout) {
      int flag = Layout.flag;

      boolean res = false;

      try {
         // The step is 0.1, where the forward pass uses 1.0. For example, 2.0 followed by 2.05 is
         // raised to 2.1.
         double minStep = 0.1D;
         int n = this.layout.getElementCount();

         // Starts at 2, so element 1's r column is never raised. It serves only as the base of the
         // chain.
         for(int i = 2; i <= n; ++i) {
            String gq = Labels.rValueColumn(i - 1);
            String gr = Labels.rValueColumn(i);

            try {
               if(!layout.hasColumn(gr) || !layout.hasColumn(gq)) {
                  continue;
               }
            } catch (Exception ex) {
               throw ex;
            }

            int k = layout.indexOfColumn(gq);
            int k1 = layout.indexOfColumn(gr);

            for(int j = 0; j < layout.getRowCount(); ++j) {
               double val = layout.getDouble(j, k);
               if(layout.getDouble(j, k1) < val + minStep) {
                  res = true;
                  layout.setDouble(j, k1, val + minStep);
               }

               if(flag != 0) {
                  break;
               }
            }

            if(flag != 0) {
               break;
            }
         }
      } catch (Exception ex) {
         ErrorLogger.log(ex);
         return false;
      }

      return res;
   }

   /**
    * Needs the column checked first. Without it, the method returns and leaves sums, counts and
    * the table untouched.
    */
   public void computeAverageGains(Table path) {
      int flag = Layout.flag;

      try {
         if(!path.getSchema().hasColumn(strings[5], strings[9])) {
            return;
         }

         int maxset = path.getSchema().getColumnIndex(strings[5], strings[9]);
         BaselineEstimator baselineEstimator = BaselineEstimator.getInstance();
         // Each estimator is applied before its column index is looked up, because the lookup
         // expects the column to be present in the schema after apply.
         baselineEstimator.apply(path);
         int col = path.getSchema().getColumnIndex(strings[1], strings[7]);
         GaussEstimator gaussEstimator = GaussEstimator.getInstance();
         gaussEstimator.apply(path);
         int col2 = path.getSchema().getColumnIndex(strings[5], strings[2]);
         int n = this.getLayout().getElementCount();

         int r;
         // Clears only slots 1..n, so totals from a previous call do not carry over into this
         // average.
         for(r = 1; r <= n; ++r) {
            this.sums[r] = 0.0D;
            this.counts[r] = 1.0E-50D;
            if(flag != 0) {
               break;
            }
         }

         // Writes each row's element number into the assignment column. The schema is reindexed
         // before that column is located. A value below 1 means the row belongs to no element.
         this.getLayout().assignElements(path, strings[3]);
         path.reindex();
         int i = path.getSchema().getColumnIndex(strings[5], strings[3]);
         int posreward = path.getSchema().getColumnIndex(strings[5], strings[4]);

         for(r = 0; r < path.getRowCount(); ++r) {
            Record row = path.getRow(r);
            RecordValues rr = row.getValues();
            int j = rr.getInt(i);
            if(j >= 1) {
               // Reward scaled by the midpoint of the element's upper and lower bounds. For
               // example, reward 2 with bounds 12 and 8 gives 1000·2/10 = 200.
               float k = 1000.0F * (float)rr.getDouble(posreward) / (0.5F * ((float)rr.getDouble(path.upperColumns[j]) + (float)rr.getDouble(path.lowerColumns[j])));
               double p = rr.getDouble(path.baseColumns[j]);
               double gauss = rr.getDouble(col);
               double bl = rr.getDouble(col2);
               // Continuing the example: max 500, Gauss 10, baseline 5, ratio 200 and base 100
               // give a gain of 215. Negative gains are clamped to 0 before they are added.
               double gains = rr.getDouble(maxset) + gauss + bl - (double)k - p;
               this.sums[j] += Math.max(gains, 0.0D);
               this.counts[j] += 1.0D;
            }

            if(flag != 0) {
               break;
            }
         }

         // Every row gets the same per-element mean in that element's stickiness column, whether
         // or not the row was assigned to that element.
         for(r = 1; r <= n; ++r) {
            double y = this.sums[r] / this.counts[r];
            int colavg = path.stickinessColumns[r];

            for(int j = 0; j < path.getRowCount(); ++j) {
               Record current = path.getRow(j);
               RecordValues values = current.getValues();
               values.getDouble(colavg);
               values.setDouble(colavg, y);
               if(flag != 0) {
                  break;
               }
            }

            if(flag != 0) {
               break;
            }
         }

      } catch (Exception ex) {
         ErrorLogger.log(ex);
      }
   }

   public double getLimit() {
      return this.limit;
   }

   /**
    * For each element i, adds a Double column named by a fixed prefix plus i and fills it with the
    * same bound-midpoint ratio that computeAverageGains uses. For example, reward 3 with bounds 14
    * and 10 gives 1000·3/12 = 250.
    */
   public void addRatioColumns(Table path) {
      int flag = Layout.flag;

      try {
         // The table is reindexed before the reward column lookup.
         path.reindex();
         int e = path.getSchema().getColumnIndex(strings[5], strings[4]);

         for(int i = 1; i <= this.getLayout().getElementCount(); ++i) {
            String gr = strings[16] + Integer.toString(i);
            int col = path.getSchema().addColumn(strings[5], gr, ColumnType.Double);

            for(int j = 0; j < path.getRowCount(); ++j) {
               Record row = path.getRow(j);
               RecordValues rr = row.getValues();
               rr.setFloat(col, 1000.0F * rr.getFloat(e) / (0.5F * (rr.getFloat(path.upperColumns[i]) + rr.getFloat(path.lowerColumns[i]))));
               if(flag != 0) {
                  break;
               }
            }

            if(flag != 0) {
               break;
            }
         }

      } catch (Exception ex) {
         ErrorLogger.log(ex);
      }
   }

   /**
    * Same as adjustRows with the Gauss shift always applied.
    */
   public void adjustRowsDefault(Table path, boolean adjustSelf, boolean adjustPosReward, boolean adjustAvgReward, boolean adjustBaseline) throws Exception {
      this.adjustRows(path, adjustSelf, adjustPosReward, adjustAvgReward, adjustBaseline, true);
   }

   /**
    * Works in two steps. First it corrects every assigned row and records that row's shifts. Then
    * it carries those shifts over to unassigned rows: the edge values before the first and after
    * the last assigned row, and interpolated values between them. It returns early with no changes
    * when there are no elements, element 1 is undefined, or the assignment column is missing.
    */
   public void adjustRows(Table path, boolean adjustSelf, boolean adjustPosReward, boolean adjustAvgReward, boolean adjustBaseline, boolean adjustGauss) throws Exception {
      int flag = Layout.flag;

      try {
         if(this.layout.getElementCount() < 1) {
            return;
         }

         // -9999 marks that no average-reward column was computed. The row loop tests colavgh >= 0
         // before reading it, so the baseline stays 0 in that case.
         int colavgh = -9999;
         if(adjustAvgReward) {
            BaselineEstimator baselineEstimator = BaselineEstimator.getInstance();
            baselineEstimator.apply(path);
            colavgh = path.getSchema().getColumnIndex(strings[1], strings[7]);
         }

         int baselineCol = -9999;
         if(adjustGauss) {
            GaussEstimator gaussEstimator = GaussEstimator.getInstance();
            gaussEstimator.apply(path);
            baselineCol = path.getSchema().getColumnIndex(strings[5], strings[2]);
         }

         if(!this.layout.isDefined(1)) {
            return;
         }

         this.layout.assignElements(path, strings[3]);
         if(!path.getSchema().hasColumn(strings[5], strings[3])) {
            return;
         }

         int k = path.getSchema().getColumnIndex(strings[5], strings[3]);
         int posRewardCol = path.getSchema().getColumnIndex(strings[5], strings[4]);
         int linfreq = path.getSchema().getColumnIndex(strings[5], strings[6]);
         int maxHiCol = path.getSchema().getColumnIndex(strings[5], strings[9]);
         // The output column is added before reindexing, so the indices fetched above were taken
         // from the schema as it stood before this column existed.
         int outCol = path.getSchema().addColumn(strings[5], strings[8], ColumnType.Float);
         path.reindex();
         // These start inverted so that firstRow > lastRow afterwards means no row was assigned.
         int firstRow = Integer.MAX_VALUE;
         int lastRow = 0;

         Record row;
         int j;
         for(j = 0; j < path.getRowCount(); ++j) {
            row = path.getRow(j);
            // Each row's flag and output cell are reset first, so a row left unassigned on this
            // call keeps no result from an earlier call.
            row.assigned = false;
            RecordValues r = row.getValues();
            r.setFloat(outCol, 0.0F);
            int i = r.getInt(k);
            float x = r.getFloat(posRewardCol);
            float y = r.getFloat(linfreq);
            if(i >= 1) {
               row.assigned = true;
               firstRow = Math.min(j, firstRow);
               lastRow = j;
               float freq = r.getFloat(maxHiCol);
               float baseline = 0.0F;
               if(colavgh >= 0) {
                  baseline = r.getFloat(colavgh);
               }

               float depth = r.getFloat(path.depthColumns[i]);
               float stickiness = r.getFloat(path.stickinessColumns[i]);
               float base = r.getFloat(path.baseColumns[i]);
               float fx = r.getFloat(path.phaseXColumns[i]);
               float px = r.getFloat(path.amplitudeXColumns[i]);
               // Periodic term for each axis: amplitude × cos(2·(y − phase)), where y comes from
               // the linfreq column.
               float nx = px * (float)Math.cos((double)(2.0F * (y - fx)));
               float fy = r.getFloat(path.phaseYColumns[i]);
               float py = r.getFloat(path.amplitudeYColumns[i]);
               float ny = py * (float)Math.cos((double)(2.0F * (y - fy)));
               // Model value for the row. For example, depth 50, base 10, stickiness 5, nx 3, ny
               // -1 and baseline 7 give 60.
               float xhat = depth + base + stickiness + ny + nx - baseline;
               if(adjustGauss) {
                  float gauss = r.getFloat(baselineCol);
                  // Buffer shifts build up in this order: +Gauss, +baseline, −depth,
                  // −(stickiness+base), −nx, −ny. The first three shifts are also stored on the
                  // row, so the unassigned rows below can reuse them.
                  row.getBuffer().shift(gauss);
               }

               try {
                  if(adjustAvgReward) {
                     row.baselineShift = baseline;
                     row.getBuffer().shift(baseline);
                  }
               } catch (Exception ex) {
                  throw ex;
               }

               try {
                  if(adjustPosReward) {
                     row.depthShift = depth;
                     row.getBuffer().shift(-row.depthShift);
                     // Depth is stored per 1000 units of reward. For example, reward 2 with depth
                     // 50 gives a ratio of 40. Unassigned rows later divide by this ratio.
                     row.ratio = 1000.0F * x / row.depthShift;
                  }
               } catch (Exception ex) {
                  throw ex;
               }

               try {
                  if(adjustSelf) {
                     row.stickShift = stickiness + base;
                     row.getBuffer().shift(-row.stickShift);
                  }
               } catch (Exception ex) {
                  throw ex;
               }

               try {
                  if(adjustBaseline) {
                     row.getBuffer().shift(-nx);
                     row.getBuffer().shift(-ny);
                  }
               } catch (Exception ex) {
                  throw ex;
               }

               // The residual is stored only when its magnitude is under 400, otherwise the cell
               // stays 0. In the example above, freq 100 minus 60 stores 40.
               float residual = freq - xhat;

               try {
                  if(Math.abs(residual) < 400.0F) {
                     r.setFloat(outCol, residual);
                  }
               } catch (Exception ex) {
                  throw ex;
               }
            }

            if(flag != 0) {
               break;
            }
         }

         // Happens only when no row was assigned. Then firstRow is still Integer.MAX_VALUE and
         // lastRow is still 0.
         if(firstRow > lastRow) {
            return;
         }

         row = path.getRow(firstRow);

         Record hj;
         // Rows before the first assigned row borrow that row's baseline, ratio and self shifts.
         // They get no Gauss or periodic shifts.
         for(j = 0; j < firstRow; ++j) {
            hj = path.getRow(j);

            try {
               if(adjustAvgReward) {
                  hj.getBuffer().shift(row.baselineShift);
               }
            } catch (Exception ex) {
               throw ex;
            }

            float scaled;
            if(adjustPosReward) {
               // The depth shift is scaled to this row's own reward. With ratio 40, a reward of 3
               // gives a shift of −75.
               scaled = 1000.0F * hj.getValues().getFloat(posRewardCol) / row.ratio;
               hj.getBuffer().shift(-scaled);
            }

            try {
               if(adjustSelf) {
                  hj.getBuffer().shift(-row.stickShift);
               }
            } catch (Exception ex) {
               throw ex;
            }

            if(flag != 0) {
               break;
            }
         }

         Record lastRecord = path.getRow(lastRow);

         // Rows after the last assigned row take the same shifts from that last row.
         for(j = lastRow + 1; j < path.getRowCount(); ++j) {
            hj = path.getRow(j);

            try {
               if(adjustAvgReward) {
                  hj.getBuffer().shift(lastRecord.baselineShift);
               }
            } catch (Exception ex) {
               throw ex;
            }

            float scaled;
            if(adjustPosReward) {
               scaled = 1000.0F * hj.getValues().getFloat(posRewardCol) / lastRecord.ratio;
               hj.getBuffer().shift(-scaled);
            }

            try {
               if(adjustSelf) {
                  hj.getBuffer().shift(-lastRecord.stickShift);
               }
            } catch (Exception ex) {
               throw ex;
            }

            if(flag != 0) {
               break;
            }
         }

         // Unassigned rows between the first and last assigned rows use values interpolated from their assigned neighbours.
         for(j = firstRow + 1; j < lastRow; ++j) {
            float w;
            float rest;
            Record current = path.getRow(j);
            if(!current.assigned) {
               // Both searches stop at an assigned row, because firstRow and lastRow are assigned
               // and j lies strictly between them.
               int prev = j - 1;
               Record before = path.getRow(prev);
               while(!before.assigned) {
                  --prev;
                  before = path.getRow(prev);
                  if(flag != 0) {
                     break;
                  }
               }

               int next = j + 1;
               Record after = path.getRow(next);
               while(!after.assigned) {
                  ++next;
                  after = path.getRow(next);
                  if(flag != 0) {
                     break;
                  }
               }

               // Linear weight by row distance. With prev 4, next 8 and j 5, the weight is 0.25
               // and rest is 0.75, so the value is three-quarters of the earlier row's plus one
               // quarter of the later row's.
               float weight = (float)(j - prev) / (float)(next - prev);
               rest = 1.0F - weight;
               if(adjustPosReward) {
                  // The ratio itself is interpolated first, and the row's own reward is then
                  // divided by it.
                  w = rest * before.ratio + weight * after.ratio;
                  float scaled = 1000.0F * current.getValues().getFloat(posRewardCol) / w;
                  current.getBuffer().shift(-scaled);
               }

               if(adjustAvgReward) {
                  w = rest * before.baselineShift + weight * after.baselineShift;
                  current.getBuffer().shift(w);
               }

               if(adjustSelf) {
                  w = rest * before.stickShift + weight * after.stickShift;
                  current.getBuffer().shift(-w);
               }
            }

            if(flag != 0) {
               break;
            }
         }

      } catch (Exception ex) {
         ErrorLogger.log(ex);
         throw ex;
      }
   }

   public String getName() {
      return this.name;
   }

   /**
    * Adds four per-element columns to the table, fills them row by row and stores them. It does
    * nothing if the layout rejects the element at (0, 0).
    */
   public void setupRow(DataTable table, int element) {
      int flag = Layout.flag;

      try {
         if(!this.layout.evaluate(element, 0.0D, 0.0D)) {
            return;
         }

         String gl = Labels.correctionColumn(element);
         String gr = Labels.residualColumn(element);
         String gq = Labels.rValueColumn(element);
         String gold = Labels.qValueColumn(element);
         int rValueCol = table.addColumn(gq, ColumnType.Double);
         int qValueCol = table.addColumn(gold, ColumnType.Double);
         int residualCol = table.addColumn(gr, ColumnType.Double);
         int correctionCol = table.addColumn(gl, ColumnType.Double);
         int stimCol = table.indexOfColumn(strings[15]);
         int responseCol = table.indexOfColumn(strings[14]);

         for(int s = 0; s < table.getRowCount(); ++s) {
            double r = table.getDouble(s, stimCol);
            double y = table.getDouble(s, responseCol);
            // evaluate writes its results into layout.rValue and layout.qValue, so those fields
            // must be read right after it, before the next row overwrites them.
            this.layout.evaluate(element, r, y);
            table.setDouble(s, rValueCol, this.layout.rValue);
            table.setDouble(s, qValueCol, this.layout.qValue);
            // Residual and correction start at zero on every row.
            table.setDouble(s, residualCol, 0.0D);
            table.setDouble(s, correctionCol, 0.0D);
            if(flag != 0) {
               break;
            }
         }

         DataService dataService = this.hostRef.get().getDataService();
         // Each column is made to exist in the store before anything is saved. r and q are saved
         // with their computed values, while correction and residual go through a formatted
         // statement built from the table name and column name.
         dataService.ensureColumn(table.getName(), gq, ColumnType.Double);
         dataService.ensureColumn(table.getName(), gold, ColumnType.Double);
         dataService.ensureColumn(table.getName(), gl, ColumnType.Double);
         dataService.ensureColumn(table.getName(), gr, ColumnType.Double);
         dataService.saveColumn(table, gq);
         dataService.saveColumn(table, gold);
         dataService.execute(String.format(strings[13], new Object[]{table.getName(), gl}));
         dataService.execute(String.format(strings[13], new Object[]{table.getName(), gr}));
      } catch (Exception ex) {
         ErrorLogger.log(ex);
      }

   }

   /**
    * Sets up only the elements whose r or q column is missing in either table, then sends one
    * data-changed notice.
    */
   public void runRelaxation() {
      int flag = Layout.flag;

      try {
         int count = this.layout.getElementCount();
         DataTable table = this.hostRef.get().getSecondaryTable();
         DataTable primaryTable = this.hostRef.get().getPrimaryTable();

         for(int elem = 1; elem <= count; ++elem) {
            String gq = Labels.rValueColumn(elem);
            String gold = Labels.qValueColumn(elem);

            try {
               if(!table.hasColumn(gq) || !table.hasColumn(gold) || !primaryTable.hasColumn(gq) || !primaryTable.hasColumn(gold)) {
                  // Both tables are set up together even if only one is missing a column, which
                  // keeps their columns in step.
                  this.setupRow(table, elem);
                  this.setupRow(primaryTable, elem);
               }
            } catch (Exception ex) {
               throw ex;
            }

            if(flag != 0) {
               break;
            }
         }

         this.hostRef.get().fireDataChanged();
      } catch (Exception ex) {
         ErrorLogger.log(ex);
      }
   }

   /**
    * Drops every per-element column starting from element 1, then rebuilds all elements in both
    * tables whether or not their columns existed.
    */
   public void runFullPass() {
      int flag = Layout.flag;

      try {
         this.initFromStart();
         int count = this.layout.getElementCount();
         DataTable table = this.hostRef.get().getSecondaryTable();
         DataTable primaryTable = this.hostRef.get().getPrimaryTable();

         for(int elem = 1; elem <= count; ++elem) {
            this.setupRow(table, elem);
            this.setupRow(primaryTable, elem);
            if(flag != 0) {
               break;
            }
         }

         this.hostRef.get().fireDataChanged();
      } catch (Exception ex) {
         ErrorLogger.log(ex);
      }
   }

   /**
    * For each element, zeroes the current and start values of its sum and mean names in the host
    * context. It does not change table cells.
    */
   public void resetTable() {
      int flag = Layout.flag;

      try {
         int count = this.layout.getElementCount();
         this.hostRef.get().getDataService();

         for(int elem = 1; elem <= count; ++elem) {
            String gq = Labels.sumColumn(elem);
            String gr = Labels.meanColumn(elem);
            this.hostRef.get().setCurrentValue(gr, 0.0D);
            this.hostRef.get().setCurrentValue(gq, 0.0D);
            this.hostRef.get().setStartValue(gr, 0.0D);
            this.hostRef.get().setStartValue(gq, 0.0D);
            if(flag != 0) {
               break;
            }
         }

      } catch (Exception ex) {
         ErrorLogger.log(ex);
      }
   }

   /**
    * Zeroes the host values and then the sum and mean table columns for each element, saving all
    * four columns per element. Both tables need those columns, since their indices are looked up
    * directly.
    */
   public void syncTables() {
      int flag = Layout.flag;

      try {
         this.resetTable();
         int count = this.layout.getElementCount();
         DataService dataService = this.hostRef.get().getDataService();
         DataTable table = this.hostRef.get().getPrimaryTable();
         DataTable secondaryTable = this.hostRef.get().getSecondaryTable();

         for(int elem = 1; elem <= count; ++elem) {
            String gq = Labels.sumColumn(elem);
            String gr = Labels.meanColumn(elem);
            table.fillColumn(table.indexOfColumn(gr), 0.0D);
            table.fillColumn(table.indexOfColumn(gq), 0.0D);
            secondaryTable.fillColumn(secondaryTable.indexOfColumn(gr), 0.0D);
            secondaryTable.fillColumn(secondaryTable.indexOfColumn(gq), 0.0D);
            dataService.saveColumn(secondaryTable, gq);
            dataService.saveColumn(secondaryTable, gr);
            dataService.saveColumn(table, gq);
            dataService.saveColumn(table, gr);
            if(flag != 0) {
               break;
            }
         }

      } catch (Exception ex) {
         ErrorLogger.log(ex);
      }
   }

   /**
    * Start 1 drops element columns 1 through 6 and boundary columns 0 through 6.
    */
   public void initFromStart() {
      try {
         this.resetRange(1);
      } catch (Exception ex) {
         ErrorLogger.log(ex);
      }

   }

   /**
    * With 3 elements, start is 4: element columns 4 through 6 and boundary columns 3 through 6 are
    * dropped.
    */
   public void initFromEnd() {
      try {
         this.resetRange(this.layout.getElementCount() + 1);
      } catch (Exception ex) {
         ErrorLogger.log(ex);
      }

   }

   // Drops the per-element columns from the given element up to the last one.
   public void resetRange(int start) {
      int flag = Layout.flag;

      try {
         this.layout.getElementCount();
         DataService ds = this.hostRef.get().getDataService();

         // The upper end is fixed at 6 no matter what the layout's element count is. Each column
         // is dropped from both named tables.
         for(int index = start; index <= 6; ++index) {
            String rName = Labels.rValueColumn(index);
            String qName = Labels.qValueColumn(index);
            String correctionName = Labels.correctionColumn(index);
            String residualName = Labels.residualColumn(index);
            String extraName = Labels.extraColumn(index);
            String sumName = Labels.sumColumn(index);
            String meanName = Labels.meanColumn(index);
            ds.dropColumn(strings[1], sumName);
            ds.dropColumn(strings[0], sumName);
            ds.dropColumn(strings[1], meanName);
            ds.dropColumn(strings[0], meanName);
            ds.dropColumn(strings[1], extraName);
            ds.dropColumn(strings[0], extraName);
            ds.dropColumn(strings[1], residualName);
            ds.dropColumn(strings[0], residualName);
            ds.dropColumn(strings[1], correctionName);
            ds.dropColumn(strings[0], correctionName);
            ds.dropColumn(strings[1], rName);
            ds.dropColumn(strings[0], rName);
            ds.dropColumn(strings[1], qName);
            ds.dropColumn(strings[0], qName);
            if(flag != 0) {
               break;
            }
         }

         // Boundaries start one below start, because boundary b lies before element b+1. The index
         // 0 check matters only when start is 0 or less.
         for(int boundary = start - 1; boundary <= 6; ++boundary) {
            if(boundary >= 0) {
               String boundaryName = Labels.boundaryColumn(boundary);
               ds.dropColumn(strings[1], boundaryName);
               ds.dropColumn(strings[0], boundaryName);
            }

            if(flag != 0) {
               break;
            }
         }

         this.hostRef.get().fireDataChanged();
      } catch (Exception ex) {
         ErrorLogger.log(ex);
      }

   }

   public String getPath() {
      return this.path;
   }

   public Layout getLayout() {
      return this.layout;
   }

   /**
    * A null layout is ignored. Otherwise the field is replaced before saving, so it stays replaced
    * even if the save fails and the exception is rethrown.
    */
   public void setLayout(Layout newLayout) throws Exception {
      try {
         if(newLayout != null) {
            this.layout = newLayout;
            this.registerPath();
            // The activity log created by the constructor is attached only here, not when the
            // constructor loads its layout.
            this.layout.setLog(this.engine);
         }

      } catch (Exception ex) {
         ErrorLogger.log(ex);
         throw ex;
      }
   }

   /**
    * Writes the current layout to the constructor-built path.
    */
   public void registerPath() throws Exception {
      try {
         this.layout.save(this.path);
      } catch (Exception ex) {
         ErrorLogger.log(ex);
         throw ex;
      }
   }

   /**
    * Positions 0 through 16 are fixed lookups used across the class. They are set once, when the
    * class loads.
    */
   private static final String[] strings;

   // Decodes the XOR-masked string table.
   static {
       String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
       String[] data = new String[17];
       for(int index = 0; index < encoded.length; ++index) {
           char[] chars = encoded[index].toCharArray();
           for(int k = 0; k < chars.length; ++k) {
               char key;
               switch(k % 5) {
                   case 0:
                       key = 27;
                       break;
                   case 1:
                       key = 89;
                       break;
                   case 2:
                       key = 30;
                       break;
                   case 3:
                       key = 35;
                       break;
                   default:
                       key = 91;
               }
               chars[k] = (char) (chars[k] ^ key);
           }
           // Each result goes into the slot with the same index, so strings[n] always comes from
           // encoded[n].
           data[index] = new String(chars).intern();
       }
       strings = data;
   }
}
