/*
 * Part of the Substance stand-in (see SubstanceLookAndFeel): a skin is a Metal colour theme. A dark
 * skin swaps Metal's black and white, so text is light on dark controls.
 */
package org.jvnet.substance.skin;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class SubstanceSkin extends DefaultMetalTheme {

    private String name;
    private boolean dark;
    private ColorUIResource[] colours;

    /**
     * colours: primary 1 to 3, then secondary 1 to 3, as Metal names them.
     */
    public SubstanceSkin(String name, boolean dark, int... colours) {
        this.name = name;
        this.dark = dark;
        this.colours = new ColorUIResource[colours.length];
        for (int i = 0; i < colours.length; i++)
            this.colours[i] = new ColorUIResource(colours[i]);
    }

    public String getName() {
        return name;
    }

    protected ColorUIResource getPrimary1() {
        return colours[0];
    }

    protected ColorUIResource getPrimary2() {
        return colours[1];
    }

    protected ColorUIResource getPrimary3() {
        return colours[2];
    }

    protected ColorUIResource getSecondary1() {
        return colours[3];
    }

    protected ColorUIResource getSecondary2() {
        return colours[4];
    }

    protected ColorUIResource getSecondary3() {
        return colours[5];
    }

    protected ColorUIResource getBlack() {
        return dark ? new ColorUIResource(0xe8e8e8) : super.getBlack();
    }

    protected ColorUIResource getWhite() {
        return dark ? new ColorUIResource(0x1e1e1e) : super.getWhite();
    }
}
