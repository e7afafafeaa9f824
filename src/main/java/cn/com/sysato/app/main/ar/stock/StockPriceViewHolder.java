/*
 * Holds one stock price row's image and two text views, looked up once so a RecyclerView adapter
 * can rebind recycled rows without repeating view searches.
 */
package cn.com.sysato.app.main.ar.stock;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.sysato.app.main.R;

class StockPriceViewHolder extends RecyclerView.ViewHolder {
    ImageView img_stock_price;
    TextView textDate ;
    TextView price  ;

    /**
     * Each field stays null if itemView's layout lacks the matching id.
     */
    public StockPriceViewHolder(View itemView) {
        super(itemView);
        img_stock_price = itemView.findViewById(R.id.img_price);
        textDate = itemView.findViewById(R.id.text_create_time);
        price =itemView.findViewById(R.id.stock_red_price);
    }
}
