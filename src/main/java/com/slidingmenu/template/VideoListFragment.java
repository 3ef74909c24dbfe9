/*
 * A fragment that lists the videos of the channel chosen in SLMSettings, reading them from the
 * content provider through a CursorLoader and showing each row in a RecyclerView. The loader (id
 * 2) is started in onActivityCreated and restarted on every onResume, and each finished cursor is
 * swapped into the inner adapter. The adapter builds a Video from each row and stores it as the
 * tag on the row's views. The like, share and open listeners read that tag back on click, so one
 * listener set per holder serves whichever row is bound. Like and share clicks report to
 * ApiManager and update the local count when its handler gets a success message.
 */
package com.slidingmenu.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.R;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.db.DatabaseHelper;
import com.db.SSTContentProvider;
import com.db.models.Video;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.slidingmenu.template.utils.ApiManager;
import com.slidingmenu.template.utils.SLMSettings;

public class VideoListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{

    private static final String TAG = "CategoryFragment";


    /**
     * Takes no arguments, so the channel to list is read from SLMSettings when the loader is
     * created, not passed in here.
     */
    public static VideoListFragment newInstance()
    {
        return new VideoListFragment();
    }


    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private LinearLayout topAdHolder;
    private LinearLayout botAdHolder;

    /**
     * Created in onCreate with no cursor; rows only appear once onLoadFinished swaps a cursor in.
     */
    CategoryCursorAdapter mAdapter;
    /**
     * Shared image options for the channel logo in every row: the launcher icon stands in when the
     * URI is empty or loading fails, bitmaps are cached in memory and on disk, decoded as RGB_565,
     * and drawn with corners rounded by 20 pixels.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ic_launcher)
            .showImageOnFail(R.drawable.ic_launcher)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(20))
            .build();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the "title" column to channel_descr, but onBindViewHolder below sets every view
        // itself, including that text.
        mAdapter = new CategoryCursorAdapter(getActivity(), com.welvavan.chotoderBanglaChoraVideo.R.layout.channel_item, null,
                new String[] { "title" }, new int[] { com.welvavan.chotoderBanglaChoraVideo.R.id.channel_descr }, 0);




    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        // Publishes this fragment as the current one through a static field on MainActivity before
        // reloading.
        MainActivity.CURRENT_FRAGMENT = this;
        // Queries again on each return to the screen, so counts written to the database while away
        // (like, share, viewed) show up.
        reloadList();
        super.onResume();
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.welvavan.chotoderBanglaChoraVideo.R.layout.news_list, container, false);

        mRecyclerView = ((RecyclerView) view.findViewById(com.welvavan.chotoderBanglaChoraVideo.R.id.my_recycler_view));

        // Rows can differ in height, so the RecyclerView must not treat its size as fixed.
        mRecyclerView.setHasFixedSize(false);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);



        botAdHolder =  (LinearLayout) view.findViewById(com.welvavan.chotoderBanglaChoraVideo.R.id.botAdHolder);


        return view;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The adapter from onCreate is attached here, after onCreateView has built mRecyclerView.
        mRecyclerView.setAdapter(mAdapter);

        // Loader id 2 must match the id checked in onLoaderReset and the one restarted in
        // reloadList.
        getLoaderManager().initLoader(2, null, this);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }



    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Sets the provider's shared static table name to "videos" each time, before the loader is
        // built that will query CHANNEL_URI.
        SSTContentProvider.INTABLES = "videos";
        // Restricts rows to the selected channel's ID, quoted as a string literal; e.g. channel 7
        // gives channel_id = '7'.
        String selection = "channel_id = '" + SLMSettings.getInstance(getActivity()).getSelectedChannel().ID + "'";

        // Asks for every column onBindViewHolder reads by name; a column dropped here would make
        // getColumnIndex return -1 there.
        return new CursorLoader(getActivity(),
                SSTContentProvider.CHANNEL_URI, new String[] { "_id",
                "channel_id",
                "title",
                "url",
                "total_view",
                "total_like",
                "total_share",
                "is_liked",
                "viewed"
        }, selection, null, null);
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Hands the new cursor to the adapter; getItemCount then counts its rows.
        mAdapter.swapCursor(cursor);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only loader 2 is ever started here, so this check matches the one loader this fragment
        // owns.
        if (loader.getId() == 2) {
            // With a null cursor getItemCount returns 0, so the list empties instead of reading a
            // released cursor.
            mAdapter.swapCursor(null);
        }
    }


    public class CategoryCursorAdapter extends SimpleCursorRecyclerAdapter {

        private Context context;
        private LayoutInflater mLayoutInflater;
        private int layout;
        public CategoryCursorAdapter(Context ctx, int layout, Cursor c,
                               String[] from, int[] to, int flag) {
            super(ctx, layout, c, from, to, flag);
            this.context = ctx;
            this.layout = layout;
            this.mLayoutInflater = LayoutInflater.from(ctx);
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


            View view = LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(com.welvavan.chotoderBanglaChoraVideo.R.layout.channel_item, viewGroup, false);


            view.findViewById(com.welvavan.chotoderBanglaChoraVideo.R.id.likebtn)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {

                            // The tag is the Video set by the latest onBindViewHolder for this
                            // row.
                            final Video mVideo = (Video) v.getTag();

                            try {

                                // Built inside a click handler, which runs on the UI thread, so
                                // this Handler delivers messages on that thread and may touch
                                // views directly.
                                android.os.Handler mHandler = new android.os.Handler(){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        // what 1 means the like was recorded and 0 means it
                                        // failed; any other value is ignored.
                                        switch (msg.what) {
                                            case 1:
                                                Answers.getInstance().logCustom(new CustomEvent("VID_LIST").putCustomAttribute("VID:Like" , ""+mVideo.ID));

                                                ((MainActivity)v.getContext()).onStopProgressDialog();

                                                // The new count is the button's shown text plus one,
                                                // e.g. "41" becomes "42"; it is read from the view,
                                                // not from mVideo.TOTAL_LIKE.
                                                String newLikeCount = ""+(Long.parseLong(((TextView)v).getText().toString()) + 1L);

                                                // Stores the new count locally so the next reload
                                                // shows it without a server round trip.
                                                DatabaseHelper.getInstance(v.getContext()).onUpdatVideoItemLikeCount(newLikeCount, ""+mVideo.ID);

                                                ((TextView)v).setText(newLikeCount);
                                                ((TextView)v).setCompoundDrawablesWithIntrinsicBounds(null, null, v.getResources().getDrawable(com.welvavan.chotoderBanglaChoraVideo.R.drawable.thumbs_up_selected), null);
                                                // Disabled so the same row cannot be liked twice;
                                                // onBindViewHolder keeps it disabled when is_liked
                                                // is "true".
                                                v.setEnabled(false);


                                                break;
                                            case 0:
                                                ((MainActivity)v.getContext()).onStopProgressDialog();
                                                Toast.makeText(v.getContext(), "We couldn't process your vote, try again...", Toast.LENGTH_SHORT).show();
                                                break;

                                        }
                                        super.handleMessage(msg);
                                    }
                                };


                                ((MainActivity)getActivity()).onStartProgressDialog("Updating your vote...",true);
                                // Sends the like as a "new_like" event for this video and channel;
                                // the result comes back through mHandler.
                                ApiManager.getInstance(getActivity()).reportPopularity(getActivity(), mHandler, mVideo.CHANNEL_ID+"", mVideo.ID+"", "new_like");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }




                        }
                    });


            view.findViewById(com.welvavan.chotoderBanglaChoraVideo.R.id.sharebtn)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {
                            final Video mVideo = (Video) v.getTag();

                            // The share chooser below opens at once; the server report runs
                            // alongside and does not gate it.
                            Toast.makeText(getActivity(), "Opening share dialog...", Toast.LENGTH_SHORT).show();



                            try {


                                android.os.Handler mHandler = new android.os.Handler(){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        switch (msg.what) {
                                            case 1:
                                                Answers.getInstance().logCustom(new CustomEvent("VID_LIST").putCustomAttribute("VID:Share" , ""+mVideo.ID));
                                                // Same increment as for likes, from the share
                                                // button's shown text, e.g. "3" becomes "4".
                                                String newShareCount = ""+(Long.parseLong(((TextView)v).getText().toString()) + 1L);
                                                DatabaseHelper.getInstance(v.getContext()).onUpdateVideoItemShareCount(newShareCount, ""+mVideo.ID);
                                                ((TextView)v).setText(newShareCount);
                                                break;
                                            case 0:
                                                // A failed report only logs; the shown count stays
                                                // unchanged.
                                                Log.e("Share", "Collection failed");
                                                break;

                                        }
                                        super.handleMessage(msg);
                                    }
                                };


                                // Reported as "new_share"; the count updates only when mHandler
                                // gets what 1.
                                ApiManager.getInstance(getActivity()).reportPopularity(getActivity(), mHandler, mVideo.CHANNEL_ID+"", mVideo.ID+"", "new_share");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("text/plain");
                            // The shared text is the video URL, then the OTHER_URL setting, then
                            // the GPLUS_TAG setting, each separated by one space; the last two
                            // fall back to string resources when unset.
                            share.putExtra(Intent.EXTRA_TEXT, mVideo.URL+" "+SLMSettings.getInstance(getActivity()).getStringValue("OTHER_URL", getActivity().getString(com.welvavan.chotoderBanglaChoraVideo.R.string.app_url_other))+" "+SLMSettings.getInstance(getActivity()).getStringValue("GPLUS_TAG", getActivity().getResources().getString(com.welvavan.chotoderBanglaChoraVideo.R.string.defaulttag)));
                            getActivity().startActivity(Intent.createChooser(share, "Share This Video"));
                        }
                    });

            // Shared by the logo and the title, so tapping either opens the same video.
            View.OnClickListener mClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Video mVideo = (Video) v.getTag();
                    // The chosen video goes through SLMSettings rather than the Intent, so the
                    // player activity must read it from there.
                    SLMSettings.getInstance(getActivity()).setSelectedVideo(mVideo);

                    Intent fullVideo =  new Intent(getActivity(), FullscreenYoutubeActivity.class);
                    getActivity().startActivity(fullVideo);
                }
            };


            view.findViewById(com.welvavan.chotoderBanglaChoraVideo.R.id.imageChannel).setOnClickListener(mClickListener);

            view.findViewById(com.welvavan.chotoderBanglaChoraVideo.R.id.channel_descr).setOnClickListener(mClickListener);

             return new ViewHolder(view);



        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final Cursor cursor) {

            // A fresh Video per bind; it is placed in the row views' tags below so the click
            // listeners see this row's data.
            final Video mVideo = new Video();

            mVideo.ID = cursor.getLong(cursor.getColumnIndex("_id"));
            mVideo.CHANNEL_ID = cursor.getLong(cursor.getColumnIndex("channel_id"));
            mVideo.TITLE = cursor.getString(cursor.getColumnIndex("title"));
            mVideo.URL = cursor.getString(cursor.getColumnIndex("url"));
            mVideo.TOTAL_VIEW = cursor.getLong(cursor.getColumnIndex("total_view"));
            mVideo.TOTAL_LIKE = cursor.getLong(cursor.getColumnIndex("total_like"));
            mVideo.TOTAL_SHARE = cursor.getLong(cursor.getColumnIndex("total_share"));
            mVideo.IS_LIKED = cursor.getString(cursor.getColumnIndex("is_liked"));
            mVideo.VIEWED =  cursor.getString(cursor.getColumnIndex("viewed"));


            // Viewed rows get a highlighted background; the else branch must reset it, because a
            // recycled view may still carry a previous row's colour.
            if(mVideo.VIEWED.equalsIgnoreCase("true"))
            {
                viewHolder.itemviews.setBackgroundColor(getActivity().getResources().getColor(R.color.primary_dark_material_light));
            }
            else
            {
                viewHolder.itemviews.setBackgroundColor(Color.TRANSPARENT);
            }

            // The logo comes from the selected channel, not the row, so every row shows the same
            // image; it is loaded only when that channel and a non-empty LOGO exist.
            if(SLMSettings.getInstance(getActivity()).getSelectedChannel() != null && SLMSettings.getInstance(getActivity()).getSelectedChannel().LOGO != null && SLMSettings.getInstance(getActivity()).getSelectedChannel().LOGO.length() > 0)
            {
                ImageLoader.getInstance().displayImage(SLMSettings.getInstance(getActivity()).getSelectedChannel().LOGO,
                        ((ImageView)viewHolder.itemviews.findViewById(com.welvavan.chotoderBanglaChoraVideo.R.id.imageChannel)),
                        options,
                        new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
            }



            // Like state is set in both branches because views are recycled; an already-liked row
            // shows the selected icon and cannot be clicked.
            if(mVideo.IS_LIKED.equalsIgnoreCase("true"))
            {
                ((TextView)viewHolder.itemviews.findViewById(com.welvavan.chotoderBanglaChoraVideo.R.id.likebtn)).setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(com.welvavan.chotoderBanglaChoraVideo.R.drawable.thumbs_up_selected), null);
                viewHolder.itemviews.findViewById(com.welvavan.chotoderBanglaChoraVideo.R.id.likebtn).setEnabled(false);
            }
            else
            {
                ((TextView)viewHolder.itemviews.findViewById(com.welvavan.chotoderBanglaChoraVideo.R.id.likebtn)).setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(com.welvavan.chotoderBanglaChoraVideo.R.drawable.thumbs_up), null);
                viewHolder.itemviews.findViewById(com.welvavan.chotoderBanglaChoraVideo.R.id.likebtn).setEnabled(true);
            }



            ((TextView)viewHolder.itemviews.findViewById(com.welvavan.chotoderBanglaChoraVideo.R.id.likebtn)).setText(cursor.getString(cursor.getColumnIndex("total_like")));
            ((TextView)viewHolder.itemviews.findViewById(com.welvavan.chotoderBanglaChoraVideo.R.id.sharebtn)).setText(cursor.getString(cursor.getColumnIndex("total_share")));
            ((TextView)viewHolder.itemviews.findViewById(com.welvavan.chotoderBanglaChoraVideo.R.id.eyebtn)).setText(cursor.getString(cursor.getColumnIndex("total_view")));

            ((TextView)viewHolder.itemviews.findViewById(com.welvavan.chotoderBanglaChoraVideo.R.id.channel_descr)).setText(cursor.getString(cursor.getColumnIndex("title")));


            /**
             * Set the tag to model object
             */

