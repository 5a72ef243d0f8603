// Stand-in for KJChatKeyboard: an input bar (face button, text box, send button, "+" button) above a
// panel that shows either the sticker faces given by setFaceData or the functions (0 album, 1 camera).
// Send hands the typed text to OnOperationListener.send and clears the box.
package org.kymjs.chat.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.kymjs.chat.OnOperationListener;
import org.kymjs.chat.bean.Faceicon;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub never calls selectedEmoji or selectedBackSpace, which the library's emoji pages report
 * to the listener; its face panel shows only the sticker files passed to setFaceData.
 */
public class KJChatKeyboard extends LinearLayout {
    private static final String[] FUNCTIONS = {"相册", "拍照"};
    private final EditText editText;
    private final Button sendButton;
    private final GridView panel;
    private final List<String> faces = new ArrayList<>();
    private boolean showingFaces;
    private OnOperationListener listener;

    public KJChatKeyboard(Context context) {
        this(context, null);
    }

    public KJChatKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        Button faceButton = new Button(context);
        faceButton.setText("☺");
        editText = new EditText(context);
        sendButton = new Button(context);
        sendButton.setText("发送");
        Button moreButton = new Button(context);
        moreButton.setText("+");
        bar.addView(faceButton);
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sendButton);
        bar.addView(moreButton);
        addView(bar);
        panel = new GridView(context);
        panel.setNumColumns(4);
        panel.setVisibility(GONE);
        panel.setAdapter(new PanelAdapter());
        addView(panel);

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                if (listener != null && text.trim().length() > 0) {
                    listener.send(text);
                    editText.setText(null);
                }
            }
        });
        faceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(true);
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(false);
            }
        });
        panel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                if (showingFaces) {
                    listener.selectedFace(new Faceicon(faces.get(position)));
                } else {
                    listener.selectedFunction(position);
                }
            }
        });
    }

    private void togglePanel(boolean facesWanted) {
        if (isShow() && showingFaces == facesWanted) {
            hideLayout();
            return;
        }
        showingFaces = facesWanted;
        ((BaseAdapter) panel.getAdapter()).notifyDataSetChanged();
        hideKeyboard(getContext());
        panel.setVisibility(VISIBLE);
    }

    public EditText getEditTextBox() {
        return editText;
    }

    public Button getSendButton() {
        return sendButton;
    }

    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
    }

    /** Paths of the sticker images shown in the face panel. */
    public void setFaceData(List<String> paths) {
        faces.clear();
        faces.addAll(paths);
        ((BaseAdapter) panel.getAdapter()).notifyDataSetChanged();
    }

    public boolean isShow() {
        return panel.getVisibility() == VISIBLE;
    }

    public void hideLayout() {
        panel.setVisibility(GONE);
    }

    public void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private class PanelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return showingFaces ? faces.size() : FUNCTIONS.length;
        }

        @Override
        public Object getItem(int position) {
            return showingFaces ? faces.get(position) : FUNCTIONS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (showingFaces) {
                ImageView image = new ImageView(parent.getContext());
                image.setImageBitmap(BitmapFactory.decodeFile(faces.get(position)));
                return image;
            }
            TextView text = new TextView(parent.getContext());
            text.setText(FUNCTIONS[position]);
            return text;
        }
    }
}
