/*
 * Part of the Substance stand-in (see SubstanceLookAndFeel): the Street Lights skin as a Metal colour theme.
 */
package org.jvnet.substance.skin;

public class StreetlightsSkin extends SubstanceSkin {

    public StreetlightsSkin() {
        super("Street Lights", false, 0x806010, 0xd0a030, 0xf0d890, 0x707060, 0xb0b0a0, 0xe8e4d4);
    }
}
