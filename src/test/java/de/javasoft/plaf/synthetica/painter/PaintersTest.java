/*
 * Installs the Synthetica Blue Ice look and feel for the whole class and paints text components, a
 * spinner and a table into off-screen ARGB images. It then checks the alpha and colour of single
 * pixels to see how the project's painters fill a background, lock it, colour it or leave it out.
 * The previous look and feel is put back after the last test.
 */
package de.javasoft.plaf.synthetica.painter;

import de.javasoft.plaf.synthetica.SyntheticaBlueIceLookAndFeel;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.LookAndFeel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The project's painters as the Synthetica look calls them, painting components off screen.
 */
public class PaintersTest {

    /**
     * Held so that back() can restore it, since UIManager's look and feel is global to the JVM.
     */
    private static LookAndFeel before;

    @BeforeClass
    public static void synthetica() throws Exception {
        before = UIManager.getLookAndFeel();
        UIManager.setLookAndFeel(new SyntheticaBlueIceLookAndFeel());
    }

    @AfterClass
    public static void back() throws Exception {
        UIManager.setLookAndFeel(before);
    }

    /** The colour painted in the middle of the component, alpha included. */
    private static int paint(JComponent c) {
        // A component without a size paints nothing; 60 by 30 matches the image, and (30, 15) is
        // its centre.
        c.setSize(60, 30);
        BufferedImage image = new BufferedImage(60, 30, BufferedImage.TYPE_INT_ARGB);
        c.paint(image.createGraphics());
        return image.getRGB(30, 15);
    }

    @Test
    public void textComponentsAreFilledAndReadOnlyOnesInTheirLockedColour() {
        int locked = UIManager.getColor("Synthetica.textArea.lockedColor").getRGB();
        for (JTextComponent text : new JTextComponent[] {new JTextArea(), new JTextPane(), new JEditorPane()}) {
            String name = text.getClass().getSimpleName();
            int editable = paint(text);
            // Editable text is fully opaque (alpha 0xff) and is not painted in the locked colour.
            assertEquals(name, 0xff, editable >>> 24);
            assertNotEquals(name, locked, editable);
            text.setEditable(false);
            assertEquals(name, locked, paint(text));
            // An explicit background wins over the locked colour.
            text.setBackground(Color.red);
            assertEquals(name, Color.red.getRGB(), paint(text));
            // Both setOpaque(false) and the Synthetica.opaque client property are set, and
            // together they leave the centre at alpha 0.
            text.setOpaque(false);
            text.putClientProperty("Synthetica.opaque", Boolean.FALSE);
            assertEquals(name, 0, paint(text) >>> 24);
        }
    }

    @Test
    public void spinnersAreFilledWithRoundCornersUnlessTransparent() {
        JSpinner spinner = new JSpinner();
        spinner.setOpaque(false);
        spinner.setSize(60, 30);
        BufferedImage image = new BufferedImage(60, 30, BufferedImage.TYPE_INT_ARGB);
        // update is called on the UI instead of paint. setOpaque(false) alone still leaves the
        // centre opaque, while corner (0, 0) stays partly transparent, which shows the rounded
        // corner.
        spinner.getUI().update(image.createGraphics(), spinner);
        assertEquals(0xff, image.getRGB(30, 15) >>> 24);
        assertTrue(image.getRGB(0, 0) >>> 24 < 0xff);
        // Only the client property makes the spinner skip its fill.
        spinner.putClientProperty("Synthetica.opaque", Boolean.FALSE);
        image = new BufferedImage(60, 30, BufferedImage.TYPE_INT_ARGB);
        spinner.getUI().update(image.createGraphics(), spinner);
        assertEquals(0, image.getRGB(30, 15) >>> 24);
    }

    @Test
    public void tablesAreLeftToTheirCells() {
        JTable table = new JTable();
        // The table region's style must hand out the shared TablePainter instance.
        assertSame(TablePainter.getInstance(), SynthLookAndFeel.getStyle(table, Region.TABLE).getPainter(null));
        table.setOpaque(false);
        assertEquals(0, paint(table) >>> 24);
    }
}
