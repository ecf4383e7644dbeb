/*
 * Checks the project list screen through its views and through the files it keeps under
 * HTML_Editor on external storage. dont_delete/list.json holds the project records as a JSON
 * array, dont_delete/id.json holds the next id, and projects/<id> is each project's folder. The
 * static helpers here are shared with the editor and page tests: start builds the launcher with
 * storage granted, create submits the new-project panel, row, tap and shown reach into list rows,
 * and projects parses list.json. The tests expect ids to start at 0 in each test.
 */
package com.my.bird;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Both storage permissions the screens ask for; the result arrays below give one code for each
     * of them, in this order.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static String root() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/HTML_Editor";
    }

    /** The launcher started after the user allowed storage. */
    static MainActivity start() {
        // Granted before setup, so the screen can use storage from its first onCreate.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void create(MainActivity main, String name) {
        // The fab opens the name panel and button2 submits it; an empty name keeps the panel open.
        main.findViewById(R.id._fab).performClick();
        ((EditText) main.findViewById(R.id.edittext1)).setText(name);
        main.findViewById(R.id.button2).performClick();
    }

    /** The row view at position, after the list has been laid out. */
    static View row(android.app.Activity activity, int position) {
        // Idling runs the posted layout so getChildAt finds the row; it indexes visible children,
        // which match positions only while the list is not scrolled.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) activity.findViewById(R.id.listview1)).getChildAt(position);
    }

    static void tap(View row, int id) {
        row.findViewById(id).performClick();
    }

    static int shown(View parent, int id) {
        return parent.findViewById(id).getVisibility();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, String>> projects() {
        // Every field comes back as a string, such as "id":"1", so the maps read plain strings.
        return new Gson().fromJson(FileUtil.readFile(root() + "/dont_delete/list.json"), List.class);
    }

    @Test
    public void firstStartAsksForStorageThenMakesTheFolders() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a grant the screen asks with request code 1000 and makes nothing until the
        // answer comes.
        assertEquals(1000, shadowOf(main).getLastRequestedPermission().requestCode);
        assertFalse(new File(root()).exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Codes of 0 mean granted, and only now do the folders appear: an empty list.json, id.json
        // starting at 0 and projects/, with the empty-state panel shown in place of the list.
        main.onRequestPermissionsResult(1000, STORAGE, new int[] {0, 0});
        assertEquals("", FileUtil.readFile(root() + "/dont_delete/list.json"));
        assertTrue(new File(root() + "/dont_delete/list.json").isFile());
        assertEquals("{\"id\":\"0\"}", FileUtil.readFile(root() + "/dont_delete/id.json"));
        assertTrue(new File(root() + "/projects").isDirectory());
        assertEquals(View.GONE, main.findViewById(R.id.listview1).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearproject).getVisibility());
    }

    @Test
    public void theStorageAnswerListsSavedProjectsAndCreatesNothingWithoutTheIdFile() {
        create(start(), "one");
        // Storage is denied after the first project exists, so this activity's own start cannot
        // use it; the granted answer then loads the one saved row.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onRequestPermissionsResult(1000, STORAGE, new int[] {0, 0});
        assertEquals(1, ((ListView) main.findViewById(R.id.listview1)).getAdapter().getCount());

        // Storage refused on a device leaves no id.json to read.
        new File(root() + "/dont_delete/id.json").delete();
        // With id.json gone, the create is refused: list.json keeps one project and the panel
        // stays open.
        create(main, "two");
        assertEquals(1, projects().size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lineardialog).getVisibility());
    }

    @Test
    public void createAddsRowsFoldersAndAdvancesTheId() {
        MainActivity main = start();
        create(main, "one");
        create(main, "two");
        List<Map<String, String>> list = projects();
        assertEquals(2, list.size());
        assertEquals("two", list.get(1).get("projectname"));
        // Ids are sequential strings from 0, and id.json then holds the next one, 2.
        assertEquals("1", list.get(1).get("id"));
        assertEquals("normal", list.get(1).get("status"));
        assertEquals(root() + "/projects/0", list.get(0).get("path"));
        // date_created is two digits, a colon, two digits, a word, then day, month and year as
        // two, two and four digits.
        assertTrue(list.get(0).get("date_created").matches("\\d\\d:\\d\\d \\S+ \\d\\d/\\d\\d/\\d{4}"));
        assertTrue(new File(root() + "/projects/1").isDirectory());
        assertEquals("{\"id\":\"2\"}", FileUtil.readFile(root() + "/dont_delete/id.json"));
        assertEquals(2, ((ListView) main.findViewById(R.id.listview1)).getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.lineardialog).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.linearproject).getVisibility());
    }

    @Test
    public void emptyNameCancelAndBackCloseThePanelFirst() {
        MainActivity main = start();
        create(main, "");
        assertEquals(View.VISIBLE, main.findViewById(R.id.lineardialog).getVisibility());
        assertEquals("", FileUtil.readFile(root() + "/dont_delete/list.json"));
        main.findViewById(R.id.button1).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.lineardialog).getVisibility());

        main.findViewById(R.id._fab).performClick();
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.lineardialog).getVisibility());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void everyStartListsTheProjectsWithPanelsClosed() {
        MainActivity first = start();
        create(first, "one");
        // Opening a row's tools stores status "tools" in its record, and the next create writes it
        // out; a fresh start still lists the row with its tools closed.
        tap(row(first, 0), R.id.imageviewcoptions);
        create(first, "two");
        assertEquals("tools", projects().get(0).get("status"));

        MainActivity again = start();
        assertEquals(2, ((ListView) again.findViewById(R.id.listview1)).getAdapter().getCount());
        assertEquals("one", ((TextView) row(again, 0).findViewById(R.id.textview1)).getText().toString());
        assertEquals(View.GONE, shown(row(again, 0), R.id.lineartools));
        assertEquals(View.VISIBLE, again.findViewById(R.id.listview1).getVisibility());
    }

    @Test
    public void arrowLongPressDeleteAndNoSwitchTheRowPanels() {
        MainActivity main = start();
        create(main, "one");
        View row = row(main, 0);
        tap(row, R.id.imageviewcoptions);
        assertEquals(View.VISIBLE, shown(row, R.id.lineartools));
        // An open row turns its arrow half a turn.
        assertEquals(180f, row.findViewById(R.id.imageviewcoptions).getRotation(), 0);
        tap(row, R.id.imageviewcoptions);
        assertEquals(View.GONE, shown(row, R.id.lineartools));

        ListView list = main.findViewById(R.id.listview1);
        // A long press opens the tools like the arrow; linear6 swaps them for the delete question,
        // and no (lineardeleten) swaps back.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        assertEquals(View.VISIBLE, shown(row(main, 0), R.id.lineartools));
        tap(row(main, 0), R.id.linear6);
        assertEquals(View.GONE, shown(row(main, 0), R.id.lineartools));
        assertEquals(View.VISIBLE, shown(row(main, 0), R.id.lineardelete));
        tap(row(main, 0), R.id.lineardeleten);
        assertEquals(View.VISIBLE, shown(row(main, 0), R.id.lineartools));
        assertEquals(View.GONE, shown(row(main, 0), R.id.lineardelete));
    }

    @Test
    public void yesDeletesTheProjectAndTheIdIsNotReused() {
        MainActivity main = start();
        create(main, "one");
        create(main, "two");
        tap(row(main, 0), R.id.imageviewcoptions);
        tap(row(main, 0), R.id.linear6);
        tap(row(main, 0), R.id.lineardeletey);
        // Yes removes the project's folder as well as its record.
        assertFalse(new File(root() + "/projects/0").exists());
        assertEquals(1, projects().size());
        assertEquals("two", projects().get(0).get("projectname"));

        tap(row(main, 0), R.id.imageviewcoptions);
        tap(row(main, 0), R.id.linear6);
        tap(row(main, 0), R.id.lineardeletey);
        // Deleting the last project leaves "[]" rather than an empty file, and brings back the
        // empty-state panel.
        assertEquals("[]", FileUtil.readFile(root() + "/dont_delete/list.json"));
        assertEquals(View.GONE, main.findViewById(R.id.listview1).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearproject).getVisibility());

        create(main, "three");
        // The next id keeps counting from id.json, so deleted ids 0 and 1 are not handed out
        // again.
        assertEquals("2", projects().get(0).get("id"));
    }

    @Test
    public void renameWritesTheNewName() {
        MainActivity main = start();
        create(main, "one");
        tap(row(main, 0), R.id.imageviewcoptions);
        tap(row(main, 0), R.id.linearcrename);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lineardialog).getVisibility());
        // Rename reuses the create panel with another title and the current name filled in;
        // submitting keeps the id and the record count, and the button's text goes back to Create.
        assertEquals("Rename the project", ((TextView) main.findViewById(R.id.textview1)).getText().toString());
        EditText name = main.findViewById(R.id.edittext1);
        assertEquals("one", name.getText().toString());
        name.setText("first");
        main.findViewById(R.id.button2).performClick();
        assertEquals("first", projects().get(0).get("projectname"));
        assertEquals("0", projects().get(0).get("id"));
        assertEquals(1, projects().size());
        assertEquals("Create", ((TextView) main.findViewById(R.id.button2)).getText().toString());
    }

    @Test
    public void infoShowsNameDateAndPath() {
        MainActivity main = start();
        create(main, "one");
        tap(row(main, 0), R.id.imageviewcoptions);
        tap(row(main, 0), R.id.linearcinfo);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("one", shadowOf(dialog).getTitle().toString());
        // The message joins the stored date and the project folder on two lines.
        assertEquals("Created on: " + projects().get(0).get("date_created") + "\nPath: " + root() + "/projects/0",
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void viewMakesMainHtmlAndOpensIt() {
        MainActivity main = start();
        create(main, "one");
        tap(row(main, 0), R.id.imageviewcoptions);
        // View writes the default main.html into the project before it starts ViewActivity with
        // the page's path.
        tap(row(main, 0), R.id.linearcview);
        String page = root() + "/projects/0/main.html";
        assertEquals("<html>\n<h1> Hello World </h1>\n</html>", FileUtil.readFile(page));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(page, started.getStringExtra("path"));
    }

    @Test
    public void tapOpensTheProject() {
        MainActivity main = start();
        create(main, "one");
        create(main, "two");
        // Position 1 is the second project, so its name and id go to the editor as extras.
        shadowOf((ListView) main.findViewById(R.id.listview1)).performItemClick(1);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("two", started.getStringExtra("projectname"));
        assertEquals("1", started.getStringExtra("id"));
    }

    @Test
    public void navigationIconOpensTheDrawer() {
        MainActivity main = start();
        Toolbar toolbar = main.findViewById(R.id._toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation icon is the Toolbar's ImageButton child, and clicking it starts the
            // drawer opening.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The drawer slides in as frames are drawn.
        View screen = main.getWindow().getDecorView();
        // Thirty steps of 20 ms, 600 ms in all, each followed by a draw, give the drawer's slide
        // the frames it needs to finish.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            screen.draw(new android.graphics.Canvas());
        }
        assertTrue(((DrawerLayout) main.findViewById(R.id._drawer)).isDrawerOpen(GravityCompat.START));
        TextView templates = main.findViewById(R.id._nav_view).findViewById(R.id.textview4);
        // The drawer's Templates entry must be shown, which proves the drawer actually slid on
        // screen.
        assertEquals("Templates", templates.getText().toString());
        assertTrue(templates.isShown());
    }
}
