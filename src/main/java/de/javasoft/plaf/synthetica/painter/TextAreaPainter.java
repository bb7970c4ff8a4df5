/*
 * Paints text-area backgrounds for a Synth look and feel via one shared instance. It first settles
 * opacity from a client property, or from Swing's opaque flag when the UIManager flag asks for it.
 * It then chooses a fill colour: colours set by the application win, while UI defaults become the
 * style background when editable or "Synthetica.textArea.lockedColor" when not.
 */
package de.javasoft.plaf.synthetica.painter;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

public class TextAreaPainter extends SynthPainter {

    private static SynthPainter instance = new TextAreaPainter();

    /**
     * Constructor
     */
    private TextAreaPainter() {
    }

    public static SynthPainter getInstance() {
        return TextAreaPainter.instance;
    }

    @Override
    public void paintTextAreaBackground (SynthContext sc, Graphics g, int x, int y, int w, int h) {
        JTextArea textArea = (JTextArea) sc.getComponent();
        // Absent "Synthetica.opaque" means opaque; a value that is not a Boolean would throw on
        // the cast.
        boolean opaque     = textArea.getClientProperty("Synthetica.opaque") == null ? true : (Boolean) textArea.getClientProperty("Synthetica.opaque");
        if (UIManager.getBoolean("Synthetica.textComponents.useSwingOpaqueness")) {
            opaque = textArea.isOpaque();
        }
        Color background = textArea.getBackground();
        if (background instanceof ColorUIResource) {
            if (textArea.isEditable()) {
                background  = sc.getStyle().getColor(sc, ColorType.BACKGROUND);
            }
            else {
                background  = UIManager.getColor("Synthetica.textArea.lockedColor");
            }
        }
        if (opaque) {
            String imagePath = "Synthetica.textArea.border.locked";
            // When enabled but not editable, with a locked-border key present and no application
            // colour, nothing is filled here.
            if (textArea.isEnabled() && !textArea.isEditable() && ((String) UIManager.get(imagePath) != null) && (background == null || background instanceof ColorUIResource)) {
                return;
            }
            // The caller's colour is put back after the fill.
            Color color      = g.getColor();
            g.setColor(background);
            g.fillRect(x, y, w, h);
            g.setColor(color);
        }
    }
}
