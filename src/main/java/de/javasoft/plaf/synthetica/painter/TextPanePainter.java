/*
 * Paints text-pane backgrounds for a Synth look and feel via one shared instance. Opacity comes
 * from the "Synthetica.opaque" client property unless the UIManager flag says to follow Swing's
 * opaque flag. An application-chosen colour is used as is. A UI-default colour becomes the style
 * background for editable panes and "Synthetica.textPane.lockedColor" for read-only ones.
 */
package de.javasoft.plaf.synthetica.painter;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

public class TextPanePainter extends SynthPainter {

    private static SynthPainter instance = new TextPanePainter();

    /**
     * Constructor
     */
    private TextPanePainter() {
    }

    public static SynthPainter getInstance() {
        return TextPanePainter.instance;
    }

    @Override
    public void paintTextPaneBackground (SynthContext sc, Graphics g, int x, int y, int w, int h) {
        JTextPane textPane = (JTextPane) sc.getComponent();
        // No client property means opaque; a non-Boolean value fails the cast.
        boolean opaque     = textPane.getClientProperty("Synthetica.opaque") == null ? true : (Boolean) textPane.getClientProperty("Synthetica.opaque");
        if (UIManager.getBoolean("Synthetica.textComponents.useSwingOpaqueness")) {
            opaque = textPane.isOpaque();
        }
        Color background = textPane.getBackground();
        if (background instanceof ColorUIResource) {
            if (textPane.isEditable()) {
                background  = sc.getStyle().getColor(sc, ColorType.BACKGROUND);
            }
            else {
                background  = UIManager.getColor("Synthetica.textPane.lockedColor");
            }
        }
        if (opaque) {
            String imagePath = "Synthetica.textPane.border.locked";
            // An enabled read-only pane with a locked-border key and no application colour returns
            // without filling.
            if (textPane.isEnabled() && !textPane.isEditable() && ((String) UIManager.get(imagePath) != null) && (background == null || background instanceof ColorUIResource)) {
                return;
            }
            // The original colour is restored so later drawing is unaffected.
            Color color      = g.getColor();
            g.setColor(background);
            g.fillRect(x, y, w, h);
            g.setColor(color);
        }
    }
}
