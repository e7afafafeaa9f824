/*
 * Holds the views of a header row showing temperature, weather, location, a name and a user image.
 * The constructor only looks up these six views from itemView and stores them in public fields, so
 * the code that owns the holder can fill them in.
 */
package cn.com.sysato.app.main.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sysato.app.main.R;

import com.amap.api.services.weather.LocalWeatherLive;

public class WeatherViewHolder extends RecyclerView.ViewHolder{
    public RelativeLayout head_wearher_layout;
    public TextView text_temperature;
    public TextView text_weather;
    public TextView text_location;
    public TextView text_name;
    public ImageView user_head;

    /**
     * Each lookup returns null if the row layout lacks that id; the cast lets null through, and
     * the failure appears only when the field is used.
     */
    public WeatherViewHolder(View itemView, Context context, LocalWeatherLive liveWeather, String city, int staeType) {
        super(itemView);
        head_wearher_layout = (RelativeLayout) itemView.findViewById(R.id.head_wearher_layout);
        text_temperature = (TextView) itemView.findViewById(R.id.text_temperature);
        text_weather = (TextView) itemView.findViewById(R.id.text_weather);
        text_location = (TextView) itemView.findViewById(R.id.text_location);
        text_name = (TextView) itemView.findViewById(R.id.text_name);
        user_head = (ImageView) itemView.findViewById(R.id.user_head);
    }
}
