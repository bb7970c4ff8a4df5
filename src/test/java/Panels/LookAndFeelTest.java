/*
 * JUnit tests that switch the running frame's look and feel through its menu items and check the
 * result. They check that the UIManager holds a look of the expected class, that the menu item is
 * not left checked, and that the spinners of a docked and a collapsed panel use the new spinner
 * UI. They also check that each look gives a different control colour. After all tests, the class
 * puts back Metal with the Ocean theme.
 */
package Panels;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.painter.SpinnerPainter;

import java.awt.Color;
import java.awt.Container;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthLookAndFeel;

import org.junit.AfterClass;
import org.junit.Test;

import org.jvnet.substance.SubstanceLookAndFeel;

import quarevo.Frame_Colarity;
import quarevo.Gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class LookAndFeelTest {

    @AfterClass
    public static void backToMetal() throws Exception {
        Frame_Colarity frame = Gui.frame();
        Gui.onEventThread(() -> {
            try {
                // The theme is set before the look is installed, because MetalLookAndFeel takes
                // the current theme when it is installed.
                MetalLookAndFeel.setCurrentTheme(new OceanTheme());
                UIManager.setLookAndFeel(new MetalLookAndFeel());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            SwingUtilities.updateComponentTreeUI(frame);
            // The dockable panels are refreshed as well as the frame, so panels that are collapsed
            // also drop the last test's look.
            SwingUtilities.updateComponentTreeUI(frame.colorFactors);
            SwingUtilities.updateComponentTreeUI(frame.parameters);
        });
    }

    /** Chooses the look, and checks that a docked and a collapsed panel took it on. */
    private Color choose(String name, Class<?> look) throws Exception {
        Frame_Colarity frame = Gui.frame();
        Gui.click(Gui.menuItem(name));
        assertTrue(name, look.isInstance(UIManager.getLookAndFeel()));
        assertFalse(name, Gui.menuItem(name).isSelected());
        // A new spinner shows which UI class the installed look assigns; the panels' existing
        // spinners must match it.
        Class<?> spinnerUI = UIManager.getUI(new JSpinner()).getClass();
        // the Color Factors panel is collapsed to the desktop's edge
        for (Container panel : new Container[] {frame.coefficiants, frame.colorFactors}) {
            JSpinner spinner = Gui.find(panel, JSpinner.class);
            assertEquals(name, spinnerUI, spinner.getUI().getClass());
        }
        assertEquals(name, UIManager.getColor("Panel.background"), frame.colorFactors.getBackground());
        // The look's control colour is returned so callers can check that the looks differ from
        // each other.
        return UIManager.getColor("control");
    }

    @Test
    public void eachSyntheticaLookRedrawsTheWindowAndPaintsTheSpinners() throws Exception {
        Set<Color> colours = new HashSet<Color>();
        for (String name : new String[] {"Black Moon", "Blue Steel", "Blue Ice"}) {
            colours.add(choose(name, SyntheticaLookAndFeel.class));
            JSpinner spinner = (JSpinner) Gui.field(Gui.frame().colorFactors, "jSpinner_Contrast");
            // The Contrast spinner's Synth style must paint with the shared SpinnerPainter
            // instance.
            assertSame(SpinnerPainter.getInstance(), SynthLookAndFeel.getStyle(spinner, Region.SPINNER).getPainter(null));
        }
        // Three distinct colours show that each Synthetica theme really changed the look, not just
        // its class.
        assertEquals(3, colours.size());
    }

    @Test
    public void eachSubstanceLookRedrawsTheWindowInItsSkin() throws Exception {
        Set<Color> colours = new HashSet<Color>();
        for (String name : new String[] {"Moderate", "Magma", "Street Lights", "Limber", "Raven"}) {
            colours.add(choose(name, SubstanceLookAndFeel.class));
            // Each Substance skin leaves a Metal theme whose name matches the menu item.
            assertEquals(name, MetalLookAndFeel.getCurrentTheme().getName());
        }
        assertEquals(5, colours.size());
    }
}
