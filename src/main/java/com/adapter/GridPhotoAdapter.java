/*
 * Fills a grid with one square, rounded thumbnail per MediaObject, loaded through the shared
 * ImageLoader from the object's video URI. Each call to getView inflates a new row_selectphoto
 * view and sizes its container to a third of the screen width. getItem and getItemId both return
 * the position.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.model.MediaObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.galvitra.reversevideomakervideoreverse.R;
import com.utils.Utils;

import java.util.ArrayList;

public class GridPhotoAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater = null;
	ImageLoader imageLoader;
	ArrayList<MediaObject> arrayList;
	public static String[] thumbColumns = { MediaStore.Video.Thumbnails.DATA };
	public static String[] mediaColumns = { MediaStore.Video.Media._ID };

	String[] projection = { MediaStore.Video.Media._ID };

	public GridPhotoAdapter(Context context,
			ArrayList<MediaObject> arrayList, ImageLoader imageLoader) {
		this.context = context;
		this.arrayList = arrayList;
		this.imageLoader = imageLoader;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View row, ViewGroup parent) {
		Holder holder = new Holder();
		// The recycled view passed in is ignored and a new row is inflated each time. The Holder
		// is never stored as a tag.
		row = inflater.inflate(R.layout.row_selectphoto, null);

		holder.imageViewCategory = row
				.findViewById(R.id.imageViewCategory);
		holder.fl_container = row.findViewById(R.id.fl_container);

		// square cells, three per screen width
		int wd = (Utils.getScreenWidth()) / 3;

		// With a screen width of 1080 px, each cell is 360 by 360 px, plus a 2 px margin on every
		// side.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				wd, wd);
		layoutParams.setMargins(2, 2, 2, 2);
		holder.fl_container.setLayoutParams(layoutParams);

		// A resource id of 0 shows no placeholder for an empty or failing URI. Images are
		// downsampled by powers of two and drawn with a corner radius of 25.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(0).showImageOnFail(0).cacheInMemory(true)
				.cacheOnDisk(true).resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new RoundedBitmapDisplayer(25)).build();
		imageLoader.displayImage(arrayList.get(position).getvideouri(),
				holder.imageViewCategory, options);

		return row;
	}

	public class Holder {
		ImageView imageViewCategory;
		FrameLayout fl_container;
	}
}
