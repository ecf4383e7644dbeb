/*
 * Keeps a list of the user's HTML projects in storage and lets the user create, rename, open,
 * view, publish, inspect and delete them. onCreate binds the views, then runs initializeLogic once
 * storage permission is granted. initializeLogic sets path, listPath and idPath, and onStart uses
 * them to load list.json into listmap and build the list adapter. Create, rename and delete change
 * listmap, write it back to list.json with Gson and rebuild the adapter. One inline panel
 * (lineardialog) serves both create and rename, and button2's text, "Create" or "Done", picks
 * which branch runs.
 */
package com.my.bird;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class MainActivity extends AppCompatActivity {
	
	private Toolbar _toolbar;
	private FloatingActionButton _fab;

	/**
	 * Whether the create/rename panel is showing; _MakeDialogVisible sets it, initializeLogic
	 * resets it to false, and onBackPressed and the fab read it.
	 */
	private boolean isVisible = false; 

	private DrawerLayout _drawer;
	private ScrollView _drawer_vscroll1;
	private LinearLayout _drawer_linear1;
	private ImageView _drawer_imageview1;
	private LinearLayout _drawer_linear4;
	private LinearLayout _drawer_lineartemplates;
	private LinearLayout _drawer_linearhowtouse;
	private LinearLayout _drawer_linear2;
	private TextView _drawer_textview1;
	private ImageView _drawer_imageview3;
	private TextView _drawer_textview4;
	private ImageView _drawer_imageview2;
	private TextView _drawer_textview3;
	private TextView _drawer_textview2;
	
	private LinearLayout linear3;
	private LinearLayout lineardialog;
	private ListView listview1;
	private LinearLayout linearproject;
	private TextView textview1;
	private EditText edittext1;
	private LinearLayout linear2;
	private Button button1;
	private Button button2;
	private ImageView imageview1;
	private TextView textview2;
	
	/**
	 * Scratch map that holds, at different times, a row from listmap, a new row being built, or
	 * the next-id record for id.json.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	/**
	 * Parsed contents of id.json while a project is being created; button2 cleared it afterwards.
	 */
	private HashMap<String, Object> map2 = new HashMap<>();
	/**
	 * Root folder for all project data; it stays "" until initializeLogic runs, so nothing that
	 * builds file paths from it works before then.
	 */
	private String path = "";
	private String listPath = "";
	private String idPath = "";
	private String bindStatus = "";
	/**
	 * Index counter for the loop in onStart that resets every row's status.
	 */
	private double n = 0;
	/**
	 * Index of the row being renamed; _renameAt sets it and button2 reads it when its text is
	 * "Done".
	 */
	private double positionRename = 0d;
	/**
	 * In-memory copy of list.json, one map per project with keys projectname, id, status,
	 * date_created and path; the adapter's rows follow its order.
	 */
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	
	private ObjectAnimator oa = new ObjectAnimator();
	/**
	 * One Intent is reused for EditorActivity and ViewActivity, and each launch only sets its
	 * class and extras before starting.
	 */
	private Intent i = new Intent();
	private Calendar c = Calendar.getInstance();
	private AlertDialog.Builder d;
	/**
	 * Builder for the dialog shown after publishing.
	 */
	private AlertDialog.Builder d1;
	/**
	 * Builder for the project info dialog.
	 */
	private AlertDialog.Builder Info;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be set before initialize, because every findViewById there searches it.
		setContentView(R.layout.main);
		FirebaseApp.initializeApp(this);
		initialize(_savedInstanceState);
		// initializeLogic needs both storage permissions; without them the request below goes out
		// with code 1000 and onRequestPermissionsResult finishes the setup.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
			&& ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			initializeLogic();
		}
		else {
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(final int _requestCode, final String[] _permissions, final int[] _grantResults) {
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
		switch (_requestCode) {
			// 1000 matches the request code used in onCreate. initializeLogic runs here for every
			// result of that request. onStart ran before path was set, so it lists the projects again.
			case 1000:
			initializeLogic();
			onStart();
			break;
			default:
			break;
		}
	}
	
	private void initialize(Bundle _savedInstanceState) {
		
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The toolbar's navigation button goes through onBackPressed, so it closes the open panel
		// before it would close the screen.
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _v) {
					onBackPressed();
				}
			});
		_fab = findViewById(R.id._fab);
		 
		_drawer = findViewById(R.id._drawer);
		// The toggle links the drawer to the toolbar, and syncState sets its indicator to match
		// the drawer's current open or closed state.
		ActionBarDrawerToggle _toggle = new ActionBarDrawerToggle(MainActivity.this, _drawer, _toolbar, R.string.app_name, R.string.app_name);
		_drawer.addDrawerListener(_toggle);
		_toggle.syncState();
		
		LinearLayout _nav_view = findViewById(R.id._nav_view);
		
		linear3 = findViewById(R.id.linear3);
		lineardialog = findViewById(R.id.lineardialog);
		listview1 = findViewById(R.id.listview1);
		linearproject = findViewById(R.id.linearproject);
		textview1 = findViewById(R.id.textview1);
		edittext1 = findViewById(R.id.edittext1);
		linear2 = findViewById(R.id.linear2);
		button1 = findViewById(R.id.button1);
		button2 = findViewById(R.id.button2);
		imageview1 = findViewById(R.id.imageview1);
		textview2 = findViewById(R.id.textview2);
		
		// The drawer's views are looked up inside _nav_view because ids such as imageview1,
		// textview1 and linear2 also occur in the main layout, and a lookup over the whole
		// activity would find those views instead.
		_drawer_vscroll1 = _nav_view.findViewById(R.id.vscroll1);
		_drawer_linear1 = _nav_view.findViewById(R.id.linear1);
		_drawer_imageview1 = _nav_view.findViewById(R.id.imageview1);
		_drawer_linear4 = _nav_view.findViewById(R.id.linear4);
		_drawer_lineartemplates = _nav_view.findViewById(R.id.lineartemplates);
		_drawer_linearhowtouse = _nav_view.findViewById(R.id.linearhowtouse);
		_drawer_linear2 = _nav_view.findViewById(R.id.linear2);
		_drawer_textview1 = _nav_view.findViewById(R.id.textview1);
		_drawer_imageview3 = _nav_view.findViewById(R.id.imageview3);
		_drawer_textview4 = _nav_view.findViewById(R.id.textview4);
		_drawer_imageview2 = _nav_view.findViewById(R.id.imageview2);
		_drawer_textview3 = _nav_view.findViewById(R.id.textview3);
		_drawer_textview2 = _nav_view.findViewById(R.id.textview2);
		
		d = new AlertDialog.Builder(this);
		d1 = new AlertDialog.Builder(this);
		Info = new AlertDialog.Builder(this);
		
		// Opens the tapped project in EditorActivity, passing its name and id; the position
		// indexes listmap directly, which holds because the adapter is always built on listmap.
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, final int _param3, long _param4) {
				final int _position = _param3;
				i.setClass(getApplicationContext(), EditorActivity.class);
				i.putExtra("projectname", listmap.get(_position).get("projectname").toString());
				i.putExtra("id", listmap.get(_position).get("id").toString());
				startActivity(i);
			}
		});
		
		// A long press shows the row's options by setting its status to "tools" and rebinding;
		// returning true uses up the press so the plain click does not also open the editor.
		listview1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> _param1, View _param2, final int _param3, long _param4) {
				final int _position = _param3;
				listmap.get(_position).put("status", "tools");
				((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
				return true;
			}
		});
		
		// Cancel closes the panel and puts it back in create mode, so a rename that was cancelled
		// does not carry over.
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_MakeDialogVisible(false);
				edittext1.setText("");
				button2.setText("Create");
				textview1.setText("Create New Project");
			}
		});
		
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// An empty name does nothing and the panel stays open.
				if (!edittext1.getText().toString().equals("")) {
					// "Done" is only set by _renameAt, so this branch renames the row at
					// positionRename and leaves its id and folder as they were.
					if (button2.getText().toString().equals("Done")) {
						listmap.get((int)positionRename).put("projectname", edittext1.getText().toString());
						FileUtil.writeFile(listPath, new Gson().toJson(listmap));
						listview1.setAdapter(new Listview1Adapter(listmap));
						edittext1.setText("");
						button2.setText("Create");
						textview1.setText("Create New Project");
					}
					else {
						// id.json holds the id for the next new project
						map2 = new Gson().fromJson(FileUtil.readFile(idPath), new TypeToken<HashMap<String, Object>>(){}.getType());
						// Without storage there is no id.json to read, so nothing is created.
						if (map2 == null) {
							showMessage("Storage is needed to create a project");
							return;
						}
						// A new row takes its id from id.json, starts with status "normal", and
						// its folder is path/projects/<id>.
						map = new HashMap<>();
						map.put("projectname", edittext1.getText().toString());
						map.put("id", map2.get("id").toString());
						map.put("status", "normal");
						c = Calendar.getInstance();
						// HH is the 24-hour hour, so 2:05 pm is stored as "14:05 PM" followed by
						// day/month/year.
						map.put("date_created", new SimpleDateFormat("HH:mm a dd/MM/yyyy").format(c.getTime()));
						map.put("path", path.concat("/projects/".concat(map2.get("id").toString())));
						listmap.add(map);
						// The list is saved before the folder is made and before the id moves on;
						// each step writes its own file.
						FileUtil.writeFile(listPath, new Gson().toJson(listmap));
						FileUtil.makeDir(path.concat("/projects/".concat(map2.get("id").toString())));
						map = new HashMap<>();
						// The next id is the current one plus one; parseDouble accepts both "3"
						// and "3.0", and the cast to long drops the fraction, so either becomes 4
						// and is stored as "4".
						map.put("id", String.valueOf((long)(Double.parseDouble(map2.get("id").toString()) + 1)));
						FileUtil.writeFile(idPath, new Gson().toJson(map));
						map = new HashMap<>();
						map2 = new HashMap<>();
						edittext1.setText("");
						listview1.setAdapter(new Listview1Adapter(listmap));
					}
					// Reached after both create and rename, and only when the name was not empty.
					_MakeDialogVisible(false);
				}
			}
		});
		
		_fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// A rename closed by back or the fab becomes a create again, as Cancel leaves it.
				if (button2.getText().toString().equals("Done")) {
					edittext1.setText("");
					button2.setText("Create");
					textview1.setText("Create New Project");
				}
				// The fab opens the panel when it is closed and closes it when it is open.
				_MakeDialogVisible(!isVisible);
			}
		});
	}
	
	private void initializeLogic() {
		path = FileUtil.getExternalStorageDir().concat("/HTML_Editor");
		// The folders and seed files are made only when the root folder does not exist yet: an
		// empty list.json, which onStart treats as no projects, and id.json holding {"id":"0"}, so
		// the first project gets id 0.
		if (!FileUtil.isExistFile(path)) {
			FileUtil.makeDir(path);
			FileUtil.makeDir(path.concat("/dont_delete/"));
			FileUtil.makeDir(path.concat("/projects/"));
			listPath = path.concat("/dont_delete/list.json");
			FileUtil.writeFile(listPath, "");
			map = new HashMap<>();
			map.put("id", "0");
			FileUtil.writeFile(path.concat("/dont_delete/id.json"), new Gson().toJson(map));
		}
		// Both paths are set on every run, not only on the first one, because later reads and
		// writes rely on them.
		listPath = path.concat("/dont_delete/list.json");
		idPath = path.concat("/dont_delete/id.json");
		// The panel starts hidden, so the list or the empty-project view is what shows first.
		lineardialog.setVisibility(View.GONE);
		isVisible = false;
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// When the file is empty, listmap and the adapter stay as they were; the size check below
		// still sets whether the list shows.
		if (!FileUtil.readFile(path.concat("/dont_delete/list.json")).equals("")) {
			listmap = new Gson().fromJson(FileUtil.readFile(path.concat("/dont_delete/list.json")), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			n = 0;
			// Every status is reset to "normal" so that no row comes back with its options or
			// delete confirmation open; these resets are not written to the file.
			for(int _repeat121 = 0; _repeat121 < listmap.size(); _repeat121++) {
				listmap.get((int)n).put("status", "normal");
				n++;
			}
			listview1.setAdapter(new Listview1Adapter(listmap));
		}
		if (listmap.size() == 0) {
			listview1.setVisibility(View.GONE);
		}
		else {
			listview1.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onBackPressed() {
		if (isVisible) {
			_MakeDialogVisible(false);
		}
		else {
			finish();
		}
	}
	/**
	 * Showing the panel hides both the list and the empty-project view; hiding it shows the list,
	 * or the empty-project view instead when listmap is empty.
	 */
	private void _MakeDialogVisible(final boolean _visible) {
		if (_visible) {
			lineardialog.setVisibility(View.VISIBLE);
			listview1.setVisibility(View.GONE);
			linearproject.setVisibility(View.GONE);
		}
		else {
			lineardialog.setVisibility(View.GONE);
			listview1.setVisibility(View.VISIBLE);
			if (listmap.size() == 0) {
				linearproject.setVisibility(View.VISIBLE);
				listview1.setVisibility(View.GONE);
			}
		}
		isVisible = _visible;
	}
	
	
	/**
	 * Deletes the project's folder, removes its row, saves list.json and rebuilds the adapter; the
	 * empty-project view appears once the last row is gone.
	 */
	private void _delete(final double _pos) {
		map = listmap.get((int)_pos);
		FileUtil.deleteFile(path.concat("/projects/".concat(map.get("id").toString())));
		listmap.remove((int)(_pos));
		FileUtil.writeFile(listPath, new Gson().toJson(listmap));
		listview1.setAdapter(new Listview1Adapter(listmap));
		if (listmap.size() == 0) {
			listview1.setVisibility(View.GONE);
			linearproject.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Writes a default main.html when the project has none, so ViewActivity always gets the path
	 * of a file that exists, for example path/projects/0/main.html.
	 */
	private void _viewAt(final double _pos) {
		map = listmap.get((int)_pos);
		if (!FileUtil.isExistFile(path.concat("/projects/").concat(map.get("id").toString()).concat("/main.html"))) {
			FileUtil.writeFile(path.concat("/projects/").concat(map.get("id").toString()).concat("/main.html"), "<html>\n<h1> Hello World </h1>\n</html>");
		}
		i.setClass(getApplicationContext(), ViewActivity.class);
		i.putExtra("path", path.concat("/projects/").concat(map.get("id").toString()).concat("/main.html"));
		startActivity(i);
	}
	
	
	/**
	 * Opens the panel in rename mode with the current name filled in; setting button2 to "Done" is
	 * what makes button2's listener rename the row at positionRename instead of creating a
	 * project.
	 */
	private void _renameAt(final double _pos) {
		positionRename = _pos;
		map = listmap.get((int)_pos);
		_MakeDialogVisible(true);
		textview1.setText("Rename the project");
		edittext1.setText(map.get("projectname").toString());
		button2.setText("Done");
	}
	
	
	/**
	 * Copies the project's folder into the HTMLeditor folder at the storage root, which is a
	 * different folder from the HTML_Editor root in path, making that folder first when it does
	 * not exist.
	 */
	private void _publishAt(final double _pos) {
		if (!FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/HTMLeditor/"))) {
			FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/HTMLeditor/"));
		}
		map = listmap.get((int)_pos);
		FileUtil.copyFile(path.concat("/projects/".concat(map.get("id").toString())).concat("/"), FileUtil.getExternalStorageDir().concat("/HTMLeditor/"));
		d1.setTitle("Published to");
		d1.setMessage("done");
		d1.setPositiveButton("Done", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				
			}
		});
		d1.create().show();
	}
	
	
	private void _uploadAt(final double _pos) {
		
	}
	
	
	/**
	 * Closes a row's options by setting its status to "normal" and asking the adapter to rebind,
	 * so getView hides the tools and delete panels.
	 */
	private void _hideOptionAt(final double _pos) {
		listmap.get((int)_pos).put("status", "normal");
		((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
	}
	
	
	/**
	 * Shows the project's name as the title, with its creation time and folder path as the
	 * message.
	 */
	private void _info(final double _pos) {
		map = listmap.get((int)_pos);
		Info.setTitle(map.get("projectname").toString());
		Info.setMessage("Created on: ".concat(map.get("date_created").toString()).concat("\nPath: ".concat(map.get("path").toString())));
		Info.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				
			}
		});
		Info.create().show();
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * Binds each project map to a row; it holds the list it is given, which is listmap in every
	 * call here, so status changes made through listmap appear on the next bind.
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
			// Positions double as ids, so an id changes when rows before it are removed.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// A recycled row view is reused; only a new one is inflated.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.maincustom, null);
			}
			
			final LinearLayout linearmain = _view.findViewById(R.id.linearmain);
			final LinearLayout lineartools = _view.findViewById(R.id.lineartools);
			final LinearLayout lineardelete = _view.findViewById(R.id.lineardelete);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			final ImageView imageviewcoptions = _view.findViewById(R.id.imageviewcoptions);
			final LinearLayout linearcview = _view.findViewById(R.id.linearcview);
			final LinearLayout linear6 = _view.findViewById(R.id.linear6);
			final LinearLayout linearcrename = _view.findViewById(R.id.linearcrename);
			final LinearLayout linearcinfo = _view.findViewById(R.id.linearcinfo);
			final ImageView imageview7 = _view.findViewById(R.id.imageview7);
			final TextView textview2 = _view.findViewById(R.id.textview2);
			final ImageView imageview13 = _view.findViewById(R.id.imageview13);
			final TextView textview5 = _view.findViewById(R.id.textview5);
			final ImageView imageview14 = _view.findViewById(R.id.imageview14);
			final TextView textview6 = _view.findViewById(R.id.textview6);
			final ImageView imageview17 = _view.findViewById(R.id.imageview17);
			final TextView textview10 = _view.findViewById(R.id.textview10);
			final TextView textview7 = _view.findViewById(R.id.textview7);
			final LinearLayout linear9 = _view.findViewById(R.id.linear9);
			final LinearLayout lineardeletey = _view.findViewById(R.id.lineardeletey);
			final LinearLayout lineardeleten = _view.findViewById(R.id.lineardeleten);
			final ImageView imageview15 = _view.findViewById(R.id.imageview15);
			final TextView textview8 = _view.findViewById(R.id.textview8);
			final ImageView imageview16 = _view.findViewById(R.id.imageview16);
			final TextView textview9 = _view.findViewById(R.id.textview9);
			
			textview1.setText(_data.get(_position).get("projectname").toString());
			// bindStatus is one field shared by all rows and listeners, so it only holds the
			// status of the row most recently read.
			bindStatus = _data.get(_position).get("status").toString();
			// Each bind sets the listeners again, so a recycled view's listeners use the position
			// it now shows. The options button goes from "tools" or "delete" to "normal", and from
			// "normal" to "tools", updating this row's views directly without rebinding the whole
			// list.
			imageviewcoptions.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					bindStatus = _data.get(_position).get("status").toString();
					if (bindStatus.equals("tools") || bindStatus.equals("delete")) {
						listmap.get(_position).put("status", "normal");
					}
					else {
						listmap.get(_position).put("status", "tools");
					}
					bindStatus = _data.get(_position).get("status").toString();
					if (bindStatus.equals("normal")) {
						lineartools.setVisibility(View.GONE);
						lineardelete.setVisibility(View.GONE);
						imageviewcoptions.setRotation(0);
					}
					else {
						if (bindStatus.equals("tools")) {
							lineartools.setVisibility(View.VISIBLE);
							lineardelete.setVisibility(View.GONE);
							imageviewcoptions.setRotation(180);
						}
					}
				}
			});
			
			// Declining the delete goes back to the options rather than closing the row.
			lineardeleten.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					listmap.get(_position).put("status", "tools");
					bindStatus = _data.get(_position).get("status").toString();
					lineartools.setVisibility(View.VISIBLE);
					lineardelete.setVisibility(View.GONE);
					imageviewcoptions.setRotation(180);
				}
			});
			
			// Replaces the options with the delete confirmation by setting the status to "delete".
			linear6.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					listmap.get(_position).put("status", "delete");
					bindStatus = _data.get(_position).get("status").toString();
					lineartools.setVisibility(View.GONE);
					lineardelete.setVisibility(View.VISIBLE);
				}
			});
			
			// Confirming resets the status and then deletes; after the delete, the row at this
			// position is the next project or no row at all.
			lineardeletey.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					_hideOptionAt(_position);
					_delete(_position);
				}
			});
			
			// Viewing first makes sure main.html exists, then closes this row's options.
			linearcview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					_viewAt(_position);
					_hideOptionAt(_position);
				}
			});
			
			// The rename panel opens with this row's name, and the row's options close.
			linearcrename.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					_renameAt(_position);
					_hideOptionAt(_position);
				}
			});
			
			linearcinfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					_hideOptionAt(_position);
					_info(_position);
				}
			});
			
			// Row state: "normal", "tools" (options shown) or "delete" (delete confirmation shown)
			bindStatus = _data.get(_position).get("status").toString();
			if (bindStatus.equals("normal")) {
				lineartools.setVisibility(View.GONE);
				lineardelete.setVisibility(View.GONE);
				imageviewcoptions.setRotation(0);
				}else if (bindStatus.equals("tools")) {
				lineartools.setVisibility(View.VISIBLE);
				lineardelete.setVisibility(View.GONE);
				imageviewcoptions.setRotation(180);
				}else if (bindStatus.equals("delete")) {
				lineartools.setVisibility(View.GONE);
				lineardelete.setVisibility(View.VISIBLE);
				imageviewcoptions.setRotation(180);
				}else {
				lineartools.setVisibility(View.GONE);
				lineardelete.setVisibility(View.GONE);
				listmap.get(_position).put("status", "normal");
				bindStatus = "normal";
				imageviewcoptions.setRotation(0);
			}
			if ("".contains(".htm")) {
				imageview1.setImageResource(R.drawable.html);
				}else if ("".contains(".css")) {
				imageview1.setImageResource(R.drawable.css);
				}else if ("".contains(".xml")) {
				imageview1.setImageResource(R.drawable.xml);
				}else if ("".contains(".png")) {
				imageview1.setImageResource(R.drawable.png);
				}else if ("".contains(".xhtml")) {
				imageview1.setImageResource(R.drawable.xhtml);
				}else if ("".contains(".mp4")) {
				imageview1.setImageResource(R.drawable.mp4);
				}else if ("".contains(".gif")) {
				imageview1.setImageResource(R.drawable.gif);
				}else if ("".contains(".apk")) {
				imageview1.setImageResource(R.drawable.apk);
				}else if ("".contains(".txt")) {
				imageview1.setImageResource(R.drawable.txt);
				}else if ("".contains(".mp3")) {
				imageview1.setImageResource(R.drawable.mp3);
				}else if ("".contains(".flash")) {
				imageview1.setImageResource(R.drawable.flash);
				}else if ("".contains(".rar") || "".contains(".zip")) {
				imageview1.setImageResource(R.drawable.rar);
				}else if ("".contains(".jpg")) {
				imageview1.setImageResource(R.drawable.jpg);
			}
			
			return _view;
		}
	}
}
