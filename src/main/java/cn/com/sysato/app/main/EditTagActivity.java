/*
 * Lets the user edit a list of tag strings that arrives in the "tags" intent extra and, on finish,
 * returns the edited list in the same extra with RESULT_OK. Each tag is a TextView in a
 * FlowLayout, followed by a single EditText for typing new ones. The lists tagView and
 * tagViewState run in parallel by index: a true state means that tag is selected, shows a
 * two-character " ×" suffix and the selected background. Pressing Enter in the field adds a tag.
 * Delete on an empty field first selects the last tag and then removes it. Typing deselects the
 * last tag again.
 */
package cn.com.sysato.app.main;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sysato.libcommon.BaseActivity;
import cn.lankton.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class EditTagActivity extends BaseActivity {
    private FlowLayout editflowlayout;
    private LinearLayout.LayoutParams params;
    /**
     * Kept in the same order as the tag views in the layout, which is why the last entry is
     * treated as the tag just before the input field.
     */
    private List<TextView> tagView;
    private List<Boolean> tagViewState;
    private ArrayList<String> tags;

    @Override
    protected int getLayoutId() {
        return R.layout.edit_tag_layout;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    protected void initView() {
        setToolbarTitle(R.string.tags);
        right_text.setTextColor(getResources().getColor(R.color.color_ffffff));
        right_text.setText(getString(R.string.finish));
        right_text.setVisibility(View.VISIBLE);
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The incoming extra can be absent, leaving tags null, so the result list is
                // created here when needed.
                if (tags == null) {
                    tags = new ArrayList<>();
                }
                tags.clear();
                for (TextView textView : tagView) {
                    String text = textView.getText().toString();
                    // Selected tags carry the " ×" suffix, so the last two characters are cut
                    // before the text is saved; for example "work ×" becomes "work".
                    if (tagViewState.get(tagView.indexOf(textView))) {
                        text = text.substring(0, text.length() - 2);
                    }
                    tags.add(text.trim());
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("tags", tags);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels: 30 to the left and top of every tag and of the input field, none
        // to the right or bottom.
        params.setMargins(30, 30, 0, 0);
        editflowlayout = (FlowLayout) findViewById(R.id.editflowlayout);
        tags = getIntent().getStringArrayListExtra("tags");
        tagView = new ArrayList<>();
        tagViewState = new ArrayList<>();
        if (null != tags && tags.size() > 0) {
            for (String tagText : tags) {
                // Tags loaded from the intent get no click listener, so they can only be selected
                // and removed with the Delete key.
                editflowlayout.addView(getTag(tagText));
            }
        }
        initFlow();
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * Adds the new view to both parallel lists in the unselected state but not to the layout; the
     * caller must add it there.
     */
    private TextView getTag(String tag) {
        TextView textView = new TextView(getApplicationContext());
        textView.setTextSize(11.5f);
        textView.setBackgroundResource(R.drawable.tag_normal);
        textView.setTextColor(getResources().getColor(R.color.color_608cf6));
        textView.setText(tag);
        textView.setLayoutParams(params);
        tagView.add(textView);
        tagViewState.add(false);
        return textView;
    }

    private void initFlow() {
        final EditText editText = new EditText(getApplicationContext());
        editText.setHint(getString(R.string.input_tag));
        editText.setMinEms(4);
        editText.setTextSize(12);
        editText.setBackgroundResource(R.drawable.tag_edit);
        editText.setHintTextColor(Color.parseColor("#b4b4b4"));
        editText.setTextColor(Color.parseColor("#000000"));
        // Caps typed input at 15 characters, which matches the limit checked again in
        // onTextChanged.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        editText.setLayoutParams(params);
        editflowlayout.addView(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String text = editText.getText().toString();
                if (text.length() > 15) {
                    editText.setText(text.substring(0, 15));
                }
                // Any text change clears the selection of the last tag, so pressing Delete while a
                // tag is armed and then typing cancels its removal instead of deleting it.
                if (tagView.size() > 0) {
                    int lastIndex = tagView.size() - 1;
                    if (tagViewState.get(lastIndex)) {
                        TextView prevTag = tagView.get(lastIndex);
                        // drop the " ×" marker appended when the tag was selected
                        prevTag.setText(prevTag.getText().toString()
                                .substring(0, prevTag.getText().toString().length() - 2));
                        prevTag.setBackgroundResource(R.drawable.tag_normal);
                        // A deselected tag returns to the normal background, but its text colour
                        // stays color_666666 rather than the colour tags are created with.
                        prevTag.setTextColor(getResources().getColor(R.color.color_666666));
                        tagViewState.set(lastIndex, false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one press acts once rather than again on key-up.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            String editTextContent = editText.getText().toString();
                            // An empty field is consumed without adding anything.
                            if (editTextContent.equals("")) {
                                return true;
                            }
                            for (TextView tag : tagView) {
                                String tempStr = tag.getText().toString();
                                // Duplicates are found by exact, case-sensitive comparison with
                                // each tag's displayed text; a match clears the field and adds
                                // nothing.
                                if (tempStr.equals(editTextContent)) {
                                    editText.setText("");
                                    editText.requestFocus();
                                    return true;
                                }
                            }
                            //标签数量限制
                            if (tagView.size() > 10) {
                                return true;
                            }
                            final TextView temp = getTag(editText.getText().toString());
                            temp.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // The index is looked up at click time because earlier
                                    // removals shift positions in both lists. The first tap
                                    // selects the tag and the second removes it.
                                    int curIndex = tagView.indexOf(temp);
                                    if (!tagViewState.get(curIndex)) {
                                        temp.setText(temp.getText() + " ×");
                                        temp.setBackgroundResource(R.drawable.tag_selected);
                                        temp.setTextColor(getResources().getColor(R.color.color_666666));
                                        tagViewState.set(curIndex, true);
                                    } else {
                                        editflowlayout.removeView(temp);
                                        tagView.remove(curIndex);
                                        tagViewState.remove(curIndex);
                                    }
                                }
                            });

                            editflowlayout.addView(temp);
                            // Moves the input field back to the end of the layout's children so it
                            // follows the tag just added.
                            editText.bringToFront();
                            editText.setText("");
                            editText.requestFocus();
                            return true;
                        case KeyEvent.KEYCODE_DEL:
                            int lastIndex = tagView.size() - 1;
                            // With no tags, the key falls through to the normal delete behaviour.
                            if (lastIndex < 0) {
                                break;
                            }
                            TextView prevTag = tagView.get(lastIndex);

                            if (tagViewState.get(lastIndex)) {
                                tagView.remove(prevTag);
                                // The view and its state are removed together so the two lists
                                // keep matching indices.
                                tagViewState.remove(lastIndex);
                                editflowlayout.removeView(prevTag);
                                break;
                            }

                            // The last tag is only armed when the field is already empty, so
                            // Delete first erases typed characters one by one.
                            if (editText.getText().toString().equals("")) {
                                prevTag.setText(prevTag.getText() + " ×");
                                prevTag.setBackgroundResource(R.drawable.tag_selected);
                                prevTag.setTextColor(getResources().getColor(R.color.color_666666));
                                tagViewState.set(lastIndex, true);
                            }
                            break;
                    }
                }

                // Returning false lets Delete and every key other than a handled Enter reach the
                // EditText's own handling, which still edits the text.
                return false;
            }
        });

    }
}
