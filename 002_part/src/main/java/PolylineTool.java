/*
 * Lets the user click out a polyline on a chart and then commit it as a set of points. Each left
 * press adds a point to the xs/ys buffer, and each mouse move updates the cursor position;
 * needsRepaint tells the host whether to redraw. paint draws the pending points as a chain from
 * the origin, through every point, to the cursor. A double pick copies the pending points into
 * xValues/yValues, adds optional offsets from config, clears the pending list and checks the
 * horizontal spacing. If the points pass, it calls fireChange so listeners can read xValues,
 * yValues and drawCount.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.Arrays;

import javax.swing.JOptionPane;

/* A visual selection tool */
public class PolylineTool extends ChartInteraction {
    public boolean active = false;

    public Color color = Color.YELLOW;

    public Stroke stroke = new BasicStroke(4f);

    /**
     * Number of pending points in xs and ys. Only the first count entries are meaningful.
     */
    public int count = 0;

    /**
     * Pending click positions in data coordinates. The array doubles in size when it fills up.
     */
    public float[] xs = new float[200];

    public float[] ys = new float[200];

    public float cursorX = 0, cursorY = 0;

    /**
     * Number of valid committed points in xValues and yValues. Set to zero when checkSpacing
     * rejects them.
     */
    public int drawCount = 0;

    public float[] xValues = new float[200];

    public float[] yValues = new float[200];

    public boolean visible = true;

    /**
     * Minimum rise in x that checkSpacing requires between consecutive committed points.
     */
    public float threshold = 50;

    public MapWriter config = null;

    public boolean recording = false;

    /**
     * Times of the current and previous press in milliseconds. Used to detect a double pick when
     * the timing preference is on.
     */
    protected long lastTime = System.currentTimeMillis();
    protected long previousTime = 0;

    public PolylineTool() {
        boolean stop = stopFlag;
        if (ProjectContext.mode != 0)
            stopFlag = !stop;
    }

