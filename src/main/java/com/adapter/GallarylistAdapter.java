/*
 * Binds a list of GalleryPhotoAlbum entries to rows of row_selectlist. Each row shows the album's
 * bucket name, its total count and a thumbnail that the shared ImageLoader loads in the background
 * from the entry's URI. Rows are reused through a Holder kept as the view's tag. An entry whose
 * getadd() is true shows the add layout in place of the content layout.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.GalleryPhotoAlbum;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.galvitra.reversevideomakervideoreverse.R;

import java.util.ArrayList;

public class GallarylistAdapter extends BaseAdapter {
	LayoutInflater inflater = null;
	Context context;
	/**
	 * The list is kept by reference, so changes made by the caller show after the adapter is
	 * notified.
	 */
	ArrayList<GalleryPhotoAlbum> arrayList;
	ImageLoader imageLoader;
	final int THUMBSIZE = 128;

	public GallarylistAdapter(Context context,
			ArrayList<GalleryPhotoAlbum> arrayList, ImageLoader imageLoader) {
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

		// Returns the position as an Integer, not the album, so callers must index arrayList
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View vi, ViewGroup parent) {
		// This Holder is used only for a newly inflated row; for a recycled row it is replaced by
		// the tag set when that row was first inflated.
		Holder holder = new Holder();
		if (vi == null) {
			// The row is inflated without a parent, so the layout params of the row's root in the
			// XML are not applied.
			vi = inflater.inflate(R.layout.row_selectlist, null);
			holder.textViewTitle = vi
					.findViewById(R.id.textViewList);
			holder.textViewTotal = vi
					.findViewById(R.id.textViewTotal);
			holder.imageViewTitle = vi
					.findViewById(R.id.imageViewTitle);
			holder.layList2 = vi.findViewById(R.id.layList2);
			holder.ll_addview = vi.findViewById(R.id.ll_add);
			holder.ll_contentview = vi
					.findViewById(R.id.ll_content);
			vi.setTag(holder);
		} else
			holder = (Holder) vi.getTag();

		holder.textViewTitle.setText(arrayList.get(position).getbucket());
		holder.textViewTotal
				.setText(arrayList.get(position).getTotalCount() + "");

		// The options are rebuilt on every bind. RGB_565 uses two bytes per pixel, half of
		// ARGB_8888. An empty or failing URI shows videothumb_images, and resetViewBeforeLoading
		// clears the recycled row's old thumbnail first.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.displayer(new SimpleBitmapDisplayer())
				.showImageOnLoading(android.R.color.transparent)
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.videothumb_images)
				.showImageOnFail(R.drawable.videothumb_images)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader.displayImage(arrayList.get(position).getUri(),
				holder.imageViewTitle, options);

		// An ad row shows only its add view, which stays empty without an ad service, so each
		// album is seen once.
		boolean isAd = arrayList.get(position).getadd();
		// Both visibilities are set on every bind, because a recycled row keeps whatever it showed
		// for its previous entry.
		holder.ll_contentview.setVisibility(isAd ? View.GONE : View.VISIBLE);
		holder.ll_addview.setVisibility(isAd ? View.VISIBLE : View.GONE);

		return vi;

	}

	public class Holder {
		TextView textViewTitle, textViewTotal;
		LinearLayout layList2, ll_addview, ll_contentview;
		ImageView imageViewTitle;

	}

}
