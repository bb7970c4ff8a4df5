/*
 * Fills spinner backgrounds as an antialiased rounded rectangle for a Synth look and feel, using
 * one shared instance. Opacity comes from the "Synthetica.opaque" client property, or from Swing's
 * opaque flag when the UIManager flag is set. A UI-default colour is swapped for the style's
 * BACKGROUND colour; an application-set colour is kept.
 */
package de.javasoft.plaf.synthetica.painter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JSpinner;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

public class SpinnerPainter extends SynthPainter {

    private static SynthPainter instance = new SpinnerPainter();

    /**
     * Constructor
     */
    private SpinnerPainter() {
    }

    public static SynthPainter getInstance() {
        return SpinnerPainter.instance;
    }

    @Override
    public void paintSpinnerBackground (SynthContext sc, Graphics g, int x, int y, int w, int h) {
        JSpinner spinner = (JSpinner) sc.getComponent();
        boolean opaque   = spinner.getClientProperty("Synthetica.opaque") == null ? true : (Boolean) spinner.getClientProperty("Synthetica.opaque");
        if (UIManager.getBoolean("Synthetica.textComponents.useSwingOpaqueness")) {
            opaque = spinner.isOpaque();
        }
        Color background = spinner.getBackground();
        // Unlike the text painters, editability is not checked and no locked colour is used.
        if (background instanceof ColorUIResource) {
            background = sc.getStyle().getColor(sc, ColorType.BACKGROUND);
        }
        if (opaque) {
            // Requires the Graphics passed in to be a Graphics2D, since the cast is unchecked.
            Graphics2D g2 = (Graphics2D) g;
            Color color      = g2.getColor();
            // Hints and colour are saved so they can be restored after the fill. Otherwise
            // antialiasing would carry over to later painting with the same Graphics.
            RenderingHints rh = g2.getRenderingHints();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(background);
            // An arc width and height of 8 pixels round each corner.
            g2.fillRoundRect(x, y, w, h, 8, 8);
            g2.setRenderingHints(rh);
            g2.setColor(color);
        }
    }
}
