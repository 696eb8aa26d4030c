/*
 * Dialog where the user types or picks an address string and confirms it. showWithData fills the
 * title, hint and text, lists the given candidates in a RecyclerView (hidden when there are none),
 * stores the callback and shows the dialog. Tapping a row copies that entry into the text field
 * and clicks OK, so a pick confirms at once. OK dismisses and passes the field's text to the
 * callback.
 */
package com.velriria.horoysdk.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velriria.horoysdk.framework.R;

import java.util.Arrays;
import java.util.List;

public class CustomIpDialog extends Dialog {
    EditText editText;
    View okButton;
    TextView tv_title;
    RecyclerView rcv;
    OnEditTextDialogOkClick okClickCallback;

    public interface OnEditTextDialogOkClick {
        void onOkClick(String url);
    }

    public CustomIpDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_custom_ip);
        editText = findViewById(R.id.et);
        okButton = findViewById(R.id.btn_ok);
        tv_title = findViewById(R.id.tv_title);
        rcv = findViewById(R.id.rcv);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Centers the window by editing its attributes before the dialog is shown.
        if (getWindow() != null) {
            getWindow().getAttributes().gravity = Gravity.CENTER;
        }
    }

    public void showWithData(String title, String hint, String text, String[] ips, final OnEditTextDialogOkClick callback) {
        tv_title.setText(title);
        editText.setHint(hint);
        editText.setText(text);
        // A null or empty array hides the list and leaves any earlier adapter in place.
        if (ips != null && ips.length > 0){
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rcv.setLayoutManager(layoutManager);
            rcv.setAdapter(new CustomIpAdapter(Arrays.asList(ips)));
            rcv.setVisibility(View.VISIBLE);
        }else{
            rcv.setVisibility(View.GONE);
        }
        // Stored in a field, so each call replaces the callback used by the OK button.
        okClickCallback = callback;
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports the field's current text, which holds the picked
                // entry if a row was tapped.
                if (isShowing()) dismiss();
                if (okClickCallback != null) {
                    okClickCallback.onOkClick(editText.getText().toString());
                }
            }
        });
        // Each call rebinds the list and the OK listener before showing.
        super.show();
    }

    public class CustomIpAdapter extends RecyclerView.Adapter {
        private List<String> ips;

        public CustomIpAdapter(List<String> ips) {
            this.ips = ips;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return ips.size();
        }

        public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_ip, parent, false);
            return new ViewHolder(itemView);
        }

        public void bindItem(ViewHolder holder, int position) {
            holder.tv_ip.setText(ips.get(position));
            // The row position is stored as a tag so the shared click listener can find which
            // entry was tapped.
            holder.tv_ip.setTag(R.id.tag_pos, position);
            holder.tv_ip.setOnClickListener(itemClickListener);
        }

        /**
         * One listener instance serves every row and reads the position tag back: tapping row 2
         * copies ips.get(2) into the field.
         */
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag(R.id.tag_pos);
                String ip = ips.get(pos);
                editText.setText(ip);
                // Simulates an OK tap, which dismisses and calls the callback with the picked
                // text.
                okButton.performClick();
            }
        };

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_ip;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_ip = itemView.findViewById(R.id.tv_ip);
            }
        }

    }
}
