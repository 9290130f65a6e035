package com.dk.mp.core.activity.image.browse;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.mp.core.R;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.view.viewpager.ViewPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo viewer: extras "photos" (the Photo[] or Object[] of Photos) and "index", the one shown
 * first; the others by swiping, each with its name.
 */
public class PhotoExpolorActivity extends MyActivity {
	private final List<Photo> photos = new ArrayList<Photo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_showimage);
		for (Object photo : (Object[]) getIntent().getSerializableExtra("photos")) {
			photos.add((Photo) photo);
		}
		List<View> views = new ArrayList<View>();
		for (Photo photo : photos) {
			ImageView view = new ImageView(this);
			// The loader sizes the image from the view's layout params, so it needs them at once.
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			ImageLoader.getInstance().displayImage(photo.getImage(), view);
			views.add(view);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new ViewPagerAdapter(views));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				show(position);
			}
		});
		int index = Math.max(0, getIntent().getIntExtra("index", 0));
		pager.setCurrentItem(index);
		show(index);
	}

	private void show(int index) {
		Photo photo = photos.get(index);
		setTitle((index + 1) + "/" + photos.size());
		((TextView) findViewById(R.id.name)).setText(photo.getName());
	}
}
