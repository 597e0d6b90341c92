package cn.calnotra.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.UIUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class GuideActivity extends SimbaBaseActivity
{
	protected ViewPager pager;
	protected static final String TAG = "GuideActivity";
	private int[] images_bg = new int[] { R.drawable.login_carousel_01,
			R.drawable.login_carousel_02, R.drawable.login_carousel_03,
			R.drawable.login_carousel_04 };
	private int width, height,length;
	private int flag;
	private ImageView skipGuideTv;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		ImageConfig.initImageLoader(SimbaApplication.mContext);
		
		// A flag of 0 means leaving the guide opens LoginActivity; any other value means plain
		// back navigation.
		flag = getIntent().getIntExtra("flag", 0);
		//判断切换的引导页的资源
		length = getResources().getInteger(R.integer.guide_count);

		// The guide_count resource picks the page set: 4 or fewer gives four carousel images,
		// anything above 4 gives five.
		if(length<=4){
			images_bg = new int[] { R.drawable.login_carousel_01,
					R.drawable.login_carousel_02, R.drawable.login_carousel_03,
					R.drawable.login_carousel_04};
		}else{
			images_bg = new int[] { R.drawable.login_carousel_01,
					R.drawable.login_carousel_02, R.drawable.login_carousel_03,
					R.drawable.login_carousel_04,R.drawable.login_carousel_05};
		}
		
		initComponent();
		initEvent();
		setNoSwipBackEnabled();
		
		//获取屏幕的宽高
		int[] arrays = UIUtils.getScreenWidthHight(GuideActivity.this);
		// If the screen size is missing or zero, 480x800 is used instead.
		if(arrays != null && arrays.length==2)
		{
			width = arrays[0];
			height = arrays[1];
		}
		if(width == 0 || height == 0)
		{
			width = 480;
			height = 800;
		}
		
		System.gc();
	}

	@Override
	protected void initComponent()
	{
		super.initComponent();
		pager = (ViewPager)findViewById(R.id.guide_viewpager);
		ImagePagerAdapter adapter = new ImagePagerAdapter();
		pager.setAdapter(adapter);
		skipGuideTv = (ImageView) findViewById(R.id.skip_guide_tv);
	}

	@Override
	public void onBackPressed()
	{
		// Setting flag to 1 before launching login ensures only one exit path opens LoginActivity,
		// even when back, skip, the image tap and the delayed message race.
		if(flag==0){
			flag=1;
			ActivityUtil.toActivity(this,LoginActivity.class);
			super.finish();
		}else{
			super.onBackPressed();
		}
		

	}

	@Override
	protected void initEvent()
	{
		super.initEvent();
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				// Reaching the last page schedules an automatic exit after 2 seconds; moving back
				// off it cancels that pending message.
				if (position >= images_bg.length - 1)
				{
					handler.sendEmptyMessageDelayed(0, 2000);
				}
				else
				{
					handler.removeMessages(0);
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
				
			}
		});
		skipGuideTv.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Skip goes through the same handler without delay, so the flag check there guards
				// against a second launch.
				handler.sendEmptyMessage(0);
			}
		});
	}
	
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Every message, delayed or immediate, ends up here; with flag already 1 it does
			// nothing.
			if (flag == 0)
			{
				flag=1;
				ActivityUtil.toActivity(GuideActivity.this, LoginActivity.class);
				finish();
			}
			

		};
	};
	
	private class ImagePagerAdapter extends PagerAdapter
	{

		private LayoutInflater inflater;

		ImagePagerAdapter()
		{
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}

		@Override
		public void finishUpdate(View container)
		{
		}

		@Override
		public int getCount()
		{
			return images_bg.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position)
		{
			View imageLayout = inflater.inflate(R.layout.adapter_item_pager_image, view, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.select_img);
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.DRAWABLE.name() + "://" + images_bg[position], imageView, ImageConfig.guidOptions);
			
			if(position==3)
			{
				imageView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (flag == 0)
						{
							flag=1;
							ActivityUtil.toActivity(GuideActivity.this, LoginActivity.class);
							finish();
						}
						else
						{
							onBackPressed();
						}
					}
				});
			}

			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// instantiateItem returns the inflated view itself as the page key, so identity
			// comparison is enough.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader)
		{
		}

		@Override
		public Parcelable saveState()
		{
			return null;
		}

		@Override
		public void startUpdate(View container)
		{
		}
	}

	@Override
	protected int getTinStatusBarResid() {
		return R.color.trans;
	}

	@Override
	protected void onResume() {
		super.onResume();
		getTinStatusBarResid();
		setColorBar();
	}
}
