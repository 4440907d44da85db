/*
 * Binds TV channel entries to the same row layout the radio list uses, with the TV image shown and
 * the radio image hidden. Each row shows the channel name, the current program and its start-end
 * time in HH:mm. addList replaces the data set. Tapping a row opens TvShowActivity with the whole
 * list and the tapped position.
 */
package com.ixnevex.tvlive2.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;
import com.ixnevex.tvlive2.data.TvShowData;
import com.ixnevex.tvlive2.ui.TvShowActivity;
import com.ixnevex.tvlive2.view.XRatioImageView;
import com.xw.tvlive2.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TvHomeAdapter extends RecyclerView.Adapter<TvHomeAdapter.TvViewHolder> {

    private List<TvShowData.ListBean> listBeans = new ArrayList<>();
    /**
     * Formats in the device's default time zone and locale, and is shared by every row.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

    @NonNull
    @Override
    public TvViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new TvViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tvlive2_item_tv_radio, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TvViewHolder holder, final int position) {
        TvShowData.ListBean listBean = listBeans.get(position);
        // Uses the m3u8 image when it is non-empty and falls back to the plain image otherwise.
        Glide.with(holder.itemView.getContext()).load(!TextUtils.isEmpty(listBean.getM3u8_img()) ? listBean.getM3u8_img() : listBean.getImg()).into(holder.image_tv);
        // Both visibilities are set on every bind because holders are reused.
        holder.image_radio.setVisibility(View.GONE);
        holder.image_tv.setVisibility(View.VISIBLE);
        holder.tv_channel_name.setText(listBean.getTv_name());
        // An empty program name clears the text, so a reused holder shows nothing from what it
        // was last bound with.
        if (!TextUtils.isEmpty(listBean.getNow_tv_program_name())) {
            holder.tv_show_name.setText(listBean.getNow_tv_program_name());
        } else {
            holder.tv_show_name.setText("");
        }
        // Start and end are seconds in strings, and multiplying by 1000L gives milliseconds
        // without int overflow. For example, "0" formats as midnight UTC shown in local time.
        // Non-numeric or out-of-int-range strings throw NumberFormatException. A missing start
        // leaves just "-HH:mm".
        String time_msg = "";
        if (!TextUtils.isEmpty(listBean.getStart_time())) {
            Date date = new Date(Integer.parseInt(listBean.getStart_time()) * 1000L);
            time_msg = dateFormat.format(date);
        }
        if (!TextUtils.isEmpty(listBean.getEnd_time())) {
            Date date = new Date(Integer.parseInt(listBean.getEnd_time()) * 1000L);
            time_msg = time_msg+"-"+dateFormat.format(date);
        }
        holder.tv_show_time.setText(time_msg);

        // The position captured here stays current because addList rebinds every row.
        holder.itemView.setOnClickListener(v -> {
            AutoTrackerAgent.onViewClick(v);
            Intent intent = new Intent(holder.itemView.getContext(), TvShowActivity.class);
            // Writing this extra needs every TvShowData.ListBean to be serializable.
            intent.putExtra("list", (Serializable) listBeans);
            // The key here is "position", whereas the radio list uses "index".
            intent.putExtra("position", position);
            holder.itemView.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    /**
     * The parameter shadows the field, so this. picks the adapter's own list, which is cleared and
     * refilled with copies of the given references.
     */
    public void addList(List<TvShowData.ListBean> listBeans) {
        this.listBeans.clear();
        this.listBeans.addAll(listBeans);
        notifyDataSetChanged();
    }

    class TvViewHolder extends RecyclerView.ViewHolder {
        XRatioImageView image_tv;
        XRatioImageView image_radio;
        TextView tv_channel_name;
        TextView tv_show_name;
        TextView tv_show_time;

        public TvViewHolder(@NonNull View itemView) {
            super(itemView);
            image_tv = itemView.findViewById(R.id.image_tv);
            image_radio = itemView.findViewById(R.id.image_radio);
            tv_channel_name = itemView.findViewById(R.id.tv_channel_name);
            tv_show_name = itemView.findViewById(R.id.tv_show_name);
            tv_show_time = itemView.findViewById(R.id.tv_show_time);
        }
    }
}
