/*
 * Shows contact rows and banner-ad rows together in one RecyclerView, both taken from a single
 * list of RowItems. getItemViewType maps each item's stored view type to one of two holder kinds,
 * and onCreateViewHolder inflates the matching layout. onBindViewHolder then either hands the ad
 * view to BannerAds or fills in a contact's name, number and picture. Tapping a contact card
 * starts VideoCallDetailsActivity for a result with that row's fields as extras, so the context
 * given to the constructor has to be an Activity.
 */
package com.android.apps.fakevideocall.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.fakevideocall.Activity.ContactListActivity;
import com.android.apps.fakevideocall.Activity.VideoCallDetailsActivity;
import com.android.apps.fakevideocall.Model.RowItems;
import com.android.apps.fakevideocall.R;
import com.android.apps.fakevideocall.utils.BannerAds;
import com.android.apps.fakevideocall.utils.Constants;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Replaced by the constructor argument, which is kept as passed rather than copied; the ad
     * slots are whichever entries in it carry view type 2.
     */
    private List<RowItems> contactList = new ArrayList<>();

    /**
     * View-type ids handed to RecyclerView; they differ from the value RowItems stores, where 2
     * marks an ad.
     */
    int AD_TYPE = 0;
    int CONTENT_TYPE = 1;



    public ContactListAdapter(Context context, List<RowItems> contactList) {
        this.context = context;
        this.contactList = contactList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh = null;
        View v;
        // Any view type other than AD_TYPE gets the contact layout.
        if (viewType == AD_TYPE) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ads_view, parent, false);
            vh = new adsViewHolder(v);
        }
        else //CONTENT_TYPE
        {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_item, parent, false);

            vh = new MyViewHolder(v);
        }
        return vh;
    }
    /**
     * Looks up the contact row's views once per holder, so each rebind only sets data.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        // init the item view's
        TextView tvName, tvPhoneNumber;
        ImageView ivContactPic, ivVideoCall;
        CardView cvMain;

        public MyViewHolder(View itemView) {
            super(itemView);

            // get the reference of item view's
            tvName = itemView.findViewById(R.id.name);
            tvPhoneNumber = itemView.findViewById(R.id.number);
            ivContactPic = itemView.findViewById(R.id.iv_contact_pic);
            ivVideoCall = itemView.findViewById(R.id.iv_video_call);
            cvMain = itemView.findViewById(R.id.cvMain);



        }
    }

    /**
     * A stored view type of 2 selects the ad layout; every other value, including 0 and 1, is
     * shown as a contact.
     */
    @Override
    public int getItemViewType(int position) {
        //Check the current item on viewType
        return (contactList.get(position).getViewType() == 2) ? AD_TYPE : CONTENT_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        //If ad type, set the ad to the banner
        if (getItemViewType(position) == AD_TYPE) {

            adsViewHolder adsholder = (adsViewHolder) holder;

            // A new BannerAds is built on every bind of an ad row, including when a recycled
            // holder is bound again.
            BannerAdds(adsholder.adview);



        }
        else //CONTENT_TYPE
        {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;

            // get the current item
            final RowItems rowItems = contactList.get(position);

            // set the data to textview and imageview
            myViewHolder.tvName.setText(rowItems.getName());
            myViewHolder.tvPhoneNumber.setText(rowItems.getNumber());

            Log.e("Print path", "===>"+ rowItems.getPath() + rowItems.getName());

            // A result of 0 means the path names no drawable, so it is parsed as a URI; otherwise
            // the same lookup runs again to get the resource id to show.
            if (Constants.getImageFromDrawable(context, rowItems.getPath()) == 0){
                Uri imagePath = Uri.parse(rowItems.getPath());
                // Exceptions from loading the URI are printed, and binding goes on with name and
                // number already set.
                try {
                    myViewHolder.ivContactPic.setImageURI(imagePath);
                } catch (Exception err) {
                    err.printStackTrace();
                }
            } else {
                myViewHolder.ivContactPic.setImageResource(Constants.getImageFromDrawable(context, rowItems.getPath()));
            }




            // The listener reads contactList at the position captured when the row was bound, not
            // at the holder's current position.
            myViewHolder.cvMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                      // The four extras carry name, number, image path and video path. The cast to
                      // Activity below throws ClassCastException for a non-Activity context. The
                      // request code lets ContactListActivity match the returned result.
                      Intent i = new Intent(context, VideoCallDetailsActivity.class);
                      i.putExtra("name", contactList.get(position).getName());
                      i.putExtra("number", contactList.get(position).getNumber());
                      i.putExtra("image_path", contactList.get(position).getPath());
                      i.putExtra("video_path", contactList.get(position).getVideoPath());
                      ((Activity) context).startActivityForResult(i, ContactListActivity.LAUNCH_SECOND_ACTIVITY);

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Counts ad rows too, since they are entries in the same list.
        return contactList.size();
    }

    public class adsViewHolder extends RecyclerView.ViewHolder {

        AdView adview;

        public adsViewHolder(View itemView) {
            super(itemView);

            adview = itemView.findViewById(R.id.adview);

        }

    }


    /**
     * The adapter keeps no reference to the BannerAds object it creates.
     */
    private void BannerAdds(AdView view){

        new BannerAds(view);

    }

}
