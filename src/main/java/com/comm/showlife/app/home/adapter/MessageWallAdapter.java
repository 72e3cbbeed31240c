/*
 * Feeds a RecyclerView with message-wall posts held in one list that the adapter owns. addAll
 * appends a page and reports only the inserted range, while refresh replaces the whole list and
 * redraws every row. Each row is inflated once into the inner holder, which reads its post through
 * getItem on every bind and fills the avatar, nickname, title, content, time and counts. Taps go
 * from the holder to an optional listener that receives the adapter position.
 */
package com.comm.showlife.app.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.bean.MessageWallDataBean;
import com.comm.showlife.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class MessageWallAdapter extends RecyclerView.Adapter {

	private OnItemClickListener onItemClickListener;

	private ArrayList<MessageWallDataBean> list = new ArrayList<>();

	private Context context;

	public MessageWallAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The start index is taken before appending; e.g. with 10 posts held and a page of 5, rows 10
	 * to 14 are reported as inserted. An empty page makes addAll return false, so no notification
	 * is sent.
	 */
	public void addAll(ArrayList<MessageWallDataBean> list) {
		int startIndex = this.list.size();
		if (this.list.addAll(list)) {
			notifyItemRangeInserted(startIndex, list.size());
		}
	}

	/**
	 * Items are copied into the held list rather than keeping the caller's list, so later changes
	 * to the argument do not reach the adapter until it is passed in again.
	 */
	public void refresh(ArrayList<MessageWallDataBean> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_messagewall, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((ViewHolder) holder).setData(position);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Positions come from binding or from the click callback; a position outside 0 to size minus 1
	 * throws.
	 */
	public MessageWallDataBean getItem(int position) {
		return list.get(position);
	}

	private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private TextView title;

		private TextView content;

		private TextView time;

		private SimpleDraweeView image;

		private TextView nickname;


		private TextView like;

		private TextView comment;


		ViewHolder(View itemView) {
			super(itemView);
			image = (SimpleDraweeView) itemView.findViewById(R.id.MW_image);
			nickname = (TextView) itemView.findViewById(R.id.MW_nickname);
			title = (TextView) itemView.findViewById(R.id.MW_title);
			content = (TextView) itemView.findViewById(R.id.MW_content);
			time = (TextView) itemView.findViewById(R.id.MW_time);
			like = (TextView) itemView.findViewById(R.id.MW_like_txt);
			comment = (TextView) itemView.findViewById(R.id.MW_comment_txt);

			itemView.setOnClickListener(this);
		}

		public void setData(int position) {
			MessageWallDataBean bean = getItem(position);
			// When user_img is null the image is cleared, so a recycled row shows no other
			// post's avatar.
			if (bean.getUser_img() != null) {
				image.setImageURI(Uri.parse(bean.getUser_img()));
			} else {
				image.setImageURI((Uri) null);
			}

			nickname.setText(bean.getNickname());
			title.setText(bean.getTitle());
			content.setText(bean.getContent());
			// The last three characters of create_time are dropped before TimeUtils formats it;
			// e.g. "1234567" is passed on as "1234". A null value or one shorter than three
			// characters throws here.
			time.setText(TimeUtils.getStrTime(bean.getCreate_time().substring(0,
							bean.getCreate_time().length() - 3)));
			like.setText(bean.getLike_counts());
			comment.setText(bean.getComment_counts());
		}

		@Override
		public void onClick(View v) {
			// A row that was removed, or whose layout is pending, has no position (-1) to pass on.
			if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
				onItemClickListener.onItemClick(getAdapterPosition());
			}
		}

	}

	/**
	 * Receives the adapter position of the tapped row, which getItem turns back into the post.
	 */
	public interface OnItemClickListener {
		public void onItemClick(int position);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

}
