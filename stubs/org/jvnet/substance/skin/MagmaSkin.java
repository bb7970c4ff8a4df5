/*
 * Part of the Substance stand-in (see SubstanceLookAndFeel): the Magma skin as a Metal colour theme.
 */
package org.jvnet.substance.skin;

public class MagmaSkin extends SubstanceSkin {

    public MagmaSkin() {
        super("Magma", true, 0xff8040, 0xc04020, 0x803020, 0x909090, 0x503030, 0x301c1c);
    }
}
