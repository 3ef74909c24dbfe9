/*
 * Shows the channels table as a list through a CursorLoader with id 1, ordered by sort_order. The
 * adapter is made in onCreate with no cursor, then attached and the loader started in
 * onActivityCreated. Every onResume restarts the loader, so the list is reread whenever the screen
 * returns. Each bound row builds a Channel and tags it on the logo and title views; tapping either
 * stores that Channel and asks the parent for a VideoListFragment.
 */
package com.slidingmenu.template;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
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

import com.db.SSTContentProvider;
import com.db.models.Channel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.slidingmenu.template.utils.SLMSettings;
import com.welvavan.chotoderBanglaChoraVideo.R;

/**
 * The root screen: the channels in sort_order. Tapping a channel selects it and shows its videos.
 */
public class CategoryFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "CategoryFragment";

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    private RecyclerView mRecyclerView;
    CategoryCursorAdapter mAdapter;
    /**
     * Logos are cached in memory and on disk and decoded as RGB_565, which takes two bytes per
     * pixel against four for ARGB_8888, with corners rounded by 20. A null or empty logo URI and a
     * failed load both show the launcher icon.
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
        // With a null cursor, getItemCount is 0 until the first onLoadFinished. The title column
        // fills the channel_descr TextView.
        mAdapter = new CategoryCursorAdapter(getActivity(), R.layout.channel_item, null,
                new String[] { "title" }, new int[] { R.id.channel_descr }, 0);
    }

    @Override
    public void onResume() {
        // This is set before the reload, so the activity's static points at this screen while it
        // is shown.
        MainActivity.CURRENT_FRAGMENT = this;
        reloadList();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_list, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setAdapter(mAdapter);
        getLoaderManager().initLoader(1, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The provider takes its table from this static field, not from the Uri, so the field must
        // name channels before this loader's query runs.
        SSTContentProvider.INTABLES = "channels";
        // The projection must hold every column that onBindViewHolder reads by name, since a
        // missing one makes getColumnIndex return -1. Ascending sort_order puts a channel with 1
        // before one with 2, whatever their ids.
        return new CursorLoader(getActivity(), SSTContentProvider.CHANNEL_URI,
                new String[] { "_id", "application_id", "title", "logo", "url", "has_many_videos", "sort_order" },
                null, null, "sort_order");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Dropping the adapter's reference before the loader closes the cursor leaves an empty
        // list.
        mAdapter.swapCursor(null);
    }

    public class CategoryCursorAdapter extends SimpleCursorRecyclerAdapter {

        public CategoryCursorAdapter(android.content.Context ctx, int layout, Cursor c, String[] from, int[] to, int flag) {
            super(ctx, layout, c, from, to, flag);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            ViewHolder holder = super.onCreateViewHolder(viewGroup, i);
            // The like, share and view counts belong to videos, not channels.
            holder.itemviews.findViewById(R.id.likebtn).setVisibility(View.GONE);
            holder.itemviews.findViewById(R.id.sharebtn).setVisibility(View.GONE);
            holder.itemviews.findViewById(R.id.eyebtn).setVisibility(View.GONE);

            // One listener serves both the logo and the title. It reads the Channel from the
            // tapped view's tag, which onBindViewHolder sets on both views.
            View.OnClickListener mClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The channel is stored before the next screen is created. getParentFragment
                    // must return a ContainerFragment, or the cast throws.
                    SLMSettings.getInstance(getActivity()).setSelectedChannel((Channel) v.getTag());
                    ((ContainerFragment) getParentFragment()).showNextScreen(VideoListFragment.newInstance());
                }
            };
            holder.itemviews.findViewById(R.id.imageChannel).setOnClickListener(mClickListener);
            holder.itemviews.findViewById(R.id.channel_descr).setOnClickListener(mClickListener);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Cursor cursor) {
            super.onBindViewHolder(viewHolder, cursor);
            // A new Channel per bind keeps the tags matching the current row when a holder is
            // recycled for another position.
            Channel mChannel = new Channel();
            mChannel.ID = cursor.getLong(cursor.getColumnIndex("_id"));
            mChannel.APPLICATION_ID = cursor.getLong(cursor.getColumnIndex("application_id"));
            mChannel.TITLE = cursor.getString(cursor.getColumnIndex("title"));
            mChannel.LOGO = cursor.getString(cursor.getColumnIndex("logo"));
            mChannel.URL = cursor.getString(cursor.getColumnIndex("url"));
            mChannel.HAS_MANY_VIDEOS = cursor.getString(cursor.getColumnIndex("has_many_videos"));
            mChannel.SORT_ORDER = cursor.getLong(cursor.getColumnIndex("sort_order"));

            ImageView imageChannel = (ImageView) viewHolder.itemviews.findViewById(R.id.imageChannel);
            ImageLoader.getInstance().displayImage(mChannel.LOGO, imageChannel, options);

            imageChannel.setTag(mChannel);
            viewHolder.itemviews.findViewById(R.id.channel_descr).setTag(mChannel);
        }
    }

    public void reloadList() {
        Log.e(TAG, "reloadList");
        // Calls are skipped while the fragment is not attached, because the loader manager needs a
        // host activity.
        if (isAdded()) {
            getLoaderManager().restartLoader(1, null, this);
        }
    }
}
