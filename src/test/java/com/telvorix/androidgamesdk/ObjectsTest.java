/*
 * Tests game objects and their helpers. object(x, y) makes a 100 by 50 card at (x, y). The tests
 * cover movement at a speed, placing and centring, rotation in whole degrees, scaling about the
 * centre, and cloning. They also cover Polygon hit tests and bounds, holders that bound, hit-test
 * and iterate their objects, CompoundUpdater and Shapes.
 */
package com.telvorix.androidgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Objects, their motion, hit tests and holders. */
@RunWith(RobolectricTestRunner.class)
public class ObjectsTest {

    private static AndroidGameObject object(int x, int y) {
        return new AndroidCard(x, y, 0, 100, 50);
    }

    @Test
    public void anObjectMovesAtItsSpeedSettlesOnItsDestinationAndRunsItsActionOnce() {
        final AndroidGameObject card = object(0, 0);
        final AndroidGameObjectHolder holder = new AndroidGameObjectHolder(1);
        final int[] runs = {0};
        card.setActionRunner(new AndroidActionRunner() {
            @Override
            public void run() {
                runs[0]++;
            }
        });
        // Moving from (0, 0) to (100, 50) gives speeds of 0.65 and 0.325 px per ms, in the 2:1
        // ratio of the two distances.
        card.move(100, 50);
        assertEquals(0.65f, card.getVelocityX(), 1e-6);
        assertEquals(0.325f, card.getVelocityY(), 1e-6);
        // After 100 ms the left edge is at 65 and the top at 32.5. The dirty area joins the old
        // rectangle with the new one, whose far corner is (165, 82.5).
        final RectF dirty = card.update(100, holder);
        assertEquals(65, card.getObjectRect().left, 1e-3);
        assertTrue(dirty.contains(0, 0) && dirty.contains(165, 82));
        // Another 100 ms would carry the card to 130, but it stops at its destination, 100.
        card.update(100, holder);
        assertEquals(100, card.getObjectRect().left, 0);
        assertEquals(50, card.getObjectRect().top, 0);
        assertTrue(card.isSettled());
        card.moveObject(0, 0); // already there
        assertTrue(card.isSettled());
        // The action runner has run once, after the card settled.
        card.update(100, holder);
        assertEquals(1, runs[0]);
    }

    @Test
    public void placeJumpsMoveCenterCentresAndShiftKeepsTheDestination() {
        final AndroidGameObject card = object(0, 0);
        // place jumps at once. The dirty area covers both the old spot and the new far corner,
        // (299, 59), which is (200 + 100 − 1, 10 + 50 − 1).
        card.place(200, 10);
        assertEquals(200, card.getDestinationX(), 0);
        assertTrue(card.getDirtyRect().contains(0, 0) && card.getDirtyRect().contains(299, 59));
        // Centring a 100 by 50 card on (100, 50) puts its destination corner at (50, 25).
        card.moveCenter(100, 50);
        assertEquals(50, card.getDestinationX(), 0);
        assertEquals(25, card.getDestinationY(), 0);
        // Shifting by (0, 0) leaves the destination where it was.
        card.shift(0, 0);
        assertEquals(50, card.getDestinationX(), 0);
    }

    @Test
    public void rotationTurnsAtTheAngleSpeedToWholeDegreesOnly() {
        final AndroidGameObject card = object(0, 0);
        card.rotateObject(30);
        assertEquals(30, card.getDstAngle(), 0);
        card.update(40, new AndroidGameObjectHolder(1));
        assertEquals(10, card.getAngle(), 1e-3); // 0.25 degrees a millisecond for a 100-wide object
        // 100 ms more would add 25 degrees, but the turn stops at the destination angle, 30.
        card.update(100, new AndroidGameObjectHolder(1));
        assertEquals(30, card.getAngle(), 0);
        // Angles that are not whole degrees throw, and the destination angle keeps its old value.
        assertThrows(UnsupportedOperationException.class, () -> card.setDstAngle(12.5f));
        assertThrows(UnsupportedOperationException.class, () -> card.setDstAngle(-12.5f));
        assertEquals(30, card.getDstAngle(), 0);
        // A 0 by 0 card turns at 0.2 degrees per ms.
        assertEquals(0.2f, new AndroidCard(0, 0, 0, 0, 0).getAngleVelocity(), 0);
        assertTrue(card.contains(50, 25));
        assertFalse(card.contains(1, 1)); // a corner, turned away
    }

    @Test
    public void aTurnRepaintsTheAreaTheObjectNowCovers() {
        final AndroidGameObject card = object(0, 0);
        card.setDstAngle(90);
        // A 100 by 50 card turned 90 degrees about its centre (50, 25) spans x 25 to 75 and y −25
        // to 75, so the dirty area covers (25, −20, 75, 70).
        final RectF dirty = card.update(1000, new AndroidGameObjectHolder(1));
        assertEquals(90, card.getAngle(), 0);
        assertTrue(dirty.contains(25, -20, 75, 70));
    }

