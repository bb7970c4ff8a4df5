/*
 * Part of the Synthetica stand-in (see SyntheticaLookAndFeel): the Black Moon theme.
 */
package de.javasoft.plaf.synthetica;

public class SyntheticaBlackMoonLookAndFeel extends SyntheticaLookAndFeel {

    public SyntheticaBlackMoonLookAndFeel() {
        super("Black Moon", 0x101018, 0x505060, 0x303038, 0xe6e6ea, 0x202028, 0x6070a0, 0x3c3c46);
    }
}
