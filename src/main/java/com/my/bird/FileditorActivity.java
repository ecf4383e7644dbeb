/*
 * Edits one text file. On create, the path from the "path" extra is read with FileUtil.readFile
 * into the text box. The button writes the box's current text back to the same path with
 * FileUtil.writeFile, replacing the file.
 */
package com.my.bird;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the text of the file at the "path" extra for editing; Save writes it back to that file. */
public class FileditorActivity extends AppCompatActivity {

    private String path = "";

    private EditText edittext1;
    private Button button1;

    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.fileditor);
        initialize(_savedInstanceState);
        initializeLogic();
    }

    private void initialize(Bundle _savedInstanceState) {
        edittext1 = findViewById(R.id.edittext1);
        button1 = findViewById(R.id.button1);
        // The lambda reads the path field when clicked, not when it is set up, so it sees the
        // value initializeLogic stores just after.
        button1.setOnClickListener(v -> FileUtil.writeFile(path, edittext1.getText().toString()));
    }

    private void initializeLogic() {
        path = getIntent().getStringExtra("path");
        edittext1.setText(FileUtil.readFile(path));
    }
}
