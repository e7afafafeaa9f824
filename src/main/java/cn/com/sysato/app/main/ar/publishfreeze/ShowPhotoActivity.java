/*
 * Preview step between taking a photo and publishing it. initView reads the uri, dg_id and
 * seriesId extras and shows the image. Cancel simply closes the screen, while confirm forwards the
 * same three values to PublishFreezeActivity and closes this one, so going back from the publish
 * form does not return here.
 */
package cn.com.sysato.app.main.ar.publishfreeze;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.com.sysato.app.main.R;
import cn.com.sysato.libcommon.BaseActivity;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import com.alibaba.android.arouter.facade.annotation.Route;

/*
 * 显示定格拍摄 的图片
 * 获取 照相的图片路径
 * */
@Route(path = "/ar/showphoto")
public class ShowPhotoActivity extends BaseActivity {



    /**
     * Copies the extras of data into an explicit intent; with null data the screen opens with no
     * extras and shows no image.
     */
    public static void startActivity(Context mContext, Intent data) {
        Intent intent = new Intent();
        intent.setClass(mContext, ShowPhotoActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_photo;
    }

    @Override
    public boolean isSwpeBack() {
        return true;
    }

    private String photo_path;
    private ImageView showPhoto;
    private ImageButton cancel;
    private ImageButton select;

    @Override
    public boolean isTranslucent() {
        return false;
    }

    @Override
    public void initView() {
        // Missing extras are tolerated here: the path falls back to empty and the ids to 0, and no
        // image is set.
        photo_path = getIntent().getExtras() != null ? getIntent().getExtras().getString("uri","") : "";
        dg_id = getIntent().getIntExtra("dg_id",0);
        seriesId = getIntent().getIntExtra("seriesId",0);
        showPhoto = (ImageView)findViewById(R.id.show_photo);
        if (!TextUtils.isEmpty(photo_path)) {
            showPhoto.setImageURI(Uri.parse(photo_path));
        }
        cancel = (ImageButton)findViewById(R.id.show_photo_cancel);
        select = (ImageButton)findViewById(R.id.show_photo_select);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the view's drawing cache before closing; no result is returned to the
                // caller.
                showPhoto.destroyDrawingCache();
                finish();
            }
        });
        select.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Passes the values under the same keys PublishFreezeActivity.initData reads: uri,
                // dg_id and seriesId.
                Intent intent = new Intent();
                intent.putExtra("uri", photo_path);
                intent.putExtra("dg_id", dg_id);
                intent.putExtra("seriesId", seriesId);

                PublishFreezeActivity.startActivity(ShowPhotoActivity.this, intent);
                finish();
            }
        });
    }
    /**
     * Both ids are 0 when absent and are only passed on to the publish screen.
     */
    int dg_id;
    int seriesId;
}