    /**
     * Requires x to rise by at least threshold between each pair of committed points. With
     * threshold 50 and x values 10, 70, 100, the step from 70 to 100 is only 30, so drawCount
     * becomes 0 and an error dialog appears. Decreasing x values fail the same test.
     */
    protected void checkSpacing() {
        boolean stop = stopFlag;
        try {
            for (int i = 1; i < drawCount; i += 1) {
                if (xValues[i] - xValues[i - 1] < threshold) {
                    drawCount = 0;
                    JOptionPane.showMessageDialog(null,
                            strings[1],
                            strings[0], JOptionPane.ERROR_MESSAGE);
                    return;
                }
                if (stop)
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onMouseEvent(MouseEventInfo event) {
        boolean stop = stopFlag;
        try {
            // Cleared on every event, so the host redraws only when a point was added or the
            // cursor moved.
            needsRepaint = false;
            if (event.type == MouseEventType.MousePressed) {
                if (event.mouseEvent.getButton() != 1)
                    return;
                boolean series = Prefs.get(
                        strings[5], false);
                // The pick delay comes from preferences, defaults to 300 ms and is clamped to
                // 100..1000. A stored 50 becomes 100; a stored 5000 becomes 1000.
                long delay = Math.min(Math.max(Prefs.get(strings[4], 300), 100L), 1000L);
                lastTime = System.currentTimeMillis();
                // previousTime starts at 0, so the first press after creation sees a very large
                // elapsed time and never counts as a double pick by timing.
                long elapsed = (lastTime - previousTime);
                previousTime = lastTime;
                // With the timing preference on and no stop, two presses closer together than the
                // delay count as a double pick. Otherwise Swing's click count decides, and the
                // first press of a double click (count 1) still adds a point.
                boolean isDoublePick = series && !stop
                        ? elapsed < delay
                        : event.mouseEvent.getClickCount() >= 2;
                if (isDoublePick) {
                    // A double pick with no pending points only prints a message and leaves the
                    // committed points as they were.
                    if (this.count <= 0) {
                        System.out.println(strings[3]);
                        return;
                    }
                    drawCount = count;
                    // xs always holds at least count entries, so arrays of its length leave room
                    // for drawCount values.
                    if (drawCount > xValues.length) {
                        xValues = new float[xs.length];
                        yValues = new float[ys.length];
                    }
                    for(int i = 0; i < drawCount; i++) {
                        this.xValues[i] = xs[i];
                        this.yValues[i] = ys[i];

                        // Apply the configured offsets.
                        if (config != null) {
                            // With linearOffset set, y grows by 1000*x/rate. For example, x = 2
                            // and rate = 500 add 4.
                            if (config.linearOffset)
                                this.yValues[i] += (float)(1000. * this.xValues[i] / config.rate );

                            // The curve offset is computed from config's origin and the point's x,
                            // and is added after any linear offset.
                            if (config.curveOffset) {
                                double x0 = config.origin.x;
                                double y0 = config.origin.y;
                                this.yValues[i] += config.computeValue(x0, y0, this.xValues[i], true);
                            }
                        }
                        if (stop)
                            break;
                    }
                    // Pending points are cleared before the spacing check, so the next press
                    // starts a new polyline whether or not this one passes.
                    count = 0;
                    checkSpacing();
                    // Listeners are notified only when checkSpacing kept the points.
                    if (drawCount > 0 )
                        fireChange(this, null);
                } else {
                    System.out.println( strings[2] + this.count );
                    // When the buffer is full it doubles: the 201st point grows xs and ys from 200
                    // to 400 entries.
                    if (count == xs.length) {
                        xs = Arrays.copyOf(xs, 2 * count);
                        ys = Arrays.copyOf(ys, 2 * count);
                    }
                    xs[count] = (float) event.x;
                    ys[count] = (float) event.y;
                    count++;
                    needsRepaint = true;
                }
            } else if (event.type == MouseEventType.MouseMoved) {
                cursorX = (float) event.x;
                cursorY = (float) event.y;
                needsRepaint = true;
            }
        } catch (Exception e2) {
            ErrorLogger.log(e2);
        }
    }

    /**
     * Maps both ends from data to screen as value*scale + offset, truncated to whole pixels. With
     * scale 2 and offset 10, x = 3.6 lands at 17.
     */
    protected void drawSegment(PaintContext paintContext, double startX, double startY,
                               double endX, double endY) {
        try {
            Graphics2D graphics = paintContext.graphics;
            Viewport view = paintContext.viewport;
            double xScale = view.getScaleX();
            double xOffset = view.getOffsetX();
            double yScale = view.getScaleY();
            double yOffset = view.getOffsetY();
            double x0 = startX, y0 = startY;
            double x1 = endX, y1 = endY;
            graphics.drawLine((int) (x0 * xScale + xOffset), (int) (y0
                    * yScale + yOffset), (int) (x1 * xScale + xOffset),
                    (int) (y1 * yScale + yOffset));
        } catch (Exception e2) {
            ErrorLogger.log(e2);
        }
    }

    @Override
    public void paint(PaintContext paintContext) {
        boolean stop = stopFlag;
        try {
            Graphics2D graphics = paintContext.graphics;
            graphics.setStroke(stroke);
            graphics.setColor(color);
            Viewport view = paintContext.viewport;
            // With no pending points, only the line from the origin to the cursor is drawn.
            if (count <= 0) {
                drawSegment(paintContext, 0, 0, cursorX, cursorY);
                return;
            }
            // Draws origin to first point, last point to cursor, then each neighbouring pair, so n
            // points give n + 1 segments.
            drawSegment(paintContext, 0, 0, xs[0], ys[0]);
            drawSegment(paintContext, xs[count - 1], ys[count - 1],
                    cursorX, cursorY);
            for (int i = 0; i < count - 1; i++) {
                drawSegment(paintContext, xs[i], ys[i], xs[i + 1], ys[i + 1]);
                if (stop)
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void reset() {
        try {
            needsRepaint = false;
            count = 0;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private static final String[] strings;

    static {
        // The literals are stored XOR-masked with a five-step key.
        String[] encoded = { "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = unmask(chars[pos], pos);
            }
            strings[n] = new String(chars).intern();
        }
    }

    /**
     * Same per-position XOR with the keys 5, 86, 98, 124 and 111. Position 6 gives 6 % 5 = 1, so
     * it uses 86.
     */
    private static char unmask(char c, int pos) {
        switch (pos % 5) {
            case 0:
                return (char) (c ^ 5);
            case 1:
                return (char) (c ^ 86);
            case 2:
                return (char) (c ^ 98);
            case 3:
                return (char) (c ^ 124);
            default:
                return (char) (c ^ 111);
        }
    }
}
