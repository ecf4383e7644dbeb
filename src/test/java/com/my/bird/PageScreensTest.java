/*
 * Follows the editor into its two page screens using the real Intents the editor starts, so the
 * extras it sends and the way each screen reads them are checked together. The preview must load
 * main.html as a file: URL with file access on. The file editor must show the default page and
 * save an edit back to disk.
 */
package com.my.bird;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.my.bird.EditorActivityTest.click;
import static com.my.bird.EditorActivityTest.open;
import static com.my.bird.EditorActivityTest.project;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageScreensTest {

    @Test
    public void viewShowsTheFileAsAWebPage() {
        EditorActivity editor = open();
        editor.findViewById(R.id._fab).performClick();
        Intent preview = shadowOf(editor).getNextStartedActivity();
        // Built from the queued Intent, ViewActivity gets exactly the path extra the editor sent.
        ViewActivity page = Robolectric.buildActivity(ViewActivity.class, preview).setup().get();
        WebView web = page.findViewById(R.id.webview1);
        // Robolectric's WebView shadow records the last URL passed to loadUrl without rendering
        // the page.
        assertEquals("file://" + project() + "/main.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(true, web.getSettings().getAllowFileAccess());
    }

    @Test
    public void fileEditorShowsEditsAndSavesTheFile() {
        EditorActivity editor = open();
        click(editor, "main.html");
        Intent edit = shadowOf(editor).getNextStartedActivity();
        FileditorActivity fileditor = Robolectric.buildActivity(FileditorActivity.class, edit).setup().get();
        EditText text = fileditor.findViewById(R.id.edittext1);
        assertEquals("<html>\n<h1> Hello World </h1>\n</html>", text.getText().toString());
        text.setText("<p>changed</p>");
        // button1 is Save, and afterwards the file holds exactly the new text, with the old page
        // replaced.
        fileditor.findViewById(R.id.button1).performClick();
        assertEquals("<p>changed</p>", FileUtil.readFile(project() + "/main.html"));
    }
}
