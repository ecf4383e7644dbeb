/*
 * Loads one local file into a WebView, with JavaScript and file access switched on before the load
 * so the page's scripts run and file: URLs can be opened.
 */
package com.my.bird;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/** Shows the file at the "path" extra as a web page. */
public class ViewActivity extends AppCompatActivity {

    private WebView webview1;

    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.view);
        initialize(_savedInstanceState);
        initializeLogic();
    }

    private void initialize(Bundle _savedInstanceState) {
        webview1 = findViewById(R.id.webview1);
        webview1.getSettings().setJavaScriptEnabled(true);
        webview1.getSettings().setAllowFileAccess(true);
    }

    private void initializeLogic() {
        webview1.loadUrl(Uri.fromFile(new File(getIntent().getStringExtra("path"))).toString());
    }
}
