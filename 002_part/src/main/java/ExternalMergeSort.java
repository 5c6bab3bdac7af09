/*
 * Sorts all rows of the project's data on disk by two integer keys and then writes an index of the
 * sorted file. run sets up every step in order. It sizes records from the largest element count
 * among results and fills in-memory sort buffers block by block, turning each full block into a
 * numbered segment file. It then merges the segments into the output file, in one pass or through
 * intermediate group files, and scans that output to build the index. The record size, buffer
 * sizes and paths set in run are shared by all later steps, so the helper methods expect run to
 * have set them first.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ExternalMergeSort extends Task {
   /**
    * Strings filled once by the static initializer at the end of the class and read by index
    * throughout.
    */
   private static final String[] stringTable;
   /**
    * 1 when only the primary column supplies keys, 2 when the secondary column supplies the second
    * key; set by the constructor.
    */
   public int mode = 2;
   public String primaryName = null;
   public String secondaryName = null;
   protected String workDir = "";
   protected String outputPath = "";
   protected String indexPath = "";
   protected String runPrefix = "";
   // - Max element size --------------------------------------------------------------------
   protected int elementSize = 0;
   /**
    * Bytes per record on disk, 2 * elementSize + 40; every offset into the run, write and read
    * buffers is a multiple of it.
    */
   protected int recordBytes = 0;
   // - In-memory sort ---------------------------------------------------------------------
   protected int bufferBytes;
   /**
    * One SortBuffer per record slot of a block; buildSegments fills them in order and emits a
    * segment each time all of them are used.
    */
   protected ArrayList<SortBuffer> buffers = new ArrayList<SortBuffer>();
   // - Buffer for reading the sorted output -----------------------------------------------
   protected ByteBuffer readBuffer;
   /**
    * Row count of the column map, which is also the number of records the output file is expected
    * to hold.
    */
   protected long totalCount;
   /**
    * Progress denominator: totalCount for a single merge pass, twice that when records also pass
    * through intermediate group files.
    */
   protected long totalWork;
   /**
    * Records written across all mergeRuns calls; it is not reset between calls, so the group
    * merges and the final merge together climb to totalWork.
    */
   protected long workDone = 0;
   // - Output run -------------------------------------------------------------------------
   protected int writeBufferBytes, writeBufferRecords;
   /**
    * One output writer shared by every merge; its path is set before each mergeRuns call.
    */
   protected OutputRun outputRun = new OutputRun(this);
   // - Run buffers ------------------------------------------------------------------------
   protected int runBufferBytes, runBufferRecords;
   /**
    * Readers cached by index in getRun, so each run buffer is allocated once and reused by later
    * merges.
    */
   protected ArrayList<FileChunkReader> runs = new ArrayList<FileChunkReader>();
   // - Segments ---------------------------------------------------------------------------
   protected ArrayList<Segment> segments = new ArrayList<Segment>();

   public static int flowFlag;

   /**
    * A null second path selects single-key mode; any exception is logged and not rethrown.
    */
   public ExternalMergeSort(String path0, String path1) {
      try {
         this.primaryName = path0;
         if(path1 == null) {
            this.mode = 1;
            this.secondaryName = null;
         } else {
            this.mode = 2;
            this.secondaryName = path1;
         }
         this.cancellable = true;
         this.title = stringTable[7];
         this.modal = false;
         this.options = 1024;
      } catch (Exception e) {
         ErrorLogger.log(e);
      }
   }

   /**
    * Sets elementSize to the largest element count over all results, or leaves it at 0 when there
    * are none, which run treats as failure.
    */
   public void computeMaxElementSize(Context context) throws Exception {
      int u = flowFlag;
      try {
         ProjectContext appContext = ProjectContext.getInstance();
         ArrayList<ResultRecord> results = appContext.getResults();
         int n;
         this.elementSize = 0;
         for(ResultRecord record: results) {
            n = record.stats.getElementCount();
            this.elementSize = Math.max(n, this.elementSize);
            if (u != 0) break;
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
         throw e;
      }
   }

   /**
    * Reads rows in chunks of 1000 and stores each row's primary value, secondary value, absolute
    * row index and id in the next free sort buffer. It creates a numbered Segment whenever all
    * buffers are filled, plus one more for any remainder.
    */
   public void buildSegments(Context context) throws Exception {
      int u = flowFlag;
      try {
         ProjectContext appContext = ProjectContext.getInstance();
         ColumnMap colMap = appContext.getDataModel().getColumnMap();
         int stride, recIdx, offset, count = 0, len = 0;
         this.totalCount = colMap.getRowCount();
         Table chunk = new Table();
         context.setSecondaryText(stringTable[5]);
         offset = 0;
         // Rows per load; offset grows by this amount even when a chunk returns fewer rows, so the
         // loop ends once offset passes the row count.
         stride = 1000;

         int d, k;
         int nCol = 1;
         while ((!this.cancelled)&&(offset < colMap.getRowCount())) {
            context.setProgress(100.0 * offset / colMap.getRowCount());
            chunk.clear(false);
            System.gc();
            System.gc();
            appContext.loadRows(chunk, offset, stride, true);
            d = chunk.getSchema().getColumnIndex(stringTable[6], this.primaryName);
            // Negative marker so the secondary value stays 0 in single-key mode.
            k = -9999;
            if (this.mode == 2) {
               k = chunk.getSchema().getColumnIndex(stringTable[6], this.secondaryName);
            }
            for(recIdx = 0; recIdx<chunk.getRowCount(); recIdx++) {
               Record rec = chunk.getRow(recIdx);
               // Absolute row number across chunks, e.g. row 5 of the chunk loaded at offset 3000
               // is row 3005.
               int orig = recIdx + offset;
               int targetX = rec.getValues().getInt(d);
               int s = 0;
               if (k >= 0) {
                  s = rec.getValues().getInt(k);
               }
               this.buffers.get(count).set(targetX, s, orig, rec.id);
               count++;
               // A full set of sort buffers becomes a new segment
               if (count >= this.buffers.size()) {
                  len += count;
                  // Segments are numbered from 1 in creation order and told how many buffers they
                  // hold; count then restarts at 0 so the buffers are refilled.
                  Segment seg = new Segment(this, stringTable[4], nCol, count);
                  this.segments.add(seg);
                  count = 0;
                  nCol++;
               }
               if (u != 0) break;
            }
            offset += stride;
            if (u != 0) break;
         }
         // Rows left after the last full block form a final, smaller segment.
         if (count > 0) {
            len += count;
            Segment seg = new Segment(this, stringTable[4], nCol, count);
            this.segments.add(seg);
            nCol++;
         }
         System.out.println(stringTable[3] + len);
         return;
      } catch (Exception e) {
         ErrorLogger.log(e);
         throw e;
      }
   }

   /**
    * Merges the run files in tapes into outputRun.path, ordering records by the int at byte offset
    * 0 and then by the int at offset 4. Each reader is dropped from tapes once it is exhausted.
    * Output is buffered and written in whole blocks, and the total written must equal the records
    * counted in the inputs or an exception is thrown.
    */
   public void mergeRuns(ArrayList<FileChunkReader> tapes, Context context) throws Exception {
      int flow = flowFlag;
      try {
         int bestPos, runIdx;
         int expected = 0, written = 0;
         int d, y, x;
         int j, t;
         for(FileChunkReader tape: tapes) {
            tape.file = new RandomAccessFile(tape.path, stringTable[1]);
            // Record count derived from the file length, e.g. a 6,000-byte file of 60-byte records
            // holds 100.
            tape.total = (int)(tape.file.length() / recordBytes);
            tape.file.close();
            tape.offset = 0;
            tape.readChunk();
            expected += tape.total;
            if (flow != 0) break;
         }

         this.outputRun.count = 0;
         this.outputRun.file = new RandomAccessFile(this.outputRun.path, stringTable[1]);

         // Walking backwards lets an entry be removed without shifting the indices still to be
         // visited; runs with no records are dropped before merging starts.
         for(runIdx = tapes.size()-1; runIdx >= 0; runIdx--) {
            FileChunkReader tape = tapes.get(runIdx);
            try {
               if (tape.count < 1) {
                  tapes.remove(runIdx);
               }
            } catch (Exception e) {
               throw e;
            }
            if (flow != 0) break;
         }
         // Repeatedly take the record with the smallest (x, y) key across all runs
         while (tapes.size() > 0) {
            bestPos = -9999;
            x = Integer.MAX_VALUE;
            y = Integer.MAX_VALUE;
            // A tie on the first key falls to the second: runs headed by (3,7) and (3,2) yield
            // (3,2); fully equal pairs keep the run seen first, which is the one with the higher
            // index.
            for(j = tapes.size()-1; j >= 0; j--) {
               try {
                  FileChunkReader file = tapes.get(j);
                  if ((file.count > 0)&&(file.pos < file.count)) {
                     int offset = file.pos * this.recordBytes;
                     t = file.buffer.getInt(offset + 0);
                     d = file.buffer.getInt(offset + 4);
                     if (t < x) {
                        x = t;
                        y = d;
                        bestPos = j;
                        if (flow != 0) break;
                     }
                     if (t == x) {
                        if (d < y) {
                           y = d;
                           bestPos = j;
                           if (flow != 0) break;
                        }
                     }
                  }
               } catch (Exception e) {
                  throw e;
               }
               if (flow != 0) break;
            }
            try {
               // No candidate while tapes is nonempty means no reader has a pending record, so the
               // merge aborts.
               if (bestPos < 0) {
                  throw new Exception(stringTable[10]);
               }
            } catch (Exception e) {
               throw e;
            }
            FileChunkReader tape = tapes.get(bestPos);
            int srcOff = tape.pos * this.recordBytes;
            int dstOff = this.outputRun.count * this.recordBytes;
            // One whole record is copied byte by byte into the next slot of the output buffer;
            // both buffers come from ByteBuffer.allocate and so have backing arrays.
            byte[] src = tape.buffer.array();
            byte[] dst = this.outputRun.buffer.array();
            for(j = 0; j < this.recordBytes; j++) {
               dst[j + dstOff] = src[j + srcOff];
               if (flow != 0) break;
            }
            try {
               this.outputRun.count++;
               // A full buffer is written as exactly writeBufferBytes. On cancel the file is
               // closed and the pending block is discarded, so the written-count check below is
               // never reached.
               if (this.outputRun.count >= this.writeBufferRecords) {
                  if (this.cancelled) {
                     this.outputRun.file.close();
                     return;
                  }
                  written += this.outputRun.count;
                  this.outputRun.file.write(this.outputRun.buffer.array(), 0, this.writeBufferBytes);
                  workDone += this.outputRun.count;
                  context.setProgress(100.0 * workDone / totalWork);
                  this.outputRun.count = 0;
               }
            } catch (Exception e) {
               throw e;
            }
            tape.pos++;
            // Refills each reader whose chunk is used up and drops those with nothing left; this
            // emptying of tapes is what ends the outer loop.
            for(t = tapes.size()-1; t >= 0; t--) {
               FileChunkReader p = tapes.get(t);
               try {
                  if (p.pos >= p.count) {
                     p.readChunk();
                  }
               } catch (Exception e) {
                  throw e;
               }
               try {
                  if (p.count < 1) {
                     tapes.remove(t);
                  }
               } catch (Exception e) {
                  throw e;
               }
               if (flow != 0) break;
            }
            if (flow != 0) break;
         }
         // Flushes the partial last block, writing only count * recordBytes bytes.
         if (this.outputRun.count > 0) {
            written += this.outputRun.count;
            this.outputRun.file.write(this.outputRun.buffer.array(), 0, this.outputRun.count * this.recordBytes);
            workDone += this.outputRun.count;
            context.setProgress(100.0 * workDone / this.totalWork);
            this.outputRun.count = 0;
         }
         try {
            this.outputRun.file.close();
            // Detects lost or repeated records, e.g. inputs of 100 and 50 records must yield
            // exactly 150 written.
            if (written != expected) {
               throw new Exception(stringTable[9]);
            }
         } catch (Exception e) {
            throw e;
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
         throw e;
      }
      try {
         if(ProjectContext.controlFlag != 0) {
            ++flow;
            flowFlag = flow;
         }
         return;
      } catch (Exception e) {
         throw e;
      }
   }

   /**
    * Returns the reader at index n, creating readers with runBufferBytes-sized buffers as needed,
    * so run must set runBufferBytes before any merge.
    */
   protected FileChunkReader getRun(int n) throws Exception {
      int z = flowFlag;
      try {
         FileChunkReader r;
         while (n >= runs.size()) {
            r = new FileChunkReader(this);
            r.buffer = ByteBuffer.allocate(runBufferBytes);
            runs.add(r);
            if (z != 0) break;
         }
         return runs.get(n);
      } catch (Exception e) {
         ErrorLogger.log(e);
         throw e;
      }
   }

   /**
    * Merges every segment straight into outputPath in one mergeRuns call, with progress measured
    * over totalCount.
    */
   public void mergePass(Context context) throws Exception {
      int y = flowFlag;
      try {
         this.totalWork = this.totalCount;
         ArrayList<FileChunkReader> tapes = new ArrayList<FileChunkReader>();
         FileChunkReader tape;
         for(int z = 0; z < segments.size(); z++) {
            tape = getRun(z);
            tape.path = segments.get(z).path;
            tapes.add(tape);
            if (y != 0) break;
         }
         this.outputRun.path = this.outputPath;
         mergeRuns(tapes, context);
      } catch (Exception e) {
         ErrorLogger.log(e);
         throw e;
      }
   }

   /**
    * Two-level merge: segments are merged in groups of floor(sqrt(count)) into intermediate files
    * under runPrefix, then those files are merged into outputPath. For 50 segments the group size
    * is 7, giving 8 intermediate files (seven of 7 segments, one of 1) for the final merge.
    */
   public void mergeGroups(Context context) throws Exception {
      int flow = flowFlag;
      try {
         // Each record is written twice, once at each level.
         this.totalWork = 2 * this.totalCount;
         int groupSize = (int)Math.sqrt(this.segments.size());
         int tapeIndex = 0;
         ArrayList<FileChunkReader> tapes = new ArrayList<FileChunkReader>();
         FileChunkReader tape;
         ArrayList<String> outfiles = new ArrayList<String>();
         // First merge groups of segments into intermediate files, then merge those files
         for(int i = 0; i < this.segments.size(); ) {
            tapes.clear();
            for(tapeIndex = 0; tapeIndex < groupSize; tapeIndex++) {
               int segIdx = i + tapeIndex;
               if (segIdx < this.segments.size()) {
                  // Reader indices restart at 0 for each group, reusing the readers from the
                  // previous group's merge.
                  tape = getRun(tapeIndex);
                  tape.path = this.segments.get(segIdx).path;
                  tapes.add(tape);
               }
               if (flow != 0) break;
            }
            // The intermediate file name ends with the index of the group's first segment, e.g. 0,
            // 7, 14 for groups of 7.
            this.outputRun.path = this.runPrefix + "" + stringTable[8] + Integer.toString(i);
            outfiles.add(this.outputRun.path);
            // Advances by the number of readers actually added, so the last group may be short.
            i += tapes.size();
            mergeRuns(tapes, context);
            if (flow != 0) break;
         }
         // Relies on mergeRuns having emptied tapes, which happens when it runs to completion.
         for(tapeIndex = 0; tapeIndex < outfiles.size(); tapeIndex++) {
            tape = getRun(tapeIndex);
            tape.path = outfiles.get(tapeIndex);
            tapes.add(tape);
            if (flow != 0) break;
         }
         this.outputRun.path = this.outputPath;
         mergeRuns(tapes, context);
      } catch (Exception e) {
         ErrorLogger.log(e);
         throw e;
      }
   }

   /**
    * Scans the sorted output in blocks and makes one index entry for each run of consecutive
    * records with the same key pair, holding the first record's position and the run length. It
    * then writes a header and all entries to indexPath.
    */
   public void buildIndex(Context context) throws Exception {
      int flow = flowFlag;
      try {
         ProjectContext.getInstance();
         RandomAccessFile file = new RandomAccessFile(this.outputPath, stringTable[1]);
         int startRec = 0;
         int rec_count = (int) (file.length() / this.recordBytes);

         try {
            // A count that differs from totalCount is only printed; indexing goes on.
            if(this.totalCount != rec_count) {
               System.out.println(stringTable[2]);
            }
         } catch(Exception e) {
            throw e;
         }
         // Block size matches readBuffer, which run allocated as exactly bufferBytes.
         int recordsPerBlock = this.bufferBytes/this.recordBytes;
         int blockBytes = recordsPerBlock * this.recordBytes;
         int i = 0;
         int x, y, recache = 1;
         FileRecord record = null;
         Grid appTable = new Grid();
         int recordIndex, rndx;
         // Group consecutive records sharing the same (x, y) origin; an origin seen again later is an error
         while ((!this.cancelled)&&startRec < rec_count) {
            // The last block may be short, e.g. 2,500,000 records in blocks of 1,000,000 are read
            // as 1,000,000, 1,000,000, then 500,000.
            rndx = Math.min(rec_count - startRec, recordsPerBlock);
            file.read(this.readBuffer.array(),0,rndx * this.recordBytes);
            for(recordIndex=0; recordIndex<rndx; recordIndex++) {
               i = (recordIndex)*this.recordBytes;
               x = this.readBuffer.getInt(i+0);
               y = this.readBuffer.getInt(i+4);
               // recache is 1 only for the first record, which always opens an entry.
               if (recache == 1) {
                  recache = 0;
                  record = new FileRecord(x, y);
                  record.flags = 1;
                  // timestamp holds the absolute index where this key's run starts; flags starts
                  // at 1 and counts the records in the run.
                  record.timestamp = recordIndex + startRec;
                  appTable.put(record, x, y);
                  if (flow != 0) {
                     ProjectContext.controlFlag++;
                     record.flags++;
                  }
               } else if ((x != record.originX)||(y != record.originY)) {
                  // In sorted data equal keys are contiguous, so meeting a key that already has an
                  // entry breaks that order and aborts the scan.
                  if(appTable.contains(x,y)){
                     file.close();
                     throw new Exception(stringTable[0]);
                  }
                  record = new FileRecord(x, y);
                  record.flags = 1;
                  record.timestamp = recordIndex + startRec;
                  appTable.put(record, x, y);
                  if (flow != 0) {
                     record.flags++;
                  }
               } else {
                  // Same key as the previous record, so the current entry's count grows.
                  record.flags++;
               }
               if (flow != 0) break;
            }
            startRec += rndx;
            context.setProgress(100.0 * startRec / rec_count);
            if (flow != 0) break;
         }
         file.close();
         ArrayList<FileRecord> recList = appTable.getAll();
         file = new RandomAccessFile(this.indexPath, stringTable[1]);
         // Header is the format number, elementSize, recordBytes and entry count, followed by each
         // entry.
         int version = 1000;
         file.writeInt(version);
         if(version == 1000) {
            file.writeInt(this.elementSize);
            file.writeInt(this.recordBytes);
            file.writeInt(recList.size());
            for(FileRecord recref: recList) {
               recref.write(file);
               if (flow != 0) break;
            }
         }
         file.close();
      } catch (Exception e) {
         ErrorLogger.log(e);
         throw e;
      }
   }

   /**
    * Runs the whole sort: derives paths, sizes records and buffers, builds segments, merges them,
    * builds the index and removes intermediate files. Returns false if no element size is found or
    * any step throws. Cancellation is checked between steps and ends with workDir being deleted.
    */
   @Override
   public boolean run(Context context) {
      int u = flowFlag;
      try {
         ProjectContext appContext = ProjectContext.getInstance();
         // The working folder name joins a fixed prefix with the primary name, adding the
         // secondary name when a second key is used.
         String parentPath = FileUtil.combine(appContext.getFolder(), (this.mode == 1 && u == 0)
                     ? (stringTable[14] + this.primaryName)
                     : ( stringTable[14] + this.primaryName + "" + this.secondaryName));
         this.workDir = parentPath;
         this.runPrefix = FileUtil.combine(parentPath, stringTable[15]);
         this.outputPath = this.workDir + "" + stringTable[18];
         this.indexPath = this.workDir + "" + stringTable[16];

         computeMaxElementSize(context);
         if (this.elementSize < 1) {
            this.errorMessage = stringTable[12];
            this.failed = true;
            return false;
         }

         context.setSecondaryText(this.stringTable[11]);
         // - Compute record size ------------------------------------------------------
         this.recordBytes = 2 * this.elementSize + 40;
         // - Setup in-memory sort buffers ---------------------------------------------
         this.bufferBytes = 60000000;
         // Rounds the block down to whole records: with elementSize 7, recordBytes is 54, so
         // 60,000,000 bytes hold 1,111,111 records and bufferBytes becomes 59,999,994.
         int recordsPerBlock = this.bufferBytes / this.recordBytes;
         this.bufferBytes = recordsPerBlock * this.recordBytes;
         this.readBuffer = ByteBuffer.allocate(this.bufferBytes);
         // One sort buffer per record of a block, so a segment holds at most recordsPerBlock rows.
         for (int i = 0; i < recordsPerBlock; i++) {
            this.buffers.add(new SortBuffer(this.elementSize));
            if (u != 0) break;
         }

         try {
            if (!this.cancelled) {
               buildSegments(context);
            }
         } catch (Exception e) {
            throw e;
         }

         // - Allocate space for run buffers and output run ----------------------------
         this.runBufferBytes = 10000000;
         // Run and write buffers are rounded down to whole records the same way, e.g. 54-byte
         // records give 185,185 per 10,000,000-byte run buffer. These must be set before any merge
         // reads them.
         this.runBufferRecords = this.runBufferBytes / this.recordBytes;
         this.runBufferBytes = this.runBufferRecords * this.recordBytes;

         this.writeBufferBytes = 40000000;
         this.writeBufferRecords = this.writeBufferBytes / this.recordBytes;
         this.writeBufferBytes = this.writeBufferRecords * this.recordBytes;

         this.outputRun.buffer = ByteBuffer.allocate(this.writeBufferBytes);

         context.setSecondaryText(this.stringTable[13]);
         // Up to 12 segments are merged in one pass and 13 to 300 go through the group merge; a
         // single segment is copied to the output unchanged.
         if (this.segments.size() > 1) {
            try {
               if (this.segments.size() <= 12) {
                  if (!this.cancelled) {
                     mergePass(context);
                     if (u != 0 && !this.cancelled) {
                        mergeGroups(context);
                     }
                  }
               } else if (this.segments.size() <= 300) {
                  if (!this.cancelled) {
                     mergeGroups(context);
                  }
               }
            } catch (Exception e) {
               throw e;
            }
         } else if (this.segments.size() == 1) {
            FileUtil.copy(this.segments.get(0).path, this.outputPath);
         }
         try {
            context.setSecondaryText(this.stringTable[17]);
            if (!this.cancelled) {
               buildIndex(context);
            }
         } catch (Exception e) {
            throw e;
         }
         try {
            // A cancelled task removes its whole working folder; intermediate files under
            // runPrefix are removed in either case.
            if (this.cancelled) FileUtil.delete(this.workDir);
         } catch (Exception e) {
            throw e;
         }
         FileUtil.delete(this.runPrefix);
         return true;
      } catch(Exception e) {
         ErrorLogger.log(e);
         return false;
      }
   }

   // Decode the XOR-obfuscated string table
   static {
      String[] encoded = new String[] {
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", ""
      };
      String[] m = new String[encoded.length];
      for (int sI = 0; sI < encoded.length; sI++) {
         char[] chars = encoded[sI].toCharArray();
         for (int jI = 0; jI < chars.length; jI++) {
            char kt;
            switch (jI % 5) {
               case 0:
                  kt = 'O';
                  break;
               case 1:
                  kt = '2';
                  break;
               case 2:
                  kt = '^';
                  break;
               case 3:
                  kt = '\017';
                  break;
               default:
                  kt = 'n';
                  break;
            }
            chars[jI] = ((char)(chars[jI] ^ kt));
         }
         // Results are interned and kept at the same index, so stringTable[i] comes from
         // encoded[i].
         m[sI] = new String(chars).intern();
      }
      stringTable = m;
   }
}
