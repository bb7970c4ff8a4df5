/*
 * Tests Flame on an instance of its own, built on the drawing component of the shared window and
 * initialised but not run. The tests cover the affine step and its Latoocarfian replacement,
 * weighted variations, one iteration step, tone mapping, the twelve palettes, zooming, the initial
 * point, presets loaded from resources, randomising and predefined transforms. Most tests call a
 * Flame method with chosen inputs and compare the result with values worked out by hand. One test
 * starts a DrawingComponent thread of its own and stops it again.
 */
package quarevo;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FlameTest {

    private Flame flame;

    /** A flame of its own, initialised as DrawingComponent does, but not running. */
    @Before
    public void setUp() throws Exception {
        // A new Flame for each test, so the changes below never reach Gui.flame().
        flame = new Flame(Gui.frame().panelColarity.dc);
        flame.init();
    }

    /**
     * Builds an XForm with rows {a, b}, {c, d}, {e, f} and a weight of 1 on variation 0.
     */
    private XForm linear(double a, double b, double c, double d, double e, double f) {
        XForm t = new XForm();
        t.c = new double[][] {{a, b}, {c, d}, {e, f}};
        t.var[0] = 1;
        return t;
    }

    @Test
    public void initGivesARandomFlameReadyToDraw() {
        // MAX_TRANSFORMS below xp.length leaves unused transforms that the count can grow into.
        assertTrue(flame.xp.length >= 10);
        assertTrue(flame.MAX_TRANSFORMS > 0 && flame.MAX_TRANSFORMS < flame.xp.length);
        assertEquals(10, flame.pal);
        assertTrue(flame.gradient >= 0.01 && flame.gradient <= 20);
        assertTrue(flame.brightness >= 0.01 && flame.brightness <= 20);
        assertEquals(1.0, flame.pixy.dMagnification, 0);
        Set<Double> coefficients = new HashSet<Double>();
        for (XForm t : flame.xp)
            coefficients.add(t.c[2][1]);
        // Every c[2][1] goes into a set, and getting as many entries as transforms shows that no
        // two transforms share that value.
        assertEquals(flame.xp.length, coefficients.size());
    }

    @Test
    public void theThreadDrawsUntilItIsAskedToStop() throws Exception {
        DrawingComponent dc = new DrawingComponent(Gui.frame().panelColarity);
        dc.start();
        // Waits for over 100000 samples so the thread is surely running before the pause. The
        // first 200 ms sleep lets it notice pause, and the count must then stay the same for 300
        // ms.
        Gui.waitUntil(() -> dc.flame.samples > 100000);
        dc.flame.pause = true;
        Thread.sleep(200);
        long paused = dc.flame.samples;
        Thread.sleep(300);
        assertEquals(paused, dc.flame.samples);
        // StopTheActiveThread must leave the thread field null.
        dc.StopTheActiveThread();
        assertNull(dc.thread);
    }

    /**
     * Traced: with a=1, b=11, c=3, d=13, e=7, f=17 at (2, 5), dx = 2 + 15 + 7 = 24 and dy = 55 +
     * 26 + 17 = 98.
     */
    @Test
    public void theAffineStepFollowsTheCoefficientsPanel() {
        // dx = a*x + c*y + e, dy = b*y + d*x + f
        assertArrayEquals(new double[] {1 * 2 + 3 * 5 + 7, 11 * 5 + 13 * 2 + 17},
                          flame.transform(linear(1, 11, 3, 13, 7, 17), 2, 5, false), 1e-9);
    }

    @Test
    public void theLatoocarfianMapReplacesTheAffineStep() {
        // With the flag true there is no translation term: x' = sin(b·y) + c·sin(b·x) and y' =
        // sin(a·x) + d·sin(a·y), using a, b, c and d from the first two rows.
        double a = 1.5, b = -0.7, c = 0.4, d = 1.1, x = 0.3, y = -0.8;
        assertArrayEquals(new double[] {Math.sin(b * y) + c * Math.sin(b * x), Math.sin(a * x) + d * Math.sin(a * y)},
                          flame.transform(linear(a, b, c, d, 0, 0), x, y, true), 1e-9);
    }

    @Test
    public void variationsAreWeightedInThePanelsOrder() {
        XForm t = linear(1, 1, 0, 0, 0, 0);
        // 0.6² + 0.8² = 1, so the point lies on the unit circle.
        double x = 0.6, y = -0.8;    // r = 1
        double[][] expected = new double[18][];
        expected[0] = new double[] {x, y};
        expected[1] = new double[] {Math.sin(x), Math.sin(y)};
        expected[2] = new double[] {x, y};
        expected[5] = new double[] {Math.atan2(x, y) / Math.PI, 0};
        expected[14] = new double[] {x, y / 2};
        expected[16] = new double[] {y, x};
        // Only the filled entries are checked. Each pass gives a fresh weight array with a single
        // 1, so the result is that one variation alone.
        for (int v = 0; v < 18; v++) {
            if (expected[v] == null)
                continue;
            t.var = new double[18];
            t.var[v] = 1;
            assertArrayEquals("variation " + v, expected[v], flame.transform(t, x, y, false), 1e-6);
        }
        // Weights mix linearly: 0.5 on variation 0 and 0.25 on variation 1 give 0.5·x + 0.25·sin
        // x, and likewise for y.
        t.var = new double[18];
        t.var[0] = 0.5;
        t.var[1] = 0.25;
        assertArrayEquals(new double[] {0.5 * x + 0.25 * Math.sin(x), 0.5 * y + 0.25 * Math.sin(y)},
                          flame.transform(t, x, y, false), 1e-9);
    }

    @Test
    public void eachStepPicksByDensityAndMovesTheColourBySymmetry() {
        // With two transforms and the second at density 0, transform 0 is the one applied, and
        // from (1, 1) its 0.5 gives x = 0.5·1 + 0·1 + 0 = 0.5. The colour moves a quarter of the
        // way from 0 to the transform's 200, giving 50, which matches symmetry 0.25.
        flame.MAX_TRANSFORMS = 2;
        flame.xp[0] = linear(0.5, 0.5, 0, 0, 0, 0);
        flame.xp[0].color = 200;
        flame.xp[0].symmetry = 0.25;
        flame.xp[1].density = 0;
        flame.colour = 0;
        flame.x = 1;
        flame.y = 1;
        flame.step(false);
        assertEquals(0.5, flame.x, 1e-12);
        assertEquals(50, flame.colour, 1e-12);
    }

    @Test
    public void toneMappingUsesLogDensityContrastBrightnessAndInvert() {
        // logMax is log(1 + 100), so a count of 100 is the densest pixel. Worked: 6400/100 = 0x40,
        // 3200/100 = 0x20 and 1600/100 = 0x10 give 0x402010. Inverted, each channel is 0xff minus
        // it, giving 0xbfdfef.
        double logMax = Math.log(1 + 100);
        flame.brightness = 1;
        flame.gradient = 1;
        // the densest pixel shows its mean colour
        assertEquals(0x402010, flame.toneMap(100, 6400, 3200, 1600, logMax, false));
        assertEquals(0xbfdfef, flame.toneMap(100, 6400, 3200, 1600, logMax, true));
        // An empty pixel is black, or white when inverted.
        assertEquals(0x000000, flame.toneMap(0, 0, 0, 0, logMax, false));
        assertEquals(0xffffff, flame.toneMap(0, 0, 0, 0, logMax, true));
        // At count 10, raising gradient from 1 to 3 lowers the red channel.
        int low = flame.toneMap(10, 640, 320, 160, logMax, false);
        flame.gradient = 3;
        assertTrue((flame.toneMap(10, 640, 320, 160, logMax, false) >> 16) < (low >> 16));
        flame.gradient = 1;
        // Brightness scales each channel: 2 gives 0x80, 0x40, 0x20. 10 gives 640, 320 and 160; the
        // first two are held at 0xff, hence 0xffffa0.
        flame.brightness = 2;
        assertEquals(0x804020, flame.toneMap(100, 6400, 3200, 1600, logMax, false));
        flame.brightness = 10;
        assertEquals(0xffffa0, flame.toneMap(100, 6400, 3200, 1600, logMax, false));
    }

    @Test
    public void thePalettesAreTwelveAndDistinct() {
        Set<String> seen = new HashSet<String>();
        // Each palette has 256 entries and its printed form must be new to the set, so no two
        // palettes are equal.
        for (int p = 0; p < 12; p++) {
            int[] palette = Flame.palette(p);
            assertEquals(256, palette.length);
            assertTrue("palette " + p, seen.add(Arrays.toString(palette)));
        }
        assertEquals(0x0b1e3a, Flame.palette(0)[0] & 0xffffff);
        // In palette 10, entries 0 and 31 are equal and entry 32 differs.
        int[] bands = Flame.palette(10);
        assertEquals(bands[0], bands[31]);
        assertNotEquals(bands[31], bands[32]);
        // In palette 11 the hue rises from entry 10 to entry 120 at nearly the same saturation.
        int[] hues = Flame.palette(11);
        float[] hsb0 = Color.RGBtoHSB((hues[10] >> 16) & 0xff, (hues[10] >> 8) & 0xff, hues[10] & 0xff, null);
        float[] hsb1 = Color.RGBtoHSB((hues[120] >> 16) & 0xff, (hues[120] >> 8) & 0xff, hues[120] & 0xff, null);
        assertTrue(hsb1[0] > hsb0[0]);
        assertEquals(hsb0[1], hsb1[1], 0.02);
        // An index of 12 gives the same table as index 10.
        assertArrayEquals(bands, Flame.palette(12));
    }

    @Test
    public void zoomFitsTheRubberBandAndResetReturnsToTheOrigin() {
        // 400 by 300: the top left quarter of the image
        flame.mouse_released(0, 0, 200, 150);
        // The corners follow the 400 by 300 image: −2.33 to 0 across and −1.75 to 0 down, a ratio
        // of 2.33 / 1.75 ≈ 4/3.
        flame.pixy.AdjustCoords(400, 300);
        assertEquals(-2.33, flame.pixy.CRMIN, 0.05);
        assertEquals(0, flame.pixy.CRMAX, 0.05);
        assertEquals(-1.75, flame.pixy.CIMIN, 0.05);
        assertEquals(0, flame.pixy.CIMAX, 0.05);
        assertEquals(1.96, flame.pixy.dMagnification, 0.01);
        // ResetCoordinates(1.0) centres on 0 again, with the real range running from −2.33 to
        // 2.33.
        flame.pixy.ResetCoordinates(1.0);
        flame.pixy.AdjustCoords(400, 300);
        assertEquals(0, flame.pixy.CRMID, 0);
        assertEquals(-2.33, flame.pixy.CRMIN, 0.05);
        assertEquals(2.33, flame.pixy.CRMAX, 0.05);
    }

    @Test
    public void theInitialPointIsOneOneWhenTheMenuSaysSo() throws Exception {
        // resetImage follows the menu check box: when it is selected the start point is (1, 1),
        // and when it is cleared the start point is not both 1. A single transform keeps the test
        // to transform 0.
        JCheckBoxMenuItem item = Gui.frame().panelColarity.jCheckBoxMenuItem_InitialRandomEqualsOne;
        flame.MAX_TRANSFORMS = 1;
        flame.xp[0] = linear(1, 1, 0, 0, 0, 0);
        item.setSelected(true);
        flame.resetImage();
        assertEquals(1.0, flame.x, 0);
        assertEquals(1.0, flame.y, 0);
        item.setSelected(false);
        flame.resetImage();
        assertFalse(flame.x == 1.0 && flame.y == 1.0);
    }

    @Test
    public void presetsAreParameterFilesOfTransforms() throws Exception {
        Properties preset = new Properties();
        // RockGarden.txt is read as plain Properties with keys such as "0_color", "0_2_1_c" and
        // "0_12_var", and loadFromFile(2) must give four transforms holding the same values.
        preset.load(Flame.class.getResourceAsStream("RockGarden.txt"));
        flame.loadFromFile(2);
        assertEquals(4, flame.MAX_TRANSFORMS);
        for (int i = 0; i < 4; i++) {
            assertEquals(Double.parseDouble(preset.getProperty(i + "_color")), flame.xp[i].color, 0);
            assertEquals(Double.parseDouble(preset.getProperty(i + "_2_1_c")), flame.xp[i].c[2][1], 0);
            assertEquals(Double.parseDouble(preset.getProperty(i + "_12_var")), flame.xp[i].var[12], 0);
        }
        // Preset 0 holds three transforms, the first with c[0][0] = 0.6.
        flame.loadFromFile(0);
        assertEquals(3, flame.MAX_TRANSFORMS);
        assertEquals(0.6, flame.xp[0].c[0][0], 0);
    }

    @Test
    public void randomisingTouchesOnlyTheChosenTransform() {
        // Copies of transform 0, taken before transform 1 is randomised, show that transform 0
        // stays untouched.
        double[] other = flame.xp[0].c[1].clone();
        double[] otherVar = flame.xp[0].var.clone();
        double before = flame.xp[1].c[1][0];
        flame.randomize_c(1);
        flame.random_variations(1);
        assertNotEquals(before, flame.xp[1].c[1][0]);
        assertArrayEquals(other, flame.xp[0].c[1], 0);
        assertArrayEquals(otherVar, flame.xp[0].var, 0);
        // The randomised weights sum to 1, and every coefficient lies in [−1, 1].
        double sum = 0;
        for (double w : flame.xp[1].var)
            sum += w;
        assertEquals(1, sum, 1e-9);
        for (double[] row : flame.xp[1].c)
            assertTrue(Math.abs(row[0]) <= 1 && Math.abs(row[1]) <= 1);
    }

    @Test
    public void predefinedTransformsReplaceTransformNOnly() {
        int count = flame.MAX_TRANSFORMS;
        // predefined_xform(n) rewrites transform n only and keeps the count. 5 gives c[0][0] = 0.5
        // and weight 1 on variation 13, and 9 gives weight 1 on variation 9.
        flame.predefined_xform(5);
        assertEquals(count, flame.MAX_TRANSFORMS);
        assertEquals(0.5, flame.xp[5].c[0][0], 0);
        assertEquals(1.0, flame.xp[5].var[13], 0);
        flame.predefined_xform(9);
        assertEquals(1.0, flame.xp[9].var[9], 0);
    }
}
