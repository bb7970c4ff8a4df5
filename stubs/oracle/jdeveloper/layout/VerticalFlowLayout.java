/*
 * Stand-in for JDeveloper's oracle.jdeveloper.layout.VerticalFlowLayout, which no registry serves:
 * a LayoutManager that stacks the components top to bottom at their preferred heights, each as wide
 * as the container.
 */
package oracle.jdeveloper.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager {

    private static final int GAP = 2;

    public VerticalFlowLayout() {
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    private Dimension layoutSize(Container parent, boolean minimum) {
        Insets insets = parent.getInsets();
        int width = 0;
        int height = 0;
        for (Component comp : parent.getComponents()) {
            if (comp.isVisible()) {
                Dimension d = minimum ? comp.getMinimumSize() : comp.getPreferredSize();
                width = Math.max(width, d.width);
                height += d.height + GAP;
            }
        }
        return new Dimension(width + insets.left + insets.right, height + GAP + insets.top + insets.bottom);
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int width = parent.getWidth() - insets.left - insets.right;
        int y = insets.top + GAP;
        for (Component comp : parent.getComponents()) {
            if (comp.isVisible()) {
                int height = comp.getPreferredSize().height;
                comp.setBounds(insets.left, y, width, height);
                y += height + GAP;
            }
        }
    }
}
