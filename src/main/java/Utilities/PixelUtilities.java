package Utilities;

public class PixelUtilities {

    public double CRMIN;
    public double CRMAX;
    public double CRMID;
    public double CIMIN;
    public double CIMAX;
    public double CIMID;

    private double CRMIN_NEW;
    private double CRMAX_NEW;
    private double CRMID_NEW;
    private double CIMIN_NEW;
    private double CIMAX_NEW;

    private double CIMID_NEW;
    private double CRMID_OLD;
    private double CIMID_OLD;

    public double dMag_new;
    public double dMagnification;

    private double Radius_x;
    private double Radius_y;
    private double rx_ratio;
    private double ry_ratio;
    
    private double ldx;
    private double ldy;

    private boolean bZoomingIn;
    
    private double xMin;
    private double xMax;
    private double yMin;
    private double yMax;

    private double tx;
    private double ty;
    
    public int nx;
    public int ny;
    
    public double cx;
    public double cy;

    private void initFields() {
    	bZoomingIn=  true;

    }

    // CONSTRUCTOR
    public PixelUtilities() {
    	 initFields();
    }
    

	/**
	 * Zoom out treats the selection as twice the panel size, so the new bounds cover a larger
	 * area.
	 */
	public void mouse_released(int X_Pixel, int Y_Pixel,  int releasedX, int releasedY, int width, int height) {
		double SelectionWidth;
		double SelectionHeight;

		if (bZoomingIn) {
			SelectionWidth = Math.abs(X_Pixel - releasedX);
			SelectionHeight = Math.abs(Y_Pixel - releasedY);
		} else {
			SelectionWidth = width * 2;
			SelectionHeight = height * 2;
		}

		// First get the center of the rubber band
		double rb_center_x = (SelectionWidth / 2) + Math.min(X_Pixel, releasedX);
		double rb_center_y = (SelectionHeight / 2) + Math.min(Y_Pixel, releasedY);

		// Now get the average dimension of the rubber band
		double rb_avg = (SelectionWidth + SelectionHeight) / 2;

		// Get the average dimension of the data area
		double dim_width = width;
		double dim_height = height;
		// Integer division: 401 and 300 give 350, not 350.5.
		double dim_avg = (width + height) / 2;

		// Adjust the dimensions of the rubber band to the aspect ratio
		// of the data area
		SelectionWidth = rb_avg * (dim_width / dim_avg);
		double SelectionLeft = rb_center_x - (rb_avg * (dim_width / dim_avg) / 2);
		SelectionHeight = rb_avg * (dim_height / dim_avg);
		double SelectionTop = rb_center_y - (rb_avg * (dim_height / dim_avg) / 2);

		// The calculated values represent the decimal portion of
		// the selected area. Outputs are 0 to 1 (0% to 100%)
		double sxmin = (SelectionLeft / dim_width);
		double sxmax = ((SelectionLeft + SelectionWidth) / dim_width);
		double symin = (SelectionTop / dim_height);
		double symax = ((SelectionTop + SelectionHeight) / dim_height);

		// Give the outputs a context by multiplying by the current data area size
		double x_size = CRMAX - CRMIN;
		double y_size = CIMAX - CIMIN;

		// New coordinate bounds
		CRMIN_NEW = (x_size * sxmin) + CRMIN;
		CRMAX_NEW = (x_size * sxmax) + CRMIN;
		CIMIN_NEW = (y_size * symin) + CIMIN;
		CIMAX_NEW = (y_size * symax) + CIMIN;

		// keep the previous midpoint
		CRMID_OLD = CRMID;
		CIMID_OLD = CIMID;

		// The 'new' i.e. zoomed, midpoint
		CRMID_NEW = ((CRMAX_NEW - CRMIN_NEW) / 2) + CRMIN_NEW;
		CIMID_NEW = ((CIMAX_NEW - CIMIN_NEW) / 2) + CIMIN_NEW;

		// The dMag value relates to the average of
		// the distance from the midpoint to min on both axises.
		dMag_new = (Math.abs(CRMAX_NEW - CRMIN_NEW) / 2)
				+ (Math.abs(CIMAX_NEW - CIMIN_NEW) / 2);
		dMag_new = dMag_new / 2;
		// A zero-size selection leaves dMag_new at 0 rather than dividing by zero.
		if (dMag_new != 0.0) {
			dMag_new = 1 / dMag_new * 2;
		}

		// Move all 'new' processed values into the working variables
		CRMIN = CRMIN_NEW;
		CRMAX = CRMAX_NEW;
		CIMIN = CIMIN_NEW;
		CIMAX = CIMAX_NEW;
		CRMID = ((CRMAX - CRMIN) / 2) + CRMIN;
		CIMID = ((CIMAX - CIMIN) / 2) + CIMIN;

		// Magnification factor
		dMagnification = dMag_new;
		
		xMin = CRMIN;
		yMin = CIMIN;
		xMax = CRMAX;
		yMax = CIMAX;

	}

