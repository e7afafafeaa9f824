/*
 * Lists story series in a RecyclerView with one fixed header row at position 0 and then one row
 * per FreezeSeriesBean. getItemViewType, onCreateViewHolder and onBindViewHolder share a one-row
 * offset. Position 0 uses TitleHolder, position n uses ViewHolder and shows list element n-1, and
 * getItemCount adds one for the header. Tapping a story row passes its bean to the registered
 * StoryAdapterOnItemListener.
 */
package cn.com.sysato.libcommon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;
import cn.com.sysato.libcommon.bean.FreezeBase;
import cn.com.sysato.libcommon.util.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class NearStoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<FreezeBase.FreezeBaseBean.FreezeSeriesBean> freezeSeriesBeans = new ArrayList<>();
	private StoryAdapterOnItemListener storyAdapterOnItemListener;
	private Context context;

	public NearStoryAdapter(Context context, List<FreezeBase.FreezeBaseBean.FreezeSeriesBean> freezeSeriesBeans) {
		// The caller's list itself is kept, not a copy, so later changes the caller makes to it
		// show up once the view is refreshed.
		this.freezeSeriesBeans = freezeSeriesBeans;
		this.context = context;
	}

	public void addData(List<FreezeBase.FreezeBaseBean.FreezeSeriesBean> freezeSeriesBeans) {
		// Replaces the whole list rather than appending to it; the caller has to trigger a refresh
		// for the rows to change.
		this.freezeSeriesBeans = freezeSeriesBeans;
	}

	public void setStoryAdapterOnItemListener(StoryAdapterOnItemListener storyAdapterOnItemListener) {
		this.storyAdapterOnItemListener = storyAdapterOnItemListener;
	}

	@Override
	public int getItemViewType(int position) {
		// With three beans, positions 0 to 3 give types 0, 1, 1, 1.
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// The second argument is the view type; type 0 inflates the header layout and any other
		// type inflates a story row.
		int type = getItemViewType(i);
		if (type == 0) {
			View view = View.inflate(context, R.layout.story_text_item, null);
			return new TitleHolder(view);
		} else {
			View view = View.inflate(context, R.layout.my_store_item, null);
			return new ViewHolder(view);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		// The header needs no binding. Other positions read bean i-1, so position 1 shows the
		// first bean.
		if (i != 0) {
			((ViewHolder) viewHolder).story_name.setText(freezeSeriesBeans.get(i-1).getName());
			((ViewHolder) viewHolder).itemView.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					// The listener is read at click time, so one set after binding is still used;
					// with none set, the tap does nothing.
					if (storyAdapterOnItemListener != null) {
						storyAdapterOnItemListener.storyAdapterOnItemListener(freezeSeriesBeans.get(i-1));
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// The extra one is the header, so an empty list still gives a count of 1 and shows only
		// the header.
		return freezeSeriesBeans.size()+1;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView story_name;
		ImageView edit_story_img;

		public ViewHolder(View itemView) {
			super(itemView);
			story_name = (TextView) itemView.findViewById(R.id.story_name);
			edit_story_img = (ImageView) itemView.findViewById(R.id.edit_story_img);
		}
	}

	public interface StoryAdapterOnItemListener {
		void storyAdapterOnItemListener(FreezeBase.FreezeBaseBean.FreezeSeriesBean freezeSeriesBean);
	}

	public static class TitleHolder extends RecyclerView.ViewHolder {
		TextView textView;
		View itemView;

		public TitleHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			textView = itemView.findViewById(R.id.textview);
		}
	}
}