    @Test
    public void scalingKeepsTheCentreAndRepaintsTheOldAndNewBounds() {
        final AndroidGameObject card = object(0, 0);
        // Scaling by 1.5 makes the card 150 wide with its centre still at x 50, so its left edge
        // is at −25.
        card.scaleObject(1.5f);
        assertEquals(150, card.getObjectRect().width(), 1e-3);
        assertEquals(50, card.getObjectRect().centerX(), 1e-3);
        card.getDirtyRect().setEmpty();
        // Scales multiply: 50 × 1.5 × 0.5 gives a height of 37.5. The dirty area covers the old
        // 150 by 75 bounds from (−25, −12.5).
        card.scaleObject(0.5f);
        assertEquals(37.5f, card.getObjectRect().height(), 1e-3);
        assertEquals(25, card.getObjectRect().centerY(), 1e-3);
        assertTrue(card.getDirtyRect().contains(-25, -12, 125, 62));
    }

    @Test
    public void aCloneIsAnEqualSeparateObject() {
        final AndroidGameObject card = object(10, 20);
        card.rotateObject(90);
        card.place(10, 20); // its dirty area exists before the clone
        final AndroidGameObject copy = card.clone();
        assertNotSame(card, copy);
        assertEquals(card.getObjectRect(), copy.getObjectRect());
        assertEquals(90, copy.getDstAngle(), 0);
        // Placing the copy moves neither the original nor its dirty area, and the copy then moves
        // on its own.
        copy.place(50, 50);
        assertEquals(10, card.getObjectRect().left, 0);
        assertFalse(card.getDirtyRect().contains(140, 90));
        copy.move(60, 70);
        copy.update(1000, new AndroidGameObjectHolder(1));
        assertEquals(60, copy.getObjectRect().left, 0);
    }

    @Test
    public void polygonsHitTestAndBoundTheirTurnedRectangle() {
        final RectF rect = new RectF(0, 0, 100, 50);
        assertTrue(new Polygon(rect, 0).contains(50, 25));
        assertFalse(new Polygon(rect, 0).contains(150, 25));
        // Turned 90 degrees, the rectangle spans x 25 to 75 and y −25 to 75, so (50, 70) is inside
        // and (10, 25) is outside.
        final Polygon turned = new Polygon(rect, 90);
        assertTrue(turned.contains(50, 70));
        assertFalse(turned.contains(10, 25));
        assertTrue(new Polygon(rect, -90).contains(50, -20));
        // boundingRect gives the same rectangle on repeated calls. update moves the polygon to a
        // new rectangle, and the old area is left out of the new bounds.
        final RectF once = new RectF(turned.boundingRect());
        assertEquals(once, turned.boundingRect());
        final RectF far = turned.update(new RectF(1000, 1000, 1100, 1050), 0).boundingRect();
        assertTrue(far.contains(1000, 1000, 1100, 1050));
        assertFalse(far.contains(0, 0));
    }

    @Test
    public void aHolderBoundsHitTestsAndIteratesItsObjects() {
        final AndroidGameObjectHolder holder = new AndroidGameObjectHolder(1);
        assertTrue(holder.contains(100, 100)); // empty: its own 100x100 area
        final AndroidGameObject bottom = object(0, 0);
        final AndroidGameObject top = object(0, 0);
        final ArrayList<AndroidGameObject> both = new ArrayList<AndroidGameObject>(List.of(bottom, top));
        // Cards added after the holder moves to x 10 are at x 10 too, so (5, 5) hits nothing while
        // (20, 20) hits the card added last.
        holder.xPos = 10;
        holder.addAll(both);
        int count = 0;
        for (AndroidGameObject ignored : holder) {
            count++;
        }
        assertEquals(2, count);
        assertSame(top, holder.touchedObject(20, 20));
        assertNull(holder.touchedObject(5, 5));
        assertFalse(holder.contains(200, 200));
        holder.add(object(300, 300), null);
        // Bounds run from the holder's x 10 to 300 + 100 wide and 300 + 50 high.
        assertEquals(new RectF(10, 0, 400, 350), holder.getBounds());
        assertSame(top, holder.intersects(object(90, 40)));
    }

    @Test
    public void aCompoundUpdaterReportsTheUnionOfItsUpdatersOrNothing() {
        final AndroidGameObject card = object(0, 0);
        final CompoundUpdater updater = new CompoundUpdater(card);
        updater.addUpdater(new LinearUpdater(card));
        final AndroidGameObjectHolder holder = new AndroidGameObjectHolder(1);
        // Nothing moved, so the updater reports null; after a move it reports a rectangle.
        assertNull(updater.update(16, holder));
        card.move(10, 0);
        assertTrue(updater.update(16, holder).contains(0, 0));
    }

    @Test
    public void shapesScaleFromTheirBaseSize() {
        final RectF bounds = new RectF();
        // DIAMOND at scale 3 is 24 by 30, and an unknown shape id gives empty bounds.
        Shapes.makeShape(Shapes.DIAMOND, 3).computeBounds(bounds, true);
        assertEquals(new RectF(0, 0, 24, 30), bounds);
        Shapes.makeShape(99, 3).computeBounds(bounds, true);
        assertTrue(bounds.isEmpty());
    }
}
