/*
 * Shows the user's saved videos in a RecyclerView and supports filtering by name, deleting and
 * sharing. videoList holds every video, and searchList holds the filtered subset that is
 * displayed, so all positions index searchList. Tapping a row calls MyCreationActivity.callIntent
 * with the video's index in the activity's static videoDataList. This requires the context to be a
 * MyCreationActivity.
 */
package com.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.model.VideoData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.galvitra.reversevideomakervideoreverse.MyCreationActivity;
import com.galvitra.reversevideomakervideoreverse.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class MycreationListRecycleAdapter extends
		RecyclerView.Adapter<MainViewHolder> {

	private LayoutInflater inflater;
	ArrayList<VideoData> videoList = new ArrayList<VideoData>();
	ArrayList<VideoData> searchList = new ArrayList<VideoData>();
	ImageLoader imgLoader;
	private Context context;

	public MycreationListRecycleAdapter(Context ctx, ArrayList<VideoData> data,
			ImageLoader imgLoader) {
		inflater = LayoutInflater.from(ctx);
		this.context = ctx;
		// Both lists copy the caller's references into new lists, so a later change to the
		// caller's list does not change them.
		videoList.addAll(data);
		searchList.addAll(data);
		this.imgLoader = imgLoader;
	}

	/**
	 * Removes from searchList and videoList, so the next filter call does not show it again.
	 */
	public void delete(int position) {
		videoList.remove(searchList.remove(position));
		// Only that row is animated away; rows after it shift up by one, which is why the click
		// handlers read getAdapterPosition instead of the bound position.
		notifyItemRemoved(position);

		
	}

	@Override
	public void onBindViewHolder(final MainViewHolder viewHolder, final int position) {
		viewHolder.videoName.setText(searchList.get(position).getVideoName());

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.videothumb_images)
				.cacheInMemory(true)
				.showImageOnFail(R.drawable.videothumb_images).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100)
				.displayer(new RoundedBitmapDisplayer(25)).build();
		// The row shows the video's thumbnail URI, not the video path.
		String uri = searchList.get(position).getVideoThumbUri();
	
		imgLoader.displayImage(uri, viewHolder.img_thumbnail, options);
		viewHolder.ll_background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The holder's current position, as rows before it may have been deleted since it
				// was bound; it indexes searchList, callIntent the activity's full list.
				int position = viewHolder.getAdapterPosition();
				((MyCreationActivity) context).callIntent(MyCreationActivity.videoDataList.indexOf(searchList.get(position)));
			}
		});

		viewHolder.btn_del.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View v) {
				// The position is read when the button is tapped and used later, when a dialog
				// button is pressed.
				final int position = viewHolder.getAdapterPosition();

				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							File file = new File(searchList.get(position).getvideoPath());
							
							// A file that is still there keeps its entry; a failure deleting its
							// media row is ignored.
							try {
								// If delete() returns false but the file no longer exists, the
								// video is still treated as deleted.
								if (!file.delete() && file.exists()) {
									break;
								}
							
								
								// Removes the MediaStore video row whose DATA column equals the
								// file path.
								Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
								context
										.getContentResolver()
										.delete(uri,
												MediaStore.Video.VideoColumns.DATA
														+ " =?",
												new String[] { searchList.get(position)
														.getvideoPath() });
							} catch (Exception e) {

							}

							// The video leaves every list, so a later filter does not bring it back.
							VideoData deleted = searchList.remove(position);
							videoList.remove(deleted);
							MyCreationActivity.videoDataList.remove(deleted);
							// All rows are rebound, so the positions captured by other rows stay
							// consistent.
							notifyDataSetChanged();
							break;

						case DialogInterface.BUTTON_NEGATIVE:
							break;
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
				builder.setMessage("Delete this video?")
						.setPositiveButton("Yes", dialogClickListener)
						.setNegativeButton("No", dialogClickListener).show();
			}
		});
		
		viewHolder.btn_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = viewHolder.getAdapterPosition();
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "MultiPartVideo");
				shareIntent.setType("video/*");

				

				    // The video is attached as a file URI built from its path.
				    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(searchList.get(position).getvideoPath())));
				
				    shareIntent.putExtra(Intent.EXTRA_TEXT, "video");
				    context.startActivity(Intent.createChooser(shareIntent, "Where to Share?"));


				
			}
		});
	}

	@Override
	public MainViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// The parent is passed with attachToRoot false, so the root's layout params apply and
		// RecyclerView attaches the view itself.
		View view = inflater.inflate(R.layout.row_my_video_recycle, viewGroup,
				false);
		// The view type i is passed as MainViewHolder's position argument.
		return new MainViewHolder(view, i);
	}

	@Override
	public int getItemCount() {
		// Only the filtered rows are counted.
		return searchList.size();
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {

		super.onAttachedToRecyclerView(recyclerView);
	}

	// Shows only the videos whose name contains the given text
	public void filter(String charText) {
		// Both sides are lowercased with the default locale, so "Trip" matches a video named
		// "my_trip". charText must not be null. Empty text restores every video.
		charText = charText.toLowerCase(Locale.getDefault());
		searchList.clear();
		if (charText.length() == 0) {
			searchList.addAll(videoList);
		} else {
			for (VideoData videoData : videoList) {
				if (videoData.getVideoName().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					searchList.add(videoData);
				}
			}
		}
		notifyDataSetChanged();
	}
}
