/*
 * Part of the Substance stand-in (see SubstanceLookAndFeel): the Raven skin as a Metal colour theme.
 */
package org.jvnet.substance.skin;

public class RavenSkin extends SubstanceSkin {

    public RavenSkin() {
        super("Raven", true, 0x9ab0d0, 0x506080, 0x384050, 0x8a8a8a, 0x404040, 0x2a2a2a);
    }
}
