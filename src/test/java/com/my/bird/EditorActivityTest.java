/*
 * Drives the project editor screen under Robolectric through its views, as a user would, and
 * checks both the rows it shows and the files it leaves in the project folder. Each test makes
 * project "site" on the main screen and opens it from there, so it gets id 0 and the folder
 * root()/projects/0. Helpers from MainActivityTest grant storage and make the project. make fills
 * the editor's create panel, and names reads the row labels. click and rowOf find a row by its
 * label, so the tests do not depend on row order.
 */
package com.my.bird;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.my.bird.MainActivityTest.create;
import static com.my.bird.MainActivityTest.root;
import static com.my.bird.MainActivityTest.row;
import static com.my.bird.MainActivityTest.shown;
import static com.my.bird.MainActivityTest.start;
import static com.my.bird.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    /** Project "site" made on the main screen and opened with a tap, as the app joins them. */
    static EditorActivity open() {
        MainActivity main = start();
        create(main, "site");
        // The only row is tapped, and the Intent it starts, carrying the project's extras, is
        // handed straight to a new EditorActivity.
        shadowOf((ListView) main.findViewById(R.id.listview1)).performItemClick(0);
        return Robolectric.buildActivity(EditorActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static String project() {
        // Holds while "site" is the first project made, since ids count up from 0.
        return root() + "/projects/0";
    }

    /** Create panel: name, then the spinner's type (0 Folder, 1 .html, 2 .css, 3 .txt, 4 Others). */
    static void make(EditorActivity editor, String name, int type, String extension) {
        // The add icon opens the create panel; the extension field counts only for type 4, as b
        // gets .css from type 2 while img keeps the typed .png.
        editor.findViewById(R.id.imageview1).performClick();
        ((Spinner) editor.findViewById(R.id.spinner1)).setSelection(type);
        // The spinner's selection listener runs from a posted message, so the looper is idled
        // before the name fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) editor.findViewById(R.id.edittext1)).setText(name);
        ((EditText) editor.findViewById(R.id.edittext2)).setText(extension);
        editor.findViewById(R.id.button2).performClick();
    }

    static List<String> names(Activity editor) {
        ListView list = editor.findViewById(R.id.listview1);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // row idles the looper so the ListView has laid out its children; getChildAt counts
            // visible children, which matches positions while the list is not scrolled.
            names.add(((TextView) row(editor, i).findViewById(R.id.textview1)).getText().toString());
        }
        return names;
    }

    static void click(Activity editor, String name) {
        // The position comes from the label, so the click lands on the named row whatever the sort
        // order.
        shadowOf((ListView) editor.findViewById(R.id.listview1)).performItemClick(names(editor).indexOf(name));
    }

    static View rowOf(Activity editor, String name) {
        return row(editor, names(editor).indexOf(name));
    }

    static String started(Activity activity, Class<?> screen) {
        // Takes the next queued Intent, so a later call sees the one after it, checks that it
        // targets the given screen and returns its path extra.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("path");
    }

    @Test
    public void opensOnTheProjectFoldersFirstWithIcons() {
        EditorActivity editor = open();
        // A new project starts with this default main.html.
        assertEquals("<html>\n<h1> Hello World </h1>\n</html>", FileUtil.readFile(project() + "/main.html"));
        make(editor, "b", 2, "");
        make(editor, "img", 4, ".png");
        make(editor, "css", 0, "");
        // css is made last but listed first, so folders sort ahead of files.
        assertEquals("css", names(editor).get(0));
        // Icons pair with names by index: the folder icon, then one icon for each of the
        // extensions .html, .css and .png.
        int[] icons = {R.drawable.ic_folder_open_grey, R.drawable.html, R.drawable.css, R.drawable.png};
        String[] order = {"css", "main.html", "b.css", "img.png"};
        for (int i = 0; i < order.length; i++) {
            ImageView icon = rowOf(editor, order[i]).findViewById(R.id.imageview1);
            assertEquals(order[i], icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // A folder row hides the view entry in its tools.
        assertEquals(View.GONE, shown(rowOf(editor, "css"), R.id.linearcview));
    }

    @Test
    public void listsTheProjectOnceStorageIsAnswered() {
        create(start(), "site");
        // Storage is withdrawn before the editor is built, so it can list the project only from
        // the later callback; both result codes are 0, PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(MainActivityTest.STORAGE);
        // Only the id extra is given, and it is enough for the editor to find project 0's folder.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                new Intent().putExtra("id", "0")).setup().get();
        editor.onRequestPermissionsResult(1000, MainActivityTest.STORAGE, new int[] {0, 0});
        assertEquals(List.of("main.html"), names(editor));
    }

    @Test
    public void foldersAreEnteredAndBackGoesUpThenCloses() {
        EditorActivity editor = open();
        make(editor, "css", 0, "");
        // Entering css makes it the current folder, so the next create lands inside it.
        click(editor, "css");
        make(editor, "style", 2, "");
        assertTrue(new File(project() + "/css/style.css").isFile());
        assertEquals(List.of("style.css"), names(editor));
        // The first back goes up to the project root without closing; only a back at the root
        // finishes the screen.
        editor.onBackPressed();
        assertTrue(names(editor).contains("main.html"));
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void createMakesFoldersAndEmptyFilesOfEachType() {
        EditorActivity editor = open();
        make(editor, "dir", 0, "");
        make(editor, "page", 1, "");
        make(editor, "look", 2, "");
        make(editor, "notes", 3, "");
        make(editor, "app", 4, ".js");
        assertTrue(new File(project() + "/dir").isDirectory());
        for (String file : new String[] {"page.html", "look.css", "notes.txt", "app.js"}) {
            assertTrue(file, new File(project() + "/" + file).isFile());
            assertEquals("", FileUtil.readFile(project() + "/" + file));
        }
        assertEquals(View.GONE, editor.findViewById(R.id.lineardialog).getVisibility());

        // An empty name keeps the panel open and creates nothing, so the folder still holds
        // main.html plus the five entries above, 6 in all.
        make(editor, "", 1, "");
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lineardialog).getVisibility());
        assertEquals(6, new File(project()).list().length);
        // button1 cancels the panel and brings the list back.
        editor.findViewById(R.id.button1).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.lineardialog).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.listview1).getVisibility());
    }

    @Test
    public void chooseImportsThePickedFile() throws Exception {
        EditorActivity editor = open();
        // The picked file lies outside the project, and its two dots show where the name is split,
        // at the last dot: picked.min and .css.
        File picked = new File(root(), "picked.min.css");
        java.nio.file.Files.write(picked.toPath(), "a{}".getBytes());
        editor.findViewById(R.id.imageview1).performClick();
        ((Spinner) editor.findViewById(R.id.spinner1)).setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        // Returning the file: Uri fills the name and extension fields; Create then copies the
        // file's bytes into the project.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals("picked.min", ((EditText) editor.findViewById(R.id.edittext1)).getText().toString());
        assertEquals(".css", ((EditText) editor.findViewById(R.id.edittext2)).getText().toString());
        editor.findViewById(R.id.button2).performClick();
        assertEquals("a{}", FileUtil.readFile(project() + "/picked.min.css"));
    }

    @Test
    public void tapOpensTheFileEditorAfterTheCautionForImages() {
        EditorActivity editor = open();
        click(editor, "main.html");
        assertEquals(project() + "/main.html", started(editor, FileditorActivity.class));

        make(editor, "photo", 4, ".png");
        click(editor, "photo.png");
        // A .png asks first: the negative button dismisses the dialog and starts nothing, while
        // the positive one opens the file editor anyway.
        AlertDialog caution = ShadowAlertDialog.getLatestAlertDialog();
        caution.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(caution.isShowing());
        // null shows that nothing was queued after the main.html Intent, which started() has
        // already taken.
        assertNull(shadowOf(editor).getNextStartedActivity());
        click(editor, "photo.png");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(project() + "/photo.png", started(editor, FileditorActivity.class));
    }

    @Test
    public void rowToolsDeleteViewAndRename() {
        EditorActivity editor = open();
        make(editor, "a", 3, "");
        tap(rowOf(editor, "a.txt"), R.id.imageviewcoptions);
        // linear6 swaps the tools for the delete question; no (lineardeleten) swaps back to the
        // tools, and yes (lineardeletey) removes the file.
        tap(rowOf(editor, "a.txt"), R.id.linear6);
        tap(rowOf(editor, "a.txt"), R.id.lineardeleten);
        assertEquals(View.VISIBLE, shown(rowOf(editor, "a.txt"), R.id.lineartools));
        tap(rowOf(editor, "a.txt"), R.id.linear6);
        tap(rowOf(editor, "a.txt"), R.id.lineardeletey);
        assertFalse(new File(project() + "/a.txt").exists());
        assertEquals(List.of("main.html"), names(editor));

        tap(rowOf(editor, "main.html"), R.id.imageviewcoptions);
        tap(rowOf(editor, "main.html"), R.id.linear6);
        tap(rowOf(editor, "main.html"), R.id.lineardeletey);
        // main.html is kept: yes only shows this refusal and leaves the file.
        assertEquals("You can't delete main file", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(new File(project() + "/main.html").exists());

        tap(rowOf(editor, "main.html"), R.id.imageviewcoptions);
        tap(rowOf(editor, "main.html"), R.id.linearcview);
        assertEquals(project() + "/main.html", started(editor, ViewActivity.class));

        make(editor, "css", 0, "");
        click(editor, "css");
        make(editor, "a", 2, "");
        // Back leaves css so that its row can be renamed from the root.
        editor.onBackPressed();
        tap(rowOf(editor, "css"), R.id.imageviewcoptions);
        tap(rowOf(editor, "css"), R.id.linearcrename);
        assertEquals("css", ((EditText) editor.findViewById(R.id.edittext1)).getText().toString());
        ((EditText) editor.findViewById(R.id.edittext1)).setText("style");
        editor.findViewById(R.id.button2).performClick();
        // Renaming moves the folder together with its contents, and the list still puts the folder
        // first.
        assertFalse(new File(project() + "/css").exists());
        assertTrue(new File(project() + "/style/a.css").isFile());
        assertEquals(List.of("style", "main.html"), names(editor));
        tap(rowOf(editor, "style"), R.id.imageviewcoptions);
        tap(rowOf(editor, "style"), R.id.linearcrename);
        // Submitting the unchanged name leaves the folder and its file where they are.
        editor.findViewById(R.id.button2).performClick();
        assertTrue(new File(project() + "/style/a.css").isFile());
    }

    @Test
    public void eachRowArrowReadsItsOwnRow() {
        EditorActivity editor = open();
        make(editor, "a", 3, "");
        tap(rowOf(editor, "a.txt"), R.id.imageviewcoptions);
        // Opening a second row's tools leaves the first open, since each arrow toggles only its
        // own row.
        tap(rowOf(editor, "main.html"), R.id.imageviewcoptions);
        assertEquals(View.VISIBLE, shown(rowOf(editor, "main.html"), R.id.lineartools));
        tap(rowOf(editor, "a.txt"), R.id.imageviewcoptions);
        assertEquals(View.GONE, shown(rowOf(editor, "a.txt"), R.id.lineartools));
        assertEquals(View.VISIBLE, shown(rowOf(editor, "main.html"), R.id.lineartools));
    }

    @Test
    public void fabPreviewsMainHtmlMadeAgainWhenMissing() {
        EditorActivity editor = open();
        tap(rowOf(editor, "main.html"), R.id.imageviewcoptions);
        tap(rowOf(editor, "main.html"), R.id.linearcrename);
        ((EditText) editor.findViewById(R.id.edittext1)).setText("old.html");
        editor.findViewById(R.id.button2).performClick();
        assertFalse(new File(project() + "/main.html").exists());
        editor.findViewById(R.id._fab).performClick();
        assertEquals("<html>\n<h1> Hello World </h1>\n</html>", FileUtil.readFile(project() + "/main.html"));
        assertEquals(project() + "/main.html", started(editor, ViewActivity.class));
    }
}
