/*
 * Lets the user browse and manage one project folder under HTML_Editor/projects on external
 * storage, picked by the launching intent's "id" extra. _goToPath lists a folder into two parallel
 * lists: liststring holds paths, folders first via _sort, and listmap holds each row's "status".
 * Listview1Adapter renders them, and rows read the path from one list and the status from the
 * other, so both must stay index-aligned. A panel shown by _showDialog takes the list's place to
 * create a file or folder, copy in a picked file, or rename an entry, then relists the folder.
 * Taps open files in FileditorActivity or ViewActivity, and onStart writes main.html again
 * whenever it is missing.
 */
package com.my.bird;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class EditorActivity extends AppCompatActivity {


    /**
     * Scratch index used by _sort; it is a double and is cast back to int on each use.
     */
    private double num;
    /**
     * Raw output of FileUtil.listDir, emptied again by _sort once liststring is filled.
     */
    private ArrayList<String> dirEntries = new ArrayList<>();
    /**
     * Files set aside by _sort so they can be appended after all folders.
     */
    private ArrayList<String> fileEntries = new ArrayList<>();
    /**
     * Row index that the rename panel acts on, set when the panel opens in rename mode and read
     * when "Done" is pressed.
     */
    private double positionRename;
    /**
     * Scratch fields written on each row bind, shared by every row rather than kept per row.
     */
    private String bindName = "";
    /**
     * Folder currently listed; it is "" until initializeLogic builds the project path.
     */
    private String explorPath = "";
    private String bindStatus = "";
    private String filename = "";
    /**
     * Path of a file chosen in the system picker; while it is non-empty, "Create" copies that file
     * instead of making a new one.
     */
    private String filepickerPath = "";
	/**
	 * Spinner choices; an index here is the same as the spinner position the listeners test (0
	 * Folder, 4 Others, 5 Choose).
	 */
	private ArrayList<String> spinnerlist = new ArrayList<>();
	/**
	 * Root of the project; when explorPath equals it, back closes the screen instead of going up a
	 * level.
	 */
	private String ProjectPath = "";
	
	/**
	 * One Intent reused for every launch, so each launch overwrites its "path" extra and target
	 * class.
	 */
	private Intent launchIntent = new Intent();

    /**
     * Paths of the shown rows, in display order.
     */
    private ArrayList<String> liststring = new ArrayList<>();
    /**
     * Row state for each path at the same index: "normal", "tools" (action strip open) or "delete"
     * (confirm strip open).
     */
    private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();

    private Toolbar _toolbar;
    private FloatingActionButton _fab;

    private LinearLayout linear1;
    private LinearLayout linear3;
    private ImageView imageview1;
    private ListView listview1;
    private LinearLayout lineardialog;
    private TextView textview1;
    private LinearLayout linear4;
    private LinearLayout linear2;
    private EditText edittext1;
    private Spinner spinner1;
    private EditText edittext2;
    private Button button1;
    private Button button2;
	
    private AlertDialog.Builder dialog;
	
	private Intent filepicker;
    /**
     * Request code that onActivityResult matches to recognise the picker's reply.
     */
    public final int REQ_CD_FILEPICKER = 101;
	
	private AlertDialog.Builder deleteDialog;
	private AlertDialog.Builder cautionDialog;
	
	@Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.editor);
        FirebaseApp.initializeApp(this);
        initialize(_savedInstanceState);
        // Both storage permissions must be anything other than denied for setup to run now;
        // otherwise they are requested with code 1000 and setup runs from the result callback.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
            initializeLogic();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // initializeLogic runs for any result with code 1000, whatever grantResults holds. onStart
        // has already listed the empty path by then, so the project folder is listed here.
        if (requestCode == 1000) {
            initializeLogic();
            this._goToPath(explorPath);
        }
    }

    /**
     * Binds views and installs every listener; it does not list a folder or fill the spinner,
     * which initializeLogic and _goToPath do.
     */
    private void initialize(Bundle _savedInstanceState) {
        _toolbar = findViewById(R.id._toolbar);
        setSupportActionBar(_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        _toolbar.setNavigationOnClickListener(v -> onBackPressed());
        _fab = findViewById(R.id._fab);

        linear1 = findViewById(R.id.linear1);
        linear3 = findViewById(R.id.linear3);
        imageview1 = findViewById(R.id.imageview1);
        listview1 = findViewById(R.id.listview1);
        lineardialog = findViewById(R.id.lineardialog);
        textview1 = findViewById(R.id.textview1);
        linear4 = findViewById(R.id.linear4);
        linear2 = findViewById(R.id.linear2);
        edittext1 = findViewById(R.id.edittext1);
        spinner1 = findViewById(R.id.spinner1);
        edittext2 = findViewById(R.id.edittext2);
        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
        dialog = new AlertDialog.Builder(this);
		// Picker asks for content of any MIME type and allows several items, though only the first
		// result is used.
		filepicker = new Intent(Intent.ACTION_GET_CONTENT);
        filepicker.setType("*/*");
        filepicker.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        deleteDialog = new AlertDialog.Builder(this);
        cautionDialog = new AlertDialog.Builder(this);

        // Opens the panel in create mode.
        imageview1.setOnClickListener(v -> this._showDialog(true, true, 0, false));

        listview1.setOnItemClickListener((_param1, _param2, _param3, _param4) -> {
            final int _position = _param3;
            // Folders open in place; files go to the text editor, with a warning first for names
            // that look like images.
            if (FileUtil.isDirectory(liststring.get(_position))) {
                this._goToPath(liststring.get(_position));
            }
			else {
				// The checks use contains on the last segment, so "a.png.txt" also triggers the
				// warning.
				if (Uri.parse(liststring.get(_position)).getLastPathSegment().contains(".jpg") || Uri.parse(liststring.get(_position)).getLastPathSegment().contains(".png") || Uri.parse(liststring.get(_position)).getLastPathSegment().contains(".gif")) {
					cautionDialog.setTitle("⚠️Caution");
					cautionDialog.setMessage("This file don't seems to be writable. Continue?");
					// The dialog builder is shared, and this listener captures the tapped
					// position, so confirming opens that row's file.
					cautionDialog.setPositiveButton("Edit Anyway", (dialog, which) -> { 
					launchIntent.putExtra("path", liststring.get(_position));
				    launchIntent.setClass(getApplicationContext(), FileditorActivity.class);
				    startActivity(launchIntent);
				
				 });
					cautionDialog.setNegativeButton("Cancel", (dialog, which) -> { });
					cautionDialog.create().show();
				}
				else {
					launchIntent.putExtra("path", liststring.get(_position));
				    launchIntent.setClass(getApplicationContext(), FileditorActivity.class);
				    startActivity(launchIntent);
				}
			}
         });
		
		listview1.setOnItemLongClickListener((_param1, _param2, _param3, _param4) -> {
            final int _position = _param3;
            // Long press opens the row's action strip by setting its status and redrawing.
            listmap.get(_position).put("status", "tools");
            ((BaseAdapter) listview1.getAdapter()).notifyDataSetChanged();
			return true;
        });

		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
                    final int _position = _param3;
                    // Any new choice drops a file picked earlier, so "Create" goes back to making
                    // a new file.
                    filepickerPath = "";
					// Position 4 ("Others") shows a second field for a free-typed extension;
					// position 5 ("Choose") switches to 4 so that field shows, then opens the
					// picker.
					if (_position == 4) {
						edittext2.setVisibility(View.VISIBLE);
					}
					else {
						if (_position == 5) {
							spinner1.setSelection(4);
							_pickfiles();
						}
						else {
							edittext2.setVisibility(View.GONE);
						}
					}
                }
				

                @Override
                public void onNothingSelected(AdapterView<?> _param1) {

                }
            });

        // Cancel just hides the panel and shows the list again.
        button1.setOnClickListener(v -> this._showDialog(false, false, 0, false));


        button2.setOnClickListener(v -> {
            // An empty name does nothing, and the panel stays open.
            if (!edittext1.getText().toString().equals("")) {
                // The button text tells the modes apart: "Done" is set only by rename mode,
                // "Create" by create mode.
                if (button2.getText().toString().equals("Done")) {
                    // Parent path found by cutting the last segment off the full path; e.g.
                    // "/p/a/old.txt" minus "old.txt" leaves "/p/a/", trailing slash kept.
                    filename = liststring.get((int) positionRename).substring(0, liststring.get((int) positionRename).length() - Uri.parse(liststring.get((int) positionRename)).getLastPathSegment().length());
                    // A rename is a copy followed by deleting the source. The same name is left
                    // alone, and the source is deleted only when the copy is there.
                    if (!Uri.parse(liststring.get((int) positionRename)).getLastPathSegment().equals(edittext1.getText().toString())) {
                        FileUtil.copyFile(liststring.get((int) positionRename), filename.concat("/".concat(edittext1.getText().toString())));
                        if (FileUtil.isExistFile(filename.concat("/".concat(edittext1.getText().toString())))) {
                            FileUtil.deleteFile(liststring.get((int) positionRename));
                        }
                    }
                } else {
					// No picked file, so a new entry is made: for example name "index" with
					// ".html" selected (position 1) writes an empty explorPath/index.html.
					if (filepickerPath.equals("")) {
						if (spinner1.getSelectedItemPosition() == 4) {
							filename = edittext1.getText().toString().concat(edittext2.getText().toString());
						}
						else {
							filename = edittext1.getText().toString().concat(spinnerlist.get(spinner1.getSelectedItemPosition()));
						}
						// A folder uses the bare typed name; the "Folder" label from spinnerlist
						// is never appended.
						if (spinner1.getSelectedItemPosition() == 0) {
							FileUtil.makeDir(explorPath.concat("/".concat(edittext1.getText().toString())));
						}
						else {
							FileUtil.writeFile(explorPath.concat("/".concat(filename)), "");
						}
					}
					else {
						// A picked file is copied in under the name and extension currently in the
						// two fields, which onActivityResult filled and the user may have edited.
						FileUtil.copyFile(filepickerPath, explorPath.concat("/".concat(edittext1.getText().toString()).concat(edittext2.getText().toString())));
					}
                }
                // Hides the panel, then relists so the new or renamed entry shows up.
                this._showDialog(false, false, 0, false);
                this._goToPath(explorPath);
            }
        });
		
		_fab.setOnClickListener(v -> {
			// The preview button writes the starter page again if it has gone, so ViewActivity
			// always gets an existing main.html.
			if (!FileUtil.isExistFile(ProjectPath.concat("/main.html"))) {
				FileUtil.writeFile(ProjectPath.concat("/main.html"), "<html>\n<h1> Hello World </h1>\n</html>");
			}
			launchIntent.putExtra("path", ProjectPath.concat("/main.html"));
            launchIntent.setClass(getApplicationContext(), ViewActivity.class);
            startActivity(launchIntent);
		});
		
    }

    /**
     * Sets the folder to list to the project root and fills the spinner, which the create panel
     * depends on.
     */
    private void initializeLogic() {
        explorPath = FileUtil.getExternalStorageDir().concat("/HTML_Editor/projects/").concat(getIntent().getStringExtra("id"));

		spinnerlist.add("Folder");
		spinnerlist.add(".html");
		spinnerlist.add(".css");
		spinnerlist.add(".txt");
		spinnerlist.add("Others");
		spinnerlist.add("Choose");
		
		spinner1.setAdapter(new ArrayAdapter(getBaseContext(),android.R.layout.simple_spinner_dropdown_item, spinnerlist));
        // Hides the extension field to match the initial spinner position 0 ("Folder").
        edittext2.setVisibility(View.GONE);
    }
	@Override
    protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
        super.onActivityResult(_requestCode, _resultCode, _data);

        switch (_requestCode) {
            case REQ_CD_FILEPICKER:
                if (_resultCode == RESULT_OK) {
                    ArrayList<String> _filePath = new ArrayList<>();
                    if (_data != null) {
                        // Several picked items arrive as ClipData and a single one as getData;
                        // each URI is turned into a file path.
                        if (_data.getClipData() != null) {
                            for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
                                ClipData.Item _item = _data.getClipData().getItemAt(_index);
                                _filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(),_item.getUri()));
                            }
                        } else {
                            _filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(),_data.getData()));
                        }
                    }
					
					// Only the first picked path is used.
					filepickerPath = _filePath.get(0);
					// Splits at the last dot anywhere in the path; e.g. "/sdcard/pics/photo.png"
					// gives "photo" in the name field and ".png" in the extension field.
					if (filepickerPath.contains(".")) {
						edittext1.setText(Uri.parse(filepickerPath.substring(0, filepickerPath.lastIndexOf("."))).getLastPathSegment());
						edittext2.setText(filepickerPath.substring(filepickerPath.lastIndexOf("."), filepickerPath.length()));
						
					}
					else {
						// With no dot, the whole last segment becomes the name and the extension
						// field keeps its old text.
						edittext1.setText(Uri.parse(filepickerPath).getLastPathSegment());
					}

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
		// Rebuilt on every start, and main.html is written again if missing, so the project always
		// has its main file.
		ProjectPath = FileUtil.getExternalStorageDir().concat("/HTML_Editor/projects/").concat(getIntent().getStringExtra("id"));
		if (!FileUtil.isExistFile(ProjectPath.concat("/main.html"))) {
			FileUtil.writeFile(ProjectPath.concat("/main.html"), "<html>\n<h1> Hello World </h1>\n</html>");
		}
		
        // Relisting on each start picks up changes made by the editor or viewer screens.
        this._goToPath(explorPath);
    }

    @Override
    public void onBackPressed() {
		// Back steps up one folder until the project root is reached, then closes.
		if (ProjectPath.equals(explorPath)) {
			finish();
		}
		else {
			// parent folder without the trailing slash, so it can match ProjectPath again
			_goToPath(explorPath.substring(0, Math.max(0, explorPath.length() - Uri.parse(explorPath).getLastPathSegment().length() - 1)));
		}
    }
	

    /**
     * Makes _path current and rebuilds both row lists from its entries; every row starts as
     * "normal".
     */
    private void _goToPath(final String _path) {
        explorPath = _path;
        liststring.clear();
        listmap.clear();
        dirEntries.clear();
        fileEntries.clear();
        FileUtil.listDir(_path, dirEntries);
        // Every status map is the same at this point, so listmap lines up with liststring however
        // _sort reorders paths.
        for (int _repeat17 = 0; _repeat17 < dirEntries.size(); _repeat17++) {
            HashMap<String, Object> _item = new HashMap<>();
            _item.put("status", "normal");
            listmap.add(_item);
        }

        this._sort();
        // A new adapter over listmap on each call, which also drops any open action strips.
        listview1.setAdapter(new Listview1Adapter(listmap));
    }

    /**
     * The picker reply comes back through onActivityResult under REQ_CD_FILEPICKER.
     */
    private void _pickfiles() {
		startActivityForResult(filepicker, REQ_CD_FILEPICKER);
    }

    // Lists folders first, then files
    private void _sort() {
        // Within each group the order from listDir is kept; num moves in step with the loop
        // counter.
        num = 0;
        for (int _repeat25 = 0; _repeat25 < dirEntries.size(); _repeat25++) {
            if (FileUtil.isDirectory(dirEntries.get((int) num))) {
                liststring.add(dirEntries.get((int) num));
            } else {
                fileEntries.add(dirEntries.get((int) num));
            }
            num++;
        }
        num = 0;
        for (int _repeat42 = 0; _repeat42 < fileEntries.size(); _repeat42++) {
            liststring.add(fileEntries.get((int) num));
            num++;
        }
        // Both scratch lists are emptied, so liststring is the only copy of the current listing.
        dirEntries.clear();
        fileEntries.clear();
    }


    /**
     * Refuses to delete a file whose last segment is exactly "main.html", in any folder; otherwise
     * it deletes from disk and removes the row.
     */
    private void _delete(final double _position) {
        if (Uri.parse(liststring.get((int) _position)).getLastPathSegment().equals("main.html")) {
			deleteDialog.setTitle("⚠️Caution");
			deleteDialog.setMessage("You can't delete main file");
			deleteDialog.setPositiveButton("Ok", (dialog, which) -> {
            });

            deleteDialog.create().show();
		}
		else {

			FileUtil.deleteFile(liststring.get((int) _position));
			// Removes the same index from both lists so they stay aligned; the adapter holds
			// listmap itself, so a notify is enough to redraw.
			listmap.remove((int)(_position));
			liststring.remove((int)(_position));
			((BaseAdapter) listview1.getAdapter()).notifyDataSetChanged();
		}
    }


    /**
     * Closes a row's strips; called before each row action so the row is back to "normal".
     */
    private void _hideAt(final double _position) {
        listmap.get((int) _position).put("status", "normal");
        ((BaseAdapter) listview1.getAdapter()).notifyDataSetChanged();
    }


    /**
     * Opens the panel in rename mode with the current name filled in.
     */
    private void _rename(final double _position) {
        this._showDialog(true, false, _position, true);
    }


    /**
     * Opens the viewer for any row, reusing the shared launch intent.
     */
    private void _view(final double _position) {
        launchIntent.setClass(getApplicationContext(), ViewActivity.class);
        launchIntent.putExtra("path", liststring.get((int) _position));
        startActivity(launchIntent);
    }


    /**
     * _show switches between the panel and the list; with _show true, _create picks create mode
     * and _isRename picks rename mode, and with neither set the panel's mode is left as it was.
     */
    private void _showDialog(final boolean _show, final boolean _create, final double _position, final boolean _isRename) {
        // Any pending picked file is dropped whenever the panel opens or closes.
        filepickerPath = "";
        if (_show) {
            listview1.setVisibility(View.GONE);
            lineardialog.setVisibility(View.VISIBLE);
            if (_create) {
                spinner1.setVisibility(View.VISIBLE);
                edittext2.setVisibility(View.GONE);
                edittext1.setText("");
                textview1.setText("Create New File");
                button2.setText("Create");
            } else {
                if (_isRename) {
					spinner1.setVisibility(View.GONE);
					edittext2.setVisibility(View.GONE);
                    textview1.setText("Rename the file");
                    button2.setText("Done");
                    edittext1.setText(Uri.parse(liststring.get((int) _position)).getLastPathSegment());
                    positionRename = _position;
                }
            }
        } else {
            listview1.setVisibility(View.VISIBLE);
            lineardialog.setVisibility(View.GONE);
            ((BaseAdapter) listview1.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Renders rows from listmap for status while reading each path from liststring at the same
     * index.
     */
    public class Listview1Adapter extends BaseAdapter {
        ArrayList<HashMap<String, Object>> _data;

        public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
            _data = _arr;
        }

        @Override
        public int getCount() {
            return _data.size();
        }

        @Override
        public HashMap<String, Object> getItem(int _index) {
            return _data.get(_index);
        }

        @Override
        public long getItemId(int _index) {
            return _index;
        }

        @Override
        public View getView(final int _position, View _view, ViewGroup _viewGroup) {
            // Reuses the recycled row view when one is given; every listener is set again on each
            // bind, so a reused view never keeps an old row's position.
            LayoutInflater _inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View _v = _view;
            if (_v == null) {
                _v = _inflater.inflate(R.layout.editorcus, null);
            }

            final LinearLayout linear1 = _v.findViewById(R.id.linear1);
            final LinearLayout lineartools = _v.findViewById(R.id.lineartools);
            final LinearLayout lineardelete = _v.findViewById(R.id.lineardelete);
            final ImageView imageview1 = _v.findViewById(R.id.imageview1);
            final TextView textview1 = _v.findViewById(R.id.textview1);
            final ImageView imageviewcoptions = _v.findViewById(R.id.imageviewcoptions);
            final LinearLayout linearcview = _v.findViewById(R.id.linearcview);
            final LinearLayout linear6 = _v.findViewById(R.id.linear6);
            final LinearLayout linearcrename = _v.findViewById(R.id.linearcrename);
            final ImageView imageview7 = _v.findViewById(R.id.imageview7);
            final TextView textview2 = _v.findViewById(R.id.textview2);
            final ImageView imageview13 = _v.findViewById(R.id.imageview13);
            final TextView textview5 = _v.findViewById(R.id.textview5);
            final ImageView imageview14 = _v.findViewById(R.id.imageview14);
            final TextView textview6 = _v.findViewById(R.id.textview6);
            final TextView textview7 = _v.findViewById(R.id.textview7);
            final LinearLayout linear9 = _v.findViewById(R.id.linear9);
            final LinearLayout lineardeletey = _v.findViewById(R.id.lineardeletey);
            final LinearLayout lineardeleten = _v.findViewById(R.id.lineardeleten);
            final ImageView imageview15 = _v.findViewById(R.id.imageview15);
            final TextView textview8 = _v.findViewById(R.id.textview8);
            final ImageView imageview16 = _v.findViewById(R.id.imageview16);
            final TextView textview9 = _v.findViewById(R.id.textview9);

            bindName = Uri.parse(liststring.get(_position)).getLastPathSegment();
            textview1.setText(bindName);
            // Folders hide the "view" action; files pick an icon by the first extension substring
            // that matches, so "a.html.txt" gets the html icon.
            if (FileUtil.isDirectory(liststring.get(_position))) {
                imageview1.setImageResource(R.drawable.ic_folder_open_grey);
                linearcview.setVisibility(View.GONE);
            } else {
                linearcview.setVisibility(View.VISIBLE);
                if (bindName.contains(".htm")) {
                    imageview1.setImageResource(R.drawable.html);
                } else if (bindName.contains(".css")) {
                    imageview1.setImageResource(R.drawable.css);
                } else if (bindName.contains(".xml")) {
                    imageview1.setImageResource(R.drawable.xml);
                } else if (bindName.contains(".png")) {
                    imageview1.setImageResource(R.drawable.png);
                } else if (bindName.contains(".xhtml")) {
                    imageview1.setImageResource(R.drawable.xhtml);
                } else if (bindName.contains(".mp4")) {
                    imageview1.setImageResource(R.drawable.mp4);
                } else if (bindName.contains(".gif")) {
                    imageview1.setImageResource(R.drawable.gif);
                } else if (bindName.contains(".apk")) {
                    imageview1.setImageResource(R.drawable.apk);
                } else if (bindName.contains(".txt")) {
                    imageview1.setImageResource(R.drawable.txt);
                } else if (bindName.contains(".mp3")) {
                    imageview1.setImageResource(R.drawable.mp3);
                } else if (bindName.contains(".flash")) {
                    imageview1.setImageResource(R.drawable.flash);
                } else if (bindName.contains(".rar") || bindName.contains(".zip")) {
                    imageview1.setImageResource(R.drawable.rar);
                } else if (bindName.contains(".jpg")) {
                    imageview1.setImageResource(R.drawable.jpg);
                } else {
                    imageview1.setImageResource(R.drawable.blank);
                }
            }
            // The map in _data is the same one as in listmap, so updates through either name show
            // on the next bind.
            bindStatus = _data.get(_position).get("status").toString();

            // Toggles between "normal" and "tools", and from "delete" back to "normal", then
            // updates this row's views directly without a full redraw.
            imageviewcoptions.setOnClickListener(v -> {
                bindStatus = _data.get(_position).get("status").toString();
                if (bindStatus.equals("tools") || bindStatus.equals("delete")) {
                    listmap.get(_position).put("status", "normal");
                } else {
                    listmap.get(_position).put("status", "tools");
                }
                bindStatus = _data.get(_position).get("status").toString();
                if (bindStatus.equals("normal")) {
                    lineartools.setVisibility(View.GONE);
                    lineardelete.setVisibility(View.GONE);
                    imageviewcoptions.setRotation(0);
                } else {
                    if (bindStatus.equals("tools")) {
                        lineartools.setVisibility(View.VISIBLE);
                        lineardelete.setVisibility(View.GONE);
                        imageviewcoptions.setRotation(180);
                    }
                }
            });

            // Cancels the delete confirm and returns to the action strip.
            lineardeleten.setOnClickListener(v -> {
                listmap.get(_position).put("status", "tools");
                bindStatus = _data.get(_position).get("status").toString();
                lineartools.setVisibility(View.VISIBLE);
                lineardelete.setVisibility(View.GONE);
                imageviewcoptions.setRotation(180);
            });

            // Swaps the action strip for the delete confirm strip.
            linear6.setOnClickListener(v -> {
                listmap.get(_position).put("status", "delete");
                bindStatus = _data.get(_position).get("status").toString();
                lineartools.setVisibility(View.GONE);
                lineardelete.setVisibility(View.VISIBLE);
            });

            // Confirms: the row is reset first, then _delete removes the file and row, or shows a
            // warning for main.html.
            lineardeletey.setOnClickListener(v -> {
                _hideAt(_position);
                EditorActivity.this._delete(_position);
            });

            linearcview.setOnClickListener(v -> {
                _hideAt(_position);
                _view(_position);
            });

            linearcrename.setOnClickListener(v -> {
                _hideAt(_position);
                _rename(_position);
            });

            // Shows the strips that match the stored status; any unknown value is reset to
            // "normal".
            bindStatus = _data.get(_position).get("status").toString();
            if (bindStatus.equals("normal")) {
                lineartools.setVisibility(View.GONE);
                lineardelete.setVisibility(View.GONE);
                imageviewcoptions.setRotation(0);
            } else {
                if (bindStatus.equals("tools")) {
                    lineartools.setVisibility(View.VISIBLE);
                    lineardelete.setVisibility(View.GONE);
                    imageviewcoptions.setRotation(180);
                } else {
                    if (bindStatus.equals("delete")) {
                        lineartools.setVisibility(View.GONE);
                        lineardelete.setVisibility(View.VISIBLE);
                        imageviewcoptions.setRotation(180);
                    } else {
                        lineartools.setVisibility(View.GONE);
                        lineardelete.setVisibility(View.GONE);
                        listmap.get(_position).put("status", "normal");
                        bindStatus = "normal";
                        imageviewcoptions.setRotation(0);
                    }
                }
            }

            return _v;
        }
    }

    /**
     * Shows a short toast with the given text.
     */
    @Deprecated
    public void showMessage(String _s) {
        Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
    }

    /**
     * X offset of the view inside its window, in pixels.
     */
    @Deprecated
    public int getLocationX(View _v) {
        int _location[] = new int[2];
        _v.getLocationInWindow(_location);
        return _location[0];
    }

    /**
     * Y offset of the view inside its window, in pixels.
     */
    @Deprecated
    public int getLocationY(View _v) {
        int _location[] = new int[2];
        _v.getLocationInWindow(_location);
        return _location[1];
    }

    /**
     * Both bounds are included; e.g. 2..5 gives nextInt(4), which is 0..3, plus 2.
     */
    @Deprecated
    public int getRandom(int _min, int _max) {
        Random random = new Random();
        return random.nextInt(_max - _min + 1) + _min;
    }

    /**
     * Returns only the positions whose checked flag is true, converted to doubles.
     */
    @Deprecated
    public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
        ArrayList<Double> _result = new ArrayList<>();
        SparseBooleanArray _arr = _list.getCheckedItemPositions();
        for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
            if (_arr.valueAt(_iIdx))
                _result.add((double) _arr.keyAt(_iIdx));
        }
        return _result;
    }

    /**
     * Converts dp to pixels with the current display density.
     */
    @Deprecated
    public float getDip(int _input) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
    }

    @Deprecated
    public int getDisplayWidthPixels() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    @Deprecated
    public int getDisplayHeightPixels() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
