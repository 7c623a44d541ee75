/*
 * Stand-in for the file-dialogs library, which no registry here serves: only what DetailActivity
 * uses. The activity that shows the dialog is its listener.
 */
package com.rustamg.filedialogs;

import android.support.v4.app.DialogFragment;

import java.io.File;

public abstract class FileDialog extends DialogFragment {

    public interface OnFileSelectedListener {
        void onFileSelected(FileDialog dialog, File file);
    }
}
