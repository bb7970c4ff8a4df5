package quarevo;

import Utilities.PixelUtilities;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Properties;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * The fractal flame renderer: plays the chaos game with the transforms in xp, gathers the points
 * in a histogram at the image size and tone-maps it into the image label from time to time. The
 * panels write into its public fields and raise ResetImage to start the picture over.
 */
public class Flame implements Runnable {

    public DrawingComponent dc;
    public PixelUtilities pixy;
    public XForm[] xp;
    public int MAX_TRANSFORMS;
    public int pal;
    public double gradient;
    public double brightness;
    public volatile boolean pause;
    public volatile boolean NewImageSize;
    public volatile boolean ResetImage;

    private Random random;
    private int width;
    private int height;
    private float[] histogram;      // per pixel: count, red, green, blue
    private float maxCount;
    long samples;
    private int[] palette;
    private int paletteNumber;
    private BufferedImage image;
    double x;
    double y;
    double colour;
    private long lastShown;

    /**
     * Drawing stops after 100 points per pixel: 12,000,000 for 400 by 300.
     */
    private static final int SAMPLES_PER_PIXEL = 100;
    /**
     * The size, pause and reset flags are read only between batches of this many steps.
     */
    private static final int BATCH = 20000;
    private static final long SHOW_EVERY_MS = 250;

    // The ten built-in transforms of Presets > Predefined: a, b, c, d, e, f and the variation that
    // gets weight 1.
    private static final double[][] PREDEFINED = {
        {0.5, 0.5, 0.0, 0.0, -0.5, -0.5, 0},
        {0.5, 0.5, 0.0, 0.0, 0.5, -0.5, 0},
        {0.5, 0.5, 0.0, 0.0, 0.0, 0.5, 0},
        {0.6, 0.6, -0.5, 0.5, 0.1, 0.0, 3},
        {0.8, 0.8, 0.0, 0.0, 0.0, 0.0, 2},
        {0.5, 0.5, 0.5, -0.5, 0.3, 0.2, 13},
        {1.0, 1.0, 0.0, 0.0, 0.0, 0.0, 5},
        {0.7, 0.7, 0.2, -0.2, 0.0, 0.3, 8},
        {0.9, 0.9, 0.1, 0.1, -0.2, 0.0, 16},
        {0.6, 0.6, -0.3, 0.3, 0.2, 0.2, 9}};

    private static final String[] PRESETS = {"Peacock.txt", "GroundHog.txt", "RockGarden.txt"};

    public Flame(DrawingComponent dc) {
        this.dc = dc;
        random = new Random();
    }

    /**
     * A random flame of three transforms, at magnification 1 and the panel's image size.
     */
    public void init() {
        width = dc.panelColarity.m_width;
        height = dc.panelColarity.m_height;
        pixy = new PixelUtilities();
        pixy.ResetCoordinates(1.0);
        pixy.AdjustCoords(width, height);
        // xp has room for more transforms than are active, so Number Of Transforms can be raised.
        xp = new XForm[20];
        for (int i = 0; i < xp.length; i++) {
            xp[i] = new XForm();
            randomize_c(i);
            random_variations(i);
            // Densities fall between 0.2 and 1, so every active transform keeps a chance of being
            // picked.
            xp[i].density = 0.2 + random.nextDouble() * 0.8;
            xp[i].color = random.nextInt(256);
            xp[i].symmetry = random.nextDouble();
        }
        MAX_TRANSFORMS = 3;
        pal = 10;
        gradient = 0.5;
        brightness = 1.5;
        // No palette has number -1, so the first batch always builds the palette.
        paletteNumber = -1;
        // The histogram must exist before resetImage clears it.
        newImage();
        resetImage();
    }

