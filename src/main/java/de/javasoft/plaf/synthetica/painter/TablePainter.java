/*
 * Supplies one shared Synth painter whose table background and border methods draw nothing, so
 * tables get neither from this painter.
 */
package de.javasoft.plaf.synthetica.painter;

import java.awt.Graphics;

import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

public class TablePainter extends SynthPainter {

    private static SynthPainter instance = new TablePainter();

    /**
     * Constructor
     */
    private TablePainter() {
    }

    public static SynthPainter getInstance() {
        return TablePainter.instance;
    }

    /**
     * Empty overrides leave background and border painting to other code.
     */
    @Override
    public void paintTableBackground (SynthContext context, Graphics g, int x, int y, int w, int h) {}

    @Override
    public void paintTableBorder (SynthContext context, Graphics g, int x, int y, int w, int h) {}
}
