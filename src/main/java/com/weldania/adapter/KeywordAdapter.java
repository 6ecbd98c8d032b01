/*
 * Lists search keywords under a header view given to the base adapter, each row showing its text
 * and a close control. A row tap goes to the base item click listener. A close tap goes to an
 * OnRemoveListener set through setRemoveListener. The adapter never removes anything from its
 * items itself, so removal is left to whoever handles onRemove.
 */
package com.weldania.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.weldania.R;
import com.weldania.model.KeywordModel;

import java.util.ArrayList;

import unnamed.RecyclerAdapter;

public class KeywordAdapter extends RecyclerAdapter<KeywordModel> {

    /**
     * Null until setRemoveListener is called; until then close taps are ignored.
     */
    private OnRemoveListener removeListener;

    public KeywordAdapter(Context context, ArrayList<KeywordModel> data, View header) {
        super(context, data, header);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_keyword, parent, false);
        return new KeywordHolder(root);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        KeywordModel keywordModel = items.get(position);
        KeywordHolder keywordHolder = (KeywordHolder) holder;
        keywordHolder.mTvName.setText(keywordModel.getName());
        keywordHolder.mLayoutRoot.setOnClickListener(view -> onItemClick(keywordModel, view));
        // Both listeners capture the model bound now, so a reused row reports its current keyword.
        keywordHolder.mBtnClose.setOnClickListener(view -> onRemoveClick(keywordModel, view));
    }

    public void setRemoveListener(OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    private void onItemClick(KeywordModel keywordModel, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(keywordModel);
        }
    }

    private void onRemoveClick(KeywordModel keywordModel, View view) {
        if (removeListener != null) {
            removeListener.onRemove(keywordModel);
        }
    }

    /**
     * Told which keyword's close control was tapped; it gets the model, not a position.
     */
    public interface OnRemoveListener {

        void onRemove(KeywordModel keywordModel);
    }

    public class KeywordHolder extends BaseViewHolder {
        @BindView(R.id.tv_name)
        public AppCompatTextView mTvName;
        @BindView(R.id.layout_root)
        public View mLayoutRoot;
        @BindView(R.id.btn_close)
        public AppCompatTextView mBtnClose;

        KeywordHolder(View itemView) {
            super(itemView);
        }

        /**
         * Keeps the base alignEnd work and also puts the keyword text at the end side.
         */
        @Override
        public void alignEnd() {
            super.alignEnd();
            mTvName.setGravity(Gravity.END);
        }
    }
}