    public void run() {
        while (dc.startCalculate) {
            // Each flag is cleared before its work, so a flag raised while the work runs is kept
            // for the next pass.
            if (NewImageSize) {
                NewImageSize = false;
                width = dc.panelColarity.m_width;
                height = dc.panelColarity.m_height;
                newImage();
                resetImage();
            }
            if (ResetImage) {
                ResetImage = false;
                resetImage();
            }
            // The long cast keeps 100 × width × height from overflowing int on large images; a
            // paused or finished picture waits in 50 ms naps.
            if (pause || samples >= (long) SAMPLES_PER_PIXEL * width * height) {
                sleep();
                continue;
            }
            iterate(BATCH);
            // Also shown once when the budget is reached, so the last batch is never left undrawn.
            if (System.currentTimeMillis() - lastShown > SHOW_EVERY_MS
                    || samples >= (long) SAMPLES_PER_PIXEL * width * height)
                showImage();
        }
        // Runs only after startCalculate has gone false.
        dc.thread = null;
    }

    private void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    private void newImage() {
        // Four floats per pixel: 480,000 for 400 by 300.
        histogram = new float[4 * width * height];
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    }

    /**
     * Fits the coordinates to the image, clears the histogram and starts the chaos game again, at
     * (1, 1) when Presets > Intial Random Point = 1 is checked.
     */
    void resetImage() {
        pixy.AdjustCoords(width, height);
        Arrays.fill(histogram, 0f);
        maxCount = 0;
        samples = 0;
        // Zero makes the first batch after a reset show at once.
        lastShown = 0;
        if (dc.panelColarity.jCheckBoxMenuItem_InitialRandomEqualsOne.isSelected()) {
            x = 1.0;
            y = 1.0;
        } else {
            x = random.nextDouble() * 2 - 1;
            y = random.nextDouble() * 2 - 1;
        }
        colour = random.nextInt(256);
        // the first points are still on their way to the attractor
        for (int i = 0; i < 20; i++)
            step(dc.panelColarity.jCheckBoxMenuItem_Latoofarcian.isSelected());
    }

    /**
     * Plays count steps of the chaos game and adds the points inside the window to the histogram.
     */
    void iterate(int count) {
        // pal is read once per batch, so a palette change shows from the next batch on.
        if (paletteNumber != pal) {
            palette = palette(pal);
            paletteNumber = pal;
        }
        double xRange = pixy.CRMAX - pixy.CRMIN;
        double yRange = pixy.CIMAX - pixy.CIMIN;
        boolean latoocarfian = dc.panelColarity.jCheckBoxMenuItem_Latoofarcian.isSelected();
        for (int n = 0; n < count; n++) {
            step(latoocarfian);
            samples++;
            // With CRMIN -2, CRMAX 2 and width 400, x = 0 gives px 200; CIMIN maps to the top row.
            int px = (int) ((x - pixy.CRMIN) / xRange * width);
            int py = (int) ((y - pixy.CIMIN) / yRange * height);
            // x and y are tested rather than px and py because the int cast truncates toward zero,
            // so points just left of or above the window would land in column or row 0.
            if (x < pixy.CRMIN || y < pixy.CIMIN || px >= width || py >= height)
                continue;
            // The colour is clamped because t.color, read from a file, may lie outside 0 to 255.
            int rgb = palette[Math.min(255, Math.max(0, (int) colour))];
            int i = 4 * (py * width + px);
            histogram[i] += 1;
            histogram[i + 1] += (rgb >> 16) & 0xff;
            histogram[i + 2] += (rgb >> 8) & 0xff;
            histogram[i + 3] += rgb & 0xff;
            // maxCount is the densest pixel's count, the scale of the tone map.
            if (histogram[i] > maxCount)
                maxCount = histogram[i];
        }
    }

    /**
     * One step: a transform picked in proportion to its density moves the point and the colour.
     */
    void step(boolean latoocarfian) {
        // MAX_TRANSFORMS must be between 1 and xp.length.
        XForm t = pick();
        double[] p = transform(t, x, y, latoocarfian);
        // A point thrown off to infinity starts again near the origin.
        if (Double.isNaN(p[0]) || Double.isNaN(p[1]) || Double.isInfinite(p[0]) || Double.isInfinite(p[1])) {
            p[0] = random.nextDouble() * 2 - 1;
            p[1] = random.nextDouble() * 2 - 1;
        }
        x = p[0];
        y = p[1];
        // Colour 100, transform colour 200 and symmetry 0.5 give 150.
        colour += (t.color - colour) * t.symmetry;
    }

