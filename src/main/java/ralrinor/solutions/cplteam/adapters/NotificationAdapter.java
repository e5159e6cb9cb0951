/*
 * Lists notifications with a title, message, date, image and invitation status label, and for
 * tournament invitations opens a dialog with the invitation's terms. The accept button in that
 * dialog is shown only while the invitation is still pending. Tapping it hands the row position
 * and the open dialog to the listener given at construction, which decides what accepting means
 * and when the dialog closes. Cancel only dismisses the dialog.
 */
package ralrinor.solutions.cplteam.adapters;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ralrinor.solutions.cplteam.R;
import ralrinor.solutions.cplteam.data.NotificationsData;
import ralrinor.solutions.cplteam.interfaces.OnClickListener;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private Context context;
    private ArrayList<NotificationsData> mDataset;
    /**
     * Supplied by the owning screen; it receives the position and dialog from the accept button
     * and is the only way an acceptance leaves this adapter.
     */
    private OnClickListener onClickListener;

    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardNotification;
        TextView txtTitle, txtMessage, txtStatus, txtDate;
        ImageView image;
        public ViewHolder(View v) {
            super(v);
            cardNotification = v.findViewById(R.id.card_notification);
            txtTitle = v.findViewById(R.id.txt_title);
            txtMessage = v.findViewById(R.id.txt_message);
            txtStatus = v.findViewById(R.id.txt_status);
            txtDate = v.findViewById(R.id.txt_date);
            image = v.findViewById(R.id.image);
        }
    }

    public NotificationAdapter(Context context, ArrayList<NotificationsData> myDataset, OnClickListener onClickListener) {
        this.context = context;
        this.mDataset = myDataset;
        this.onClickListener = onClickListener;
    }

    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_notification, parent, false);
        return new NotificationAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final NotificationAdapter.ViewHolder holder, final int position) {
        final NotificationsData notification = mDataset.get(position);

        holder.txtTitle.setText(notification.getTitle());
        holder.txtMessage.setText(notification.getMessage());
        // Status is a string: 0 shows Not Accepted in the secondary color and 1 shows Accepted in
        // the primary color.
        if (notification.getInvitation_status().equals("0")) {
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.colorSecondary));
            holder.txtStatus.setText("Not Accepted");
        }
        else if (notification.getInvitation_status().equals("1")) {
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.txtStatus.setText("Accepted");
        }
        holder.txtDate.setText(notification.getCreated_date());

        // The image value is loaded as given, with no base URL prefixed, unlike the player and
        // team images.
        Glide.with(context).load(notification.getImage()).into(holder.image);

        holder.cardNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only notifications of type tournament_invitation react to a tap, and other types
                // do nothing.
                if (notification.getType().equals("tournament_invitation")) {
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.dialog_notification);
                    // Makes the dialog as wide as the screen and only as tall as its content.
                    dialog.getWindow().setLayout(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);

                    TextView txtTitle = dialog.findViewById(R.id.txt_title);
                    TextView txtTerms = dialog.findViewById(R.id.txt_terms);

                    txtTitle.setText(notification.getTitle());
                    // The terms arrive as HTML and are rendered as styled text rather than shown
                    // with their tags.
                    txtTerms.setText(Html.fromHtml(notification.getTerm_condition()));

                    Button btnAccept = dialog.findViewById(R.id.btn_accept);
                    Button btnCancel = dialog.findViewById(R.id.btn_cancel);

                    // Accept appears only while the status is 0; for any other value the button is
                    // hidden and only Cancel remains.
                    if (notification.getInvitation_status().equals("0")) {
                        btnAccept.setVisibility(View.VISIBLE);
                        btnAccept.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The adapter does not dismiss the dialog here; the listener gets
                                // it so it can close it once the acceptance is handled. The
                                // position is the one captured when this row was bound.
                                onClickListener.onItemClick(position, dialog);
                            }
                        });
                    } else {
                        btnAccept.setVisibility(View.GONE);
                    }

                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
