/*
 * Binds radio channel entries to the shared TV/radio row layout. Each row shows the radio image
 * with the TV image hidden, the channel name, the current program and its time span. addList
 * replaces the whole data set. Tapping a row opens RadioShowActivity with the full list and the
 * tapped index.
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
import com.ixnevex.tvlive2.data.RadioTvData;
import com.ixnevex.tvlive2.ui.RadioShowActivity;
import com.ixnevex.tvlive2.view.XRatioImageView;
import com.xw.tvlive2.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 广播电台列表
 */
public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.TvRadioViewHolder> {

    private List<RadioTvData.ListBean> listBeans = new ArrayList<>();
    /**
     * Formats in the device's default time zone and locale. It is shared by all rows and only used
     * on the UI thread here.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

    @NonNull
    @Override
    public TvRadioViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new TvRadioViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tvlive2_item_tv_radio, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TvRadioViewHolder holder, final int position) {
        RadioTvData.ListBean listBean = listBeans.get(position);
        // Stores the bound entry on the holder, though nothing in this adapter reads it back.
        holder.listBean = listBean;
        Glide.with(holder.itemView.getContext()).load(listBean.getRadio_pic()).into(holder.image_radio);
        // The layout carries both images, so each bind sets both visibilities explicitly for
        // reused holders.
        holder.image_radio.setVisibility(View.VISIBLE);
        holder.image_tv.setVisibility(View.GONE);
        holder.tv_channel_name.setText(listBean.getRadio_name());
        // An empty program name clears the text, so a reused holder shows nothing from what it
        // was last bound with.
        if (!TextUtils.isEmpty(listBean.getNow_radio_program_name())) {
            holder.tv_show_name.setText(listBean.getNow_radio_program_name());
        } else {
            holder.tv_show_name.setText("");
        }
        // Times are whole seconds in strings. For example, "3600" becomes 3600 * 1000L ms. The
        // long multiply avoids int overflow for present-day values, but a string outside int range
        // or a non-number throws NumberFormatException. Both present give "HH:mm-HH:mm", and only
        // an end time gives "-HH:mm".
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

        // Captures the position at bind time, and the row is rebound whenever notifyDataSetChanged
        // runs.
        holder.itemView.setOnClickListener(v -> {
            AutoTrackerAgent.onViewClick(v);
            Intent intent = new Intent(holder.itemView.getContext(), RadioShowActivity.class);
            // The ArrayList is serializable, but the extra can only be written if every ListBean
            // is serializable too.
            intent.putExtra("list", (Serializable) listBeans);
            intent.putExtra("index", position);
            holder.itemView.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen. A null argument throws from addAll.
     */
    public void addList(List<RadioTvData.ListBean> beanList) {
        listBeans.clear();
        listBeans.addAll(beanList);
        notifyDataSetChanged();
    }


    class TvRadioViewHolder extends RecyclerView.ViewHolder {
        RadioTvData.ListBean listBean;
        XRatioImageView image_tv;
        XRatioImageView image_radio;
        TextView tv_channel_name;
        TextView tv_show_name;
        TextView tv_show_time;

        public TvRadioViewHolder(@NonNull View itemView) {
            super(itemView);
            image_tv = itemView.findViewById(R.id.image_tv);
            image_radio = itemView.findViewById(R.id.image_radio);
            tv_channel_name = itemView.findViewById(R.id.tv_channel_name);
            tv_show_name = itemView.findViewById(R.id.tv_show_name);
            tv_show_time = itemView.findViewById(R.id.tv_show_time);
        }
    }
}
