/*
 * Holds the image Matrix, a second "previous" matrix, and one 9-float buffer that every read
 * reuses. The getters copy the whole matrix into that buffer and pick entries by Matrix's standard
 * layout: 0 is scale X, 2 is translate X, 4 is scale Y and 5 is translate Y. Bundle save writes
 * the current values, and restore loads them into the previous matrix only.
 */
package PridaVik.TouchImageView;

import android.graphics.Matrix;
import android.os.Bundle;

// Handles matrix operations and transformations for TouchImageView
class TouchImageViewMatrix {

    private Matrix matrix;
    private Matrix prevMatrix;
    // Reusable buffer for reading and writing the 9 matrix values
    private float[] matrixValues;

    TouchImageViewMatrix() {
        matrix = new Matrix();
        prevMatrix = new Matrix();
        matrixValues = new float[9];
    }

    Matrix getMatrix() {
        return matrix;
    }
    
    Matrix getPrevMatrix() {
        return prevMatrix;
    }

    /**
     * The returned array is the shared buffer, so the next getter call overwrites it; callers that
     * need a snapshot must copy it.
     */
    float[] getValues() {
        // Reuse array to avoid allocation
        matrix.getValues(matrixValues);
        return matrixValues;
    }

    void setValues(float[] values) {
        matrix.setValues(values);
    }

    /**
     * The values pass through the buffer, so this also overwrites whatever an earlier getValues
     * caller still holds.
     */
    void savePreviousValues() {
        matrix.getValues(matrixValues);
        prevMatrix.setValues(matrixValues);
    }

    float getTransX() {
        matrix.getValues(matrixValues);
        return matrixValues[2];
    }

    float getTransY() {
        matrix.getValues(matrixValues);
        return matrixValues[5];
    }

    float getScaleX() {
        matrix.getValues(matrixValues);
        return matrixValues[0];
    }

    float getScaleY() {
        matrix.getValues(matrixValues);
        return matrixValues[4];
    }

    void setScale(float scaleX, float scaleY) {
        matrix.setScale(scaleX, scaleY);
    }

    void postScale(float scaleX, float scaleY, float pivotX, float pivotY) {
        matrix.postScale(scaleX, scaleY, pivotX, pivotY);
    }

    void postTranslate(float transX, float transY) {
        matrix.postTranslate(transX, transY);
    }

    /**
     * Only the two translation entries change and scale is kept. A matrix with scale 2 and
     * translation (10, 20) given setTranslation(0, 0) still has scale 2.
     */
    void setTranslation(float x, float y) {
        matrix.getValues(matrixValues);
        matrixValues[2] = x;
        matrixValues[5] = y;
        matrix.setValues(matrixValues);
    }

    public void saveToBundle(Bundle bundle) {
        matrix.getValues(matrixValues);
        bundle.putFloatArray("matrix", matrixValues);

    }

    public void restoreFromBundle(Bundle bundle) {
        float[] savedValues = bundle.getFloatArray("matrix");
        // Keep the current buffer when the bundle holds no matrix
        if (savedValues != null) {
            // The saved array becomes the buffer itself, and the current matrix is left unchanged
            // here.
            matrixValues = savedValues;
            prevMatrix.setValues(matrixValues);
        }

    }
}
