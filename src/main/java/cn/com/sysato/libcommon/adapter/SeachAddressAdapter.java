/*
 * Shows AMap PoiItem search results in a RecyclerView, one search_popup_item row per item, held in
 * SeachAddressViewHolder. Binding sets a location icon and a title, colored against the search
 * string poiString when it has text, plus a detail line. Clicks and long clicks report the row's
 * current layout position to an OnItemClickLister. That lister must be set before rows are bound,
 * or no listeners are attached to them.
 */
package cn.com.sysato.libcommon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.sysato.lib.common.R;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class SeachAddressAdapter extends RecyclerView.Adapter<SeachAddressViewHolder> {
	private static final String TAG = "SelectPayAdapter";
	protected Context mContext;
	protected List<PoiItem> mDatas;
	private String poiString;
	private OnItemClickLister mOnItemClickLister;
	protected LayoutInflater mInflater;

	public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
		this.mOnItemClickLister = onItemClickLister;
	}

	public SeachAddressAdapter(Context contex, List<PoiItem> datas, String poiString) {
		this.mContext = contex;
		this.mDatas = datas;
		this.poiString = poiString;
		mInflater = LayoutInflater.from(contex);
	}

	public void updateDate(List<PoiItem> data) {
		this.mDatas = data;
	}

	@Override
	public SeachAddressViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Inflating with the parent and attachToRoot false gives the row layout params from the
		// RecyclerView without adding it to the parent.
		View v = mInflater.inflate(R.layout.search_popup_item, viewGroup, false);
		SeachAddressViewHolder holder = new SeachAddressViewHolder(v);
		return holder;
	}

	@Override
	public void onBindViewHolder(SeachAddressViewHolder holder, int i) {
		if (i == 0) {
			holder.image.setImageResource(R.mipmap.ar_redpacket_location);
		} else {
			holder.image.setImageResource(R.mipmap.ar_redpacket_location);
		}
		PoiItem poiItem = mDatas.get(i);
		// A non-empty search string selects the colored title. A non-empty title then goes to
		// setSpecifiedTextsColor with that string and color_fe5c9d, and an empty title is skipped.
		if (poiString != null && !"".equals(poiString)) {
			if (!TextUtils.isEmpty(poiItem.getTitle())) {
				holder.aoiname.setSpecifiedTextsColor(poiItem.getTitle(), poiString, mContext.getResources().getColor(R.color.color_fe5c9d));
			}
		} else {
			holder.aoiname.setText(poiItem.getTitle());
		}
		// City, snippet and ad name are joined with no separator, so "A", "B" and "C" give "ABC".
		holder.detail_address.setText(poiItem.getCityName() + poiItem.getSnippet() + poiItem.getAdName());
		setUpItemEvent(holder);
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	public void addData(int position, PoiItem data) {
		mDatas.add(data);
		notifyItemInserted(position);
	}

	public void setPoiString(String poiString) {
		this.poiString = poiString;
	}

	public void deleteData(int position) {
		// Removing and notifying the same index lets RecyclerView update just that row; an index
		// outside the list throws from List.remove.
		mDatas.remove(position);
		notifyItemRemoved(position);
	}

	protected void setUpItemEvent(final SeachAddressViewHolder holder) {
		// Listeners are attached only when a lister exists at bind time, so setting one later
		// affects only rows bound after that.
		if (mOnItemClickLister != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read on click, not captured at bind time, so it stays right
					// after rows are inserted or removed above.
					int layoutPosition = holder.getLayoutPosition();
					mOnItemClickLister.onItemClick(holder.itemView, layoutPosition);
				}
			});
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int layoutPosition = holder.getLayoutPosition();
					mOnItemClickLister.onItemLongClick(holder.itemView, layoutPosition);
					// Returning false leaves the long click unconsumed by this listener.
					return false;
				}
			});

		}
	}

	public interface OnItemClickLister {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

	public interface OnGoDayClickLister {
		void onClick(View view, int postion);
	}
}