    /**
     * Densities 0.2, 0.3 and 0.5 with r = 0.4 pick the second. If every density is zero, r stays 0
     * and the last active transform is always chosen.
     */
    private XForm pick() {
        double total = 0;
        for (int i = 0; i < MAX_TRANSFORMS; i++)
            total += xp[i].density;
        double r = random.nextDouble() * total;
        for (int i = 0; i < MAX_TRANSFORMS - 1; i++) {
            r -= xp[i].density;
            if (r < 0)
                return xp[i];
        }
        return xp[MAX_TRANSFORMS - 1];
    }

    /**
     * The affine step as the Coefficients panel labels it (or the Latoocarfian map), then the sum
     * of the variations, each times its weight in var.
     */
    double[] transform(XForm t, double x, double y, boolean latoocarfian) {
        // Row 0 of c holds a and b, row 1 c and d, row 2 e and f.
        double a = t.c[0][0], b = t.c[0][1], c = t.c[1][0], d = t.c[1][1], e = t.c[2][0], f = t.c[2][1];
        double tx, ty;
        if (latoocarfian) {
            tx = Math.sin(b * y) + c * Math.sin(b * x);
            ty = Math.sin(a * x) + d * Math.sin(a * y);
        } else {
            tx = a * x + c * y + e;
            ty = b * y + d * x + f;
        }
        // The 1e-10 keeps r2 and r above zero, so the variations that divide by them stay finite
        // at the origin.
        double r2 = tx * tx + ty * ty + 1e-10;
        double r = Math.sqrt(r2);
        // With tx as the first argument, theta is measured from the y axis.
        double theta = Math.atan2(tx, ty);
        double nx = 0, ny = 0;
        for (int v = 0; v < XForm.NVARS; v++) {
            double w = t.var[v];
            // A zero weight skips the variation entirely, so Julia draws no random branch unless
            // it is used.
            if (w == 0)
                continue;
            double vx, vy;
            switch (v) {
            case 0:         // Linear
                vx = tx;
                vy = ty;
                break;
            case 1:         // Sinusoidal
                vx = Math.sin(tx);
                vy = Math.sin(ty);
                break;
            case 2:         // Spherical
                vx = tx / r2;
                vy = ty / r2;
                break;
            case 3:         // Swirl
                vx = tx * Math.sin(r2) - ty * Math.cos(r2);
                vy = tx * Math.cos(r2) + ty * Math.sin(r2);
                break;
            case 4:         // Horse Shoe
                vx = (tx - ty) * (tx + ty) / r;
                vy = 2 * tx * ty / r;
                break;
            case 5:         // Polar
                vx = theta / Math.PI;
                vy = r - 1;
                break;
            case 6:         // Folded Hankerchief
                vx = r * Math.sin(theta + r);
                vy = r * Math.cos(theta - r);
                break;
            case 7:         // Heart
                vx = r * Math.sin(theta * r);
                vy = -r * Math.cos(theta * r);
                break;
            case 8:         // Disc
                vx = theta / Math.PI * Math.sin(Math.PI * r);
                vy = theta / Math.PI * Math.cos(Math.PI * r);
                break;
            case 9:         // Spiral
                vx = (Math.cos(theta) + Math.sin(r)) / r;
                vy = (Math.sin(theta) - Math.cos(r)) / r;
                break;
            case 10:        // Hyperbolic
                vx = Math.sin(theta) / r;
                vy = r * Math.cos(theta);
                break;
            case 11:        // Square/Diamond
                vx = Math.sin(theta) * Math.cos(r);
                vy = Math.cos(theta) * Math.sin(r);
                break;
            case 12:        // Ex
                double p0 = Math.pow(Math.sin(theta + r), 3);
                double p1 = Math.pow(Math.cos(theta - r), 3);
                vx = r * (p0 + p1);
                vy = r * (p0 - p1);
                break;
            case 13:        // Julia, on either of its two branches
                double omega = random.nextBoolean() ? 0 : Math.PI;
                vx = Math.sqrt(r) * Math.cos(theta / 2 + omega);
                vy = Math.sqrt(r) * Math.sin(theta / 2 + omega);
                break;
            case 14:        // Bent
                vx = tx < 0 ? 2 * tx : tx;
                vy = ty < 0 ? ty / 2 : ty;
                break;
            case 15:        // Waves
                // The 1e-10 avoids dividing by zero when c or f is 0.
                vx = tx + b * Math.sin(ty / (c * c + 1e-10));
                vy = ty + e * Math.sin(tx / (f * f + 1e-10));
                break;
            case 16:        // Fish Eye
                vx = 2 / (r + 1) * ty;
                vy = 2 / (r + 1) * tx;
                break;
            // Every index from 17 up is Popcorn.
            default:        // Popcorn
                vx = tx + c * Math.sin(Math.tan(3 * ty));
                vy = ty + f * Math.sin(Math.tan(3 * tx));
                break;
            }
            nx += w * vx;
            ny += w * vy;
        }
        return new double[] {nx, ny};
    }

