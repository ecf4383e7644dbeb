/*
 * Static helpers wrap java.io calls on plain path strings for the app's screens. They check that
 * paths exist, make folders, read and write whole files as UTF-8 text, delete and copy folders
 * recursively, list a folder and turn a picked Uri into a path. readFile and copyFile share
 * readAll, which pulls a whole stream into memory. An IOException is never thrown out: it is
 * printed and the method returns normally, so a caller learns of a failure only from the files or
 * from a returned "" or null.
 */
package com.my.bird;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The file operations both screens use, on the device's storage. Errors are printed and leave the
 * files as they are.
 */
public class FileUtil {

    public static String getExternalStorageDir() {
        // Absolute path of the shared external storage root, asked of Environment on each call.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isExistFile(String _path) {
        return new File(_path).exists();
    }

    public static boolean isDirectory(String _path) {
        return new File(_path).isDirectory();
    }

    public static void makeDir(String _path) {
        // mkdirs also makes any missing parent folders; its boolean result is dropped, so an
        // existing folder and a failure both pass silently.
        new File(_path).mkdirs();
    }

    public static void writeFile(String _path, String _str) {
        // FileOutputStream truncates an existing file, so the text replaces the old content
        // entirely; try-with-resources closes the stream even when write fails.
        try (OutputStream _out = new FileOutputStream(_path)) {
            _out.write(_str.getBytes("UTF-8"));
        } catch (IOException _e) {
            _e.printStackTrace();
        }
    }

    /** The file's whole text, or "" when there is no such file. */
    public static String readFile(String _path) {
        // Checking isFile first keeps a missing path or a folder away from FileInputStream, so
        // both give "" with no stack trace.
        if (!new File(_path).isFile()) {
            return "";
        }
        try (InputStream _in = new FileInputStream(_path)) {
            return new String(readAll(_in), "UTF-8");
        } catch (IOException _e) {
            _e.printStackTrace();
            return "";
        }
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(String _path) {
        File _file = new File(_path);
        // listFiles gives null for a plain file or a missing path, so only folders recurse;
        // children go first because File.delete removes a folder only when it is already empty.
        File[] _children = _file.listFiles();
        if (_children != null) {
            for (File _child : _children) {
                deleteFile(_child.getAbsolutePath());
            }
        }
        _file.delete();
    }

    /** Copies a file, or a folder with all it holds, so that _to becomes a copy of _from. */
    public static void copyFile(String _from, String _to) {
        // A non-null listing marks _from as a folder, so _to is made as a folder and each child is
        // copied under its own name, depth first; an empty folder lists as an empty array and so
        // still yields an empty folder at _to.
        File[] _children = new File(_from).listFiles();
        if (_children != null) {
            makeDir(_to);
            for (File _child : _children) {
                copyFile(_child.getAbsolutePath(), new File(_to, _child.getName()).getAbsolutePath());
            }
            return;
        }
        // Plain file, or a missing _from whose FileInputStream then fails and is printed: the
        // whole content is read into memory and written over _to.
        try (InputStream _in = new FileInputStream(_from); OutputStream _out = new FileOutputStream(_to)) {
            _out.write(readAll(_in));
        } catch (IOException _e) {
            _e.printStackTrace();
        }
    }

    /** Adds the full path of each entry of the folder to _list; nothing when there is no such folder. */
    public static void listDir(String _path, ArrayList<String> _list) {
        // Entries come in listFiles order, which is not sorted here; _list is appended to, never
        // cleared.
        File[] _children = new File(_path).listFiles();
        if (_children != null) {
            for (File _child : _children) {
                _list.add(_child.getAbsolutePath());
            }
        }
    }

    /** The file path of a picked file: a file: Uri's path, or the _data column its provider gives. */
    public static String convertUriToFilePath(Context _context, Uri _uri) {
        if ("file".equals(_uri.getScheme())) {
            return _uri.getPath();
        }
        // Any other scheme asks the content provider for its _data column, and try-with-resources
        // closes the Cursor; a null cursor, an empty result or any exception falls through to
        // null.
        try (Cursor _cursor = _context.getContentResolver().query(_uri, new String[] {"_data"}, null, null, null)) {
            if (_cursor != null && _cursor.moveToFirst()) {
                return _cursor.getString(0);
            }
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return null;
    }

    private static byte[] readAll(InputStream _in) throws IOException {
        ByteArrayOutputStream _bytes = new ByteArrayOutputStream();
        byte[] _buffer = new byte[8192];
        int _n;
        // Reads in 8192-byte chunks until read returns -1 at end of stream, so a 20000-byte file
        // takes at least three reads (8192 + 8192 + 3616).
        while ((_n = _in.read(_buffer)) > 0) {
            _bytes.write(_buffer, 0, _n);
        }
        return _bytes.toByteArray();
    }
}
