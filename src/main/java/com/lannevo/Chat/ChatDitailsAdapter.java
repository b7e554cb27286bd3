package com.lannevo.Chat;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.restaurant.BaseActivity;
import com.lannevo.restaurant.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ChatDitailsAdapter extends RecyclerView.Adapter<ChatDitailsAdapter.ViewHolder> {


    private ArrayList<ChatDetails> chatDetailses;
    public BaseActivity baseActivity;

    public ChatDitailsAdapter(BaseActivity baseActivity,ArrayList<ChatDetails> chatDetails) {
        this.baseActivity = baseActivity;
        this.chatDetailses = chatDetails;

    }

    @Override
    public int getItemCount() {
        return chatDetailses.size();
    }

    public static ChatDitailsAdapter getInstance() {
        return null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvmytext;
        private TextView tvothertext;
        private TextView tv_restTime;
        private TextView tv_adminTime;
        private LinearLayout ll_adminText;
        private LinearLayout ll_restText;
        private TextView tv_restname;
        private TextView tv_adminname;
        private LinearLayout llRest;
        private LinearLayout llAdmin;
        private TextView tvdate;

        public ViewHolder(View view) {
            super(view);
            tvmytext = view.findViewById(R.id.tv_restText);
            tvothertext = view.findViewById(R.id.tv_admintext);
            ll_adminText=view.findViewById(R.id.ll_adminText);
            ll_restText=view.findViewById(R.id.ll_restText);
            tv_restname=view.findViewById(R.id.tv_restname);
            tv_adminname=view.findViewById(R.id.tv_adminname);
            llRest=view.findViewById(R.id.llRest);
            llAdmin =view.findViewById(R.id.llAdmin);
            tv_restTime=view.findViewById(R.id.tv_restTime);
            tv_restTime=view.findViewById(R.id.tv_restTime);
            tv_adminTime=view.findViewById(R.id.tv_adminTime);
            tvdate=view.findViewById(R.id.tvdate);
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tv_restname.setTypeface(baseActivity.getOpensansLight());
        holder.tv_adminname.setTypeface(baseActivity.getOpensansLight());
        holder.tvothertext.setTypeface(baseActivity.getOpensansRegular());
        holder.tvmytext.setTypeface(baseActivity.getOpensansRegular());
        holder.tv_restTime.setTypeface(baseActivity.getOpensansLight());
        holder.tvdate.setTypeface(baseActivity.getOpensansLight());

        GradientDrawable shapeRest = new GradientDrawable();
        GradientDrawable shapeAdmin = new GradientDrawable();
        shapeAdmin.setShape(GradientDrawable.RECTANGLE);
        shapeAdmin.setColor(Color.parseColor("#efeeee"));
        shapeAdmin.setCornerRadius(10);
        shapeRest.setShape(GradientDrawable.RECTANGLE);
        shapeRest.setColor(Color.parseColor("#00adef"));
        shapeRest.setCornerRadius(10);
        holder.llAdmin.setBackground(shapeAdmin);
        holder.llRest.setBackground(shapeRest);

        if(chatDetailses.get(position).getDay()!=null){
            holder.tvdate.setVisibility(View.VISIBLE);
            holder.tvdate.setText(chatDetailses.get(position).getDay());
        }else {
            holder.tvdate.setVisibility(View.GONE);
        }

        if(chatDetailses.get(position).getRole().equalsIgnoreCase("A")) {
            holder.ll_adminText.setVisibility(View.VISIBLE);
            holder.ll_restText.setVisibility(View.GONE);
            holder.tv_restTime.setVisibility(View.GONE);
            holder.tv_adminTime.setVisibility(View.VISIBLE);
            holder.tvothertext.setText(chatDetailses.get(position).getChatText());
            holder.tv_adminname.setText(chatDetailses.get(position).getName());
            Date sentAt = new Date(chatDetailses.get(position).getTimestamp());
            SimpleDateFormat outputFmt = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
            outputFmt.setTimeZone(TimeZone.getDefault());
            String formatText = outputFmt.format(sentAt);
            holder.tv_adminTime.setText(formatText);

        }
        else if(chatDetailses.get(position).getRole().equalsIgnoreCase("R")) {
            holder.ll_adminText.setVisibility(View.GONE);
            holder.ll_restText.setVisibility(View.VISIBLE);
            holder.tv_restTime.setVisibility(View.VISIBLE);
            holder.tv_adminTime.setVisibility(View.GONE);
            holder.tvmytext.setText(chatDetailses.get(position).getChatText());
            holder.tv_restname.setText(chatDetailses.get(position).getName());

            Date sentAt = new Date(chatDetailses.get(position).getTimestamp());
            SimpleDateFormat outputFmt = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
            outputFmt.setTimeZone(TimeZone.getDefault());
            String formatText = outputFmt.format(sentAt);
            holder.tv_restTime.setText(formatText);

        }



    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chatdetails, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

}
