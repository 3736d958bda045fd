/*
 * Holds the views of one row_my_video_recycle row (name, thumbnail, background and the delete and
 * share buttons), so that MycreationListRecycleAdapter can bind them without looking them up
 * again.
 */
package com.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvitra.reversevideomakervideoreverse.R;

public class MainViewHolder extends RecyclerView.ViewHolder {
	TextView videoName;
	ImageView img_thumbnail;
	LinearLayout ll_background;
	ImageView btn_del,btn_share;

	public MainViewHolder(View view, int position) {
		super(view);

		videoName = view.findViewById(R.id.tv_videoName);
		img_thumbnail = view.findViewById(R.id.img_thumbnail);
		ll_background = view.findViewById(R.id.ll_background);
		// The cast requires these ids to be ImageButtons in the layout; any other view type throws
		// ClassCastException.
		btn_del = (ImageButton) view.findViewById(R.id.btn_del);
		btn_share = (ImageButton) view.findViewById(R.id.btn_share);
	}
}
