/*
 * Dialog fragment whose content is inflated from the cat_face_loading_ads layout. onCreateDialog
 * builds the dialog through the superclass and keeps it in the dialog field before returning it.
 */
package com.telmelix.cat.face.editor.f;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmelix.cat.face.editor.R;

/**
 * Turns off the lint check on how this fragment is constructed.
 */
@SuppressLint("ValidFragment")
public class LoadingDialogFragment extends DialogFragment {

    Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cat_face_loading_ads, container, false);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }
}
