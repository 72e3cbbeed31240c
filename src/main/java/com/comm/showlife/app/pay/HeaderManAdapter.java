/*
 * Binds nearby group leaders to list rows and returns the chosen leader's phone to
 * HeaderManActivity. The constructor reads a distance cap from the global pay-type list. Each row
 * converts the leader's distance to kilometres and dims leaders at or beyond the cap, and tapping
 * an in-range row sets the activity result and finishes it. HeaderManActivity swaps the shown list
 * through UpdataListView when the user searches.
 */
package com.comm.showlife.app.pay;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.app.facepay.Util.PopMessage.PopMessageUtil;
import com.comm.showlife.bean.NearbyHeadmanData;

import java.text.DecimalFormat;
import java.util.List;

public class HeaderManAdapter extends BaseAdapter {
	private HeaderManActivity mContext = null;
	private List<NearbyHeadmanData.LIST> HeadmanList = null;
    /**
     * Distance cap in kilometres, compared with the row distance after dividing by 1000; it stays
     * 100 when there is no global pay-type list or no entry matches.
     */
    private float max_distance=100;
	public HeaderManAdapter(HeaderManActivity mContext,List<NearbyHeadmanData.LIST> mdata) {
		this.mContext = mContext;
		this.HeadmanList = mdata;
		if (App.GlobalPayType!=null) {
            boolean found_distance=false;
            for (int i=0;i<App.GlobalPayType.size();i++){
                // The first entry named "团长代购" supplies the cap from its message text; a message
                // that is not a number makes parseFloat throw out of the constructor.
                if (App.GlobalPayType.get(i).getName().compareTo("团长代购")==0){
                    max_distance=Float.parseFloat(App.GlobalPayType.get(i).getMessage());
                    found_distance=true;
                    break;
                }
            }
            if (!found_distance){
                max_distance=100;
            }
        }
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return HeadmanList != null ? HeadmanList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return HeadmanList != null ? HeadmanList.get(position) : null;
	}
	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they change whenever a search replaces the list.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated and their views looked up only when no recycled row is given;
		// otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_headerman, null);
			holder.header_layout = (LinearLayout)convertView.findViewById(R.id.Headerman_layout);
			holder.name=(TextView)convertView.findViewById(R.id.Headerman_name_txt);
			holder.address=(TextView) convertView.findViewById(R.id.Headerman_address_txt);
			holder.zone=(TextView) convertView.findViewById(R.id.Headerman_zone_txt);
			holder.distance=(TextView)convertView.findViewById(R.id.Headerman_distance_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final NearbyHeadmanData.LIST headmanData= (NearbyHeadmanData.LIST) getItem(position);
		if (headmanData!=null) {
			holder.name.setText(mContext.getResources().getString(R.string.headerman)+":"+headmanData.getUsername());
			holder.address.setText(mContext.getResources().getString(R.string.pickup_location)+":"+headmanData.getAddress());
            holder.zone.setText(headmanData.getZone());
            DecimalFormat decimalFormat=new DecimalFormat("0.0");//保留1位小数,不足时以0补足
            // The raw distance divided by 1000 is shown with one decimal: "1260" gives 1.26 and
            // displays "1.3km". An unparsable distance throws here.
            float f_distance=Float.parseFloat(headmanData.getDistance())/1000;
			holder.distance.setText(mContext.getResources().getString(R.string.distance)+":"+decimalFormat.format(f_distance)+"km");
            // A recycled row keeps its previous look, so both branches set clickability,
            // background alpha and all three text colours. With the default cap of 100, 1.26 km
            // takes the active branch, while 150 km is dimmed and its distance shown in red.
            if (f_distance>=max_distance){
                holder.header_layout.setClickable(false);
                holder.header_layout.getBackground().setAlpha(100);
                holder.name.setTextColor(mContext.getResources().getColor(R.color.text_color_gray));
                holder.zone.setTextColor(mContext.getResources().getColor(R.color.text_color_gray));
                holder.distance.setTextColor(mContext.getResources().getColor(R.color.red_light));
            }else{
                holder.header_layout.setClickable(true);
                holder.header_layout.getBackground().setAlpha(255);
                holder.name.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.zone.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.distance.setTextColor(mContext.getResources().getColor(R.color.text_color_gray));
            }
		}
		holder.header_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The tap parses and checks the distance again, so an out-of-range leader only
                // shows the exceeds-distance tip and no result is returned.
                if (Float.parseFloat(headmanData.getDistance())/1000>=max_distance){
                    PopMessageUtil.showToastShort(mContext.getResources().getString(R.string.tip_exceeds_distance));
                }else{
                    Intent intent=new Intent();
                    // The chosen phone goes back under "GroupPhone" with RESULT_OK, and finishing
                    // the activity ends the picker.
                    intent.putExtra("GroupPhone", HeadmanList.get(position).getPhone());
                    mContext.setResult(HeaderManActivity.RESULT_OK,intent);
                    mContext.finish();
                }
			}
		});
		return convertView;
	}

	/**
	 * Replaces the shown list by reference and redraws, after which getItem and the click handler
	 * read from the new list.
	 */
	public void UpdataListView(List<NearbyHeadmanData.LIST> mdata){
		this.HeadmanList=mdata;
		notifyDataSetChanged();
	}
	private static class ViewHolder {
        LinearLayout header_layout;
		TextView name;
		TextView address;
		TextView zone;
		TextView distance;
	}
}
