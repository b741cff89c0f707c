/*
 * Draws a board of hexagonal fields from a KBIFieldArray. Each field is filled with a color chosen
 * by its terrain type, and an occupied field also gets a rotated rectangle in the occupant's
 * color. The mouse handlers change the shared state that paintComponent reads: dragging updates
 * the pan offset, the wheel updates the zoom scale, and moving the mouse updates the hovered row
 * and column shown as a label. paintComponent stores the inverse of its drawing transform in a
 * field. mouseMoved uses that inverse to map pixels to board coordinates, so hover detection needs
 * at least one paint to have run first.
 */
package gameserver.game.KB.gui;

import gameserver.game.KB.KBIField;
import gameserver.game.KB.KBIFieldArray;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

import javax.swing.JPanel;

public class KBBoardPanel extends JPanel
        implements MouseMotionListener, MouseListener, MouseWheelListener {
    private static final Color BROWN = new Color(160, 82, 45);
    private static final Color SAND = new Color(238, 232, 170);
    private static final Color FLOWER = new Color(85, 33, 146);
    private static final Color FORREST = new Color(34, 139, 34);
    private static final Color GRAS = new Color(124, 252, 0);
    private static final Color MOUNTAIN = new Color(56, 53, 53);
    private static final Color WATER = new Color(100, 149, 237);

    private static final double settlementShortEdge = 20;
    /**
     * The long side of a settlement rectangle is the short side times the golden ratio: 20 × 1.618
     * ≈ 32.36 board units.
     */
    private static final double settlementLongEdge = settlementShortEdge * (1.0 + Math.sqrt(5)) / 2;

    private static final double initialEdgeLength = 50;
    /**
     * This is the distance from a hexagon's center to the middle of a side. With an edge of 50 it
     * is 50 × √3 / 2 ≈ 43.30, so neighbouring centers in a row are 86.60 apart.
     */
    private static final double centerToWallDistance = initialEdgeLength * Math.sqrt(3) * .5;

    /**
     * Each wheel notch changes the scale by 0.005, and the result is clamped to the range 0.1 to
     * 1.5. The scale starts at the minimum, so the board first shows fully zoomed out.
     */
    private static final double wheelScale = .005;
    private static final double scaleMin = 0.1;
    private static final double scaleMax = 1.5;

    private AffineTransform transform;
    private double scale = scaleMin;
    private Point2D.Double translate;
    private Point clickPosition;
    /**
     * Each field gets one random settlement angle in the range [0, π). It is drawn once per
     * setBoard, so the rectangles keep their orientation across repaints.
     */
    private double[][] rotationOfSettlements;
    private int rows;
    private int columns;

    /**
     * A value of -1 means no field is hovered; mouseover_column only has a meaning while the row
     * is 0 or more.
     */
    private int mouseover_row = -1;
    private int mouseover_column;

    protected KBIFieldArray board;

    public KBBoardPanel(KBIFieldArray board) {
        setBoard(board);
        this.addMouseListener(this);
        this.addMouseWheelListener(this);
        this.addMouseMotionListener(this);
    }

    /**
     * Caches the board size and resets the pan to the origin but keeps the current zoom. It then
     * draws new settlement angles. The board must not be null, because its size is read right
     * away.
     */
    public void setBoard(KBIFieldArray board) {
        this.board = board;
        rows = board.getRows();
        columns = board.getColumns();

        translate = new Point2D.Double(0, 0);

        rotationOfSettlements = new double[rows][columns];
        for (int r = 0; r < rows; ++r)
            for (int c = 0; c < columns; ++c)
                rotationOfSettlements[r][c] = Math.random() * Math.PI;

        repaint();
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setBackground(new Color(250, 250, 210));
            g2.clearRect(0, 0, this.getWidth(), this.getHeight());

            AffineTransform windowTransform = g2.getTransform();
            // The order is panel center, then zoom, then pan. This means translate is measured in
            // board units, which is why mouseDragged divides the screen movement by the scale.
            g2.translate(getWidth() / 2, getHeight() / 2);
            g2.scale(scale, scale);
            g2.translate(translate.getX(), translate.getY());

            try {
                // The inverse maps panel pixels back to board coordinates for hover detection,
                // without the window offset and device scale of the graphics. If the inversion
                // fails, the previous inverse is kept.
                transform = g2.getTransform().createInverse();
                transform.concatenate(windowTransform);
            } catch (NoninvertibleTransformException e) {
            }

            if (board == null)
                return;
            for (int r = 0; r < rows; ++r)
                for (int c = 0; c < columns; ++c)
                    drawField(g2, board.getField(r, c), r, c);

        } finally {
            g2.dispose();
        }

        // The label uses a fresh, untransformed Graphics. It therefore stays 10 px from the left
        // and 30 px above the bottom at any zoom or pan.
        if (mouseover_row == -1)
            return;

        Graphics2D g3 = (Graphics2D) g.create();
        try {
            g3.drawString(mouseover_row + " " + mouseover_column, 10, this.getHeight() - 30);
        } finally {
            g3.dispose();
        }
    }

    private void drawField(Graphics2D g2, KBIField field, int row, int col) {
        // odd rows are shifted right by half a hexagon and interlock with the rows above
        Point2D.Double center = new Point2D.Double(2 * col * centerToWallDistance + ((row % 2 == 0) ? 0 : centerToWallDistance),
                (row % 2 == 0) ? 3 * row / 2.0 * initialEdgeLength : 3 * initialEdgeLength / 2 + 3 * initialEdgeLength * (row - 1.0) / 2.0);

        // The first vertex lies straight below the center at a distance of one edge length, since
        // a regular hexagon's circumradius equals its edge. Five 60° rotations give the other
        // vertices, and closePath adds the sixth side, giving a pointy-top hexagon. Example: for
        // row 1, column 0 the center is (43.30, 75) and the first vertex is (43.30, 125). Both row
        // branches of the center formula give a y of 75 × row.
        Point2D.Double point_current = new Point2D.Double(center.x, center.y + initialEdgeLength);
        AffineTransform rotation = AffineTransform.getRotateInstance(Math.PI / 3, center.x, center.y);

        Path2D.Double path = new Path2D.Double();
        path.moveTo(point_current.x, point_current.y);
        for (int i = 0; i < 5; ++i) {
            rotation.transform(point_current, point_current);
            path.lineTo(point_current.x, point_current.y);
        }

        path.closePath();

        // A terrain type not listed here leaves whatever color was set last.
        switch (field.getTerrainType()) {
            case CANYON:
                g2.setColor(BROWN);
                break;
            case CASTLE:
                g2.setColor(Color.BLACK);
                break;
            case DESERT:
                g2.setColor(SAND);
                break;
            case FLOWER:
                g2.setColor(FLOWER);
                break;
            case FORREST:
                g2.setColor(FORREST);
                break;
            case GRAS:
                g2.setColor(GRAS);
                break;
            case MOUNTAIN:
                g2.setColor(MOUNTAIN);
                break;
            case SPECIAL_PLACE:
                g2.setColor(Color.WHITE);
                break;
            case WATER:
                g2.setColor(WATER);
                break;
        }

        g2.fill(path);
        g2.setColor(Color.DARK_GRAY);
        g2.draw(path);

        if (field.isOccupied()) {
            // Builds an axis-aligned 32.36 × 20 rectangle centered on the field, then turns it
            // about the center by the field's stored angle.
            path = new Path2D.Double();
            path.moveTo(center.x - settlementLongEdge / 2, center.y - settlementShortEdge / 2);
            path.lineTo(center.x + settlementLongEdge / 2, center.y - settlementShortEdge / 2);
            path.lineTo(center.x + settlementLongEdge / 2, center.y + settlementShortEdge / 2);
            path.lineTo(center.x - settlementLongEdge / 2, center.y + settlementShortEdge / 2);
            path.closePath();

            rotation = AffineTransform.getRotateInstance(rotationOfSettlements[row][col], center.x, center.y);
            Shape shape = rotation.createTransformedShape(path);

            g2.setColor(field.getOccupant().getColor());
            g2.fill(shape);
            g2.setColor(Color.BLACK);
            g2.draw(shape);
        }
    }

    @Override public void mouseClicked(MouseEvent event) {
        clickPosition = event.getLocationOnScreen();
    }

    @Override public void mouseEntered(MouseEvent event) {
    }

    @Override public void mouseExited(MouseEvent event) {
    }

    @Override public void mousePressed(MouseEvent event) {
        clickPosition = event.getLocationOnScreen();
    }

    @Override public void mouseReleased(MouseEvent event) {
    }

    /**
     * The screen movement since the last event is divided by the scale to turn it into board
     * units. For example, a 10 px drag at scale 0.5 pans the board by 20 units. clickPosition must
     * already be set by mousePressed. Using screen coordinates keeps the step correct even while
     * the component moves.
     */
    @Override public void mouseDragged(MouseEvent event) {
        Point mousePos = event.getLocationOnScreen();

        translate.setLocation(translate.getX() + 1 / scale * (mousePos.getX() - clickPosition.getX()),
                translate.getY() + 1 / scale * (mousePos.getY() - clickPosition.getY()));

        clickPosition = mousePos;

        repaint();
    }

    /**
     * Maps the pointer into board coordinates with the inverse stored by paintComponent, then
     * scans fields row by row. The first field whose center is within 50 units wins. That radius
     * is larger than the 43.30 wall distance, so near shared sides the field scanned first takes
     * the hover. The center formula repeats the one in drawField, and the two must stay the same.
     */
    @Override public void mouseMoved(MouseEvent event) {
        Point2D.Double mousePoint = new Point2D.Double(event.getPoint().getX(), event.getPoint().getY());
        transform.transform(mousePoint, mousePoint);

        for (int r = 0; r < rows; ++r) {
            for (int c = 0; c < columns; ++c) {
                Point2D.Double center = new Point2D.Double(2 * c * centerToWallDistance
                        + ((r % 2 == 0) ? 0 : centerToWallDistance),
                        (r % 2 == 0) ? 3 * r / 2.0 * initialEdgeLength : 3 * initialEdgeLength / 2 + 3 * initialEdgeLength * (r - 1.0) / 2.0);
                if (center.distance(mousePoint) < this.initialEdgeLength) {
                    mouseover_row = r;
                    mouseover_column = c;
                    this.repaint();
                    return;
                }
            }
        }

        // The repaint hides the label of the field hovered before.
        mouseover_row = -1;
        this.repaint();
    }

    /**
     * getWheelRotation is negative when the wheel turns away from the user, which zooms out. For
     * example, 3 notches toward the user at scale 0.1 give 0.115.
     */
    @Override public void mouseWheelMoved(MouseWheelEvent event) {
        scale += wheelScale * event.getWheelRotation();

        if (scale < scaleMin)
            scale = scaleMin;
        else if (scale > scaleMax)
            scale = scaleMax;

        repaint();
    }
}
