/*
 * Shows the first step of asking a question, where the user enters a question title. "下一步"
 * validates that the title is non-empty and opens QuizActivity2 with it, using request code 1111.
 * When that screen later reports result code 3333, this one finishes too, closing the whole flow
 * together.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.base.SlidingActivity;

public class QuizActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_determine)
    public TextView tvDetermine;
    @BindView(R.id.ed_titile)
    public EditText edTitile;

    /**
     * Reused for each launch of the next step. It only carries the typed title.
     */
    public Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the @BindView ids up in it.
        setContentView(R.layout.activity_quiz);
        ButterKnife.bind(this);

        // Runs after binding, because init() uses the bound views.
        init();

    }

    private void init() {
        tvTitle.setText("提问");
        tvDetermine.setText("下一步");
        imgBack.setOnClickListener(this);
        tvDetermine.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_determine:
                // Whitespace-only text passes, because TextUtils.isEmpty only rejects null or zero
                // length.
                if (TextUtils.isEmpty(edTitile.getText().toString()))
                    showToast("请输入需要提问的问题");
                else {
                    intent = new Intent(getApplicationContext(), QuizActivity2.class);
                    intent.putExtra("title", edTitile.getText().toString());
                    // The result code 1111 is matched in onActivityResult to tell this launch's
                    // result apart.
                    startActivityForResult(intent,1111);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the 1111/3333 pair closes the screen. Any other outcome, including the back button,
        // leaves the user on the title form.
        if (requestCode == 1111 && resultCode == 3333) {
            finish();
        }
    }
}
