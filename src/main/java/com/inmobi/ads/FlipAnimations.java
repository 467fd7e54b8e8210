package com.inmobi.ads;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Class which holds 3D flip animations
 */
final class FlipAnimations {
    static final class FlipXAnimation extends Animation {
        private final float pivotY;
        private final float toDegrees;
        private Camera camera;
        private final boolean reverse;
        private final float depth;
        private final float pivotX;
        private final float fromDegrees;

        /**
         * Creates a new 3D rotation on the X axis from 0 to 90 degrees. The
         * rotation is performed around a center point on the 2D space, defined
         * by a pair of X and Y coordinates, called centerX and centerY.
         *
         * @param centerX X coordinate of the point around which to rotate.
         * @param centerY Y coordinate of the point around which to rotate.
         */
        public FlipXAnimation(float centerX, float centerY) {
            fromDegrees = 0.0f;
            toDegrees = 90.0f;
            pivotX = centerX;
            pivotY = centerY;
            depth = 0;
            reverse = true;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The Camera is created here, so applyTransformation relies on initialize having run
            // first.
            camera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            final float fromDegrees = this.fromDegrees;
            // Linear from fromDegrees to toDegrees. For example, interpolatedTime 0.5 gives 45
            // degrees.
            float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

            final float centerX = pivotX;
            final float centerY = pivotY;
            final Camera camera = this.camera;

            final Matrix matrix = transformation.getMatrix();

            // save and restore keep each frame's rotation from accumulating on the shared Camera.
            camera.save();
            // With depth 0, both branches translate by zero. depth scales the z offset over time
            // when it is nonzero.
            if (reverse) {
                camera.translate(0.0f, 0.0f, depth * interpolatedTime);
            } else {
                camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
            }
            camera.rotateX(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            // Moving the pivot to the origin before the camera matrix and back after it rotates
            // the view about centerX, centerY instead of its top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    static final class FlipYAnimation extends Animation {
        private final float pivotY;
        private final float toDegrees;
        private Camera camera;
        private final boolean reverse;
        private final float depth;
        private final float pivotX;
        private final float fromDegrees;
        /**
         * Creates a new 3D rotation on the Y axis from 0 to 90 degrees. The
         * rotation is performed around a center point on the 2D space, defined
         * by a pair of X and Y coordinates, called centerX and centerY.
         *
         * @param centerX X coordinate of the point around which to rotate.
         * @param centerY Y coordinate of the point around which to rotate.
         */
        public FlipYAnimation(float centerX, float centerY) {
            fromDegrees = 0.0f;
            toDegrees = 90.0f;
            pivotX = centerX;
            pivotY = centerY;
            depth = 0;
            reverse = true;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            final float fromDegrees = this.fromDegrees;
            // Same interpolation as FlipXAnimation, but the rotation is about the Y axis.
            float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

            final float centerX = pivotX;
            final float centerY = pivotY;
            final Camera camera = this.camera;

            final Matrix matrix = transformation.getMatrix();

            camera.save();
            if (reverse) {
                camera.translate(0.0f, 0.0f, depth * interpolatedTime);
            } else {
                camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
            }
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