            viewHolder.itemviews.findViewById(com.welvavan.chotoderBanglaChoraVideo.R.id.channel_descr).setTag(mVideo);
            // Tags must be set on every view that has a click listener, since each listener reads
            // its Video from getTag().
            viewHolder.itemviews.findViewById(com.welvavan.chotoderBanglaChoraVideo.R.id.imageChannel).setTag(mVideo);
            viewHolder.itemviews.findViewById(com.welvavan.chotoderBanglaChoraVideo.R.id.sharebtn).setTag(mVideo);
            viewHolder.itemviews.findViewById(com.welvavan.chotoderBanglaChoraVideo.R.id.likebtn).setTag(mVideo);
            viewHolder.itemviews.findViewById(com.welvavan.chotoderBanglaChoraVideo.R.id.eyebtn).setTag(mVideo);

        }

        @Override
        public Cursor swapCursor(Cursor newCursor) {
            return super.swapCursor(newCursor);
        }

        @Override
        public int getItemCount() {

            // Reports 0 for a missing or closed cursor, so a cursor that is released before a new
            // one arrives is never read.
            return (getCursor() == null ||getCursor().isClosed()) ? 0 : super.getItemCount();
        }
    }


    public void reloadList()
    {
        Log.e(TAG, "reloadList");
        // restartLoader needs the fragment attached to its activity; when it is not, the reload is
        // skipped and onActivityCreated's initLoader does the first query.
        if(isAdded())
        {
            // Drops the previous query for id 2 and runs onCreateLoader again, so a changed
            // selected channel is picked up.
            getLoaderManager().restartLoader(2, null, this);
        }
    }


}
