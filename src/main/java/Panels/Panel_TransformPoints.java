/*
 * Shows each transform of a coefficient panel as a draggable triangle of three control points on a
 * 400 by 300 pixel grid, with an outline and centre axes. It writes dragged positions back as
 * coefficients. setNewPoints maps the pairs (a,b), (c,d) and (e,f) to pixels through one shared
 * PixelUtilities mapping. A press picks a point, a drag moves it and updates both the coefficient
 * panel and the flame's xp entries, and a move reports pointer coordinates. All drawing is XOR, so
 * each change paints once to erase and once to redraw.
 */
package Panels;

import Utilities.PixelUtilities;

import com.vlsolutions.swing.docking.DockKey;
import com.vlsolutions.swing.docking.Dockable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public class Panel_TransformPoints extends JPanel implements Dockable {

	private DockKey key;
	double SCALE;

	private Panel_Coefficiants coefPanel;

	// INSTANCE VARIABLES
	protected Point2D[][] mPointsTransform; // transform control points
	protected Point2D[] mPointsOutline; // outline points
	protected Point2D[] mPointsXAxis; // axis points
	protected Point2D[] mPointsYAxis; // axis points
	/**
	 * Holds one element of mPointsTransform itself, not a copy; painting compares against it and
	 * dragging moves it in place.
	 */
	protected Point2D mSelectedPoint; // mouse dragged point
	protected Point2D mPreviousPoint;
	private BorderLayout borderLayout1;
	/**
	 * Column (0, 1 or 2) and row of the last hit; both keep their old values when a press hits
	 * nothing.
	 */
	private int selectedPoint;
	private int selectedTransform;
	

	private PixelUtilities pixy;
	private int width;
	private int height;
	int MAX_TRANSFORMS;

	public DockKey getDockKey() {
		return key;
	}

	public Component getComponent() {
		return this;
	}

	private void initFields() {

		key = new DockKey("Transform Points");
		// Magnification for ResetCoordinates. With the 400 by 300 size below, AdjustCoords gives
		// radius 2 / 1.5 ≈ 1.333, widened to about ±1.556 on x and narrowed to about ±1.167 on y.
		SCALE = 1.5;
		borderLayout1 = new BorderLayout();
		width = 400;
		height = 300;
	}

	public Panel_TransformPoints(Panel_Coefficiants panel) {
		initFields();
		coefPanel = panel;
		setNewPoints();
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void jbInit() throws Exception {
		setLayout(borderLayout1);
		addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e) {
				onMousePressed(e);
			}

			public void mouseReleased(MouseEvent e) {
				onMouseReleased(e);
			}
		});
		addMouseMotionListener(new MouseMotionAdapter() {

			public void mouseDragged(MouseEvent e) {
				onMouseDragged(e);
			}

			public void mouseMoved(MouseEvent e) {
				onMouseMoved(e);
			}
		});
		addComponentListener(new ComponentAdapter() {

			public void componentShown(ComponentEvent e) {
				onComponentShown(e);
			}
		});
	}

	public void setNewPoints() {

		// Rows are sized from this count, while painting and hit testing loop to the flame's
		// MAX_TRANSFORMS, which must not be larger.
		MAX_TRANSFORMS = coefPanel.MAX_TRANSFORMS;

		pixy = new PixelUtilities();
		pixy.ResetCoordinates(SCALE);
		pixy.AdjustCoords(width, height);

		// Points for the transformation polygons
		mPointsTransform = new Point2D[MAX_TRANSFORMS][3];
		mPointsOutline = new Point2D[4];
		mPointsXAxis = new Point2D[2];
		mPointsYAxis = new Point2D[2];
		setOutlineAndAxisPoints();

		// set points and poly lines
		for (int i = 0; i < MAX_TRANSFORMS; i++) {

			pixy.convertCoordinateToPixel(width, height, coefPanel.a[i],
					coefPanel.b[i]);
			// The mapping counts y upward, so it is flipped to screen rows. A value at or below
			// the range minimum maps to the far edge: column width for x, row 0 after the flip for
			// y.
			mPointsTransform[i][0] = new Point2D.Double(pixy.nx,
					height - pixy.ny);

			pixy.convertCoordinateToPixel(width, height, coefPanel.c[i],
					coefPanel.d[i]);
			mPointsTransform[i][1] = new Point2D.Double(pixy.nx,
					height - pixy.ny);

			pixy.convertCoordinateToPixel(width, height, coefPanel.e[i],
					coefPanel.f[i]);
			mPointsTransform[i][2] = new Point2D.Double(pixy.nx,
					height - pixy.ny);

		}

		mSelectedPoint = null;
	}

	private void setOutlineAndAxisPoints() {
		// set outline and axis points
		this.mPointsOutline[0] = new Point2D.Double(0, 0);
		this.mPointsOutline[1] = new Point2D.Double(width - 1, 0);
		this.mPointsOutline[2] = new Point2D.Double(width - 1, height - 1);
		this.mPointsOutline[3] = new Point2D.Double(0, height - 1);

		// Integer division puts the x axis on row 150 and the y axis on column 200.
		this.mPointsXAxis[0] = new Point2D.Double(0, height / 2);
		this.mPointsXAxis[1] = new Point2D.Double(width - 1, height / 2);

		this.mPointsYAxis[0] = new Point2D.Double(width / 2, 0);
		this.mPointsYAxis[1] = new Point2D.Double(width / 2, height - 1);

	}

	public void paint(Graphics g) {
		paintPoints(g);
	}

	synchronized public void paintPoints(Graphics g) {

		// drawing in XOR mode, so painting twice erases
		Graphics2D g2 = (Graphics2D) g;

		if (g2 == null)
			return;
		// Drawing the same shape twice under XOR restores the pixels, which the mouse handlers use
		// to erase before changing anything.
		g2.setXORMode(this.getBackground());

		int MAX_TRANSFORMS = coefPanel.frame.panelColarity.dc.flame.MAX_TRANSFORMS;

		// draw defining points and polygons of transform
		Line2D line_1 = new Line2D.Float();
		Line2D line_2 = new Line2D.Float();
		Line2D line_3 = new Line2D.Float();

		for (int i = 0; i < MAX_TRANSFORMS; i++) {

			line_1.setLine(mPointsTransform[i][0], mPointsTransform[i][1]);
			line_2.setLine(mPointsTransform[i][1], mPointsTransform[i][2]);
			line_3.setLine(mPointsTransform[i][2], mPointsTransform[i][0]);
			g2.setPaint(Color.black);
			g2.draw(line_1);
			g2.draw(line_2);
			g2.draw(line_3);
		}

		for (int i = 0; i < MAX_TRANSFORMS; i++) {
			for (int j = 0; j < mPointsTransform[i].length; j++) {
				// means, the point is selected!
				if (mPointsTransform[i][j] == mSelectedPoint) {
					g2.setPaint(Color.red); // fill squares red
				} else {
					g2.setPaint(Color.blue); // normal color blue
				}
				g2.fill(getControlPoint(mPointsTransform[i][j]));
			}
		}

		// outline square
		Line2D Outline_1 = new Line2D.Float();
		Line2D Outline_2 = new Line2D.Float();
		Line2D Outline_3 = new Line2D.Float();
		Line2D Outline_4 = new Line2D.Float();
		Outline_1.setLine(mPointsOutline[0], mPointsOutline[1]);
		Outline_2.setLine(mPointsOutline[1], mPointsOutline[2]);
		Outline_3.setLine(mPointsOutline[2], mPointsOutline[3]);
		Outline_4.setLine(mPointsOutline[3], mPointsOutline[0]);
		g2.setPaint(Color.lightGray);
		g2.draw(Outline_1);
		g2.draw(Outline_2);
		g2.draw(Outline_3);
		g2.draw(Outline_4);

		// axis point lines
		Line2D Axisline_X = new Line2D.Float();
		Line2D Axisline_Y = new Line2D.Float();
		Axisline_X.setLine(mPointsXAxis[0], mPointsXAxis[1]);
		Axisline_Y.setLine(mPointsYAxis[0], mPointsYAxis[1]);
		g2.draw(Axisline_X);
		g2.draw(Axisline_Y);

	}

	protected Shape getControlPoint(Point2D p) {
		// The 8 pixel square centred on the point (side / 2 is 4) is used both to draw and to hit
		// test, so it sets the grab tolerance.
		int side = 8;
		return new Rectangle2D.Double(p.getX() - side / 2, p.getY() - side / 2, side, side);
	}

	private void onMouseDragged(MouseEvent e) {
		// if no point is selected, do nothing
		if (mSelectedPoint == null)
			return;

		// repaint twice because of xor
		// undo the old painting
		Graphics g = this.getGraphics();
		// The first call erases the current picture by repeating it; the second, after the move,
		// draws the new one.
		paintPoints(g);
		// set the new location
		mSelectedPoint.setLocation(e.getPoint());
		// repaint the point
		paintPoints(g);
		g.dispose();

		// respond to move
		updateCoefficiants((int) e.getPoint().getX(), (int) e.getPoint().getY());
		coefPanel.frame.panelColarity.setImageContinue();
	}

	private void updateCoefficiants(int mx, int my) {

		// The dragged point's column picks the pair: 0 is a,b and flame c[0], 1 is c,d and c[1], 2
		// is e,f and c[2]. Example: a drag to (300,150) gives cx ≈ 0.00778 * 100 ≈ 0.778 and cy =
		// 0.
		switch (selectedPoint) {
		case 0:
			pixy.convertPixelToCoordinate(width, height, mx, my);
			coefPanel.a[selectedTransform] = pixy.cx;
			coefPanel.b[selectedTransform] = pixy.cy;

			coefPanel.frame.panelColarity.dc.flame.xp[selectedTransform].c[0][0] = pixy.cx;
			coefPanel.frame.panelColarity.dc.flame.xp[selectedTransform].c[0][1] = pixy.cy;

			break;
		case 1:
			pixy.convertPixelToCoordinate(width, height, mx, my);
			coefPanel.c[selectedTransform] = pixy.cx;
			coefPanel.d[selectedTransform] = pixy.cy;

			coefPanel.frame.panelColarity.dc.flame.xp[selectedTransform].c[1][0] = pixy.cx;
			coefPanel.frame.panelColarity.dc.flame.xp[selectedTransform].c[1][1] = pixy.cy;

			break;

		case 2:
			pixy.convertPixelToCoordinate(width, height, mx, my);
			coefPanel.e[selectedTransform] = pixy.cx;
			coefPanel.f[selectedTransform] = pixy.cy;

			coefPanel.frame.panelColarity.dc.flame.xp[selectedTransform].c[2][0] = pixy.cx;
			coefPanel.frame.panelColarity.dc.flame.xp[selectedTransform].c[2][1] = pixy.cy;

			break;

		}

		coefPanel.updateSpinnerCoefficiantValues(selectedTransform);

	}

	private void onMousePressed(MouseEvent e) {
		Graphics g = this.getGraphics();
		// Erases first so the selection colour can change without leaving a trace.
		paintPoints(g);

		int i = 0;
		int j = 0;

		int MAX_TRANSFORMS = coefPanel.frame.panelColarity.dc.flame.MAX_TRANSFORMS;

		// select the control point under the mouse, if any
		mSelectedPoint = null;
		for (j = 0; j < MAX_TRANSFORMS; j++) {
			for (i = 0; i < mPointsTransform[j].length; i++) {
				Shape s = getControlPoint(mPointsTransform[j][i]);
				if (s.contains(e.getPoint())) {
					mSelectedPoint = mPointsTransform[j][i];
					selectedPoint = i;
					selectedTransform = j;
					// This break leaves only the inner loop, so the search continues through later
					// transforms. The last transform with a hit wins, taking its first hit point.
					break;
				}
			}
		}

		paintPoints(g);
		g.dispose();
	}

	private void onMouseReleased(MouseEvent e) {
		// Runs on every release, even when nothing was picked, using the last selected transform.
		coefPanel.updateSpinnerCoefficiantValues(selectedTransform);
		coefPanel.frame.panelColarity.setImageContinue();
	}

	private void onComponentShown(ComponentEvent e) {
	}

	private void onMouseMoved(MouseEvent e) {
		
		final int x = e.getX();
		final int y = e.getY();

		pixy.convertPixelToCoordinate(width, height, x, y);
		String title = "Transform Points: ";
		try {

			// Each value is cut to four characters only when both are longer than four, otherwise
			// to three. Example: cx = -0.5 gives "-0.5", length 4, so it is cut to "-0.".
			if (String.valueOf(pixy.cx).length() > 4
					&& String.valueOf(pixy.cy).length() > 4)
				title = title + x + ", " + y + ", "
						+ String.valueOf(pixy.cx).substring(0, 4) + ", "
						+ String.valueOf(pixy.cy).substring(0, 4);
			else
				title = title + x + ", " + y + ", "
						+ String.valueOf(pixy.cx).substring(0, 3) + ", "
						+ String.valueOf(pixy.cy).substring(0, 3);

			coefPanel.frame.panelColarity.jLabel_StatusBar.setText(title);
			getDockKey().setName(title);
		} 
		catch (Exception ex) {
			System.out.println("cx cy = " + pixy.cx + ", " + pixy.cy + ", exception: "
					+ ex.toString());
			ex.printStackTrace();
		}
	}

}