    /**
     * Tone-maps the histogram into the image and shows it centred in the image label.
     */
    void showImage() {
        lastShown = System.currentTimeMillis();
        boolean invert = dc.panelColarity.jCheckBoxMenuItem_Invert.isSelected();
        double logMax = Math.log(1 + maxCount);
        for (int py = 0; py < height; py++) {
            for (int px = 0; px < width; px++) {
                int i = 4 * (py * width + px);
                image.setRGB(px, py, toneMap(histogram[i], histogram[i + 1], histogram[i + 2],
                                             histogram[i + 3], logMax, invert));
            }
        }
        JLabel lab = dc.panelColarity.lab;
        // A new icon is made only after newImage has replaced the image; otherwise a repaint shows
        // the updated pixels.
        if (lab.getIcon() == null || ((ImageIcon) lab.getIcon()).getImage() != image)
            lab.setIcon(new ImageIcon(image));
        lab.repaint();
    }

    /**
     * One pixel: its mean colour times its log density scaled to the densest pixel, raised to the
     * contrast (gradient) and multiplied by the brightness.
     */
    int toneMap(float count, float red, float green, float blue, double logMax, boolean invert) {
        double scale = 0;
        // An empty pixel stays black, or turns white when inverted.
        if (count > 0 && logMax > 0)
            scale = brightness * Math.pow(Math.log(1 + count) / logMax, gradient) / count;
        int r = Math.min(255, (int) (red * scale));
        int g = Math.min(255, (int) (green * scale));
        int b = Math.min(255, (int) (blue * scale));
        if (invert) {
            r = 255 - r;
            g = 255 - g;
            b = 255 - b;
        }
        // No alpha, matching the TYPE_INT_RGB image.
        return (r << 16) | (g << 8) | b;
    }

    /**
     * 256 colours: 0 to 9 the named palettes of pallets.txt, 10 solid bands, 11 a sweep of hue.
     * Any other number is drawn in the bands.
     */
    static int[] palette(int number) {
        int[] colours = new int[256];
        if (number >= 0 && number < 10) {
            String[] stops = readPalletLine(number);
            // The first token is the name, so five tokens hold four colours and three intervals.
            // At i = 128, position is 1.5: halfway between the second and third colours. With a
            // single colour, n is 0 and the palette is solid.
            int n = stops.length - 2;
            for (int i = 0; i < 256; i++) {
                double position = i * n / 256.0;
                int k = (int) position;
                // Stops are hex with no prefix.
                Color c0 = new Color(Integer.parseInt(stops[k + 1], 16));
                Color c1 = new Color(Integer.parseInt(stops[Math.min(k + 2, stops.length - 1)], 16));
                double f = position - k;
                colours[i] = new Color((int) (c0.getRed() + (c1.getRed() - c0.getRed()) * f),
                                       (int) (c0.getGreen() + (c1.getGreen() - c0.getGreen()) * f),
                                       (int) (c0.getBlue() + (c1.getBlue() - c0.getBlue()) * f)).getRGB();
            }
        } else if (number == 11) {
            // HSB for hue sweeping at saturation 0.8 and lightness 0.5
            for (int i = 0; i < 256; i++)
                colours[i] = Color.HSBtoRGB(i / 256f, 0.889f, 0.9f);
        } else {
            for (int i = 0; i < 256; i++)
                colours[i] = Color.HSBtoRGB((i / 32) / 8f, 0.9f, 1f);
        }
        return colours;
    }

