/*
 * Loads an RSS feed in the background and shows its items in a pull-to-refresh list. loadFeed
 * checks the connection and starts FetchFeed, which downloads the text with ServiceHandler and
 * hands it to parseFeed. showFeeds then refills the feeds list read by FeedAdapter. It also passes
 * the same items to the host when the host implements NewsRssFragmentListener. The view and
 * adapter are created once and kept, and each refresh replaces the items in place.
 */
package com.selbetia.kerala.rss;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selbetia.kerala.R;
import com.selbetia.kerala.api.MyApplication;
import com.selbetia.kerala.api.ServiceHandler;
import com.selbetia.kerala.utilclass.ConnectionDetector;

import org.xmlpull.v1.XmlPullParser;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import tr.xip.errorview.ErrorView;

/**
 * The Breaking News tab: the items of an RSS 2.0 feed, also handed to the host for its ticker.
 */
public class NewsRssFragment extends Fragment {

    /**
     * The feed's address. The system property kerala.feed.url points the app at another feed.
     */
    public static String feedUrl() {
        return System.getProperty("kerala.feed.url", "http://server.example/rss");
    }

    private View view;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView feedList;
    private ErrorView errorView;
    private TextView noData;
    /**
     * Set only when the host implements the listener, and cleared on detach so no result goes to
     * an activity that is gone.
     */
    private NewsRssFragmentListener mListener;
    /**
     * FeedAdapter reads this list directly, so it is cleared and refilled in place, never
     * replaced.
     */
    private final List<RssFeedModel> feeds = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = context instanceof NewsRssFragmentListener ? (NewsRssFragmentListener) context : null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once; if onCreateView runs again, the kept view is returned and no
        // new load starts.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_recent, container, false);
            noData = view.findViewById(R.id.noData);
            noData.setVisibility(View.GONE);
            errorView = view.findViewById(R.id.error_view);
            errorView.setVisibility(View.GONE);
            errorView.setOnRetryListener(new ErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadFeed();
                }
            });
            feedList = view.findViewById(R.id.my_recycler_view);
            feedList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            feedList.setAdapter(new FeedAdapter());
            swipeContainer = view.findViewById(R.id.swipeContainer);
            swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadFeed();
                }
            });
            loadFeed();
        }
        return view;
    }

    private void loadFeed() {
        if (new ConnectionDetector().isConnectingToInternet()) {
            // Loads started from onCreateView or retry need the spinner turned on here; showFeeds
            // turns it off.
            swipeContainer.setRefreshing(true);
            new FetchFeed().execute(feedUrl());
        } else {
            swipeContainer.setRefreshing(false);
            // Offline, the no-internet text shows while the items loaded before stay in the list.
            noData.setText(ConnectionDetector.KEY_NO_INTERNET);
            noData.setVisibility(View.VISIBLE);
        }
    }

    private void showFeeds(List<RssFeedModel> result) {
        swipeContainer.setRefreshing(false);
        // A null result means the fetch or the parse failed. The error view shows, and the
        // previous items, noData and the host are left as they were.
        if (result == null) {
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        feeds.clear();
        feeds.addAll(result);
        feedList.getAdapter().notifyDataSetChanged();
        errorView.setVisibility(View.GONE);
        // noData switches from the no-internet text to the no-feed text and shows only for an
        // empty feed.
        noData.setText(R.string.no_feed);
        noData.setVisibility(feeds.isEmpty() ? View.VISIBLE : View.GONE);
        // The host gets the same items that were copied into feeds, an empty list included;
        // without a listener nothing is passed on.
        if (mListener != null) {
            mListener.gotFeeds(result);
        }
    }

    /**
     * Reads the title, link and description of each item of an RSS 2.0 document.
     */
    static List<RssFeedModel> parseFeed(Reader feed) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(feed);
        List<RssFeedModel> items = new ArrayList<>();
        // tag holds the element whose text is being read. It is reset at every end tag, so
        // whitespace between elements, which also arrives as TEXT, is ignored instead of
        // overwriting a field.
        String title = null, link = null, description = null, tag = null;
        boolean inItem = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
                if ("item".equals(tag)) {
                    inItem = true;
                    // Fields are reset for each item, so a missing element yields null rather than
                    // the value from the item before.
                    title = link = description = null;
                }
            } else if (event == XmlPullParser.TEXT && inItem && tag != null) {
                // Text is taken only inside an item, so the channel's own title, link and
                // description are skipped.
                String text = parser.getText().trim();
                if ("title".equals(tag)) {
                    title = text;
                } else if ("link".equals(tag)) {
                    link = text;
                } else if ("description".equals(tag)) {
                    description = text;
                }
            } else if (event == XmlPullParser.END_TAG) {
                tag = null;
                if ("item".equals(parser.getName())) {
                    inItem = false;
                    // An item is added at its end tag. Example: an item whose title text is " A "
                    // and whose link text is "L", with no description, gives title "A", link "L"
                    // and description null.
                    items.add(new RssFeedModel(title, link, description));
                }
            }
        }
        return items;
    }

    /**
     * Fetches and parses the feed off the main thread; null when it can't be had.
     */
    private class FetchFeed extends AsyncTask<String, Void, List<RssFeedModel>> {
        @Override
        protected List<RssFeedModel> doInBackground(String... urls) {
            // A null answer from makeServiceCall becomes a null result. Any exception from parsing
            // is logged and also gives null, so showFeeds sees failure as null and an empty feed
            // as an empty list.
            String feed = new ServiceHandler().makeServiceCall(ServiceHandler.GET, Uri.parse(urls[0]));
            try {
                return feed == null ? null : parseFeed(new StringReader(feed));
            } catch (Exception e) {
                MyApplication.print(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RssFeedModel> result) {
            // A result that arrives after the fragment has left its activity is dropped.
            if (isAdded()) {
                showFeeds(result);
            }
        }
    }

    /**
     * These are inner classes, so the adapter reads the fragment's feeds list and the click can
     * call the fragment's startActivity.
     */
    class FeedViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView description;

        FeedViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
        }
    }

    class FeedAdapter extends RecyclerView.Adapter<FeedViewHolder> {
        @Override
        public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FeedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rss_row, parent, false));
        }

        @Override
        public void onBindViewHolder(FeedViewHolder holder, int position) {
            // Each bind sets a fresh click listener, so a recycled row opens the link of the item
            // it now shows.
            final RssFeedModel feed = feeds.get(position);
            holder.title.setText(feed.getTitle());
            holder.description.setText(feed.getDescription());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For an item without a link a tap does nothing.
                    if (feed.getLink() != null) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(feed.getLink())));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return feeds.size();
        }
    }

    /**
     * The host gets the items, for its ticker.
     */
    public interface NewsRssFragmentListener {
        void gotFeeds(List<RssFeedModel> feeds);
    }
}
