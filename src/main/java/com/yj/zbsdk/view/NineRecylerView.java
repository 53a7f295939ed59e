package com.yj.zbsdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.navi2.model.ActivityResult;
import com.yj.zbsdk.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3-column grid of picked images with an "add" cell while fewer than maxNum are picked; the add
 * cell opens the system picker and onResult adds the image that comes back. A tap on an image removes it.
 */
public class NineRecylerView extends RecyclerView {

    public static final int REQUEST_PICK = 0x6e9;

    private final List<Uri> images = new ArrayList<>();
    private int maxNum = 9;
    private final Adapter<ViewHolder> adapter = new Adapter<ViewHolder>() {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int size = (parent.getWidth() > 0 ? parent.getWidth() : DensityUtils.dp2px(300)) / 3;
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            int pad = DensityUtils.dp2px(4);
            cell.setPadding(pad, pad, pad, pad);
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            TextView add = new TextView(parent.getContext());
            add.setText("+");
            add.setTextSize(28);
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(Color.parseColor("#EEEEEE"));
            cell.addView(add, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return new ViewHolder(cell) { };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            FrameLayout cell = (FrameLayout) holder.itemView;
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView add = (TextView) cell.getChildAt(1);
            if (position < images.size()) {
                add.setVisibility(GONE);
                image.setImageURI(images.get(position));
                cell.setOnClickListener(v -> {
                    images.remove(holder.getAdapterPosition());
                    notifyDataSetChanged();
                });
            } else {
                add.setVisibility(VISIBLE);
                image.setImageDrawable(null);
                cell.setOnClickListener(v -> pick());
            }
        }

        @Override
        public int getItemCount() {
            return images.size() < maxNum ? images.size() + 1 : images.size();
        }
    };

    public NineRecylerView(@NonNull Context context) {
        this(context, null);
    }

    public NineRecylerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 3));
        setAdapter(adapter);
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        adapter.notifyDataSetChanged();
    }

    public List<Uri> getImages() {
        return images;
    }

    private void pick() {
        if (getContext() instanceof Activity) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            ((Activity) getContext()).startActivityForResult(intent, REQUEST_PICK);
        }
    }

    /** Takes the picker's answer (from the activity's result event). */
    public void onResult(ActivityResult result) {
        if (result.requestCode() == REQUEST_PICK && result.resultCode() == Activity.RESULT_OK
                && result.data() != null && result.data().getData() != null && images.size() < maxNum) {
            images.add(result.data().getData());
            adapter.notifyDataSetChanged();
        }
    }
}
