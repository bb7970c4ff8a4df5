/*
 * Part of the Substance stand-in (see SubstanceLookAndFeel): the Limber skin as a Metal colour theme.
 */
package org.jvnet.substance.skin;

public class LimberSkin extends SubstanceSkin {

    public LimberSkin() {
        super("Limber", false, 0x3a6a30, 0x78b060, 0xc8e8b8, 0x687060, 0xa8b4a0, 0xe0ead8);
    }
}
