/*
 * Shows the first-level catalogue as a vertical menu in which one row, selectPos, is highlighted
 * and the rows just above and below it get edge backgrounds. Data arrives through refresh, and a
 * wanted category id can arrive before or after it through setSelectPos; notifyData turns that id
 * into a position once both are present. A change of selection, whether by id match, by a refresh
 * with no id, or by a tap, reports the position to the OnLeftItemClickListener and redraws every
 * row, so the listener can load the matching right-hand content.
 */
package com.comm.showlife.app.home.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.bean.CatalogueDataBean;

import java.util.List;

/**
 * 分类页面左侧一级菜单适配器
 */

public class CatalogueLeftAdapter extends RecyclerView.Adapter {
	
	/**
	 * Stays null until refresh is first called; until then getItemCount reports zero and
	 * setSelectPos only stores the id.
	 */
	private List<CatalogueDataBean> list;
	
	private OnLeftItemClickListener onLeftItemClickListener;
	
	/**
	 * Index of the highlighted row, read by setData for every row to choose its style; starts at
	 * the first row.
	 */
	public int selectPos = 0;
	
	/**
	 * Category id to select, kept so that a refresh arriving after setSelectPos can still apply
	 * it.
	 */
	private String catId;

	/**
	 * 刷新数据
	 * @param list
	 */
	public void refresh(List<CatalogueDataBean> list) {
		this.list = list;
		// With a pending id the selection is found by matching ids; without one the current
		// selectPos is kept and reported so the listener loads content for it.
		if (catId != null) {
			notifyData();
		} else {
			if (onLeftItemClickListener != null) {
				onLeftItemClickListener.onLeftItemClick(selectPos);
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 设置分类
	 * @param catId
	 */
	public void setSelectPos(String catId) {
		this.catId = catId;
		if (list == null) {
			return;
		}
		notifyData();
	}

	/**
	 * 根据分类id刷新列表
	 */
	private void notifyData() {
		// Reset first so that an id missing from the new list falls back to the first row; the
		// listener is called only on a match, so no match reports nothing.
		selectPos = 0;
		for (int i = 0; i < list.size(); i++) {
			if (catId != null && catId.equals(list.get(i).getId())) {
				selectPos = i;
				if (onLeftItemClickListener != null) {
					onLeftItemClickListener.onLeftItemClick(selectPos);
				}
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_left_catalogue, parent, false);
		return new ViewHolder(view);
	}
	
	private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		
		private TextView name;
		
		public ViewHolder(View view) {
			super(view);
			
			name = (TextView) view.findViewById(R.id.name);
			
			view.setOnClickListener(this);
		}
		
		public void setData(int position) {
			CatalogueDataBean data = getItem(position);
			name.setText(data.getName());
			name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			// Style depends on distance from the selected row: with selectPos 2, row 1 gets the
			// top-edge background, row 2 bold text and the selected background, row 3 the
			// bottom-edge background, and all others the plain app background. The typeface is
			// reset above because views are recycled.
			if (selectPos == position - 1) {
				name.setTextColor(App.getAppContext().getResources().getColor(R.color.text_color_gray));
				name.setBackground(App.getAppContext().getResources().getDrawable(R.drawable.cate_left_top_bg));
			} else if (selectPos == position) {
				name.setTextColor(App.getAppContext().getResources().getColor(R.color.category_text_color));
				name.setBackground(App.getAppContext().getResources().getDrawable(R.drawable.cate_left_bg));
				name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			} else if (selectPos == position + 1) {
				name.setTextColor(App.getAppContext().getResources().getColor(R.color.text_color_gray));
				name.setBackground(App.getAppContext().getResources().getDrawable(R.drawable.cate_left_botton_bg));
			} else {
				name.setTextColor(App.getAppContext().getResources().getColor(R.color.text_color_gray));
				name.setBackgroundColor(App.getAppContext().getResources().getColor(R.color.appBackground));
			}
		}

		@Override
		public void onClick(View v) {
			// Ignores taps on a row that has no current adapter position, such as one being
			// removed.
			if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
			int oldPos = selectPos;
	    	selectPos = getAdapterPosition();
	    	// The old row is redrawn to clear its highlight, and the full refresh below also
	    	// restyles the neighbours of both rows, whose edge backgrounds depend on selectPos.
	    	notifyItemChanged(oldPos);
	        //选中条目回调
	    	if (onLeftItemClickListener != null) {
	    		onLeftItemClickListener.onLeftItemClick(selectPos);
	    	}
	    	//刷新全部条目
	    	notifyDataSetChanged();
		}
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ViewHolder viewHolder = ((ViewHolder) holder);
  		viewHolder.setData(position);
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}
	
	/**
	 * 根据位置获取对应的数据
	 * @param position
	 * @return
	 */
	public CatalogueDataBean getItem(int position) {
		return list.get(position);
	}
	
	public void setOnLeftItemClickListener(OnLeftItemClickListener onLeftItemClickListener) {
		this.onLeftItemClickListener = onLeftItemClickListener;
	}
	
	public interface OnLeftItemClickListener {
		public void onLeftItemClick(int leftPosition);
	}
}
