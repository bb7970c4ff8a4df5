/*
 * Holds one transform's data: NVARS variation weights, a 3x2 coefficient matrix, and density,
 * colour, symmetry and initial-random settings with fixed defaults.
 */
package quarevo;

public class XForm {

    /**
     * NVARS is not final, so changing it alters the length of var in XForms created afterwards.
     */
    public static int NVARS = 18;
    public double var[];
    public double c[][];
    public double density;
    public double color;
    public double symmetry;
    public double initialRandom;

    private void initFields() {
        var = new double[NVARS];
        c = new double[3][2];
        density = 0.5;
        color = 0.5;
        symmetry = 0.5;
        initialRandom = 0.0;
    }

    public XForm() {
        initFields();
    }
}