   public void ResetCoordinates(double dMagnification) {
	   
       this.dMagnification = dMagnification;
       this.dMag_new = dMagnification;
       // Re-Set coordinates back to original state
       this.CRMIN= -2.0;
       this.CRMAX= 2.0;
       this.CIMIN= -2.0;
       this.CIMAX= 2.0;
       
       this.CRMIN_NEW = -2.0;
       this.CRMAX_NEW = 2.0;
       this.CIMIN_NEW = -2.0;
       this.CIMAX_NEW = 2.0;
       // Re-calculate initial midpoints of plane
       // using original co-ordinates.
       this.CRMID = (CRMAX - CRMIN) / 2 + CRMIN;
       this.CIMID = (CIMAX - CIMIN) / 2 + CIMIN;
   }
   
	/**
	 * With a 400 by 300 panel and magnification 1.5, radius is 1.333; rx_ratio becomes 1.1667, so
	 * x spans about -1.556 to 1.556.
	 */
	public void AdjustCoords(int width, int height ) {

		// Differences on X & Y-Axis
		Radius_x = 2 / dMagnification;
		Radius_y = 2 / dMagnification;

		// Max Min should now be
		CRMAX = CRMID + Radius_x;
		CRMIN = CRMID - Radius_x;
		CIMAX = CIMID + Radius_y;
		CIMIN = CIMID - Radius_y;

		// Calculate Image Ratios
		rx_ratio = (double) width / (double) height;
		ry_ratio = (double) height / (double) width;

		// Calculate new coordinates based on Image Ratios
		rx_ratio = rx_ratio + ((1 - rx_ratio) / 2);
		ry_ratio = ry_ratio + ((1 - ry_ratio) / 2);
		
		CRMAX = CRMAX + ((Radius_x * rx_ratio) - Radius_x);
		CRMIN = CRMIN - ((Radius_x * rx_ratio) - Radius_x);
		// Radius_x is used for both axes here, which gives the same result while Radius_x equals
		// Radius_y.
		CIMAX = CIMAX + ((Radius_x * ry_ratio) - Radius_y);
		CIMIN = CIMIN - ((Radius_x * ry_ratio) - Radius_y);

		xMin = CRMIN;
		xMax = CRMAX;
		yMin = CIMIN;
		yMax = CIMAX;

		// Co-ordinate values of possible intermediate
		// points between pixels making up image.
		ldx = (CRMAX - CRMIN) / width;
		ldy = (CIMAX - CIMIN) / height;

	}

	/**
	 * Values at or below the minimum map to the full width or height, not to 0.
	 */
	public void convertCoordinateToPixel(int width, int height , double x, double y) {

		if (x > xMin)
			tx = (width * ((x - xMin) / (xMax - xMin)));
		else
			tx = width;
    
		if (y > yMin)
			ty = (height * ((y - yMin) / (yMax - yMin)));
		else
			ty = height;
    
		nx = (int) Math.round(tx);
		ny = (int) Math.round(ty);

	}

	/**
	 * Relative to the panel centre: x grows to the right and y grows upward; ldx scales both axes.
	 */
	public void convertPixelToCoordinate(int width, int height , int ix, int iy) {

		if (ix > width / 2)
			cx = ldx * (ix - width / 2);
		else
			cx = ldx * (width / 2 - ix) * -1;

		cy = ldx * (height / 2 - iy);

	}
	
}
