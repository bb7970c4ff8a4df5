/*
 * Stand-in for the Substance look and feel, which no registry serves in the form this code calls:
 * it hands the drawing on to the JDK's Metal look and feel, in the colours of the skin last set.
 */
package org.jvnet.substance;

import javax.swing.plaf.metal.MetalLookAndFeel;

import org.jvnet.substance.skin.SubstanceSkin;

public class SubstanceLookAndFeel extends MetalLookAndFeel {

    public SubstanceLookAndFeel() {
    }

    /**
     * The skin takes effect when a Substance look and feel is next set in the UIManager.
     */
    public static void setSkin(SubstanceSkin skin) {
        setCurrentTheme(skin);
    }

    public String getName() {
        return "Substance";
    }

    public String getID() {
        return "Substance";
    }

    public String getDescription() {
        return "Substance stand-in drawn by Metal";
    }
}
