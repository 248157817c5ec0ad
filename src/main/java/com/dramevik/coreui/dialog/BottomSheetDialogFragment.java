/*
 * Fragment whose dialog is a Material BottomSheetDialog built on the fragment's context and
 * current theme, so a theme set through setStyle applies to the sheet.
 */
package com.dramevik.coreui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BottomSheetDialogFragment extends AppCompatDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog fragmentBottomSheet = new BottomSheetDialog(getContext(), getTheme());
        return fragmentBottomSheet;
    }
}
