// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (android-image-cropper, not served):
// the app uses only its nested CropResult type, so only that is here.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public final class CropImageView {
    private CropImageView() {
    }

    /**
     * Outcome of a crop: the Uri of the cropped image, or the error that stopped it.
     */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
