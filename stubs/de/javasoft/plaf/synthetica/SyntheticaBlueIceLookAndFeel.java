/*
 * Part of the Synthetica stand-in (see SyntheticaLookAndFeel): the Blue Ice theme.
 */
package de.javasoft.plaf.synthetica;

public class SyntheticaBlueIceLookAndFeel extends SyntheticaLookAndFeel {

    public SyntheticaBlueIceLookAndFeel() {
        super("Blue Ice", 0x3c8cc8, 0xa8c4dc, 0xe6f0f8, 0x0a2840, 0xffffff, 0x60a8e0, 0xdceaf4);
    }
}
