/*
 * Paints editor-pane backgrounds for a Synth look and feel through one shared painter instance.
 * Opacity comes from the "Synthetica.opaque" client property or, when a UIManager flag is set,
 * from Swing's own opaque flag. A colour set by the application is kept. A look-and-feel default
 * is replaced by the style background for editable panes, or by a locked colour for read-only
 * ones.
 */
package de.javasoft.plaf.synthetica.painter;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

public class EditorPanePainter extends SynthPainter {

    /**
     * Created eagerly; the private constructor makes getInstance the only way to obtain a painter.
     */
    private static SynthPainter instance = new EditorPanePainter();

    /**
     * Constructor
     */
    private EditorPanePainter() {
    }

    public static SynthPainter getInstance() {
        return EditorPanePainter.instance;
    }

    @Override
    public void paintEditorPaneBackground (SynthContext sc, Graphics g, int x, int y, int w, int h) {
        JEditorPane editorPane = (JEditorPane) sc.getComponent();
        // A missing client property counts as opaque; any non-Boolean value would fail the cast.
        boolean opaque         = editorPane.getClientProperty("Synthetica.opaque") == null ? true : (Boolean) editorPane.getClientProperty("Synthetica.opaque");
        if (UIManager.getBoolean("Synthetica.textComponents.useSwingOpaqueness")) {
            opaque = editorPane.isOpaque();
        }
        Color background = editorPane.getBackground();
        if (background instanceof ColorUIResource) {
            if (editorPane.isEditable()) {
                background  = sc.getStyle().getColor(sc, ColorType.BACKGROUND);
            }
            else {
                background  = UIManager.getColor("Synthetica.editorPane.lockedColor");
            }
        }
        if (opaque) {
            String imagePath = "Synthetica.editorPane.border.locked";
            // An enabled read-only pane skips the fill when a locked-border entry exists and its
            // colour is unset or a UI default. That area is then left to other painting.
            if (editorPane.isEnabled() && !editorPane.isEditable() && ((String) UIManager.get(imagePath) != null) && (background == null || background instanceof ColorUIResource)) {
                return;
            }
            // The previous colour is restored so later painting on the same Graphics keeps its
            // colour.
            Color color      = g.getColor();
            g.setColor(background);
            g.fillRect(x, y, w, h);
            g.setColor(color);
        }
    }
}
