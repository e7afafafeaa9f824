/*
 * Shows a list of CountryInfo rows, each inflated from item_country with the Chinese name, the
 * country code and a header holding the getAb() value. The header is visible only on the first row
 * and on rows whose getAb() differs from the row before, so each run of equal values gets one
 * header. That works only when the list is ordered so that equal values sit next to each other.
 * Row clicks go to an optional listener with the bound position, and a null list counts as empty.
 */
package cn.com.sysato.libcommon.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.sysato.lib.common.R;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {

    private CityAdapterItemListener cityAdapterItemListener;
    private Activity mContext;
    private List<CountryInfo> mDatas;
    private int type;
    private LayoutInflater mInflater;
    public CityAdapter(Activity mContext, List<CountryInfo> mDatas, int type) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setCityAdapterItemListener(CityAdapterItemListener cityAdapterItemListener) {
        this.cityAdapterItemListener = cityAdapterItemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_country, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // A null getAb() on this row throws at the equals call unless the row is at position 0.
        CountryInfo cityBean = mDatas.get(position);

        // With getAb() values "A", "A", "B" the header shows on row 0, hides on row 1 and shows
        // again on row 2.
        if (position == 0) {
            holder.title_text.setVisibility(View.VISIBLE);
        } else {
            if (cityBean.getAb().equals(mDatas.get(position - 1).getAb())) {
                holder.title_text.setVisibility(View.GONE);
            } else {
                holder.title_text.setVisibility(View.VISIBLE);
            }
        }
        // The text is set even when the header is hidden, so a recycled holder never keeps an
        // earlier row's header text.
        holder.title_text.setText(cityBean.getAb());

        holder.tvCountryCnName.setText(cityBean.getCountry_name_cn());
        holder.countryCode.setText(cityBean.getCountry_code());
        // The listener field is read when the click happens, so a listener set after binding still
        // receives clicks; the position is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cityAdapterItemListener != null)
                    cityAdapterItemListener.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mDatas != null?mDatas.size():0;
    }

    /**
     * Looks up the three TextViews once per inflated row so that binding does not search the view
     * tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvCountryCnName, countryCode;
        TextView title_text;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCountryCnName = itemView.findViewById(R.id.country_name_cn);

            countryCode =  itemView.findViewById(R.id.country_code);
            title_text =  itemView.findViewById(R.id.title_text);

        }
    }

    /**
     * Receives the adapter position of a clicked row.
     */
    public interface CityAdapterItemListener{
        public void onItemClickListener(int position);
    }
}
