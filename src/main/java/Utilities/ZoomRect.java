/*
 * Tracks a rubber band rectangle in screen pixels and narrows a zoom window in plane coordinates
 * to the part of the image it covers. The band is drawn in XOR, so painting it again erases it.
 */
package Utilities;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;

public class ZoomRect{
	int x, y, width, height;		// rectangle in screen coordinates
	int imgWidth, imgHeight;		// image size
	double zoomX, zoomY, zoomWidth, zoomHeight;	// zoom rectangle
	boolean paintRect;
	
	public ZoomRect(int iW, int iH) {
	    imgWidth = iW;
	    imgHeight = iH;
	    paintRect = false;
	    zoomX = -1.75;
	    zoomY = -1.125;
	    zoomWidth= 2.25;
	    zoomHeight= 2.25;
	}
	public void setXY(int ix, int iy) {
	    x = ix;
	    y = iy;
	}
	public void setWidthHeight(int ix, int iy) {
	    // Extents stay signed relative to the anchor; dragging up or left makes them negative.
	    width = ix-x;
	    height = iy-y;
	}
	void scaleSet() {
	    int tx = x;
	    int ty = y;
	    int tw = width;
	    int th = height;
	    // Negative extents are flipped so the origin becomes the top-left corner. Example: on a
	    // 400 wide image with x 100 and width 200, zoomX moves by 2.25 * 100 / 400 = 0.5625 and
	    // zoomWidth becomes 1.125.
	    if (tw < 0) { tw = -width; tx = x-tw; }
	    if (th < 0) { th = -height; ty = y-th; }
	    zoomX += zoomWidth*tx/imgWidth;
	    zoomY += zoomHeight*ty/imgHeight;
	    zoomWidth = zoomWidth*tw/imgWidth;
	    zoomHeight = zoomHeight*th/imgHeight;
	}
	public void setPaintRect(boolean p) {
	    paintRect = p;
	}	
	public void paint(JLabel lab) {
	    if(!paintRect) return;
	    Graphics g = lab.getGraphics();
	    int tx = x;
	    int ty = y;
	    int tw = width;
	    int th = height;
	    if (tw < 0) { tw = -width; tx = x-tw; }
	    if (th < 0) { th = -height; ty = y-th; }
	    g.setColor( Color.blue );
	    g.setXORMode( lab.getBackground() );
	    g.drawRect( tx, ty, tw, th );
	    g.dispose();
	}
}
