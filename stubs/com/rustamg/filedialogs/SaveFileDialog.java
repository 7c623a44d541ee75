/*
 * Stand-in for the file-dialogs library, which no registry here serves: a small save dialog that
 * asks for a file name in the external storage folder.
 */
package com.rustamg.filedialogs;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;

/**
 * A blank name only shows an error on the field; any other name, trimmed, becomes a file under
 * external storage that goes to the activity's onFileSelected before the dialog closes.
 */
public class SaveFileDialog extends FileDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(getActivity());
        name.setHint("File name");
        name.setSingleLine();
        Button save = new Button(getActivity());
        save.setText("Save");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName = name.getText().toString().trim();
                if (fileName.isEmpty()) {
                    name.setError("Please input a file name.");
                    return;
                }
                File file = new File(Environment.getExternalStorageDirectory(), fileName);
                ((OnFileSelectedListener) getActivity()).onFileSelected(SaveFileDialog.this, file);
                dismiss();
            }
        });
        layout.addView(name);
        layout.addView(save);
        return layout;
    }
}
