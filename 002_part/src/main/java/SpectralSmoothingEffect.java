/*
 * Smooths the sampled curve of each table row by averaging it with the curves of nearby rows. Each
 * row can be weighted by a per-row noise value, by a value from a table column, or both, and
 * neighbours can optionally be shifted into line by cross-correlation first. process splits the
 * input into groups and runs computeSpectra and then smoothSpectra on each group that has at least
 * five rows. The first step fills the per-row TrackState objects in trackStates, which the second
 * step and findBestShift then read. Settings live in Prefs behind a three-tab Swing panel, and any
 * change to a control rewrites every setting through storeSettings and notifies listeners.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class SpectralSmoothingEffect extends ProcessingPlugin implements UpdateListener, ActionListener, ItemListener {

    /**
     * Joins one fixed table entry with the text stored under another preference key, which is
     * empty when that key is absent; any exception is logged and an empty string is returned
     * instead.
     */
    public String getInfoText() {
        try {
            return SpectralSmoothingEffect.stringTable[27] + Prefs.get(SpectralSmoothingEffect.stringTable[26], "");
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
        return "";
    }

    /**
     * Starts with binWidth 4, searchRange 200 and maxShift 60. process later reloads searchRange
     * and maxShift from preferences but never changes binWidth, so the grid spacing stays at 4.
     * The 20-float buffer is only an initial size, which computeSpectra grows as needed.
     */
    public SpectralSmoothingEffect() {
        preprocessor = new Preprocessor();
        spectrumCalculator = new SpectralMeasures();
        trackStates = new ArrayList();
        currentTrack = null;
        spectrum = null;
        binWidth = 4F;
        searchRange = 200F;
        maxShift = 60F;
        alignEnabled = false;
        buffer = new float[20];
        try {
            enabled = true;
            name = SpectralSmoothingEffect.stringTable[30];
            category = SpectralSmoothingEffect.stringTable[29];
            description = SpectralSmoothingEffect.stringTable[28];
            hasSettings = true;
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public String getTitle() {
        return SpectralSmoothingEffect.stringTable[33];
    }

    /**
     * Persists the current control values and fires a change. Before buildPanel has run the
     * controls are null, so storeSettings logs the resulting exception and stores nothing.
     */
    public void onUpdate(Object obj) {
        try {
            storeSettings(true);
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
    }

    @Override
    public void savePreferences() {
        try {
            // Without a built panel there are no controls to read, so nothing is stored; passing
            // false saves without firing a change event.
            if (tabbedPane == null) {
                return;
            }
            storeSettings(false);
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
    }

    @Override
    public JComponent buildPanel() throws Exception {
        boolean flag = TrackState.stopLoops;
        try {
            // The panel is built once and cached, and later calls return the same component. Its
            // controls are the only source storeSettings reads from.
            if (tabbedPane == null) {
                tabbedPane = new JTabbedPane();
                ProjectContext.getInstance().prepare();
                String s = SpectralSmoothingEffect.stringTable[13];
                JLabel jlabel = new JLabel(s);
                jlabel.setForeground(Color.blue);
                jlabel.setBorder(BorderFactory.createRaisedBevelBorder());
                FormPanel formpanel = FormPanel.create(0, null);
                formpanel.addComponent(jlabel, 0);
                FormPanel formrow = formpanel.addPanel(Orientation.Vertical, 0, SpectralSmoothingEffect.stringTable[22], 0);
                // Turns the stored odd window size (default 3) back into a list index: 3 gives 0,
                // 7 gives 2 and 21 gives 9.
                int sizeIndex = Prefs.get(SpectralSmoothingEffect.stringTable[6], 3) / 2 - 1;
                sizeComboBox = new JComboBox();
                // Adds ten entries for i = 1..10, each formatted with the odd size 1 + 2i and the
                // half-width i, from 3/1 up to 21/10. List index n therefore stands for size 3 +
                // 2n.
                int i = 1;
                do {
                    if (i >= 11) {
                        break;
                    }
                    String s2 = String.format(SpectralSmoothingEffect.stringTable[10], new Object[] {
                        Integer.valueOf(1 + 2 * i), Integer.valueOf(i)
                    });
                    sizeComboBox.addItem(s2);
                    i++;
                } while (!flag);
                // setSelectedIndex throws for an index of 10 or more, which a stored size above 21
                // produces; that exception is logged and rethrown below.
                sizeComboBox.setSelectedIndex(sizeIndex);
                // The listener is attached only after the stored index is selected, so building
                // the panel does not itself trigger storeSettings.
                sizeComboBox.addItemListener(this);
                formrow.addComponent(sizeComboBox, 0);
                formpanel.addGap(10);
                tabbedPane.addTab(SpectralSmoothingEffect.stringTable[8], formpanel);
                FormPanel formpanel1 = FormPanel.create(0, null);
                FormPanel formrow1 = formpanel1.addPanel(Orientation.Vertical, 0, SpectralSmoothingEffect.stringTable[0], 0);
                // Clamps the stored threshold to 0.01..1.0 with a default of 0.03, the same clamp
                // computeSpectra applies when it reads the value.
                double threshold = Math.min(1.0D, Math.max(0.01D, Prefs.get(SpectralSmoothingEffect.stringTable[12], 0.029999999999999999D)));
                thresholdField = new JTextField(Double.toString(threshold));
                // A JTextField fires actionPerformed only on Enter, so a typed value is stored
                // when Enter is pressed or when another control fires.
                thresholdField.addActionListener(this);
                // Clamps the stored bin count to 5..500 with a default of 20, the same clamp
                // computeSpectra uses.
                int binCount = Math.min(500, Math.max(5, Prefs.get(SpectralSmoothingEffect.stringTable[1], 20)));
                binCountField = new JTextField(Integer.toString(binCount));
                binCountField.addActionListener(this);
                normalizeCheckBox = new JCheckBox(SpectralSmoothingEffect.stringTable[15]);
                normalizeCheckBox.addActionListener(this);
                normalizeCheckBox.setSelected(Prefs.get(SpectralSmoothingEffect.stringTable[17], false));
                formrow1.addComponent(normalizeCheckBox, 0);
                formrow1.addGap(10);
                formrow1.addComponent(new JLabel(SpectralSmoothingEffect.stringTable[3]), 0);
                formrow1.addComponent(binCountField, 0);
                formrow1.addGap(10);
                formrow1.addComponent(new JLabel(SpectralSmoothingEffect.stringTable[4]), 0);
                formrow1.addComponent(thresholdField, 0);
                FormPanel formrow2 = formpanel1.addPanel(Orientation.Vertical, 0, SpectralSmoothingEffect.stringTable[9], 0);
                weightCheckBox = new JCheckBox(SpectralSmoothingEffect.stringTable[7]);
                weightCheckBox.addActionListener(this);
                weightCheckBox.setSelected(Prefs.get(SpectralSmoothingEffect.stringTable[14], false));
                formrow2.addComponent(weightCheckBox, 0);
                formpanel1.addGap(10);
                tabbedPane.addTab(SpectralSmoothingEffect.stringTable[17], formpanel1);
                // The alignment tab shows the stored shift limit (default 60) and search range
                // (default 300) as editable text.
                double shiftLimit = Prefs.get(SpectralSmoothingEffect.stringTable[21], 60D);
                double range = Prefs.get(SpectralSmoothingEffect.stringTable[11], 300D);
                shiftLimitField = new JTextField(Double.toString(shiftLimit));
                shiftLimitField.addActionListener(this);
                rangeField = new JTextField(Double.toString(range));
                rangeField.addActionListener(this);
                FormPanel formpanel2 = FormPanel.create(0, null);
                JLabel jlabel1 = new JLabel(SpectralSmoothingEffect.stringTable[18]);
                jlabel1.setForeground(Color.red);
                jlabel1.setBorder(BorderFactory.createRaisedBevelBorder());
                formpanel2.addComponent(jlabel1, 0);
                alignCheckBox = new JCheckBox(SpectralSmoothingEffect.stringTable[2]);
                alignCheckBox.addActionListener(this);
                alignCheckBox.setSelected(Prefs.get(SpectralSmoothingEffect.stringTable[20], false));
                formpanel2.addComponent(alignCheckBox, 0);
                GridPanel formrow3 = formpanel2.addGrid(3, 0);
                formrow3.addRow2(0, new JLabel(SpectralSmoothingEffect.stringTable[16]), rangeField);
                formrow3.addRow2(1, new JLabel(SpectralSmoothingEffect.stringTable[5]), shiftLimitField);
                formpanel2.addGap(10);
                tabbedPane.addTab(SpectralSmoothingEffect.stringTable[19], formpanel2);
                LayoutUtil.configure(tabbedPane, -2, null, true);
            }
            return tabbedPane;
        } catch (Exception exception) {
            ErrorLogger.log(exception);
            throw exception;
        }
    }

    /**
     * Reads every control and writes its value under its preference key in a fixed order, then
     * fires a change when flag is true. If any step throws, the keys already written stay written,
     * the rest are skipped, and the exception is only logged.
     */
    protected void storeSettings(boolean flag) {
        try {
            // Inverse of the mapping in buildPanel: list index 2 is stored as 3 + 4 = 7.
            int i = 3 + 2 * sizeComboBox.getSelectedIndex();
            Prefs.put(SpectralSmoothingEffect.stringTable[6], i);
            boolean flag1 = normalizeCheckBox.isSelected();
            Prefs.put(SpectralSmoothingEffect.stringTable[17], flag1);
            // Passes 0.03, 0.01 and 1.0, the default and bounds that buildPanel and computeSpectra
            // also clamp the threshold to.
            double threshold = NumberParser.parse(thresholdField, 0.029999999999999999D, 0.01D, 1.0D);
            Prefs.put(SpectralSmoothingEffect.stringTable[12], threshold);
            int j = NumberParser.parseInt(binCountField, 20, 10, 1000);
            Prefs.put(SpectralSmoothingEffect.stringTable[1], j);
            boolean flag2 = weightCheckBox.isSelected();
            Prefs.put(SpectralSmoothingEffect.stringTable[14], flag2);
            // Range and shift limit are parsed with their own defaults and limits, 300 within
            // 50..500 and 50 within 20..500.
            double range = NumberParser.parse(rangeField, 300D, 50D, 500D);
            Prefs.put(SpectralSmoothingEffect.stringTable[11], range);
            double shiftLimit = NumberParser.parse(shiftLimitField, 50D, 20D, 500D);
            try {
                Prefs.put(SpectralSmoothingEffect.stringTable[21], shiftLimit);
                Prefs.put(SpectralSmoothingEffect.stringTable[20], alignCheckBox.isSelected());
                // Only the listener paths pass true; savePreferences stores without notifying.
                if (flag) {
                    fireChanged(this, SpectralSmoothingEffect.stringTable[23]);
                }
            } catch (Exception exception) {
                throw exception;
            }
        } catch (Exception exception1) {
            ErrorLogger.log(exception1);
            return;
        }
    }

    @Override
    public void itemStateChanged(ItemEvent itemevent) {
        try {
            storeSettings(true);
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        try {
            storeSettings(true);
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
    }

    // Returns the shift within +/- maxShift that maximises the correlation of both curves.
    protected float findBestShift(TrackState spectrumdata, TrackState spectrumdata1) {
        boolean flag = TrackState.stopLoops;
        float f = 0.0F;
        try {
            // If either curve is not ready, no alignment is attempted and the shift is 0.
            if (!spectrumdata.curve.isReady()) {
                return 0.0F;
            }
            if (!spectrumdata1.curve.isReady()) {
                return 0.0F;
            }
            // Tries every whole shift from -maxShift to +maxShift in steps of 1; with maxShift 50
            // that is 101 candidates.
            float f2 = -maxShift;
            float f1 = 0.0F;
            do {
                if (f2 > maxShift) {
                    break;
                }
                float f3 = 0.0F;
                // The correlation window runs from -searchRange up to, but not including,
                // +searchRange in fixed steps of 4, regardless of binWidth. With searchRange 300
                // each candidate sums 150 products.
                for (float f4 = -searchRange; f4 < searchRange; f4 += 4F) {
                    float f5 = spectrumdata.curve.valueAt(f4) * spectrumdata1.curve.valueAt(f4 + f2);
                    f3 += f5;
                    if (flag) {
                        break;
                    }
                }

                // The comparison is strict and the best sum starts at 0, so a shift is taken only
                // if its sum is positive. Ties keep the earlier, more negative shift, and when no
                // sum is positive the result is 0.
                if (f3 > f1) {
                    f1 = f3;
                    f = f2;
                }
                f2++;
            } while (!flag);
        } catch (Exception exception) {
            // On failure the error is logged and no shift is applied.
            ErrorLogger.log(exception);
            return 0.0F;
        }
        return f;
    }

    /**
     * Walks the rows and their states by index. trackStates.get needs at least as many states as
     * the table has rows, which computeSpectra ensures. An exception is logged and ends the walk.
     */
    protected void prepareTracks(Table d) {
        boolean flag = TrackState.stopLoops;
        int i = 0;
        do {
            try {
                if (i >= d.getRowCount()) {
                    break;
                }
                d.getRow(i);
                TrackState spectrumdata = trackStates.get(i);
                i++;
            } catch (Exception exception) {
                ErrorLogger.log(exception);
                return;
            }
        } while (!flag);
    }

    /**
     * For each row, resets its TrackState. For rows with more than 10 samples it then reads the
     * samples into the shared buffer, derives weights and a gain, scales the samples, loads them
     * into the state's curve and samples that curve on a fixed grid. An exception is logged and
     * stops the loop, so later rows keep the state values from an earlier call.
     */
    protected void computeSpectra(Table d) {
        boolean flag = TrackState.stopLoops;
        // -9999 means no column. It is read only when level weighting is on, and in that case it
        // is replaced just below.
        int i = -9999;
        try {
            // When the preference behind weightCheckBox is on, preprocessor.apply runs on the
            // table before the schema is asked for the column index.
            boolean flag1 = Prefs.get(SpectralSmoothingEffect.stringTable[14], false);
            if (flag1) {
                preprocessor.apply(d);
                Schema c = d.getSchema();
                i = c.getColumnIndex(SpectralSmoothingEffect.stringTable[31], SpectralSmoothingEffect.stringTable[32]);
            }
            boolean flag2 = Prefs.get(SpectralSmoothingEffect.stringTable[17], false);
            // Threshold and bin count are clamped as in buildPanel, so an out-of-range stored
            // value never reaches the weight formulas.
            double d1 = Math.min(1.0D, Math.max(0.01D, Prefs.get(SpectralSmoothingEffect.stringTable[12], 0.029999999999999999D)));
            int j = Math.min(500, Math.max(5, Prefs.get(SpectralSmoothingEffect.stringTable[1], 20)));
            // Counts grid points from -searchRange to +searchRange at binWidth spacing, both ends
            // included: searchRange 300 and binWidth 4 give 1 + 2*75 = 151.
            int k = 1 + 2 * (int) (searchRange / binWidth);
            do {
                // Grows trackStates up to the row count. The list never shrinks, so a smaller
                // group reuses the first states and leaves the rest untouched.
                if (trackStates.size() >= d.getRowCount()) {
                    break;
                }
                trackStates.add(new TrackState(this));
                if (flag) {
                    break;
                }
            } while (true);
            int l = 0;
            do {
                if (l >= d.getRowCount()) {
                    break;
                }
                Record mediadata = d.getRow(l);
                TrackState spectrumdata = trackStates.get(l);
                Buffer sampler = mediadata.getBuffer();
                try {
                    // Every row starts inactive with unit weights and gain, so a row skipped below
                    // is left out of smoothing.
                    spectrumdata.active = false;
                    spectrumdata.step = sampler.getSampleInterval();
                    spectrumdata.start = sampler.getStart();
                    spectrumdata.noise = 1.0F;
                    spectrumdata.noiseWeight = 1.0F;
                    spectrumdata.levelWeight = 1.0F;
                    spectrumdata.gain = 1.0F;
                    if (spectrumdata.samples == null) {
                        spectrumdata.samples = new float[k];
                    }
                } catch (Exception exception) {
                    throw exception;
                }
                try {
                    // Reallocates the sample array when searchRange has changed since the last run
                    // and the grid size no longer matches.
                    if (spectrumdata.samples.length != k) {
                        spectrumdata.samples = new float[k];
                    }
                } catch (Exception exception1) {
                    throw exception1;
                }
                try {
                    // Rows with 10 or fewer samples, or with no buffer, stay inactive.
                    if (sampler.size() > 10) {
                        try {
                            if (mediadata.hasBuffer()) {
                                try {
                                    spectrumdata.active = true;
                                    // Whenever the shared buffer is not strictly larger than the
                                    // sample count, it is regrown to 100 more than that count, so
                                    // small increases do not reallocate on every row.
                                    if (buffer.length <= sampler.size()) {
                                        buffer = new float[100 + sampler.size()];
                                    }
                                } catch (Exception exception2) {
                                    throw exception2;
                                }
                                sampler.read(buffer);
                                // noise is 100 times the SpectralMeasures estimate taken over the
                                // buffer with the configured bin count.
                                spectrumdata.noise = 100F * spectrumCalculator.estimate(buffer, j);
                                // Adding the threshold bounds the weight at 100/threshold when
                                // noise is 0, about 3333 for a threshold of 0.03. A noise of 1.97
                                // gives 100 / 2 = 50.
                                spectrumdata.noiseWeight = 100F / ((float) d1 + spectrumdata.noise);
                                if (flag1) {
                                    float f = mediadata.getValues().getFloat(i);
                                    // The 0.0001 avoids division by zero for a zero column value;
                                    // f = 0.5 gives 1 / 0.2501, about 4.0.
                                    spectrumdata.levelWeight = 1.0F / (0.0001F + f * f);
                                    // gain starts at 1 and is multiplied by each enabled weight,
                                    // so with both options on it equals levelWeight times
                                    // noiseWeight.
                                    spectrumdata.gain *= spectrumdata.levelWeight;
                                }
                                try {
                                    if (flag2) {
                                        spectrumdata.gain *= spectrumdata.noiseWeight;
                                    }
                                } catch (Exception exception3) {
                                    throw exception3;
                                }
                                // Scales the whole buffer array by the gain before the curve is
                                // built from it.
                                int i1 = 0;
                                do {
                                    if (i1 >= buffer.length) {
                                        break;
                                    }
                                    buffer[i1] *= spectrumdata.gain;
                                    i1++;
                                    if (flag) {
                                        break;
                                    }
                                } while (true);

                                // The curve places the scaled samples at start + n*step, which is
                                // what valueAt interpolates over.
                                spectrumdata.curve.set(buffer, spectrumdata.start, spectrumdata.step);
                                int j1 = 0;
                                do {
                                    if (j1 >= k) {
                                        break;
                                    }
                                    // Grid point j1 lies at -searchRange + j1*binWidth; with 151
                                    // points the last one, j1 = 150, falls at -300 + 600 = 300.
                                    float f1 = -searchRange + j1 * binWidth;
                                    spectrumdata.samples[j1] = spectrumdata.curve.valueAt(f1);
                                    j1++;
                                    if (flag) {
                                        break;
                                    }
                                } while (true);
                            }
                        } catch (Exception exception4) {
                            throw exception4;
                        }
                    }
                } catch (Exception exception5) {
                    throw exception5;
                }
                l++;
            } while (!flag);
        } catch (Exception exception6) {
            ErrorLogger.log(exception6);
        }
    }

    // Replaces each track's samples by the average of its active neighbours, optionally aligned.
    protected void smoothSpectra(Table d) {
        boolean flag = TrackState.stopLoops;
        int i = 0;
        try {
            // Takes the half-width of the window from the stored odd size and limits it to 1..10.
            // Size 7 gives 3, so rows i-3 through i+3, seven rows including row i, are candidates.
            int j = Math.min(10, Math.max(1, Prefs.get(SpectralSmoothingEffect.stringTable[6], 3) / 2));
            // Reused across rows and reallocated only when a row's sample count differs from the
            // array's length.
            float af[] = new float[10];
            do {
                if (i >= d.getRowCount()) {
                    break;
                }
                TrackState spectrumdata = trackStates.get(i);
                Buffer sampler = d.getRow(i).getBuffer();
                track:
                try {
                    // Only active rows with a ready curve and more than 10 samples are rewritten;
                    // all other rows keep their data.
                    if (!spectrumdata.active || !spectrumdata.curve.isReady()) {
                        break track;
                    }
                    if (sampler.size() > 10) {
                        if (af.length != sampler.size()) {
                            af = new float[sampler.size()];
                        }
                    } else {
                        break track;
                    }
                    int k = 0;
                    // Clears the sums left over from the previous row.
                    do {
                        if (k >= af.length) {
                            break;
                        }
                        af[k] = 0.0F;
                        k++;
                        if (flag) {
                            break;
                        }
                    } while (true);
                    // Neighbours are evaluated at this row's own sample times, start + n*interval,
                    // so a neighbour with different sampling is resampled onto this row.
                    float f = sampler.getStart();
                    float f1 = sampler.getSampleInterval();
                    int l = 0;
                    for (int i1 = i - j; i1 <= i + j; i1++) {
                        neighbour:
                        try {
                            // Window positions outside the table are skipped, so rows near either
                            // end average fewer curves.
                            if (i1 >= 0 && i1 < d.getRowCount()) {
                                TrackState spectrumdata1 = trackStates.get(i1);
                                try {
                                    if (!spectrumdata1.active) {
                                        break neighbour;
                                    }
                                    if (!spectrumdata1.curve.isReady()) {
                                        break neighbour;
                                    }
                                } catch (Exception exception) {
                                    throw exception;
                                }
                                // l counts the contributors, including the row itself when it is
                                // active and ready.
                                l++;
                                float f2 = 0.0F;
                                // With alignment on, each neighbour is shifted by the offset that
                                // best correlates it with this row.
                                if (alignEnabled) {
                                    f2 = findBestShift(spectrumdata, spectrumdata1);
                                }
                                float f3 = f;
                                int j1 = 0;
                                do {
                                    if (j1 >= af.length) {
                                        break;
                                    }
                                    // Reads the neighbour at this row's sample time plus the shift
                                    // and adds it to the running sum.
                                    float f4 = spectrumdata1.curve.valueAt(f3 + f2);
                                    af[j1] += f4;
                                    f3 += f1;
                                    j1++;
                                    if (flag) {
                                        break;
                                    }
                                } while (true);
                            }
                        } catch (Exception exception1) {
                            throw exception1;
                        }
                        if (flag) {
                            break;
                        }
                    }

                    // A count below 2 means only the row itself contributed, so the row is left
                    // unchanged.
                    if (l < 2) {
                        break track;
                    }
                    // Multiplying by 1/l turns the sum into a mean; with three contributors every
                    // sum is scaled by 1/3.
                    float f5 = 1.0F / l;
                    int k1 = 0;
                    do {
                        if (k1 >= af.length) {
                            break;
                        }
                        af[k1] *= f5;
                        k1++;
                        if (flag) {
                            break;
                        }
                    } while (true);
                    // Writes back exactly as many values as the row's buffer holds, since af was
                    // sized to sampler.size().
                    sampler.write(af, af.length);
                } catch (Exception exception2) {
                    throw exception2;
                }
                i++;
            } while (!flag);
        } catch (Exception exception3) {
            // A failure is logged and stops smoothing for the remaining rows.
            ErrorLogger.log(exception3);
        }
    }

    /**
     * Refreshes the alignment and range settings, then groups the table and smooths each group in
     * turn.
     */
    protected void process(Table d) throws Exception {
        boolean flag = TrackState.stopLoops;
        try {
            // The input table is kept and returned later as output 0.
            currentTrack = d;
            Prefs.get(SpectralSmoothingEffect.stringTable[6], 3);
            alignEnabled = Prefs.get(SpectralSmoothingEffect.stringTable[20], false);
            // searchRange and maxShift are reloaded on every run, so the sampling grid in
            // computeSpectra and the correlation search in findBestShift both follow the latest
            // stored values.
            searchRange = (float) Prefs.get(SpectralSmoothingEffect.stringTable[11], 300D);
            maxShift = (float) Prefs.get(SpectralSmoothingEffect.stringTable[21], 50D);
            EntryList entrylist = new EntryList();
            entrylist.setSource(currentTrack);
            // Splits the rows into groups by the given keys; each group is then processed as its
            // own table.
            entrylist.groupBy(SpectralSmoothingEffect.stringTable[35], SpectralSmoothingEffect.stringTable[37]);
            int j = 0;
            do {
                if (j >= entrylist.items.size()) {
                    break;
                }
                ListEntry listentry = (ListEntry) entrylist.items.get(j);
                Table d1 = listentry.table;
                try {
                    d1.setup(0, SpectralSmoothingEffect.stringTable[35], SpectralSmoothingEffect.stringTable[36], SpectralSmoothingEffect.stringTable[35], SpectralSmoothingEffect.stringTable[34]);
                    // Groups with fewer than 5 rows are left unchanged. computeSpectra must run
                    // before smoothSpectra because it sets the curves and active flags that
                    // smoothSpectra reads.
                    if (d1.getRowCount() >= 5) {
                        computeSpectra(d1);
                        smoothSpectra(d1);
                    }
                } catch (Exception exception) {
                    throw exception;
                }
                j++;
            } while (!flag);
        } catch (Exception exception1) {
            // A failure marks the result invalid and keeps the message for the caller; groups
            // after the failing one are not processed.
            ErrorLogger.log(exception1);
            valid = false;
            errorMessage = exception1.getMessage();
        }
        try {
            if (ProjectContext.mode == 0) {
                return;
            }
        } catch (Exception exception2) {
            try {
                throw exception2;
            } catch (Exception exception3) {
                throw exception3;
            }
        }
        TrackState.stopLoops = !flag;
    }

    /**
     * This effect always offers exactly one output.
     */
    public int getOutputCount() {
        return 1;
    }

    /**
     * Output 0 exists once process has stored a table; any other index has no output.
     */
    public boolean hasOutput(int i) throws Exception {
        try {
            if (i != 0) {
                return false;
            }
        } catch (Exception exception) {
            try {
                throw exception;
            } catch (Exception exception1) {
                throw exception1;
            }
        }
        return currentTrack != null;
    }

    /**
     * Index 0 gets its own label and every other index gets a shared one.
     */
    public String getLabel(int i) throws Exception {
        try {
            if (i == 0) {
                return SpectralSmoothingEffect.stringTable[25];
            }
        } catch (Exception exception) {
            throw exception;
        }
        return SpectralSmoothingEffect.stringTable[24];
    }

    /**
     * Returns the table last given to process for index 0, and null for any other index.
     */
    @Override
    public Table getOutput(int i) throws Exception {
        try {
            if (i == 0) {
                return currentTrack;
            } else {
                return null;
            }
        } catch (Exception exception) {
            throw exception;
        }
    }

    /**
     * Runs on a group table before the level column is looked up, and only when level weighting is
     * on.
     */
    Preprocessor preprocessor;
    protected SpectralMeasures spectrumCalculator;
    /**
     * Holds one state per row position in the group being processed. computeSpectra, smoothSpectra
     * and findBestShift all share these states, which are reused across groups and runs.
     */
    protected ArrayList<TrackState> trackStates;
    /**
     * The table last given to process, returned as output 0.
     */
    protected Table currentTrack;

    protected JTabbedPane tabbedPane;
    protected JTextField rangeField;
    protected JTextField shiftLimitField;

    protected JComboBox<String>   sizeComboBox;
    protected JCheckBox           normalizeCheckBox;
    protected JTextField          binCountField;
    protected JTextField          thresholdField;
    protected JCheckBox           weightCheckBox;
    /**
     * Spacing of the sample grid in computeSpectra; findBestShift steps by a literal 4 instead.
     */
    protected float               binWidth;
    /**
     * Half-width of both the sample grid and the correlation window.
     */
    protected float               searchRange;
    /**
     * The largest shift in either direction that findBestShift tries.
     */
    protected float               maxShift;
    /**
     * Copied from preferences at the start of each process call and read by smoothSpectra.
     */
    protected boolean             alignEnabled;
    /**
     * Scratch array that every row reads its samples into; it only ever grows.
     */
    protected float               buffer[];
    protected float               spectrum[];
    protected JCheckBox           alignCheckBox;
    /**
     * Holds 38 entries, filled once by the static initializer. Labels, preference keys and column
     * names are all looked up from it by index.
     */
    private static final String   stringTable[];
    // Decodes the XOR-obfuscated string table.
    static 
    {
        // Fills the table one slot at a time. Each pass turns the current string s into a char
        // array, XORs it character by character and interns it. The switch on j then stores it in
        // slot i and sets i, s and j for the next slot.
        String as[] = new String[38];
        String as1[] = as;
        int i = 0;
        String s = "";
        int j = -1;
        decode:
        do
        {
            int iCurrentMode = j;
            char ac[] = s.toCharArray();
            int k = ac.length;
            int l = 0;
            // A one-character string goes straight to the XOR branch. Any other length reaches the
            // length check first, so an empty string is stored without an XOR step.
            for(int modeIndex = k == 1 ? 0 : 1;;)
            {
                if(modeIndex == 0)
                {
                    char ac1[] = ac;
                    int j1 = l;
                    do
                    {
                        int k1 = ac1[j1];
                        // XORs each character with the key character at position l modulo the key
                        // length, so the key repeats over longer strings.
                        ac1[j1] = (char)(k1 ^ "\117\163\126\032\122".charAt(l % "\117\163\126\032\122".length()));
                        l++;
                        // For a non-empty array this inner loop handles exactly one character per
                        // pass before control returns to the length check.
                        if(k != 0)
                        {
                            break;
                        }
                        ac1 = ac;
                        j1 = k;
                    } while(true);
                    modeIndex = 1;
                } else
                if(k <= l)
                {
                    String s1 = (new String(ac)).intern();
                    switch(iCurrentMode)
                    {
                    // j starts at -1, so the first string lands in slot 0 through the default
                    // branch; after that, each case n stores slot n+1.
                    default:
                        as1[i] = s1;
                        as1 = as;
                        i = 1;
                        s = "";
                        j = 0;
                        break;

                    case 0: // '\0'
                        as1[i] = s1;
                        as1 = as;
                        i = 2;
                        s = "";
                        j = 1;
                        break;

                    case 1: // '\001'
                        as1[i] = s1;
                        as1 = as;
                        i = 3;
                        s = "";
                        j = 2;
                        break;

                    case 2: // '\002'
                        as1[i] = s1;
                        as1 = as;
                        i = 4;
                        s = "";
                        j = 3;
                        break;

                    case 3: // '\003'
                        as1[i] = s1;
                        as1 = as;
                        i = 5;
                        s = "";
                        j = 4;
                        break;

                    case 4: // '\004'
                        as1[i] = s1;
                        as1 = as;
                        i = 6;
                        s = "";
                        j = 5;
                        break;

                    case 5: // '\005'
                        as1[i] = s1;
                        as1 = as;
                        i = 7;
                        s = "";
                        j = 6;
                        break;

                    case 6: // '\006'
                        as1[i] = s1;
                        as1 = as;
                        i = 8;
                        s = "";
                        j = 7;
                        break;

                    case 7: // '\007'
                        as1[i] = s1;
                        as1 = as;
                        i = 9;
                        s = "";
                        j = 8;
                        break;

                    case 8: // '\b'
                        as1[i] = s1;
                        as1 = as;
                        i = 10;
                        s = "";
                        j = 9;
                        break;

                    case 9: // '\t'
                        as1[i] = s1;
                        as1 = as;
                        i = 11;
                        s = "";
                        j = 10;
                        break;

                    case 10: // '\n'
                        as1[i] = s1;
                        as1 = as;
                        i = 12;
                        s = "";
                        j = 11;
                        break;

                    case 11: // '\013'
                        as1[i] = s1;
                        as1 = as;
                        i = 13;
                        s = "";
                        j = 12;
                        break;

                    case 12: // '\f'
                        as1[i] = s1;
                        as1 = as;
                        i = 14;
                        s = "";
                        j = 13;
                        break;

                    case 13: // '\r'
                        as1[i] = s1;
                        as1 = as;
                        i = 15;
                        s = "";
                        j = 14;
                        break;

                    case 14: // '\016'
                        as1[i] = s1;
                        as1 = as;
                        i = 16;
                        s = "";
                        j = 15;
                        break;

                    case 15: // '\017'
                        as1[i] = s1;
                        as1 = as;
                        i = 17;
                        s = "";
                        j = 16;
                        break;

                    case 16: // '\020'
                        as1[i] = s1;
                        as1 = as;
                        i = 18;
                        s = "";
                        j = 17;
                        break;

                    case 17: // '\021'
                        as1[i] = s1;
                        as1 = as;
                        i = 19;
                        s = "";
                        j = 18;
                        break;

                    case 18: // '\022'
                        as1[i] = s1;
                        as1 = as;
                        i = 20;
                        s = "";
                        j = 19;
                        break;

                    case 19: // '\023'
                        as1[i] = s1;
                        as1 = as;
                        i = 21;
                        s = "";
                        j = 20;
                        break;

                    case 20: // '\024'
                        as1[i] = s1;
                        as1 = as;
                        i = 22;
                        s = "";
                        j = 21;
                        break;

                    case 21: // '\025'
                        as1[i] = s1;
                        as1 = as;
                        i = 23;
                        s = "";
                        j = 22;
                        break;

                    case 22: // '\026'
                        as1[i] = s1;
                        as1 = as;
                        i = 24;
                        s = "";
                        j = 23;
                        break;

                    case 23: // '\027'
                        as1[i] = s1;
                        as1 = as;
                        i = 25;
                        s = "";
                        j = 24;
                        break;

                    case 24: // '\030'
                        as1[i] = s1;
                        as1 = as;
                        i = 26;
                        s = "";
                        j = 25;
                        break;

                    case 25: // '\031'
                        as1[i] = s1;
                        as1 = as;
                        i = 27;
                        s = "";
                        j = 26;
                        break;

                    case 26: // '\032'
                        as1[i] = s1;
                        as1 = as;
                        i = 28;
                        s = "";
                        j = 27;
                        break;

                    case 27: // '\033'
                        as1[i] = s1;
                        as1 = as;
                        i = 29;
                        s = "";
                        j = 28;
                        break;

                    case 28: // '\034'
                        as1[i] = s1;
                        as1 = as;
                        i = 30;
                        s = "";
                        j = 29;
                        break;

                    case 29: // '\035'
                        as1[i] = s1;
                        as1 = as;
                        i = 31;
                        s = "";
                        j = 30;
                        break;

                    case 30: // '\036'
                        as1[i] = s1;
                        as1 = as;
                        i = 32;
                        s = "";
                        j = 31;
                        break;

                    case 31: // '\037'
                        as1[i] = s1;
                        as1 = as;
                        i = 33;
                        s = "";
                        j = 32;
                        break;

                    case 32: // ' '
                        as1[i] = s1;
                        as1 = as;
                        i = 34;
                        s = "";
                        j = 33;
                        break;

                    case 33: // '!'
                        as1[i] = s1;
                        as1 = as;
                        i = 35;
                        s = "";
                        j = 34;
                        break;

                    case 34: // '"'
                        as1[i] = s1;
                        as1 = as;
                        i = 36;
                        s = "";
                        j = 35;
                        break;

                    case 35: // '#'
                        as1[i] = s1;
                        as1 = as;
                        i = 37;
                        s = "";
                        j = 36;
                        break;

                    // The last case fills slot 37 and publishes the array before leaving both
                    // loops.
                    case 36: // '$'
                        as1[i] = s1;
                        stringTable = as;
                        break decode;
                    }
                    // Leaves the inner loop so the outer loop starts on the next slot.
                    break;
                } else
                {
                    modeIndex = 0;
                }
            }

        } while(true);
    }
}
