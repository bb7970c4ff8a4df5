/*
 * Part of the Substance stand-in (see SubstanceLookAndFeel): the Moderate look, Metal in a grey-blue
 * skin of its own.
 */
package org.jvnet.substance.skin;

import org.jvnet.substance.SubstanceLookAndFeel;

public class SubstanceModerateLookAndFeel extends SubstanceLookAndFeel {

    public SubstanceModerateLookAndFeel() {
        setSkin(new SubstanceSkin("Moderate", false, 0x505a6e, 0x8a9ab4, 0xc4cedc, 0x6e6e6e, 0xa8a8a8, 0xdcdcdc));
    }
}
