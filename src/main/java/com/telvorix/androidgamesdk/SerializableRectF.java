package com.telvorix.androidgamesdk;

import android.graphics.RectF;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Rectangle made to be serialized.
 */
public class SerializableRectF extends RectF implements Serializable {
    /**
     * The serialVersionUID.
     */
    private static final long serialVersionUID = -313168571524882198L;

    /**
     * Instantiates a new serializable rectangle.
     *
     * @param left   the left
     * @param top    the top
     * @param right  the right
     * @param bottom the bottom
     */
    public SerializableRectF(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    /**
     * Override serialization.
     *
     * @param stream the stream
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        // RectF is not Serializable, so its fields are not saved by default and are written here
        // by hand. The order is left, right, top, bottom.
        stream.writeFloat(left);
        stream.writeFloat(right);
        stream.writeFloat(top);
        stream.writeFloat(bottom);
    }

    /**
     * Read in values in this stream and assign them to the class.
     *
     * @param stream the stream
     * @throws IOException            Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        // read in the floats in the same order
        // we wrote them out
        left = stream.readFloat();
        // Changing this order or the count of floats breaks reading streams written earlier.
        right = stream.readFloat();
        top = stream.readFloat();
        bottom = stream.readFloat();
    }

}
