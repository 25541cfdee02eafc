package com.pelvaro.cvmaker.resume;

import com.pelvaro.cvmaker.util.ImageUtils;
import com.github.gcacace.signaturepad.views.SignaturePad;

class SignatureCallback implements SignaturePad.a_2 {
    final ContactFragment fragment;

    SignatureCallback(ContactFragment fragment) { this.fragment = fragment; }

    @Override public void a() { }
    /**
     * Deletes the stored signature at the fragment's imagePath. The other two callbacks do
     * nothing.
     */
    @Override public void b() {
        ImageUtils.deleteSignature(fragment.k(), fragment.imagePath);
    }
    @Override public void c() { }
}
