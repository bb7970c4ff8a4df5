/*
 * Stand-in for the Synthetica look and feel, which no registry serves: the JDK's Nimbus (a Synth
 * look and feel) draws every component in the theme's colours, and the project's own painters in
 * de.javasoft.plaf.synthetica.painter paint the backgrounds of editor panes, spinners, tables, text
 * areas and text panes.
 */
package de.javasoft.plaf.synthetica;

import de.javasoft.plaf.synthetica.painter.EditorPanePainter;
import de.javasoft.plaf.synthetica.painter.SpinnerPainter;
import de.javasoft.plaf.synthetica.painter.TablePainter;
import de.javasoft.plaf.synthetica.painter.TextAreaPainter;
import de.javasoft.plaf.synthetica.painter.TextPanePainter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthGraphicsUtils;
import javax.swing.plaf.synth.SynthPainter;
import javax.swing.plaf.synth.SynthStyle;
import javax.swing.plaf.synth.SynthStyleFactory;

public class SyntheticaLookAndFeel extends NimbusLookAndFeel {

    private String name;
    private int[] colours;

    /**
     * colours: Nimbus's nimbusBase, nimbusBlueGrey, control, text, nimbusLightBackground and
     * nimbusSelectionBackground, then the background of read-only text components.
     */
    protected SyntheticaLookAndFeel(String name, int... colours) {
        this.name = name;
        this.colours = colours;
    }

    public String getName() {
        return "Synthetica " + name;
    }

    public UIDefaults getDefaults() {
        UIDefaults defaults = super.getDefaults();
        String[] keys = {"nimbusBase", "nimbusBlueGrey", "control", "text", "nimbusLightBackground",
                         "nimbusSelectionBackground", "Synthetica.textArea.lockedColor"};
        for (int i = 0; i < keys.length; i++)
            defaults.put(keys[i], new ColorUIResource(colours[i]));
        defaults.put("Synthetica.textPane.lockedColor", defaults.get("Synthetica.textArea.lockedColor"));
        defaults.put("Synthetica.editorPane.lockedColor", defaults.get("Synthetica.textArea.lockedColor"));
        return defaults;
    }

    public void initialize() {
        super.initialize();
        final SynthStyleFactory nimbus = getStyleFactory();
        setStyleFactory(new SynthStyleFactory() {
            private Map<SynthStyle, SynthStyle> painted = new HashMap<SynthStyle, SynthStyle>();

            public SynthStyle getStyle(JComponent c, Region region) {
                SynthStyle style = nimbus.getStyle(c, region);
                SynthPainter painter = painterFor(region);
                if (painter == null)
                    return style;
                if (!painted.containsKey(style))
                    painted.put(style, new PaintedStyle(style, painter));
                return painted.get(style);
            }
        });
    }

    static SynthPainter painterFor(Region region) {
        if (region == Region.EDITOR_PANE)
            return EditorPanePainter.getInstance();
        if (region == Region.SPINNER)
            return SpinnerPainter.getInstance();
        if (region == Region.TABLE)
            return TablePainter.getInstance();
        if (region == Region.TEXT_AREA)
            return TextAreaPainter.getInstance();
        if (region == Region.TEXT_PANE)
            return TextPanePainter.getInstance();
        return null;
    }

    /**
     * A Nimbus style whose painter is one of the project's.
     */
    static class PaintedStyle extends SynthStyle {

        private SynthStyle nimbus;
        private SynthPainter painter;

        PaintedStyle(SynthStyle nimbus, SynthPainter painter) {
            this.nimbus = nimbus;
            this.painter = painter;
        }

        public SynthPainter getPainter(SynthContext context) {
            return painter;
        }

        public Color getColor(SynthContext context, ColorType type) {
            return nimbus.getColor(context, type);
        }

        protected Color getColorForState(SynthContext context, ColorType type) {
            return nimbus.getColor(context, type);
        }

        public Font getFont(SynthContext context) {
            return nimbus.getFont(context);
        }

        protected Font getFontForState(SynthContext context) {
            return nimbus.getFont(context);
        }

        public Insets getInsets(SynthContext context, Insets insets) {
            return nimbus.getInsets(context, insets);
        }

        public SynthGraphicsUtils getGraphicsUtils(SynthContext context) {
            return nimbus.getGraphicsUtils(context);
        }

        public boolean isOpaque(SynthContext context) {
            return nimbus.isOpaque(context);
        }

        public Object get(SynthContext context, Object key) {
            return nimbus.get(context, key);
        }

        /**
         * The painters tell a theme's colour from one the program set by ColorUIResource, which
         * Nimbus's own colours are not.
         */
        public void installDefaults(SynthContext context) {
            nimbus.installDefaults(context);
            Color background = context.getComponent().getBackground();
            if (background instanceof UIResource && !(background instanceof ColorUIResource))
                context.getComponent().setBackground(new ColorUIResource(background));
        }

        public void uninstallDefaults(SynthContext context) {
            nimbus.uninstallDefaults(context);
        }
    }
}
