package com.pelvaro.cvmaker.resume;

import com.pelvaro.cvmaker.util.ImageUtils;
import com.github.gcacace.signaturepad.views.SignaturePad;

class SignatureCallback implements SignaturePad.OnSignedListener {
    final ContactFragment fragment;

    SignatureCallback(ContactFragment fragment) { this.fragment = fragment; }

    @Override public void onClear() { }
    /**
     * Deletes the signature stored under the fragment's imageKey. The other two callbacks do
     * nothing.
     */
    @Override public void onSigned() {
        ImageUtils.deleteSignature(fragment.getActivity(), fragment.imageKey);
    }
    @Override public void onStartSigning() { }
}
