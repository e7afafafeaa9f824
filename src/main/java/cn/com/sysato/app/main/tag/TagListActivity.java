/*
 * Shows the tags passed in the "tags" extra and lets the user add, edit and delete them, returning
 * the changed list to the caller on exit. Adding uses request code 6 and editing uses request code
 * 7; both open AddTagActivity, and onActivityResult applies the returned tag to the shared list.
 * The adapter is built over that same list instance, so the changes appear once the adapter is
 * notified. When "queryList" is true, the edit toggle and add button are hidden and no result is
 * set.
 */
package cn.com.sysato.app.main.tag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.com.sysato.app.main.R;
import cn.com.sysato.app.main.adapter.TagAdapter;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.BaseUser;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;
import cn.com.sysato.libcommon.util.Utils;

import java.util.ArrayList;

public class TagListActivity extends BaseActivity {
    /**
     * Backing list shared with tagAdapter and every callback. initView replaces it with the
     * intent's list before the adapter is created.
     */
    private ArrayList<BaseUser.CurrentUser.UserTag> list = new ArrayList<BaseUser.CurrentUser.UserTag>();
    private TagAdapter tagAdapter = null;
    private Button btn_add_tag = null;
    /**
     * True means the next tap on the right text enters edit mode. It therefore holds the opposite
     * of whether the adapter is currently editing.
     */
    private boolean isEdit = true;
    /**
     * Read-only mode. When true, there is no edit toggle or add button, and Back returns no data.
     */
    private boolean queryList = false;

    @Override
    protected int getLayoutId() {
        return R.layout.tag_list;

    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        queryList = getIntent().getBooleanExtra("queryList", false);

        btn_add_tag = (Button) findViewById(R.id.btn_add_tag);
        setToolbarTitle(R.string.tagslist);
        if (!queryList) {
            right_text.setTextColor(getResources().getColor(R.color.color_ffffff));
            right_text.setText(getString(R.string.edit));
            right_text.setVisibility(View.VISIBLE);
            right_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Entering edit mode hides the add button, and leaving it shows the button
                    // again. The adapter is refreshed so its rows redraw in the new mode.
                    if (TagListActivity.this.isEdit) {
                        TagListActivity.this.right_text.setText(getString(R.string.finish));
                        tagAdapter.setEdit(true);
                        tagAdapter.notifyDataSetChanged();
                        TagListActivity.this.isEdit = false;
                        btn_add_tag.setVisibility(View.GONE);
                    } else {
                        TagListActivity.this.right_text.setText(getString(R.string.edit));
                        tagAdapter.setEdit(false);
                        tagAdapter.notifyDataSetChanged();
                        TagListActivity.this.isEdit = true;
                        btn_add_tag.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            btn_add_tag.setVisibility(View.GONE);
        }


        // A missing extra falls back to an empty list, so the adapter never receives null.
        list = (ArrayList<BaseUser.CurrentUser.UserTag>) getIntent().getSerializableExtra("tags");
        if (list == null) {
            list = new ArrayList<BaseUser.CurrentUser.UserTag>();
        }
        // Must run after list is assigned, because the adapter keeps the reference it is given
        // here.
        setRecyclerView();

        // With no tags, the add screen opens at once under request code 6, so its result is
        // appended like a normal add.
        if (list == null || list.size() == 0) {
            Intent intent = new Intent(TagListActivity.this, AddTagActivity.class);
            startActivityForResult(intent, 6);
        }

        left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Back();
            }
        });
    }

    private void setRecyclerView() {
        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        tagAdapter = new TagAdapter(this, list);
        recyclerview.setAdapter(tagAdapter);
        tagAdapter.setDeleteClickListener(new TagAdapter.DeleteClickListener() {
            @Override
            public void onDeleteClick(View view, int postion) {
                // Removes the item from the shared list first, then tells the adapter which row
                // went away so the others shift up.
                TagListActivity.this.list.remove(postion);
                tagAdapter.notifyItemRemoved(postion);
            }
        });

        tagAdapter.setOnEditorClickListener(new TagAdapter.EditorClickListener() {
            @Override
            public void onEditorClick(View view, int postion) {
                Intent intent = new Intent(TagListActivity.this, AddTagActivity.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("tag", list.get(postion));
                // The index travels to the edit screen and is read back from its result, so
                // onActivityResult knows which item to update.
                intent.putExtra("index", postion);
                startActivityForResult(intent, 7);
            }
        });

        btn_add_tag.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Caps the list at 8 tags. With 8 tags a tap only shows a toast; with 7 it opens
                // the add screen.
                if (list.size() >= 8) {
                    Utils.showToast(TagListActivity.this, "最多添加8个标签！", Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent(TagListActivity.this, AddTagActivity.class);
                    intent.putExtra("isEdit", false);
                    startActivityForResult(intent, 6);
                }
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6 && resultCode == RESULT_OK) {
            // Request 6 appends the returned tag to the end of the list.
            BaseUser.CurrentUser.UserTag map = (BaseUser.CurrentUser.UserTag) data.getSerializableExtra("tag");
            list.add(map);
            tagAdapter.notifyDataSetChanged();
        } else if (requestCode == 7 && resultCode == RESULT_OK) {
            BaseUser.CurrentUser.UserTag map = (BaseUser.CurrentUser.UserTag) data.getSerializableExtra("tag");
            // Defaults to 0 if the result carries no index.
            int index = data.getIntExtra("index", 0);
            // Updates the existing tag in place, copying only its name and detail, so any other
            // fields it holds are kept.
            list.get(index).setName(map.getName());
            list.get(index).setDetailed(map.getDetailed());
            tagAdapter.notifyItemChanged(index);
        }
        // Runs after every result, including cancelled ones. It leaves the screen in non-edit mode
        // with the edit label shown and the add button visible.
        tagAdapter.setEdit(false);
        isEdit = true;
        right_text.setText(getString(R.string.edit));
        tagAdapter.notifyDataSetChanged();
        btn_add_tag.setVisibility(View.VISIBLE);
    }

    @Override
    protected void DragFinsh() {
        // Finishing by swipe goes through the same exit path as the back arrow and back key, so
        // the result is still set.
        Back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Back();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void Back() {
        TagListActivity.this.hideSoftKeyboard();
        // In query mode no result is set, so the caller gets RESULT_CANCELED with no data.
        if (!queryList) {
            Intent i = new Intent();
            // Returns the whole current list, with all adds, edits and deletions applied.
            i.putExtra("tags", list);
            TagListActivity.this.setResult(RESULT_OK, i);
        }
        TagListActivity.this.finish();
    }
}