    /**
     * Line number of pallets.txt: the palette's name, then its colour stops in hex.
     */
    private static String[] readPalletLine(int number) {
        try {
            // The resource name is relative to the quarevo package.
            InputStream in = Flame.class.getResourceAsStream("pallets.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line = null;
            // Reads number + 1 lines. A shorter file leaves line null, and like a missing
            // resource, that ends in the IllegalStateException.
            for (int i = 0; i <= number; i++)
                line = reader.readLine();
            reader.close();
            return line.trim().split("\\s+");
        } catch (Exception ex) {
            throw new IllegalStateException("pallets.txt: " + ex);
        }
    }

    /**
     * New random coefficients, between -1 and 1, for transform t.
     */
    public void randomize_c(int t) {
        for (int j = 0; j < 3; j++) {
            for (int k = 0; k < 2; k++)
                xp[t].c[j][k] = random.nextDouble() * 2 - 1;
        }
    }

    /**
     * New random weights for transform t: one to three variations share a weight of 1.
     */
    public void random_variations(int t) {
        Arrays.fill(xp[t].var, 0.0);
        // One to three draws; the same variation can be drawn twice, and its weights then add.
        int count = 1 + random.nextInt(3);
        double total = 0;
        for (int i = 0; i < count; i++) {
            double w = 0.1 + random.nextDouble();
            xp[t].var[random.nextInt(XForm.NVARS)] += w;
            total += w;
        }
        // After dividing by the total, weights 0.5 and 1.5 become 0.25 and 0.75.
        for (int v = 0; v < XForm.NVARS; v++)
            xp[t].var[v] /= total;
    }

    /**
     * Transform n becomes built-in transform n.
     */
    public void predefined_xform(int n) {
        // n indexes both PREDEFINED and xp; density, colour and symmetry are left as they were.
        double[] p = PREDEFINED[n];
        xp[n].c[0][0] = p[0];
        xp[n].c[0][1] = p[1];
        xp[n].c[1][0] = p[2];
        xp[n].c[1][1] = p[3];
        xp[n].c[2][0] = p[4];
        xp[n].c[2][1] = p[5];
        Arrays.fill(xp[n].var, 0.0);
        // The seventh entry is a variation index kept as a double.
        xp[n].var[(int) p[6]] = 1.0;
    }

    /**
     * Applies the transforms and Max_Transforms of preset n, a parameter file among the resources.
     */
    public void loadFromFile(int n) {
        Properties properties = new Properties();
        try {
            InputStream in = Flame.class.getResourceAsStream(PRESETS[n]);
            properties.load(in);
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            // An unreadable preset leaves every field as it was.
            return;
        }
        // MAX_TRANSFORMS is set before any transform is read, and every key it implies must be
        // present.
        MAX_TRANSFORMS = Integer.parseInt(properties.getProperty("Max_Transforms"));
        for (int i = 0; i < MAX_TRANSFORMS; i++) {
            xp[i].density = Double.parseDouble(properties.getProperty(i + "_density"));
            xp[i].color = Double.parseDouble(properties.getProperty(i + "_color"));
            xp[i].symmetry = Double.parseDouble(properties.getProperty(i + "_symmetry"));
            xp[i].initialRandom = Double.parseDouble(properties.getProperty(i + "_initialRandom"));
            for (int j = 0; j < XForm.NVARS; j++)
                xp[i].var[j] = Double.parseDouble(properties.getProperty(i + "_" + j + "_var"));
            for (int j = 0; j < 3; j++) {
                for (int k = 0; k < 2; k++)
                    xp[i].c[j][k] = Double.parseDouble(properties.getProperty(i + "_" + j + "_" + k + "_c"));
            }
        }
    }

    /**
     * The rubber-band zoom, in image pixels; the caller then raises ResetImage.
     */
    public void mouse_released(int x0, int y0, int x1, int y1) {
        // The current image size is passed so the pixels map onto the present window.
        pixy.mouse_released(x0, y0, x1, y1, width, height);
    }
}
