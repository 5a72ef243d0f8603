/*
 * Builds its screen in code: one TextView each for the title, content and pics extras, then a
 * publish button. A tap disables the button and queues a Volley POST whose form fields come from
 * the same extras and the app's user id, passed through getMethodPostMap. The reply is parsed with
 * Gson into ReturnData; its message is toasted, and only a success code sets the result and
 * finishes.
 */
package com.example.oceanpowerchemical.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.HashMap;
import java.util.Map;

/**
 * Third step of asking a question: shows the title, description and uploaded image ids that
 * QuizActivity and QuizActivity2 collected, and publishes the question (api/question/addPost). A
 * published question closes the steps with result 3333.
 */
public class QuizActivity3 extends AppCompatActivity {

    public Button btnPublish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提问");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A missing extra yields null, and TextView shows null text as an empty line, so the
        // layout always has three text rows.
        for (String key : new String[]{"title", "content", "pics"}) {
            TextView text = new TextView(this);
            text.setText(getIntent().getStringExtra(key));
            layout.addView(text);
        }
        btnPublish = new Button(this);
        btnPublish.setText("发布");
        btnPublish.setOnClickListener(v -> publish());
        layout.addView(btnPublish);
        setContentView(layout);
    }

    private void publish() {
        // Disabling the button stops a second post while one is in flight; both the response and
        // the error callback enable it again.
        btnPublish.setEnabled(false);
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/question/addPost", response -> {
            ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
            btnPublish.setEnabled(true);
            // A reply that does not parse gives null and returns quietly; the button is already
            // enabled again, so the user can retry.
            if (data == null) {
                return;
            }
            AndroidTool.showToast(this, data.getMsg());
            // Any other code leaves the screen open with the server's message shown.
            if (data.getCode() == Constant.Success) {
                setResult(3333);
                finish();
            }
        }, error -> btnPublish.setEnabled(true)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The "" + prefix turns a missing value into the text "null" instead of leaving
                // the key out. A missing title, for example, is posted as "null".
                params.put("user_id", "" + CINAPP.getInstance().getUId());
                params.put("title", "" + getIntent().getStringExtra("title"));
                params.put("content", "" + getIntent().getStringExtra("content"));
                // pics is sent only when the extra exists, unlike title and content.
                if (getIntent().getStringExtra("pics") != null) {
                    params.put("pics", getIntent().getStringExtra("pics"));
                }
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        // Volley delivers both callbacks on the main thread, so they can touch btnPublish
        // directly.
        CINAPP.getInstance().getRequestQueue().add(request);
    }
}
