/*
 * Binds a list row where the user types text and adds images through a grid. bindUploadItem wires
 * the grid through setupImageGrid and adds a TextWatcher that copies the current text into the
 * public inputText field and shows a count such as "12/500". Picked image paths live in the public
 * imageList, which imageAdapter displays. A tap on the grid's last cell opens a multi-image
 * gallery for the room left out of 9. Because imageList and imageAdapter are public, code outside
 * the binder can fill the list and refresh the adapter.
 */
package com.quaronix.app.android.viewbinder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.ImageGridAdapter;
import com.quaronix.base.android.model.UploadTextImgInfo;
import com.quaronix.base.android.ui.view.MyGridView;
import com.quaronix.base.android.utils.PictureSelectorUtils;
import com.quaronix.commonlib.multitype.ItemViewBinder;

import java.util.ArrayList;

public class UploadTextImgBinder extends ItemViewBinder {
    /**
     * Holds the latest text after each edit. It stays null until the first edit.
     */
    public String inputText;
    /**
     * Created together with imageAdapter on the first bind and reused after that. The adapter is
     * built over this same list object.
     */
    public ArrayList<String> imageList;
    private Context context;
    public ImageGridAdapter imageAdapter;
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object info) {
        bindUploadItem((UploadHolder) holder, (UploadTextImgInfo) info);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    public UploadTextImgBinder(Context context) {
        this.context = context;
    }

    @NonNull
    protected UploadHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new UploadHolder(inflater.inflate(R.layout.upload_text_img_layout, parent, false));
    }

    protected void bindUploadItem(@NonNull final UploadHolder holder, @NonNull final UploadTextImgInfo info) {
        // The list and adapter are built once, so images picked before a rebind are kept.
        setupImageGrid(holder.gridView);
        holder.textInput.setHint(info.getHintText());
        holder.textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches rewrite the counter. An empty field shows "0/500" instead of a
                // stale count.
                inputText = s.toString();
                if (!TextUtils.isEmpty(inputText)) {
                    // The count is the string's char length; for example, 12 characters show
                    // "12/500".
                    String wordAccount = inputText.length() + "/500";
                    holder.wordCount.setText(wordAccount);
                }else {
                    holder.wordCount.setText("0/500");
                }
            }
        });
    }

    static class UploadHolder extends RecyclerView.ViewHolder {
        public EditText textInput;
        private TextView wordCount;
        private MyGridView gridView;

        public UploadHolder(View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.gridView);
            textInput = itemView.findViewById(R.id.text_input);
            wordCount = itemView.findViewById(R.id.wordCountTxt);
        }
    }

    private void setupImageGrid(GridView gridView) {
        // Rebuilds both when either one is missing, so the adapter always wraps the list that is
        // current.
        if (imageList == null || imageAdapter == null) {
            imageList = new ArrayList<>();
            imageAdapter = new ImageGridAdapter(context, imageList);
        }
        gridView.setAdapter(imageAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the last child acts. Below 9 images it requests the gap; for
                // example, 3 images asks for up to 6 more. At 9 the tap does nothing.
                if (position == parent.getChildCount()-1) {
                    if (imageList.size() != 9) {
                        pickImages(9-imageList.size());
                    }
                }
            }
        });
    }

    /**
     * Casts the context to Activity, so the binder must be built with an Activity.
     */
    private void pickImages(int number) {
        PictureSelectorUtils.openMultiImageGallery((Activity) context, number);
    }
}
