/*
 * Lists the phone's image folders from the shared PhoneImageData singleton and opens
 * SelectImageActivity for the tapped folder. initData rebuilds the folder data, clears the
 * previous selection and applies the caller's limit and type from the intent. onResume reloads the
 * list each time the screen returns. When the picker comes back with RESULT_OK, the selected paths
 * and the original flag are handed to this screen's caller and the screen closes, leaving the
 * selection in place.
 */
package cn.calnotra.multimediaimage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.adapter.ImageCatalogAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 手机照片列表相册
 */
public class ImageCatalogActivity extends SimbaHeaderActivity {

    protected ListView mListView;
    protected ImageCatalogAdapter mAdapter;
    
    public static final int PHONELIB = 1;
    public static final int CHAT = 0;
    public int type;
    
    /**
     * ORIGIAL and IMAGE_PATH are keys of the result intent; SELECTMAXCOUNT and SELECTTYPE are keys
     * read from the starting intent.
     */
    public static final String ORIGIAL = "origial";
	public static final String IMAGE_PATH = "path";
	public static final String SELECTMAXCOUNT = "maxSelectCount";
	public static final String SELECTTYPE = "selectType";
    
    @Override
    protected void initComponent() {
        super.initComponent();
        mListView = (ListView) findViewById(R.id.imagecatalog_list);
        // A transparent cache color hint and no divider between rows.
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        mAdapter = new ImageCatalogAdapter(this);
        mListView.setAdapter(mAdapter);
        mTitleText.setText(R.string.personal_photo_album);
        isAutoLink = false;

        setNoSwipBackEnabled();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        applyScrollListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item is ignored, so tapping it does nothing.
                if (mAdapter.getItem(position) != null) {
                    ImageCatalogBean imageCatalog = (ImageCatalogBean) mAdapter.getItem(position);
                    
                    Intent intent = new Intent(ImageCatalogActivity.this, SelectImageActivity.class);
                    // The folder name travels under "filename". onActivityResult checks only
                    // resultCode, so request code 0 is never compared.
                    intent.putExtra("filename", imageCatalog.mFileName);
                    startActivityForResult(intent, 0);
                }
            }
        });
    }
    
    /* 在ListView滑动的时候，禁止加载图片 */
    private void applyScrollListener() {
        // Image loading pauses while the list is dragged (true) but not during a fling (false).
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, false));
    }
    
    /**
     * The order matters: init queries the media store, clear drops the previous selection, and
     * only then are the limits set. A missing limit defaults to 8 and setMaxSelectCount clamps any
     * value into 1..8.
     */
    protected void initData() {
        PhoneImageData.getInstance().init(this);
        // 初始化清空
        PhoneImageData.getInstance().clear();
        
        int selectMaxCount = getIntent().getIntExtra(SELECTMAXCOUNT, 8);
        int type = getIntent().getIntExtra(SELECTTYPE, 0);
        
        PhoneImageData.getInstance().setSelectType(type);
        PhoneImageData.getInstance().setMaxSelectCount(selectMaxCount);
        
        mAdapter.setList(PhoneImageData.getInstance().getImageCatalogBeans());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the list is set twice on the first start.
        mAdapter.setList(PhoneImageData.getInstance().getImageCatalogBeans());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagecatalog);
        initComponent();
        initEvent();
        initData();
        isAutoLink = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the picker, leaves this list open.
        if (resultCode == RESULT_OK) {
            onSelectFinish();
        }
    }

	/** 选择图片完成后返回结果 */
	protected void onSelectFinish() {
		Intent intent = new Intent();
		
		// "isSingle" is true for zero or one selected image.
		if(PhoneImageData.getInstance().getSelectUrlCount() > 1){
			intent.putExtra("isSingle", false);
		} else{
			intent.putExtra("isSingle", true);
		}
		
		intent.putExtra(IMAGE_PATH, PhoneImageData.getInstance().getSelectImageUrls2());
		intent.putExtra(ORIGIAL, PhoneImageData.getInstance().isOriginal);
		setResult(RESULT_OK, intent);
		// 选中后不清空
		super.finish();
	}
}
