// Stand-in for LFilePicker's file list screen: shows the folders and the matching files of the
// current folder (by suffix, and smaller or greater than the size limit), enters folders on tap,
// marks up to maxNum entries (or returns one at once in single mode) and returns their paths as
// the "paths" extra.
package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.leon.lfilepickerlibrary.LFilePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class LFilePickerActivity extends Activity {
    private final List<File> entries = new ArrayList<>();
    private final ArrayList<String> chosen = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathView;
    private File current;
    private File top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent in = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(in.getStringExtra("title"));
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        if (in.getStringExtra("backgroundColor") != null) {
            title.setBackgroundColor(Color.parseColor(in.getStringExtra("backgroundColor")));
        }
        if (in.getStringExtra("titleColor") != null) {
            title.setTextColor(Color.parseColor(in.getStringExtra("titleColor")));
        }
        root.addView(title);
        pathView = new TextView(this);
        root.addView(pathView);
        final ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText("确定");
        root.addView(done);
        setContentView(root);

        String start = in.getStringExtra("startPath");
        top = new File(start != null ? start : Environment.getExternalStorageDirectory().getAbsolutePath());
        show(top);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = entries.get(position);
                if (file == null) {
                    show(current.getParentFile());
                } else if (file.isDirectory() && in.getBooleanExtra("chooseFile", true)) {
                    show(file);
                } else if (chosen.remove(file.getAbsolutePath())) {
                    show(current);
                } else if (!in.getBooleanExtra("multi", false)) {
                    chosen.add(file.getAbsolutePath());
                    finishWithResult();
                } else if (chosen.size() >= in.getIntExtra("maxNum", Integer.MAX_VALUE)) {
                    Toast.makeText(LFilePickerActivity.this, "最多可选择" + in.getIntExtra("maxNum", 0) + "个文件", Toast.LENGTH_SHORT).show();
                } else {
                    chosen.add(file.getAbsolutePath());
                    show(current);
                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chosen.isEmpty()) {
                    Toast.makeText(LFilePickerActivity.this, in.getStringExtra("notFound"), Toast.LENGTH_SHORT).show();
                } else {
                    finishWithResult();
                }
            }
        });
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(LFilePicker.RESULT_KEY, chosen));
        finish();
    }

    private boolean accepted(File file) {
        Intent in = getIntent();
        if (file.isHidden()) {
            return false;
        }
        if (file.isDirectory()) {
            return true;
        }
        if (!in.getBooleanExtra("chooseFile", true)) {
            return false;
        }
        long limit = in.getLongExtra("fileSize", 0);
        if (limit > 0 && (in.getBooleanExtra("greater", true) ? file.length() < limit : file.length() > limit)) {
            return false;
        }
        String[] filter = in.getStringArrayExtra("filter");
        if (filter == null || filter.length == 0) {
            return true;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String suffix : filter) {
            if (name.endsWith(suffix.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private void show(File dir) {
        current = dir;
        pathView.setText(dir.getAbsolutePath());
        entries.clear();
        if (!dir.equals(top) && dir.getParentFile() != null) {
            entries.add(null);
        }
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File file : files) {
                if (accepted(file)) {
                    entries.add(file);
                }
            }
        }
        adapter.clear();
        for (File file : entries) {
            if (file == null) {
                adapter.add("..");
            } else {
                String mark = chosen.contains(file.getAbsolutePath()) ? "[x] " : "";
                adapter.add(mark + file.getName() + (file.isDirectory() ? "/" : ""));
            }
        }
    }
}
