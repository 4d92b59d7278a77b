package com.drararia.browser.utils;

import android.content.DialogInterface;

/**
 * Simple "No operation" {@link DialogInterface.OnClickListener}.
 *
 */
final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    NoOpDialogClickListener() {
        // Do nothing by default.
    }

    /**
     * For a button that needs a listener but should run no code of its own.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
       //-- Do nothing by default.
    }


}
