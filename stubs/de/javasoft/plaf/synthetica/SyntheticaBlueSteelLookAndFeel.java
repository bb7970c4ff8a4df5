/*
 * Part of the Synthetica stand-in (see SyntheticaLookAndFeel): the Blue Steel theme.
 */
package de.javasoft.plaf.synthetica;

public class SyntheticaBlueSteelLookAndFeel extends SyntheticaLookAndFeel {

    public SyntheticaBlueSteelLookAndFeel() {
        super("Blue Steel", 0x4a6a8a, 0x8898a8, 0xd8dee6, 0x101820, 0xf4f7fa, 0x4a78a8, 0xe4e8ec);
    }
}
