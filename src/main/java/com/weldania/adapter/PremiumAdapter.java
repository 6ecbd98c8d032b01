/*
 * Feeds a RecyclerView one row per PremiumModel from the list passed to the constructor.
 * onCreateViewHolder inflates item_premium and caches its six views in a PremiumHolder, and
 * onBindViewHolder fills them from the model at that position. A tap on the buy button hands that
 * row's model to the OnBuyListener. The list reference is kept as given, so whoever owns it must
 * notify the adapter after changing it.
 */
package com.weldania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldania.R;
import com.weldania.model.PremiumModel;

import java.util.ArrayList;

/**
 * Rows of the Premium screen: tier icon, name, info, price and duration, and a buy button labelled
 * by the model. The button is enabled only for status 1 (buy); it is disabled for an owned (2) or
 * skipped (3) tier.
 */
public class PremiumAdapter extends RecyclerView.Adapter<PremiumAdapter.PremiumHolder> {

    private final LayoutInflater inflater;
    private final ArrayList<PremiumModel> items;
    /**
     * Optional. While it is null, enabled buy buttons do nothing when tapped. It is read at click
     * time, so a listener set after the rows were bound still receives the taps.
     */
    private OnBuyListener onBuyListener;

    public PremiumAdapter(Context context, ArrayList<PremiumModel> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setOnBuyListener(OnBuyListener onBuyListener) {
        this.onBuyListener = onBuyListener;
    }

    @NonNull
    @Override
    public PremiumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PremiumHolder(inflater.inflate(R.layout.item_premium, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PremiumHolder holder, int position) {
        PremiumModel model = items.get(position);
        // getIconRes must be a drawable resource id; it is loaded again on every bind, including
        // when a holder is recycled.
        holder.mImgIcon.setImageResource(model.getIconRes());
        holder.mTvName.setText(model.getName());
        holder.mTvInfo.setText(model.getInfo1());
        holder.mTvPrice.setText(model.getPrice());
        holder.mTvDuration.setText(model.getDuration());

        holder.mBtnBuy.setText(model.getLabelBtnBuy());
        holder.mBtnBuy.setEnabled(model.getStatusBtn() == 1);
        // The lambda captures this position's model. A recycled holder gets a fresh listener on
        // each bind, so a tap reports the row currently shown, not one bound earlier.
        holder.mBtnBuy.setOnClickListener(view -> {
            if (onBuyListener != null) {
                onBuyListener.onBuy(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a crash, so onBindViewHolder is never asked to
        // read from it.
        return items != null ? items.size() : 0;
    }

    public interface OnBuyListener {
        void onBuy(PremiumModel model);
    }

    public static class PremiumHolder extends RecyclerView.ViewHolder {
        /**
         * Package-private finals, found once per inflated row so binding does not repeat the
         * findViewById lookups.
         */
        final ImageView mImgIcon;
        final TextView mTvName;
        final TextView mTvInfo;
        final TextView mTvPrice;
        final TextView mTvDuration;
        final Button mBtnBuy;

        PremiumHolder(View itemView) {
            super(itemView);
            mImgIcon = itemView.findViewById(R.id.img_icon);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvInfo = itemView.findViewById(R.id.tv_info);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mTvDuration = itemView.findViewById(R.id.tv_duration);
            mBtnBuy = itemView.findViewById(R.id.btn_buy);
        }
    }
}
